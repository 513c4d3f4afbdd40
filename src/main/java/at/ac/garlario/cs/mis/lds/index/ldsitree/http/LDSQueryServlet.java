/*
 * Answers query requests against the server's interval tree. The optional min and max request
 * values are parsed into dates, the tree is queried with an interval built from them, and each hit
 * is converted into a VInterval attached to a results node in a fresh model. initializeServlet
 * must run first, since it sets the per-thread bestMatch that chooses between an HTML view of the
 * model and raw N3. Unsupported Accept headers and malformed dates go to exceptionResponse
 * instead.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import at.ac.garlario.cs.mis.lds.index.itree.Interval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSHttpServer;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSITree;
import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.LDSThing;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.SimpleConversionContext;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VInterval;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.VNode;

import com.hp.hpl.jena.ontology.OntModel;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * LDSqueryServlet provides the querying facility over the tree index
 */
public class LDSQueryServlet extends LDSRootServlet {
    private static final long serialVersionUID = 1L;

    public enum DELIVERY_FORMAT { HTML, N3 }

    public LDSQueryServlet(String baseUri, LDSHttpServer server) {
        // The servlet's base URI is the server base plus the query command and a trailing slash.
        super(baseUri + LDSHttpServer.CMD_QUERY + "/", server);
    }

    /**
     * querying according to the given query-parameters by the user
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // Sets UTF-8 defaults and stores the negotiated media type in bestMatch; it throws
            // HttpInterfaceException with 406 when nothing fits, before any output is written.
            super.initializeServlet(request, response);

            PrintWriter out = response.getWriter();
            StringWriter sw = new StringWriter();

            // process the request
            LDSRequest req = new LDSRequest(request);
            Date min = null;
            // A missing bound stays null and goes into the query interval as is; a value that
            // LDSThing.sdf cannot parse throws ParseException, answered with 400 below.
            if (req.getMin() != null) {
                min = LDSThing.sdf.parse(req.getMin());
            }
            Date max = null;
            if (req.getMax() != null) {
                max = LDSThing.sdf.parse(req.getMax());
            }

            // query the itree index
            OntModel mod = LDSThing.createOntModel(null); // used for storing the result data
            // All hits are attached to one node created under the relative URI #results.
            VNode resultNode = new VNode(mod, "#results");
            LDSITree<Date> it = server.getItree();
            LDSInterval<Date> q = new LDSInterval<Date>(min, max, "oje");
            System.out.println("Querying for " + q + " in " + it);
            List<Interval<Date>> res = it.query(q);
            System.out.println("Results " + res);
            List<VInterval> rints = new ArrayList<VInterval>();
            for (Interval<Date> i : res) {
                // The cast assumes the tree holds LDSInterval objects, since only those can
                // convert themselves to a VInterval.
                LDSInterval<Date> li = (LDSInterval<Date>) i;
                // Each hit is converted with an empty conversion context into the same model, so
                // the result node and all intervals are written out together.
                rints.add(li.toVinterval(mod, SimpleConversionContext.EMPTY_CTX));
            }
            resultNode.setLIntervals(rints);

            // check the requested mediatypes, for the describing resources
            DELIVERY_FORMAT format = DELIVERY_FORMAT.HTML;  // default render the data as html page
            // An explicit text/html or text/n3 match picks the format; any other negotiated type
            // falls back to HTML.
            if (bestMatch.get().getMediaType() != null) {
                if (bestMatch.get().getMediaType().equalsIgnoreCase("text/html")) {
                    format = DELIVERY_FORMAT.HTML;

                } else if (bestMatch.get().getMediaType().equalsIgnoreCase("text/n3")) {
                    format = DELIVERY_FORMAT.N3;
                }
            }

            // deliver the response in the requested representation
            if (format == DELIVERY_FORMAT.HTML) {
                response.setContentType("text/html");

                out.append("<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"/res/css/lds-n3.css\"/></head><body>");
                try {
                    // A rendering failure is written into the page body rather than changing the
                    // status, so the client still gets 200.
                    out.println(n3viewer(mod));
                } catch (IOException e) {
                    out.append("ERROR: " + e);
                }
                out.append("</body></html>");

            } else if (format == DELIVERY_FORMAT.N3) {
                // deliver rdf data in n3 notation
                response.setContentType("text/n3");
                // The model is serialized to a StringWriter first and then copied to the response
                // in one println.
                mod.write(sw, "N3");
                sw.close();
                out.println(sw.toString());
            }

        } catch (HttpInterfaceException e0) {
            // Interface errors answer with the status they carry; malformed dates answer 400.
            exceptionResponse(request, response, e0.getHttpStatusCode(), e0);
        } catch (ParseException e0) {
            exceptionResponse(request, response, HttpServletResponse.SC_BAD_REQUEST, e0);
        }
    }
}
