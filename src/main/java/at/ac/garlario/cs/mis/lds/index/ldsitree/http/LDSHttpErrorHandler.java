package at.ac.garlario.cs.mis.lds.index.ldsitree.http;

import org.mortbay.jetty.handler.ErrorHandler;

/**
 * Jetty's error page handler under the project's name.
 */
public class LDSHttpErrorHandler extends ErrorHandler {
}
