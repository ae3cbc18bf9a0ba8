/*
 * Resumes a suspended workflow process instance, found by the context object's persistent OID, and
 * reports the outcome as a status message. After refreshing the engine and loading the instance,
 * it checks the caller's rights and requires state 5 before calling resume. It then reads the
 * state again: state 2 raises an object-updated notification and picks the success text, and any
 * other state picks the error text. Either text is formatted with the context object's name as
 * argument 0. An instance whose name is empty skips all of this, and no message is shown.
 */
package ca.quavivex.command.galresume;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.text.MessageFormat;

public class GWFProcessInstance
	extends GalCommand
{

	/**
	 * Message file name passed to GalObjectBuilder.getValue to look up the success notification
	 * text.
	 */
	private static final String NOTIF_FILE = "GalNotifMessages";

	public GWFProcessInstance ()
	{

	}

	public void coreExecute (CATSession session, ExecutionService execService, GalBaseObject contextObject, WSTrace trace)
		throws Exception
	{
		// get needed information from context
		String procInstOID  = contextObject.getAttrString ("persistantOID");
		// The user id is compared case-insensitively with the process admin and the creator below.
		String userId       = getLogonToken (session). getUserId ();

		// refresh the workflow engine
		execService.refresh ();	
	
		// find the process instance
		ProcessInstance procInst  = execService.persistentProcessInstance (procInstOID);
		
		String messageToDisplay   = null;
        if (procInst.name ().length () > 0) 
        {
        	System.out.println (execService.userSettings ().isAdministrator ());
        	System.out.println (procInst.processAdmin ());
        	// only an administrator, the process admin, a category admin or the creator can resume the instance.
        	String categoryUsedForAdminCheck = "" + procInst.category ();
        	
        	// The category comes from "" + procInst.category(), so a null category is checked as
        	// the text "null" instead of raising a NullPointerException.
        	boolean isCategoryAdmin = execService.userSettings ().isAdminForCategory (categoryUsedForAdminCheck);
        	// Access is refused only when all four tests fail; any one of them is enough to
        	// continue.
        	if (!execService.userSettings ().isAdministrator () 
        		  &&!userId.equalsIgnoreCase (procInst.processAdmin ()) 
        		  &&!isCategoryAdmin
        		  &&!userId.equalsIgnoreCase (procInst.creator ()) ) {
        		
        	    throw new GalException ("Error.GWFProcessInstance.Resume.NotAuthorized");
        	}
        	
            // check whether the process instance state is suspended (5) or not.
        	if (5 == procInst.state ().value ()) {
			    
			     procInst.resume (true);                  
						     
			}else {
				         // Any state other than 5 ends the command here, so the later state check
				         // runs only after resume has been called.
				         throw new GalException ("Error.GWFProcessInstance.Suspend.NotSuspended");
			      }
              // state 2 = running, i.e. the resume succeeded
              if (2 == procInst.state ().value ()) {
				
				        // Only the success branch raises the object-updated notification; the
				        // failure branch shows its error text without it.
				        raiseObjectUpdatedNotification (session, contextObject);
				        String messageID     = GalObjectBuilder.getValue (NOTIF_FILE, "Notification.galNotifMessages.InstanceSuccResumed");
				        messageToDisplay     = messageID;			
			      }	else {
				           String messageID     = GalObjectBuilder.getValue ("GalErrorMessages", "Error.GWFProcessInstance.Resume");
				           messageToDisplay     = messageID;
			          }
			
					if (messageToDisplay != null) {						
						  	String messageText = null;
						    if (messageToDisplay != null)
						    {
							   Object[] args  = { contextObject.getAttrString ("name") };
							   // MessageFormat fills {0} with the instance name, so a pattern
							   // "Instance {0} resumed" with the name "P1" gives "Instance P1
							   // resumed".
							   messageText    = MessageFormat.format (messageToDisplay, args);
						     }
						    Message message = new Message (messageText, 3);
						    showStatusMessage (session, message);
			       }
                    
			          
	}
	}
}
