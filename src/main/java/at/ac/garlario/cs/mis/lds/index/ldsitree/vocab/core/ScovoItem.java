/*
 * Wraps a SCOVO statistical item that records one value against one or more dimension resources.
 * Dimensions and the value are kept only as statements on the wrapped resource and are read back
 * from them. As a result, an item built by VIntervalTree.setSize can be inspected through
 * getDimensions and getValue. The model-based constructor uses the exact URI given, and Jena
 * treats a null URI as an anonymous individual.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.ScovoVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.VoidVocab;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.ArrayList;
import java.util.List;

public class ScovoItem extends LDSThing {

	public ScovoItem(OntResource item) {
		super(item);
	}

	public ScovoItem(OntModel mod, String uri) {
		super(mod.createIndividual(uri, ScovoVocab.Item));
	}

	public List<ScovoDimension> getDimensions(){
		List<ScovoDimension> ret = new ArrayList<ScovoDimension>();
		NodeIterator it = resource.listPropertyValues(ScovoVocab.dimension);

		while(it.hasNext()) {
			RDFNode tmp = it.nextNode();
			if(tmp==null) continue;
			ret.add(new ScovoDimension(tmp.as(OntResource.class)));
		}
		return ret;
	}
	
	public void setDimension(ScovoDimension dim){
		resource.addProperty(ScovoVocab.dimension,dim.getResource());
	}

	/**
	 * Adds two dimension statements, the given dimension and the number-of-nodes dimension, so
	 * getDimensions afterwards returns both.
	 */
	public void setNumberOfResourceDimension(ScovoDimension dim){
		resource.addProperty(ScovoVocab.dimension, dim.getResource());
		resource.addProperty(ScovoVocab.dimension,VoidVocab.NUMBEROFNODES.getResource());
	}
	
	/**
	 * Returns the Java value of one rdf:value literal. It returns null when the property is
	 * missing or holds a resource instead of a literal.
	 */
	public Object getValue(){
		RDFNode tmp = resource.getPropertyValue(RDF.value);
		if(tmp==null){
			return null;
		}
		if(!tmp.isLiteral()){
			return null;
		}
		Literal l = tmp.as(Literal.class);
		return l.getValue();
	}

	public void setValue(Object val){
		resource.addLiteral(RDF.value, val);
	}
}
