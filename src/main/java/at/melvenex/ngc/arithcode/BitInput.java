package at.melvenex.ngc.arithcode;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads bits in the order BitOutput writes them. One byte is read ahead, so endOfStream is true
 * as soon as no bit is left.
 */
public final class BitInput {

    public BitInput(InputStream in) throws IOException {
        _in = in;
        fillBuffer();
    }

    public boolean readBit() throws IOException {
        if (endOfStream()) {
            throw new EOFException("no bit left");
        }
        _bitsInBuffer--;
        return ((_buffer >> _bitsInBuffer) & 1) == 1;
    }

    public boolean endOfStream() throws IOException {
        if (_bitsInBuffer == 0) {
            fillBuffer();
        }
        return _bitsInBuffer == 0;
    }

    public void close() throws IOException {
        _in.close();
    }

    private final InputStream _in;

    private int _buffer;

    private int _bitsInBuffer;

    private void fillBuffer() throws IOException {
        int next = _in.read();
        if (next >= 0) {
            _buffer = next;
            _bitsInBuffer = 8;
        }
    }
}
