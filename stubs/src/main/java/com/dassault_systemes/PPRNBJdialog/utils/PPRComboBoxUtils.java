/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRComboBoxUtils. */
package com.dassault_systemes.PPRNBJdialog.utils;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjdialog.CATComboBox;

public class PPRComboBoxUtils {
	public static void fillComboBox(CATComboBox a0, PPRNLSStringIF[] a1) {
	}

	public static void fillComboBox(CATComboBox a0, PPRNLSStringIF[] a1, String a2, boolean a3) {
	}

	public static void fillComboBox(CATComboBox a0, PPRNLSStringArrayIF a1, String a2, boolean a3) {
	}
}
