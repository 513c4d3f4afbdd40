package at.ac.garlario.cs.mis.lds.index.ldsitree;

import at.ac.garlario.cs.mis.lds.index.itree.IncompatibleIntervalsException;
import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.itree.IntervalComparator;
import at.ac.garlario.cs.mis.lds.index.itree.QueryStatistics;
import at.ac.garlario.cs.mis.lds.index.ldsitree.http.HttpInterfaceException;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VIntervalTree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VNode;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class LDSClient {
	
	/**
	 * Fetches the URI asking for N3 and parses the body into a new model. A non-200 status throws
	 * with that status code, and protocol or I/O errors are reported as 500. Returns null if the
	 * response has no entity.
	 */
	protected OntModel consumeModel(String uri) throws HttpInterfaceException {
		System.err.println("Consume: "+uri);
		
		OntModel mod = null;
		
		InputStream input = null;
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet httpGet = new HttpGet( URI.create(uri) );
			httpGet.setHeader("Accept", "text/n3");
			HttpResponse response = httpClient.execute(httpGet);
			if( response.getStatusLine().getStatusCode() != HttpStatus.SC_OK ) {
				throw new HttpInterfaceException(response.getStatusLine().getStatusCode(),"Could not read from uri "+uri);
			}
			HttpEntity entity = response.getEntity();
			if (entity != null) {
			    input = entity.getContent();
			    mod = LDSThing.createOntModel("http://example.org");
				mod.read(input, null, "N3");
			} 
		} catch (ClientProtocolException e) {
			throw new HttpInterfaceException(HttpStatus.SC_INTERNAL_SERVER_ERROR,"Error reading from "+uri+": "+e);
		} catch (IOException e) {
			throw new HttpInterfaceException(HttpStatus.SC_INTERNAL_SERVER_ERROR,"Error reading from "+uri+": "+e);
		} finally {
			// The stream is closed even when parsing throws; a failed close is only printed and
			// does not replace the result.
			if( input != null ) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Each request gets its own client; its connection is released here, so that it does not
			// hold one of the server's threads until this process ends.
			httpClient.getConnectionManager().shutdown();
		}
		return mod;
	}
	
	protected <X extends LDSThing> X consumeVThing(String uri, Class<X> c) throws HttpInterfaceException {
		OntModel mod = consumeModel(uri);
		return LDSThing.getContainedThing(mod, c);
	}
	
	/**
	 * Walks the remote tree, adding overlapping intervals to results, which is also the returned
	 * list. Each node is first fetched with one interval per side to get its bounds, and the full
	 * list is loaded only if the query can overlap this node.
	 */
	private List<LDSInterval<Date>> recursiveQuery( String nodeUri,LDSInterval<Date> q, List<LDSInterval<Date>> results,QueryStatistics stats ) 
	throws ParseException, HttpInterfaceException {
		
		OntModel mod = consumeModel(nodeUri+"?lim=1&sort=B");
		VNode node = LDSThing.getContainedThing(mod, VNode.class);
		
		// A node URI that yields no node adds nothing for its subtree.
		if( node == null )
			return results;
		
		Collection<VInterval> ints = LDSThing.listContainedThings(mod, VInterval.class);
		VInterval leftmost = null;
		VInterval rightmost = null;
		for( VInterval vi : ints ) {
			// The boundary intervals are found by matching the node's LFirst/RFirst URIs. If
			// neither is in the model they stay null.
			if( vi.getUri().equals(node.getLFirst().getUri()) ) {
				leftmost = vi;
			}
			if( vi.getUri().equals(node.getRFirst().getUri()) ) {
				rightmost = vi;
			}
		}
			
		Date med = LDSThing.sdf.parse(node.getMedian());
		if( stats != null ) stats.incNodesVisited();
		// Without a right boundary interval the node's own intervals are skipped, but children are
		// still visited by the median tests below.
		if( rightmost != null ) {
			// The query starts after the largest max here, so nothing in this node overlaps. For
			// example, a query from 50 to 60 with a max of 40 only goes right.
			if( q.getMin().compareTo(LDSThing.sdf.parse(rightmost.getMax())) > 0 ) {
				// only go right
				if( node.getRight() != null ) recursiveQuery( node.getRight().getUri(), q, results, stats);
				return results;
			}
			if( q.getMax().compareTo(LDSThing.sdf.parse(leftmost.getMin())) < 0 ) {
				// only go left
				if( node.getLeft() != null ) recursiveQuery( node.getLeft().getUri(), q, results, stats);
				return results;
			}
			// Refetches the node with all its intervals. The node is replaced, so the child links
			// below come from this full copy.
			mod = consumeModel(nodeUri+"?lim=all");
			node = LDSThing.getContainedThing(mod, VNode.class);
			
			// As in ITreeImpl: a query ending below the median is matched by a run of the L chain
			// (start order); otherwise by a run of the R chain, which lists the largest end first.
			Iterator<VInterval> it = (q.getMax().compareTo(med) < 0 ? node.getLIntervals() : node.getRIntervals()).iterator();
			boolean didmatch = false;
			while( it.hasNext() ) {
				VInterval tmp = it.next();
				
				// check if it's in range 
				Date min = LDSThing.sdf.parse(tmp.getMin());
				Date max = LDSThing.sdf.parse(tmp.getMax());

				LDSInterval<Date> cmp = new LDSInterval<Date>(min,max,"");
				cmp.setUri(tmp.getResourceUri());
				// Intervals before the first match are skipped. After a match, the first interval
				// that does not overlap ends the scan, so matches are taken as one run in chain
				// order.
				if( ! didmatch ) {
					if( cmp.overlaps(q) ) {
						results.add(cmp);
						didmatch = true;
					}
				} else {
					if( cmp.overlaps(q) ) {
						results.add(cmp);
					} else {
						System.out.println("No overlap: "+q+"/"+cmp);
						break;
					}
				}
			}
		} // else nothing to do for this node
		
		// Equality with the median visits that side, so a query that spans or touches the median
		// descends both ways.
		if( q.getMin().compareTo(med) <= 0 && node.getLeft() != null ) {
			recursiveQuery( node.getLeft().getUri(),q, results,stats);
		}
		if( q.getMax().compareTo(med) >= 0 && node.getRight() != null ) {
			recursiveQuery( node.getRight().getUri(),q, results,stats);
		}
		
		return results;
	}
	
	/**
	 * The recorded time covers only the remote traversal, not the sort. With a null sorter the
	 * results stay in traversal order.
	 */
	public List<LDSInterval<Date>> query( String itreeuri, LDSInterval<Date> q, IntervalComparator<Date> sorter,QueryStatistics stats) 
		throws HttpInterfaceException, ParseException {
		
		List<LDSInterval<Date>> results = new ArrayList<LDSInterval<Date>>();
		
		if( stats != null ) stats.setStartTime(System.currentTimeMillis());
		
		VIntervalTree itree = consumeVThing(itreeuri,VIntervalTree.class);
		List<LDSInterval<Date>> res = recursiveQuery(itree.getRoot().getUri(), q, results,stats);

		if( stats != null ) stats.setEndTime(System.currentTimeMillis());
		
		if( sorter != null )
			Collections.sort(res,sorter);
		
		return res;
	}
	
	private LDSInterval<Date> createInterval( Date min, Date max ) {
		return new LDSInterval<Date>(min,max,"test?");
	}
	
	/**
	 * Iterates over all VNodes of the AVL tree of the specified itree.
	 * Determines for each interval in postorder manner if that interval also exists in its parent or its siblings.
	 * If it is existing, it is replaced with its intersection in that node. Otherwise, the original interval is kept.
	 * 
	 * @param currentUri	Uri of the current node.
	 * @param parentUri		Uri of the parent node, or null for the root.
	 * @param ints			Collects intervals that overlap neither the current nor the parent node.
	 * @return				The reduced intervals to be handed up to the parent node.
	 * @throws HttpInterfaceException	If an error with HTTP accessing the LDS occurs.
	 * @throws ParseException			If an error occurs when parsing the dates.
	 * @throws IncompatibleIntervalsException	If intervals could not be intersected because they did not overlap.
	 */
	private Collection<Interval<Date>> getReducedIntervals( String currentUri, String parentUri, Collection<Interval<Date>> ints ) 
		throws ParseException, HttpInterfaceException,IncompatibleIntervalsException {
		
		Collection<Interval<Date>> ret = new ArrayList<Interval<Date>>();
		
		if( currentUri == null )
			return ret;
		
		OntModel cmod = consumeModel(currentUri+"?lim=1&sort=B");
		VNode current = LDSThing.getContainedThing(cmod, VNode.class);		
		Collection<VInterval> tmp = LDSThing.listContainedThings(cmod, VInterval.class);
		VInterval cleftmost = null;
		VInterval crightmost = null;
		for( VInterval vi : tmp ) {
			if( vi.getUri().equals(current.getLFirst().getUri()) ) {
				cleftmost = vi;
			}
			if( vi.getUri().equals(current.getRFirst().getUri()) ) {
				crightmost = vi;
			}
		}
				
		VNode parent = null;
		VInterval pleftmost = null;
		VInterval prightmost = null;
		if( parentUri != null ) {
			OntModel pmod = consumeModel(parentUri+"?lim=1&sort=B");
			parent = LDSThing.getContainedThing(pmod, VNode.class);		
			Collection<VInterval> tmp2 = LDSThing.listContainedThings(pmod, VInterval.class);
			for( VInterval vi : tmp2 ) {
				if( vi.getUri().equals(parent.getLFirst().getUri()) ) {
					pleftmost = vi;
				}
				if( vi.getUri().equals(parent.getRFirst().getUri()) ) {
					prightmost = vi;
				}
			}			
		}
		
		// The node's span runs from the left boundary's min to the right boundary's max.
		LDSInterval<Date> currentI = createInterval(LDSThing.sdf.parse(cleftmost.getMin()), LDSThing.sdf.parse(crightmost.getMax()));
		LDSInterval<Date> parentI = null;
		if( parent != null )
			parentI = createInterval(LDSThing.sdf.parse(pleftmost.getMin()),LDSThing.sdf.parse(prightmost.getMax()));
		Collection<Interval<Date>> left = null;
		Collection<Interval<Date>> right = null;
		// Children are reduced before this node (postorder) and share the same ints collection.
		if( current.getLeft() != null )
			left = getReducedIntervals(current.getLeft().getUri(),current.getUri(),ints);
		if( current.getRight() != null )
			right = getReducedIntervals(current.getRight().getUri(),current.getUri(),ints);
		if( left != null ) {
			for( Interval<Date> i : left ) {
				// A child interval that overlaps this node's span narrows that span. Otherwise it
				// goes to ints unless it overlaps the parent span, in which case it is handed up.
				if( i.overlaps(currentI)) {
					currentI = (LDSInterval<Date>) currentI.reduce(i);
				} else {
					if( parent != null ) {
						if( ! i.overlaps(parentI) ) {
							ints.add(i);
						} else {
							ret.add(i);
						}
					} else {
						ints.add(i);
					}
				}
			}
		}
		
		if( right != null ) {
			for( Interval<Date> i : right ) {
				if( i.overlaps(currentI)) {
					currentI = (LDSInterval<Date>) currentI.reduce(i);
				} else {
					if( parent != null ) {
						if( ! i.overlaps(parentI) ) {
							ints.add(i);
						} else {
							ret.add(i);
						}
					} else {
						ints.add(i);
					}
				}
			}
		}
		
		// This node's reduced span is always the last element handed up.
		ret.add(currentI);
		
		return ret;
	}
	
	public LDSITree<Date> getReducedItree( String itreeuri) throws HttpInterfaceException,ParseException, IncompatibleIntervalsException {
		VIntervalTree itree = consumeVThing(itreeuri,VIntervalTree.class);
		Collection<Interval<Date>> ints = new ArrayList<Interval<Date>>();
		// At the root there is no parent, so everything returned joins ints before the new tree is
		// built from it.
		ints.addAll(getReducedIntervals( itree.getRoot().getUri(), null, ints ));
		LDSITree<Date> it = new LDSITree<Date>("http://example.org");
		it.insert(ints);
		it.buildTree();
		return it;
	}
	
	public static void main(String[] args) throws HttpInterfaceException, ParseException, IncompatibleIntervalsException {
		// The tree URI is the first argument; without one, this fixed tree URI is asked.
		if( args.length == 0 ) args = new String[] { "http://lds-host.example:8081/lds/data/" };
		LDSClient client = new LDSClient();
		Date d1 = LDSThing.sdf.parse("0040-01-31T23:00:00Z");
		Date d2 = LDSThing.sdf.parse("0200-01-31T23:00:00Z");
		QueryStatistics stats = new QueryStatistics();
		List<LDSInterval<Date>> res = client.query(args[0], new LDSInterval<Date>(d1,d2,""), new IntervalComparator<Date>(IntervalComparator.METHOD.START_POINT), stats);
		for( LDSInterval<Date> interval : res ) {
			System.out.println("found: "+interval.getUri());
		}
		System.out.println("stats "+stats);
		
		/**
		 * test interval reduction
		 */
		LDSITree<Date> reduced = client.getReducedItree(args[0]);
		System.out.println("RESULTS");
		System.out.println(reduced.toString(true, true));
	}
}
