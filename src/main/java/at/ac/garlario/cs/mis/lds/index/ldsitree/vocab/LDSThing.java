package at.ac.garlario.cs.mis.lds.index.ldsitree.vocab;

import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VIntervalTree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VNode;

import com.hp.hpl.jena.ontology.Individual;
import com.hp.hpl.jena.ontology.OntModel;
import com.hp.hpl.jena.ontology.OntModelSpec;
import com.hp.hpl.jena.ontology.OntResource;
import com.hp.hpl.jena.rdf.model.Literal;
import com.hp.hpl.jena.rdf.model.ModelFactory;
import com.hp.hpl.jena.rdf.model.Property;
import com.hp.hpl.jena.rdf.model.RDFNode;
import com.hp.hpl.jena.rdf.model.Resource;
import com.hp.hpl.jena.rdf.model.StmtIterator;
import com.hp.hpl.jena.util.iterator.ExtendedIterator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.FieldPosition;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

/**
 * Base for wrappers around one ontology resource. The Java subtype is chosen from the resource's
 * RDF type, checked in the order Interval, Node, IntervalTree.
 */
public abstract class LDSThing {

	public static final String DEFAULTNS = "http://cs.garlario.ac.at/mis/lds/";

	/**
	 * The underlying ontology resource.
	 */
	protected OntResource resource = null;

	/**
	 * The default date format to use. Its trailing Z stands for UTC, so it reads and writes UTC.
	 * Parsing and formatting are synchronized, since concurrent requests share it.
	 */
	public static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'") {
		private static final long serialVersionUID = 1L;

		{
			setTimeZone(TimeZone.getTimeZone("UTC"));
		}

		@Override
		public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
			return super.format(date, toAppendTo, pos);
		}

		@Override
		public synchronized Date parse(String text, ParsePosition pos) {
			return super.parse(text, pos);
		}
	};


	/**
	 * The no-argument constructor is hidden so that every instance is built through the resource
	 * constructor.
	 */
	@SuppressWarnings("unused")
	private LDSThing() { }


	public LDSThing(OntResource resource)
	{
		this.setResource(resource);
	}


	/**
	 * Set the resource.
	 * @param resource
	 */
	public void setResource(OntResource resource) {
		this.resource = resource;
	}


	/**
	 * Return the local ontRes.
	 * @return
	 */
	public OntResource getResource() {
		return this.resource;
	}


	/**
	 * Create an ontology model.
	 * @param uri The namespace of the model.
	 * @return The model.
	 */
	public static OntModel createOntModel(String uri)
	{
		// OWL_MEM builds an in-memory OWL model, and the null base means a new empty graph is
		// created.
		OntModel mod = ModelFactory.createOntologyModel(
				OntModelSpec.OWL_MEM, null);

		mod.setNsPrefix("xsd", "http://www.w3.org/2001/XMLSchema#");
		mod.setNsPrefix("lds", "http://cs.garlario.ac.at/mis/lds/lds-core.owl#");
		mod.setNsPrefix("ldsconf", "http://cs.garlario.ac.at/mis/lds/lds-config.owl#");
		// A null uri falls back to DEFAULTNS, so models made here always bind the empty prefix
		// that autoPrefixUri relies on.
		if (uri == null)
			uri = DEFAULTNS;
		mod.setNsPrefix("", uri);

		return mod;
	}


	/**
	 * Transform this object into a model (including contained RDF statements).
	 * @param mod The model to add the RDF statements to (all statements where this object is the subject).
	 * @param ctx A description of the context to use for name mapping, e.g. from fragment-iri to
	 * full-iri.
	 * @return The containing model.
	 */
	public OntModel toEntityModel(OntModel mod, ConversionContext ctx)
	{
		// Without a target model, a fresh one with the example namespace as default is used. ctx
		// is not consulted here.
		if (mod == null)
			mod = createOntModel("http://example.org/#");

		// Only statements with this resource as subject are copied. Objects that are resources are
		// added as references, and statements about them are not followed.
		StmtIterator it = this.resource.getModel().listStatements(this.resource, null, (RDFNode)null);
		while (it.hasNext()) {
			mod.add(it.nextStatement());
		}

		return mod;
	}


	/**
	 * Allow unprefixed URIs with the default namespace.
	 * @param mod The model to use for the default mapping.
	 * @param uri The URI string.
	 * @return If the uri string contains no ":" character, the default namespace of the model
	 * is prepended. Otherwise it will be returned without change.
	 */
	public static String autoPrefixUri(OntModel mod, String uri)
	{
		if (uri == null)
			return null;
		if (uri.indexOf(":") == -1)
			return mod.getNsPrefixURI("") + uri;
		else
			return uri;
	}


	/**
	 * Check wether the local ontRes can be transformed into a thing of a given type.
	 *
	 * @param c Class of class.
	 * @return True if possible.
	 */
	public final <X extends LDSThing> boolean canAs(Class<X> c)
	{
		if (resource == null)
			return false;

		// Only the three core types are recognised. Any other class gives false, whatever types
		// the resource carries.
		if (c == VInterval.class) {
			return resource.hasRDFType(LDSCoreVocab.Interval);
		}

		if (c == VNode.class) {
			return resource.hasRDFType(LDSCoreVocab.Node);
		}

		if (c == VIntervalTree.class) {
			return resource.hasRDFType(LDSCoreVocab.IntervalTree);
		}

		return false;
	}


	/**
	 * Cast this LDSThing to a more specific subclass.
	 *
	 * Make sure to check "canAs" before.
	 */
	public final <X extends LDSThing> X as(Class<X> c)
	{
		// Class.cast checks the Java class, not the RDF types that canAs tests. It throws
		// ClassCastException when this object is not an instance of c.
		return c.cast(this);
	}


	/**
	 * The instantiation can be multioriented.
	 *
	 * To retrieve the individual use methods like <code>c.cast(LDSThing)</code>
	 *
	 * @param or
	 * @return The created object instance.
	 */
	public final static LDSThing instantiateThing(OntResource or)
	{
		if (or == null)
			return null;

		// When a resource has several of these types, Interval wins over Node and Node over
		// IntervalTree. A resource with none of them gives null.
		if (or.hasRDFType(LDSCoreVocab.Interval)) {
			return new VInterval(or);
		}

		if (or.hasRDFType(LDSCoreVocab.Node)) {
			return new VNode(or);
		}

		if (or.hasRDFType(LDSCoreVocab.IntervalTree)) {
			return new VIntervalTree(or);
		}

		return null;
	}


	/**
	 * Extract an {@code LDSThing} from a model. The uri represents a resource in {@code mod}.
	 *
	 * @param mod The Model containing a {@code LDSThing}.
	 * @param uri
	 * @return The built {@code LDSThing}.
	 */
	public final static LDSThing getContainedThing(OntModel mod, String uri)
	{
		if (uri == null)
			return null;
		// The URI is resolved in mod without checking that mod holds statements about it. An
		// unknown URI therefore yields null rather than an error.
		OntResource or = mod.createOntResource(uri);
		return instantiateThing(or);
	}


	/**
	 * Create a new object from the model of the local object.
	 *
	 * @param uri
	 * @return The built {@code LDSThing}.
	 */
	public final LDSThing getContainedThing(String uri)
	{
		if (resource == null)
			return null;

		if (uri == null)
			return null;

		OntModel mod = resource.getOntModel();
		OntResource or = mod.createOntResource(uri);

		return instantiateThing(or);
	}


	/**
	 * List all individuals of the given type contained in a model.
	 *
	 * @param c Class of type of objects to load.
	 * @param mod The model to use.
	 *
	 * @return A collection of the contained things.
	 */
	public final static <X extends LDSThing> Collection<X> listContainedThings(OntModel mod, Class<X> c)
	{
		Collection<X> ret = new ArrayList<X>();

		// Attempt to determine the target class.
		Resource oc = null;

		if (c == VInterval.class)
			oc = LDSCoreVocab.Interval;

		if (c == VNode.class)
			oc = LDSCoreVocab.Node;

		if (c== VIntervalTree.class)
			oc = LDSCoreVocab.IntervalTree;

		if (oc == null)
			return ret;

		ExtendedIterator<Individual> lst = mod.listIndividuals(oc);

		while (lst.hasNext()) {
			OntResource res = lst.next();
			// The object comes from instantiateThing's type order. An individual typed both
			// Interval and Node, listed for VNode, becomes a VInterval, and as(c) then throws.
			ret.add(instantiateThing(res).as(c));
		}

		return ret;
	}


	/**
	 * Get a contained thing.
	 * @param mod The model to load the contained thing from.
	 * @param c The class of the desired thing.
	 * @return The contained thing or null, if none is found.
	 */
	public final static <X extends LDSThing> X getContainedThing(OntModel mod, Class<X> c)
	{
		Collection<X> ret = listContainedThings(mod, c);
		// Returns the first individual in the model's listing order. With several matches, this
		// code does not fix which one that is.
		if (ret.size() > 0)
			return ret.iterator().next();
		else
			return null;
	}


	/**
	 * List contained things.
	 * @param c The class of the desired things.
	 * @return All contained things.
	 */
	public final <X extends LDSThing> Collection<X> listContainedThings(Class<X> c)
	{
		// With no resource this returns null, not an empty collection.
		if (resource == null)
			return null;
		return listContainedThings(resource.getOntModel(), c);
	}


	/**
	 * Returns the entity's uri or null, if the resource is invalid.
	 *
	 * @return
	 */
	public String getUri()
	{
		// A blank-node resource has no URI, so this returns null for it.
		return this.resource.getURI();
	}


	/**
	 * Returns the entity's uri, but encoded.
	 *
	 * @return
	 */
	public String getUriEncoded()
	{
		String uri = this.getUri();
		if (uri == null)
			return null;

		try {
			// The whole URI is encoded, so ":" becomes %3A and "/" becomes %2F, making it usable
			// as a single parameter value. UTF-8 is a required charset in Java.
			return URLEncoder.encode(uri, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}


	/**
	 * Return a string-literal value for a property or null, if not existing.
	 * @param property
	 * @return
	 */
	public String getStringLiteral(Property property)
	{
		RDFNode tmp = this.resource.getPropertyValue(property);
		if (tmp == null)
			return null;

		if (!tmp.isLiteral())
			return null;

		// Only a missing value or a non-literal gives null. The typed getters below convert the
		// literal's value and can throw when it does not fit the type.
		Literal lit = tmp.as(Literal.class);
		return lit.getString();
	}


	/**
	 * Return a double-literal value for a property or null, if not existing.
	 * @param property
	 * @return
	 */
	public Double getDoubleLiteral(Property property)
	{
		RDFNode tmp = this.resource.getPropertyValue(property);
		if (tmp == null)
			return null;

		if (!tmp.isLiteral())
			return null;

		Literal lit = tmp.as(Literal.class);
		return lit.getDouble();
	}


	public Float getFloatLiteral(Property property)
	{
		RDFNode tmp = this.resource.getPropertyValue(property);
		if (tmp == null)
			return null;

		if (!tmp.isLiteral())
			return null;

		Literal lit = tmp.as(Literal.class);
		return lit.getFloat();
	}


	public Integer getIntegerLiteral(Property property)
	{
		RDFNode tmp = this.resource.getPropertyValue(property);
		if (tmp == null)
			return null;

		if (!tmp.isLiteral())
			return null;

		Literal lit = tmp.as(Literal.class);
		return lit.getInt();
	}


	public Boolean getBooleanLiteral(Property property)
	{
		RDFNode tmp = this.resource.getPropertyValue(property);
		if (tmp == null)
			return null;

		if (!tmp.isLiteral())
			return null;

		Literal lit = tmp.as(Literal.class);
		return lit.getBoolean();
	}


	/**
	 * Return a date-literal value for a property or null, if not existing.
	 * @param property
	 * @return
	 */
	public Date getDateLiteral(Property property)
	{
		String tmp = this.getStringLiteral(property);
		if (tmp == null)
			return null;

		try {
			// Expects the form yyyy-MM-ddTHH:mm:ss followed by a literal Z. Fractional seconds or
			// a numeric offset make parsing fail, and null is returned.
			return sdf.parse(tmp);
		} catch (ParseException e) {
			return null;
		}
	}


	@Override
	public String toString() {
		return "[LDS thing: " + this.resource.toString() + "]";
	}
}
