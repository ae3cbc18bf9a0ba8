/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: Context. */
package com.ds.lcajappbase.lcajpnoservices;

public class Context {
	public String getOrganization() {
		return null;
	}

	public String getProject() {
		return null;
	}

	public String getRole() {
		return null;
	}
}
