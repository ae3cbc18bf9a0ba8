/*
 * Shows a workflow object's input and output container data as two read-only tables on an ID-card
 * tab. setDataObject must run before onCreate, because onCreate and hasAuthorization both read
 * _doc. onCreate sets the titles and checks access with hasAuthorization. It then resolves a
 * persistent OID from the object's type name, builds empty tables, and loads ContainerData lists
 * from GalWFUtil into them through handlePersonResult. tabchanged keeps the frame title in step
 * with the selected tab.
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

public class GalDiagnosticsController extends LCABaseController
  implements IDCardTabRendererIF
{
  private static final String TRACE_NAME = "ca.quavivex.controller.GalDiagnostics";
  private static final String MSG_FILE = "GalErrorMessages";
  /**
   * Workflow object shown by this tab; its type name picks how the OID is found in both onCreate
   * and hasAuthorization.
   */
  private ENOVIDataObject _doc;
  public CATWebPartFrame frame;
  public CATTabPage tabpage;
  public CATTable _incontainerTable;
  public CATTable _outcontainerTable;
  /**
   * ContainerData elements for the input table; stays null until onCreate fetches them, and null
   * produces an empty table.
   */
  private ArrayList inpersons;
  private ArrayList outpersons;
  public CATFrame InputData;
  public CATFrame OutputData;

  public void setDataObject(ENOVIDataObject dataObject)
  {
    this._doc = dataObject;
  }

  public GC getGC()
  {
    return new GC(0, 0, 1, 1, 0, 3);
  }

  public void onCreate(CATDialog dialog, CATNotification notification, Object data)
  {
    WSTraceMgr.startMethod("ca.quavivex.controller.GalDiagnostics", "GalDiagnosticsController::onCreate");

    super.onCreate(dialog, notification, data);
    ((CATDialog)this.frame).setProperty("Title", GalObjectBuilder.getValue("Diagnostics", "inputtitle"));

    this.tabpage.setTabTitle("InputData", GalObjectBuilder.getValue("Diagnostics", "InDataTitle"));
    this.tabpage.setTabTitle("OutputData", GalObjectBuilder.getValue("Diagnostics", "OutDataTitle"));

    // Unauthorized users get a status message, a hidden tab page and an error text as the frame
    // title instead of any data.
    if (hasAuthorization())
    {
      // Stays empty when no type branch matches, when a lookup fails, or when no activity name
      // matches; the empty value stops processing after the empty tables are built.
      String oid = "";
      String[] columnTitles = { GalObjectBuilder.getValue("Diagnostics", "Name"), GalObjectBuilder.getValue("Diagnostics", "Type"), GalObjectBuilder.getValue("Diagnostics", "Value") };

      String typeName = this._doc.getType().getName();
      ExecutionService service = GalWFUtil.getServiceFromHash();
      try
      {
        // Process and activity instances carry their own OID in the persistantOID attribute, so it
        // is used directly.
        if (typeName.equalsIgnoreCase("ENOVIA_GWFProcessInstance"))
        {
          oid = this._doc.getAttrString("persistantOID");
        }
        else if (typeName.equalsIgnoreCase("ENOVIA_GWFActivityInstance"))
        {
          oid = this._doc.getAttrString("persistantOID");
        }
        else if (typeName.equalsIgnoreCase("ENOVIA_GWFWorkItem"))
        {
          // For work items, typeName is replaced by the matching notification state value, so the
          // GalWFUtil calls below receive that value rather than ENOVIA_GWFWorkItem; if gwftype
          // matches neither, typeName is left unchanged.
          String gwfType = this._doc.getAttrString("gwftype");
          if (gwfType.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")))
          {
            typeName = GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification");
          }
          if (gwfType.equalsIgnoreCase(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")))
          {
            typeName = GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification");
          }
          oid = this._doc.getAttrString("persistantOID");
        }
        else if (typeName.equalsIgnoreCase("ENOVIA_GWFActivityReport"))
        {
          // For activity reports persistantOID holds the process OID; the process monitor's
          // activities are scanned for the first whose name equals activityName, e.g. activities
          // A, B with activityName "B" give B's OID.
          String processOid = this._doc.getAttrString("persistantOID");
          String activityName = this._doc.getAttrString("activityName");
          ActivityInstance[] activities = service.persistentProcessInstance(processOid).obtainProcessMonitor(true).activityInstances();
          for (int i = 0; i < activities.length; i++)
          {
            System.out.println(new StringBuffer().append("act name is ").append(activities[i].name()).toString());
            if (activities[i].name().equals(activityName))
            {
              oid = activities[i].persistentOid();
              break;
            }
          }
        } else if (typeName.equalsIgnoreCase("ENOVIA_GWFProcessReport"))
        {
          // For process reports the process instance is looked up and its own persistentOid is
          // taken.
          ProcessInstance instance = service.persistentProcessInstance(this._doc.getAttrString("persistantOID"));
          oid = instance.persistentOid();
        }
      }
      catch (Exception e)
      {
        System.err.println("Activity Container cannot be found");
      }

      // Both tables get column titles and an empty model before the early return, so they render
      // even when no OID was resolved.
      makeTable(this._incontainerTable, columnTitles, new SimpleDataObject[0]);
      makeTable(this._outcontainerTable, columnTitles, new SimpleDataObject[0]);

      if ("".equals(oid)) {
        return;
      }

      // The type name, possibly rewritten for work items, is passed along with the OID to fetch
      // the input and output lists.
      this.inpersons = GalWFUtil.getProcessInputDS(GalWFUtil.getServiceFromHash(), oid, typeName);

      this.outpersons = GalWFUtil.getProcessOutputDS(GalWFUtil.getServiceFromHash(), oid, typeName);

      handlePersonResult();
    }

    else
    {
      showStatusMessage("GalErrorMessages", "Error.UserNotAuthorized.Diagnostics", false);
      ((CATDialog)this.tabpage).setVisibility(false);
      ((CATDialog)this.frame).setProperty("Title", GalObjectBuilder.getValue("GalErrorMessages", "Error.UserNotAuthorized.Diagnostics"));
    }
  }

  /**
   * Resolves the owning process OID and grants access when the process has no category, or when
   * the user is a global administrator, the process admin (case-insensitive), or an admin for the
   * process category. Activity instances and work items are mapped to their process through
   * service lookups. Any exception returns false.
   */
  private boolean hasAuthorization() {
    boolean authorized = false;
    String oid = "";
    String typeName = this._doc.getType().getName();
    ExecutionService service = GalWFUtil.getServiceFromHash();
    try
    {
      if (typeName.equalsIgnoreCase("ENOVIA_GWFProcessInstance"))
        oid = this._doc.getAttrString("persistantOID");
      else if (typeName.equalsIgnoreCase("ENOVIA_GWFActivityInstance"))
        oid = service.persistentActivityInstance(this._doc.getAttrString("persistantOID")).persistentOidOfProcessInstance();
      else if (typeName.equalsIgnoreCase("ENOVIA_GWFWorkItem"))
        oid = service.persistentWorkItem(this._doc.getAttrString("persistantOID")).persistentOidOfProcessInstance();
      else if (typeName.equalsIgnoreCase("ENOVIA_GWFActivityReport"))
        oid = this._doc.getAttrString("persistantOID");
      else if (typeName.equalsIgnoreCase("ENOVIA_GWFProcessReport"))
        oid = this._doc.getAttrString("persistantOID");
      // User id comes from the logon token of the session held by the base controller.
      String userId = LCAJDialogUtils.getLogonToken(this._session).getUserId();
      ProcessInstance instance = service.persistentProcessInstance(oid);

      String processAdmin = instance.processAdmin();
      String category = "";

      // Processes without a category are open to everyone
      if (null == instance.category())
      {
        authorized = true;
      }
      else {
        // Concatenation turns the category into a String for the category admin check.
        category = "" + instance.category();
        if ((service.userSettings().isAdministrator()) || (userId.equalsIgnoreCase(processAdmin)) || (service.userSettings().isAdminForCategory(category)))
        {
          authorized = true;
        }
      }
    }
    catch (Exception e) {
      System.out.println("Activity Container cannot be found");
    }
    return authorized;
  }

  /**
   * Runs after onCreate has set the models, since validateTable casts the existing key model.
   */
  private void handlePersonResult() {
    SimpleDataObject[] inObjects = builtFrominPersons();
    SimpleDataObject[] outObjects = builtFromoutPersons();
    validateTable(this._incontainerTable, inObjects);
    validateTable(this._outcontainerTable, outObjects);
  }

  /**
   * Null arrays become empty ones so the model never holds null rows; the cast requires a
   * SimpleKeyTableModel installed by makeTable.
   */
  private void validateTable(CATTable table, SimpleDataObject[] objects) { if (objects == null) {
      objects = new SimpleDataObject[0];
    }
    SimpleKeyTableModel model = (SimpleKeyTableModel)table.getKeyModel();
    model.setData(objects);
  }

  private SimpleDataObject[] builtFrominPersons()
  {
    WSTrace trace = WSTraceMgr.startMethod("ca.quavivex.controller.GalDiagnostics", "GalDiagnostics.builtFrominPersons");

    // Returns null when no input list was fetched; validateTable turns that into an empty row set.
    SimpleDataObject[] objects = (SimpleDataObject[])null;
    if (this.inpersons != null) {
      objects = new SimpleDataObject[this.inpersons.size()];
      for (int i = 0; i < objects.length; i++) {
        ContainerData containerData = new ContainerData();
        containerData = (ContainerData)this.inpersons.get(i);
        // Cells follow the column title order: name, type, value.
        objects[i] = new SimpleDataObject(new String[] { containerData.getElementName(), containerData.getElementType(), containerData.getElementValue() });
      }
    }

    trace.endMethod();
    return objects;
  }

  private SimpleDataObject[] builtFromoutPersons()
  {
    WSTrace trace = WSTraceMgr.startMethod("ca.quavivex.controller.GalDiagnostics", "GalDiagnostics.builtFromoutPersons");

    // Same conversion as the input side, applied to the output list.
    SimpleDataObject[] objects = (SimpleDataObject[])null;
    if (this.outpersons != null) {
      objects = new SimpleDataObject[this.outpersons.size()];
      for (int i = 0; i < objects.length; i++) {
        ContainerData containerData = new ContainerData();
        containerData = (ContainerData)this.outpersons.get(i);
        objects[i] = new SimpleDataObject(new String[] { containerData.getElementName(), containerData.getElementType(), containerData.getElementValue() });
      }
    }

    trace.endMethod();
    return objects;
  }

  private void makeTable(CATTable table, String[] columnTitles, SimpleDataObject[] rows) {
    table.setSelectionMode(1);
    // Single selection only; clearTableSelection then starts the table with nothing selected.
    table.setMultipleSelection(false);
    table.setKeyModel(new SimpleKeyTableModel(this, columnTitles, rows));

    clearTableSelection(table);
  }

  private void clearTableSelection(CATTable table) {
    table.setSelectedKeys(new String[0]);
  }

  /**
   * Read-only key-based model over an array of row objects; row count comes from the array and
   * column count from the titles.
   */
  private static class SimpleKeyTableModel extends CATKeyTableModel
  {
    private String[] _columnTitles;
    private GalDiagnosticsController.SimpleDataObject[] _rows;
    /**
     * Set once from the constructor.
     */
    private final GalDiagnosticsController controller;

    public SimpleKeyTableModel(GalDiagnosticsController controller, String[] columnTitles)
    {
      // Convenience form that starts with no rows.
      this(controller, columnTitles, new GalDiagnosticsController.SimpleDataObject[0]);
    }

    public SimpleKeyTableModel(GalDiagnosticsController controller, String[] columnTitles, GalDiagnosticsController.SimpleDataObject[] rows) {
      this.controller = controller;
      this._rows = rows;
      this._columnTitles = columnTitles;
    }

    public void setData(GalDiagnosticsController.SimpleDataObject[] rows) {
      // Replaces rows by reference.
      this._rows = rows;
    }

    public GalDiagnosticsController.SimpleDataObject[] getData() {
      return this._rows;
    }

    public boolean isColumnSortable(int column)
    {
      return false;
    }

    // Row keys are the hexadecimal row indices
    public void getKeys(int start, String[] keys) {
      // Fills every slot from start upward without checking getKeyCount, e.g. start 10 with three
      // slots gives "a", "b", "c".
      for (int i = 0; i < keys.length; i++)
        keys[i] = Integer.toHexString(start + i);
    }

    public int getKeyCount()
    {
      return this._rows.length;
    }

    public int getColumnCount() {
      return this._columnTitles.length;
    }

    public String getColumnTitle(int column) {
      return this._columnTitles[column];
    }

    public String getCell(String key, int column) {
      int row = -1;
      try {
        // Turns the hexadecimal key back into a row index, e.g. "a" becomes 10; an unparsable key
        // leaves -1.
        row = Integer.parseInt(key, 16);
      }
      catch (NumberFormatException e)
      {
      }
      // Invalid keys and out-of-range rows or columns yield an empty cell instead of an exception.
      if ((row < 0) || (row >= getKeyCount()) || (column < 0) || (column >= getColumnCount())) {
        return "";
      }
      return this._rows[row].getData()[column];
    }
  }

  /**
   * Non-static inner class holding one row's cell strings as given.
   */
  private class SimpleDataObject
  {
    private String[] _data;

    public SimpleDataObject(String[] data)
    {
      this._data = data;
    }

    public String[] getData() {
      return this._data;
    }
  }

  public void tabchanged(CATDialog dialog, CATNotification notification, Object data)
  {
    // Tab names are compared case-insensitively; any other selection leaves the title unchanged.
    if ("OutputData".equalsIgnoreCase(this.tabpage.getSelection()))
      ((CATDialog)this.frame).setProperty("Title", GalObjectBuilder.getValue("Diagnostics", "outputtitle"));
    else if ("InputData".equalsIgnoreCase(this.tabpage.getSelection()))
      ((CATDialog)this.frame).setProperty("Title", GalObjectBuilder.getValue("Diagnostics", "inputtitle"));
  }
}
