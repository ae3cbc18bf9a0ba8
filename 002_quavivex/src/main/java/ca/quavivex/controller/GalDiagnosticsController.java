/*
 * Shows a diagnostics view of a workflow object's input and output containers as two
 * name/type/value tables, only for users who pass the admin checks. onCreate sets the frame and
 * tab titles, calls hasAuthorization, derives a persistent OID and a kind string from the object's
 * type and attributes, and passes both to GalWFUtil to fetch the two container lists.
 * handlePersonResult turns those lists into rows and puts them into the SimpleKeyTableModel that
 * makeTable installed on each table. setDataObject must run before onCreate, because onCreate and
 * hasAuthorization both read _doc. tabchanged switches the frame title when the user changes tabs.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTabPage;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.util.ArrayList;

public class GalDiagnosticsController
	extends LCABaseController
	implements IDCardTabRendererIF
{
	private static final String TRACE_NAME = "ca.quavivex.controller.GalDiagnostics";
	private static final String MSG_FILE = "GalErrorMessages";
	/**
	 * Holds the object being diagnosed; it stays null until setDataObject is called, and onCreate
	 * dereferences it without a check.
	 */
	private ENOVIDataObject _doc = null;
	
	public CATWebPartFrame frame;
	public CATTabPage tabpage;
	public CATTable _incontainerTable;
	public CATTable _outcontainerTable;
	
	/**
	 * Hold the ContainerData entries GalWFUtil returns; they stay null when onCreate returns
	 * early, and the row builders then return null.
	 */
	private ArrayList inpersons, outpersons;
	public CATFrame InputData;
	public CATFrame OutputData;
	
   /**
	* Method called to set the Data object to be displayed by tho WebPart
	* 
	* @param doc The ENOVIDataObject to set
	*/
	public void setDataObject(ENOVIDataObject doc)
	{
		_doc = doc;
	}

	public GC getGC() {

		return new GC(0, 0, 1, 1, 0, 3);
	}
	
   /**
	* Method called when the view is initialized
	* 
	*/
	public void onCreate(CATDialog dialog,
								CATNotification evt,
								Object obj)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalDiagnosticsController::onCreate");
		super.onCreate(dialog, evt, obj);
		frame.setProperty("Title", GalObjectBuilder.getValue("Diagnostics", "inputtitle"));
		tabpage.setTabTitle("InputData", GalObjectBuilder.getValue("Diagnostics", "InDataTitle"));
		tabpage.setTabTitle("OutputData", GalObjectBuilder.getValue("Diagnostics", "OutDataTitle"));


		// retrieve the different values of the attributes needed for the business code 
   		if (hasAuthorization()==true)
		{
			String persistantOID = "";           
			String data = "";
			String [] columnTitles = {GalObjectBuilder.getValue("Diagnostics", "Name"),
								   					GalObjectBuilder.getValue("Diagnostics","Type"),
								   					GalObjectBuilder.getValue("Diagnostics","Value")};
			// The type name doubles as the kind string later passed to GalWFUtil; for work items
			// it may be replaced below.
			data = _doc.getType().getName();
			// The returned service is not kept here; getServiceFromHash is called again for each
			// GalWFUtil query.
			GalWFUtil.getServiceFromHash();
			try
			{
				if (data.equalsIgnoreCase("ENOVIA_GWFProcessInstance")) //$NON-NLS-1$
					{
						persistantOID  = _doc.getAttrString("persistantOID"); //$NON-NLS-1$
					}
				else if (data.equalsIgnoreCase("ENOVIA_GWFActivityInstance")) //$NON-NLS-1$
					{
						persistantOID  = _doc.getAttrString("persistantOID"); //$NON-NLS-1$
					}
				else if (data.equalsIgnoreCase("ENOVIA_GWFWorkItem")) //$NON-NLS-1$
					{
						String type = "";
						type = _doc.getAttrString("gwftype");
						// A work item whose gwftype matches either configured notification value
						// (ignoring case) has data replaced by that value, so GalWFUtil receives
						// the state name; if neither matches, data stays "ENOVIA_GWFWorkItem".
						if (type.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification") )) {
							data = GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification");
						}
						if (type.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification") )) {
							data = GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification");
						}
						persistantOID  = _doc.getAttrString("persistantOID"); //$NON-NLS-1$
					}
				else if (data.equalsIgnoreCase("ENOVIA_GWFActivityReport")) //$NON-NLS-1$
				{
				String uuid = _doc.getAttrString("UUID");
				trace.printError("The UUID of ActivityReport is : " + uuid);
				if((uuid=="") && (null == uuid))
				{
					showStatusMessage(MSG_FILE, "Error.GWFActivityInstance.NotFound", false);
					tabpage.setVisibility(false);
					frame.setProperty("Title", GalObjectBuilder.getValue(MSG_FILE, "Error.GWFActivityInstance.NotFound"));
				} else
					if (uuid.indexOf("AR") > -1)
					{
					uuid=uuid.substring(2);
					trace.printError("Searching for Activity Instance with UUID : "+uuid);
					}
					persistantOID=uuid;
				}
				else if (data.equalsIgnoreCase("ENOVIA_GWFProcessReport")) //$NON-NLS-1$
				{
					String uuid = "";
					uuid = _doc.getAttrString("UUID");
					trace.printError("The UUID of ProcessReport is : " + uuid);
					if((uuid=="") && (null == uuid))
					{
						showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.NotFound", false);
						tabpage.setVisibility(false);
						frame.setProperty("Title", GalObjectBuilder.getValue(MSG_FILE, "Error.GWFProcessInstance.NotFound"));
					} else
						if (uuid.indexOf("PR") > -1)
						{
						uuid=uuid.substring(2);
						trace.printError("Searching for Process Instance with UUID : "+uuid);
						}
					persistantOID=uuid;					
				}
			}
			catch (Exception e)
			{
				// After any exception, persistantOID keeps the value it had, which may still be
				// "", and execution goes on to build the tables.
				System.err.println("Activity Container cannot be found");
			}
			// Both tables get models with zero rows before the early return, so an object whose
			// OID could not be resolved still shows two titled, empty tables.
			makeTable(_incontainerTable, columnTitles, new SimpleDataObject[0]);
			makeTable(_outcontainerTable, columnTitles, new SimpleDataObject[0]);
			// An empty OID means the type matched no branch or the lookup failed, so GalWFUtil is
			// not queried.
			if("".equals(persistantOID))
			{
				return;
			}

			// The kind string is passed through, so the fetch depends on both the type name and,
			// for work items, the notification state.
			inpersons = GalWFUtil.getProcessInputDS(GalWFUtil.getServiceFromHash(), persistantOID, data);
			outpersons = GalWFUtil.getProcessOutputDS(GalWFUtil.getServiceFromHash(), persistantOID, data);
			handlePersonResult();	
		}
		else
		{
			showStatusMessage(MSG_FILE, "Error.UserNotAuthorized.Diagnostics", false);
			tabpage.setVisibility(false);
			frame.setProperty("Title", GalObjectBuilder.getValue(MSG_FILE, "Error.UserNotAuthorized.Diagnostics"));
		}
	}

   /**
	* Method called to verify if the user has the required authorization to display :
	* - Category Administrator (and has the category of the object filter by admin category)
	* - Process Administrator
	* - ENOVIA Administrator
	*/
	private boolean hasAuthorization()
	{
		// Only the checks below can set testResult to true; nothing resets it to false.
		boolean testResult = false;
    	String data = _doc.getType().getName();
    	String persistentOID = "";
		ExecutionService service = GalWFUtil.getServiceFromHash();
        // The logged-on user id is compared with processAdmin ignoring case.
        String ctx_user = LCAJDialogUtils.getLogonToken(_session).getUserId();
		String admin = "";
		String processCategory = ""; //$NON-NLS-1$
		try 
		{
			if (data.equalsIgnoreCase("ENOVIA_GWFProcessInstance")) //$NON-NLS-1$
			{
				persistentOID  = _doc.getAttrString("persistantOID"); //$NON-NLS-1$
			}
			
			else if (data.equalsIgnoreCase("ENOVIA_GWFActivityInstance")) //$NON-NLS-1$
			{
				persistentOID = _doc.getAttrString("persistantOID"); //$NON-NLS-1$
				// Activity instances are checked against their own process admin and category
				// first, then still fall through to the common process check using the same OID;
				// if that lookup throws, the catch keeps the result already set here.
				ActivityInstance ai = service.persistentActivityInstance(persistentOID);
				admin = ai.processAdmin();
				String comment = ai.category();
				if (service.userSettings().isAdministrator() || ctx_user.equalsIgnoreCase(admin) || (null != comment && service.userSettings().isAdminForCategory(comment)))
				{
					testResult = true;
				}
			}
			else if (data.equalsIgnoreCase("ENOVIA_GWFWorkItem")) //$NON-NLS-1$
			{
				// For a work item, the check uses the OID of the process instance that owns it.
				persistentOID = service.persistentWorkItem(_doc.getAttrString("persistantOID")).persistentOidOfProcessInstance();
			}
			else if (data.equalsIgnoreCase("ENOVIA_GWFActivityReport")) //$NON-NLS-1$
			{
				persistentOID = _doc.getAttrString("UUID");
				if((persistentOID=="") && (null == persistentOID))
				{
					showStatusMessage(MSG_FILE, "Error.GWFActivityInstance.NotFound", false);
					tabpage.setVisibility(false);
					frame.setProperty("Title", GalObjectBuilder.getValue(MSG_FILE, "Error.GWFActivityInstance.NotFound"));
				} else
				{
					if (persistentOID.indexOf("AR") > -1)
					{
					persistentOID=persistentOID.substring(2);
					}
					// After "AR" stripping, the activity instance's admin and category decide, as
					// in the activity-instance branch.
					ActivityInstance ai = service.persistentActivityInstance(persistentOID);     
					admin = ai.processAdmin();
					String comment = ai.category();
					if (null == comment)
					{
						if (service.userSettings().isAdministrator() || ctx_user.equalsIgnoreCase(admin))
						{
							testResult = true;
						}
					}
					else
					{
						processCategory = comment;
						if (service.userSettings().isAdministrator() || ctx_user.equalsIgnoreCase(admin) || service.userSettings().isAdminForCategory(processCategory)) 
						{
							testResult = true;
						}
			        }
				}
			}
			else if (data.equalsIgnoreCase("ENOVIA_GWFProcessReport")) //$NON-NLS-1$
			{
				persistentOID = _doc.getAttrString("UUID");
				if((persistentOID=="") && (null == persistentOID))
				{
					showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.NotFound", false);
					tabpage.setVisibility(false);
					frame.setProperty("Title", GalObjectBuilder.getValue(MSG_FILE, "Error.GWFProcessInstance.NotFound"));
				} else
					if (persistentOID.indexOf("PR") > -1)
					{
					persistentOID=persistentOID.substring(2);
					}
			}
			// The common process check runs for every type that reaches it, with whatever OID the
			// branches above produced.
			ProcessInstance pi = service.persistentProcessInstance(persistentOID);
			admin = pi.processAdmin();
			String comment = pi.category();
			// Without a category, only a global administrator or the process admin passes; with
			// one, a category administrator passes as well.
			if (null == comment)
				{
					if (service.userSettings().isAdministrator() || ctx_user.equalsIgnoreCase(admin))
					{
						testResult = true;
					}
				}
			else
				{
					processCategory = comment;
					if (service.userSettings().isAdministrator() || ctx_user.equalsIgnoreCase(admin) || service.userSettings().isAdminForCategory(processCategory)) 
					{
						testResult = true;
					}
		        }
		} catch (Exception e) 
				{
					System.out.println("Activity Container cannot be found");
		        }
		
		return testResult;
		}

   /**
    * Method that calls the different processing functions
    */
	private void handlePersonResult()
	{
		SimpleDataObject[] inUsers = builtFrominPersons();
		SimpleDataObject[] outUsers = builtFromoutPersons();
		// initialisation of the input and output container        
		validateTable(_incontainerTable, inUsers);
		validateTable(_outcontainerTable, outUsers);
	}
	
   /**
    * Method used to set the rows of the table, an empty array replacing null
    * 
    * @param table List of Input/Output containers to fill
    * @param list The list of elements comprised in each container
    */
	private void validateTable(CATTable table, SimpleDataObject[] list)
	{
		// Null, returned by the builders when their list is null, is shown as zero rows.
		if(list==null)
			list = new SimpleDataObject[0];
		// The cast depends on makeTable having already installed a SimpleKeyTableModel on this
		// table, so validateTable must run after makeTable.
		SimpleKeyTableModel model = (SimpleKeyTableModel)table.getKeyModel();
		model.setData(list);
	}

   /**
    * Method used for Input Form display
    * 
	* @return data to be displayed in the list
	*/
	private SimpleDataObject[] builtFrominPersons()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalDiagnostics.builtFrominPersons");
		SimpleDataObject[] _userData = null;
		if (inpersons!=null)
		{
			// One row per list element, in list order, with columns name, type, value matching the
			// order of columnTitles in onCreate.
			_userData = new SimpleDataObject[inpersons.size()];
			for (int i1=0; i1<_userData.length; i1++)
			{
				ContainerData dataobject = new ContainerData();
				// Each element is cast to ContainerData; any other element type throws
				// ClassCastException.
				dataobject = (ContainerData)inpersons.get(i1);
				_userData[i1] = new SimpleDataObject(new String[]{dataobject.getElementName(), dataobject.getElementType(),dataobject.getElementValue()});
			}
		}
		trace.endMethod();
		return _userData;
	}

   /**
    * Method used for Output Form display
    * 
	* @return data to be displayed in list
	*/
	private SimpleDataObject[] builtFromoutPersons()
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalDiagnostics.builtFromoutPersons");
		SimpleDataObject[] _userData = null;
		if (outpersons!=null)
		{
			// Built like the input rows, from outpersons.
			_userData = new SimpleDataObject[outpersons.size()];
			for (int i1=0; i1<_userData.length; i1++)
			{
				ContainerData dataobject = new ContainerData();
				dataobject = (ContainerData)outpersons.get(i1);
				_userData[i1] = new SimpleDataObject(new String[]{dataobject.getElementName(), dataobject.getElementType(),dataobject.getElementValue()});
			}
		}
		trace.endMethod();
		return _userData;
	}

   /**
    * Method used to create the tables for display
    * 
	* @param table The table
	* @param columnTitles Titles for the columns of the table
	* @param data Initial rows of the table
	*/
	private void makeTable(CATTable table, String[] columnTitles, SimpleDataObject[] data)
	{
		// A new model replaces any earlier one, and the selection is cleared so no stale keys
		// remain selected.
		table.setSelectionMode(1);
		table.setMultipleSelection(false);
		table.setKeyModel(new SimpleKeyTableModel(this, columnTitles, data));
		clearTableSelection(table);
	}

   /**
	* Method used to clear table selection
	*/
	private void clearTableSelection(CATTable table)
	{
		// An empty key array selects nothing.
		String[] empty = new String[] {};
		table.setSelectedKeys(empty);
	}

	/**
	 * Table model whose row keys are row positions written in hexadecimal; getKeys and getCell
	 * must agree on that encoding.
	 */
	private static class SimpleKeyTableModel extends CATKeyTableModel
	{
		private String[] _columnTitles;
		private SimpleDataObject[] _rows;
		private final GalDiagnosticsController controller;
		
		public SimpleKeyTableModel(GalDiagnosticsController controller, String[] columnTitles)
		{
			// Delegates with an empty array, so this constructor never leaves _rows null.
			this(controller, columnTitles, new SimpleDataObject[0]);
		}
		
		public SimpleKeyTableModel(GalDiagnosticsController controller, String[] columnTitles, SimpleDataObject[] data)
		{
			this.controller = controller;
			_rows = data;
			_columnTitles = columnTitles;
		}
		
		public void setData(SimpleDataObject[] rows)
		{
			// The given array is stored by reference; validateTable always passes a non-null
			// array, which getKeyCount relies on.
			_rows = rows;
		}
		
		public SimpleDataObject[] getData()
		{
			return _rows;
		}
		
		public boolean isColumnSortable(int column)
		{
			return false;
		}
		
		public void getKeys(int startIndex, String[] keys)
		{
			for (int i=0; i<keys.length; ++i)
			{
				// Keys are consecutive hex positions: startIndex 10 with a three-slot array gives
				// "a", "b", "c".
				keys[i] = Integer.toHexString(startIndex + i);
			}
		}
		
		public int getKeyCount()
		{
			return _rows.length;
		}

		public int getColumnCount()
		{
			return _columnTitles.length;
		}

		public String getColumnTitle(int column)
		{
			return _columnTitles[column];
		}
		
		public String getCell(String key, int column)
		{
			int idx = -1;
			try
			{
				// Reverses getKeys: key "a" parses to row 10.
				idx = Integer.parseInt(key, 16);
			}
			catch (NumberFormatException e)
			{
				// invalid key: idx stays -1
			}
			
			// A key that is not hex, or a row or column index out of range, yields an empty cell
			// instead of an exception.
			if (idx < 0 || idx >= getKeyCount() || column < 0 || column >= getColumnCount())
				return ""; //$NON-NLS-1$
			
			return _rows[idx].getData()[column];
		}
	}

	/**
	 * Non-static inner class holding one row's cell strings in column order; the array is stored
	 * as given.
	 */
	private class SimpleDataObject
	{
		private String[] _data;
		
		public SimpleDataObject(String[] data)
		{
			_data = data;
		}
		
		public String[] getData()
		{
			return _data;
		}
	}
	
   /**
    * Method called when the user clicks on Input/Output Form
    */
	public void tabchanged(CATDialog dialog,
			CATNotification evt,
			Object data)
	{
		// set the frame title matching the selected tab
		if ("OutputData".equalsIgnoreCase(tabpage.getSelection())) //$NON-NLS-1$
		{
			// Any selection other than these two tab names leaves the title unchanged.
			frame.setProperty("Title", GalObjectBuilder.getValue("Diagnostics", "outputtitle"));
		}
		else if ("InputData".equalsIgnoreCase(tabpage.getSelection())) //$NON-NLS-1$
		{
			frame.setProperty("Title", GalObjectBuilder.getValue("Diagnostics", "inputtitle"));
		}
	}
}
