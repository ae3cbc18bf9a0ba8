package ca.quavivex.epd;

import static org.junit.Assert.assertTrue;

import ca.quavivex.epd.mq.MQDeploy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ProcessBuilder.Redirect;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class GalEPDUtilTest {

	/** Adds the routes of data/epd/routes.properties to those of the MQ stand-in, as the README does */
	@BeforeClass
	public static void routeTheDeployQueues() throws Exception {
		// The routes file lies under mq.root. The child MQDeploy gets the same mq.root, so it
		// reads the same routes.
		File routes = new File(System.getProperty("mq.root"), "routes.properties");
		Properties all = new Properties();
		routes.getParentFile().mkdirs();
		// Routes already there are loaded first so that they are kept. Entries of data/epd, loaded
		// second, win on equal keys.
		if (routes.isFile()) {
			try (InputStream in = new FileInputStream(routes)) {
				all.load(in);
			}
		}
		try (InputStream in = new FileInputStream("data/epd/routes.properties");
				OutputStream out = new FileOutputStream(routes)) {
			all.load(in);
			// store rewrites the whole file with the merged routes.
			all.store(out, null);
		}
	}

	@Test
	public void deployIsAnsweredAfterTheImport() throws Exception {
		String shown = answered(() -> GalEPDUtil.deploy("data/epd/DocumentReview.fdl", "ADMIN", "password", "RT"));
		assertTrue(shown, shown.contains(GalEPD.getEpdBundle().getString("succes.003")));
	}

	@Test
	public void deployOfABrokenDefinitionShowsTheErrorsAndTheLog() throws Exception {
		String shown = answered(() -> GalEPDUtil.deploy("data/epd/Broken.fdl", "ADMIN", "password", "RT"));
		// On a failed import the box shows both the error count and the import log.
		assertTrue(shown, shown.contains("Errors: 1 - not all the process definitions could be deployed."));
		assertTrue(shown, shown.contains("PROCESS 'BrokenReview' has no END."));
	}

	@Test
	public void deleteIsAnsweredAfterTheImport() throws Exception {
		String shown = answered(() -> GalEPDUtil.delete("ADMIN", "password", new String[] { "USER9" }, "person", "RT"));
		assertTrue(shown, shown.contains(GalEPD.getEpdBundle().getString("succes.001")));
	}

	/**
	 * Runs the client while MQDeploy, started as a program of its own (fmcibie is on the tests' PATH), serves the
	 * deploy queue until the client shows its box; returns what the box showed
	 */
	private static String answered(Runnable client) throws Exception {
		return ShownBox.readAndClose(client, () -> {
			// The same java and class path as the tests, with mq.root passed on so the child sees
			// the same queues.
			ProcessBuilder deploy = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
					System.getProperty("java.class.path"), "-Dmq.root=" + System.getProperty("mq.root"),
					MQDeploy.class.getName());
			// stderr is merged into the log, and each run appends to it, so all runs can be read
			// there.
			deploy.redirectErrorStream(true).redirectOutput(Redirect.appendTo(new File("target/epm/mqdeploy.log")));
			// whileWaiting runs on every poll, so MQDeploy is started and run to its end again
			// until the client shows its box.
			return deploy.start().waitFor();
		});
	}
}
