/*
 * Wraps the resource a configuration links through maxProperty; its model-based constructor
 * creates an individual of the configuration ResourceType class, as VMin and VResourceType also
 * do.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.collector;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSConfigVocab;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;

public class VMax extends LDSThing {

	public VMax(OntResource res) {
		super(res);
	}

	public VMax(OntModel mod, String uri) {
		super(mod.createIndividual(autoPrefixUri(mod, uri), LDSConfigVocab.ResourceType));
	}
}
