/*
 * Narrows [_low,_high] to each symbol's share of the model's total. It emits a bit as soon as the
 * leading bit is settled, and counts deferred bits while the range straddles the middle. close
 * must be called to write the final bits.
 */
package at.melvenex.ngc.arithcode;

import java.io.IOException;
import java.io.OutputStream;

public final class ArithEncoder extends ArithCoder {

    public ArithEncoder(BitOutput out) {
        _out = out;
    }

    public ArithEncoder(OutputStream out) {
        this(new BitOutput(out));
    }

    public void close() throws IOException {
        // One more pending bit plus the chosen bit picks a quarter lying inside the final
        // interval.
        _bitsToFollow += 1;
        if (_low < FIRST_QUARTER) {
            bitPlusFollowFalse();
        } else {
            bitPlusFollowTrue();
        }
        _out.close();
    }

    public void flush() throws IOException {
        _out.flush();
    }

    public void encode(int[] i) throws IOException {
        encode(i[0], i[1], i[2]);
    }

    public void encode(int lowCount, int highCount, int total)
            throws IOException {
        // With range 0..999 and counts 2..5 of 10, high becomes 1000*5/10-1 = 499 and low becomes
        // 1000*2/10 = 200.
        long range = _high - _low + 1;
        _high = _low + range * highCount / total - 1;
        _low += range * lowCount / total;

        while (true) {
            // Lower half emits 0. Upper half emits 1 and shifts down. A range inside the middle
            // two quarters emits nothing yet and records one pending opposite bit.
            if (_high < HALF) {
                bitPlusFollowFalse();
            } else if (_low >= HALF) {
                bitPlusFollowTrue();
                _low -= HALF;
                _high -= HALF;
            } else if (_low >= FIRST_QUARTER && _high < THIRD_QUARTER) {
                _bitsToFollow += 1;
                _low -= FIRST_QUARTER;
                _high -= FIRST_QUARTER;
            } else {
                break;
            }
            _low <<= 1;
            _high = (_high << 1) + 1;
        }
    }

    private final BitOutput _out;

    private long _bitsToFollow;

    /**
     * The settled bit is followed by every pending bit, each written as its opposite.
     */
    private void bitPlusFollowTrue() throws IOException {
        _out.writeBitTrue();
        while (_bitsToFollow > 0) {
            _out.writeBitFalse();
            _bitsToFollow -= 1;
        }
    }

    private void bitPlusFollowFalse() throws IOException {
        _out.writeBitFalse();
        while (_bitsToFollow > 0) {
            _out.writeBitTrue();
            _bitsToFollow -= 1;
        }
    }
}
