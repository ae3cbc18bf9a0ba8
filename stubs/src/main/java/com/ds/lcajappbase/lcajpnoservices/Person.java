/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a person of the LCA server, known by its id. */
package com.ds.lcajappbase.lcajpnoservices;

public class Person {
	private final String id;
	private final String firstName;
	private final String lastName;

	public Person(String id, String firstName, String lastName) {
		this.id = id;
		this.firstName = firstName;
		this.lastName = lastName;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getId() {
		return id;
	}

	public String getLastName() {
		return lastName;
	}

	public boolean equals(Object o) {
		return o instanceof Person && id.equals(((Person) o).id);
	}

	public int hashCode() {
		return id.hashCode();
	}
}
