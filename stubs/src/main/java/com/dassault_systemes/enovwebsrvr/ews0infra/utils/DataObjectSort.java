/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: sorts data objects on the text of an attribute. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import java.util.Arrays;
import java.util.Comparator;

public class DataObjectSort {
	public static void sort(ENOVIDataObject[] objects, String attribute, boolean ascending) {
		Comparator<ENOVIDataObject> c = Comparator.comparing(o -> String.valueOf(o.getAttrString(attribute)));
		Arrays.sort(objects, ascending ? c : c.reversed());
	}
}
