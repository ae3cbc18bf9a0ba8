/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a table of data objects: the key of a row is the
 * object's UUID, its one column the object's name. */
package com.dassault_systemes.pprnblcabase.model;

import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;

public class ENOVDataPPRTableModel extends CATKeyTableModel {
	private final String type;
	private final ENOVIDataObject[] objects;

	public ENOVDataPPRTableModel(CATTable table, String type, ENOVIDataObject[] objects, ENOVILogonToken token) {
		this.type = type;
		this.objects = objects == null ? new ENOVIDataObject[0] : objects;
	}

	public int getKeyCount() {
		return objects.length;
	}

	public void getKeys(int from, String[] keys) {
		for (int i = 0; i < keys.length && from + i < objects.length; i++) {
			keys[i] = objects[from + i].getObjectUUID();
		}
	}

	public int getColumnCount() {
		return 1;
	}

	public String getCell(String key, int column) {
		for (ENOVIDataObject o : objects) {
			if (key.equals(o.getObjectUUID())) {
				return o.getObjectName();
			}
		}
		return null;
	}
}
