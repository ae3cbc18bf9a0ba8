/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: DataObjectSort. */
package com.dassault_systemes.enovwebsrvr.ews0infra.utils;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

public class DataObjectSort {
	public static void sort(ENOVIDataObject[] a0, String a1, boolean a2) {
	}
}
