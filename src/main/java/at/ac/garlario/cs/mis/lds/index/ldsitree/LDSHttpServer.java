/*
 * Loads a property configuration, builds a date interval tree from the configured data file, and
 * serves it through Jetty under /lds, with static files under /res. The constructor does all setup
 * in a fixed order: configuration, logging, connector, static resource context, tree, then servlet
 * contexts. start and stop only switch the Jetty server on and off. The servlets receive this
 * object and read the tree and configuration through its getters, so the tree is built before any
 * servlet is created.
 */
package at.ac.garlario.cs.mis.lds.index.ldsitree;

import at.ac.garlario.cs.mis.lds.index.ldsitree.collector.ITreeBuilder;
import at.ac.garlario.cs.mis.lds.index.ldsitree.http.LDSDataServlet;
import at.ac.garlario.cs.mis.lds.index.ldsitree.http.LDSHttpErrorHandler;
import at.ac.garlario.cs.mis.lds.index.ldsitree.http.LDSQueryServlet;
import at.ac.garlario.cs.mis.lds.index.ldsitree.http.LDSRootServlet;
import at.ac.garlario.cs.mis.lds.index.ldsitree.util.ConfigurationException;
import at.ac.garlario.cs.mis.lds.index.ldsitree.util.LogManager;
import at.ac.garlario.cs.mis.lds.index.ldsitree.util.PropertyConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import org.apache.log4j.Logger;
import org.mortbay.jetty.Connector;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.ErrorHandler;
import org.mortbay.jetty.handler.ResourceHandler;
import org.mortbay.jetty.nio.BlockingChannelConnector;
import org.mortbay.jetty.servlet.Context;
import org.mortbay.jetty.servlet.ServletHolder;

public class LDSHttpServer {
	
	/**
	 * Assigned only after LogManager has been set up from the configured log4j file, so this
	 * logger follows that configuration.
	 */
	protected Logger log = null;
	
	public static final int DEFAULT_PORT = 8081;
	
	public static final String DEFAULT_CONTEXT = "/lds";
	
	public static final String RESOURCE_CONTEXT = "/res";
	
	public static final String CMD_PAGE = "/page";
	
	public static final String CMD_DATA = "/data";
	
	public static final String CMD_RESOURCE = "/resource";
	
	public static final String CMD_QUERY = "/query";
	
	public static final int HTTP_HEADER_BUFFER_SIZE = 16384;
	
	public static final int HTTP_REQUEST_BUFFER_SIZE = 16384;
	
	/**
	 * Never reassigned in this class, so the connector and every URI from getBaseUri use
	 * DEFAULT_PORT.
	 */
	private int port = DEFAULT_PORT;
	
	private String hostname = "localhost";
	
	private Server server = null;
	
	private Connector conn = null;
	
	private PropertyConfiguration config = null;
	
	private LDSITree<Date> itree = null;

	public LDSHttpServer(String configfile) throws ConfigurationException {
		System.out.println("Loading configuration ...");
		config = new PropertyConfiguration(configfile);
		// Runs before the logger is fetched so that log output follows the configured file;
		// without lds.logfile the bundled path under src/main/resources is used.
		LogManager.instantiate(config.getProperty("lds.logfile","src/main/resources/config/log4j.properties"));
		log = Logger.getLogger(this.getClass());
		
		hostname = config.getProperty("lds.hostname","localhost");
		
		// instantiate server, connector and handlers
		server = new Server();
		conn = new BlockingChannelConnector();
		conn.setPort(port);
		// Listens on the configured host name only, e.g. localhost.
		conn.setHost(hostname);
		conn.setHeaderBufferSize(HTTP_HEADER_BUFFER_SIZE);
		conn.setRequestBufferSize(HTTP_REQUEST_BUFFER_SIZE);
		server.addConnector(conn);
		server.setSendServerVersion(true);
		
		ErrorHandler eh = new LDSHttpErrorHandler();
		Context resCtx = new Context(server, RESOURCE_CONTEXT,null,null,null,eh);
		ResourceHandler resH = new ResourceHandler();
		// Resolved against the working directory, so /res finds its files only when the server is
		// started from the project root.
		File resbase = new File(".", "src/main/resources");
		resH.setResourceBase(resbase.getAbsolutePath());
		resCtx.setHandler(resH);
		resCtx.setErrorHandler(eh);
		
		/**
		 * Build full interval tree
		 */
		try {
			ITreeBuilder builder = new ITreeBuilder();
			// lds.data has no default, and a missing file aborts construction with a
			// ConfigurationException before any servlet exists.
			File df = new File( config.getProperty("lds.data"));
			if( ! df.exists() ) {
				throw new ConfigurationException("File "+df+" not found.");
			}
			itree = builder.buildDateTree(getBaseUri()+DEFAULT_CONTEXT+CMD_RESOURCE+"/", df);
		} catch (IOException e) {
			throw new ConfigurationException("Error building itree",e);
		} catch (ParseException e) {
			throw new ConfigurationException("Error building itree",e);
		} 
			
		LDSDataServlet ds = new LDSDataServlet(getBaseUri()+DEFAULT_CONTEXT,this);
		LDSQueryServlet qs = new LDSQueryServlet(getBaseUri()+DEFAULT_CONTEXT,this);
		
		// The same data servlet instance backs the page, data and resource contexts, each mapping
		// every subpath to it.
		Context pageCtx = new Context(server, DEFAULT_CONTEXT+CMD_PAGE, Context.SESSIONS);
		pageCtx.addServlet(new ServletHolder(ds), "/*");
		
		Context dataCtx = new Context(server, DEFAULT_CONTEXT+CMD_DATA, Context.SESSIONS);
		dataCtx.addServlet(new ServletHolder(ds), "/*");
		
		Context resourceCtx = new Context(server, DEFAULT_CONTEXT+CMD_RESOURCE, Context.SESSIONS);
		resourceCtx.addServlet(new ServletHolder(ds), "/*");
		
		Context queryCtx = new Context(server, DEFAULT_CONTEXT+CMD_QUERY, Context.SESSIONS);
		queryCtx.addServlet(new ServletHolder(qs), "/*");
		
		Context rootCtx = new Context(server, DEFAULT_CONTEXT, null,null,null,eh);
		rootCtx.addServlet(new ServletHolder(new LDSRootServlet(getBaseUri()+DEFAULT_CONTEXT,this)), "/*");
	}
	
	public void start() throws IOException {
		try {
			server.start();
		} catch (Exception e) {
			// Any failure from Jetty is rethrown as an IOException carrying only its text.
			throw new IOException("Error starting HTTP server: "+e);
		}
	}
	
	public void stop() throws IOException {
		try {
			server.stop();
		} catch (Exception e) {
			throw new IOException("Error stopping HTTP server: "+e);
		}
	}
	
	public String getBaseUri() {
		return "http://"+hostname+":"+port;
	}

	public LDSITree<Date> getItree() {
		return itree;
	}

	public void setItree(LDSITree<Date> itree) {
		this.itree = itree;
	}

	public PropertyConfiguration getConfig() {
		return config;
	}

	public void setConfig(PropertyConfiguration config) {
		this.config = config;
	}

	public static void main(String[] args) throws IOException, ConfigurationException {
		// Reads the configuration from a fixed path relative to the working directory, then starts
		// the server.
		LDSHttpServer server = new LDSHttpServer("src/main/resources/config/lds.properties"); 
		server.start();
	}
}
