/*
 * Wraps an interval individual with a min and a max bound, an optional resource URI, and links to
 * a left and a right next interval, all stored as statements on the resource. Bounds are written
 * as xsd:string literals unless another datatype is passed. Setters add statements rather than
 * replacing them. The lnext and rnext getters return only the first linked interval, or null when
 * there is none.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSCoreVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.NodeIterator;

public class VInterval extends LDSThing {

	public VInterval(OntResource res) {
		super(res);
	}
	
	public VInterval(OntModel mod, String uri) {
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSCoreVocab.Interval));
	}

	public void setLNext(VInterval interval) {
		resource.addProperty(LDSCoreVocab.lnext, interval.getResource());
	}
		
	public VInterval getLNext() {
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.lnext);
		if(it == null) {
			return null;
		}
		if(!it.hasNext()){
			return null;
		}
		OntResource res = it.nextNode().as(OntResource.class);
		return new VInterval(res);
	}

	public void setRNext(VInterval interval) {
		resource.addProperty(LDSCoreVocab.rnext, interval.getResource());
	}
		
	public VInterval getRNext() {
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.rnext);
		if(it == null) {
			return null;
		}
		if(!it.hasNext()){
			return null;
		}
		OntResource res = it.nextNode().as(OntResource.class);
		return new VInterval(res);
	}

	public String getResourceUri() {
		return getStringLiteral(LDSCoreVocab.resource);
	}

	/**
	 * A null URI adds nothing, so any resource URI already stored is left unchanged.
	 */
	public void setResourceUri(String resourceUri) {
		if(resourceUri!=null){
			resource.addProperty(LDSCoreVocab.resource, resourceUri, XSDDatatype.XSDstring);
		}
	}

	public String getMin() {
		return getStringLiteral(LDSCoreVocab.min);
	}

	public void setMin(String min) {
		setMin(min, XSDDatatype.XSDstring);
	}

	public void setMin(String min, XSDDatatype datatype) {
		resource.addProperty(LDSCoreVocab.min, min, datatype);
	}

	public void setMax(String max) {
		setMax(max, XSDDatatype.XSDstring);
	}

	public String getMax() {
		return getStringLiteral(LDSCoreVocab.max);
	}
	
	public void setMax(String max, XSDDatatype datatype) {
		resource.addProperty(LDSCoreVocab.max, max, datatype);
	}

	/**
	 * Compares by URI only: two intervals without URIs are equal, one without a URI never equals
	 * one with a URI, and the bounds are not compared.
	 */
	@Override
	public boolean equals(Object i) {
		if(i==null){
			return false;
		}
		if(i instanceof VInterval){
			VInterval in = (VInterval) i;
			if(getUri()==null) return in.getUri()==null;
			if(in.getUri()==null) return false;
			return getUri().equals(in.getUri());
		}
		return false;
	}
	
	/**
	 * Renders both bounds, so a min of "a" and a max of "m" give [VInterval a,m].
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("[VInterval ");
		sb.append(getMin());
		sb.append(",");
		sb.append(getMax());
		sb.append("]");
		
		return sb.toString();
	}
}
