/*
 * Wraps the top-level description of an interval tree, typed both as an interval tree and as a
 * VoID dataset. It records the size, the height and a root node, and also publishes the size as a
 * SCOVO statistics item. Each setter adds statements to the wrapped resource rather than replacing
 * earlier ones. getRoot returns the first root found, or null when there is none.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.DCTermsVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSCoreVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.VoidVocab;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.NodeIterator;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.sparql.vocabulary.FOAF;
import com.hp.hpl.jena.vocabulary.RDF;

import java.util.Date;

public class VIntervalTree extends LDSThing {

	public VIntervalTree(OntResource res) {
		super(res);
	}
	
	public VIntervalTree(OntModel mod, String uri) {
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSCoreVocab.IntervalTree));
		mod.add(this.resource,RDF.type,VoidVocab.Dataset);
	}

	public String getSize() {
		return getStringLiteral(LDSCoreVocab.size);
	}

	/**
	 * Stores the size twice, first as a plain literal and then as an anonymous SCOVO item. That
	 * item's dimensions are the node class and the number-of-nodes dimension, its value is the
	 * same string, and it is linked through statItem. Each call adds another item.
	 */
	public void setSize(String size) {
		resource.addProperty(LDSCoreVocab.size, size);
		ScovoItem scvi = new ScovoItem((OntModel)getResource().getModel(),null);
		scvi.setNumberOfResourceDimension(new ScovoDimension(LDSCoreVocab.Node));
		scvi.setValue(size);
		resource.addProperty(VoidVocab.statItem, scvi.getResource());
	}
	
	public String getHeight() {
		return getStringLiteral(LDSCoreVocab.height);
	}

	public void setHeight(String height) {
		resource.addProperty(LDSCoreVocab.height, height);
	}
	
	public void setRoot(VNode root) {
		resource.addProperty(LDSCoreVocab.root, root.getResource());
	}
	
	/**
	 * Links a root by URI alone, creating that resource in the tree's model without a VNode
	 * wrapper or any type statement.
	 */
	public void setRootUri(String rootUri){
		resource.addProperty(
				LDSCoreVocab.root,
				resource.getModel().createResource(rootUri) 
		);
	}

	/**
	 * Adds one statement per non-null argument. A creation date is formatted with the inherited
	 * sdf formatter and written as both created and issued.
	 */
	public void setVoidMetadata(String foafHomepageUri,String dctermsTitle,String dctermsDescription,Date dctermsCreated,String dctermsPublisherUri) {
		OntModel mod = resource.getOntModel();

		if(foafHomepageUri!=null){
		mod.add(resource, FOAF.homepage, mod.createResource(foafHomepageUri));
		}
		if(dctermsTitle!=null){
		mod.add(resource, DCTermsVocab.title, dctermsTitle);
		}
		if(dctermsDescription!=null){
		mod.add(resource, DCTermsVocab.description, dctermsDescription);	
		}
		if(dctermsCreated!=null){
		mod.add(resource, DCTermsVocab.created, sdf.format(dctermsCreated));
		}
		if(dctermsCreated!=null){
			mod.add(resource, DCTermsVocab.issued, sdf.format(dctermsCreated));
		}
		if(dctermsPublisherUri!=null){
			mod.add(resource, DCTermsVocab.publisher, mod.createResource(dctermsPublisherUri));
		}
	}
	
	/**
	 * Returns the first root value wrapped as a VNode; the value must be a resource for the as()
	 * conversion to succeed.
	 */
	public VNode getRoot() {
		NodeIterator it = resource.listPropertyValues(LDSCoreVocab.root);
		if(it == null) {
			return null;
		}
		if(!it.hasNext()) {
			return null;
		}
		RDFNode nxt = it.nextNode();
		OntResource res = nxt.as(OntResource.class);
		return new VNode(res);
	}
}
