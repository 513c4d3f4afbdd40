/*
 * Represents a range between two comparable bounds that carries a string-keyed annotation map,
 * with tests for containment and overlap, merging of overlapping ranges, and subtraction that
 * splits a range into leftover pieces. The constructors put the bounds in order and replace a null
 * annotation map with an empty one, so the annotation accessors can use the map directly. reduce
 * and subtract build their results through createInterval, so a subclass that overrides it changes
 * what they return. The closed flag picks strict or non-strict comparisons in contains and
 * overlaps.
 */
package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IntervalImpl<T extends Comparable<T>> implements
		Comparable<IntervalImpl<T>>, Interval<T>
{

	/**
	 * Either bound may be null; the constructor reorders the bounds only when both are present.
	 */
	protected T min;
	protected T max;
	/**
	 * Defaults to closed and changes only through setClosed or the four-argument constructor;
	 * equals and compareTo ignore it.
	 */
	protected boolean isClosed = true;

	/**
	 * Stored by reference, so a caller that passes a map shares it, and setAnnotation writes into
	 * that shared map.
	 */
	protected HashMap<String, Object> annotations;

	public IntervalImpl(T min, T max, HashMap<String, Object> annotations)
	{

		// Swaps reversed bounds, so (5, 2) becomes [2, 5]; when either bound is null, no
		// comparison or swap happens.
		if (min != null && max != null && min.compareTo(max) > 0)
		{

			T tmp = min;
			min = max;
			max = tmp;
		}

		this.min = min;
		this.max = max;

		if (annotations == null)
		{
			this.annotations = new HashMap<String, Object>();
		}
		else
		{
			this.annotations = annotations;
		}
	}

	public IntervalImpl(T min, T max)
	{
		this(min, max, new HashMap<String, Object>());
	}

	public IntervalImpl(T min, T max, boolean isClosed, HashMap<String, Object> annotations)
	{
		this(min, max, annotations);
		// Runs after the delegated constructor, which always leaves the interval closed.
		setClosed(isClosed);
	}

	@Override
	public T getMin()
	{
		return min;
	}

	@Override
	public T getMax()
	{
		return max;
	}

	@Override
	public boolean contains(Interval<T> interval)
	{
		if (interval == null)
		{
			return false;
		}
		// Only an open interval tested against a closed one needs strict inequality on both ends,
		// so open (1,5) contains closed [2,4] but not [1,4]; every other pairing accepts equal
		// endpoints.
		if (isClosed && interval.isClosed())
		{
			return getMin().compareTo(interval.getMin()) <= 0
					&& getMax().compareTo(interval.getMax()) >= 0;
		}
		else if (isClosed && !interval.isClosed())
		{
			return getMin().compareTo(interval.getMin()) <= 0
					&& getMax().compareTo(interval.getMax()) >= 0;
		}
		else if (!isClosed && interval.isClosed())
		{
			return getMin().compareTo(interval.getMin()) < 0
					&& getMax().compareTo(interval.getMax()) > 0;
		}
		else
		{
			return getMin().compareTo(interval.getMin()) <= 0
					&& getMax().compareTo(interval.getMax()) >= 0;
		}

	}

	@Override
	public boolean contains(T min, T max)
	{
		if (min == null)
		{
			return false;
		}
		if (max == null)
		{
			return false;
		}
		// The temporary interval is closed and shares this interval's annotation map, so the
		// closed-argument rules of contains apply.
		IntervalImpl<T> interval = new IntervalImpl<T>(min, max, annotations);
		return contains(interval);
	}

	@Override
	public boolean contains(T p)
	{
		if (p == null)
		{
			return false;
		}

		// Closed [1,3] contains 3, while open (1,3) rejects both 1 and 3.
		if (isClosed)
		{
			return p.compareTo(min) >= 0 && p.compareTo(max) <= 0;
		}
		return p.compareTo(min) > 0 && p.compareTo(max) < 0;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Double getWidth()
	{
		// Non-numeric or unbounded (null) bounds give null. Example: [1,3] gives 2.0.
		if (min instanceof Number && max instanceof Number)
		{
			Number nmax = (Number) max;
			Number nmin = (Number)min;
			return nmax.doubleValue() - nmin.doubleValue();
		}
		else
		{
			return null;
		}
	}

	@Override
	public boolean overlaps(Interval<T> interval)
	{
		if (interval == null)
		{
			return false;
		}
		// Touching endpoints count as overlap only when both intervals are closed: [1,3] and [3,5]
		// overlap, but if either one is open, the >= and <= checks reject the shared endpoint 3.
		if (isClosed && interval.isClosed())
		{
			if (min.compareTo(interval.getMax()) > 0)
			{
				return false;
			}
			if (max.compareTo(interval.getMin()) < 0)
			{
				return false;
			}
		}
		else if (isClosed && !interval.isClosed())
		{
			if (min.compareTo(interval.getMax()) >= 0)
			{
				return false;
			}
			if (max.compareTo(interval.getMin()) <= 0)
			{
				return false;
			}
		}
		else if (!isClosed && interval.isClosed())
		{
			if (min.compareTo(interval.getMax()) >= 0)
			{
				return false;
			}
			if (max.compareTo(interval.getMin()) <= 0)
			{
				return false;
			}
		}
		else
		{
			if (min.compareTo(interval.getMax()) >= 0)
			{
				return false;
			}
			if (max.compareTo(interval.getMin()) <= 0)
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean overlaps(T min, T max)
	{
		if (min == null)
		{
			return false;
		}
		if (max == null)
		{
			return false;
		}
		Interval<T> interval = createInterval(min, max, annotations);
		return overlaps(interval);
	}

	@Override
	public boolean isClosed()
	{
		return isClosed;
	}

	@Override
	public void setClosed(boolean isClosed)
	{
		this.isClosed = isClosed;
	}

	@Override
	public int compareTo(IntervalImpl<T> o)
	{
		// Orders by min, then by max, with null sorting before this; for example, [1,5] sorts
		// before [2,3], and [1,3] sorts before [1,5].
		if (o == null)
		{
			return 1;
		}
		if (o.min.compareTo(min) < 0)
		{
			return 1;
		}
		if (o.min.compareTo(min) > 0)
		{
			return -1;
		}
		if (o.max.compareTo(max) < 0)
		{
			return 1;
		}
		if (o.max.compareTo(max) > 0)
		{
			return -1;
		}
		return 0;
	}

	@Override
	public boolean equals(Object i)
	{
		if (i == null)
		{
			return false;
		}
		// Compares only the bounds, with equals, and ignores closedness and annotations. A Long
		// bound never equals a Double bound, so [1,3] as Long differs from [1.0,3.0].
		if (i instanceof Interval)
		{
			@SuppressWarnings("unchecked")
			Interval<T> in = (Interval<T>) i;
			if (in.getMin() != null)
			{
				if (getMin() == null || !in.getMin().equals(getMin()))
				{
					return false;
				}
			}
			else
			{
				if (getMin() != null)
				{
					return false;
				}
			}
			if (in.getMax() != null)
			{
				if (getMax() == null || !in.getMax().equals(getMax()))
				{
					return false;
				}
			}
			else
			{
				if (getMax() != null)
				{
					return false;
				}
			}
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns null if either argument is null, so a merge in reduce keeps a null end.
	 */
	private T max(T a, T b)
	{
		if (a == null)
		{
			return null;
		}
		if (b == null)
		{
			return null;
		}
		if (a.compareTo(b) >= 0)
		{
			return a;
		}
		return b;
	}

	private T min(T a, T b)
	{
		if (a == null)
		{
			return null;
		}
		if (b == null)
		{
			return null;
		}
		if (a.compareTo(b) <= 0)
		{
			return a;
		}
		return b;
	}

	@Override
	public Interval<T> createInterval(T min, T max, HashMap<String, Object> annotations)
	{
		return new IntervalImpl<T>(min, max, annotations);
	}

	@Override
	public Interval<T> reduce(Interval<T> i) throws IncompatibleIntervalsException
	{
		// Returns this for null or contained input, returns the argument if it contains this,
		// spans both when they overlap, and returns null when they are disjoint: [1,3] with [2,5]
		// gives [1,5], and with [4,5] gives null.
		if (i == null)
		{
			return this;
		}
		else if (contains(i))
		{
			return this;
		}
		else if (i.contains(this))
		{
			return i;
		}
		else if (overlaps(i))
		{
			// The merged interval is closed, and on a duplicate annotation key the value from the
			// argument wins.
			return createInterval(min(this.getMin(), i.getMin()), max(this.getMax(), i.getMax()),
					reduceAnnotations(getAnnotations(), i.getAnnotations()));
		}
		else
		{
			return null;
		}
	}

	@Override
	public List<Interval<T>> subtract(Interval<T> i1) throws IncompatibleIntervalsException
	{
		List<Interval<T>> ret = new ArrayList<Interval<T>>();
		ret.add(i1);
		return subtract(ret);
	}

	@Override
	public List<Interval<T>> subtract(List<Interval<T>> i1) throws IncompatibleIntervalsException
	{
		// Starts from this interval; for each subtracted interval, it drops pieces that are fully
		// covered and replaces partly covered pieces with their parts below and above. Changes are
		// collected and applied after the inner loop, so ret is not modified while it is iterated.
		// For example, [325536,325635] minus [325546,328581] leaves [325536,325546]. The pieces
		// are closed and share the annotation map of the piece they came from.
		List<Interval<T>> ret = new ArrayList<Interval<T>>();
		ret.add(this);
		for (Interval<T> i : i1)
		{
			List<Interval<T>> toDel = new ArrayList<Interval<T>>();
			List<Interval<T>> toAdd = new ArrayList<Interval<T>>();
			for (Interval<T> o : ret)
			{
				if (i.contains(o))
				{
					toDel.add(o);
				}
				else if (o.overlaps(i))
				{
					toDel.add(o);
					if (o.getMin().compareTo(i.getMin()) < 0)
					{
						toAdd.add(createInterval(o.getMin(), i.getMin(), o.getAnnotations()));
					}
					if (o.getMax().compareTo(i.getMax()) > 0)
					{
						toAdd.add(createInterval(i.getMax(), o.getMax(), o.getAnnotations()));
					}
				}

			}
			ret.removeAll(toDel);
			ret.addAll(toAdd);
		}
		return ret;
	}

	@Override
	public List<HashMap<String, Object>> splitAnnotations(HashMap<String, Object> a1, int num)
			throws IncompatibleIntervalsException
	{
		// Gives num fresh maps holding the same entries as a1; a num of zero or less gives an
		// empty list.
		List<HashMap<String, Object>> ret = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < num; i++)
		{
			HashMap<String, Object> n = new HashMap<String, Object>();
			n.putAll(a1);
			ret.add(n);
		}
		return ret;
	}

	@Override
	public HashMap<String, Object> reduceAnnotations(HashMap<String, Object> a1, HashMap<String, Object> a2) throws IncompatibleIntervalsException
	{
		// Null inputs are skipped, and on a duplicate key the value from a2 overwrites the value
		// from a1.
		HashMap<String, Object> ret = new HashMap<String, Object>();
		if (a1 != null)
		{
			ret.putAll(a1);
		}
		if (a2 != null)
		{
			ret.putAll(a2);
		}
		return ret;
	}

	@Override
	public HashMap<String, Object> getAnnotations()
	{
		return annotations;
	}

	@Override
	public Object getAnnotation(String k)
	{
		// Returns null for a key that is absent.
		return annotations.get(k);
	}

	@Override
	public Interval<T> setAnnotation(String k, Object v)
	{
		annotations.put(k, v);
		// Returns this, so calls can be chained.
		return this;
	}

	public void setAnnotations(HashMap<String, Object> annotations)
	{
		if (annotations == null)
		{
			this.annotations = new HashMap<String, Object>();
		}
		else
		{
			this.annotations = annotations;
		}
	}

	public String toString()
	{
		// Closedness is not shown.
		return "[" + min + ", " + max + ", " + annotations + "]";
	}

	/**
	 * Prints true, false and false for the three equals checks, then [1, 5, {}], null, true and
	 * true, and then the single piece left by the subtraction.
	 */
	public static void main(String[] args) throws IncompatibleIntervalsException
	{

		Interval<Long> i1 = new IntervalImpl<Long>(1l, 3l);
		Interval<Long> i2l = new IntervalImpl<Long>(1l, 3l);
		Interval<Long> i3 = new IntervalImpl<Long>(2l, 5l);
		Interval<Long> i4 = new IntervalImpl<Long>(4l, 5l);
		Interval<Long> i5 = new IntervalImpl<Long>(3l, 5l);
		Interval<Double> i2d = new IntervalImpl<Double>(1d, 3d);
		Interval<Long> in = new IntervalImpl<Long>(null, 3l);
		Interval<Long> in2 = new IntervalImpl<Long>(null, 4l);
		System.out.println(i2l.equals(i1));
		System.out.println(i2d.equals(i1));
		System.out.println(in.equals(in2));

		System.out.println(i1.reduce(i3));
		System.out.println(i1.reduce(i4));
		System.out.println(i1.overlaps(i5));
		System.out.println(i5.overlaps(i1));

		Interval<Long> t1 = new IntervalImpl<Long>(325536l, 325635l);
		t1.setAnnotation("name", "q");
		Interval<Long> t2 = new IntervalImpl<Long>(325546l, 328581l);
		t2.setAnnotation("name", "B");

		System.out.println("Subtracting " + t2 + " from " + t1);
		for (Interval<Long> i : t1.subtract(t2))
		{
			System.out.println(">" + i);
		}
	}

}
