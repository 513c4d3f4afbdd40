package at.ac.garlario.cs.mis.lds.index.ldsitree.util;

/**
 * Thrown when the configuration cannot be read or names something that is not there.
 */
public class ConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConfigurationException(String message) {
		super(message);
	}

	public ConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}
}
