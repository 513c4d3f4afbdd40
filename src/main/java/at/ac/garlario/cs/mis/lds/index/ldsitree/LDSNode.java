package at.ac.garlario.cs.mis.lds.index.ldsitree;

import at.ac.garlario.cs.mis.lds.index.itree.ITNode;
import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.itree.Node;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VNode;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntModel;

import java.net.URI;
import java.util.Date;
import java.util.UUID;

/**
 * Interval tree node with a generated URI, convertible to RDF with paging over its stored
 * intervals.
 */
public class LDSNode<T extends Comparable<T>>  extends ITNode<T> {

  public String uri;
  public String baseUri;
  
  public LDSNode(T median, String baseUri) {
    super(median);
    this.baseUri = baseUri;
    this.uri = baseUri + URI.create("urn:uuid:" + UUID.randomUUID()).toString();
  }

  @Override
  public Node<T> createNode(T median) {
    return new LDSNode<T>(median, this.getBaseUri());
  }

 
  //RDF CREATION
  public VNode toVnode(OntModel mod, ConversionContext ctx) {
    if (ctx==null) return null;
    VNode vn = new VNode(mod,this.getUri());
    // A null median sets nothing; non-null medians are always typed xsd:string, Dates included.
    if (this.getMedian()!=null) {
      if (this.getMedian() instanceof Date)
        vn.setMedian(LDSThing.sdf.format(this.getMedian()), XSDDatatype.XSDstring);
      else vn.setMedian(this.getMedian().toString(), XSDDatatype.XSDstring);
    }
    // "off" and "lim" page the stored intervals. "sort" picks L, R or B (both); it defaults to B
    // and is case-insensitive.
    Integer offset = ctx.getIntParam("off");
    Integer limit = ctx.getIntParam("lim");
    String printintervals=ctx.getParam("sort");
    if (printintervals==null) printintervals="B";
    if (offset==null) offset=0;
    if (offset<0) offset=0;
    // Offset is clamped to the last index of L, or to 0 when L is empty.
    if (offset>=this.getL().size()) offset=Math.max(this.getL().size()-1, 0);
    // Without "lim" the limit is 0, and no intervals are converted.
    if (limit==null) limit=0;
    Integer to = this.getL().size()-1;
    // Guards offset+limit against int overflow; a huge limit leaves to at the last index.
    if (limit < Integer.MAX_VALUE - offset) //overflow
      to = Math.min(to, offset+limit-1);
    // The window holds lim intervals: size 10, off 2, lim 3 gives to=4 and L indices 2..4.
    if (limit>0) { //only if a positive limit is given
      if (printintervals.equalsIgnoreCase("L") ||
          printintervals.equalsIgnoreCase("B"))
        vn.convertLIntervals(this.getL().subList(offset, to+1));
      if (printintervals.equalsIgnoreCase("R") ||
          printintervals.equalsIgnoreCase("B"))
        vn.convertRIntervals(this.getR().
                             subList(this.getR().size()-to-1, this.getR().size()-offset));
    }
    // "sub" is the remaining depth to expand. It is lowered in ctx for the children, each of which
    // leaves it as it found it, and restored afterwards, so both sides get the same depth.
    Integer subnodes = ctx.getIntParam("sub");
    if (subnodes ==null) subnodes=0;
    if (subnodes >0) {
      Integer previousSubnodes = subnodes ;
      subnodes -=1;
      ctx.setIntParam("sub", subnodes );
      if (this.getLeft()!=null)
        vn.setLeft(((LDSNode<T>)this.getLeft()).toVnode(mod,ctx));
      if (this.getRight()!=null)
        vn.setRight(((LDSNode<T>)this.getRight()).toVnode(mod,ctx));
      ctx.setIntParam("sub", previousSubnodes);
    }
    else {
      //view incomplete remove all childs cuz we only want this node and bare Uris for child nodes
      if (this.getLeft()!=null) {
        VNode lchild = new VNode(mod,((LDSNode<T>)this.getLeft()).getUri());
        vn.setLeft(lchild);
        // Removes every statement with the child as subject, so only the link from this node stays
        // in the model.
        mod.removeAll(lchild.getResource(), null, null);
      }
      if (this.getRight()!=null) {
        VNode rchild = new VNode(mod,((LDSNode<T>)this.getRight()).getUri());
        vn.setRight(rchild);
        mod.removeAll(rchild.getResource(), null, null);
      }
    }
    return vn;
  }
  public OntModel toRdf(OntModel mod, ConversionContext ctx) {
    if (mod==null) mod = LDSThing.createOntModel("http://example.org/#");
    this.toVnode(mod,ctx);
    return mod;
  }
  
  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public String getBaseUri() {
    return baseUri;
  }

  public void setBaseUri(String baseUri) {
    this.baseUri = baseUri;
  }

  @Override
  public String toString(boolean recursive, boolean verbose) {
		// Only L is counted and listed; R holds the same intervals.
		String ret = "(LDSNode m:"+this.getMedian()+" intervals:"+this.getL().size()+" ";
		if (verbose) {
		  for (Interval<T> i:this.getL())
		    ret+=(i+" ");
		}
		if (recursive) {
		  if (this.getLeft()!=null) ret+="l:"+getLeft().toString(recursive,verbose);
		  if (this.getRight()!=null) ret+="r:"+getRight().toString(recursive,verbose);
		}
		ret+=")";
		return(ret);
	}
  
}
