/*
 * Shows the error recorded on a workflow activity instance or work item. It displays the process
 * instance name, the activity name, and a read-only text holding the error reason and the error
 * detail. onCreate fetches the error through the shared execution service using the OID parameter,
 * keeps its parameters, message text and reason code in public fields, and builds the text. onOK
 * only unstacks the dialog.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcError;
import com.ibm.workflow.api.WorkItem;

import java.util.StringTokenizer;

public class EPMShowErrorController extends LCABaseDialogController {
	private static final String TRACE_NAME = "ca.quavivex.controller.EPMShowErrorController";
	protected ENOVIDataObject _dataObj;
	protected ExecutionService service;
	
	/**
	 * These four fields are filled from the fetched error in onCreate.
	 */
	public FmcError fmcError;
	public String[] parameters;
	public String msgTxt;
	public int reasonCode;
	
	public CATLabel PName;
	public CATLabel AName;
	public CATTextField ErrorReason;
	
	public void onCreate(CATDialog dialog, CATNotification notification,
			Object user) 
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMShowErrorController.onCreate");
		super.onCreate(dialog, notification, user);
		
		_trace.println("this._document: " + _document);
		_dataObj = getDataObject(_document);
        String displayName = "";
        String objType = "";

        // Headers taken from the message file; the reason header is followed by the error's
        // message text and the detail header by the parameters.
        String errorDetail = GalObjectBuilder.getValue("GalErrorMessages", "Error.ErrorDetail") + "\n";
        String errorReason = GalObjectBuilder.getValue("GalErrorMessages", "Error.ErrorReason");
        // The error text is shown but cannot be edited.
        ErrorReason.setEnable(false);
		errorReason += GalObjectBuilder.formatErrorReason(fmcError) + "\n";
        String oid = (String)getParameter("OID");

		try
		{
            service = GalWFUtil.getServiceFromHash();
            // The service is refreshed before the persistent lookup below.
            service.refresh();
			// Only these two object types fill the widgets; any other type leaves them as they
			// are.
			if(_dataObj.getObjectType().equals("GWFActivityInstance") )
			{
				ActivityInstance activityInstance = service.persistentActivityInstance(oid);
				fmcError = activityInstance.errorReason();
				parameters = fmcError.parameters;
				_trace.printError("Error parameters are : " + parameters);
				msgTxt = fmcError.messageText;
				_trace.printError("Error msgTxt are : " + msgTxt);            
				reasonCode = fmcError.rc;
				_trace.printError("Error ReasonCode are : " + reasonCode);
				
				String sProcessInstanceName = activityInstance.processInstanceName();
				String pName = sProcessInstanceName;
				
				String sActiName = activityInstance.name();
				String aName = sActiName;
				
	            String errorDesc = errorReason + fmcError.messageText;
	            // Each parameter is split on "|" and its tokens are appended with a space after
	            // each, so {"a|b","c"} adds "a b c ".
	            for (int i = 0; i < parameters.length ; i++) {
				    StringTokenizer st = new StringTokenizer(parameters[i],"|");
					while ( st.hasMoreTokens() ) 
					{
						errorDetail+= st.nextToken() + " ";
					}
	            }
				// The text is the reason header and message text, then a newline and the detail.
				ErrorReason.setText(errorDesc + "\n" + errorDetail);
				
				_trace.printError("Error ReasonCode are : " +errorDesc + "\n" + errorDetail );
	            
				
	            PName.setTitle(pName);
	            AName.setTitle(aName);
			}
			else if(_dataObj.getObjectType().equals("GWFWorkItem") )
			{
				// Same steps as the activity branch, but the error and names are read from the
				// work item.
				WorkItem AI = service.persistentWorkItem(oid);
				fmcError = AI.errorReason();
				parameters = fmcError.parameters;
				_trace.printError("Error parameters are : " + parameters);
				msgTxt = fmcError.messageText;
				_trace.printError("Error msgTxt are : " + msgTxt);            
				reasonCode = fmcError.rc;
				_trace.printError("Error ReasonCode are : " + reasonCode);
				
				String pName = AI.processInstanceName();	
				String aName = AI.name();
				String errorDesc = errorReason + fmcError.messageText;
	            for (int i = 0; i < parameters.length ; i++) {
				    StringTokenizer st = new StringTokenizer(parameters[i],"|");
					while ( st.hasMoreTokens() ) 
					{
						errorDetail+= st.nextToken() + " ";
					}
	            }
	            ErrorReason.setText(errorDesc + "\n" + errorDetail);
				
				_trace.printError("Error ReasonCode are : " +errorDesc + "\n" + errorDetail);
				PName.setTitle(pName);
	            AName.setTitle(aName);
			}
		}
        catch(Exception e)
        {
			// Any failure is only traced, so the dialog opens with whatever the widgets held.
			_trace.println(e.getMessage());
        }
        finally
        {
            _trace.endMethod();
        }	
	}
	
	public void onOK(CATDialog iDocument, CATNotification iNotification, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMShowErrorController.onOK");
		try
		{
			// Closing only unstacks; nothing is saved.
			unstack();
		}
		catch (Exception e) {
			_trace.printError(e);
			showStatusMessage("GalErrorMessages", "Error.General", false);
		} finally {
			_trace.endMethod();
		}
	}
}
