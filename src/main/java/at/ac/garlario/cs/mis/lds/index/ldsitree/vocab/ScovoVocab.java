package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import com.hp.hpl.jena.ontology.OntClass;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntProperty;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Resource;

/**
 * Vocabulary definitions for http://purl.org/NET/scovo
 */
public class ScovoVocab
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
    public static final String NS = "http://purl.org/NET/scovo#";
    
    /**
     * <p>
     * Get the namespace of the vocabulary as a string
     * </p>
     * 
     * @return namespace as String
     */
    public static String getURI() {
      // NS ends in "#", so each term URI is NS plus its local name. For example, NS + "Item"
      // equals the URI used for Item below.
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
     * The ontology model that holds the vocabulary terms
     * </p>
     * 
     * @return The vocabulary model.
     */
    protected static OntModel getModel() {
        // Every term is created in this one static model when the class loads. Statements added to
        // it through any term are seen by all users of the vocabulary.
        return m_model;
    }
    
    // Vocabulary properties
    /**
     * <p>
     * for indirectly linking a Dataset to an item in dataset
     * </p>
     */
    public static final OntProperty dataset = m_model.createOntProperty( "http://purl.org/NET/scovo#dataset" );
    
    /**
     * <p>
     * for directly linking an Item to the dataset that it is a part of
     * </p>
     */
    public static final OntProperty datasetOf = m_model.createOntProperty( "http://purl.org/NET/scovo#datasetOf" );
    
    /**
     * <p>
     * for linking to a Dimension for the Item
     * </p>
     */
    public static final OntProperty dimension = m_model.createOntProperty( "http://purl.org/NET/scovo#dimension" );
    
    /**
     * <p>
     * can optionally be used to indicate the "maximum" value that a Dimension can have
     * </p>
     */
    public static final OntProperty max = m_model.createOntProperty( "http://purl.org/NET/scovo#max" );
    
    /**
     * <p>
     * can optionally be used to indicate the "minimum" value that a Dimension can have
     * </p>
     */
    public static final OntProperty min = m_model.createOntProperty( "http://purl.org/NET/scovo#min" );
    
    // Vocabulary classes
    /**
     * <p>
     * for grouping Items from the same source
     * </p>
     */
    public static final OntClass Dataset = m_model.createClass( "http://purl.org/NET/scovo#Dataset" );
    
    /**
     * <p>
     * for defining a Dimension
     * </p>
     */
    public static final OntClass Dimension = m_model.createClass( "http://purl.org/NET/scovo#Dimension" );
    
    /**
     * <p>
     * for declaring a point of data
     * </p>
     */
    public static final OntClass Item = m_model.createClass( "http://purl.org/NET/scovo#Item" );
    
}
