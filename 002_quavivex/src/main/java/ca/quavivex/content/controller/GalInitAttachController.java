package ca.quavivex.content.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

/**
 * Dialog controller that starts the "galAttach" command on the current document when OK is
 * pressed.
 */
public class GalInitAttachController extends LCABaseDialogController 
{
	//Trace name
	private static final String TRACE_NAME = "GalTrace.Workflow" ;
	
	//Error message bundle name
	private static final String MSG_FILE = "GalErrorMessages" ;
	
	/**
	 * Constructor
	 */
	public GalInitAttachController ()
	{
		WSTraceMgr.startMethod (TRACE_NAME, "GalInitAttachController::GalInitAttachController").endMethod() ;
	}
	
	
	/**
	 * Initializes the controller
	 * 
	 * @param dialog Dialog associated with controller.
	 * @param notif The notification.
	 * @param data  Data object(if any)
	 */
	public void onCreate (CATDialog dialog, CATNotification notif, Object data)
	{
		WSTrace theTrace = WSTraceMgr.startMethod (TRACE_NAME, "GalInitAttachController::onCreate") ;
		
		try
		{
			//Initialize member variables		
			init (dialog, notif, data) ;
			super.onCreate(dialog,notif,data) ;
		}
		catch (Exception exp)
		{
			// Initialisation errors are only traced, so the dialog still opens.
			theTrace.printError(exp.getMessage()) ;
		}
		finally
		{
			theTrace.endMethod() ;
		}
	}

	/**
	 * Called when okBtn is pressed.
	 * 
	 * @param dialog Dialog associated with controller.
	 * @param notif The notification sent when OK is pressed.
	 * @param data Object containing command data
	 */
	public void onOK(CATDialog dialog,CATNotification notif,Object data)
	{
		WSTrace theTrace = WSTraceMgr.startMethod (TRACE_NAME, "GalCreateECRController.onOK") ;
		
		try
		{			
			// Without a data object for the document nothing is stacked and "actName" is left
			// unset.
			if (getDataObject (_document) == null)
			{
				theTrace.println("No objects") ;
				return;
			}
			
			// "actName" is set for the stacked command and removed again on cancel.
			_session.setProperty("actName", "Process Creation");
			// The current command is unstacked before "galAttach" is stacked on the same document.
			unstack();
			stack("galAttach", _document) ;
			
		}
		finally
		{
			theTrace.endMethod() ;
		}
	}
	
	//Method called on Cancel
	public void onCancel(CATDialog dialog,CATNotification notif,Object data)
	{
		super.onCancel(dialog,notif,data);
		_session.removeProperty("actName");
	}
}
