/*
 * Defines constant Jena terms for the project's configuration vocabulary, each built once at class
 * load in a private OWL model. It holds five object properties and five classes, and because the
 * namespace ends in a hash, each term URI is that namespace followed directly by the local name.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import com.hp.hpl.jena.ontology.ObjectProperty;
import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * [LDSIntervalTree]<br>
 * <br>
 * LDSConfig vocabulary <br>
 */
public class LDSConfigVocab {


	  private static OntModel m_model = ModelFactory.createOntologyModel( OntModelSpec.OWL_MEM, null );
	  public static final String NS = "http://cs.garlario.ac.at/mis/lds/lds-config.owl#";

	  /** @return the namespace of the vocabulary as a string */
	  public static String getURI() {  return NS;  }
	  
	  /** The namespace of the vocabulary as a resource */
	  public static final Resource NAMESPACE = m_model.createResource( NS );
	  /**
	   * Unlike the static accessor in the Dublin Core vocabulary class, this one is an instance
	   * method, so a caller needs an object of this class to reach the model.
	   */
	  protected OntModel getModel() {  return m_model;  }

	  
	  // Vocabulary terms
	  
		public static final ObjectProperty limit = m_model.createObjectProperty(NS+"limit");
		public static final ObjectProperty maxProperty = m_model.createObjectProperty(NS+"maxProperty");
		public static final ObjectProperty minProperty = m_model.createObjectProperty(NS+"minProperty");

		public static final ObjectProperty resourceType = m_model.createObjectProperty(NS+"resourceType");
		public static final ObjectProperty sparqlEndpoint = m_model.createObjectProperty(NS+"sparqlEndpoint");

		//classes

		public static final OntClass Configuration = m_model.createClass(NS + "Configuration");	   
		public static final OntClass Max = m_model.createClass(NS + "Max");	   
		public static final OntClass Min = m_model.createClass(NS + "Min");	   
		public static final OntClass ResourceType = m_model.createClass(NS + "ResourceType");	   
		public static final OntClass SparqlEndpoint = m_model.createClass(NS + "SparqlEndpoint");	   


}
