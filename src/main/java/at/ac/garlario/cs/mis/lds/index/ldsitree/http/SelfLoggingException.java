/*
 * Checked exception base whose every constructor logs the new instance at debug level, through a
 * logger named after the runtime subclass, while the static debug flag is set.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import org.apache.log4j.Logger;

public class SelfLoggingException extends Exception {
    /**
     * Shared by all instances and subclasses; clearing it stops the constructor logging.
     */
    protected static boolean debug = true;
    private static final long serialVersionUID = 1L;
    /**
     * Field initializers run before each constructor body, so log is set when the constructors use
     * it.
     */
    protected Logger log = Logger.getLogger(getClass());

    public SelfLoggingException() {
        if (debug) {
            log.debug("Exception: " + this);
        }
    }

    public SelfLoggingException(String message) {
        super(message);
        if (debug) {
            log.debug("Exception: " + this);
        }
    }

    public SelfLoggingException(String message, Throwable cause) {
        super(message, cause);
        if (debug) {
            log.debug("Exception: " + this);
        }
    }

    public SelfLoggingException(Throwable cause) {
        super(cause);
        if (debug) {
            log.debug("Exception: " + this);
        }
    }
}
