/*
 * Holds one node of the centered interval tree that ITreeImpl builds: the split value, the
 * intervals containing it stored twice (L meant to be sorted by start, R by end, with the sorting
 * done by the builder), and two child subtrees. Counting, rendering and the one-interval summary
 * used by merging all read those lists and recurse into the children.
 */
package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.ArrayList;
import java.util.List;

/**
 * A node within an I Tree
 * @see ITree
 * @see Interval
 *
 * @param <T> the Java class for the interval attributes, usually a subclass of Comparable
 */
public class ITNode<T extends Comparable<T>> implements Node<T> {

	/**
	 * L and R hold the same intervals, so size counts only L to count each interval once.
	 */
	List<Interval<T>> L = new ArrayList<>();
	List<Interval<T>> R = new ArrayList<>();
	T median;
	Node<T> left;
	Node<T> right;

	public ITNode(T median) {
		super();
		this.median = median;
	}

	@Override
	public Node<T> createNode(T median) {
		return new ITNode<T>(median);
	}

	@Override
	public List<Interval<T>> getL() {
		return L;
	}
	public void setL(List<Interval<T>> l) {
		L = l;
	}
	@Override
	public List<Interval<T>> getR() {
		return R;
	}
	public void setR(List<Interval<T>> r) {
		R = r;
	}
	@Override
	public T getMedian() {
		return median;
	}
	public void setMedian(T median) {
		this.median = median;
	}
	@Override
	public Node<T> getLeft() {
		return left;
	}
	@Override
	public void setLeft(Node<T> left) {
		this.left = left;
	}
	@Override
	public Node<T> getRight() {
		return right;
	}
	@Override
	public void setRight(Node<T> right) {
		this.right = right;
	}

	/**
	 * This is the smallest start only once L is sorted by start; it is null for a node without
	 * intervals.
	 */
	@Override
	public Interval<T> getLeftmost() {
		if (L.size() < 1) return null;
		return L.get(0);
	}

	@Override
	public Interval<T> getRightmost() {
		if (R.size() < 1) return null;
		return R.get(R.size()-1);
	}

	@Override
	public int size(boolean includeSubnodes) {
		int ret = L.size();
		if (includeSubnodes) {
			if (left != null) {
				ret += left.size(includeSubnodes);
			}
			if (right != null) {
				ret += right.size(includeSubnodes);
			}
		}
		return ret;
	}

	/**
	 * Adds the results of both children, so this counts the nodes in the subtree: a node with two
	 * leaf children gives 3.
	 */
	@Override
	public int height() {
		int ret = 1;
		if (left != null) ret += left.height();
		if (right != null) ret += right.height();
		return ret;
	}

	/**
	 * Needs at least one interval in L and R. The copy spans from the leftmost start to the
	 * rightmost end and has no children; ITreeImpl attaches those afterwards.
	 */
	@Override
	public Node<T> getMergedNode() {
		Node<T> node = createNode(median);
		Interval<T> merged = new IntervalImpl<T>(getLeftmost().getMin(), getRightmost().getMax());
		node.getL().add(merged);
		node.getR().add(merged);
		return node;
	}

	@Override
	public String toString(boolean recursive, boolean verbose) {
		String ret = "(m:"+median+" intervals:"+L.size()+" ";
		if (verbose) {
			for(Interval<T> i: getL()) {
				ret += i+" ";
			}
		}
		if (recursive) {
			if (left != null) {
				ret += "l:"+left.toString(recursive,verbose);
			}
			if (right != null) {
				ret += "r:"+right.toString(recursive,verbose);
			}
		}
		ret += ")";
		return ret;
	}

	@Override
	public String toString() {
		return toString(false,false);
	}
}
