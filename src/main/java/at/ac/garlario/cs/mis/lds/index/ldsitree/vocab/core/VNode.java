/*
 * Wraps an RDF individual of the vocabulary's node class in a Jena ontology model as a tree node.
 * The node has a median literal, left and right child links, and two singly linked chains of
 * interval resources, entered through lfirst/rfirst and continued through each interval's
 * lnext/rnext. Setters add statements to the underlying resource, and getters wrap the first value
 * they find. The convert methods build interval resources in the node's own model and link them,
 * while the set methods link intervals that already exist. toEntityModel copies the node's
 * statements and a window of both chains into a target model.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSCoreVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.StmtIterator;

import java.util.ArrayList;
import java.util.List;

public class VNode extends LDSThing {

	public VNode(OntResource res) {
		super(res);
	}

	public VNode(final OntModel mod, final String uri){
		// The uri is first passed through autoPrefixUri with the model, and the individual is then
		// created typed as the vocabulary's Node class.
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSCoreVocab.Node));
	}

	public String getMedian(){
		return getStringLiteral(LDSCoreVocab.median);
	}

	public void setMedian(final String median, final XSDDatatype datatype){
		// addProperty adds a statement and does not replace an existing one, so calling this twice
		// leaves two median values on the node.
		resource.addProperty(LDSCoreVocab.median, median, datatype);
	}

	public void setLeft(final VNode left){
		resource.addProperty(LDSCoreVocab.left, left.getResource());
	}

	public VNode getLeft(){
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.left);
		if (it==null) return null;
		
		if (!it.hasNext()) return null;
		
		// Only the first value the iterator yields is used; if several left statements were added,
		// any one of them may come back.
		OntResource res = it.nextNode().as(OntResource.class);
		return new VNode(res);
	}

	public void setRight(final VNode right){
		resource.addProperty(LDSCoreVocab.right, right.getResource());
	}

	public VNode getRight(){
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.right);
		if (it==null) return null;
		
		if (!it.hasNext()) return null;
		
		OntResource res = it.nextNode().as(OntResource.class);
		return new VNode(res);
	}

	public void setLFirst(final VInterval lfirst){
		resource.addProperty(LDSCoreVocab.lfirst, lfirst.getResource());
	}

	public VInterval getLFirst(){
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.lfirst);
		if (it==null) return null;
		
		if (!it.hasNext()) return null;
		
		OntResource res = it.nextNode().as(OntResource.class);
		return new VInterval(res);

	}

	public void setRFirst(final VInterval rfirst){
		resource.addProperty(LDSCoreVocab.rfirst, rfirst.getResource());
	}

	public VInterval getRFirst(){
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.rfirst);
		if (it==null) return null;

		if (!it.hasNext()) return null;

		OntResource res = it.nextNode().as(OntResource.class);
		return new VInterval(res);
	}
	
	/**
	 * Converts each element in list order with an empty conversion context, makes the first one
	 * lfirst and links each to the next through lnext. For [i0,i1,i2] this gives lfirst=v0 and
	 * v0→v1→v2. Every element must be an LDSInterval or the cast throws ClassCastException. A null
	 * or empty list leaves the node unchanged.
	 */
	public <T extends Comparable<T>> void convertLIntervals(List<Interval<T>> l) {
		if (l== null) return;
		if (l.size()<1) return;
		
		Interval<T> previous = l.get(0);
		VInterval previousvi = ((LDSInterval)previous).toVinterval(resource.getOntModel(), SimpleConversionContext.EMPTY_CTX);
		setLFirst(previousvi); 
		
		VInterval currentvi = null;
		for (int i=1; i<l.size(); i++) {
			Interval<T> current = l.get(i);
			currentvi = ((LDSInterval)current).toVinterval(resource.getOntModel(), SimpleConversionContext.EMPTY_CTX);
			previousvi.setLNext(currentvi);
			previousvi = currentvi;
		}
	}
	
	/**
	 * Walks the list backwards, so the last element becomes rfirst and rnext links lead toward
	 * index 0. For [i0,i1,i2] this gives rfirst=v2 and v2→v1→v0.
	 */
	public <T extends Comparable<T>> void convertRIntervals(List<Interval<T>> r) {
		if (r== null) return;
		if (r.size()<1) return;
		
		Interval<T> previous = r.get(r.size()-1);
		VInterval previousvi = ((LDSInterval)previous).toVinterval(resource.getOntModel(), SimpleConversionContext.EMPTY_CTX);
		setRFirst(previousvi); 
		
		for (int i=r.size()-2; i>=0; i--) {
			Interval<T> current = r.get(i);
			VInterval currentvi = ((LDSInterval)current).toVinterval(resource.getOntModel(), SimpleConversionContext.EMPTY_CTX);
			previousvi.setRNext(currentvi);
			previousvi = currentvi;
		}
	}

	/**
	 * Links intervals that already exist, in list order, without converting them; l[0] becomes
	 * lfirst.
	 */
	public void setLIntervals(final List<VInterval> l){
		if (l== null) return;
		if (l.size()<1) return;
		for (int i=1; i<l.size(); i++)
			l.get(i-1).setLNext(l.get(i));
		
		setLFirst(l.get(0));
	}

	/**
	 * Unlike convertRIntervals, this keeps list order, so r[0] becomes rfirst.
	 */
	public void setRIntervals(final List<VInterval> r){
		if (r== null) return;
		if (r.size()<1) return;
		for (int i=1; i<r.size(); i++)
			r.get(i-1).setRNext(r.get(i));
		setRFirst(r.get(0));
	}

	/**
	 * Uses one stack frame per chain element, and it stops only when an interval has no lnext.
	 */
	private void traverseLIntervals(final VInterval vi, List<VInterval> ret){
		if (vi == null) return;
		ret.add(vi);
		traverseLIntervals(vi.getLNext(), ret);
	}

	public List<VInterval> getLIntervals(){
		List<VInterval> ret = new ArrayList<VInterval>();
		VInterval vi = getLFirst();
		traverseLIntervals(vi, ret);
		return ret;
	}

	private void traverseRIntervals(final VInterval vi, List<VInterval> ret){
		if (vi == null) return;
		ret.add(vi);
		traverseRIntervals(vi.getRNext(), ret);
	}

	public List<VInterval> getRIntervals(){
		List<VInterval> ret = new ArrayList<VInterval>();
		VInterval vi = getRFirst();
		traverseRIntervals(vi, ret);
		return ret;
	}
	
	// Copies this node's statements and a page ("off"/"lim") of its intervals; "sort" selects L, R or B(oth)
	@Override
	public OntModel toEntityModel(OntModel mod, ConversionContext ctx) {
		if (mod == null)
			mod = LDSThing.createOntModel("http://example.org/#");

		// Copies only statements whose subject is this node; child nodes and intervals appear as
		// objects, but their own statements are not copied here.
		StmtIterator it = resource.getModel().listStatements(resource, null, (RDFNode)null);
		while (it.hasNext()) {
			mod.add(it.nextStatement());
		}
		
		// Without a context, no intervals are added.
		if (ctx == null) return mod;
		
		Integer offset = ctx.getIntParam("off");  
		Integer limit = ctx.getIntParam("lim");
		
		if (offset ==  null) offset = 0;
		if (limit ==  null) limit = Integer.MAX_VALUE;
		if (offset < 0 ) offset = 0;
		// Offset is clamped into [0, length of the L chain].
		if (offset > getLIntervals().size()) offset = getLIntervals().size();
		if (limit < 0) limit = 0;
		if (limit == 0) return mod;
		Integer to = getLIntervals().size();
		// The end index is offset+limit, capped at the L chain length, and is applied only when
		// the sum cannot overflow. With 10 intervals, off=3 and lim=4, to=7, so indexes 3..6 are
		// copied.
		if (limit < (Integer.MAX_VALUE - offset )  ) to = Math.min(to, offset+limit);
		String printintervals = ctx.getParam("sort");
		if (printintervals == null) printintervals = "B";
		//Right first
		if (printintervals.equalsIgnoreCase("R") || printintervals.equalsIgnoreCase("B")) { 
			List<VInterval> intervals = getRIntervals();
			// R intervals are added from index to-1 down to offset.
			for (int i = to -1; i >= offset; i--) {
				VInterval vi = intervals.get(i);
				// Each interval writes into the same target model, and its returned model is also
				// added to that model.
				mod.add(vi.toEntityModel(mod, ctx));
			}
		}
		// Left second
		if (printintervals.equalsIgnoreCase("L") || printintervals.equalsIgnoreCase("B")) {
			List<VInterval> intervals = getLIntervals();
			for (int i = offset; i < to; i++) {
				VInterval vi = intervals.get(i);
				mod.add(vi.toEntityModel(mod, ctx));
			}
		}
		return mod;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("[VNode");
		sb.append("]");
		return sb.toString();
	}
	
	public static void main(final String[] args){
		OntModel mod = LDSThing.createOntModel("http://example.org/#");
		VNode vn = new VNode(mod,  "vn1");
		vn.setMedian("123", XSDDatatype.XSDinteger);
		VNode vn2 = new VNode(mod, "http://example2.org#vn2");
		vn2.setMedian("22",XSDDatatype.XSDinteger);
		vn.setLeft(vn2);
		VNode vn3 = new VNode(mod,"vn3");
		vn3.setMedian("156",XSDDatatype.XSDinteger);
		vn.setRight(vn3);
		VInterval a = new VInterval(mod, "a");
		a.setMin("2");
		a.setMax("6");
		VInterval b = new VInterval(mod, "b");
		b.setMin("8");
		b.setMax("10");
		VInterval c = new VInterval(mod, "c");
		c.setMin("11");
		c.setMax("14");
		VInterval d = new VInterval(mod,"d");
		d.setMin("15");
		d.setMax("16");
		List<VInterval> l = new ArrayList<VInterval>();
		l.add(a);
		l.add(b);
		l.add(c);
		l.add(d);		
		vn.setLIntervals(l);
		
		List<VInterval> r = new ArrayList<VInterval>();
		r.add(d);
		r.add(b);
		r.add(a);
		r.add(c);
		// Builds a sample: a root with median 123, a left child with 22, a right child with 156,
		// four intervals chained L as a,b,c,d and R as d,b,a,c. It then prints the model as N3.
		vn.setRIntervals(r);
		mod.write(System.out, "N3");
	}
	
}
