package at.ac.garlario.cs.mis.lds.index.ldsitree.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * [LDSIntervalTree]<br>
 * A logging manager.<br>
 * <br>
 * This is a very simple manager for log4j logging in this project. On construction
 * (or on an instantiation call), the manager will configure its logging from the provided
 * configuration file.<br>
 * <br>
 * The configuration file can be either a file path or a URL.<br>
 * In case of getting a null value or a value that evaluates to an  invalid path
 * or URL, the manager falls back to a default configuration (specifically, performs the
 * {@link BasicConfigurator#configure()}).
 *
 */
public class LogManager {

	/**
	 * Set to true to send the configuration messages below to standard error; they go out before
	 * log4j is configured.
	 */
	protected static boolean debug = true;
	
	private static LogManager myself = null;


	/**
	 * Private; only instantiate() creates the instance. Any exception inside falls back to
	 * BasicConfigurator, so the constructor itself never fails.
	 */
	private LogManager(String u) {
		try {

			// A null value only prints here. new URL(null) then throws, and new File(null) throws
			// NullPointerException, which the outer catch turns into the basic configuration.
			if (u == null && debug) System.err.println("Cannot configure log manager: null url passed");
	
			try {			
				// The value is tried as a URL first; a malformed URL is then tried as a local file
				// path.
				URL url = new URL(u);
				DOMConfigurator.configure(url);
			} catch (MalformedURLException e1) {
				File f = new File(u);
				// Throwing here makes a missing file go to the basic configuration instead of
				// configuring from a path that does not exist.
				if (!f.exists()) throw new FileNotFoundException("not found: "+f);
				DOMConfigurator.configure(u);				
			}	
			if (debug) System.err.println("Log manager configured with "+u);

		} catch (Exception e0) {
			BasicConfigurator.configure();
			if (debug) System.err.println("Log manager configured with basic configurator because of: "+e0);
		}
	}

	
	/**
	 * Only the first call configures logging. Later calls return the same instance and ignore
	 * their argument.
	 */
	public static LogManager instantiate(String url) {
		if (myself == null) myself = new LogManager(url);
		return myself;		
	}
	
}
