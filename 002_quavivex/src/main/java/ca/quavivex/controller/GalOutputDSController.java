/*
 * Shows a read-only, single-selection table of name, type and value rows for the output data of
 * the workflow object given to setDataObject. onCreate must run after setDataObject: it reads the
 * object's type name and resolves a persistent OID and a type string from the object's attributes
 * and, for report types, from the execution service. It then installs an empty table with the
 * configured column titles. When an OID was found, rows come from GalWFUtil.getProcessOutputDS
 * into persons, are converted by builtFromPersons and are pushed into the table's
 * SimpleKeyTableModel, whose keys are hexadecimal row indexes.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;

import java.util.ArrayList;

public class GalOutputDSController extends LCABaseController implements IDCardTabRendererIF {
	private static final String TRACE_NAME = "ca.quavivex.controller.GalInputDS";
	/**
	 * Workflow object whose type and attributes drive onCreate; it stays null until setDataObject
	 * runs, and onCreate dereferences it without a check.
	 */
	private ENOVIDataObject _doc;

	// ----------------------------------
	// Output data summary display
	// ----------------------------------
	public CATTable _containerTable;

	// Result from ws

	private java.util.ArrayList persons;

	/**
	 * Sets the data object whose output data is displayed.
	 */

	public void setDataObject(ENOVIDataObject dobj) {
		_doc = dobj;
	}

	/**
	 * Defines the position of the components
	 */

	public GC getGC() {
		return new GC(0, 0, 1, 1, 0,
				3);

	}

	public void onCreate(CATDialog dialog,
			CATNotification callbackName, Object objectData) {

		// Stays empty unless a type branch below resolves an OID, in which case the table is left
		// with headers and no rows.
		String oid = "";
		// Column titles come from the OutputData configuration in name, type, value order, which
		// must match the cell order built in builtFromPersons.
		String[] props = { GalObjectBuilder.getValue("OutputData", "Name"),
				GalObjectBuilder.getValue("OutputData", "Type"),
				GalObjectBuilder.getValue("OutputData", "Value") };
		String type = _doc.getType().getName();
		ExecutionService es = GalWFUtil.getServiceFromHash();
		try {
			if (type.equalsIgnoreCase("ENOVIA_GWFProcessInstance")) {
				oid = _doc.getAttrString("persistantOID");
			}
			// For a work item, type is replaced by the configured AutoAct, ActivityNotification or
			// ProcessNotification label when gwftype equals one of them ignoring case; otherwise
			// it keeps the data object's type name, and that value is what getProcessOutputDS
			// receives.
			if (type.equalsIgnoreCase("ENOVIA_GWFWorkItem")) {
				String activityDefn = _doc.getAttrString("gwftype");
				if (activityDefn
						.equalsIgnoreCase(GalObjectBuilder.getValue(
								"GalWorkflowStates", "AutoAct")))
					type = GalObjectBuilder.getValue("GalWorkflowStates",
							"AutoAct");
				if (activityDefn
						.equalsIgnoreCase(GalObjectBuilder.getValue(
								"GalWorkflowStates", "ActivityNotification")))
					type = GalObjectBuilder.getValue("GalWorkflowStates",
							"ActivityNotification");
				if (activityDefn
						.equalsIgnoreCase(GalObjectBuilder.getValue(
								"GalWorkflowStates", "ProcessNotification")))
					type = GalObjectBuilder.getValue("GalWorkflowStates",
							"ProcessNotification");
				oid = _doc.getAttrString("persistantOID");
			}
			// Activity reports carry the process OID and an activity name; the process monitor's
			// activity instances are scanned and the first whose name equals actName exactly
			// supplies the OID, and no match leaves oid empty.
			if (type.equalsIgnoreCase("ENOVIA_GWFActivityReport")) {
				String oidProc = _doc.getAttrString("persistantOID");
				String actName = _doc.getAttrString("activityName");
				ActivityInstance[] acts = es
						.persistentProcessInstance(oidProc)
						.obtainProcessMonitor(true).activityInstances();
				for (int i = 0; i < acts.length; i++) {
					System.out.println("act name is " + acts[i].name());
					if (acts[i].name().equals(actName)) {
						oid = (acts[i].persistentOid());
						break;
					}
				}
			}
			// Process reports take the OID from the execution service's persistent process
			// instance rather than from the attribute value directly.
			if (type.equalsIgnoreCase("ENOVIA_GWFProcessReport")) {
				oid = (es.persistentProcessInstance(_doc
								.getAttrString("persistantOID")).persistentOid());
			}
		} catch (Exception e) {
			// Any lookup failure is only printed; oid keeps whatever was set before the failure.
			System.out
					.println("Activity Container cannot be found");
		}
		// The model is installed before the OID check so the columns appear even without data;
		// validateTable later casts this model to SimpleKeyTableModel.
		makeTable(_containerTable, props, new SimpleDataObject[0]);
		if (oid.equals(""))
			return;
		persons = GalWFUtil.getProcessOutputDS(GalWFUtil
				.getServiceFromHash(), oid, type);
        handlePersonResult();
	}

	private void handlePersonResult() {
		SimpleDataObject[] simpleDataObject = builtFromPersons();
        validateTable(_containerTable, simpleDataObject);
	}	
	
	private void validateTable(CATTable table, SimpleDataObject[] persons) {
        // builtFromPersons returns null when persons is null; that becomes an empty row array, so
        // getKeyCount never sees null.
        if (persons  == null) {
            persons = new SimpleDataObject[0];
        }
       ((SimpleKeyTableModel)table.getKeyModel()).setData(persons);
   }
   
	private SimpleDataObject[] builtFromPersons () {   
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalInputDS.builtFromPersons");
        SimpleDataObject[] simpleDataObject = null;
        // Each fetched element is cast to ContainerData and becomes one row of name, type and
        // value, in the same order as the column titles.
        if (null != persons) {
            simpleDataObject = new SimpleDataObject[persons.size()];
            for (int i = 0; i < simpleDataObject.length; i++) {
                ContainerData cdata = new ContainerData();
                cdata = (ContainerData) persons.get(i);
                simpleDataObject[i] = new SimpleDataObject(new String[] {
                		cdata.getElementName(),
                		cdata.getElementType(), 
                		cdata.getElementValue()});
            }
        }		
		trace.endMethod();      
        return simpleDataObject;
	}

	private void makeTable(CATTable table, String[] titles, SimpleDataObject[] typesObjects) {
		// Single-row selection; the selection is cleared after the new model is set so no old key
		// points at a row that is gone.
		table.setSelectionMode(1);
		table.setMultipleSelection(false);
		table.setKeyModel(new SimpleKeyTableModel(this, titles, typesObjects));
		clearTableSelection(table);
	}

	private void clearTableSelection(CATTable table) {
		table.setSelectedKeys(new String [0]);
	}

	/**
	 * Holds one table row's cell strings, stored as given.
	 */
	private class SimpleDataObject {
		private String[] _data;

		public SimpleDataObject(String [] data) {
			_data = data;
		}

		public String [] getData() {
			return _data;
		}
	}

	private static class SimpleKeyTableModel extends CATKeyTableModel {
		private SimpleDataObject[] _rows;
		private String [] _columnTitles;
		private final GalOutputDSController controller;

		public SimpleKeyTableModel(GalOutputDSController controller,
				String[] colTitles) {
			this(controller, colTitles, new SimpleDataObject[0]);
		}

		public SimpleKeyTableModel(GalOutputDSController controller,
				String[] colTitles, SimpleDataObject[] data) {
			this.controller = controller;
			_rows = data;
			_columnTitles = colTitles;
		}

		public void setData(SimpleDataObject[] data) {
			_rows = data;
		}

		public SimpleDataObject[] getData() {
			return _rows;
		}

		public boolean isColumnSortable(int col) {
			return false;
		}

		/**
		 * Keys are hexadecimal strings of row indexes: with start 10 and three slots, keys become
		 * a, b and c.
		 */
		public void getKeys(int start, String[] keys) {
			for (int i = 0; i < keys.length; i++)
				keys[i] = Integer.toHexString(start + i);
		}

		public int getKeyCount() {
			return _rows.length;
		}

		public int getColumnCount() {
			return _columnTitles.length;
		}

		public String getColumnTitle(int col) {
			return _columnTitles[col];
		}

		public String getCell(String key, int col) {
            int row = -1;
            
            // keys are hexadecimal row indexes
            try {
                // Parsing reverses getKeys, so key 1a maps back to row 26; a malformed key leaves
                // row at -1.
                row = Integer.parseInt(key, 16);
            } catch (NumberFormatException e) {
            }             
            
			// Out-of-range rows or columns, including the -1 from a bad key, render as an empty
			// string.
			if (row < 0 || row >= getKeyCount() || col < 0
					|| col >= getColumnCount())
				return "";
			else
				return _rows[row].getData()[col];
		}
	}
}
