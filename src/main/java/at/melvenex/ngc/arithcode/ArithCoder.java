/*
 * Shared range state for the encoder and decoder: _low and _high bound the current 40-bit
 * interval, and the quarter constants drive renormalisation.
 */
package at.melvenex.ngc.arithcode;

public class ArithCoder {

    protected ArithCoder() {
    }

    public static int CODE_VALUE_BITS = 40;

    protected static final long TOP_VALUE = (1L << CODE_VALUE_BITS) - 1;

    protected long _low;

    protected long _high = TOP_VALUE;

    protected static final long FIRST_QUARTER = (TOP_VALUE / 4) + 1;

    protected static final long HALF = 2 * FIRST_QUARTER;

    protected static final long THIRD_QUARTER = 3 * FIRST_QUARTER;

}
