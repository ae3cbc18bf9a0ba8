/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: a queue is a folder <mq.root>/<queue manager>/<queue>,
   a message is one file <put time>-<n>.msg in it, which a person can also write by hand: header lines
   "Key: value" (MessageId, CorrelationId, MessageType, Format, CharacterSet, Persistence, ReplyToQueue,
   ReplyToQueueManager, UserId, PutTime), ids as text, an empty line, then the body. Messages are got in
   the order of their file names; files whose name starts with '.' are not (yet, or no more) on the queue. */
package com.ibm.mq;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class MQQueue {

	private static final DateTimeFormatter FILE_TIME =
		DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss-SSS").withZone(ZoneOffset.UTC);

	private static int count;

	private final MQQueueManager qMgr;
	private final File folder;
	private final String queueManagerName;
	private final String name;

	MQQueue(MQQueueManager qMgr, File folder, String queueManagerName, String name) {
		this.qMgr = qMgr;
		this.folder = folder;
		this.queueManagerName = queueManagerName;
		this.name = name;
	}

	public void put(MQMessage message) throws MQException {
		put(message, new MQPutMessageOptions());
	}

	/**
	 * Writes the message file; under syncpoint it appears at the commit. A message without id gets a new
	 * one, and without MQPMO_SET_IDENTITY_CONTEXT the user id is the one of the program.
	 */
	public void put(MQMessage message, MQPutMessageOptions pmo) throws MQException {
		if (isNone(message.messageId)) {
			message.messageId = UUID.randomUUID().toString().getBytes(StandardCharsets.UTF_8);
		}
		if ((pmo.options & MQC.MQPMO_SET_IDENTITY_CONTEXT) == 0) {
			message.userId = System.getProperty("user.name");
		}
		pmo.resolvedQueueName = name;
		pmo.resolvedQueueManagerName = queueManagerName;
		Instant now = Instant.now();
		String header = "MessageId: " + text(message.messageId)
			+ "\nCorrelationId: " + text(message.correlationId)
			+ "\nMessageType: " + message.messageType
			+ "\nFormat: " + message.format
			+ "\nCharacterSet: " + message.characterSet
			+ "\nPersistence: " + message.persistence
			+ "\nReplyToQueue: " + message.replyToQueueName
			+ "\nReplyToQueueManager: " + message.replyToQueueManagerName
			+ "\nUserId: " + message.userId
			+ "\nPutTime: " + now + "\n\n";
		byte[] head = header.getBytes(StandardCharsets.UTF_8);
		byte[] content = Arrays.copyOf(head, head.length + message.data.length);
		System.arraycopy(message.data, 0, content, head.length, message.data.length);
		File file = new File(folder, String.format("%s-%06d-%s.msg", FILE_TIME.format(now), ++count,
			UUID.randomUUID().toString().substring(0, 8)));
		if ((pmo.options & MQC.MQPMO_SYNCPOINT) != 0) {
			qMgr.putAtCommit(file, content);
		}
		else {
			write(file, content);
		}
	}

	/**
	 * Gets the first message that matches the message id and the correlation id asked for (where the match
	 * options ask and the id is set), waiting up to the wait interval (-1: no limit) with MQGMO_WAIT. Under
	 * syncpoint the message is hidden until the commit removes it or the backout gives it back.
	 */
	public void get(MQMessage message, MQGetMessageOptions gmo) throws MQException {
		String msgId = (gmo.matchOptions & MQC.MQMO_MATCH_MSG_ID) != 0 ? text(message.messageId) : "";
		String correlId = (gmo.matchOptions & MQC.MQMO_MATCH_CORREL_ID) != 0 ? text(message.correlationId) : "";
		long end = System.currentTimeMillis() + gmo.waitInterval;
		while (true) {
			for (File file : messageFiles()) {
				Map<String, String> header = new HashMap<String, String>();
				byte[] body;
				try {
					body = read(file, header);
				}
				catch (NoSuchFileException e) {
					continue;
				}
				catch (IOException e) {
					throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
				}
				if (!msgId.isEmpty() && !msgId.equals(header.get("MessageId"))
					|| !correlId.isEmpty() && !correlId.equals(header.get("CorrelationId"))) {
					continue;
				}
				try {
					message.messageId = id(header.get("MessageId"));
					message.correlationId = id(header.get("CorrelationId"));
					message.messageType = Integer.parseInt(header.getOrDefault("MessageType", "" + MQC.MQMT_DATAGRAM));
					message.format = header.getOrDefault("Format", "");
					message.characterSet = Integer.parseInt(header.getOrDefault("CharacterSet", "1208"));
					message.persistence = Integer.parseInt(header.getOrDefault("Persistence", "0"));
					message.replyToQueueName = header.getOrDefault("ReplyToQueue", "");
					message.replyToQueueManagerName = header.getOrDefault("ReplyToQueueManager", "");
					message.userId = header.getOrDefault("UserId", "");
				}
				catch (NumberFormatException e) {
					throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, file + ": " + e.getMessage());
				}
				message.data = body;
				message.pos = 0;
				if (qMgr.take(file, (gmo.options & MQC.MQGMO_SYNCPOINT) != 0)) {
					return;
				}
			}
			long left = end - System.currentTimeMillis();
			if ((gmo.options & MQC.MQGMO_WAIT) == 0 || (gmo.waitInterval >= 0 && left <= 0)) {
				throw new MQException(MQException.MQRC_NO_MSG_AVAILABLE, "no message on " + folder);
			}
			try {
				Thread.sleep(gmo.waitInterval < 0 ? 100 : Math.min(100, left));
			}
			catch (InterruptedException e) {
				throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
			}
		}
	}

	/** Returns the number of messages on the queue */
	public int getCurrentDepth() throws MQException {
		return messageFiles().length;
	}

	public void close() throws MQException {
	}

	private File[] messageFiles() {
		File[] files = folder.listFiles((dir, file) -> file.endsWith(".msg") && !file.startsWith("."));
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	/** Reads the header lines of a message file into header and returns its body */
	private static byte[] read(File file, Map<String, String> header) throws IOException {
		byte[] content = Files.readAllBytes(file.toPath());
		int start = 0;
		for (int end; (end = indexOf(content, start)) >= 0; start = end + 1) {
			String line = new String(content, start, end - start, StandardCharsets.UTF_8).trim();
			if (line.isEmpty()) {
				return Arrays.copyOfRange(content, end + 1, content.length);
			}
			int colon = line.indexOf(':');
			if (colon > 0) {
				header.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
		}
		return new byte[0];
	}

	private static int indexOf(byte[] content, int start) {
		for (int i = start; i < content.length; i++) {
			if (content[i] == '\n') {
				return i;
			}
		}
		return -1;
	}

	/** Writes a message file whole, so that no program sees it half written */
	static void write(File file, byte[] content) throws MQException {
		File temporary = new File(file.getParentFile(), "." + file.getName() + ".tmp");
		try {
			Files.write(temporary.toPath(), content);
			Files.move(temporary.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE);
		}
		catch (IOException e) {
			throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
		}
	}

	private static boolean isNone(byte[] id) {
		return id == null || Arrays.equals(id, new byte[id.length]);
	}

	private static String text(byte[] id) {
		return isNone(id) ? "" : new String(id, StandardCharsets.UTF_8);
	}

	private static byte[] id(String text) {
		return text == null || text.isEmpty() ? MQC.MQMI_NONE.clone() : text.getBytes(StandardCharsets.UTF_8);
	}
}
