/*
 * Wraps an RDF individual of the configuration class and stores its settings as statements on that
 * resource: a SPARQL endpoint, resource types, a min and a max property, and a limit. Each setter
 * adds a statement rather than replacing one, so calling it twice leaves two values. Each
 * single-valued getter returns only the first value the iterator yields, or null when none exists.
 * The main method shows the order of use: create the model, build the helper individuals in that
 * same model, attach them, then write the model out.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSConfigVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.NodeIterator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

public class VConfig extends LDSThing {

	public VConfig(OntResource res) {
		super(res);
	}
	
	public VConfig(OntModel mod, String uri) {
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSConfigVocab.Configuration));
	}

	public void setLimit(String i) {
		setLimit(i, XSDDatatype.XSDint);
	}
	
	public void setMinProperty(VMin minProperty) {
		resource.addProperty(LDSConfigVocab.minProperty, minProperty.getResource());
	}
	
	/**
	 * Returns the first maxProperty value wrapped as VMax; the value must be a resource, since the
	 * as() conversion cannot turn a literal into an OntResource.
	 */
	public VMax getMaxProperty() {
		NodeIterator it = resource.listPropertyValues(LDSConfigVocab.maxProperty);
		if(it == null) {
			return null;
		}
		if(!it.hasNext()) {
			return null;
		}
		OntResource prop = it.nextNode().as(OntResource.class);
		return new VMax(prop);
	}
	
	public void setMaxProperty(VMax maxProperty) {
		resource.addProperty(LDSConfigVocab.maxProperty, maxProperty.getResource());
	}
	
	public VMin getMinProperty() {
		NodeIterator it = resource.listPropertyValues(LDSConfigVocab.minProperty);
		if(it == null) {
			return null;
		}
		if(!it.hasNext()) {
			return null;
		}
		OntResource prop = it.nextNode().as(OntResource.class);
		return new VMin(prop);
	}
	
	/**
	 * Adds a typed literal; the one-argument overload passes xsd:int, so a value such as "5000" is
	 * stored as an integer literal.
	 */
	public void setLimit(String i, XSDDatatype datatype) {
		resource.addProperty(LDSConfigVocab.limit, i, datatype);
	}
	
	public String getLimit() {
		return getStringLiteral(LDSConfigVocab.limit);
	}
	
	public void setSparqlEndpoint(VSparqlEndpoint sparqlEndpoint) {
		resource.addProperty(LDSConfigVocab.sparqlEndpoint, sparqlEndpoint.getResource());
	}
	
	public VSparqlEndpoint getSparqlEndpoint() {
		NodeIterator it = resource.listPropertyValues(LDSConfigVocab.sparqlEndpoint);
		if(it == null) {
			return null;
		}
		if(!it.hasNext()) {
			return null;
		}
		OntResource res = it.nextNode().as(OntResource.class);
		return new VSparqlEndpoint(res);
	}
	
	public void addType(VResourceType type) {
		resource.addProperty(LDSConfigVocab.resourceType, type.getResource());
	}
	
	/**
	 * Collects every resourceType value in iteration order, and returns an empty list rather than
	 * null when none is set.
	 */
	public Collection<VResourceType> getTypes() {
		Collection<VResourceType> ret = new ArrayList<VResourceType>();
		NodeIterator it = resource.listPropertyValues(LDSConfigVocab.resourceType);
		if(it == null) {
			return ret;
		}
		while(it.hasNext()) {
			OntResource res = it.nextNode().as(OntResource.class);
			ret.add(new VResourceType(res));
		}
		return ret;
	}
	
	/**
	 * Builds a sample configuration with one endpoint, two types, a max and a min property and a
	 * limit of 5000. It prints the model, then writes it to a relative path resolved against the
	 * working directory.
	 */
	public static void main(String[] args) {
		OntModel mod = LDSThing.createOntModel("http://example.org/#");
		VConfig conf = new VConfig(mod, "1");
		
		VSparqlEndpoint se = new VSparqlEndpoint(mod, "http://dbpedia.org/sparql");
		conf.setSparqlEndpoint(se);
		
		VResourceType t1 = new VResourceType(mod, "http://dbpedia.org/ontology/Person");
		VResourceType t2 = new VResourceType(mod, "http://dbpedia.org/ontology/Scientist");
		conf.addType(t1);
		conf.addType(t2);
		
		conf.setMaxProperty(new VMax(mod, "http://dbpedia.org/property/deathDate"));
		conf.setMinProperty(new VMin(mod, "http://dbpedia.org/property/birthDate"));
		
		conf.setLimit("5000");
		
		mod.write(System.out);
		
		try {
			FileWriter fstream = new FileWriter("src/main/resources/config.rdf");
			BufferedWriter out = new BufferedWriter(fstream);
			mod.write(out);
			//Close the output stream
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
}
