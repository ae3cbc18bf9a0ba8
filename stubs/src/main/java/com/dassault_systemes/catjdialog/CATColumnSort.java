/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATColumnSort. */
package com.dassault_systemes.catjdialog;

public class CATColumnSort {
	public boolean _ascending;
	public int _col;
}
