/*
 * Wraps a SCOVO dimension resource; the model-based constructor uses the exact URI given, with no
 * auto-prefixing.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.ScovoVocab;

import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntResource;

public class ScovoDimension extends LDSThing  {

	public ScovoDimension(OntResource item) {
		super(item);
	}

	public ScovoDimension(OntModel mod, String uri) {
		super(mod.createIndividual(uri, ScovoVocab.Dimension));
	}

	/**
	 * Equal when the other object wraps the same resource or is that resource itself; null and any
	 * other type are unequal.
	 */
	@Override
	public boolean equals(Object cmp){
		if(cmp==null){
			return false;
		}
		if(cmp instanceof ScovoDimension){
			return getResource().equals(((ScovoDimension)cmp).getResource());
		}
		if(cmp instanceof OntResource){
			return getResource().equals(cmp);
		}
		return false;
	}
}
