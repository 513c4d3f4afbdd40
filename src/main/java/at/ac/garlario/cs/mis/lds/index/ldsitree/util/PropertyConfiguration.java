/*
 * Loads a properties file once, in the constructor, and then answers lookups from it by key. A
 * file that cannot be opened or read becomes a ConfigurationException that carries the
 * IOException.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * [LDSIntervalTree]<br>
 * The server's configuration, read from a properties file.
 */
public class PropertyConfiguration {

	private final Properties properties = new Properties();

	public PropertyConfiguration(String file) throws ConfigurationException {
		try {
			InputStream in = new FileInputStream(file);
			try {
				properties.load(in);
			} finally {
				// Closing in finally releases the file even when load fails; an IOException from
				// close is wrapped the same way.
				in.close();
			}
		} catch (IOException e) {
			throw new ConfigurationException("Cannot read configuration " + file, e);
		}
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public Properties getProperties() {
		return properties;
	}
}
