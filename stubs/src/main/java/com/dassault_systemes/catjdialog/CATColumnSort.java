/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the last column sort of a table. */
package com.dassault_systemes.catjdialog;

public class CATColumnSort {
	public boolean _ascending;
	public int _col;
}
