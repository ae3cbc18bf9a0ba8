/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: GC. */
package com.dassault_systemes.catjdialog;

public class GC {
	public GC(int a0, int a1, int a2, int a3, int a4, int a5) {
	}
}
