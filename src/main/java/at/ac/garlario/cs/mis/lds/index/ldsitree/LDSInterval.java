/*
 * Interval endpoint pair that carries a URI, made from a base URI plus a random UUID URN, and an
 * optional resource string. toVinterval writes both endpoints as text and the resource into a
 * VInterval in a Jena OntModel. Date endpoints are formatted with LDSThing.sdf; all others use
 * toString.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree;

import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.itree.IntervalImpl;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.ConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VInterval;

import com.hp.hpl.jena.ontology.OntModel;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

public class LDSInterval<T extends Comparable<T>> extends IntervalImpl<T> {

  public String uri;
  public String baseUri;
  public String resource;
  
  public LDSInterval(T min, T max, String baseUri) {
    super(min, max);
    this.baseUri = baseUri;
    this.uri = baseUri + URI.create("urn:uuid:" + UUID.randomUUID()).toString();
  }

  @Override
  public Interval<T> createInterval(T min, T max, HashMap<String, Object> annotations) {
    // The new interval gets a fresh random URI, not this interval's URI.
    return new LDSInterval<T>(min,max, this.getBaseUri());
  }

  public String getUri() {
    return uri;
  }

  public void setUri(String uri) {
    this.uri = uri;
  }

  public String getBaseUri() {
    return baseUri;
  }

  public void setBaseUri(String baseUri) {
    this.baseUri = baseUri;
  }
  
  
  
  public String getResource() {
    return resource;
  }

  public void setResource(String resource) {
    this.resource = resource;
  }

 //RDF CREATION
  public VInterval toVinterval (OntModel mod, ConversionContext ctx) {
    // A null context yields null and adds nothing to the model.
    if (ctx==null) return null;
    VInterval vn = new VInterval(mod,this.getUri());
    vn.setMin(formatEndpoint(this.getMin()));
    vn.setMax(formatEndpoint(this.getMax()));
    // The resource is passed as stored, which is null if setResource was never called.
    vn.setResourceUri(this.getResource());
    return vn;
  }
  
  
  public OntModel toRdf(OntModel mod, ConversionContext ctx) {
    if (mod==null) mod = LDSThing.createOntModel("http://example.org/#");
    this.toVinterval(mod,ctx);
    return mod;
  }
  
  @Override
  public String toString()
  {
    return "<"+ formatEndpoint(this.min)+","+ formatEndpoint(this.max)+">";
  }

  private String formatEndpoint(T endpoint) {
    // The getClass equality matches only java.util.Date itself, so a Date subclass falls through
    // to toString.
    if (endpoint.getClass().equals(Date.class)) return LDSThing.sdf.format(endpoint);
    return endpoint.toString();
  }
  
  
}
