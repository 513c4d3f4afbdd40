package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSHttpServer;

import com.hp.hpl.jena.n3.N3JenaWriterXHTML;
import com.hp.hpl.jena.rdf.model.Model;

import de.fuberlin.wiwiss.pubby.negotiation.MediaRangeSpec;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * LDSRootServlet handles all not otherwise mapped request and provides the
 * entry point
 */
public class LDSRootServlet extends HttpServlet {
    protected Logger log = Logger.getLogger(getClass());
    private static final long serialVersionUID = 1L;
    private String baseUri = null;
    protected LDSHttpServer server = null;
    /**
     * Set by initializeServlet; subclasses read it only after calling it. It is kept per thread, since
     * one servlet instance serves concurrent requests.
     */
    protected ThreadLocal<MediaRangeSpec> bestMatch = new ThreadLocal<MediaRangeSpec>(); // the best matching media type of the clients request

    public LDSRootServlet(String baseUri, LDSHttpServer server) {
        this.baseUri = baseUri;
        this.server = server;
    }

    /**
     * Must run before getWriter, because the character encoding set here only takes effect while
     * no writer has been obtained. Throws a 406 exception when no offered variant matches Accept
     * and User-Agent.
     */
    protected void initializeServlet(HttpServletRequest request, HttpServletResponse response) throws HttpInterfaceException {

        if (request.getCharacterEncoding() == null) {
            try {
                // UTF-8 is always supported, so this exception cannot occur.
                request.setCharacterEncoding("UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        if (response.getCharacterEncoding() == null) {
            response.setCharacterEncoding("UTF-8");
        }

        response.setHeader("Server", "LDS Server 0.1");
        response.setContentType("text/html; charset=UTF-8");
        // The status starts as 200. exceptionResponse replaces it if the response is not yet
        // committed.
        response.setStatus(HttpServletResponse.SC_OK);

        // check the media type the client can process
        bestMatch.set(ContentNegotiator.getInstance()
                                     .getPubbyNegotiator()
                                     .getBestMatch(request.getHeader("Accept"), request.getHeader("User-Agent")));

        if (bestMatch.get() == null) {
            throw new HttpInterfaceException(HttpServletResponse.SC_NOT_ACCEPTABLE, "Passed accept data format not supported!");
        }
    }

    /**
     * default handling of all other request, returns the servers entry point
     *
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        try {
            // process the request
            initializeServlet(request, response);

            PrintWriter out = response.getWriter();
            StringWriter sw = new StringWriter();
            sw.append("<html><head/><body>");

            sw.append("<h1>Linked Data Structures</h1>");
            sw.append("<br/>");
            sw.append("<b>");
            sw.append("<a href=\"page/\">page</a> <br/>");
            sw.append("<a href=\"resource/\">resource</a> <br/>");
            sw.append("<a href=\"data/\">data</a> <br/>");
            sw.append("<a href=\"query/?min=2010-11-25T23:00:00Z&max=2010-11-25T23:00:00Z\">query</a> <br/>");
            sw.append("</body></html>");

            out.println(sw.toString());

        } catch (HttpInterfaceException e0) {
            // The root servlet passes on the status code carried by the exception, so a failed
            // negotiation answers 406.
            exceptionResponse(request, response, e0.getHttpStatusCode(), e0);
        }
    }

    /**
     * called on an exception has occurred writes the HttpServletResponse with
     * the given responseCode
     *
     * @param request
     * @param response
     * @param responseCode
     * @param ex
     */
    protected void exceptionResponse(HttpServletRequest request, HttpServletResponse response, int responseCode, Exception ex) {
        // Status and content type only take effect if nothing has been committed to the client
        // yet.
        response.setStatus(responseCode);
        response.setContentType("text/plain; charset=UTF-8");

        try {
            PrintWriter out = response.getWriter();
            StringWriter sw = new StringWriter();
            sw.append("Exception (" + responseCode + "):" + ex.toString());
            out.println(sw.toString());

        } catch (IOException e0) {
            // If writing the message fails, a plain 500 is attempted instead.
            errorResponse(request, response, e0);
        }
    }

    /**
     * called on an error which occurred during the exceptionResponse
     *
     * @param request
     * @param response
     * @param ex
     */
    protected void errorResponse(HttpServletRequest request, HttpServletResponse response, Exception ex) {
        try {
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            response.setContentType("text/plain; charset=UTF-8");
            PrintWriter out = response.getWriter();
            StringWriter sw = new StringWriter();
            sw.append(ex.toString());
            out.println(sw.toString());

        } catch (IOException e0) {
            // Last resort: nothing more can be sent, so the failure is only printed and logged.
            System.err.print(e0);
            log.error("could not write error response - internal error " + e0);
        }
    }

    public String getBaseUri() {
        return baseUri;
    }

    public void setBaseUri(String baseUri) {
        this.baseUri = baseUri;
    }

    /**
     * returns a html representation of the rdf model
     *
     * @param mod
     *            - the model to be represented
     * @return an html representation
     * @throws IOException
     */
    public String n3viewer(Model mod) throws IOException {
        StringWriter n3 = new StringWriter();
        // The N3-XHTML name must be registered on the model before write can resolve it.
        mod.setWriterClassName("N3-XHTML", N3JenaWriterXHTML.class.getName());

        StringBuilder out = new StringBuilder();
        out.append("<div class=\"n3code\" ");
        out.append(" width=\"100%\">");
        mod.write(n3, "N3-XHTML");
        out.append(n3.toString());
        out.append("</div>");
        return out.toString();
    }
}
