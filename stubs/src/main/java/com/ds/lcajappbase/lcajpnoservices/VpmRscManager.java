/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: VpmRscManager. */
package com.ds.lcajappbase.lcajpnoservices;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import java.util.Hashtable;

public class VpmRscManager {
	public static Context[] getContexts(String a0, String a1, String a2, ENOVILogonToken a3) {
		return null;
	}

	public static Context[] getContextsByPerson(String a0, ENOVILogonToken a1) {
		return null;
	}

	public static Person[] getPersons(String a0, ENOVILogonToken a1) {
		return null;
	}

	public static Hashtable getPersonsAndContexts(String a0, String a1, String a2, String a3, ENOVILogonToken a4) {
		return null;
	}

	public static Person[] getPersonsByContext(String a0, String a1, String a2, ENOVILogonToken a3) {
		return null;
	}
}
