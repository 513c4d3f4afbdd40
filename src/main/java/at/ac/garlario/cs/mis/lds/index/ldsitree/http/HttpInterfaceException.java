package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

/**
 * An error to be answered with the HTTP status it carries.
 */
public class HttpInterfaceException extends SelfLoggingException {
    private static final long serialVersionUID = 1L;
    private final int httpStatusCode;

    public HttpInterfaceException(int httpStatusCode, String message) {
        super(message);
        this.httpStatusCode = httpStatusCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}
