package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import at.ac.garlario.cs.mis.lds.index.ldsitree.LDSHttpServer;
import at.ac.garlario.cs.mis.lds.index.ldsitree.vocab.core.SimpleConversionContext;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * An HTTP request as the conversion context of the resource it asks for. Its query parameters
 * are the context's parameters; the first value of each counts.
 */
public class LDSRequest extends SimpleConversionContext {
    private final HttpServletRequest request;

    public LDSRequest(HttpServletRequest request) {
        super(null, null, null, null, null, null);
        this.request = request;
        for (Object name : request.getParameterMap().keySet()) {
            params.put((String) name, request.getParameter((String) name));
        }
    }

    /**
     * The query parameters; changes to the map change the context.
     */
    public Map<String, String> getParams() {
        return params;
    }

    public String getMin() {
        return getParam("min");
    }

    public String getMax() {
        return getParam("max");
    }

    /**
     * The path below the servlet's context without its leading slash, e.g. "urn:uuid:..." for
     * /lds/data/urn:uuid:..., and "" for /lds/data/.
     */
    public String getTarget() {
        String path = request.getPathInfo();
        if (path == null) return "";
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /**
     * The context below /lds, e.g. "/page", "/data", "/resource" or "/query".
     */
    public String getContext() {
        String context = request.getContextPath();
        if (context.startsWith(LDSHttpServer.DEFAULT_CONTEXT)) {
            return context.substring(LDSHttpServer.DEFAULT_CONTEXT.length());
        }
        return context;
    }
}
