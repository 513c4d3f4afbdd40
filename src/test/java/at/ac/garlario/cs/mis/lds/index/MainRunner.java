package at.ac.garlario.cs.mis.lds.index;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program's main as the README does: in this JVM when it writes no files, otherwise in a
 * child JVM whose working directory is a scratch folder.
 */
public final class MainRunner {

	private MainRunner() {
	}

	/**
	 * Runs main in this JVM and returns what it printed to standard output and standard error.
	 */
	public static String[] printed(Class<?> program) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		System.setErr(new PrintStream(err, true, "UTF-8"));
		try {
			Method main = program.getMethod("main", String[].class);
			main.invoke(null, (Object) new String[0]);
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		return new String[] { out.toString("UTF-8"), err.toString("UTF-8") };
	}

	/**
	 * Runs main in a child JVM with the given working directory and returns what it printed.
	 */
	public static String inChild(File workingDirectory, Class<?> program) throws Exception {
		ProcessBuilder pb = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), program.getName());
		pb.directory(workingDirectory).redirectErrorStream(true);
		Process p = pb.start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("finished: " + program, p.waitFor(120, TimeUnit.SECONDS));
		return output;
	}
}
