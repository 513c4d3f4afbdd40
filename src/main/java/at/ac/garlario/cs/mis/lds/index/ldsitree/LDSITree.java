/*
 * Interval tree whose tree, nodes and intervals each carry a URI built from a base URI plus a
 * random UUID URN, with maps from URI to node and to interval so either can be found by URI.
 * createNode and createInterval register each object they create in its map. buildTree splits the
 * intervals around a median and builds left and right child trees recursively, then merges the
 * children's maps into this tree's maps. toVIntervalTree and toRdf write the tree, with optional
 * VoID metadata taken from a ConversionContext, into a Jena OntModel.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree;

import at.ac.garlario.cs.mis.lds.index.itree.ITree;
import at.ac.garlario.cs.mis.lds.index.itree.ITreeImpl;
import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.itree.Node;
import at.ac.garlario.cs.mis.lds.index.itree.TreeStatistics;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.SimpleConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VIntervalTree;

import com.hp.hpl.jena.ontology.OntModel;

import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LDSITree <T extends Comparable<T>> extends ITreeImpl<T> {

  public String uri;
  public String baseUri;
  /**
   * Filled by createNode, and by buildTree merging in each child tree's map, so the top tree ends
   * up with entries for the subtree nodes as well.
   */
  public Map<String, LDSNode<T>> uri2NodeMap = new HashMap<String, LDSNode<T>>();
  /**
   * Filled by createInterval here and by buildTree merging in the interval maps of the child
   * trees.
   */
  public Map<String, LDSInterval<T>> uri2IntervalMap= new HashMap<String, LDSInterval<T>>();
    
  public LDSITree(String baseUri) {
    super();
    this.baseUri = baseUri;
    // The base URI is plainly concatenated with the URN text, so with an empty base, as in main,
    // the URI is just "urn:uuid:" plus the UUID.
    this.uri = baseUri + URI.create("urn:uuid:" + UUID.randomUUID()).toString();
  }
  
  public LDSITree(Node<T> root, String baseUri) {
    super(root);
    this.baseUri = baseUri;
    this.uri = baseUri + URI.create("urn:uuid:" + UUID.randomUUID()).toString();
  }

  @Override
  public Node<T> createNode(T median) {
    // Registering here is what lets getNodeByUri find every node built through this tree.
    LDSNode<T> node = new LDSNode<T>(median, this.getBaseUri());
    uri2NodeMap.put(node.getUri(), node);
    return node;
  }
  
  public LDSNode<T> getNodeByUri(String uri){
    return this.uri2NodeMap.get(uri);
  }

  @Override
  public ITree<T> createITree(Node<T> root) {
    // The subtree shares the base URI but gets its own random URI and its own empty maps.
    return new LDSITree<T>(root, this.getBaseUri());
  }

  @Override
  public Interval<T> createInterval(T min, T max, HashMap<String, Object> annotations) {
    LDSInterval<T> interval = new LDSInterval<T>(min, max, this.getBaseUri());
    uri2IntervalMap.put(interval.getUri(), interval);
    return interval;
  }

  public LDSInterval<T> getIntervalByUri(String uri){
    return this.uri2IntervalMap.get(uri);
  }

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public Map<String, LDSNode<T>> getUri2NodeMap() {
    return uri2NodeMap;
  }

  public void setUri2NodeMap(Map<String, LDSNode<T>> uri2nodeMap) {
    uri2NodeMap = uri2nodeMap;
  }

  public Map<String, LDSInterval<T>> getUri2IntervalMap() {
    return uri2IntervalMap;
  }

  public void setUri2IntervalMap(
      Map<String, LDSInterval<T>> uri2IntervalMap) {
    this.uri2IntervalMap = uri2IntervalMap;
  }

  public String getBaseUri() {
    return baseUri;
  }

  public void setBaseUri(String baseUri) {
    this.baseUri = baseUri;
  }

  //RDF CREATION
	@Override
	public String toString(boolean recursive, boolean verbose) {
		StringBuilder ret = new StringBuilder();
    ret.append("LDSITree with height "+this.height()+" and "+this.size()+" intervals stored in "+this.nodeSize()+" nodes: ");
    if (this.getRoot()!=null) ret.append(this.getRoot().toString(recursive, verbose));
		return ret.toString();
	}
	
  public VIntervalTree toVIntervalTree(OntModel mod, ConversionContext ctx) {
    // A null context yields null and adds nothing to the model.
    if (ctx==null) return null;
    VIntervalTree vn = new VIntervalTree(mod,this.getUri());
    vn.setSize(this.size()+"");
    vn.setHeight(this.height()+"");
    // With "sub" set, the whole subtree is converted; otherwise only the root's URI is linked. An
    // empty tree has no root to link.
    if (this.getRoot()!=null) {
      if (ctx.getBoolParam("sub"))
        vn.setRoot(((LDSNode<T>)this.getRoot()).toVnode(mod, ctx));
      else vn.setRootUri(((LDSNode<T>)this.getRoot()).getUri());
    }

    
    String foafHomepageUri = ctx.getParam("lds.foafHomepageUri");
    String dctermsTitle = ctx.getParam("lds.dctermsTitle");
    String dctermsDescription = ctx.getParam("lds.dctermsDescription");
    String _dctermsCreated = ctx.getParam("lds.dctermsCreated");
    Date dctermsCreated=null;
    String dctermsPublisherUri = ctx.getParam("lds.dctermsPublisherUri");
    // An unparseable creation date does not drop the metadata: the catch writes the same values
    // with a null date instead.
    try {
      if (_dctermsCreated != null)
        dctermsCreated=LDSThing.sdf.parse(_dctermsCreated);
      vn.setVoidMetadata(foafHomepageUri,dctermsTitle,dctermsDescription,dctermsCreated,dctermsPublisherUri);
    }
    catch (ParseException e) {
       vn.setVoidMetadata(foafHomepageUri,dctermsTitle,dctermsDescription,null,dctermsPublisherUri);
    }
    return vn;
  }
  
  public OntModel toRdf(OntModel mod, ConversionContext ctx) {
    // The tree's resources are added to the model as a side effect, and the model is returned
    // rather than the VIntervalTree.
    if (mod==null) mod = LDSThing.createOntModel("http://example.org/#");
    this.toVIntervalTree(mod,ctx);
    return mod;
  }
  
  @Override
  public void buildTree(boolean keepIntervals, TreeStatistics stats) {
    dirty=false;
    List<T> sep = new ArrayList<T>();
    //add unique endpoints
    sep.addAll(endpoints);
    Collections.sort(sep);
    
    //tree creation stops if < 1 points are left
    if (sep.size()<1) return;

    T median;
    
    // A single endpoint needs its own case because size/2-1 would be -1. Otherwise the lower
    // middle is taken: the 16 endpoints 1..16 in main give index 7, so the median is 8.
    if (sep.size() == 1)
      median = endpoints.iterator().next();
    else
      median = sep.get(sep.size()/2-1);
    
    root = this.createNode(median);
    
    ITree<T> left = createITree(null);
    ITree<T> right = createITree(null);

    // With median 8, [1,3], [2,6] and [4,5] go left, [9,13], [11,14] and [15,16] go right, and
    // [7,12] and [8,10] stay at this node.
    for (Interval<T> i: intervals){
      if (i.getMax().compareTo(median)<0) //i is left of median
        left.insert(i);
      else
        if (i.getMin().compareTo(median)>0) // i is right of median
          right.insert(i);
        else { //i overlaps median
          root.getL().add(i);
          root.getR().add(i);
        }
    }
    
    // L and R hold the same intervals, each sorted by its own inherited comparator.
    Collections.sort(root.getL(), LComparator);
    Collections.sort(root.getR(), RComparator);

    endpoints.clear();
    // Recursive calls pass false, so every child tree drops its interval list once its subtree is
    // built.
    if (!keepIntervals) intervals.clear();
    
    // Each call counts one node and records as its load the number of intervals stored at that
    // node.
    if (stats!=null) {
      stats.setNodeCount(stats.getNodeCount() + 1);
      stats.addNodeLoad(root.getL().size());
    }
    // A child that received no endpoints gets no subtree, so that side of the root stays unset.
    if (left.getEndpoints().size()>0) { //recursively build left subtree
      left.buildTree(false,stats);
      root.setLeft(left.getRoot());
      // The merge must follow the child's build, because the child's createNode registered the new
      // nodes in the child's own map; the cast holds because createITree returns an LDSITree.
      this.uri2NodeMap.putAll(((LDSITree<T>)left).getUri2NodeMap());
      this.uri2IntervalMap.putAll(((LDSITree<T>)left).getUri2IntervalMap());
    }
    if (right.getEndpoints().size()>0) {
      right.buildTree(false,stats);
      root.setRight(right.getRoot());
      this.uri2NodeMap.putAll(((LDSITree<T>)right).getUri2NodeMap());
      this.uri2IntervalMap.putAll(((LDSITree<T>)right).getUri2IntervalMap());
    }
    
  }

  
  public static void main(String[] args) {
    LDSITree<Float> it = new LDSITree<Float>("");
    it.insert(2f, 6f, null);
    it.insert(8f, 10f, null);
    it.insert(11f, 14f, null);
    it.insert(15f, 16f, null);
    it.insert(1f, 3f, null);
    it.insert(4f, 5f, null);
    it.insert(9f, 13f, null);
    it.insert(7f, 12f, null);
    
    // Builds from the eight intervals above, with root median 8 as traced in buildTree, then
    // prints the tree and writes its RDF to standard error in N3.
    it.buildTree();
    System.out.println("----- Original");
    System.out.println(it.toString(true,true));
    
    ConversionContext ctx = new SimpleConversionContext(null, null, "B", null, null, null);
    OntModel mod = it.toRdf(null,ctx);
    mod.write(System.err, "N3");
  }
}
