/*
 * Wraps the endpoint individual a configuration links to. The model-based constructor types the
 * new individual with the sparqlEndpoint term. setEndpoint adds a typed literal under that same
 * term, and getEndpoint reads that property. Repeated setEndpoint calls add further values rather
 * than replacing the earlier one.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSConfigVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.datatypes.xsd.XSDDatatype;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;

public class VSparqlEndpoint extends LDSThing {

	public VSparqlEndpoint(OntResource res) {
		super(res);
	}

	public VSparqlEndpoint(OntModel mod, String uri) {
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSConfigVocab.sparqlEndpoint));
	}

	public void setEndpoint(String sparqlEndpoint, XSDDatatype datatype) {
		resource.addProperty(LDSConfigVocab.sparqlEndpoint, sparqlEndpoint, datatype);
	}

	public String getEndpoint() {
		return getStringLiteral(LDSConfigVocab.sparqlEndpoint);
	}

}
