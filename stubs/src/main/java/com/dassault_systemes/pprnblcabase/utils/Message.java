/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: Message. */
package com.dassault_systemes.pprnblcabase.utils;

public class Message {
	public Message(String a0, int a1) {
	}
}
