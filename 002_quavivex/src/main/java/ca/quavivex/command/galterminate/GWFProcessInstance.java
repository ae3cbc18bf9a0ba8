/*
 * Terminates a process instance through GalCommandHandler and reports the result as a status
 * message. The handler receives the execution service, the persistent OID and the logged-on user
 * id, and returns whether termination succeeded. Both outcomes raise an object-updated
 * notification. Success formats the "InstanceSuccTerminated" notification text and failure the
 * "Error.GWFProcessInstance.Terminate" error text, each with the instance name as argument 0. A
 * trace line is written on success only.
 */
package ca.quavivex.command.galterminate;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;

import java.text.MessageFormat;

public class GWFProcessInstance
	extends GalCommand
{
	/**
	 * Message file name used to look up the success notification text.
	 */
	private static final String NOTIF_FILE = "GalNotifMessages";

	public GWFProcessInstance ()
	{
	}

	public void coreExecute (CATSession plmSession,ExecutionService execService, GalBaseObject contextObject, WSTrace trace)  throws Exception { 
		
		trace.println ("GWFProcessInstance.terminate::execute");
		
		// get needed information from context
		String procInstOID  = contextObject.getAttrString ("persistantOID");
		// The name is read from the context object before termination and is used only as the
		// message argument.
		String instanceName = contextObject.getAttrString("name");

		// The handler is obtained through getInstance rather than constructed here.
		GalCommandHandler cmdHandler = GalCommandHandler.getInstance();
        boolean terminateInstance = cmdHandler.terminateInstance(execService, procInstOID, getLogonToken (plmSession). getUserId ());

		if(!terminateInstance) {
			raiseObjectUpdatedNotification (plmSession, contextObject);	

			String messageID   = GalObjectBuilder.getValue ("GalErrorMessages", "Error.GWFProcessInstance.Terminate");

			// A null lookup result means no status message is shown for the failure.
			if (messageID != null)
			{
				String messageText = null;
				if (messageID != null)
				{
					Object[] args  = {instanceName};
					messageText    = MessageFormat.format (messageID, args);
				}
				
				Message message = new Message (messageText, 3);
				showStatusMessage (plmSession, message);
			}
			}
		else{
				
				raiseObjectUpdatedNotification (plmSession, contextObject);
				// On success the same pattern applies: no status message if the text lookup
				// returns null.
				String messageID   = GalObjectBuilder.getValue (NOTIF_FILE, "Notification.galNotifMessages.InstanceSuccTerminated");

			    if (messageID != null)
			    {
				   String messageText = null;
				   if (messageID != null)
				   {
					Object[] args  = {instanceName};
					messageText    = MessageFormat.format (messageID, args);
				   }
				
				  Message message = new Message (messageText, 3);
				  showStatusMessage (plmSession, message);
			 	}

			}
			if(terminateInstance) {

				// The OID, not the name, is logged.
				trace.println("Instance "+ procInstOID +" successfully deleted");
			}
	}
}
