package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSHttpServer;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSNode;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * LDSDataServlet provides all (implicit) requestable resource, tree nodes and
 * intervals either as raw rdf data or as humanreadable html view
 *
 */

public class LDSDataServlet extends LDSRootServlet {
    private static final long serialVersionUID = 1L;

    public enum DELIVERY_FORMAT { HTML, N3 }

    public LDSDataServlet(String baseUri, LDSHttpServer server) {
        // The base URI ends in "/resource/". Each request target is appended to it to form the URI
        // being looked up.
        super(baseUri + LDSHttpServer.CMD_RESOURCE + "/", server);
    }

    /**
     * default handling of returning a resource, tree node or interval as an rdf
     * model
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            super.initializeServlet(request, response);

            PrintWriter out = response.getWriter();
            StringWriter sw = new StringWriter();

            // get it (node|interval) from the itree index by given uri
            LDSRequest req = new LDSRequest(request);
            // Server config properties are copied into the request parameters and replace any of
            // the same name.
            for (Object prop : server.getConfig().getProperties().keySet()) {
                req.getParams().put((String) prop, server.getConfig().getProperty((String) prop));
            }
            String uri = getBaseUri() + req.getTarget();
            OntModel mod = LDSThing.createOntModel(null);

            // The bare base URI renders the whole tree. Otherwise nodes are looked up before
            // intervals, so a node wins if both share a URI.
            if (uri.equals(getBaseUri())) {
                server.getItree().toRdf(mod, req);

            } else {
                LDSNode<Date> node = server.getItree().getNodeByUri(uri);
                if (node == null) {
                    LDSInterval<Date> in = server.getItree().getIntervalByUri(uri);

                    if (in == null) {
                        // Caught below and answered with 404.
                        throw new HttpInterfaceException(HttpServletResponse.SC_NOT_FOUND, "Thing with uri " + uri + " not found!");
                    }
                    in.toRdf(mod, req);

                } else {
                    node.toRdf(mod, req);
                }
            }

            // check the requested mediatypes, for the describing resources
            DELIVERY_FORMAT format = DELIVERY_FORMAT.HTML;
            // The /page and /data contexts override the Accept header. Otherwise the negotiated
            // type decides, and any type other than N3 is rendered as HTML.
            if (req.getContext().equals(LDSHttpServer.CMD_PAGE)) {
                format = DELIVERY_FORMAT.HTML;
            } else if (req.getContext().equals(LDSHttpServer.CMD_DATA)) {
                format = DELIVERY_FORMAT.N3;
            } else if (bestMatch.get().getMediaType() != null) {
                if (bestMatch.get().getMediaType().equalsIgnoreCase("text/html")) {
                    format = DELIVERY_FORMAT.HTML;
                } else if (bestMatch.get().getMediaType().equalsIgnoreCase("text/n3")) {
                    format = DELIVERY_FORMAT.N3;
                }
            }

            // deliver the representation
            if (format == DELIVERY_FORMAT.HTML) {
                response.setContentType("text/html");

                out.append("<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"/res/css/lds-n3.css\"/></head><body>");
                try {
                    // A viewer failure is written into the page so that the surrounding html is
                    // still closed.
                    out.println(n3viewer(mod));
                } catch (IOException e) {
                    out.append("ERROR: " + e);
                }
                out.append("</body></html>");

            } else if (format == DELIVERY_FORMAT.N3) {
                // deliver rdf data in n3 notation
                response.setContentType("text/n3");
                mod.write(sw, "N3");
                sw.close();
                out.println(sw.toString());
            }
            out.close();

        } catch (HttpInterfaceException e0) {
            // Answers with the status the exception carries: 404 for an unknown URI, 406 when no
            // variant fits the Accept header.
            exceptionResponse(request, response, e0.getHttpStatusCode(), e0);
        }

    }
}
