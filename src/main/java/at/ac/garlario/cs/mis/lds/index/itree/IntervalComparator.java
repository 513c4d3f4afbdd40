/*
 * Orders intervals by start point or by end point, as chosen at construction or later through the
 * setter. ITreeImpl keeps one comparator of each kind to sort a node's L and R lists.
 */
package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A comparator for interval types
 *
 * @param <T> the class of the interval attributes, usually a Comparable class
 */
public class IntervalComparator<T extends Comparable<T>> implements Comparator<Interval<T>> {

	public enum METHOD {
		START_POINT,
		END_POINT
	};
	
	private METHOD compareMethod = METHOD.START_POINT;
	
	
	public IntervalComparator(METHOD compareMethod) {
		this.compareMethod = compareMethod;
	}

	@Override
	public int compare(Interval<T> o1, Interval<T> o2) {
		// A null first argument sorts first, even when both arguments are null.
		if (o1 == null) return -1;
		if (o2 == null) return 1;
		if (compareMethod == METHOD.START_POINT) return o1.getMin().compareTo(o2.getMin());
		return o1.getMax().compareTo(o2.getMax());
	}

	public METHOD getCompareMethod() {
		return compareMethod;
	}

	public void setCompareMethod(METHOD compareMethod) {
		this.compareMethod = compareMethod;
	}


	/**
	 * By start, the samples order as 1–8, 2–22, 10–12, 11–15, 12–14, 20–21. By end, they order as
	 * 1–8, 10–12, 12–14, 11–15, 20–21, 2–22.
	 */
	public static void main(String[] args) {
		List<IntervalImpl<Long>> l = new ArrayList<IntervalImpl<Long>>();
		l.add(new IntervalImpl<Long>(10L,12L));
		l.add(new IntervalImpl<Long>(11L,15L));
		l.add(new IntervalImpl<Long>(12L,14L));
		l.add(new IntervalImpl<Long>(2L,22L));
		l.add(new IntervalImpl<Long>(20L,21L));
		l.add(new IntervalImpl<Long>(1L,8L));
		Collections.sort(l,new IntervalComparator<Long>(IntervalComparator.METHOD.START_POINT));
		System.out.println(l);
		Collections.sort(l,new IntervalComparator<Long>(IntervalComparator.METHOD.END_POINT));
		System.out.println(l);
	}
}
