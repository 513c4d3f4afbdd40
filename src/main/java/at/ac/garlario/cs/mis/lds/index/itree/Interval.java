package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.HashMap;
import java.util.List;

/**
 * The interval interface for various tree implementations
 *
 * @param <T> The class of the interval attributes, usually a Comparable class
 */
public interface Interval<T> {

	/**
	 * @return the min value of the interval
	 */
	public T getMin();

	/**
	 * @return the max value of the interval
	 */
	public T getMax();
	/**
	 * ITreeImpl queries use overlaps, not this. The tree code relies on getMin and getMax being
	 * non-null. buildTree expects min ≤ max, so that an interval touching the median is stored at
	 * that node. Query scans stop at the first miss, so overlaps must treat shared endpoints the
	 * same way for every interval. In reduction the result of reduce replaces the caller's current
	 * interval. reduceAnnotations is called on a node's leftmost interval, with its own
	 * annotations and those of the rightmost interval.
	 */
	public boolean contains(Interval<T> other);
	/**
	 * @param min The min for checking containment
	 * @param max The max for checking containment
	 * @return true, if this interval contains or equals [min,max]
	 */
	public boolean contains(T min, T max);

	/**
	 * @param point The point for checking containment
	 * @return true, if the point is within this interval
	 */
	boolean contains(T point);

	/**
	 * @return the difference between the max and min values
	 */
	public Double getWidth();

	/** Check whether this interval overlaps the given interval
	 * @param other The interval to be checked
	 * @return true if the intervals overlap
	 */
	public boolean overlaps(Interval<T> other);
	/**
	 * @param min The min for checking containment
	 * @param max The max for checking containment
	 * @return true, if this interval overlaps or contains [min,max]
	 */
	public boolean overlaps(T min, T max);

	/**
	 * @return false, if this interval is non-transitive
	 */
	public boolean isClosed();
	/**
	 * Set the transitivity flag
	 * @param isClosed true, if this interval should be considered transitive
	 */
	public void setClosed(boolean isClosed);

	/**
	 * Reduce this interval and the given one to a single one, containing the union
	 * of both. The annotations from this interval are kept, other are merged.
	 * @param other The interval to be merged
	 * @return the merged interval (deep copy of this)
	 * @throws IncompatibleIntervalsException if the intervals are non-transitive and overlapping
	 */
	public Interval<T> reduce(Interval<T> other) throws IncompatibleIntervalsException;
	/**
	 * Create a deep copy
	 * @param min the min of the new interval
	 * @param max the max of the new interval
	 * @param annotations the annotations of the new interval
	 * @return deep copy of this
	 */
	public Interval<T> createInterval(T min, T max, HashMap<String,Object> annotations);

	/**
	 * Subtract a set of intervals from this one. The resulting intervals set is a set of smaller
	 * intervals covering the area from this interval without the area from the set of others
	 * @param others the list of intervals to subtract
	 * @return the list of intervals covering the area
	 * @throws IncompatibleIntervalsException if the intervals in the list are non-transitive and overlapping
	 */
	public List<Interval<T>> subtract(List<Interval<T>> others) throws IncompatibleIntervalsException;
	/** Subtract a single interval from this one. The resulting intervals set is a set of smaller
	 *  intervals covering the area from this interval without the area from the other one
	 * @param other the interval to subtract
	 * @return the list of intervals covering the area
	 * @throws IncompatibleIntervalsException if non-transitive and overlapping
	 */
	public List<Interval<T>> subtract(Interval<T> other) throws IncompatibleIntervalsException;

	/**
	 * @return the entire annotation set
	 */
	public HashMap<String,Object> getAnnotations();
	/**
	 * Access annotations
	 * @param key the key to access annotations
	 * @return value for the annotation or null
	 */
	public Object getAnnotation(String key);
	/**
	 * Set or add one annotation
	 * @param key the key for access
	 * @param value the value to set
	 * @return this instance for method chaining
	 */
	public Interval<T> setAnnotation(String key, Object value);
	/**
	 * Split a set of annotations into a set of annotations sets for creating intervals
	 * @param ann the set of annotations to split
	 * @param count the number of annotation sets to be created
	 * @return the list of annotations sets
	 * @throws IncompatibleIntervalsException if annotations cannot be split
	 */
	public List<HashMap<String,Object>> splitAnnotations(HashMap<String,Object> ann, int count) throws IncompatibleIntervalsException;
	/**
	 * Combine two annotation sets when intervals are overlapping and non-transitive
	 * @param ann1 The first set of annotations to merge
	 * @param ann2 The second set of annotations to merge
	 * @return a combined set of annotations
	 * @throws IncompatibleIntervalsException if the two sets are incompatible
	 */
	public HashMap<String,Object> reduceAnnotations(HashMap<String,Object> ann1, HashMap<String,Object> ann2) throws IncompatibleIntervalsException;
}
