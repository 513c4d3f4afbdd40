/*
 * Runs the Collector program in a child process against a local Fuseki SPARQL server and checks
 * what it prints and the interval file it writes. Fuseki is started once for the class on a free
 * port and is stopped after all tests. Each test copies the shipped config.rdf into a per-test
 * scratch folder and rewrites its endpoint and limit before the run. The three tests cover a full
 * run, a run whose limit cuts paging short, and a run against a port where nothing listens.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.collector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.MainRunner;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Collector.main against the SPARQL endpoint stand-in, Apache Jena Fuseki, loaded with the sample
 * data in stubs/fuseki.
 */
public class CollectorTest {
	/**
	 * Lines the collector must write: start date, end date and resource URI, separated by single
	 * spaces.
	 */
	private static final List<String> EXPECTED = Arrays.asList(
			"1643-01-04 1727-03-31 http://dbpedia.org/resource/Isaac_Newton",
			"1867-11-07 1934-07-04 http://dbpedia.org/resource/Marie_Curie",
			"1879-03-14 1955-04-18 http://dbpedia.org/resource/Albert_Einstein",
			"1934-11-09 1996-12-20 http://dbpedia.org/resource/Carl_Sagan",
			"1942-01-08 2018-03-14 http://dbpedia.org/resource/Stephen_Hawking");
	/**
	 * The sixth resource is held without its dates because the tests accept either of two adjacent
	 * end dates for it.
	 */
	private static final String GALILEO = " http://dbpedia.org/resource/Galileo_Galilei";

	/**
	 * One folder for the whole class: it serves as Fuseki's working directory, its FUSEKI_BASE and
	 * the home of its log.
	 */
	@ClassRule
	public static TemporaryFolder fusekiBase = new TemporaryFolder();
	private static Process fuseki;
	private static int port;

	@Rule
	public TemporaryFolder scratch = new TemporaryFolder();

	/**
	 * Binding to port 0 lets the OS pick an unused port. The socket is closed at once so that
	 * another process can bind that number.
	 */
	private static int freePort() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	@BeforeClass
	public static void startFuseki() throws Exception {
		port = freePort();
		File log = new File(fusekiBase.getRoot(), "fuseki.log");
		// Starts Fuseki with the JVM running the tests, bound to localhost, serving the sample
		// Turtle file as the dataset at /sparql.
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-jar",
				new File("target/fuseki/fuseki-server.jar").getAbsolutePath(), "--localhost", "--port=" + port,
				"--file=" + new File("stubs/fuseki/dbpedia-sample.ttl").getAbsolutePath(), "/sparql");
		pb.environment().put("FUSEKI_BASE", fusekiBase.getRoot().getAbsolutePath());
		// Output and errors go to the log so that a failed start can show them.
		pb.directory(fusekiBase.getRoot()).redirectErrorStream(true).redirectOutput(log);
		fuseki = pb.start();
		// Polls up to 120 times at 500 ms, so startup has about a minute; a 200 answer to a query
		// means the server is ready.
		for (int i = 0; i < 120; i++) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/sparql?query=ASK%7B%7D").openConnection();
				if (c.getResponseCode() == 200) return;
			} catch (java.io.IOException notYet) {
				// not listening yet
			}
			// Fails at once with the log text if the server process has already exited, rather
			// than waiting out the loop.
			assertTrue(new String(Files.readAllBytes(log.toPath())), fuseki.isAlive());
			Thread.sleep(500);
		}
		throw new AssertionError("Fuseki did not answer: " + new String(Files.readAllBytes(log.toPath())));
	}

	@AfterClass
	public static void stopFuseki() throws Exception {
		// Waits for the process to end so that no server outlives the test class.
		fuseki.destroy();
		fuseki.waitFor();
	}

	/**
	 * Runs Collector.main in a scratch folder whose config.rdf, as VConfig writes it, names the
	 * given endpoint and limit; returns what it printed, then the lines it wrote.
	 */
	private String[] collect(String endpoint, int limit) throws Exception {
		File resources = new File(scratch.getRoot(), "src/main/resources");
		resources.mkdirs();
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.rdf")), StandardCharsets.UTF_8);
		// The endpoint and limit are replaced as plain text; for example, a limit of 5 turns
		// ">5000<" into ">5<".
		config = config.replace("http://dbpedia.org/sparql", endpoint).replace(">5000<", ">" + limit + "<");
		Files.write(new File(resources, "config.rdf").toPath(), config.getBytes(StandardCharsets.UTF_8));
		String printed = MainRunner.inChild(scratch.getRoot(), Collector.class);
		File written = new File(resources, "test-historic-dbpedia-intervals.txt");
		// A missing output file counts as empty text, which the unreachable-endpoint test relies
		// on.
		String lines = written.exists() ? new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8) : "";
		return new String[] { printed, lines };
	}

	@Test
	public void collectsPersonsOfBothTypesWithDatesTypedXsdDate() throws Exception {
		String[] run = collect("http://localhost:" + port + "/sparql", 5000);
		assertTrue(run[0], run[0].contains("6 valid resources retrieved."));
		// The output file separates lines with CRLF.
		Set<String> lines = new HashSet<String>(Arrays.asList(run[1].split("\r\n")));
		assertTrue(run[1], lines.containsAll(EXPECTED));
		assertTrue(run[1], lines.contains("1564-02-15 1642-01-08" + GALILEO) || lines.contains("1564-02-15 1642-01-09" + GALILEO));
		// Exactly six lines: the five expected ones plus the sixth resource, with no extra lines.
		assertEquals(run[1], 6, run[1].split("\r\n").length);
	}

	@Test
	public void aLimitBelowTheMatchesStopsAfterItsLastPage() throws Exception {
		String[] run = collect("http://localhost:" + port + "/sparql", 5);
		// With limit 5 the first page asks for 5 rows, and the next query's LIMIT drops to 0, so
		// paging stops there.
		assertTrue(run[0], run[0].contains("OFFSET 0 LIMIT 5") && run[0].contains("OFFSET 5 LIMIT 0"));
		List<String> lines = Arrays.asList(run[1].split("\r\n"));
		assertEquals(run[1], lines.size(), new HashSet<String>(lines).size());
		// Four or five distinct lines, each either an expected line or the sixth resource.
		assertTrue(run[1], lines.size() == 4 || lines.size() == 5);
		for (String line : lines) {
			assertTrue(line, EXPECTED.contains(line) || line.endsWith(GALILEO));
		}
	}

	@Test
	public void anEndpointThatDoesNotAnswerIsReportedAndNothingWritten() throws Exception {
		// A port just released by freePort has no listener, so the connection fails.
		String[] run = collect("http://localhost:" + freePort() + "/sparql", 5000);
		assertTrue(run[0], run[0].contains("Error: "));
		assertEquals("", run[1]);
	}
}
