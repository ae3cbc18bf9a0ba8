/*
 * Backs a confirmation dialog that deletes a work list, template or process instance. onCreate
 * stores the current document's data object in _dataObj and shows its identity in the label. onOK
 * reads the type, OID and tName parameters and calls the matching delete on the command handler.
 * On success it shows a notification, removes IO records for process instances, raises an
 * object-updated notification on the stored _dataObj and unstacks, so onCreate must run before
 * onOK. Failures are traced and reported through showStatusMessage.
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

/**
 * Controller used to remove objects
 *
 */
public class GalDeleteGalObjectController extends LCABaseDialogController 
{
    /**
     * Trace name constant.
     */
    private static final String TRACE_NAME =  "ca.quavivex.controller.GalDeleteGalObjectController";

    /**
     * Set once in onCreate and reused in onOK for the update notification, so it is the object as
     * fetched when the dialog opened.
     */
    protected ENOVIDataObject _dataObj;
    public CATLabel _actLabel;

	/**
	 * Called when the dialog is displayed.
	 */
	public void onCreate (CATDialog dialog,CATNotification notif,Object data)
	{
	    WSTrace traceMethod = WSTraceMgr.startMethod( TRACE_NAME, 
	                                                  "GalDeleteGalObjectController.onCreate" );	
	    //  Call the parent class
	    super.onCreate(dialog,notif,data);

        traceMethod.println("this._document: " + this._document);
        // Fetched here so that the identity label and the later update notification both use this
        // same object.
        _dataObj = getDataObject(this._document);
        setupObjectIdentityLabel(_actLabel, _dataObj);

	    //  Exit the method
	    traceMethod.endMethod();
	    return;
	}

	public void onOK(CATDialog dialog, CATNotification nofif, Object data)
	{
	    WSTrace traceMethod = WSTraceMgr.startMethod( TRACE_NAME, 
	                                                  "GalDeleteGalObjectController.onOK" );
	    try
	    {
            // Stays false when type matches none of the three names, which sends control to
            // showStatusMessage(false) without deleting anything. A missing type parameter leaves
            // type null, so the first equals test throws a NullPointerException that the last
            // catch reports as Error.General.
            boolean isOk = false;
            
            //  Retrieve passed parameters from stack.
            //  @param type Type of object - WorkList, Template or Instance.
            String type = (String)getParameter("type");

            // @param OID Object ID of object to be deleted.
            String vid  = (String)getParameter("OID");

            // @param tName Name of the object to be deleted.
            String tName = (String)getParameter("tName");

            //  Initialize execution service
            ExecutionService es = GalWFUtil.getServiceFromHash();
            
            //  Check type of object to be deleted.
            if (type.equals("GWFWorkList"))
            {
                isOk = GalCommandHandler.getInstance().deleteWorkList(es, vid, false);
            }
            else if (type.equals("GWFTemplate"))
            {
                // Templates and instances pass the logon user id while work lists do not, and each
                // of the three delete calls passes false as its last argument.
                isOk = GalCommandHandler.getInstance().deleteTemplate(es, vid, 
                                                               getLogonToken().getUserId(), false);
            }
            else if (type.equals("GWFProcessInstance"))
            {
                isOk  = GalCommandHandler.getInstance().deleteInstance(es, vid, 
                                                               getLogonToken().getUserId(), false);
            }

            //  If operation was completed successfully.
            if (isOk)
            {
                String msgID = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.ObjectSuccDeleted");

                if (msgID != null)
                {
                    String newMsg = null;
                    if (msgID != null) 
                    {    
                       // tName fills the {0} slot of the notification pattern, so "Object {0}
                       // deleted" with a tName of T1 gives "Object T1 deleted".
                       newMsg = MessageFormat.format(msgID, tName);
                    }
                    showStatusMessage(new Message(newMsg, 3));                                             
                }
                if (type.equals("GWFProcessInstance"))
                { 
                     // IO records are removed only for process instances and only after their
                     // delete succeeded. A false result is printed to standard output and does not
                     // stop the update notification or the unstack.
                     if( new GalIORelCore().removeProcessIO(vid) == false)
                        System.out.println("IO objects were not deleted successfully from database");
                } 
                // The notification is raised on the object stored in onCreate, before the dialog
                // is unstacked.
                raiseObjectUpdatedNotification(_dataObj);                                           
                unstack();
            }
            else
            {
                showStatusMessage(isOk);
            }
        }
        catch(GalException ge)
        {
             traceMethod.printError(ge);
             // Unlike the other two handlers, this one uses the GalException's message as the key
             // looked up in GalErrorMessages.
             showStatusMessage("GalErrorMessages", ge.getMessage(), false);
        }
        catch(FmcException te)
        {
             traceMethod.printError(te);
             showStatusMessage("GalErrorMessages", "Error.General", false);
        }
        catch(Exception e)
        {
             traceMethod.printError(e);
             // Any other exception, including a failed cast of a parameter to String, ends here
             // with the generic error key.
             showStatusMessage("GalErrorMessages", "Error.General", false);
        }
        finally
        {
            traceMethod.endMethod();
        }

        return;
    }

  	public void onCancel(CATDialog dialog, CATNotification nofif, Object data)
	{
	    super.onCancel(dialog,nofif,data);
	    
	    return;
	}
}
