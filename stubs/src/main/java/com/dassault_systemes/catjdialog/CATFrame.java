/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a frame holding the layout constraints of its widgets. */
package com.dassault_systemes.catjdialog;

import java.util.HashMap;
import java.util.Map;

public class CATFrame extends CATDialog {
	public final Map<CATDialog, GC> constraints = new HashMap<CATDialog, GC>();
	public final Map<Integer, Integer> resizableColumns = new HashMap<Integer, Integer>();

	public CATFrame(CATDialog parent, String name) {
		super(parent, name);
	}

	public void setColumnResizable(int column, int weight) {
		resizableColumns.put(column, weight);
	}

	public void setConstraints(CATDialog widget, GC gc) {
		constraints.put(widget, gc);
	}
}
