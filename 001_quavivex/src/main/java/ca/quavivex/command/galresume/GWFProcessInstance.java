/*
 * Resumes a suspended workflow process instance, found by the business object's persistantOID
 * after the service is refreshed. The logon user must be allowed to act on the process, and the
 * process must be in state 5. It is then resumed and its state read again: state 2 raises an
 * object-updated notification and picks a success label, and any other state picks an error label.
 * Either label is formatted with the object name and shown as a status message. A process with a
 * blank name makes the command return without doing anything.
 */
package ca.quavivex.command.galresume;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.Service;

import java.text.MessageFormat;

/**
 * ResumeInstance implementation
 *
 */
public class GWFProcessInstance extends GalCommand
{

    private static final String NOTIF_FILE = "GalNotifMessages";

    public GWFProcessInstance()
    {
        super();
    }

    public void coreExecute ( CATSession session, ExecutionService zService, GalBaseObject zBusinessObject, WSTrace zTrace ) throws Exception
    {
        String sero_UUID = null;
        String category = null;
        boolean userInListCategory = false;

        sero_UUID = zBusinessObject.getAttrString("persistantOID");

        // Logon user ID
        String logonUserID = ( (LCABaseCommand) this ).getLogonToken( session ).getUserId();

        ((Service)zService).refresh();
        ProcessInstance process = zService.persistentProcessInstance(sero_UUID);
        if ( process.name().length() > 0 )
        {

            System.out.println(((Service)zService).userSettings().isAdministrator());
            System.out.println(process.processAdmin());

            //Test if user is authorised to resume the process
            category = "" + process.category();
            // Prefixing with an empty string turns a null category into the text "null" instead of
            // failing.
            userInListCategory = ((Service)zService).userSettings().isAdminForCategory(category);

            // Any one of four grants is enough: global administrator, process admin, admin for the
            // category, or creator of the process.
            if (       !((Service)zService).userSettings().isAdministrator() 
                    && !logonUserID.equalsIgnoreCase(process.processAdmin()) 
                    && !userInListCategory 
                    && !logonUserID.equalsIgnoreCase(process.creator()) )
            {
                throw new GalException("Error.GWFProcessInstance.Resume.NotAuthorized");
            }

            // state 5: suspended
            if ( 5 != process.state().value() )
            {
                throw new GalException("Error.GWFProcessInstance.Suspend.NotSuspended");
            }
            process.resume( true);

            String label = null;
            // state 2: running
            if ( 2 == process.state().value() )
            {
            	//---Call refresh on the workflow GUI
            	this.raiseObjectUpdatedNotification(session, zBusinessObject);
                label = GalObjectBuilder.getValue(NOTIF_FILE, "Notification.galNotifMessages.InstanceSuccResumed");
            }
            else
            {
                label = GalObjectBuilder.getValue( "GalErrorMessages", "Error.GWFProcessInstance.Resume");
            }
            
            if(label != null)
            {
                String message = null;
                if( label != null )
                {
                    String params[] = new String[] { zBusinessObject.getAttrString("name") };
                    // The object name fills {0}; for a label "Instance {0} resumed" and the name
                    // P1 the message is "Instance P1 resumed".
                    message = MessageFormat.format( label, params );
                }
                this.showStatusMessage( session, new Message( message, 3 ) );
            }
        }
    }
}
