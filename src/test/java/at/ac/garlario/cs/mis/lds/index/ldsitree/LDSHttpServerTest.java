/*
 * Drives the in-process server with an HTTP client and checks each endpoint: the entry page and
 * stylesheet, tree, node and interval data parsed back from N3 into vocabulary objects, and query
 * results against the server's own tree. It also checks media types under concurrent requests and
 * the 404, 400 and 406 statuses. The helper get returns the status, bare media type and body, and
 * n3 requires a 200 N3 answer before parsing.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.DCTermsVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VIntervalTree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VNode;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

/**
 * The server started in-process from the shipped configuration, asked over HTTP.
 */
public class LDSHttpServerTest extends InProcessServer {
	private static final String BASE = "http://localhost:8081";
	/**
	 * An Accept header as a browser sends it, with HTML preferred, so negotiation picks an HTML
	 * view.
	 */
	private static final String BROWSER = "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8";

	/**
	 * Returns status, media type and body.
	 */
	private static String[] get(String path, String accept) throws Exception {
		// A fresh client per request, closed in finally, so no connection state carries over
		// between calls or threads.
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpGet get = new HttpGet(BASE + path);
			if (accept != null) get.setHeader("Accept", accept);
			HttpResponse response = client.execute(get);
			// Parameters after ';' such as charset are cut off, so callers compare only the media
			// type; a response without a content type gives an empty string.
			String type = response.getEntity().getContentType() == null ? "" : response.getEntity().getContentType().getValue();
			return new String[] { "" + response.getStatusLine().getStatusCode(), type.split(";")[0], EntityUtils.toString(response.getEntity(), "UTF-8") };
		} finally {
			client.close();
		}
	}

	private static OntModel n3(String path) throws Exception {
		String[] response = get(path, "text/n3");
		assertEquals(path, "200", response[0]);
		assertEquals(path, "text/n3", response[1]);
		OntModel mod = LDSThing.createOntModel(null);
		mod.read(new StringReader(response[2]), null, "N3");
		return mod;
	}

	private static String path(String resourceUri) {
		// Keeps everything from the '/urn:uuid:' segment on, so a resource URI becomes a path
		// under a view, e.g. '.../data/urn:uuid:abc' gives '/urn:uuid:abc'.
		return resourceUri.substring(resourceUri.indexOf("/urn:uuid:"));
	}

	@Test
	public void entryPageLinksTheViewsAndTheStylesheetIsServed() throws Exception {
		String[] root = get("/lds/", BROWSER);
		assertEquals("200", root[0]);
		// The entry page must link each view by relative href; the query link carries both min and
		// max.
		for (String link : new String[] { "page/", "resource/", "data/", "query/?min=2010-11-25T23:00:00Z&max=2010-11-25T23:00:00Z" }) {
			assertTrue(link, root[2].contains("href=\"" + link + "\""));
		}
		String[] css = get("/res/css/lds-n3.css", null);
		assertEquals("200", css[0]);
		assertEquals("text/css", css[1]);
	}

	@Test
	public void dataIsTheWholeTreeWithItsVoidMetadata() throws Exception {
		LDSITree<Date> tree = server.getItree();
		OntModel mod = n3("/lds/data/");
		VIntervalTree vtree = LDSThing.getContainedThing(mod, VIntervalTree.class);
		assertEquals("" + tree.size(), vtree.getSize());
		assertEquals("" + tree.height(), vtree.getHeight());
		assertEquals(((LDSNode<Date>) tree.getRoot()).getUri(), vtree.getRoot().getUri());
		assertEquals("Historic persons", vtree.getResource().getPropertyValue(DCTermsVocab.title).toString());
		assertEquals("2010-11-25T23:00:00Z", vtree.getResource().getPropertyValue(DCTermsVocab.created).toString());

		// With sub=2 the data view must contain exactly the nodes within two levels below the
		// root, as counted by nodesDownTo.
		assertEquals(LDSITreeTest.nodesDownTo(tree.getRoot(), 2), LDSThing.listContainedThings(n3("/lds/data/?sub=2"), VNode.class).size());
	}

	@Test
	public void nodesAndIntervalsAreServedAsN3AndHtml() throws Exception {
		LDSNode<Date> root = (LDSNode<Date>) server.getItree().getRoot();
		// lim=all must serve every interval; the served R chain is checked against the size of the
		// root's L list.
		VNode node = LDSThing.getContainedThing(n3("/lds/data" + path(root.getUri()) + "?lim=all"), VNode.class);
		assertEquals(LDSThing.sdf.format(root.getMedian()), node.getMedian());
		assertEquals(((LDSNode<Date>) root.getLeft()).getUri(), node.getLeft().getUri());
		assertEquals(root.getL().size(), node.getRIntervals().size());
		VNode page = LDSThing.getContainedThing(n3("/lds/data" + path(root.getUri()) + "?lim=0"), VNode.class);
		// lim=0 serves an empty page, so no first L element appears.
		assertEquals(null, page.getLFirst());

		LDSInterval<Date> interval = (LDSInterval<Date>) root.getL().get(0);
		VInterval vinterval = LDSThing.getContainedThing(n3("/lds/data" + path(interval.getUri())), VInterval.class);
		assertEquals(LDSThing.sdf.format(interval.getMin()), vinterval.getMin());
		assertEquals(LDSThing.sdf.format(interval.getMax()), vinterval.getMax());
		assertEquals(interval.getResource(), vinterval.getResourceUri());

		// The page view answers HTML even when N3 is asked for, wrapping the N3 in pre with its
		// angle brackets escaped; the resource view follows the Accept header.
		String[] html = get("/lds/page" + path(root.getUri()), "text/n3");
		assertEquals("text/html", html[1]);
		assertTrue(html[2], html[2].contains("<pre>") && html[2].contains("&lt;" + root.getUri() + "&gt;"));
		assertEquals("text/n3", get("/lds/resource" + path(root.getUri()), "text/n3")[1]);
		assertEquals("text/html", get("/lds/resource" + path(root.getUri()), BROWSER)[1]);
	}

	@Test
	public void queryAnswersTheIntervalsOverlappingTheSpan() throws Exception {
		String query = "/lds/query/?min=0100-01-01T00:00:00Z&max=0110-01-01T00:00:00Z";
		Set<String> found = new TreeSet<String>();
		for (VInterval i : LDSThing.listContainedThings(n3(query), VInterval.class)) {
			found.add(i.getResourceUri().replace("http://dbpedia.org/resource/", ""));
		}
		// The served answer, with its common prefix stripped, must name the same resources as a
		// direct query on the server's tree, which is checked next.
		assertEquals("[Hadrian, Pliny_the_Younger, Plutarch, Ptolemy, Tacitus, Trajan]", found.toString());
		Set<String> local = new TreeSet<String>();
		for (Interval<Date> i : server.getItree().query(new LDSInterval<Date>(LDSThing.sdf.parse("0100-01-01T00:00:00Z"), LDSThing.sdf.parse("0110-01-01T00:00:00Z"), ""))) {
			local.add(((LDSInterval<Date>) i).getResource().replace("http://dbpedia.org/resource/", ""));
		}
		assertEquals(local, found);

		String[] html = get(query, null);
		assertEquals("text/html", html[1]);
		assertTrue(html[2].contains("http://dbpedia.org/resource/Hadrian"));
	}

	@Test
	public void concurrentRequestsAreEachAnsweredWellInTheirOwnMediaType() throws Exception {
		final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
		List<Thread> threads = new ArrayList<Thread>();
		// Two threads request the same resource view 30 times each, one asking for N3 and one for
		// HTML; any non-200 status or other media type is collected.
		for (final String accept : new String[] { "text/n3", "text/html" }) {
			Thread thread = new Thread() {
				@Override
				public void run() {
					try {
						for (int i = 0; i < 30; i++) {
							String[] response = get("/lds/resource/", accept);
							if (!response[0].equals("200") || !response[1].equals(accept)) wrong.add(accept + " answered " + response[0] + " " + response[1]);
						}
					} catch (Exception e) {
						wrong.add(e.toString());
					}
				}
			};
			thread.start();
			threads.add(thread);
		}
		// Both threads are joined before the list is read; failures are collected rather than
		// asserted, because an assertion thrown in another thread would not fail the test.
		for (Thread thread : threads) thread.join();
		assertEquals("[]", wrong.toString());
	}

	@Test
	public void errorsAnswerTheirOwnStatus() throws Exception {
		// A well-formed but unknown node id gives 404, and dates without a time part give 400.
		assertEquals("404", get("/lds/data/urn:uuid:00000000-0000-0000-0000-000000000000", "text/n3")[0]);
		assertEquals("400", get("/lds/query/?min=0100-01-01&max=0110-01-01", "text/n3")[0]);
		for (String path : new String[] { "/lds/", "/lds/data/", "/lds/page/", "/lds/resource/", "/lds/query/?min=0100-01-01T00:00:00Z&max=0100-01-01T00:00:00Z" }) {
			// Every view refuses an image media type with 406.
			assertEquals(path, "406", get(path, "image/png")[0]);
		}
	}
}
