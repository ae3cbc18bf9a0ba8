/*
 * Starts a workflow instance for the document the dialog was opened on, passing values typed into
 * generated fields. onCreate runs the base setup, stacks the lcaIDCardOpen view with the oid
 * parameter, loads the document's data object and fetches the stored ExecutionService. buildUI
 * renders input fields for the object's data structure into the frame and keeps them in widgets by
 * name. onOK copies those field texts into a table and asks GalCommandHandler to start the
 * instance, then reports success or failure in the status bar.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;

public class GalViewReportController extends LCABaseDialogController {    
    public CATDialogBox 	_dialogBox;
	public CATComboBox 		_typeList;
	
	public CATFrame	_mainFrame;
	public CATFrame	_attrFrame;
	public CATWebPartFrame _attrWebPart;
	
	/**
	 * The active type
	 */
	protected ENOVIType _type;
	
	/**
	 * The attributes view
	 */
	protected AttributesView _attrView;
	
	/**
	 * The client command
	 */
	protected ENOVIClientCommand _cmd;
	public	CATFrame	_attrFrameContainer;
	/**
	 * Maps field names to the CATTextField controls returned by renderDataStructure; it starts
	 * empty, so onOK sends no field values unless buildUI has replaced it.
	 */
	Hashtable widgets = new Hashtable();
	private static final String TRACE_NAME = "GalTrace.Workflow"; 
 

    //--------------------------------------------------------------------------
    public GalViewReportController()
    {
       WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::GalStartInstanceController").endMethod();
    }

    //--------------------------------------------------------------------------
    public void onCreate(final CATDialog iDialog, final CATNotification iNotify, final Object iData) 
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::onCreate");
        try
        {             
            // There is no catch here, so an exception from any step reaches the caller after the
            // trace is closed.
            super.onCreate(iDialog, iNotify, iData);
            stack("lcaIDCardOpen", (String) getParameter("oid"));

            getDataObject(_document);
            
            GalWFUtil.getServiceFromHash();
            
        }
        finally
        {
        	trace.endMethod();
        }
    }

    //--------------------------------------------------------------------------
	public void onOK(final CATDialog iDialog, final CATNotification iNotify, final Object iData)
	{
	        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController.onOK");
			try 
			{			
				// Get the data object for the document being worked on.
				ENOVIDataObject dobj = getDataObject(_document);
				// verify the dobj.
				if(dobj == null)
				{
					trace.println("No objects");
					// Without a data object nothing is started and no message is shown.
					return;
				}		
				
				// Each entry is keyed by the widget's name and holds its current text; this table
				// is the last argument to startInstance.
				Hashtable widgetValues =new Hashtable();
				for(Enumeration e = widgets.keys(); e.hasMoreElements(); )
				{
					String name = (String) e.nextElement();
					CATTextField field = (CATTextField) widgets.get(name);
					if( !(field.getText() == "" && field.getText().equals("")))
							widgetValues.put(name, field.getText());
				}

				// Get the service from the hashtable.				
				ExecutionService es = (ExecutionService) GalWFUtil.getServiceFromHash();
				
				// Get the object id and the instance name.
				String oid = dobj.getAttrString("persistantOID");
				// The instance is named after the document's name attribute and tied to its
				// persistantOID; an empty string is passed as the third startInstance argument.
				String desc = dobj.getAttrString("name");
				trace.println("Before start INstance : OID --" + oid + " instanceName : --" + desc);
				// Start the instance.  This call may result in an error.
				boolean isStarted = GalCommandHandler.getInstance().startInstance(es, oid,"", desc,widgetValues);
				trace.println("After start INstance : OID --" + oid + " instanceName : --" + desc);
				// A false result gives no message and leaves the dialog stacked; on true, unstack
				// happens before the success message is shown, with the instance name as {0}.
				if(isStarted)
				{
					trace.println("Instance " + desc + " successfully started");		
					// Stop rendering.
					unstack(); 							
					//Show a Success Status Bar message, telling the user that the instance has started successfully
					String s = this._session.getMessageCatalog().get("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccStarted");
					if(s != null)
					{
						String s1 = null;
						if(s != null)
						{
							s1 = MessageFormat.format(s, new Object[] {
								desc
							});
						}
	
						showStatusMessage(new Message(s1, 3));
					}		
				}
	       } 
	   	   catch (GalException e)
		   {
        	  // All three handlers trace the exception and show the same start-instance error, so
        	  // the user cannot tell a GalException from a workflow or other error.
        	  trace.printError(e);
        	  showStatusMessage("GalErrorMessages", "Error.GWFTemplate.StartInstance", false);
		   }				
	   	   catch (FmcException e)
		   {
        	  trace.printError(e);
        	  showStatusMessage("GalErrorMessages", "Error.GWFTemplate.StartInstance", false);
		   }				
		   catch (Exception e)
		   {
	   		  trace.printError(e);
          	  showStatusMessage("GalErrorMessages", "Error.GWFTemplate.StartInstance", false);
		   }
		   finally 
		   {
			   trace.endMethod();
		   }
	}

	//--------------------------------------------------------------------------
	public void onCancel(final CATDialog iDialog, final CATNotification iNotify, final Object iData) 
	{
		super.onCancel(iDialog, iNotify, iData);
	}
  
    /**
     * Puts the GUI in the frame.
     */
    protected void buildUI(final CATFrame iFrame, final Object iData)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "ForceFinishController::buildUI");
        try
        {
        	ENOVIDataObject dobj = getDataObject(_document);
			String oid = dobj.getAttrString("persistantOID");   
			System.err.println(" OID : "+oid);
        	
        	// The OID of the stacked document selects the data structure to render; the returned
        	// table replaces widgets, which onOK then reads.
        	widgets = new GalWFUtil().renderDataStructure(iFrame,oid,"");         	

        }
        finally 
        {
          trace.endMethod();
        }
    }
	

}
