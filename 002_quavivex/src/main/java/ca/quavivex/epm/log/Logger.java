package ca.quavivex.epm.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Log of an EPM program: writes each message to the standard output on a
 * line starting with the date and the name of the logger.
 */
public class Logger {

	private final String _name;

	private Logger(String name) {
		_name = name;
	}

	/**
	 * @param name the name shown on each line, e.g. "AuditListener"
	 * @return a logger of that name
	 */
	public static Logger getInstance(String name) {
		return new Logger(name);
	}

	/**
	 * Writes one message.
	 */
	public void log(String message) {
		System.out.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()) + " [" + _name + "] " + message);
	}

	/**
	 * Writes an error with its stack trace.
	 */
	public void log(Throwable thr) {
		log(String.valueOf(thr));
		thr.printStackTrace(System.out);
	}
}
