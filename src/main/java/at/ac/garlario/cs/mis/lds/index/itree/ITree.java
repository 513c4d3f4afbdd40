package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Intervals are collected by insert and only indexed by buildTree. In ITreeImpl, size, height and
 * query read the built nodes, so intervals inserted after the last buildTree are not found until
 * it runs again. Each build also empties the endpoint set. Trees are built from child trees of the
 * same kind. createITree, createNode and createInterval let buildTree, merge and reduce make
 * compatible parts without naming the implementation. merge and reduce return new trees.
 */
public interface ITree<T extends Comparable<T>> {

	/**
	 * Insert an interval into the tree
	 * @param interval The interval to add
	 * @return true, if insertion successfull
	 */
	public boolean insert(Interval<T> interval);
	/**
	 * Insert an interval into the tree. Overload for insert(Interval<T> i)
	 * @param min The lower bound for the interval
	 * @param max The upper bound for the interval
	 * @param annotations The optional set of annotations for the interval
	 * @return true, if insertion successfull
	 */
	public boolean insert(T min, T max, HashMap<String,Object> annotations);
	/**
	 * Insert a collection of intervals. Overload for insert(Interval<T> i)
	 * @param intervals a collection of intervals to add
	 * @return true, if insertion successfull
	 */
	public boolean insert(Collection<Interval<T>> intervals);
	/**
	 * Access to all endpoints of this tree. This is only used internally
	 * @return the set of endpoints
	 */
	public Set<T> getEndpoints();
	/**
	 * @return the number of intervals in the index
	 */
	public int size();
	/**
	 * @return the number of nodes in the index
	 */
	public int nodeSize();
	/**
	 * Determine the height (i.e. the depth of the tree).
	 * @param node The node in the tree
	 * @return the height of the subtree below the node
	 */
	public int height(Node<T> node);
	/**
	 * @return the height of the tree
	 */
	public int height(); // return height of tree
	/**
	 * Query the index for all intervals overlapping the query interval
	 * @param q the query interval
	 * @return the list of intervals which contain or are contained in the query interval
	 */
	public List<Interval<T>> query(Interval<T> q);
	/**
	 * Point query for the intervals containing q, which is treated as the interval [q,q]. Same as
	 * query(q, null, null), so no statistics are collected. The results are not sorted; they come
	 * in the order the nodes were visited.
	 */
	public List<Interval<T>> query(T q);
	/**
	 * Query the index for all intervals containing the query point
	 * @param q the query point
	 * @param sorter A custom sorter for the resulting list of intervals
	 * @param stats Complies statistics on the query - should be null if no statistics needed
	 * @return the list of intervals containing the query point
	 */
	public List<Interval<T>> query(T q, IntervalComparator<T> sorter, QueryStatistics stats);
	/**
	 * Query the index for all intervals overlapping the query interval
	 * @param q the query interval
	 * @param sorter A custom sorter for the resulting list of intervals
	 * @param stats Complies statistics on the query - should be null if no statistics needed
	 * @return the list of intervals which contain or are contained in the query interval
	 */
	public List<Interval<T>> query(Interval<T> q, IntervalComparator<T> sorter, QueryStatistics stats);
	/**
	 * Construct the tree
	 * @param keepIntervals true = do not empty the interval list. This is needed to inner calls.
	 * @param stats Complies statistics on the tree construction - should be null if no statistics needed
	 */
	public void buildTree(boolean keepIntervals, TreeStatistics stats);
	/**
	 * Construct the tree
	 * @param stats Complies statistics on the tree construction - should be null if no statistics needed
	 */
	public void buildTree(TreeStatistics stats);
	/**
	 * Construct the tree
	 */
	public void buildTree();
	/**
	 * Create a merged image of the tree - every node can only have one interval
	 * @return the clone tree with all merged nodes
	 */
	public ITree<T> merge();
	/**
	 * Create a merged image of the tree - every interval overlapping at least two others are reduced
	 * and moved up in the tree
	 * @param stats Complies statistics on the tree construction - should be null if no statistics needed
	 * @return the clone tree with all merged nodes
	 * @throws IncompatibleIntervalsException when two reduction attempts are incompatible
	 */
	public ITree<T> reduce(TreeStatistics stats) throws IncompatibleIntervalsException;
	/**
	 * Create a merged image of the tree - every interval overlapping at least two others are reduced
	 * and moved up in the tree
	 * @return the clone tree with all merged nodes
	 * @throws IncompatibleIntervalsException when two reduction attempts are incompatible
	 */
	public ITree<T> reduce() throws IncompatibleIntervalsException;

	/**
	 * @return an iterator over all intervals in the tree
	 */
	public Iterator<Interval<T>> iterator();

	/**
	 * Access to the root node for traversals
	 * @return The root node or null if the tree is empty
	 */
	public Node<T> getRoot();

	/**
	 * Create a new tree with this root node
	 * @param root the root node - null for an empty tree, otherwise created by this tree
	 * @return the ITree instance
	 */
	public ITree<T> createITree(Node<T> root);

	/**
	 * Create a new node compatible to this tree
	 * @param median The median for the node
	 * @return the new Node
	 */
	public Node<T> createNode(T median);

	/**
	 * Create an interval compatible to this tree
	 * @param min The lower bound for the interval
	 * @param max The upper bound for the interval
	 * @param annotations The optional set of annotations for the interval
	 * @return the new Interval
	 */
	public Interval<T> createInterval(T min, T max, HashMap<String,Object> annotations);

	/**
	 * Render a String representation of the tree for debugging
	 * @param recursive true, if the whole tree should be rendered
	 * @param verbose true, if all interval details should be printed
	 * @return the resulting String
	 */
	public String toString(boolean recursive, boolean verbose);
}
