/*
 * Builds a fixed set of Jena terms for the DCMI Terms vocabulary when the class is first loaded:
 * one namespace resource, a list of properties and a list of classes, all created in one private
 * RDFS ontology model. Every term's URI is the namespace string with the local name appended
 * directly, so callers can use the constants in statements and queries without reading any schema
 * file. All fields are static and final, so the terms are built once, in declaration order, during
 * class initialization and are then shared by every user of the class.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * [LDSIntervalTree]<br>
 * <br>
 * DCTerms vocabulary
 */
public class DCTermsVocab {


	  /**
	   * The model must be declared before every term field: static initializers run in textual
	   * order, and a term field that called a method on a model not yet assigned would fail class
	   * initialization. RDFS_MEM gives an in-memory model with RDFS as its language and no
	   * reasoner, so properties made here are typed rdf:Property and classes rdfs:Class.
	   */
	  private static OntModel m_model = ModelFactory.createOntologyModel( OntModelSpec.RDFS_MEM, null );
	  
	  /**
	   * Local names are appended to this string with no separator, which is why it already ends in
	   * a slash; the title property below, for example, gets this string followed by title.
	   */
	  public static final String NS = "http://purl.org/dc/terms/";

	  /** @return the namespace of the vocabulary as a string */
	  public static String getURI() {  return NS;  }
	  
	  /** The namespace of the vocabulary as a resource */
	  public static final Resource NAMESPACE = m_model.createResource( NS );

	  /**
	   * Returns the single shared model that holds the type statements for every term below; since
	   * the field is static, anything added to it is seen by every later caller of this accessor.
	   */
	  protected static OntModel getModel() {  return m_model;  }

	  // Vocabulary terms
	  

	       public static final OntProperty abstract_ = m_model.createOntProperty(NS+"abstract");
	       /**
	        * The abstract property above is held in a field named abstract_ only because abstract
	        * is a Java keyword, yet its URI still ends in plain abstract; each property from here
	        * down is made with createOntProperty, which types it only as a general property,
	        * neither object nor datatype property.
	        */
	       public static final OntProperty accessRights = m_model.createOntProperty(NS+"accessRights");
	       public static final OntProperty accrualMethod = m_model.createOntProperty(NS+"accrualMethod");
	       public static final OntProperty accrualPeriodicity = m_model.createOntProperty(NS+"accrualPeriodicity");
	       public static final OntProperty accrualPolicy = m_model.createOntProperty(NS+"accrualPolicy");
	       public static final OntProperty alternative = m_model.createOntProperty(NS+"alternative");
	       public static final OntProperty audience = m_model.createOntProperty(NS+"audience");
	       public static final OntProperty available = m_model.createOntProperty(NS+"available");

	       public static final OntProperty bibliographicCitation = m_model.createOntProperty(NS+"bibliographicCitation");
	       public static final OntProperty conformsTo = m_model.createOntProperty(NS+"conformsTo");
	       public static final OntProperty contributor = m_model.createOntProperty(NS+"contributor");
	       public static final OntProperty coverage = m_model.createOntProperty(NS+"coverage");
	       public static final OntProperty created = m_model.createOntProperty(NS+"created");
	       public static final OntProperty creator = m_model.createOntProperty(NS+"creator");

	       public static final OntProperty date = m_model.createOntProperty(NS+"date");
	       public static final OntProperty dateAccepted = m_model.createOntProperty(NS+"dateAccepted");
	       public static final OntProperty dateCopyrighted = m_model.createOntProperty(NS+"dateCopyrighted");
	       public static final OntProperty dateSubmitted = m_model.createOntProperty(NS+"dateSubmitted");
	       public static final OntProperty description = m_model.createOntProperty(NS+"description");
	       
	       public static final OntProperty educationLevel = m_model.createOntProperty(NS+"educationLevel");
	       public static final OntProperty extent = m_model.createOntProperty(NS+"extent");
	       
	       public static final OntProperty format = m_model.createOntProperty(NS+"format");
	       public static final OntProperty hasFormat = m_model.createOntProperty(NS+"hasFormat");
	       public static final OntProperty hasPart = m_model.createOntProperty(NS+"hasPart");
	       public static final OntProperty hasVersion = m_model.createOntProperty(NS+"hasVersion");

	       
	       public static final OntProperty identifier = m_model.createOntProperty(NS+"identifier");
	       public static final OntProperty instructionalMethod = m_model.createOntProperty(NS+"instructionalMethod");
	       public static final OntProperty isFormatOf = m_model.createOntProperty(NS+"isFormatOf");
	       public static final OntProperty isPartOf = m_model.createOntProperty(NS+"isPartOf");
	       public static final OntProperty isReferencedBy = m_model.createOntProperty(NS+"isReferencedBy");
	       public static final OntProperty isReplacedBy = m_model.createOntProperty(NS+"isReplacedBy");
	       public static final OntProperty isRequiredBy = m_model.createOntProperty(NS+"isRequiredBy");
	       public static final OntProperty isVersionOf = m_model.createOntProperty(NS+"isVersionOf");
	       public static final OntProperty issued = m_model.createOntProperty(NS+"issued");
	       
	       public static final OntProperty language = m_model.createOntProperty(NS+"language");
	       public static final OntProperty license = m_model.createOntProperty(NS+"license");
	       
	       public static final OntProperty mediator = m_model.createOntProperty(NS+"mediator");
	       public static final OntProperty medium = m_model.createOntProperty(NS+"medium");
	       public static final OntProperty modified = m_model.createOntProperty(NS+"modified");

	       
	       /**
	        * Fields are grouped by the first letter of their local name, and each group still
	        * follows the same pattern of namespace plus name, so the order of fields has no effect
	        * on the URIs.
	        */
	       public static final OntProperty provenance = m_model.createOntProperty(NS+"provenance");
	       public static final OntProperty publisher = m_model.createOntProperty(NS+"publisher");
	       
	       public static final OntProperty references = m_model.createOntProperty(NS+"references");
	       public static final OntProperty relation = m_model.createOntProperty(NS+"relation");
	       public static final OntProperty replaces = m_model.createOntProperty(NS+"replaces");
	       public static final OntProperty requires = m_model.createOntProperty(NS+"requires");
	       public static final OntProperty rights = m_model.createOntProperty(NS+"rights");
	       public static final OntProperty rightsHolder = m_model.createOntProperty(NS+"rightsHolder");

	       
	       public static final OntProperty source = m_model.createOntProperty(NS+"source");
	       public static final OntProperty spatial = m_model.createOntProperty(NS+"spatial");
	       public static final OntProperty subject = m_model.createOntProperty(NS+"subject");

	       public static final OntProperty tableOfContents = m_model.createOntProperty(NS+"tableOfContents");
	       public static final OntProperty temporal = m_model.createOntProperty(NS+"temporal");
	       public static final OntProperty title = m_model.createOntProperty(NS+"title");
	       /**
	        * This field is the terms property whose local name is type, giving the namespace
	        * followed by type; it is a different URI from the rdf:type predicate that the model
	        * uses to record what each term is.
	        */
	       public static final OntProperty type = m_model.createOntProperty(NS+"type");
	      
	       public static final OntProperty valid = m_model.createOntProperty(NS+"valid");

	       

	    // classes

		public static final OntClass Agent = m_model.createClass(NS+"Agent");
		/**
		 * Classes are made with createClass, which under the RDFS profile types each URI as
		 * rdfs:Class; Agent just above and AgentClass here are two distinct URIs that differ only
		 * by their suffix.
		 */
		public static final OntClass AgentClass = m_model.createClass(NS+"AgentClass");
		public static final OntClass BibliographicResource = m_model.createClass(NS+"BibliographicResource");
		public static final OntClass FileFormat = m_model.createClass(NS+"FileFormat");
		public static final OntClass Frequency = m_model.createClass(NS+"Frequency");
		public static final OntClass Jurisdiction = m_model.createClass(NS+"Jurisdiction");
		public static final OntClass LicenseDocument = m_model.createClass(NS+"LicenseDocument");
		public static final OntClass LinguisticSystem = m_model.createClass(NS+"LinguisticSystem");
		public static final OntClass Location = m_model.createClass(NS+"Location");
		public static final OntClass LocationPeriodOrJurisdiction = m_model.createClass(NS+"LocationPeriodOrJurisdiction");
		public static final OntClass MediaType = m_model.createClass(NS+"MediaType");
		public static final OntClass MediaTypeOrExtent = m_model.createClass(NS+"MediaTypeOrExtent");
		public static final OntClass MethodOfAccrual = m_model.createClass(NS+"MethodOfAccrual");
		public static final OntClass MethodOfInstruction = m_model.createClass(NS+"MethodOfInstruction");
		public static final OntClass PeriodOfTime = m_model.createClass(NS+"PeriodOfTime");
		public static final OntClass PhysicalMedium = m_model.createClass(NS+"PhysicalMedium");
		public static final OntClass PhysicalResource = m_model.createClass(NS+"PhysicalResource");
		public static final OntClass Policy = m_model.createClass(NS+"Policy");
		public static final OntClass ProvenanceStatement = m_model.createClass(NS+"ProvenanceStatement");
		public static final OntClass RightsStatement = m_model.createClass(NS+"RightsStatement");
		public static final OntClass SizeOrDuration = m_model.createClass(NS+"SizeOrDuration");
		/**
		 * Last class term; any term added after it is built the same way and must likewise stay
		 * below the model and namespace declarations for the initialization order noted at the
		 * model field.
		 */
		public static final OntClass Standard = m_model.createClass(NS+"Standard");



}
