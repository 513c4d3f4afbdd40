package at.ac.garlario.cs.mis.lds.index;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Runs a program's main as the README does: in this JVM when it writes no files, otherwise in a
 * child JVM whose working directory is a scratch folder.
 */
public final class MainRunner {

	private MainRunner() {
	}

	/**
	 * Runs main with the given arguments in this JVM and returns what it printed to standard output
	 * and standard error.
	 */
	public static String[] printed(Class<?> program, String... args) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		System.setErr(new PrintStream(err, true, "UTF-8"));
		try {
			Method main = program.getMethod("main", String[].class);
			main.invoke(null, (Object) args);
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
		}
		return new String[] { out.toString("UTF-8"), err.toString("UTF-8") };
	}

	/**
	 * Runs main with the given arguments in a child JVM with the given working directory and returns
	 * what it printed.
	 */
	public static String inChild(File workingDirectory, Class<?> program, String... args) throws Exception {
		List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-cp", System.getProperty("java.class.path"), program.getName()));
		command.addAll(Arrays.asList(args));
		ProcessBuilder pb = new ProcessBuilder(command);
		pb.directory(workingDirectory).redirectErrorStream(true);
		Process p = pb.start();
		String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue("finished: " + program, p.waitFor(120, TimeUnit.SECONDS));
		return output;
	}
}
