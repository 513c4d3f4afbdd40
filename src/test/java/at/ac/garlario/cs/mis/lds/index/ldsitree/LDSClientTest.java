/*
 * Runs LDSClient over HTTP against the in-process server and compares its answers with the
 * server's own tree. Query results are compared by resource URI, the reduced tree by interval
 * strings, and main by its printed output.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.MainRunner;
import at.ac.garlario.cs.mis.lds.index.itree.Interval;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.Test;

/**
 * LDSClient against the server started in-process from the shipped configuration.
 */
public class LDSClientTest extends InProcessServer {
	private static final String TREE = "http://localhost:8081/lds/data/";
	private static final long DAY = 24L * 3600 * 1000;

	private static List<String> resources(List<? extends Interval<Date>> found, boolean local) {
		List<String> ret = new ArrayList<String>();
		for (Interval<Date> i : found) {
			// Server results are named by getResource and client results by getUri; the
			// comparisons below rely on both giving the same URIs.
			ret.add(local ? ((LDSInterval<Date>) i).getResource() : ((LDSInterval<Date>) i).getUri());
		}
		Collections.sort(ret);
		return ret;
	}

	private static void assertSameResults(LDSClient client, long min, long max) throws Exception {
		LDSInterval<Date> q = new LDSInterval<Date>(new Date(min), new Date(max), "");
		// The expected list comes straight from the server's tree, so any difference in the
		// client's answer shows as a mismatch.
		List<String> expected = resources(server.getItree().query(q), true);
		assertEquals("query " + q, expected, resources(client.query(TREE, q, null, null), false));
	}

	/**
	 * Spans below, across and above the median of every node: just below each stored start, across
	 * the median, and just above each stored end.
	 */
	@Test
	public void queryFindsWhatTheServersTreeFinds() throws Exception {
		LDSClient client = new LDSClient();
		for (LDSNode<Date> node : server.getItree().getUri2NodeMap().values()) {
			long median = node.getMedian().getTime();
			// One day on either side of the node's median.
			assertSameResults(client, median - DAY, median + DAY);
			for (Interval<Date> i : node.getL()) {
				// Spans that end exactly at a stored start, and on the next line ones that begin
				// at a stored end, probe the boundary on both sides.
				assertSameResults(client, i.getMin().getTime() - DAY, i.getMin().getTime());
				assertSameResults(client, i.getMax().getTime(), i.getMax().getTime() + DAY);
			}
		}
	}

	@Test
	public void mainAsksTheTreeItIsGiven() throws Exception {
		String printed = MainRunner.printed(LDSClient.class, TREE)[0];
		assertTrue(printed, printed.contains("found: http://dbpedia.org/resource/Galen"));
		assertTrue(printed, printed.contains("RESULTS"));
	}

	@Test
	public void reducedTreeHoldsTheReducedIntervals() throws Exception {
		LDSITree<Date> reduced = new LDSClient().getReducedItree(TREE);
		// The expected set is reduce applied to the server's tree; sorted string forms make the
		// comparison independent of iteration order.
		List<String> expected = spans(((LDSITree<Date>) server.getItree().reduce()).iterator());
		List<String> actual = spans(reduced.iterator());
		assertFalse(actual.isEmpty());
		assertEquals(expected, actual);
		assertEquals(expected.size(), reduced.size());
	}

	private static List<String> spans(Iterator<Interval<Date>> it) {
		List<String> ret = new ArrayList<String>();
		while (it.hasNext()) {
			ret.add(it.next().toString());
		}
		Collections.sort(ret);
		return ret;
	}
}
