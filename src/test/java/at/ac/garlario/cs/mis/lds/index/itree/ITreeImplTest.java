/*
 * Checks ITreeImpl against a linear scan. A seeded set of 80 random intervals is built into a
 * tree, and queries around every node's median must return what a plain overlap test over the
 * inserted list returns. Other tests pin the demo mains' output, null handling and deferred
 * builds, sorted results with visit counts, and that reduce and merge leave the source tree
 * unchanged.
 */
package at.ac.garlario.cs.mis.lds.index.itree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.MainRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class ITreeImplTest {

	@Test
	public void mainFindsCAndGAtTheQueryPoint14() throws Exception {
		// The last printed line is the query result, and the fifth line (index 4) must describe
		// the built tree, so reordering the demo's output breaks this test.
		String[] lines = MainRunner.printed(ITreeImpl.class)[0].trim().split("\n");
		String result = lines[lines.length - 1];
		assertEquals("[[9.0, 14.0, {name=G}], [11.0, 14.0, {name=C}]]", result);
		assertTrue(lines[4].startsWith("Tree with height 3 and 8 intervals stored in 6 nodes"));
	}

	@Test
	public void intervalAndComparatorMainsPrintWhatTheyDescribe() throws Exception {
		assertEquals(Arrays.asList("true", "false", "false", "[1, 5, {}]", "null", "true", "true",
				"Subtracting [325546, 328581, {name=B}] from [325536, 325635, {name=q}]",
				">[325536, 325546, {name=q}]"),
				Arrays.asList(MainRunner.printed(IntervalImpl.class)[0].trim().split("\n")));
		// The second line holds the same six intervals ordered by end instead of by start: ends 8,
		// 12, 14, 15, 21, 22.
		assertEquals(Arrays.asList(
				"[[1, 8, {}], [2, 22, {}], [10, 12, {}], [11, 15, {}], [12, 14, {}], [20, 21, {}]]",
				"[[1, 8, {}], [10, 12, {}], [12, 14, {}], [11, 15, {}], [20, 21, {}], [2, 22, {}]]"),
				Arrays.asList(MainRunner.printed(IntervalComparator.class)[0].trim().split("\n")));
	}

	@Test
	public void anUnboundedSideEqualsOnlyAnUnboundedSideAndHasNoWidth() {
		Interval<Long> closed = new IntervalImpl<Long>(1L, 3L);
		assertFalse(new IntervalImpl<Long>(null, 3L).equals(closed));
		assertFalse(new IntervalImpl<Long>(1L, null).equals(closed));
		assertEquals(null, new IntervalImpl<Long>(1L, null).getWidth());
	}

	private static ITreeImpl<Integer> randomTree(List<Interval<Integer>> inserted) {
		ITreeImpl<Integer> tree = new ITreeImpl<Integer>();
		// A fixed seed gives the same intervals on every run. Starts lie in 0..99, every fourth
		// width lies in 0..59 and the others in 0..7, so short and long spans mix.
		Random random = new Random(11);
		for (int i = 0; i < 80; i++) {
			int a = random.nextInt(100);
			Interval<Integer> interval = tree.createInterval(a, a + random.nextInt(i % 4 == 0 ? 60 : 8), null);
			interval.setAnnotation("id", i);
			inserted.add(interval);
		}
		assertTrue(tree.insert(inserted));
		// Queries see only the intervals present at the last build.
		tree.buildTree();
		return tree;
	}

	/**
	 * Reference answer, sorted by string form so that the tree's result order does not matter.
	 */
	private static List<String> scan(List<Interval<Integer>> all, Interval<Integer> q) {
		List<String> ret = new ArrayList<String>();
		for (Interval<Integer> i : all) {
			if (i.overlaps(q)) ret.add(i.toString());
		}
		Collections.sort(ret);
		return ret;
	}

	private static List<String> sorted(List<Interval<Integer>> found) {
		List<String> ret = new ArrayList<String>();
		for (Interval<Integer> i : found) ret.add(i.toString());
		Collections.sort(ret);
		return ret;
	}

	private static void medians(Node<Integer> node, List<Integer> into) {
		if (node == null) return;
		into.add(node.getMedian());
		medians(node.getLeft(), into);
		medians(node.getRight(), into);
	}

	@Test
	public void queriesEqualAPlainScanBelowAcrossAndAboveEveryMedian() {
		List<Interval<Integer>> all = new ArrayList<Interval<Integer>>();
		ITreeImpl<Integer> tree = randomTree(all);
		assertEquals(80, tree.size());
		List<Integer> medians = new ArrayList<Integer>();
		medians(tree.getRoot(), medians);
		assertEquals(tree.nodeSize(), medians.size());
		assertTrue(tree.height() > 2 && tree.height() < tree.nodeSize());
		for (int m : medians) {
			// For a median m: a span left of m, one across it, one right of it and a single point,
			// e.g. m = 40 gives [34,39], [39,41], [41,46] and [43,43].
			for (int[] span : new int[][] { { m - 6, m - 1 }, { m - 1, m + 1 }, { m + 1, m + 6 }, { m + 3, m + 3 } }) {
				Interval<Integer> q = new IntervalImpl<Integer>(span[0], span[1]);
				assertEquals("span " + q, scan(all, q), sorted(tree.query(q)));
			}
			assertEquals("point " + m, scan(all, new IntervalImpl<Integer>(m, m)), sorted(tree.query(m)));
		}
	}

	@Test
	public void sorterOrdersTheResultAndStatisticsCountTheVisitedNodes() {
		ITreeImpl<Integer> tree = randomTree(new ArrayList<Interval<Integer>>());
		QueryStatistics stats = new QueryStatistics();
		List<Interval<Integer>> found = tree.query(new IntervalImpl<Integer>(30, 70), tree.getRComparator(), stats);
		assertTrue(found.size() > 10);
		for (int i = 1; i < found.size(); i++) {
			assertTrue(found.get(i - 1).getMax() <= found.get(i).getMax());
		}
		// The visit count is read back from the toString text.
		Matcher visited = Pattern.compile("nodes visited: (\\d+)").matcher(stats.toString());
		assertTrue(stats.toString(), visited.find());
		int nodes = Integer.parseInt(visited.group(1));
		assertTrue(nodes > 1 && nodes <= tree.nodeSize());
	}

	@Test
	public void insertRefusesNullAndNewIntervalsCountAfterTheNextBuild() {
		ITreeImpl<Integer> tree = new ITreeImpl<Integer>();
		assertFalse(tree.insert((Interval<Integer>) null));
		assertFalse(tree.insert(null, 3, null));
		// This returns false, yet its valid first interval is kept: after 5..9 is added and the
		// tree is built, the size is 2.
		assertFalse(tree.insert(Arrays.asList(new IntervalImpl<Integer>(1, 3), null)));
		assertTrue(tree.insert(5, 9, null));
		tree.buildTree();
		assertEquals(2, tree.size());
		assertTrue(tree.query(20).isEmpty());

		// Without a rebuild the new interval is neither found nor counted; after buildTree the
		// point 20 finds it and the size is 3.
		tree.insert(18, 22, null);
		assertTrue(tree.query(20).isEmpty());
		assertEquals(2, tree.size());
		tree.buildTree();
		assertEquals(1, tree.query(20).size());
		assertEquals(3, tree.size());
	}

	@Test
	public void reduceAndMergeReturnNewTreesAndLeaveTheOriginal() throws Exception {
		ITreeImpl<Integer> tree = randomTree(new ArrayList<Interval<Integer>>());
		// Snapshot compared after reduce and merge, to show that neither changed the source tree.
		String before = tree.toString(true, true);

		ITree<Integer> reduced = tree.reduce();
		assertNotSame(tree, reduced);
		assertTrue(reduced.size() < tree.size());
		ITree<Integer> merged = tree.merge();
		assertEquals(tree.nodeSize(), merged.nodeSize());
		assertEquals(tree.nodeSize(), merged.size());

		assertEquals(before, tree.toString(true, true));
		// every point covered before is still covered by the reduced intervals
		for (int p = 0; p < 170; p++) {
			// Ends reach at most 99 + 59 = 158, so points 0..169 cover every stored span and the
			// empty space past it.
			assertEquals("point " + p, tree.query(p).isEmpty(), reduced.query(p).isEmpty());
		}
	}
}
