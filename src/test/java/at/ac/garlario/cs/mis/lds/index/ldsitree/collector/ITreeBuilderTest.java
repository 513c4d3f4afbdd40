/*
 * Checks ITreeBuilder, which turns lines of "start end uri" into a date interval tree. The tests
 * run main in a child process with a scratch working directory, either on its default input and
 * output paths or on paths given as arguments. They then read back the N3 it writes and check the
 * tree's size and height. Another test calls buildDateTree directly to show how bad lines are
 * handled.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.MainRunner;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSITree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VIntervalTree;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ITreeBuilderTest {

	@Rule
	public TemporaryFolder scratch = new TemporaryFolder();

	@Test
	public void mainWritesTheShippedDataAsRdf() throws Exception {
		File resources = new File(scratch.getRoot(), "src/main/resources");
		resources.mkdirs();
		// main reads its default input relative to the working directory, so the shipped data is
		// copied under the scratch root.
		Files.copy(Paths.get("src/main/resources/historic-dbpedia-intervals.txt"),
				new File(resources, "historic-dbpedia-intervals.txt").toPath());
		String output = MainRunner.inChild(scratch.getRoot(), ITreeBuilder.class);
		assertTrue(output, output.contains("Finished."));

		OntModel mod = LDSThing.createOntModel(null);
		mod.read(new FileInputStream(new File(resources, "historic-dbpedia-intervals.rdf")), null, "N3");
		VIntervalTree tree = LDSThing.getContainedThing(mod, VIntervalTree.class);
		// The tree vocabulary returns size and height as strings: the shipped data gives 17
		// intervals and height 4.
		assertEquals("17", tree.getSize());
		assertEquals("4", tree.getHeight());
		assertTrue(tree.getRoot().getUri().startsWith("http://localhost:8081/lds/resource/urn:uuid:"));
	}

	@Test
	public void mainReadsAndWritesThePathsItIsGiven() throws Exception {
		Files.write(scratch.newFile("in.txt").toPath(), Arrays.asList("0046-01-01 0120-01-01 http://dbpedia.org/resource/Plutarch"));
		String output = MainRunner.inChild(scratch.getRoot(), ITreeBuilder.class, "in.txt", "out.rdf");
		assertTrue(output, output.contains("Finished."));
		OntModel mod = LDSThing.createOntModel(null);
		mod.read(new FileInputStream(new File(scratch.getRoot(), "out.rdf")), null, "N3");
		assertEquals("1", LDSThing.getContainedThing(mod, VIntervalTree.class).getSize());
		// Given only an input path, main prints its usage text.
		assertTrue(MainRunner.inChild(scratch.getRoot(), ITreeBuilder.class, "in.txt").contains("Usage"));
	}

	@Test
	public void malformedLinesAreReportedAndSkipped() throws Exception {
		File data = scratch.newFile("data.txt");
		Files.write(data.toPath(), Arrays.asList(
				"0046-01-01 0120-01-01 http://dbpedia.org/resource/Plutarch",
				"0053-09-18 http://dbpedia.org/resource/Trajan",
				"0056-xx-01 0120-01-01 http://dbpedia.org/resource/Tacitus",
				"0076-01-24 0138-07-10 http://dbpedia.org/resource/Hadrian"));
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldErr = System.err;
		// Stderr is captured to check the reports, and restored in finally so later tests print
		// normally.
		System.setErr(new PrintStream(err, true));
		LDSITree<Date> tree;
		try {
			tree = new ITreeBuilder().buildDateTree("http://example.org/", data);
		} finally {
			System.setErr(oldErr);
		}
		assertTrue(err.toString(), err.toString().contains("invalid line 2"));
		assertTrue(err.toString(), err.toString().contains("Unparseable line 3"));
		assertEquals(2, tree.size());
		// 0100-01-01 lies in both kept intervals, 0046–0120 and 0076–0138, so the query returns 2.
		assertEquals(2, tree.query(ITreeBuilder.sdf.parse("0100-01-01")).size());
	}
}
