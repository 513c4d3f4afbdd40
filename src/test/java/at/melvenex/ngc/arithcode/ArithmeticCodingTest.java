/*
 * Round-trips bytes through arithmetic coding with adaptive unigram models and checks that
 * decoding returns the input exactly. compress codes through ArithmeticMultiModelOutputStream with
 * two models, switching at a given byte offset. decompress drives ArithDecoder by hand and must
 * switch models at the same offset, because both sides start with fresh models that adapt to the
 * same symbols. The last test feeds raw cumulative-count triples straight to ArithEncoder and
 * ArithDecoder, with no model in between.
 */
package at.melvenex.ngc.arithcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.Test;

public class ArithmeticCodingTest {

    /**
     * Codes the bytes before switchAt with model 0 and the rest, and EOF, with model 1.
     */
    private static byte[] compress(byte[] data, int switchAt) throws IOException {
        // Two separate model instances, so each keeps its own counts.
        Map<Integer, ArithCodeModel> models = new HashMap<Integer, ArithCodeModel>();
        models.put(0, new AdaptiveUnigramModel());
        models.put(1, new AdaptiveUnigramModel());
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        ArithmeticMultiModelOutputStream out = new ArithmeticMultiModelOutputStream(compressed, models, 0, 0);
        out.write(data, 0, switchAt);
        out.setModel(1);
        out.write(data, switchAt, data.length - switchAt);
        // close writes EOF with the current model and finishes the stream.
        out.close();
        return compressed.toByteArray();
    }

    /**
     * Decodes with the same kind of models, switched at the same point, until EOF.
     */
    private static byte[] decompress(byte[] compressed, int switchAt) throws IOException {
        ArithCodeModel[] models = { new AdaptiveUnigramModel(), new AdaptiveUnigramModel() };
        ArithDecoder decoder = new ArithDecoder(new ByteArrayInputStream(compressed));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int[] interval = new int[3];
        while (true) {
            // The model is chosen from the number of bytes already decoded, which matches the
            // encoder's switch at switchAt. EOF falls to model 1 as well.
            ArithCodeModel model = models[out.size() < switchAt ? 0 : 1];
            // The decoder scales its current position to a count in the model's total, and the
            // model maps that count back to a symbol.
            int symbol = model.pointToSymbol(decoder.getCurrentSymbolCount(model.totalCount()));
            // interval fills a triple of low count, high count and total, the same form the last
            // test passes to the coder directly.
            model.interval(symbol, interval);
            decoder.removeSymbolFromStream(interval);
            // EOF is checked only after it has been removed from the stream, so it is never
            // written as a byte.
            if (symbol == ArithCodeModel.EOF) {
                break;
            }
            out.write(symbol);
        }
        decoder.close();
        return out.toByteArray();
    }

    @Test
    public void roundTripWithTwoModelsAndBytesAbove127() throws IOException {
        byte[] text = "Models are switched between writes. ".getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 512];
        System.arraycopy(text, 0, data, 0, text.length);
        for (int i = 0; i < 512; i++) {
            // Covers bytes 255 down to 0 twice; for example, i = 0 gives (byte) 255, which is -1,
            // and it must come back as the same byte.
            data[text.length + i] = (byte) (255 - i % 256);
        }
        assertArrayEquals(data, decompress(compress(data, text.length), text.length));
    }

    @Test
    public void emptyStreamIsEofAlone() throws IOException {
        // Even empty input yields output, since EOF is still coded.
        byte[] compressed = compress(new byte[0], 0);
        assertTrue(compressed.length > 0);
        assertArrayEquals(new byte[0], decompress(compressed, 0));
    }

    @Test
    public void roundTripPastTheModelsRescale() throws IOException {
        byte[] data = new byte[200000];
        Random random = new Random(7);
        for (int i = 0; i < data.length; i++) {
            // A product of two values from 0 to 15 makes a skewed byte distribution over 200000
            // symbols, all coded with model 0.
            data[i] = (byte) (random.nextInt(16) * random.nextInt(16));
        }
        assertArrayEquals(data, decompress(compress(data, data.length), data.length));
    }

    @Test
    public void repetitiveDataComesOutMuchSmaller() throws IOException {
        byte[] data = new byte[100000];
        for (int i = 0; i < data.length; i++) {
            // The pattern abb repeats, so the output must be under 25000 bytes.
            data[i] = (byte) (i % 3 == 0 ? 'a' : 'b');
        }
        byte[] compressed = compress(data, 0);
        assertTrue(compressed.length + " bytes", compressed.length < data.length / 4);
        assertArrayEquals(data, decompress(compressed, 0));
    }

    /**
     * After the fourth symbol the range starts in the second quarter and ends exactly on the third
     * quarter; the code point then lies just above the start of the fifth symbol.
     */
    @Test
    public void rangeEndingOnTheThirdQuarterDecodesInStep() throws IOException {
        // Each triple is {low, high, total}; the decoder's count for a symbol must fall in [low,
        // high).
        List<int[]> symbols = new ArrayList<int[]>(Arrays.asList(new int[][] { { 261, 445, 639 }, { 707, 815, 816 },
                { 667, 735, 759 }, { 480812, 1464576, 1719803 }, { 4, 7, 7 } }));
        // 48 further even-odds symbols make the decoder keep in step long after the boundary case.
        for (int i = 0; i < 48; i++) {
            symbols.add(new int[] { 0, 1, 2 });
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        ArithEncoder encoder = new ArithEncoder(compressed);
        for (int[] symbol : symbols) {
            encoder.encode(symbol);
        }
        encoder.close();
        ArithDecoder decoder = new ArithDecoder(new ByteArrayInputStream(compressed.toByteArray()));
        for (int i = 0; i < symbols.size(); i++) {
            int[] symbol = symbols.get(i);
            // Checks the count before each removal, so a drift shows up at the exact symbol where
            // it happens.
            int count = decoder.getCurrentSymbolCount(symbol[2]);
            assertTrue("symbol " + i + ": " + count, symbol[0] <= count && count < symbol[1]);
            decoder.removeSymbolFromStream(symbol);
        }
    }
}
