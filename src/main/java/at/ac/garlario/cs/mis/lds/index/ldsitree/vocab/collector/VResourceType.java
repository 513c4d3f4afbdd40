/*
 * Wraps a type listed among a configuration's resourceType values; the model-based constructor
 * passes the URI through autoPrefixUri and types the new individual with the configuration
 * ResourceType class.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSConfigVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;

public class VResourceType extends LDSThing {

	public VResourceType(OntResource res) {
		super(res);
	}
	
	public VResourceType(OntModel mod, String uri) {
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSConfigVocab.ResourceType));
	}
}
