/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a status message: its text and kind. */
package com.dassault_systemes.pprnblcabase.utils;

public class Message {
	public final String text;
	public final int kind;

	public Message(String text, int kind) {
		this.text = text;
		this.kind = kind;
	}
}
