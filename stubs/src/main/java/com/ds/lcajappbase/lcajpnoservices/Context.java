/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a working context of a person: organization, project
 * and role. */
package com.ds.lcajappbase.lcajpnoservices;

public class Context {
	private final String organization;
	private final String project;
	private final String role;

	public Context(String organization, String project, String role) {
		this.organization = organization;
		this.project = project;
		this.role = role;
	}

	public String getOrganization() {
		return organization;
	}

	public String getProject() {
		return project;
	}

	public String getRole() {
		return role;
	}
}
