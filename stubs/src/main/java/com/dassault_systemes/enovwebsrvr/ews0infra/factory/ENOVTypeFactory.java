/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVTypeFactory. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;

public class ENOVTypeFactory {
	public static ENOVIType getType(ENOVILogonToken a0, String a1, ENOVTypeMask a2) {
		return null;
	}

	public static ENOVTypeFactory.TypeEngine getTypeEngine(ENOVILogonToken a0) {
		return null;
	}

	public static class TypeEngine {
		public ENOVIType getType(String name, ENOVTypeMask mask) {
			return null;
		}

		public ENOVIDataObject createInstance(String type) {
			return null;
		}
	}
}
