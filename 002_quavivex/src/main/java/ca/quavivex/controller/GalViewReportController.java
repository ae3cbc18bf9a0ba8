/*
 * Drives a dialog that starts a workflow instance from the current data object, with input fields
 * generated from a data structure. buildUI renders those fields into the given frame and keeps
 * them in the widgets map, keyed by name. onOK collects every non-empty value from that map and
 * passes it, together with the object's persistantOID and name, to the command handler's
 * startInstance. On success the dialog is unstacked and a formatted status message is shown; every
 * exception path shows the same start-instance error.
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

public class GalViewReportController
    extends LCABaseDialogController
{
    public CATDialogBox _dialogBox;
    public CATComboBox _typeList;
    public CATFrame _mainFrame;

    public CATFrame _attrFrame;
    public CATWebPartFrame _attrWebPart;

    protected ENOVIType _type;
    protected AttributesView _attrView;

    protected ENOVIClientCommand _cmd;

    /**
     * Maps each field name to its text field. buildUI replaces this map with the one returned by
     * renderDataStructure; while it is still empty, onOK starts the instance with no values.
     */
    Hashtable widgets = new Hashtable();

    public CATFrame _attrFrameContainer;   
    
    private static final String TRACE_NAME = "GalTrace.Workflow";

    public GalViewReportController()
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController::GalStartInstanceController" );
        tracer.endMethod();
    }

    /**
     * Runs the inherited setup, stacks lcaIDCardOpen with the oid parameter, then loads the data
     * object and the execution service. Only tracing is guarded, by the finally block.
     */
    public void onCreate( CATDialog dialog, CATNotification nfyObj, Object value ) 
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalStartInstanceController::onCreate" );
        try 
        {
            super.onCreate( dialog, nfyObj, value );

            stack( "lcaIDCardOpen", (String) this.getParameter("oid") );

            getDataObject( _document );

            GalWFUtil.getServiceFromHash();
        }
        finally 
        {
            tracer.endMethod();
        }
    }

    public void onOK( CATDialog dialog, CATNotification nfyObj, Object userData ) 
    {     
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalStartInstanceController.onOK");

        try 
        {
        	ENOVIDataObject dataObj = getDataObject( _document );

            if( dataObj == null ) 
            {
                tracer.println( "No objects" );
                return;
            }
            
            // Empty fields are skipped, so only values the user entered are sent; e.g. fields
            // X="5" and Y="" give a container holding just X.
            Hashtable aHashContainer = new Hashtable();
            
//          select all the values set by the user
            
            for (Enumeration e = widgets.keys(); e.hasMoreElements() ;) 
        	{
        		 String name = (String)e.nextElement();
        		 CATTextField thevalue = (CATTextField)widgets.get(name);
        		 
        		 if("".equals(thevalue.getText()))continue;
        		 
       		     aHashContainer.put(name,thevalue.getText());
        	}

            ExecutionService aService = GalWFUtil.getServiceFromHash();
           
            String oid = dataObj.getAttrString("persistantOID");
            String instanceName = dataObj.getAttrString("name");

//          start the instance through the workflow command handler
        	tracer.println("Before start INstance : OID --"+oid+" instanceName : --"+instanceName);
            // The third argument is always an empty string here. A false result leaves the dialog
            // open and shows no message.
            boolean bRespItem=GalCommandHandler.getInstance().startInstance(aService, oid,"",instanceName,aHashContainer);
            tracer.println("After start INstance : OID --"+oid+" instanceName : --"+instanceName);
            if(bRespItem==true) 
            {
                tracer.println("Instance "+instanceName+" successfully started");
                this.unstack();

                // Example: a catalog text "Instance {0} started" with instance name P1 gives
                // "Instance P1 started".
                String strSuc = this._session.getMessageCatalog().get("GalNotifMessages", "Notification.galNotifMessages.InstanceSuccStarted" );
        
                if( strSuc != null )
                {
                    String strTmp = null;
                    if( strSuc != null )
                        strTmp = MessageFormat.format( strSuc, instanceName );

                    showStatusMessage( new Message( strTmp, 3 ) );
                }
             
            }       
            
            
        }       
        catch (GalException galExc) 
        {
            tracer.printError( galExc);

            showStatusMessage( "GalErrorMessages", "Error.GWFTemplate.StartInstance", false );
        } 
        catch (FmcException fmcExc) 
        {
        	tracer.printError( fmcExc);

            showStatusMessage( "GalErrorMessages", "Error.GWFTemplate.StartInstance", false );
        }
        catch (Exception exc) 
        {
        	tracer.printError( exc);

            showStatusMessage( "GalErrorMessages", "Error.GWFTemplate.StartInstance", false );
        }
        finally 
        {
            tracer.endMethod();
        }
    }

    public void onCancel(CATDialog dialog, CATNotification nfyObj, Object userData ) 
    {
        super.onCancel(dialog,nfyObj,userData);
    }
    
    /**
     * Builds the input fields for the current object. It needs a data object, since the result of
     * getDataObject is dereferenced directly and only the finally block's tracing is guaranteed.
     */
    protected void buildUI(CATFrame iParentFrame, Object iObjets ) 
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "ForceFinishController::buildUI");
    	try
    	{
        	ENOVIDataObject dataObj = getDataObject( _document );
        	
        	    String oid = dataObj.getAttrString("persistantOID");
        	    
        	    System.err.println(" OID : "+oid);
        	    
        	    GalWFUtil util = new GalWFUtil();
        	    // The returned map becomes widgets, which onOK reads. The empty third argument is
        	    // passed straight through to renderDataStructure.
        	    widgets = util.renderDataStructure(iParentFrame, oid,"");	        	
    	}
    	finally
    	{
    		tracer.endMethod();
    	}
    }



}
