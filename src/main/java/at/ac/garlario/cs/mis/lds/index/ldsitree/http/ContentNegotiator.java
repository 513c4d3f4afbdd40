package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import de.fuberlin.wiwiss.pubby.negotiation.ContentTypeNegotiator;

import java.util.regex.Pattern;

/**
 * Single shared instance; every servlet negotiates against the same variant list.
 */
public class ContentNegotiator {
  private static final ContentNegotiator INSTANCE = new ContentNegotiator();

  private ContentTypeNegotiator pubbyNegotiator = null;

  private ContentNegotiator() {
    // By default, we advertise and  prefer HTML.

    setPubbyNegotiator(new ContentTypeNegotiator());
    pubbyNegotiator.setDefaultAccept("text/html");
    // Disable Content Negotiation for certain user agents
    pubbyNegotiator.addUserAgentOverride(null, "*/*", "text/html");
    pubbyNegotiator.addUserAgentOverride(Pattern.compile("MSIE"), null, "text/html");

    // HTML gets the highest quality, RDF/XML, N3 and plain text follow
    pubbyNegotiator.addVariant("text/html;q=0.6")
                   .addAliasMediaType("application/xhtml+xml;q=0.6");
    pubbyNegotiator.addVariant("application/rdf+xml;q=0.59");
    pubbyNegotiator.addVariant("text/n3;q=0.59");
    pubbyNegotiator.addVariant("text/plain;q=0.59");
  }

  public static ContentNegotiator getInstance() {
    return INSTANCE;
  }

  public void setPubbyNegotiator(ContentTypeNegotiator pubbyNegotiator) {
    this.pubbyNegotiator = pubbyNegotiator;
  }

  public ContentTypeNegotiator getPubbyNegotiator() {
    return pubbyNegotiator;
  }
}
