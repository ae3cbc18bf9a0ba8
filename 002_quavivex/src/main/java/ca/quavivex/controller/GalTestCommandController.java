package ca.quavivex.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATToolbar;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to manage the user actions executed on a test dialog.
 */
public class GalTestCommandController
  extends LCABaseDialogController
{
  public CATToolbar _Toolbar;

  public CATTextField _IDTxtFld1;

  public CATTextField _DescTxtFld;

  private static final String TRACE_NAME = "GalTrace.Workflow";

  private static final String MSG_FILE = "GalErrorMessages";

  /**
   * General Constructor of the controller.
   */
  public GalTestCommandController()
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCustomCommandController::GalCustomCommandController");

    trace.endMethod();
  }

  /**
   * My own implementation of a simple CATMenuModel.
   * This is an internal class that can be used as a template to customize actions
   */
  private static class MyMenuModel implements CATMenuModel
  {
    private int _nb;

    /**
     * Icons are picked by item number modulo 5. For example, item "7" gets index 2,
     * "Workbook_FolderDS".
     */
    private static String[] _icons = {
      "Workbook_Home", "Workbook_Search", "Workbook_FolderDS", "Workbook_FolderRemote", "Workbook_FolderSearch"
    };

    public MyMenuModel(int nb)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalTestCommandController::MyMenuModel");

      try
      {
        trace.println("in MyMenuModel constructor ...");
        _nb = nb;
      }
      finally {
        trace.endMethod();
      }
    }

    public String getItemIcon(String item, Object obj)
    {
      // The item must be numeric text. getItems only produces "0" up to "_nb-1".
      return (_icons[Integer.parseInt(item) % _icons.length]);
    }

    public String getItemLabel(String item, Object obj)
    {
      return "This is command [" + item + "]";
    }

    /**
     * The arguments are ignored. _nb of 0 gives an empty menu, and a negative _nb makes the Vector
     * constructor throw IllegalArgumentException.
     */
    public Enumeration getItems(String item, Object obj)
    {
      // build the list of _nb items
      Vector list = new Vector(_nb);
      for (int i = 0; i < _nb; i++)
        list.addElement(String.valueOf(i));

      return list.elements();
    }

    /**
     * The menu is flat: no submenus and no checkboxes.
     */
    public boolean isSubMenu(String item, Object obj)
    {
      return (false);
    }

    public boolean isCheckBox(String item, Object obj)
    {
      return (false);
    }

    public boolean isChecked(String item, Object obj)
    {
      return (false);
    }
  }

  /**
   * Called when the dialog is created. Sets the expected input format and the toolbar menu model.
   * 
   * @param dialog The CATDialog on which this controller behavior is attached to.
   * @param evtDat The CATNotification notification associated to the command action.
   * @param data The CATCommand object containing the current AIA component.
   */
  public void onCreate(CATDialog dialog, CATNotification evtDat, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::onCreate");
    try {
      trace.println("Day 0");

      init(dialog, evtDat, data);

      super.onCreate(dialog, evtDat, data);

      _IDTxtFld1.setExpectedFormat("[1-999]"); // I want a number...

      trace.println("Toolbar name is " + _Toolbar.getName());
	  // Five items, so each icon appears exactly once.
	  this._Toolbar.setModel(new MyMenuModel(5));

    }
    finally {
      trace.endMethod();
    }
  }

  /**
   * Called when the end-user press the OK button.
   * 
   * @param dialog The CATDialog on which this controller behavior is attached to.
   * @param evtDat The CATNotification notification associated to the command action.
   * @param data The CATCommand object containing the current AIA component.
   */
  public void onOK(CATDialog dialog, CATNotification evtDat, Object data)
  {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentConvertToMltSheetController.onOK");

    try {
      ENOVIDataObject dataObj = getDataObject(_document);

      if (dataObj == null) {
        trace.println("No objects");

        return;
      }
      String id = _IDTxtFld1.getText();
      trace.println("[onOK] you've typed " + id);

	  // onOK has no catch, so any exception here propagates to the caller.
	  ENOVILogonToken logontoken=getLogonToken();
			
	  trace.println("[token] userID "+logontoken.getUserId());
	  trace.println("[token] role "+logontoken.getLogonRole());
	
	  // This is reached only when a data object exists.
	  stack("galtest");
    }
    finally {
      trace.endMethod();
    }
  }

  /**
   * Called when the end-user press the Cancel button.
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onCancel(CATDialog dialog, CATNotification evtDat, Object data)
  {
    super.onCancel(dialog, evtDat, data);
  }
}
