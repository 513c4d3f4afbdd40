/*
 * Checks LDSITree's RDF form. The demo mains' output is read back as N3, and a built 40-interval
 * tree is rendered through SimpleConversionContext to test how sort, lim, off and sub choose which
 * interval chains and nodes appear. nodesDownTo is shared with LDSHttpServerTest to count the
 * nodes that a depth limit should expose.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.MainRunner;
import at.ac.garlario.cs.mis.lds.index.itree.Node;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSCoreVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.SimpleConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VIntervalTree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VNode;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class LDSITreeTest {

	private static OntModel readN3(String n3) {
		OntModel mod = LDSThing.createOntModel(null);
		mod.read(new StringReader(n3), null, "N3");
		return mod;
	}

	@Test
	public void mainPrintsTheFloatTreeAndWritesItsRdf() throws Exception {
		String[] printed = MainRunner.printed(LDSITree.class);
		assertTrue(printed[0], printed[0].contains("LDSITree with height 3 and 8 intervals stored in 5 nodes"));
		assertTrue(printed[0], printed[0].contains("<2.0,6.0>"));
		assertFalse(printed[0], printed[0].contains("1970"));

		// Standard error carries the demo's RDF, which is read back as N3.
		VIntervalTree tree = LDSThing.getContainedThing(readN3(printed[1]), VIntervalTree.class);
		assertEquals("8", tree.getSize());
		assertEquals("3", tree.getHeight());
		assertTrue(tree.getRoot().getUri().startsWith("urn:uuid:"));
	}

	@Test
	public void vNodeMainPrintsTheDemoNodeWithItsChains() throws Exception {
		OntModel mod = readN3(MainRunner.printed(VNode.class)[0]);
		VNode node = (VNode) LDSThing.getContainedThing(mod, "http://example.org/#vn1");
		assertEquals("http://example2.org#vn2", node.getLeft().getUri());
		assertEquals("156", node.getRight().getMedian());
		assertEquals("[[VInterval 2,6], [VInterval 8,10], [VInterval 11,14], [VInterval 15,16]]", node.getLIntervals().toString());
		assertEquals("[[VInterval 15,16], [VInterval 8,10], [VInterval 2,6], [VInterval 11,14]]", node.getRIntervals().toString());
	}

	private static LDSITree<Integer> tree() {
		LDSITree<Integer> tree = new LDSITree<Integer>("http://example.org/");
		for (int i = 0; i < 40; i++) {
			// Starts fall every 5 from 0 to 195; every fourth interval is 60 wide and the rest are
			// 3 wide, so long spans overlap several others.
			tree.insert(i * 5, i * 5 + (i % 4 == 0 ? 60 : 3), null);
		}
		tree.buildTree();
		return tree;
	}

	@Test
	public void sortSelectsTheIntervalChains() {
		LDSNode<Integer> root = (LDSNode<Integer>) tree().getRoot();
		assertTrue(root.getL().size() > 2);
		// L serves only the L chain, R only the R chain and B both; with lim=all each served chain
		// must hold all of the root's intervals.
		for (String sort : new String[] { "L", "R", "B" }) {
			OntModel mod = root.toRdf(null, new SimpleConversionContext(null, "all", sort, null, null, null));
			VNode node = LDSThing.getContainedThing(mod, VNode.class);
			assertEquals(sort, !sort.equals("R"), node.getLFirst() != null);
			assertEquals(sort, !sort.equals("L"), node.getRFirst() != null);
			if (!sort.equals("L")) {
				assertEquals(root.getR().size(), node.getRIntervals().size());
				// The served R chain must start with the interval that getRightmost returns.
				assertEquals(root.getRightmost().getMax().toString(), node.getRIntervals().get(0).getMax());
			}
			if (!sort.equals("R")) {
				List<VInterval> l = node.getLIntervals();
				assertEquals(root.getL().size(), l.size());
				// The last L element served must match the last of the root's L list.
				assertEquals(root.getL().get(l.size() - 1).getMax().toString(), l.get(l.size() - 1).getMax());
			}
		}
		// With no lim given, no L chain head is served at all.
		VNode unpaged = LDSThing.getContainedThing(root.toRdf(null, SimpleConversionContext.EMPTY_CTX), VNode.class);
		assertNull(unpaged.getLFirst());
	}

	@Test
	public void limAndOffPageBothChainsAndAnEmptyNodeGivesNone() {
		LDSNode<Integer> root = (LDSNode<Integer>) tree().getRoot();
		// off=1 and lim=2 with both chains give two intervals each, the L page starting at the
		// root's second interval.
		VNode page = LDSThing.getContainedThing(root.toRdf(null, new SimpleConversionContext("1", "2", "B", null, null, null)), VNode.class);
		assertEquals(2, page.getLIntervals().size());
		assertEquals(root.getL().get(1).getMin().toString(), page.getLIntervals().get(0).getMin());
		assertEquals(2, page.getRIntervals().size());

		// A node with median 7 and no intervals gives no chain head, even with lim=1.
		VNode empty = new LDSNode<Integer>(7, "http://example.org/").toVnode(LDSThing.createOntModel(null), new SimpleConversionContext(null, "1", "B", null, null, null));
		assertNull(empty.getLFirst());
	}

	@Test
	public void datesAreReadAsUtcAndLocalNamesGoBelowTheDefaultNamespace() throws Exception {
		// The expected millisecond value holds only if the trailing Z is read as UTC rather than
		// the JVM's zone.
		assertEquals(1290726000000L, LDSThing.sdf.parse("2010-11-25T23:00:00Z").getTime());
		// A bare local name is expanded under the model's default namespace.
		assertEquals("http://cs.garlario.ac.at/mis/lds/results", LDSThing.autoPrefixUri(LDSThing.createOntModel(null), "results"));
	}

	/**
	 * Counts the nodes from the given one down to depth levels below it. Depth 0 counts just the
	 * node, and null or a negative depth counts nothing, e.g. a full tree gives 1 + 2 + 4 = 7 for
	 * depth 2.
	 */
	static <T> int nodesDownTo(Node<T> node, int depth) {
		if (node == null || depth < 0) return 0;
		return 1 + nodesDownTo(node.getLeft(), depth - 1) + nodesDownTo(node.getRight(), depth - 1);
	}

	@Test
	public void subExpandsTheSameDepthOnBothSidesAndLeavesTheContext() {
		LDSITree<Integer> tree = tree();
		// A height above 3 means sub=2 cuts the tree, so the count below proves the depth limit.
		assertTrue(tree.height() > 3);
		SimpleConversionContext ctx = new SimpleConversionContext(null, null, "B", "2", null, null);
		OntModel mod = tree.toRdf(null, ctx);

		List<String> medians = new ArrayList<String>();
		for (VNode node : LDSThing.listContainedThings(mod, VNode.class)) {
			assertNotNull(node.getMedian());
			medians.add(node.getMedian());
		}
		assertEquals(medians.toString(), nodesDownTo(tree.getRoot(), 2), medians.size());
		// Expanding must not consume the caller's context: sub still reads 2.
		assertEquals(Integer.valueOf(2), ctx.getIntParam("sub"));
		// Exactly one subject has a root property, so only the tree resource links the root.
		assertEquals(1, mod.listSubjectsWithProperty(LDSCoreVocab.root).toList().size());
	}
}
