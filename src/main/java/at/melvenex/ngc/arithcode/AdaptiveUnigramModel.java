/*
 * Adaptive frequency model for an arithmetic coder over 256 byte values plus an end-of-stream
 * symbol. _count holds cumulative counts: symbol s owns [_count[s], _count[s+1]), and the last
 * slot holds the total. Each interval call reports a range and then raises that symbol's
 * frequency. An encoder and a decoder therefore stay in step only if they make the same sequence
 * of calls. Counts are roughly halved when the total reaches 65536.
 */
package at.melvenex.ngc.arithcode;

public final class AdaptiveUnigramModel implements ArithCodeModel {

    /**
     * Only stored and returned; the model itself never reads it.
     */
    int lastHandledSymbol = 0;

    public AdaptiveUnigramModel() {
        super();
        clear();
    }

    @Override
    public void clear() {
        // Every byte and EOF starts with frequency one. Byte 65, for example, covers [65,66), and
        // the total is 257.
        for (int i = 0; i < NUM_BYTES; i++) {
            _count[i] = i;
        }
        _count[EOF_INDEX] = NUM_BYTES;
        _count[TOTAL_INDEX] = NUM_BYTES + 1;
    }

    @Override
    public void interval(int symbol, int[] result) {
        if (symbol == ArithCodeModel.EOF) {
            symbol = EOF_INDEX;
        }
        result[0] = lowCount(symbol);
        result[1] = highCount(symbol);
        result[2] = totalCount();
        // The range is reported before the increment, so it reflects the state prior to this
        // symbol.
        increment(symbol);
    }

    /**
     * Binary search for the s with _count[s] <= midCount < _count[s+1]; index 256 is mapped back
     * to EOF.
     */
    @Override
    public int pointToSymbol(int midCount) {
        int low = 0;
        int high = TOTAL_INDEX;
        while (true) {
            int mid = (high + low) / 2;
            if (_count[mid] > midCount) {
                if (high == mid) {
                    high--;
                } else {
                    high = mid;
                }
            } else {
                if (_count[mid + 1] > midCount) {
                    return (mid == EOF_INDEX ? ArithCodeModel.EOF : mid);
                }
                if (low == mid) {
                    low++;
                } else {
                    low = mid;
                }
            }
        }
    }

    @Override
    public int totalCount() {
        return _count[TOTAL_INDEX];
    }

    @Override
    public boolean escaped(int symbol) {
        return false;
    }

    @Override
    public void exclude(int i) {
    }

    @Override
    public void increment(int symbol) {
        // Adds one to every cumulative entry above the symbol, widening only that symbol's range.
        // increment(65), for example, raises _count[66..257].
        while (++symbol <= TOTAL_INDEX) {
            _count[symbol] = _count[symbol] + 1;
        }
        if (totalCount() >= MAX_COUNT) {
            rescale();
        }
    }

    private int[] _count = new int[258];
    private static final int MAX_COUNT = 65536;
    private static final int NUM_BYTES = 256;
    private static final int EOF_INDEX = NUM_BYTES;
    private static final int TOTAL_INDEX = EOF_INDEX + 1;

    private int lowCount(int symbol) {
        return _count[symbol];
    }

    private int highCount(int symbol) {
        return _count[symbol + 1];
    }

    private void rescale() {
        int[] freqs = new int[_count.length];
        for (int i = 1; i < freqs.length; i++) {
            // Each frequency is halved and rounded up, with a minimum of 1, so no symbol shrinks
            // to zero width: 5 becomes 3 and 1 stays 1. _count[0] stays 0.
            freqs[i] = Math.max((_count[i] - _count[i - 1] + 1) / 2, 1);
        }
        for (int i = 1; i < _count.length; i++) {
            _count[i] = _count[i - 1] + freqs[i];
        }
    }

    @Override
    public int getLastHandledSymbol() {
        return lastHandledSymbol;
    }

    @Override
    public void setLastHandledSymbol(int symbol) {
        this.lastHandledSymbol = symbol;
    }
}
