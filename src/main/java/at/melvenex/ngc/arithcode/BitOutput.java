package at.melvenex.ngc.arithcode;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Packs bits into bytes, the first bit of each byte in its highest position.
 */
public final class BitOutput {

    public BitOutput(OutputStream out) {
        _out = out;
    }

    public void writeBitTrue() throws IOException {
        _buffer = (_buffer << 1) | 1;
        bitWritten();
    }

    public void writeBitFalse() throws IOException {
        _buffer <<= 1;
        bitWritten();
    }

    public void flush() throws IOException {
        _out.flush();
    }

    /**
     * Writes a last partial byte, padded with zero bits, then closes the stream.
     */
    public void close() throws IOException {
        if (_bitsInBuffer > 0) {
            _out.write(_buffer << (8 - _bitsInBuffer));
        }
        _out.close();
    }

    private final OutputStream _out;

    private int _buffer;

    private int _bitsInBuffer;

    private void bitWritten() throws IOException {
        if (++_bitsInBuffer == 8) {
            _out.write(_buffer);
            _buffer = 0;
            _bitsInBuffer = 0;
        }
    }
}
