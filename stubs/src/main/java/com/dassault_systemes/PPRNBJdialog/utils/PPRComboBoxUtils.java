/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: fills a combo box with NLS texts (their shown names)
 * and selects the one of the given internal name. */
package com.dassault_systemes.PPRNBJdialog.utils;

import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringArrayIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRNLSStringIF;
import com.dassault_systemes.catjdialog.CATComboBox;

public class PPRComboBoxUtils {
	public static void fillComboBox(CATComboBox combo, PPRNLSStringIF[] strings) {
		fillComboBox(combo, strings, null, true);
	}

	public static void fillComboBox(CATComboBox combo, PPRNLSStringIF[] strings, String selected, boolean select) {
		String[] names = new String[strings.length];
		for (int i = 0; i < strings.length; i++) {
			names[i] = strings[i].getNLSName(combo.getSession());
		}
		combo.setItems(names);
		for (int i = 0; i < strings.length; i++) {
			if (select && strings[i].getInternalName().equals(selected)) {
				combo.setSelection(i);
			}
		}
	}

	public static void fillComboBox(CATComboBox combo, PPRNLSStringArrayIF strings, String selected, boolean select) {
		fillComboBox(combo, strings.toArray(), selected, select);
	}
}
