/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATSetting. */
package com.dassault_systemes.catjsystem;

import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;

public class CATSetting {
	public CATSetting(CATEnvironment a0, boolean a1) {
	}

	public CATSetting.CATAttribute[] getAttributes(String a0) {
		return null;
	}

	public String getString(String a0, String a1, String a2) throws CATSettingException {
		return null;
	}

	public void saveRepo(String a0) throws CATSettingException {
	}

	public void setBoolean(String a0, String a1, boolean a2) {
	}

	public void setString(String a0, String a1, String a2) throws CATSettingException {
	}

	public void setString(String a0, String a1, String a2, int a3) throws CATSettingException {
	}

	public static class CATAttribute {
		public String _name;
	}
}
