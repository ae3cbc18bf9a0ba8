/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: Person. */
package com.ds.lcajappbase.lcajpnoservices;

public class Person {
	public Person(String a0, String a1, String a2) {
	}

	public String getFirstName() {
		return null;
	}

	public String getId() {
		return null;
	}

	public String getLastName() {
		return null;
	}
}
