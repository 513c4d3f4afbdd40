package at.ac.garlario.cs.mis.lds.index.ldsitree;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * The server started in-process from the shipped configuration, for the test classes that ask it.
 */
public abstract class InProcessServer {
	protected static LDSHttpServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new LDSHttpServer("src/main/resources/config/lds.properties");
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}
}
