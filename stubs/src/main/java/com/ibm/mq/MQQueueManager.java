/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: a local queue manager in bindings mode. Its queues are
   folders <mq.root>/<queue manager>/<queue> (made when first opened), where mq.root is a system property.
   <mq.root>/routes.properties sends a queue to another one, as a remote queue definition does, e.g.
   EPMQM/EPD.REQUEST=FMCQM/EPD.RECEIVER (a queue named alone is on the same queue manager). Puts and gets under syncpoint take effect at commit (also at
   disconnect) and are undone by backout (also when the program ends without disconnecting). */
package com.ibm.mq;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class MQQueueManager {

	private final String name;
	private final File root;

	/** Messages put under syncpoint, written at commit */
	private final Map<File, byte[]> puts = new LinkedHashMap<File, byte[]>();

	/** Messages got under syncpoint: hidden file and file name on the queue */
	private final Map<File, File> gets = new LinkedHashMap<File, File>();

	private final Thread backoutAtExit = new Thread(() -> {
		try {
			backout();
		}
		catch (MQException e) {
			System.err.println(e.getMessage());
		}
	});

	public MQQueueManager(String name) throws MQException {
		String root = System.getProperty("mq.root");
		if (root == null) {
			throw new MQException(MQException.MQRC_Q_MGR_NOT_AVAILABLE,
				"queue manager " + name + ": set the system property mq.root to the folder of the queues");
		}
		this.name = name;
		this.root = new File(root);
		Runtime.getRuntime().addShutdownHook(backoutAtExit);
	}

	public MQQueue accessQueue(String queueName, int openOptions, String queueManagerName,
		String dynamicQueueName, String alternateUserId) throws MQException {
		String qm = queueManagerName == null || queueManagerName.isEmpty() ? name : queueManagerName;
		String queue = qm + "/" + queueName;
		Properties routes = new Properties();
		File routesFile = new File(root, "routes.properties");
		if (routesFile.isFile()) {
			try (InputStream in = new FileInputStream(routesFile)) {
				routes.load(in);
			}
			catch (IOException e) {
				throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
			}
		}
		queue = routes.getProperty(queue, queue).trim();
		if (queue.indexOf('/') < 0) {
			queue = qm + "/" + queue;
		}
		File folder = new File(root, queue);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, "cannot make the queue folder " + folder);
		}
		int slash = queue.lastIndexOf('/');
		return new MQQueue(this, folder, queue.substring(0, slash), queue.substring(slash + 1));
	}

	void putAtCommit(File file, byte[] content) {
		puts.put(file, content);
	}

	/** Takes a message file off its queue; false when another program took it first */
	boolean take(File file, boolean syncpoint) throws MQException {
		File hidden = new File(file.getParentFile(), "." + file.getName());
		try {
			Files.move(file.toPath(), hidden.toPath(), StandardCopyOption.ATOMIC_MOVE);
			if (syncpoint) {
				gets.put(hidden, file);
			}
			else {
				Files.delete(hidden.toPath());
			}
			return true;
		}
		catch (NoSuchFileException e) {
			return false;
		}
		catch (IOException e) {
			throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
		}
	}

	public void commit() throws MQException {
		try {
			for (Map.Entry<File, byte[]> put : puts.entrySet()) {
				MQQueue.write(put.getKey(), put.getValue());
			}
			for (File got : gets.keySet()) {
				Files.delete(got.toPath());
			}
		}
		catch (IOException e) {
			throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
		}
		finally {
			puts.clear();
			gets.clear();
		}
	}

	public void backout() throws MQException {
		try {
			for (Map.Entry<File, File> got : gets.entrySet()) {
				Files.move(got.getKey().toPath(), got.getValue().toPath(), StandardCopyOption.ATOMIC_MOVE);
			}
		}
		catch (IOException e) {
			throw new MQException(MQException.MQRC_UNEXPECTED_ERROR, e.toString());
		}
		finally {
			puts.clear();
			gets.clear();
		}
	}

	public void disconnect() throws MQException {
		Runtime.getRuntime().removeShutdownHook(backoutAtExit);
		commit();
	}
}
