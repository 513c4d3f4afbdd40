/*
 * Contract for models an arithmetic coder queries: cumulative symbol ranges, lookup by count,
 * escape hooks, and negative codes for end-of-stream and escape.
 */
package at.melvenex.ngc.arithcode;

public interface ArithCodeModel {

	public static final int EOF = -1;

	public static final int ESCAPE = -2;

	void clear();

	int totalCount();

	int pointToSymbol(int pointCount);

	void interval(int symbol, int[] result);

	boolean escaped(int symbol);

	void exclude(int i);

	void increment(int i);

	public int getLastHandledSymbol();

	public void setLastHandledSymbol(int symbol);

}
