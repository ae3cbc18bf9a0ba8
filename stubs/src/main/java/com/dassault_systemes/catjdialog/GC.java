/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the grid constraints of a widget in its frame. */
package com.dassault_systemes.catjdialog;

public class GC {
	public final int[] values;

	public GC(int row, int column, int rowSpan, int columnSpan, int fill, int anchor) {
		values = new int[] { row, column, rowSpan, columnSpan, fill, anchor };
	}
}
