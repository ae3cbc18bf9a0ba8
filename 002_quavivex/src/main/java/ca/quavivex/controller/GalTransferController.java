/*
 * Drives a dialog that hands a workflow work item or notification over to another user. On
 * creation it shows the process name in the title, sets up an empty single-selection person table
 * and shows the item's current owner. onSearch fills the table from a user lookup.
 * onPersonSelected copies the first column of the chosen row into the selected-person field. onOK
 * reads that field and the owner field, calls the transfer that matches the object's gwftype,
 * closes the dialog and reports the result. The OID request parameter identifies the item in both
 * onCreate and onOK.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.Item;

import java.text.MessageFormat;

/**
 * Controller for the transfer dialog
 */
public class GalTransferController extends GalPersonController
{


    /**
     * Trace category used by every WSTrace started in this class.
     */
    private static final String TRACE_NAME = "LCAJGalProcessMmgt.LCAJGalEpm.GalTransferController";


        /**
         * Runs the inherited setup first. Any exception after that is traced and swallowed, so the
         * dialog can open only partly filled.
         */
        public void onCreate(CATDialog oDialog, CATNotification oNotification, Object oInfo)
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController.onCreate");

        super.onCreate(oDialog,oNotification,oInfo);

        try
        {

            ENOVIDataObject dataObj = getDataObject(this._document);
            // Without a data object nothing below runs, so the title stays unchanged and the owner
            // field is never set.
            if (dataObj == null)
            {
                tracer.println("No objects");
                return;
            }
            // Appends the process attribute to the existing title, e.g. "Transfer" with process P1
            // becomes "Transfer : P1".
            _labelObject.setTitle(_labelObject.getTitle()+" : "+dataObj.getAttrString("process"));
            // onPersonSelected takes index 0 of the selected row as the user ID, which lines up
            // with the first of these headings.
            String[] headings = new String[3];
            headings[0] = GalObjectBuilder.getValue("galTransfer", "UserID");
            headings[1] = GalObjectBuilder.getValue("galTransfer", "FirstName");
            headings[2] = GalObjectBuilder.getValue("galTransfer", "LastName");
            // The table starts with zero rows; rows appear only after onSearch.
            this.makeTable(this._personTable,headings,new SimpleDataObject[0]);
            ExecutionService aService = GalWFUtil.getServiceFromHash();
            // the OID is a work item's or a notification's
            Item norsWorkItem = (Item) GalWFUtil.getWorkflowObject((String) this.getParameter("OID"));
            // The owner shown here is read back in onOK as the old user for the transfer and for
            // the history entry.
            this._oldPersonValue.setText(norsWorkItem.owner());

         }
        catch(Exception exc)
        {
             tracer.printError(exc);
        }

    }

    /**
     * Handles a table selection. _personSelected is cleared first, but _selectedPerson keeps its
     * previous text when no row is selected, so onOK still sees the last valid choice.
     */
    public void onPersonSelected( CATDialog dialog, CATNotification nfyDialog,Object userData)
    {
          WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController::onPersonSelected");
        _personSelected="";
        String[] data = this.getSelectedRow(this._personTable);
        //Only get the first column value.
        if (null != data  && 0 < data.length)
        {
            _personSelected = data[0];
            this._selectedPerson.setText(_personSelected);
        }
        tracer.endMethod();
    }

    /**
     * Called when the user clicks on OK
     */
    public void onOK(CATDialog oDialog, CATNotification oNotification, Object oInfo)
    {

        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController.onOK");
        try
        {

            // Every failure from here on ends in the catch block, including the missing-selection
            // GalException. That block traces the error, shows the generic transfer error and
            // leaves the dialog open.
            ENOVIDataObject dataObj = getDataObject(this._document);
            if (null == dataObj )
            {
                tracer.println("No objects");
                return;
            }
            String oid = (String) this.getParameter("OID");
            String newUser=this._selectedPerson.getText();
            String oldUser=this._oldPersonValue.getText();
            // An empty selection is turned into an exception so that it reaches the shared error
            // message below.
            if ((null == newUser) || ("".equals(newUser)))
            {
                    throw new GalException("Error.GWFWorkItem.Transfer.NoData");
            }
            // gwftype selects the transfer call. A null value makes equals throw and lands in the
            // catch block.
            String itemtype=dataObj.getAttrString("gwftype");
	    tracer.println(" ** type is "+itemtype);
            tracer.println(" _selectedPerson.getText(): "+ _selectedPerson.getText());
	    GalCommandHandler mcom = GalCommandHandler.getInstance();
      // determine the type of object
      boolean isWorkItem =false;
      String nv = null;
      // Each branch compares against a configured type name. If none matches, nv stays null and
      // the method ends without closing the dialog or showing any message.
      if (itemtype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")))
      {
        nv = mcom.transferWorkItem(oid,newUser,oldUser);
        isWorkItem=true;
      }
      else if (itemtype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")))
          nv = mcom.transferActNotification(oid,newUser,oldUser);

      else if (itemtype.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")))
          nv = mcom.transferProcNotification(oid,newUser,oldUser);

	// A non-null return from the handler counts as success, and that value becomes the {0}
	// argument of the success message.
	boolean res= (nv!=null);
    	if (res)
    	{
                 tracer.println("Successfully transferred to "+_selectedPerson);
                 // The dialog is unstacked before history is logged. A history failure therefore
                 // leaves the transfer done and the dialog closed, yet still shows the generic
                 // error.
                 this.unstack();
                 if(isWorkItem) new GalHistoryBuilder().logHistory(oid,oldUser,newUser);
                 // Show message on the message zone of the principal window
         String strSuc = this._session.getMessageCatalog().get("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccTransfered" );
         if( strSuc != null )
         {
            // Example: a catalog text "Transferred to {0}" with nv "ABC" gives "Transferred to
            // ABC".
            String strTmp = MessageFormat.format( strSuc, nv );
            this.showStatusMessage(new Message(strTmp, 3));
         }
      }
        }
        catch (Exception exc)
        {
            tracer.printError(exc);
            this.showStatusMessage( "GalErrorMessages", "Error.GWFWorkItem.Transfer", false );
        }
        finally
        {
            tracer.endMethod();
        }
    }

    /**
     * The typed text is upper-cased and passed through starsToPercents, and the result is stored
     * in the inherited persons field before handlePersonResult is called. Only GalException is
     * caught here; other exceptions propagate.
     */
    public void onSearch( CATDialog oDialog, CATNotification oNotification, Object oInfo )
    {
        WSTrace tracer1 = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController::onSearch");
        try
        {
            String searchPattern = _newPersonValue.getText().toUpperCase();
            searchPattern = starsToPercents(searchPattern);
            persons = GalWFUtil.getUsersList(searchPattern);
            handlePersonResult();
        }catch (GalException exc){
            tracer1.printError(exc);

        }
        tracer1.endMethod();
    }
    /**
     * Installs a fresh key model holding the given rows with single selection only. It then clears
     * any selection so that getSelectedRow sees no stale key.
     */
    public void makeTable(CATTable table, String[] headings,SimpleDataObject[] nv)
    {
        table.setSelectionMode(1);
        table.setMultipleSelection(false);


        SimpleKeyTableModel model = new SimpleKeyTableModel(this, headings, nv );
        table.setKeyModel(model);
        this.clearTableSelection(table);

    }

    public void onInsert( CATDialog oDialog, CATNotification oNotification, Object oInfo )
    {
    }
    /**
     * Returns the data array of the first selected row. It returns null when nothing is selected,
     * when the key is not hexadecimal, or when the index is past the end of the model's data.
     */
    public String[] getSelectedRow(CATTable aDialogTable)
    {
        //Analyse which is the selected row.
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController::getSelectedRow");
        String[] data = null;
        String      listOfKeys[]    = aDialogTable.getSelectedKeys();
        int row = -1;
        if(listOfKeys!= null && listOfKeys.length > 0)
        {
            //No multiple selection.
            tracer.println("Number of rows selected: " + listOfKeys.length);
            try {
                // Keys are read as hexadecimal row indexes: key "a" gives row 10 and "1f" gives
                // row 31. A non-hex key leaves row at -1.
                row= Integer.parseInt(listOfKeys[0],16);

            }
            catch(NumberFormatException exc)
            { tracer.printError(exc); }
        }
        //Get the data object model.
        GalPersonController.SimpleKeyTableModel aDialogTableModel = (GalPersonController.SimpleKeyTableModel ) aDialogTable.getKeyModel();
        SimpleDataObject ownerDataObjects[] = aDialogTableModel.getData();
        // Example: with 3 rows, key "3" gives row 3, which fails the length check, so null is
        // returned.
        if ((row >= 0) && (ownerDataObjects!= null) && (ownerDataObjects.length > row))
        {
            SimpleDataObject ownerDataObj = ownerDataObjects[row];
            data = ownerDataObj.getData();
        }
        tracer.endMethod();
        return data;
    }

}
