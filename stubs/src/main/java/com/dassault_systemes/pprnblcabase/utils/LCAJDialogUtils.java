/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCAJDialogUtils. */
package com.dassault_systemes.pprnblcabase.utils;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class LCAJDialogUtils {
	public static void addParameter(CATSession a0, String a1, Object a2, StringBuffer a3, boolean a4) {
	}

	public static String getCurrentUser() {
		return null;
	}

	public static ENOVIDataObject getDataObject(CATSession a0, String a1) {
		return null;
	}

	public static ENOVILogonToken getLogonToken(CATSession a0) {
		return null;
	}

	public static ENOVILogonToken getLogonToken(CATDialog a0) {
		return null;
	}

	public static String getXMLDlgName(CATDialog a0) {
		return null;
	}

	public static void hideOKButton(CATDialogBox a0) {
	}

	public static void removeAllKids(CATDialog a0) {
	}

	public static void showStatusMessage(CATDialog a0, String a1, String a2, boolean a3) {
	}
}
