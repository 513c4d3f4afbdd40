/*
 * Decodes by mirroring ArithEncoder, with _value holding the latest 40 bits read. A caller gets a
 * count from getCurrentSymbolCount and maps it to a symbol through the model. It then passes that
 * symbol's interval to removeSymbolFromStream, which narrows the range and shifts in new bits.
 */
package at.melvenex.ngc.arithcode;

import java.io.IOException;
import java.io.InputStream;

public final class ArithDecoder extends ArithCoder {

    public ArithDecoder(BitInput in) throws IOException {
        super();
        _in = in;
        // read
        for (int i = 1; i <= CODE_VALUE_BITS; i++) {
            bufferBit();
            _bufferedBits++;
        }
    }

    public ArithDecoder(InputStream in) throws IOException {
        this(new BitInput(in));
    }

    public boolean endOfStream() {
        return _endOfStream;
    }

    public int getCurrentSymbolCount(int total) {
        // Scales _value's offset within the range into [0,total). With range 0..999, value 499 and
        // total 10: (500*10-1)/1000 = 4.
        return (int) ((((_value - _low) + 1) * total - 1) / (_high - _low + 1));
    }

    public void removeSymbolFromStream(int[] i) throws IOException {
        removeSymbolFromStream(i[0], i[1], i[2]);
    }

    public void removeSymbolFromStream(long lowCount, long highCount,
            long total) throws IOException {
        long range = _high - _low + 1;
        _high = _low + range * highCount / total - 1;
        _low = _low + range * lowCount / total;

        while (true) {
            // Uses the same halving and quarter shifts as the encoder, applied to _value as well,
            // so it stays aligned with the range.
            if (_high >= HALF) {
                if (_low >= HALF) {
                    _value -= HALF;
                    _low -= HALF;
                    _high -= HALF;
                } else if (_low >= FIRST_QUARTER && _high < THIRD_QUARTER) {
                    _value -= FIRST_QUARTER;
                    _low -= FIRST_QUARTER;
                    _high -= FIRST_QUARTER;
                } else {
                    break;
                }
            }

            _low <<= 1;
            _high = (_high << 1) + 1;
            bufferBit();
        }
    }

    public void close() throws IOException {
        _in.close();
    }

    private final BitInput _in;

    private boolean _endOfStream = false;

    private long _value;

    private long _bufferedBits;

    private void bufferBit() throws IOException {
        // After input ends, zero bits are shifted in while _bufferedBits counts down; endOfStream
        // turns true only once it reaches zero.
        if (_in.endOfStream()) {
            if (_bufferedBits == 0) {
                _endOfStream = true;
            } else {
                _value <<= 1;
                _bufferedBits--;
            }
        } else {
            _value <<= 1;
            if (_in.readBit()) {
                _value += 1;
            }
        }
    }
}
