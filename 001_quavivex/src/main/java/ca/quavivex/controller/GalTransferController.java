package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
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

////////////////////////////////////////////////////////////////////////////////////////
//
// GalTransferController
//
////////////////////////////////////////////////////////////////////////////////////////
/**
 * Class for the Transfer of the workflow command
 *
 */
public class GalTransferController extends GalPersonController
{

    private static final String TRACE_NAME = "LCAJGalProcessMmgt.LCAJGalEpm.GalTransferController";

    /**
     * event handler for dialog creation
     * 
     * @param dlg dialog
     * @param not notification
     * @param usrData user data
     */
    public void onCreate(CATDialog dlg, CATNotification not, Object usrData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController.onCreate");

        // This call is outside the try, so its exceptions are not caught by this method.
        super.onCreate(dlg, not, usrData);

        try
        {
            // Does the user has objects selected?
            ENOVIDataObject workitem = this.getDataObject(_document);
            if (null == workitem)
            {
                // No objects returned
                trace.println("No objects");
            }
            else
            {
                // Add the process that we have over the label
                _labelObject.setTitle(_labelObject.getTitle() + " : "
						+ workitem.getAttrString("process"));

                // The table has three columns: user ID, first name and last name. onPersonSelected
                // takes column 0 as the user.
                String headers[] = new String[3];

                headers[0] = GalObjectBuilder.getValue("galTransfer", "UserID");
                headers[1] = GalObjectBuilder.getValue("galTransfer", "FirstName");
                headers[2] = GalObjectBuilder.getValue("galTransfer", "LastName");

                // Fill the User list
                makeTable(_personTable, headers, new SimpleDataObject[0]);

                ExecutionService service = GalWFUtil.getServiceFromHash();

                // Get the previous value of the worklitem owner
                String oid = (String) getParameter("OID");
				// The current owner is shown in _oldPersonValue, and onOK passes that text on as
				// the previous owner.
				Item wi = service.persistentWorkItem( oid );
                String oldOwnerName = wi.owner();

                _oldPersonValue.setText(oldOwnerName);
            }
        }
        catch (Exception ex)
        {
            // Failures are only traced, so the dialog can open without a current owner shown.
            trace.printError(ex);
        }
    }     // GalTransferController::onCreate()

    /**
     * helper method to get the selected table row
     * 
     * @param table table to get row from
     * @return selected row in current table
     */
    public String[] getSelectedRow(CATTable table)
    {
    	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController::getSelectedRow");
	
    	String[] selectedKeys = table.getSelectedKeys();

    	int ikey = -1;
    	if ( selectedKeys!=null && selectedKeys.length > 0)
    	{
    		trace.println("Number of rows selected: " + selectedKeys.length);
    		// Only the first selected key is used. For example, the key "1a" selects row 26.
    		try
    		{
                // Keys are hexadecimal row indexes
	       		ikey = Integer.parseInt( selectedKeys[0], 16 );
    		}
    		catch( NumberFormatException nfe)
    		{
	    		// An unparseable key leaves ikey at -1, so the method returns null.
	    		trace.printError( nfe );
    		}
    	}

    	// This cast relies on the table having its key model set by makeTable.
    	SimpleDataObject[] pdata = ((SimpleKeyTableModel)table.getKeyModel()).getData();

    	String [] sel = null;

    	// The result is null when nothing is selected, the key is bad, or the index is past the
    	// last row.
    	if (ikey>=0 && null!=pdata && pdata.length>ikey)
    		sel = pdata[ikey].getData();

    	trace.endMethod();
    	return sel;
    }


    //
    // Called when an element of the Table Panel is selected (or unselected)
    //
    public void onPersonSelected(CATDialog dlg, CATNotification not, Object usrData)
    {
        WSTrace trace = WSTraceMgr
                .startMethod(TRACE_NAME, "GalTransferController::onPersonSelected");

        // onOK reads the target from _selectedPerson's text, which changes only when a row is
        // actually selected.
        _personSelected = "";

        String[] res = getSelectedRow(_personTable);

        if (null != res && 0 < res.length)
            {
                // Set the _personSelected variable
                _personSelected = res[0];

                //Display the selected Person
                _selectedPerson.setText(_personSelected);
            }

        trace.endMethod();
    }

    //
    // Called when the search button is validated
    //
    public void onSearch(CATDialog dlg, CATNotification not,
                          Object usrData)
    {
        WSTrace trace = WSTraceMgr
                .startMethod(TRACE_NAME, "GalTransferController::onSearch");

        try
        {
            // Search this person
            persons = GalWFUtil.getUsersList(starsToPercents(_newPersonValue.getText().toUpperCase()));

            // Persons are in the persons structure
            // Display persons in table dialog
            handlePersonResult();
        }
        catch (GalException ex)
        {
            // Only GalException is caught here. Any other exception propagates, and the trace is
            // not ended.
            trace.printError(ex);
        }
        trace.endMethod();
    }

    //
    // Creates the member table in a Table Panel
    //
    /**
     * Sets up a single-selection table with the given headers and data
     * 
     * @param pTab table to set up
     * @param headers column headers
     * @param pData table rows
     */
    public void makeTable(CATTable pTab, String headers[], SimpleDataObject[] pData)
    {
        // Only allowed to select one row
        pTab.setSelectionMode(1);

        // Single selection means the first selected key in getSelectedRow is the only one.
        pTab.setMultipleSelection( false );

        // Each call installs a new model, which replaces all rows.
        pTab.setKeyModel( new SimpleKeyTableModel(this, headers, pData) );

        // Clear the table selection
        clearTableSelection( pTab );
    }

    /**
     * Insert is deliberately a no-op for this command.
     */
    public void onInsert(CATDialog dlg, CATNotification not, Object usrData)
    {
    }

    public void onOK(CATDialog dlg, CATNotification not, Object usrData)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalTransferController.onOK");

        try
        {
            // Does the user has objects selected?
            ENOVIDataObject workitem = this.getDataObject(_document);
            if (null == workitem)
            {
                // No objects returned
                trace.println("No objects");
            }
            else
            {
                String oid = (String) getParameter("OID");
                String newOnwer = _selectedPerson.getText();
                String previousOnwer = _oldPersonValue.getText();
                // An empty target throws GalException. The catch below shows the generic transfer
                // error, not the NoData key.
                if ( null!=newOnwer && !"".equals(newOnwer) )
                {
                    // If the type is null, the equals call below throws and the generic error is
                    // shown. A type that matches none of the three branches leaves userAssigned
                    // null, so nothing happens and the dialog stays open.
                    String type = workitem.getAttrString( "gwftype" );
                    trace.println(" ** type is "+type);
                    trace.println(" _selectedPerson.getText(): "+_selectedPerson.getText());
                    // Transfer depending on its type
                    boolean res = false;
                    String userAssigned=null;
                    GalCommandHandler gwfFact = GalCommandHandler.getInstance();
                    if( type.equals( GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem") ))
                    {
                        userAssigned=gwfFact.transferWorkItem( oid, newOnwer, previousOnwer );
                    }
                    else if( type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")) )
                    {
                        userAssigned=gwfFact.transferActNotification( oid, newOnwer, previousOnwer );
                    }
                    else if( type.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")) )
                    {
                        userAssigned=gwfFact.transferProcNotification( oid, newOnwer, previousOnwer );
                    }
                    // Success means the handler returned the assigned user, and that name (not the
                    // selection) is shown in the message.
                    res = (userAssigned!=null);
                    if( res )
                    {
                        trace.println("Successfully transferred to "+_selectedPerson);

                        // Unstack the OW transfer command window
                        unstack();

                        // Send Message - Successfully Transfered to user and pass the info via message format
                        String sMessage = _session.getMessageCatalog().get("GalNotifMessages","Notification.galNotifMessages.WorkitemSuccTransfered");
                        if( sMessage!=null )
                        {
                                sMessage = MessageFormat.format( sMessage, new String[] {userAssigned});
                                showStatusMessage( new Message( sMessage, 3));
                        }
                    }
                }
                else
                {
                    // No user selected
                    throw new GalException("Error.GWFWorkItem.Transfer.NoData");
                }
            }
        }
        catch (Exception ex)
        {
            trace.printError(ex);
            // Every failure, including a missing target, ends up with this one generic message.
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.Transfer",false);

        }
        finally
        {
            trace.endMethod();
        }
    }
}       // GalTransferController
