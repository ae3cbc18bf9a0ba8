package ca.quavivex.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATMenuModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATToolbar;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Test command controller
 *
 */

public class GalTestCommandController
    extends LCABaseDialogController
{

    // _Toolbar ToolBar
    public CATToolbar _Toolbar;
    // Simple textfield
    public CATTextField _IDTxtFld1;
    // Document description
    public CATTextField _DescTxtFld;

    private static final String TRACE_NAME = "GalTrace.Workflow";
    // Message file
    private static final String MSG_FILE = "GalErrorMessages";

    public GalTestCommandController()
    {
         WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCustomCommandController::GalCustomCommandController");
         trace.endMethod();
    }

    //
    // ToolBar Model class
    //
    static private class MyMenuModel implements CATMenuModel
    {
        /**
         * This is the number of toolbar items, and their IDs are "0" to _nb-1.
         */
        private int _nb;
        // Icon names
        private static String [] _icons = {"Workbook_Home", "Workbook_Search", "Workbook_FolderDS", "Workbook_FolderRemote", "Workbook_FolderSearch"};

        public MyMenuModel(int number)
        {
            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalTestCommandController::MyMenuModel");
            try
            {
                trace.println("in MyMenuModel constructor ...");
                _nb = number;
            }
            finally
            {
                trace.endMethod();
            }
        }

        //
        // Returns the icon name, depending on the menu item id
        //
        public String getItemIcon(String itemID, Object userData)
        {
            // Item IDs must be decimal numbers, or parseInt throws. Icons repeat every five items,
            // so item "7" gets index 7 % 5 = 2, "Workbook_FolderDS".
            return _icons[Integer.parseInt(itemID) % _icons.length];
        }


        //
        // Returns the label of a given menu item. ID is associated with a number
        //
        public String getItemLabel(String itemID, Object userData)
        {
            return "This is command [" + itemID + "]";
        }
    /**
     * @param itemID String
     * @param userData Object
     * @return Enumeration
     */
    public Enumeration getItems(String itemID, Object userData)
    {
            // The IDs are generated as consecutive numbers so that getItemIcon can parse them.
            Vector usernamesList = new Vector( _nb );

            for (int i=0; i<_nb; i++)
            {
                usernamesList.addElement( String.valueOf(i) );
            }

            return usernamesList.elements();
        }

        //
        // Returns true if the given item is a submenu
        //
        public boolean isSubMenu(String itemID, Object userData)
        {
            // The menu is flat: no item is a submenu or a checkbox, and none is ever checked.
            return false;
        }

        //
        // Returns true if the given item is a checkbox
        //
        public boolean isCheckBox(String itemID, Object userData)
        {
            return false;
        }

        //
        // Returns true if the given checkbox is checked
        //
        public boolean isChecked(String itemID, Object userData)
        {
            return false;
        }
    }

    //********************************************************
    // Callbacks
    //********************************************************

    //
    // Instantiate Components
    //
    public void onCreate(CATDialog dlg, CATNotification not, Object usrData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentCreateFormatController::onCreate");

        // There is no catch, so any failure during setup propagates to the caller after the trace
        // ends.
        try
        {
            // Day 0
            trace.println("Day 0");
            // Set Super class values
            init(dlg, not, usrData);

            // Call standard create handler
            super.onCreate(dlg, not, usrData);

            // Initialize format of the value object
            _IDTxtFld1.setExpectedFormat("[1-999]");

            trace.println("Toolbar name is " + _Toolbar.getName());

            // Add model
            _Toolbar.setModel(new MyMenuModel(5));

        }
        finally
        {
            trace.endMethod();
        }
    }

    //
    // Instantiate Actions (overridden from Parent Dialog class)
    //
    public void onOK(CATDialog dlg, CATNotification not, Object usrData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentConvertToMltSheetController.onOK");

        try
        {
            // Does the user has objects selected?
            if (null == this.getDataObject(_document))
            {
                trace.println("No objects");
                // Returning here skips the stack call, and the finally block still ends the trace.
                return;
            }

            String idValue = _IDTxtFld1.getText();

            trace.println("[onOK] you've typed " + idValue);

            // The token is read only to trace the user ID and role.
            ENOVILogonToken token = this.getLogonToken();
            trace.println("[token] userID " + token.getUserId());
            trace.println("[token] role " + token.getLogonRole());

            // stack the galtest command
            this.stack("galtest");
        }
        finally
        {
            trace.endMethod();
        }
    }

   public void onCancel(CATDialog dlg, CATNotification not, Object usrData)
   {
            super.onCancel(dlg,not,usrData);
	}

}   //GalTestCommandController
