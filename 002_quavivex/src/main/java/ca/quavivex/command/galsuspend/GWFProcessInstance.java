/*
 * Validates that a process instance may be suspended, then opens the "suspendInstance" dialog with
 * "OID=" plus the persistent OID; the suspension itself is left to that dialog. Checks run in
 * order: a rights check when the category is set, a requirement that the state be 2, then, for
 * named instances, the rights check again and a rejection when the state is 5. Rights are granted
 * to an administrator, the process admin, a category admin or the creator. Any failed check throws
 * a GalException carrying a message key, and no dialog opens.
 */
package ca.quavivex.command.galsuspend;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

public class GWFProcessInstance
	extends GalCommand
{
	public GWFProcessInstance ()
	{
	}

	public void coreExecute (CATSession session,ExecutionService execService, GalBaseObject contextObject, WSTrace trace)  throws Exception{ 		
		
		boolean bEditMode         = false;
	
	
		// get needed information from context
		String procInstOID  = contextObject.getAttrString ("persistantOID");
		// The user id is matched case-insensitively against the process admin and the creator.
		String userId       = getLogonToken (session). getUserId ();

	

		// refresh the workflow engine
		execService.refresh ();	
	
		// find the process instance
		ProcessInstance procInst  = execService.persistentProcessInstance (procInstOID);
		
		//	 find out its category
		String category      = "" + procInst.category ();

		// is category administrator?
		boolean isCategoryAdmin = execService.userSettings ().isAdminForCategory (category);

		// category is set: check the user's rights
		if (!category.equalsIgnoreCase ("null")&& category !=""
			&& !execService.userSettings ().isAdministrator ()
			&& !userId.equalsIgnoreCase (procInst.processAdmin())
			&& !isCategoryAdmin
			&& !userId.equalsIgnoreCase(procInst.creator()))
		{
			// not allowed!
			throw new GalException ("Error.GWFProcessInstance.Suspend.NotAuthorized");
		}

		// state 2 = running
		if (2 != procInst.state ().value ())
		{
			// A state other than 2 stops the command before the dialog is opened.
			throw new GalException ("Error.GWFProcessInstance.Suspend.NotRunning");
		}
		
		// is Administrator?
		boolean isAdministrator = execService.userSettings ().isAdministrator ();
		// is process administrator?
		boolean isProcessAdmin  = userId.equalsIgnoreCase (procInst.processAdmin());
		
		// Check that category != null.
		if ((!category.equalsIgnoreCase ("null") || category =="") && procInst.name ().length () > 0)
		{
			// This repeats the same four-way rights rule for named instances whose category is
			// set.
			if (!isAdministrator && !isProcessAdmin && !isCategoryAdmin && !userId.equalsIgnoreCase(procInst.creator()))
			{
				// not allowed!
				throw new GalException ("Error.GWFProcessInstance.Suspend.NotAuthorized");
			}			
			// state 5 = suspended
			if ( 5 == procInst.state ().value()) {
				
				throw new GalException ("Error.GWFProcessInstance.Suspend.AlreadySuspended");
				
			}
		}	

		// The OID travels as a "key=value" string, so an OID of X is passed as "OID=X".
		stackSingleObjectDialog(session,"suspendInstance" , "OID=" +procInstOID,bEditMode);
	}
}
