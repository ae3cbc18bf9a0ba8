package ca.quavivex.mq;

import ca.quavivex.reporting.IDBConstant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Puts the example messages of data/mq on their queues as the README shows a person: the file is copied into the
 * queue folder, here with a message id (and correlation id) of its own, so that the answer to it can be found.
 */
public class MessageFiles {

	/** Puts the example message with a new id, after replacing texts in it (text, replacement, ...); returns the id */
	public static String put(String queue, String example, String... replacements) throws Exception {
		// Each call gets an id of its own, e.g. "T123456789".
		String id = "T" + System.nanoTime();
		// Only the first MessageId line is replaced. The same id is added as CorrelationId so the
		// answer can be found, e.g. "MessageId: X" becomes "MessageId: T1", then "CorrelationId:
		// T1".
		String content = new String(Files.readAllBytes(Paths.get("data/mq", example)), StandardCharsets.UTF_8)
			.replaceFirst("MessageId: .*", "MessageId: " + id + "\nCorrelationId: " + id);
		// Replacements come in pairs, text then replacement, and each one replaces every
		// occurrence.
		for (int i = 0; i < replacements.length; i += 2) {
			content = content.replace(replacements[i], replacements[i + 1]);
		}
		File folder = new File(System.getProperty("mq.root"), queue);
		folder.mkdirs();
		// Written outside the queue folder, then moved in under its .msg name once complete.
		File written = File.createTempFile("message", ".tmp");
		Files.write(written.toPath(), content.getBytes(StandardCharsets.UTF_8));
		Files.move(written.toPath(), new File(folder, id + ".msg").toPath(), StandardCopyOption.REPLACE_EXISTING);
		return id;
	}

	/** The first column of the first row the query gives for the value, null when there is none */
	public static String select(String sql, String value) throws Exception {
		// A new connection each call, closed in finally even when the query fails.
		Connection con = DriverManager.getConnection(IDBConstant.DB_URL, IDBConstant.DB_UID, IDBConstant.DB_PASSWORD);
		try {
			PreparedStatement stmt = con.prepareStatement(sql);
			stmt.setString(1, value);
			ResultSet rs = stmt.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			con.close();
		}
	}
}
