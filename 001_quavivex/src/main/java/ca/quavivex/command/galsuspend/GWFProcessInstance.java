/*
 * Checks whether a workflow process instance may be suspended and then stacks the suspendInstance
 * dialog with OID=<persistantOID>. The instance is found by the business object's persistantOID
 * after a service refresh. The command itself never calls suspend on the instance. The process
 * must be in state 2, and where the category applies, the logon user must be global administrator,
 * process admin, category admin or creator.
 */
package ca.quavivex.command.galsuspend;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;
import com.ibm.workflow.api.Service;

/**
* SuspendInstance implementation
*
*/
public class GWFProcessInstance extends GalCommand
{
    public GWFProcessInstance()
    {
       super();
    }

    public void coreExecute ( CATSession session, ExecutionService zService, GalBaseObject zBusinessObject, WSTrace zTrace ) throws Exception
    {
        String sero_UUID = null;
        boolean creationMode = false;
        boolean isProcessAdmin=false;
        boolean isLogAdmin=false;
        boolean userInListCategory = false;
        sero_UUID = zBusinessObject.getAttrString("persistantOID");

        //Logon user ID
        String logonUserID = ( (LCABaseCommand) this).getLogonToken( session ).getUserId();

        ((Service)zService).refresh();
        ProcessInstance process = zService.persistentProcessInstance(sero_UUID);
        // A null category becomes the text "null"; for it both authorization blocks below are
        // skipped and only the state-2 check applies.
        String category = "" + process.category();
        userInListCategory = ((Service)zService).userSettings().isAdminForCategory(category);

        //Test if user is authorised to suspend the process
        if (   !category.equalsIgnoreCase("null") 
        		&& category != "")
        {
            if ( !((Service)zService).userSettings().isAdministrator()
                && !logonUserID.equalsIgnoreCase(process.processAdmin())
                && !userInListCategory
                && !logonUserID.equalsIgnoreCase(process.creator()))
            {
                throw new GalException("Error.GWFProcessInstance.Suspend.NotAuthorized");
            }
        }

        // state 2: running
        if ( 2 != process.state().value() )
        {
            throw new GalException("Error.GWFProcessInstance.Suspend.NotRunning");
        }
        isLogAdmin =((Service)zService).userSettings().isAdministrator();
        isProcessAdmin = logonUserID.equalsIgnoreCase(process.processAdmin());
        if (   !category.equalsIgnoreCase("null") 
        		|| category == "")  // check authorities for non granted process
        {
	        // A process with an empty name skips this second check and goes straight to the
	        // dialog.
	        if ( process.name().length() > 0 )
	        {
	            if ( isLogAdmin 
	            	|| isProcessAdmin 
	            	|| userInListCategory
	            	|| logonUserID.equalsIgnoreCase(process.creator()) )
	            {
	                // state 5: suspended
	                if ( 5 == process.state().value() )
	                {
	                    throw new GalException("Error.GWFProcessInstance.Suspend.AlreadySuspended");
	                }
	            }
	            else
	            {
	                throw new GalException("Error.GWFProcessInstance.Suspend.NotAuthorized");
	            }
	        }
        }

        // The dialog receives the instance as OID=<persistantOID>, with creation mode false.
        this.stackSingleObjectDialog(session, "suspendInstance", "OID=" + sero_UUID, creationMode);
    }
}
