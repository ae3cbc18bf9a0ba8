/*
 * Drives a confirmation dialog that deletes a workflow object named by dialog parameters. onCreate
 * caches the document's data object and shows its identity in a label. onOK reads the type, OID
 * and name, calls the matching command handler delete for a work list, template or process
 * instance, and on success shows a notification. It also removes the stored IO objects of a
 * process instance, raises an update notification on the cached object and closes the dialog. onOK
 * relies on _dataObj set in onCreate, so the two must run in that order.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalIORelCore;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.MessageFormat;

public class GalDeleteGalObjectController extends LCABaseDialogController
{
	private static final String TRACE_NAME = "ca.quavivex.controller.GalDeleteGalObjectController";
        
	/**
	 * Set once in onCreate and used by onOK when raising the update notification.
	 */
	protected ENOVIDataObject _dataObj;
	public CATLabel _actLabel;

	public void onCreate(CATDialog dialog, CATNotification notif, Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalDeleteGalObjectController.onCreate");

		// _document is read only after super.onCreate has run.
		super.onCreate(dialog, notif, data);
		trace.println("this._document: " + this._document);

		_dataObj = getDataObject(_document);
		setupObjectIdentityLabel(_actLabel, _dataObj);
		
		trace.endMethod();
	}

	public void onOK(CATDialog dialog, CATNotification notif, Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalDeleteGalObjectController.onOK");
		
		try
		{
			String type = null;
			String oID = null;
			String objectName = null;
			boolean result = false;

			// A missing "type" parameter gives null, and the equals call below throws
			// NullPointerException, which the generic handler reports as Error.General.
			type = (String)getParameter("type");
			oID = (String)getParameter("OID");
			objectName = (String)getParameter("tName");

			ExecutionService service = GalWFUtil.getServiceFromHash();

			// An unrecognised type leaves result false, so no delete is attempted and the false
			// result is shown while the dialog stays open.
			if (type.equals("GWFWorkList"))
				result = GalCommandHandler.getInstance().deleteWorkList(service, oID, false);
			else if (type.equals("GWFTemplate"))
				result = GalCommandHandler.getInstance().deleteTemplate(service, oID, getLogonToken().getUserId(), false);
			else if (type.equals("GWFProcessInstance"))
				result = GalCommandHandler.getInstance().deleteInstance(service, oID, getLogonToken().getUserId(), false);

			if (result)
			{
				String msg = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.ObjectSuccDeleted");

				if (msg != null)
				{
					String strMsg = null;
					if (msg != null) strMsg = MessageFormat.format(msg, new Object[] {objectName});
					showStatusMessage(new Message(strMsg, 3));
				}

				// Process instances also have IO objects stored in the database
				if (type.equals("GWFProcessInstance"))
				{
					// IO cleanup runs only after a successful delete. Its failure is only printed
					// to standard output and does not stop the notification or the closing of the
					// dialog.
					GalIORelCore ioRelCore = new GalIORelCore();
					if ( !ioRelCore.removeProcessIO( oID ) )
						System.out.println("IO objects were not deleted successfully from database");
				}
				
				// The notification uses the object cached at onCreate, and is raised before the
				// dialog is closed.
				raiseObjectUpdatedNotification(_dataObj);
				unstack();
			}
			else
				showStatusMessage(result);
		}
		catch (GalException ge)
		{
			trace.printError(ge);
			// Here the exception message itself is used as the key into GalErrorMessages, so it
			// must name an existing entry.
			showStatusMessage("GalErrorMessages", ge.getMessage(), false);
		}
		catch (FmcException fe)
		{
			trace.printError(fe);
			// Workflow API errors and all other exceptions share the Error.General message; only
			// the trace keeps the details.
			showStatusMessage("GalErrorMessages", "Error.General", false);
		}
		catch (Exception e)
		{
			trace.printError(e);
			showStatusMessage("GalErrorMessages", "Error.General", false);
		}
		finally
		{
			trace.endMethod();
		}
	}

	public void onCancel(CATDialog dialog, CATNotification notif, Object data)
	{
		super.onCancel(dialog, notif, data);
	}
}
