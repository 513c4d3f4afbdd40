/*
 * Defines constant Jena terms for the project's core vocabulary, each created once at class load
 * in a private OWL model: object properties that link resources, datatype properties that carry
 * literal values, and three classes. Term URIs are the hash-ended namespace plus a local name, so
 * maxProperty and minProperty here get different URIs from the same-named fields of the
 * configuration vocabulary.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import com.hp.hpl.jena.ontology.DatatypeProperty;
import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * [LDSIntervalTree]<br>
 * LDS system vocabulary.
 */
public class LDSCoreVocab {


	  /**
	   * OWL_MEM is in-memory with no reasoner; the field must precede the term fields, which call
	   * it during static initialization.
	   */
	  private static OntModel m_model = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null );
	  
	  public static final String NS = "http://cs.garlario.ac.at/mis/lds/lds-core.owl#";

	  /** @return the namespace of the vocabulary as a string */
	  public static String getURI() {  return NS;  }
	  
	  /** The namespace of the vocabulary as a resource */
	  public static final Resource NAMESPACE = m_model.createResource( NS );
	  protected OntModel getModel() {  return m_model;  }

	  // Vocabulary terms
	  

 
		public static final ObjectProperty left = m_model.createObjectProperty(NS+"left");
		public static final ObjectProperty lfirst = m_model.createObjectProperty(NS+"lfirst");
		public static final ObjectProperty lnext = m_model.createObjectProperty(NS+"lnext");
		public static final ObjectProperty maxProperty = m_model.createObjectProperty(NS+"maxProperty");
		public static final ObjectProperty minProperty = m_model.createObjectProperty(NS+"minProperty");
		public static final ObjectProperty resource = m_model.createObjectProperty(NS+"resource");
		public static final ObjectProperty rfirst = m_model.createObjectProperty(NS+"rfirst");
		public static final ObjectProperty right = m_model.createObjectProperty(NS+"right");
		public static final ObjectProperty rnext = m_model.createObjectProperty(NS+"rnext");
		public static final ObjectProperty root = m_model.createObjectProperty(NS+"root");

		/**
		 * Made with createDatatypeProperty, so each of these is typed owl:DatatypeProperty in the
		 * model, whereas the fields above are typed owl:ObjectProperty.
		 */
		public static final DatatypeProperty height = m_model.createDatatypeProperty(NS+"height");
		public static final DatatypeProperty max = m_model.createDatatypeProperty(NS+"max");
		public static final DatatypeProperty median = m_model.createDatatypeProperty(NS+"median");
		public static final DatatypeProperty min = m_model.createDatatypeProperty(NS+"min");
		public static final DatatypeProperty size = m_model.createDatatypeProperty(NS+"size");

		/**
		 * Under the OWL profile, createClass types each of these three URIs as owl:Class.
		 */
		public static final OntClass Interval = m_model.createClass(NS + "Interval");	   
		public static final OntClass IntervalTree = m_model.createClass(NS + "IntervalTree");	   
		public static final OntClass Node = m_model.createClass(NS + "Node");	   
		
}
