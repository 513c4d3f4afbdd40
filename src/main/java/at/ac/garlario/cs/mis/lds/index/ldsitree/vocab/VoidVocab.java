package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ScovoDimension;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Vocabulary definitions for http://rdfs.org/ns/void
 */
public class VoidVocab
{
    /**
     * <p>
     * The ontology model that holds the vocabulary terms
     * </p>
     */
    private static OntModel m_model = ModelFactory.createOntologyModel(OntModelSpec.OWL_MEM, null);
    
    /**
     * <p>
     * The namespace of the vocabulary as a string
     * </p>
     */
    public static final String NS = "http://rdfs.org/ns/void#";
    
    /**
     * <p>
     * Get the namespace of the vocabulary as a string
     * </p>
     * 
     * @return namespace as String
     */
    public static String getURI() {
      // NS ends in "#", so NS + "numberOfNodes" gives the URI of the NUMBEROFNODES dimension.
      return NS;
    }
    
    /**
     * <p>
     * The namespace of the vocabulary as a resource
     * </p>
     */
    public static final Resource NAMESPACE = m_model.createResource( NS );
    
    /**
     * <p>
     * A scovo dimension for the total number of nodes in the dataset
     * </p>
     */
    public static ScovoDimension NUMBEROFNODES = new ScovoDimension( getModel(), NS + "numberOfNodes" );
    
    /**
     * <p>
     * A shared ontology model which can be used to reduce the cost of reading vocabulary models
     * from their source. It is provided as a convenience, but clients must take care not to
     * accidentally damage the contents.
     * </p>
     * 
     * @return A shared ontology model containing the definitions of the vocabulary.
     */
    protected static OntModel getModel() {
        // NUMBEROFNODES calls this during static initialisation. That works because static fields
        // initialise in textual order and m_model is declared first. Moving NUMBEROFNODES above
        // m_model would pass it a null model.
        return m_model;
    }
    
    // Vocabulary properties
    public static final OntProperty dataDump = m_model.createOntProperty( "http://rdfs.org/ns/void#dataDump" );
    
    /**
     * Each createOntProperty call also adds an rdf:type rdf:Property statement to m_model, so the
     * shared model lists every property defined here.
     */
    public static final OntProperty exampleResource = m_model.createOntProperty( "http://rdfs.org/ns/void#exampleResource" );
    
    public static final OntProperty feature = m_model.createOntProperty( "http://rdfs.org/ns/void#feature" );
    
    public static final OntProperty linkPredicate = m_model.createOntProperty( "http://rdfs.org/ns/void#linkPredicate" );
    
    public static final OntProperty objectsTarget = m_model.createOntProperty( "http://rdfs.org/ns/void#objectsTarget" );
    
    public static final OntProperty sparqlEndpoint = m_model.createOntProperty( "http://rdfs.org/ns/void#sparqlEndpoint" );
    
    public static final OntProperty statItem = m_model.createOntProperty( "http://rdfs.org/ns/void#statItem" );
    
    public static final OntProperty subjectsTarget = m_model.createOntProperty( "http://rdfs.org/ns/void#subjectsTarget" );
    
    public static final OntProperty subset = m_model.createOntProperty( "http://rdfs.org/ns/void#subset" );
    
    public static final OntProperty target = m_model.createOntProperty( "http://rdfs.org/ns/void#target" );
    
    public static final OntProperty uriLookupEndpoint = m_model.createOntProperty( "http://rdfs.org/ns/void#uriLookupEndpoint" );
    
    public static final OntProperty uriRegexPattern = m_model.createOntProperty( "http://rdfs.org/ns/void#uriRegexPattern" );
    
    public static final OntProperty vocabulary = m_model.createOntProperty( "http://rdfs.org/ns/void#vocabulary" );
    
    // Vocabulary classes
    public static final OntClass Dataset = m_model.createClass( "http://rdfs.org/ns/void#Dataset" );
    
    /**
     * createClass asserts rdf:type owl:Class in m_model. This class, like Dataset and
     * TechnicalFeature, is therefore present in the shared model.
     */
    public static final OntClass Linkset = m_model.createClass( "http://rdfs.org/ns/void#Linkset" );
    
    public static final OntClass TechnicalFeature = m_model.createClass( "http://rdfs.org/ns/void#TechnicalFeature" );
    
}
