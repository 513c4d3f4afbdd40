/*
 * Indexes intervals in a centered interval tree. insert only gathers intervals and their distinct
 * endpoints. buildTree then picks the median endpoint, keeps the intervals containing it in the
 * node, and hands the intervals wholly below or above it to fresh child trees built the same way.
 * Queries walk down from the root, using each node's sorted lists to skip subtrees and stop scans
 * early. merge copies the shape with one spanning interval per node, while reduce folds node spans
 * together bottom-up into a new tree; nothing is visible to size or query before buildTree.
 */
package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class ITreeImpl<T extends Comparable<T>> implements ITree<T> {
	
	/**
	 * buildTree sorts each node's L with LComparator and R with RComparator; getLeftmost,
	 * getRightmost and the early-stopping scans in recursiveQuery rely on that order.
	 */
	public final IntervalComparator<T> LComparator = new IntervalComparator<>(IntervalComparator.METHOD.START_POINT);
	public final IntervalComparator<T> RComparator = new IntervalComparator<>(IntervalComparator.METHOD.END_POINT);

	/**
	 * Holds the distinct endpoints waiting for the next build. The TreeSet drops duplicates, so
	 * the median is chosen among distinct values; buildTree empties it.
	 */
	protected Set<T> endpoints;
	protected Collection<Interval<T>> intervals;
	protected Node<T> root;
	protected boolean dirty = false;
	
	
	public ITreeImpl() {
		super();
		endpoints = new TreeSet<>();
		intervals = new ArrayList<>(1);
	}

	public ITreeImpl(Node<T> root) {
		this();
		this.root = root;
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#createNode(T)
	 */
	@Override
	public Node<T> createNode(T median) {
		return new ITNode<T>(median);
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#createITree(at.ac.garlario.cs.mis.lds.index.itree.Node)
	 */
	@Override
	public ITree<T> createITree(Node<T> root) {
		return new ITreeImpl<T>(root);
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#createInterval(T, T, java.util.HashMap)
	 */
	@Override
	public Interval<T> createInterval(T min, T max, HashMap<String,Object> annotations) {
		return new IntervalImpl<T>(min, max, annotations);
	}
	
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#insert(at.ac.garlario.cs.mis.lds.index.itree.Interval)
	 */
	@Override
	public boolean insert(Interval<T> interval) {
		if (interval == null) return false;
		intervals.add(interval);
		endpoints.add(interval.getMin());
		endpoints.add(interval.getMax());
		dirty = true;
		return true;
	}
		
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#insert(T, T, java.util.HashMap)
	 */
	@Override
	public boolean insert(T min, T max, HashMap<String,Object> annotations) {
		if (min == null) return false;
		if (max == null) return false;
		return insert(createInterval(min, max, annotations));
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#insert(java.util.Collection)
	 */
	@Override
	public boolean insert(Collection<Interval<T>> intervals) {
		// Every interval is still tried after a failure, so one null element makes the result
		// false while the others are still added.
		boolean ok = true;
		for(Interval<T> i : intervals) {
			ok &= insert(i);
		}
		
		return ok;
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#getEndpoints()
	 */
	@Override
	public Set<T> getEndpoints() {
		return endpoints;
	}

	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#size()
	 */
	@Override
	public int size() {
		// Counts the L entries of all nodes, so intervals inserted but not yet built are left out,
		// and the result is 0 before the first build.
		if (root != null) {
			return root.size(true);
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#nodeSize()
	 */
	@Override
	public int nodeSize() {
		// ITNode.height adds the values of both children, so this yields the number of nodes in
		// the tree.
		if (root != null) {
			return root.height();
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#height(at.ac.garlario.cs.mis.lds.index.itree.Node)
	 */
	@Override
	public int height(Node<T> node) {
		if (node == null) return 0;
		return Math.max(height(node.getLeft()), height(node.getRight())) + 1;
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#height()
	 */
	@Override
	public int height() {
		return height(root);
	}

	public IntervalComparator<T> getLComparator() {
		return LComparator;
	}

	public IntervalComparator<T> getRComparator() {
		return RComparator;
	}
	
	/**
	 * Appends matches to the shared results list and returns that same list. With main's data, the
	 * root has median 9 and holds B [8,10] and G [9,14]. The point [14,14] is neither above G's
	 * end 14 nor below B's start 8, so Case 3 scans R. Case 4 is skipped because 14 > 9, and Case
	 * 5 goes right.
	 */
	private List<Interval<T>> recursiveQuery(Node<T> node, Interval<T> q, List<Interval<T>> results, QueryStatistics stats) {
		if (node == null) {
			return results; 
		}
		if (stats != null) {
			stats.incNodesVisited();
		}
		Iterator<Interval<T>> it;

		if (node.getRightmost() != null) {
			// Case 0
			if (q.getMin().compareTo(node.getRightmost().getMax()) > 0) {
				// Every interval here ends at or before the rightmost end, and left-subtree
				// intervals end below the median, which is at most that end, so only the right
				// subtree can match.
				recursiveQuery(node.getRight(), q, results, stats);
				return results;
			}
			// Case 1
			if(q.getMax().compareTo(node.getLeftmost().getMin()) < 0) {
				// Mirror case: node intervals start at or after the leftmost start, and
				// right-subtree intervals start above the median, so only the left subtree can
				// match.
				recursiveQuery(node.getLeft(), q, results, stats);
				return results;

			}
			// Case 2
			if (q.getMax().compareTo(node.getMedian()) < 0) {
				// The query lies wholly below the median, so L is scanned in start order. Matches
				// are taken as one contiguous run, and the scan stops at the first miss after the
				// first match.
				it = node.getL().iterator();
				boolean didmatch = false;
				while(it.hasNext()) {
					Interval<T> cmp = it.next();
					if (!didmatch) {
						if (cmp.overlaps(q)){
							results.add(cmp);
							didmatch = true;
						}
					} else {
						if (cmp.overlaps(q)) {
							results.add(cmp);
						} else {
							break;
						}
					}
				}
			} else { // Case 3
				// Otherwise R is scanned in end order with the same run-then-stop rule.
				it = node.getR().iterator();
				boolean didmatch = false;
				while(it.hasNext()) {
					Interval<T> cmp = it.next();
					if (!didmatch) {
						if (cmp.overlaps(q)){
							results.add(cmp);
							didmatch = true;
						}
					} else {
						if (cmp.overlaps(q)) {
							results.add(cmp);
						} else {
							break;
						}
					}
				}
			}
		}
		// Case 4
		if (q.getMin().compareTo(node.getMedian()) <= 0) {
			// These also run after a scan. A query containing the median, such as [9,9] at median
			// 9, descends into both children.
			recursiveQuery(node.getLeft(), q, results, stats);
		}
		// Case 5
		if (q.getMax().compareTo(node.getMedian()) >= 0) {
			recursiveQuery(node.getRight(), q, results, stats);
		}

		return results;
	}

	public List<Interval<T>> query(T q) {
		return query(q,null,null);
	}
	
	public List<Interval<T>> query(Interval<T> q) {
		return query(q,null,null);
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#query(T, at.ac.garlario.cs.mis.lds.index.itree.IntervalComparator, at.ac.garlario.cs.mis.lds.index.itree.QueryStatistics)
	 */
	@Override
	public List<Interval<T>> query(T q, IntervalComparator<T> sorter, QueryStatistics stats) {
		return query(createInterval(q,q,null), sorter, stats);
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#query(at.ac.garlario.cs.mis.lds.index.itree.Interval, at.ac.garlario.cs.mis.lds.index.itree.IntervalComparator, at.ac.garlario.cs.mis.lds.index.itree.QueryStatistics)
	 */
	@Override
	public List<Interval<T>> query(Interval<T> q, IntervalComparator<T> sorter, QueryStatistics stats) {
		List<Interval<T>> results = new ArrayList<Interval<T>>();
		if (stats != null) {
			stats.setStartTime(System.currentTimeMillis());
		}
		// The end time is taken before sorting, so the recorded time covers only the tree walk.
		List<Interval<T>> res = recursiveQuery(root, q, results, stats);
		if (stats != null) {
			stats.setEndTime(System.currentTimeMillis());
		}	
		if (sorter != null) {
			Collections.sort(res, sorter);
		}
		return res;
	}

	/**
	 * Copies the tree shape with fresh nodes, each holding one interval from its leftmost start to
	 * its rightmost end. Every node needs an interval; nodes from buildTree always have one,
	 * because the median is an endpoint of an interval that then stays in that node.
	 */
	private Node<T> getMergedNode(Node<T> node) {
		if (node == null) {
			return null;
		}
		 Node<T> cloned = node.getMergedNode();
		 Node<T> leftCloned = null;
		 if (node.getLeft() != null) {
			 leftCloned = getMergedNode(node.getLeft());
		 }
		 Node<T> rightCloned = null;
		 if (node.getRight() != null) {
			 rightCloned = getMergedNode(node.getRight());
		 }
		 cloned.setLeft(leftCloned);
		 cloned.setRight(rightCloned);
		return cloned;
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#merge()
	 */
	@Override
	public ITree<T> merge() {
		return createITree(getMergedNode(root));
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#buildTree(at.ac.garlario.cs.mis.lds.index.itree.TreeStatistics)
	 */
	@Override
	public void buildTree(TreeStatistics stats) {
		// The clock starts only if the caller has not already started it, so reduce keeps its own
		// earlier start time.
		if (stats != null && stats.getStartTime() == 0) {
			stats.setStartTime(System.currentTimeMillis());
		}
		buildTree(true, stats);
		if (stats != null) {
			stats.setEndTime(System.currentTimeMillis());
		}
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#buildTree()
	 */
	@Override
	public void buildTree() {
		buildTree(null);
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#buildTree(boolean, at.ac.garlario.cs.mis.lds.index.itree.TreeStatistics)
	 */
	@Override
	public void buildTree(boolean keepIntervals, TreeStatistics stats) {
		// Reads only the endpoints inserted since the last build, because they are cleared below.
		// With none left it returns early and keeps the old root.
		dirty = false;
		
		// find median of remaining endpoints
		List<T> sep = new ArrayList<>();
		sep.addAll(endpoints);
		Collections.sort(sep);
		if (sep.size() < 1) return;
		T median;
		if (sep.size() == 1) {
			median = endpoints.iterator().next();
		} else {
			// Takes the upper middle of the sorted distinct endpoints: main's fifteen endpoints
			// 1,2,3,4,5,6,8,9,10,11,14,15,16,17,19 give index 7, which is the value 9.
			median = sep.get(sep.size()/2);
		}
		this.root = createNode(median);
		// Each side collects its intervals in a fresh tree of the same kind, and only that tree's
		// root is kept as the child.
		ITree<T> left = createITree(null);
		ITree<T> right = createITree(null);
		
		// Build L and R and the children
		for(Interval<T> i : intervals) {
			// interval is completely left of the median
			if (i.getMax().compareTo(median) < 0) {
				left.insert(i);
				// interval is completely right of the median
			} else if (i.getMin().compareTo(median) > 0) {
				right.insert(i);		
				// interval is overlapping the median
			} else {
				// Intervals that reach the median, endpoints included, stay here. With median 9, B
				// [8,10] and G [9,14] stay, while A [2,6] goes left and C [11,14] goes right.
				root.getL().add(i);
				root.getR().add(i);
			}
		}
		
		// sort all entries in L by start point and R by end point
		Collections.sort(root.getL(), LComparator);
		Collections.sort(root.getR(), RComparator);
		endpoints.clear();
		// Child trees drop their interval lists once built, while the top-level build passes true
		// and keeps its list for iterator.
		if (!keepIntervals) {
			intervals.clear();
		}
		
		if (stats != null) {
			stats.setNodeCount(stats.getNodeCount()+1);
			stats.addNodeLoad(root.getL().size());
		}
			
		// A side has endpoints only if an interval was inserted into it, so an empty side leaves
		// its child null.
		if (left.getEndpoints().size() > 0) {
			left.buildTree(false, stats);
			root.setLeft(left.getRoot());
		}
		if (right.getEndpoints().size() > 0) {
			right.buildTree(false, stats);
			root.setRight(right.getRoot());
		}

	}

	/**
	 * Walks the top-level interval list, which also holds intervals inserted since the last build.
	 * A tree created around an existing root, as merge returns, iterates nothing.
	 */
	@Override
	public Iterator<Interval<T>> iterator() {
		return intervals.iterator();
	}
	
	/**
	 * Works post-order, comparing each node's span with the intervals its children return. A
	 * returned interval that overlaps the span is folded into it. One that misses the span moves
	 * up if it overlaps the parent's span; otherwise it goes into the shared ints. The node's
	 * final span goes last in the returned list. In main's tree, the node with median 4 folds E
	 * [1,3] into its [2,6] span, giving 1 to 6. Node 16 passes C [11,14] up and puts H [17,19] in
	 * ints. The root absorbs C and sends [1,6] and [15,16] to ints.
	 */
	protected Collection<Interval<T>> getReducedIntervals(Node<T> current, Node<T> parent, Collection<Interval<T>> ints) throws IncompatibleIntervalsException {
		Collection<Interval<T>> ret = new ArrayList<>();
		if (current == null) return ret;
		
		// Needs a non-empty node. Annotations come only from the two end intervals, and combining
		// them may throw if they are incompatible.
		Interval<T> currentI = createInterval(current.getLeftmost().getMin(), current.getRightmost().getMax(),current.getLeftmost().reduceAnnotations(current.getLeftmost().getAnnotations(), current.getRightmost().getAnnotations()));
		// interval that represents the parent. If this is null, the current is the root
		Interval<T> parentI = null;
		// Built from the parent's stored intervals, not from the span the parent will reach after
		// reducing its own children.
		if (parent != null) parentI = createInterval(parent.getLeftmost().getMin(), parent.getRightmost().getMax(),parent.getLeftmost().reduceAnnotations(parent.getLeftmost().getAnnotations(), parent.getRightmost().getAnnotations()));

		/* Do leftchild, then considering the rightchild. 
		 * if reduction was ok, reduce the current interval
		 * else, decide if the node from the left should go up or stay down. this depends on the emptiness of the parent.
		 */
		Collection<Interval<T>> left = getReducedIntervals(current.getLeft(), current, ints);
		Collection<Interval<T>> right = getReducedIntervals(current.getRight(), current, ints);
		
		for(Interval<T> i : left) {
			if (i.overlaps(currentI)) {
				currentI = currentI.reduce(i);
			} else {
				if (parent != null) {
					if (!i.overlaps(parentI)) {
						// does not overlap parent, so stay in this node
						ints.add(i);
					} else {
						ret.add(i);
					}
				} else {
					ints.add(i);
				}
			}
		}
		
		for(Interval<T> i : right) {
			if (i.overlaps(currentI)) {
				currentI = currentI.reduce(i);
			} else {
				if (parent != null) {
					if (!i.overlaps(parentI)) {
						// does not overlap parent, so stay in this node
						ints.add(i);
					} else {
						ret.add(i);
					}
				} else {
					ints.add(i);
				}
			}
		}
		// the current (possibly reduced) interval is returned for the parent node
		ret.add(currentI);
		
		return ret;
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#reduce(at.ac.garlario.cs.mis.lds.index.itree.TreeStatistics)
	 */
	@Override
	public ITree<T> reduce(TreeStatistics stats) throws IncompatibleIntervalsException {
		if (stats != null && stats.getStartTime() == 0) {
			stats.setStartTime(System.currentTimeMillis());
		}
		Collection<Interval<T>> ints = new ArrayList<Interval<T>>();
		
		// ints is filled during the call and then receives the root's returned list; all of these
		// go into a new tree that is built from scratch.
		ints.addAll(getReducedIntervals(root, null, ints));
		
		ITree<T> ret = createITree(null);
		ret.insert(ints);
		ret.buildTree(stats);
		
		if (stats != null) {
			stats.setEndTime(System.currentTimeMillis());
		}
		return ret;		
	}
	
	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#reduce()
	 */
	@Override
	public ITree<T> reduce() throws IncompatibleIntervalsException {
		return reduce(null);
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#getRoot()
	 */
	@Override
	public Node<T> getRoot() {
		return root;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	/* (non-Javadoc)
	 * @see at.ac.garlario.cs.mis.lds.index.itree.ITree#toString(boolean, boolean)
	 */
	@Override
	public String toString(boolean recursive, boolean verbose) {
		StringBuilder ret = new StringBuilder();
		ret.append("Tree with height "+height()+" and "+size()+" intervals stored in " + nodeSize()+ " nodes: ");
		if (getRoot() != null) {
			ret.append(getRoot().toString(recursive,verbose));
		}
		return ret.toString();
	}

	@Override
	public String toString() {
		return toString(false,false);
	}



	/**
	 * Demo: indexes eight named intervals drawn on the printed ruler, then prints the tree, its
	 * reduced form and a point query at 14 with statistics.
	 */
	public static void main(String[] arg) throws IncompatibleIntervalsException {
		ITree<Float> it = new ITreeImpl<Float>();
		System.out.println("0  1  2  3  4  5  6  7  8  9 10 11 12 13 14 15 16 17 18 19 20");
		System.out.println("      |----A------|     |--B--|  |---C----| |-D-|");
		System.out.println("   |--E--|  |F-|           |------G-------|        |-H--|");
		it.insert(it.createInterval(2f, 6f, null).setAnnotation("name", "A"));
		it.insert(it.createInterval(8f, 10f, null).setAnnotation("name", "B"));
		it.insert(it.createInterval(11f, 14f, null).setAnnotation("name", "C"));
		it.insert(it.createInterval(15f,16f, null).setAnnotation("name", "D"));
		it.insert(it.createInterval(1f, 3f, null).setAnnotation("name", "E"));
		it.insert(it.createInterval(4f, 5f, null).setAnnotation("name", "F"));
		it.insert(it.createInterval(9f, 14f, null).setAnnotation("name", "G"));
		it.insert(it.createInterval(17f,19f, null).setAnnotation("name", "H"));
		it.buildTree();
		System.out.println("----- Original");
		System.out.println(it.toString(true,true));
		System.out.println("----- reduced ");
		System.out.println(it.reduce().toString(true,true));
		System.out.println("----- Original");
		System.out.println(it.toString(true,true));

		QueryStatistics stats = new QueryStatistics();
		Interval<Float> q = new IntervalImpl<Float>(14f, 14f);
		System.out.println("Query "+q);
		System.out.println(it.query(q,null,stats));

	}
}
