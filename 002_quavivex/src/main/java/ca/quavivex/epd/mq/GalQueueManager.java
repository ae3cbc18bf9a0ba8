/*
 * Keeps one MQ queue manager connection in a static handle and offers put, get, depth and
 * transaction calls on named queues. setQueueManager connects: it calls disconnect, then opens a
 * new MQQueueManager, so qMgr is shared by every instance, including the one cached by
 * getInstance. Each put or get opens the named queue through getQueue or getXMLQueue, does its
 * work and closes the queue. Most puts and gets run under syncpoint, so their effect is settled
 * only by commit or backout. The fields replyToQueueName and replyToQueueManager carry state
 * between calls: gets store the reply-to queue of the message read, and puts copy both fields into
 * outgoing headers.
 */
package ca.quavivex.epd.mq;

import com.ibm.mq.MQC;
import com.ibm.mq.MQEnvironment;
import com.ibm.mq.MQException;
import com.ibm.mq.MQGetMessageOptions;
import com.ibm.mq.MQMessage;
import com.ibm.mq.MQPutMessageOptions;
import com.ibm.mq.MQQueue;
import com.ibm.mq.MQQueueManager;

import java.io.EOFException;
import java.io.IOException;

/**
 *
 * This class represents A Websphere MQ QueueManager.  It allows to
 * manage queues (ex : put and get messages on queue) but can
 * instanciate only one queue manager per application.
 * 
 */
public class GalQueueManager {

	/**
	 * A string that contain the queue manager int the form of
	 * 'BRO_Q_LOC'
	 **/
	private String strQMgr;

	/** The current MQ queue manager handle **/
	private static MQQueueManager qMgr;

	/** The Reply to queue name **/
	private String replyToQueueName;

	/** The Reply to queue manager name **/
	private String replyToQueueManager;

	/**
	 * Object returned by getInstance; it is rebuilt or dropped whenever the static qMgr is null.
	 */
	private static GalQueueManager instance;

	/** Empty constructor **/
	public GalQueueManager() {
		strQMgr = null;
		// qMgr is static, so this clears the handle for every instance, and the next getInstance
		// call builds and connects a new object.
		qMgr = null;
	}

	/**
	 * Returns the shared instance for a given queue manager name 'BRO_Q_JPN',
	 * or null if the connection could not be made
	 **/
	public static GalQueueManager getInstance(String strQMgr) {
		// Rebuilds when nothing is cached or the shared handle is null, for example after
		// disconnect or a failed connect. While a connection exists the strQMgr argument is
		// ignored, so a second call with another name returns the first connection.
		if (instance == null || qMgr == null) {
			instance = new GalQueueManager(strQMgr);
		}
		// The constructor catches connection errors and leaves qMgr null; that null is the only
		// failure signal, so callers must check the result for null.
		if (qMgr == null) {
			instance = null;
		}
		return instance;
	}

	/**
	 * Constructor for a given queue manager name 'BRO_Q_JPN'
	 **/
	public GalQueueManager(String strQMgr) {

		setQueueManager(strQMgr);

	}

	/**
	 * Sets for a given queue manager name 'BRO_Q_JPN'
	 **/
	public void setQueueManager(String strQMgr) {
		// Clearing hostname and channel makes the MQ library open a bindings connection to a local
		// queue manager. These MQEnvironment fields are static, so they also apply to every later
		// connection made in this JVM.
		MQEnvironment.hostname = null;
		MQEnvironment.port = 1420;
		MQEnvironment.channel = null;

		try {
			// disconnect nulls strQMgr, so the new name must be assigned after it, not before.
			disconnect();
			this.strQMgr = strQMgr;
			// A null name leaves the object with no connection and qMgr null.
			if (this.strQMgr != null) {
				qMgr = new MQQueueManager(this.strQMgr);
			}

		}
		catch (MQException e) {
			// On failure qMgr stays null, because disconnect already cleared it, while strQMgr
			// keeps the requested name.
			System.out.println("An MQSeries error occured" + e.toString());
		}
	}

	/**
	 * Sets for a given queue manager name 'BRO_Q_JPN' Use this when the QM is
	 * remote ( another machine)
	 **/
	public boolean setQueueManager(String strQMgr, String strHost, int strPort,
			String strChannel) {

		// These global settings select a client connection over TCP to the given host, port and
		// channel before the connect below.
		MQEnvironment.hostname = strHost;
		MQEnvironment.port = strPort;
		MQEnvironment.channel = strChannel;
		MQEnvironment.properties.put(MQC.TRANSPORT_PROPERTY,
				MQC.TRANSPORT_MQSERIES);

		try {
			disconnect();
			this.strQMgr = strQMgr;
			if (this.strQMgr != null) {
				qMgr = new MQQueueManager(this.strQMgr);
			}
			// True also when strQMgr is null and no connection was attempted.
			return true;
		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured" + e.reasonCode);
			return false;
		}

	}

	public String getReplyToQueueManager() {
		return replyToQueueManager;
	}

	public String getReplyToQueueName() {
		return replyToQueueName;
	}

	/**
	 * Puts a message on a queue. If put() fails this function fails.
	 **/
	public boolean putMessage(String strQ, MQMessage msg) {
		try {
			// The caller builds the whole message; default put options are used, so the syncpoint
			// choice is left to the library default.
			MQQueue q = getQueue(strQ, MQC.MQOO_OUTPUT);
			if (q == null) {
				return false;
			}
			q.put(msg);
			q.close();
			return true;
		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured :" + e.reasonCode);
			return false;
		}
	}

	/**
	 * Puts a string on a Websphere MQ queue specified on parameter.
	 * 
	 **/
	public boolean putString(String strQ, String strToSend, boolean bReply) {
		MQQueue q = getQueue(strQ, MQC.MQOO_OUTPUT);
		if (q == null) {
			return false;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQPutMessageOptions pmoCh = new MQPutMessageOptions();
			// Under syncpoint the message stays invisible to readers until commit(); backout()
			// discards it.
			pmoCh.options = MQC.MQPMO_SYNCPOINT;
			msgCh.format = MQC.MQFMT_STRING;
			msgCh.persistence = MQC.MQPER_PERSISTENT;
			msgCh.characterSet = 1208;
			msgCh.messageType = MQC.MQMT_DATAGRAM;

			// A reply changes only the message type and resolvedQueueName; the message still goes
			// to strQ.
			if (bReply) {

				msgCh.messageType = MQC.MQMT_REPLY;
				pmoCh.resolvedQueueName =
					(replyToQueueName != null) ? replyToQueueName : "";

			}

			// Reply-to header falls back to an empty queue name and to the connected queue manager
			// name strQMgr when no reply-to manager was set.
			if (replyToQueueName == null) {
				msgCh.replyToQueueName = "";

			}
			else {
				msgCh.replyToQueueName = replyToQueueName;
			}

			if (replyToQueueManager == null) {
				msgCh.replyToQueueManagerName = strQMgr;

			}
			else {
				msgCh.replyToQueueManagerName = replyToQueueManager;
			}
			// The user id is fixed here, and neither the open nor the put asks for
			// set-identity-context, unlike putXMLString.
			msgCh.userId = "ADMIN";

			msgCh.writeString(strToSend);
			q.put(msgCh, pmoCh);

			q.close();
			System.err.println("UserID is :" + msgCh.userId);

			return true;
		}
		catch (MQException e) {

			System.out.println("An MQSeries error occured :" + e.reasonCode);
			return false;
		}
		catch (IOException e) {
			System.out.println("An error occured " + e);
			return false;
		}
	}

	/**
	 * Puts a XML string on a WMQ queue specified on parameter.
	 * 
	 **/
	public boolean putXMLString(String strQ, String strToSend, boolean bReply,
			String fmcUser) {

		// getXMLQueue opens with fmcUser as alternate user and adds MQOO_SET_IDENTITY_CONTEXT; the
		// put options below carry the matching flag so the userId assigned from fmcUser is set on
		// the message.
		MQQueue xmlQ = getXMLQueue(strQ, MQC.MQOO_OUTPUT, fmcUser);
		if (xmlQ == null) {
			return false;
		}
		try {
			MQMessage msgCh = new MQMessage();

			MQPutMessageOptions pmoCh = new MQPutMessageOptions();

			// Adding the flags with + gives the same result as | only while they share no bit,
			// which holds for these two constants.
			pmoCh.options = MQC.MQPMO_SYNCPOINT + MQC.MQPMO_SET_IDENTITY_CONTEXT;
			msgCh.format = MQC.MQFMT_STRING;
			msgCh.persistence = MQC.MQPER_PERSISTENT;
			msgCh.characterSet = 1208;
			msgCh.messageType = MQC.MQMT_DATAGRAM;

			if (bReply) {

				msgCh.messageType = MQC.MQMT_REPLY;
				pmoCh.resolvedQueueName =
					(replyToQueueName != null) ? replyToQueueName : "";

			}

			if (replyToQueueName == null) {
				msgCh.replyToQueueName = "";

			}
			else {
				msgCh.replyToQueueName = replyToQueueName;
			}

			if (replyToQueueManager == null) {
				msgCh.replyToQueueManagerName = strQMgr;

			}
			else {
				msgCh.replyToQueueManagerName = replyToQueueManager;
			}
			msgCh.userId = fmcUser;

			msgCh.writeString(strToSend);
			xmlQ.put(msgCh, pmoCh);

			xmlQ.close();

			return true;
		}
		catch (MQException e) {

			System.out.println("An MQSeries error occured :" + e.reasonCode);
			return false;
		}
		catch (IOException e) {
			System.out.println("An error occured " + e);
			return false;
		}

	}

	/**
	 * Gets a MQMessage from a Websphere MQ queue. wait value is used. -1 : wait
	 * forever, time (ms sec) : Waits for a message during time. Returns null
	 * if no message is available. Throws an exception holding the message text
	 * if the message was truncated. The functions get the first availiable
	 * message.
	 * 
	 **/
	public MQMessage getMessage(String strQ, int wait) throws Exception {

		// MQOO_INPUT_AS_Q_DEF lets the queue definition decide between shared and exclusive input.
		MQQueue q = getQueue(strQ, MQC.MQOO_INPUT_AS_Q_DEF);
		if (q == null) {
			return null;
		}
		MQMessage msgCh = new MQMessage();
		try {
			MQGetMessageOptions gmoCh = new MQGetMessageOptions();
			// waitInterval is in milliseconds and -1 means wait without limit. Under syncpoint the
			// message is removed for good only at commit; backout puts it back on the queue.
			gmoCh.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT;
			gmoCh.waitInterval = wait;
			q.get(msgCh, gmoCh);
			// Overwrites the stored reply-to queue, so a following putString with bReply sets that
			// queue as resolvedQueueName and in the reply-to header.
			setReplyToQueueName(msgCh.replyToQueueName);

			q.close();
			return msgCh;
		}
		catch (MQException e) {
			// Nothing arrived within the wait interval: the queue is closed and null returned.
			if (e.reasonCode == MQException.MQRC_NO_MSG_AVAILABLE) {
				try {
					q.close();
				}
				catch (MQException ex) {
				}
				return null;
			}
			else if (e.reasonCode == MQException.MQRC_TRUNCATED_MSG_ACCEPTED) {

				// On truncation the text that was received is read back and carried out as the
				// exception message, so callers read it from the caught Exception.
				int length = msgCh.getTotalMessageLength();
				String strResponse = msgCh.readString(length);
				throw new Exception(strResponse);
			}
			else {
				// Any other MQ error also gives null, so null does not tell an empty queue apart
				// from a failure.
				System.out.println("An MQSeries error occured " + e.reasonCode);
				try {
					q.close();
				}
				catch (MQException ex) {
				}
				return null;
			}
		}
	}

	/**
	 * Get a string from a queue If get() fails this function fails This is
	 * usefull when used with triggers.
	 **/
	public String getString(String strQ) {

		MQQueue q = getQueue(strQ, MQC.MQOO_INPUT_AS_Q_DEF);
		if (q == null) {
			return null;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQGetMessageOptions gmoCh = new MQGetMessageOptions();
			// Without MQGMO_WAIT the get fails at once on an empty queue, and the method returns
			// null.
			gmoCh.options = MQC.MQGMO_SYNCPOINT;
			q.get(msgCh, gmoCh);
			// getMessageLength is the payload size; the bytes are copied one at a time into a
			// buffer of exactly that size.
			int msgSz = msgCh.getMessageLength();
			setReplyToQueueName(msgCh.replyToQueueName);
			byte[] buffer = new byte[msgSz];
			for (int i = 0; i < msgSz; i++) {
				buffer[i] = msgCh.readByte();
			}
			// Decodes with the JVM default charset, not the message's characterSet field.
			String strResponse = new String(buffer);
			q.close();
			return strResponse;
		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);
			return null;
		}
		catch (IOException e) {
			System.out.println("An error occured " + e);
			return null;
		}
	}

	/**
	 * Gets a string from a queue based on the given wait value. wait values : -1
	 * : wait forever, time (ms sec) : Waits for a message during time.
	 * Returns null if no message could be read. The functions get the first
	 * availiable message.
	 **/
	public String getString(String strQ, int wait) {

		MQQueue q = getQueue(strQ, MQC.MQOO_INPUT_AS_Q_DEF);
		if (q == null) {
			return null;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQGetMessageOptions gmoCh = new MQGetMessageOptions();
			gmoCh.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT;
			gmoCh.waitInterval = wait;
			q.get(msgCh, gmoCh);
			int msgSz = msgCh.getMessageLength();
			setReplyToQueueName(msgCh.replyToQueueName);
			byte[] buffer = new byte[msgSz];
			for (int i = 0; i < msgSz; i++) {
				buffer[i] = msgCh.readByte();
			}
			String strResponse = new String(buffer);
			q.close();
			return strResponse;
		}
		catch (MQException e) {
			// Unlike the no-wait overload, this error path closes the queue before returning null.
			System.out.println("An MQSeries error occured " + e.reasonCode);
			try {
				q.close();
			}
			catch (MQException ex) {
			}
			return null;
		}
		catch (IOException e) {
			System.out.println("An error occured " + e);
			return null;
		}
	}

	/**
	 * Works like the waiting getString but asks MQ to match on correlation id; the id matched is
	 * whatever the new MQMessage holds, since none is set before the get.
	 */
	public String getStringCorrelIdMatch(String strQ, int wait) {

		MQQueue q = getQueue(strQ, MQC.MQOO_INPUT_AS_Q_DEF);
		if (q == null) {
			return null;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQGetMessageOptions gmoCh = new MQGetMessageOptions();
			gmoCh.options = MQC.MQGMO_WAIT | MQC.MQGMO_SYNCPOINT;
			gmoCh.waitInterval = wait;
			gmoCh.matchOptions = MQC.MQMO_MATCH_CORREL_ID;
			q.get(msgCh, gmoCh);
			int msgSz = msgCh.getMessageLength();
			setReplyToQueueName(msgCh.replyToQueueName);
			byte[] buffer = new byte[msgSz];
			for (int i = 0; i < msgSz; i++) {
				buffer[i] = msgCh.readByte();
			}
			String strResponse = new String(buffer);
			q.close();
			return strResponse;
		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);
			return null;
		}
		catch (IOException e) {
			System.out.println("An error occured " + e);
			return null;
		}
	}

	/**
	 * Reads as many messages as the queue depth shows and fills the caller's parallel arrays by
	 * index. It returns one status per slot: null when the read worked, otherwise the exception
	 * text. messages, correltIds, replyTo and replyToMgr must each hold at least that many
	 * entries, or an ArrayIndexOutOfBoundsException escapes.
	 */
	public String[] getArrayString(
		String strQ,
		String[] messages,
		byte[][] correltIds,
		String[] replyTo,
		String[] replyToMgr) {

		MQQueue q = getQueue(strQ, MQC.MQOO_INPUT_AS_Q_DEF);
		if (q == null) {
			// A queue that cannot be opened gives an empty status array.
			return new String[0];
		}
		String strResponse;
		long nb = 0;
		// depth opens the queue a second time in browse mode and returns -1 on failure; Math.max
		// then makes the status array empty. For example, depth 3 gives three slots, each holding
		// "" until the loop overwrites it.
		nb = depth(strQ);

		String[] error = new String[(int) Math.max(nb, 0)];
		for (int ii = 0; ii < error.length; ii++) {
			error[ii] = "";

		}
		if (nb > 0) {
			for (int j = 0; j < nb; j++) {
				try {
					// Cleared first so that a failed read leaves null in this slot.
					messages[j] = null;
					MQMessage msgCh = new MQMessage();
					MQGetMessageOptions gmoCh = new MQGetMessageOptions();
					gmoCh.options = MQC.MQGMO_SYNCPOINT;
					// No wait: if another reader took messages after depth was read, the remaining
					// gets fail and their slots hold the error text.
					q.get(msgCh, gmoCh);
					int msgSz = 0;
					try {
						msgSz = msgCh.getMessageLength();
					}
					catch (IOException e1) {
						e1.printStackTrace();
					}
					// After the loop the stored reply-to queue is that of the last message read.
					setReplyToQueueName(msgCh.replyToQueueName);
					replyTo[j] = msgCh.replyToQueueName;
					replyToMgr[j] = msgCh.replyToQueueManagerName;
					// The message id is stored in correltIds; replyStringArray puts that id in
					// both id fields of the reply for the same index.
					correltIds[j] = msgCh.messageId;

					byte[] buffer = new byte[msgSz];
					for (int i = 0; i < msgSz; i++) {
						buffer[i] = msgCh.readByte();
					}
					strResponse = new String(buffer);
					messages[j] = strResponse;
					error[j] = null;
				}
				catch (MQException e) {
					System.out.println(
						"An MQSeries error occured " + e.reasonCode);

					error[j] = e.getMessage();

				}
				catch (EOFException e) {
					error[j] = e.getMessage();
				}
				catch (IOException e) {
					e.printStackTrace();
					error[j] = e.getMessage();
				}
			}
			try {

				q.close();
			}
			catch (MQException e) {
				e.printStackTrace();
			}
			finally {
				try {

					q.close();
				}
				catch (MQException e) {
					;
				}

			}

		}
		else {
			try {
				q.close();
			}
			catch (MQException e) {
				;
			}
		}
		return error;
	}

	/**
	 * Returns the current depth (number of available messages) of a Websphere MQ
	 * queue.
	 **/
	public long depth(String strQ) {

		// Browse is enough here, because getQueue adds MQOO_INQUIRE, which getCurrentDepth needs.
		// -1 signals failure.
		MQQueue q = getQueue(strQ, MQC.MQOO_BROWSE);
		if (q == null) {
			return -1;
		}
		try {
			long depth = q.getCurrentDepth();
			q.close();
			return depth;
		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);
			return -1;
		}
	}

	/**
	 * Returns true if the queue specified on parameter is empty. Otherwise
	 * false.
	 **/
	public boolean isEmpty(String strQ) {

		MQQueue q = getQueue(strQ, MQC.MQOO_BROWSE);
		if (q == null) {
			// Also false when the queue cannot be opened, so false does not prove that messages
			// exist.
			return false;
		}
		try {
			long depth = q.getCurrentDepth();
			q.close();
			if (depth != 0) {
				return false;
			}
			else {
				return true;
			}
		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);
			return false;
		}
	}

	/** Disconnects Websphere MQ **/
	public void disconnect() {
		try {
			// The name is cleared even when there is no handle. If disconnect throws, qMgr keeps
			// its old reference.
			strQMgr = null;
			if (qMgr != null) {
				qMgr.disconnect();
				qMgr = null;
			}
		}
		catch (MQException e) {
			System.out.println("An error occured " + e.reasonCode);
		}
	}

	/**
	 * Returns a MQQueue based on the queue name and the open options
	 **/
	public MQQueue getQueue(String strQ, int openOptions) {
		// INQUIRE is always added so that getCurrentDepth works on any queue this returns.
		openOptions = openOptions | MQC.MQOO_INQUIRE;

		System.out.println(
			"strQ,openOptions,strQMgr " + strQ + " " + openOptions + " " + strQMgr);
			
		try {
			// qMgr must be connected; before a successful connect this dereferences null and
			// throws an uncaught NullPointerException.
			return qMgr.accessQueue(strQ, openOptions, strQMgr, null, null);

		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);
			return null;
		}
	}

	/**
	 * Returns a MQQueue based on the queue name and the open options, opened
	 * for the given alternate user
	 **/
	public MQQueue getXMLQueue(String strQ, int openOptions, String fmcUser) {
		openOptions = openOptions | MQC.MQOO_INQUIRE | MQC.MQOO_SET_IDENTITY_CONTEXT;
		try {
			// fmcUser is passed as the alternate user id of the open.
			return qMgr.accessQueue(strQ, openOptions, strQMgr, null, fmcUser);

		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);
			return null;
		}
	}

	/**
	 * Rollback all the messages sent to MQ during the session
	 **/
	public boolean backout() {
		try {
			// Acts on all syncpoint work done on the shared connection since the last commit or
			// backout, across all queues and instances.
			qMgr.backout();
			return true;
		}
		catch (MQException mqex) {
			System.out.println(
				"MQ error : "
					+ mqex.reasonCode);
			return false;
		}
	}

	/**
	 * Commit all the messages sent to MQ during the session
	 **/
	public boolean commit() {
		try {
			// Makes every syncpoint put visible and every syncpoint get final, on all queues used
			// through the shared handle.
			qMgr.commit();
			return true;
		}
		catch (MQException mqex) {
			System.out.println(
				"MQ error : "
					+ mqex.reasonCode);
			return false;
		}
	}

	public void setReplyToQueueManager(String string) {
		replyToQueueManager = string;
	}

	public void setReplyToQueueName(String string) {
		replyToQueueName = string;
	}

	/**
	 * Waits up to wait milliseconds for the message whose correlation id equals id, with exclusive
	 * input. It has no syncpoint, so the message is removed at once. Only the correlation id is
	 * matched, even though messageId is also set. It returns null on timeout or error.
	 */
	public String getString(String strQ, byte[] id, int wait) {
		String strResponse = null;
		MQQueue q = null;
		q = getQueue(strQ, MQC.MQOO_INPUT_EXCLUSIVE | MQC.MQOO_BROWSE);
		if (q == null) {
			return null;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQGetMessageOptions gmoCh = new MQGetMessageOptions();
			gmoCh.options =  MQC.MQGMO_WAIT;
			gmoCh.matchOptions = MQC.MQMO_MATCH_CORREL_ID;	
			gmoCh.waitInterval = wait;
			msgCh.messageId = id;
			msgCh.correlationId = id;
			System.out.println(
				"CorrelID to match MQWF Response " + new String(id));
			q.get(msgCh, gmoCh);
			String corID = new String(msgCh.correlationId);
			System.out.println("The CorrelID is from wf " + corID);
			int msgSz = msgCh.getMessageLength();

			byte[] buffer = new byte[msgSz];
			for (int i = 0; i < msgSz; i++) {
				buffer[i] = msgCh.readByte();
			}
			strResponse = new String(buffer);

		}
		catch (IOException e) {
			System.out.println("An error occured " + e);

		}
		catch (MQException e) {
			System.out.println("An MQSeries error occured " + e.reasonCode);

		}
		finally {
			// Closes the queue on every path, including timeout.
			try {
				q.close();
				q = null;
			}
			catch (MQException ex) {

			}
		}
		return strResponse;
	}

	/**
	 * Puts a string on a Websphere MQ queue specified on parameter.
	 * 
	 **/
	public byte[] putString(
		String strQ,
		String strToSend,
		short iReply,
		byte[] corID) {

		byte[] ret = null;
		MQQueue q = getQueue(strQ, MQC.MQOO_OUTPUT);
		if (q == null) {
			return null;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQPutMessageOptions pmoCh = new MQPutMessageOptions();
			pmoCh.options = MQC.MQPMO_SYNCPOINT;
			msgCh.format = MQC.MQFMT_STRING;
			msgCh.persistence = MQC.MQPER_PERSISTENT;
			msgCh.characterSet = 1208;

			// iReply 0 sends a datagram, 1 a request and 2 a reply. Any other value puts nothing,
			// still closes the queue and returns null.
			switch (iReply) {
				case 0 :
					msgCh.messageType = MQC.MQMT_DATAGRAM;
					msgCh.writeString(strToSend);
					q.put(msgCh, pmoCh);
					// After the put, messageId is replaced with MQMI_NONE, so case 0 returns that
					// constant rather than the id the put produced.
					msgCh.messageId = MQC.MQMI_NONE;
					ret = msgCh.messageId;

					break;
				case 1 :

					msgCh.messageType = MQC.MQMT_REQUEST;
					pmoCh.resolvedQueueName =
						replyToQueueName != null ? replyToQueueName : "";

					if (replyToQueueName == null) {
						msgCh.replyToQueueName = "";

					}
					else {
						msgCh.replyToQueueName = replyToQueueName;
					}

					if (replyToQueueManager == null) {
						msgCh.replyToQueueManagerName = strQMgr;

					}
					else {
						msgCh.replyToQueueManagerName = replyToQueueManager;
					}

					msgCh.writeString(strToSend);
					q.put(msgCh, pmoCh);
					// MQ writes the id it generates back into msgCh on put, so the caller gets the
					// request's message id to match a reply by, for example with getString(strQ,
					// id, wait).
					ret = msgCh.messageId;

					break;
				case 2 :
					msgCh.messageType = MQC.MQMT_REPLY;
					pmoCh.resolvedQueueName =
						replyToQueueName != null ? replyToQueueName : "";

					if (replyToQueueName == null) {
						msgCh.replyToQueueName = "";

					}
					else {
						msgCh.replyToQueueName = replyToQueueName;
					}

					if (replyToQueueManager == null) {
						msgCh.replyToQueueManagerName = strQMgr;

					}
					else {
						msgCh.replyToQueueManagerName = replyToQueueManager;
					}

					// Both ids are set to corID so a requester matching on correlation id finds
					// this reply. ret stays null for replies.
					msgCh.messageId = corID;
					msgCh.correlationId = corID;
					msgCh.writeString(strToSend);
					q.put(msgCh, pmoCh);

					msgCh.report = MQC.MQRO_NONE;
					// Logs the id as decimal byte values through toString(byte[]).
					System.out.println("\n\nCorrelId :" + toString(corID));
					msgCh.messageId = corID;
					msgCh.correlationId = corID;
					msgCh.report = MQC.MQFB_NONE;
					break;
			}
			q.close();

		}
		catch (MQException e) {
			System.out.println(
				"An MQSeries error occured :" + e.reasonCode);

		}
		catch (IOException e) {
			System.out.println("An error occured " + e);

		}
		return ret;
	}

	/**
	 * Puts a string on a Websphere MQ queue specified on parameter.
	 * 
	 **/
	public byte[] putStringXML(
		String strQ,
		String strToSend,
		int iReply,
		byte[] corID,
		String fmc) {

		byte[] ret = null;
		MQQueue xmlQ = getXMLQueue(strQ, MQC.MQOO_OUTPUT, fmc);
		if (xmlQ == null) {
			return null;
		}
		try {
			MQMessage msgCh = new MQMessage();
			MQPutMessageOptions pmoCh = new MQPutMessageOptions();
			pmoCh.options = MQC.MQPMO_SYNCPOINT | MQC.MQPMO_SET_IDENTITY_CONTEXT;
			msgCh.format = MQC.MQFMT_STRING;
			msgCh.persistence = MQC.MQPER_PERSISTENT;
			msgCh.characterSet = 1208;
			msgCh.userId = fmc;

			// Same three cases as the short overload, but sent with the identity of fmc through
			// the alternate-user open.
			switch (iReply) {
				case 0 :
					msgCh.messageType = MQC.MQMT_DATAGRAM;
					pmoCh.resolvedQueueName =
						replyToQueueName != null ? replyToQueueName : "";
					if (replyToQueueName == null) {
						msgCh.replyToQueueName = "";

					}
					else {
						msgCh.replyToQueueName = replyToQueueName;
					}

					System.out.println("The replyToQueueName is  " + replyToQueueName);
							
					
					if (replyToQueueManager == null) {
						msgCh.replyToQueueManagerName = strQMgr;

					}
					else {
						msgCh.replyToQueueManagerName = replyToQueueManager;
					}
					System.out.println("The replyToQueueManager is  " + replyToQueueManager);
					
					msgCh.writeString(strToSend);
					String empty = "";
					// Case 0 returns the array it placed in messageId before the put, not an id
					// generated by MQ.
					ret = empty.getBytes();
					msgCh.messageId = ret;
					msgCh.correlationId = empty.getBytes();
					xmlQ.put(msgCh, pmoCh);
					String corel = new String(ret);
					System.out.println("The CorrelID is ----------  " + corel);
					break;

				case 1 :

					msgCh.messageType = MQC.MQMT_REQUEST;
					pmoCh.resolvedQueueName =
						replyToQueueName != null ? replyToQueueName : "";

					if (replyToQueueName == null) {
						msgCh.replyToQueueName = "";

					}
					else {
						msgCh.replyToQueueName = replyToQueueName;
					}

					if (replyToQueueManager == null) {
						msgCh.replyToQueueManagerName = strQMgr;

					}
					else {
						msgCh.replyToQueueManagerName = replyToQueueManager;
					}

					msgCh.writeString(strToSend);
					xmlQ.put(msgCh, pmoCh);
					// Returns the id that MQ filled in on put, as in the short overload.
					ret = msgCh.messageId;

					break;
				case 2 :
					msgCh.messageType = MQC.MQMT_REPLY;
					pmoCh.resolvedQueueName =
						replyToQueueName != null ? replyToQueueName : "";

					if (replyToQueueName == null) {
						msgCh.replyToQueueName = "";

					}
					else {
						msgCh.replyToQueueName = replyToQueueName;
					}

					if (replyToQueueManager == null) {
						msgCh.replyToQueueManagerName = strQMgr;

					}
					else {
						msgCh.replyToQueueManagerName = replyToQueueManager;
					}

					msgCh.messageId = corID;
					msgCh.correlationId = corID;
					msgCh.writeString(strToSend);
					xmlQ.put(msgCh, pmoCh);

					msgCh.report = MQC.MQRO_NONE;
					System.out.println("\n\nCorrelId :" + toString(corID));
					String corel1 = new String(corID);
					System.out.println("\n\nCorrelId apres:" + corel1);
					msgCh.messageId = corID;
					msgCh.correlationId = corID;
					msgCh.report = MQC.MQFB_NONE;
					break;
			}
			xmlQ.close();

		}
		catch (MQException e) {
			System.out.println(
				"An MQSeries error occured :" + e.reasonCode);

		}
		catch (IOException e) {
			System.out.println("An error occured " + e);

		}
		return ret;
	}

	/**
	 * Joins the signed decimal value of each byte with no separator; for example {1, -2, 30} gives
	 * "1-230", which cannot be split back into bytes. A null array throws NullPointerException.
	 */
	public String toString(byte[] b) {

		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < b.length; i++) {
			buff.append(String.valueOf(b[i]));
		}
		return buff.toString();

	}

	/**
	 * Sends one reply to strQ for each non-null entry of errorLst, reading the same index of the
	 * other arrays, which must be at least as long as errorLst. The first MQ or IO error stops the
	 * loop and returns false; replies already put stay pending under syncpoint until commit or
	 * backout.
	 */
	public boolean replyStringArray(
		String strQ,
		String[] errorLst,
		byte[][] correlId,
		String[] mqGwey,
		String[] mqGwey2) {

		MQQueue q = getQueue(strQ, MQC.MQOO_OUTPUT);
		if (q == null) {
			return false;
		}

		try {
			MQMessage msgCh = new MQMessage();
			MQPutMessageOptions pmoCh = new MQPutMessageOptions();
			pmoCh.options = MQC.MQPMO_SYNCPOINT;
			msgCh.format = MQC.MQFMT_STRING;
			msgCh.persistence = MQC.MQPER_PERSISTENT;
			msgCh.characterSet = 1208;

			msgCh.messageType = MQC.MQMT_REPLY;
			for (int i = 0; i < errorLst.length; i++) {
				if (errorLst[i] != null) {
					// The one MQMessage is reused, so its body is cleared each round to carry only
					// this entry's text.
					msgCh.clearMessage();

					// mqGwey and mqGwey2 fill the reply-to header and the resolved names, but the
					// message still goes to strQ.
					pmoCh.resolvedQueueName = mqGwey[i];

					msgCh.replyToQueueName = mqGwey[i];

					pmoCh.resolvedQueueManagerName = mqGwey2[i];

					msgCh.replyToQueueManagerName = mqGwey2[i];
					// The id read by getArrayString goes in both id fields, so a requester
					// matching on correlation id gets this reply.
					msgCh.messageId = correlId[i];
					msgCh.correlationId = correlId[i];

					System.err.println(
						" Message en cours d ecriture : " + errorLst[i]);
					msgCh.writeString(errorLst[i]);
					q.put(msgCh, pmoCh);

					msgCh.report = MQC.MQRO_NONE;
					System.out.println("\n\nCorrelId :" + toString(correlId[i]));
					msgCh.messageId = correlId[i];
					msgCh.correlationId = correlId[i];
					msgCh.report = MQC.MQFB_NONE;
				}
			}
			q.close();

			return true;
		}
		catch (MQException e) {
			System.out.println(
				"An MQSeries error occured :" + e.reasonCode);
			return false;
		}
		catch (IOException e) {
			System.out.println("An error occured " + e);
			return false;
		}
	}

}
