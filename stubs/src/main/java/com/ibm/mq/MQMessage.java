/* Stand-in for IBM MQ (com.ibm.mq), written for EPM: a message, its descriptor fields and its data with a
   read/write cursor. Text is written in UTF-8 (CCSID 1208, the one the code sets). */
package com.ibm.mq;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class MQMessage {

	public byte[] messageId = MQC.MQMI_NONE.clone();
	public byte[] correlationId = MQC.MQMI_NONE.clone();
	public int messageType = MQC.MQMT_DATAGRAM;
	public String format = "";
	public int characterSet = 1208;
	public int persistence;
	public int report;
	public String replyToQueueName = "";
	public String replyToQueueManagerName = "";
	public String userId = "";

	/** The message data and the position of the cursor in it */
	byte[] data = new byte[0];
	int pos;

	public void writeString(String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		data = Arrays.copyOf(data, Math.max(data.length, pos + bytes.length));
		System.arraycopy(bytes, 0, data, pos, bytes.length);
		pos += bytes.length;
	}

	public byte readByte() throws IOException {
		if (pos >= data.length) {
			throw new EOFException("end of the message data");
		}
		return data[pos++];
	}

	public void readFully(byte[] bytes) throws IOException {
		if (pos + bytes.length > data.length) {
			throw new EOFException("end of the message data");
		}
		System.arraycopy(data, pos, bytes, 0, bytes.length);
		pos += bytes.length;
	}

	/** Reads up to length characters from the cursor */
	public String readString(int length) throws IOException {
		String rest = new String(data, pos, data.length - pos, StandardCharsets.UTF_8);
		String text = rest.substring(0, Math.min(length, rest.length()));
		pos += text.getBytes(StandardCharsets.UTF_8).length;
		return text;
	}

	public int getMessageLength() throws IOException {
		return data.length;
	}

	public int getTotalMessageLength() {
		return data.length;
	}

	public void clearMessage() throws IOException {
		data = new byte[0];
		pos = 0;
	}
}
