package ca.quavivex.command;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

/**
 * Core portion of the EPM Commands with a workflow service
 */
public abstract class GalCommand extends LCABaseCommand {

	/** The trace name. */
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalCommand";

	// The command name
	public String _command = "";

	// The web type for this workflow command
	public String _webType = "";

	/**
	 * Constructor
	 */
	protected GalCommand() {

	}

	// The method to carry out the task that needs to use the GWFCommand API.
	public abstract void coreExecute(CATSession session,
			ExecutionService service, GalBaseObject obj, WSTrace trace)
			throws Exception;

	/**
	 * Standard callback used by the common framework to execute a command.
	 * 
	 * CATSession session: contains application data ie. the root and view nid
	 * 
	 * Checks with the server whether the command is permitted for this web
	 * type and, if so, runs coreExecute on the first selected object.
	 */
	public void execute(CATSession session) {
		// The trace is started before the try block so the finally clause can always close it.
		WSTrace trace = WSTraceMgr
				.startMethod(TRACE_NAME, "GalCommand::execute");

		try {
			// Get the application environment objects from the session to
			// perform some sort of action
			ENOVIDataObject[] objects = getObjects(session);

			// If the session did not contain any objects
			if (objects == null || objects.length == 0) {
				// With nothing selected the command ends quietly, without any status message.
				trace.println("No objects execute call stop!");
				return;
			}

			// Currently we will only operate on the exactly 1 selected document
			GalBaseObject obj = (GalBaseObject) objects[0];

			// Get a connection to the workflow service so that it can be used
			// later
			ExecutionService service = GalWFUtil.getServiceFromHash();

			// Check the permission
			trace.println("objects.length   " + objects.length + " "
					+ objects.getClass().getName());
			trace.println(objects[0].toString());
		    
			// Work out the command name and the web type
			_command = getCommand().getName();   
		    // Both fields are rewritten on every call, before coreExecute runs, so subclasses can
		    // read them there.
		    _webType = this.getClass().toString();
		    
		    // The web type comes from the concrete subclass name. For example, "class
		    // ca.quavivex.command.Foo" becomes "ENOVIA_Foo", so renaming a subclass changes what
		    // the security check receives.
		    _webType = "ENOVIA_"+_webType.substring(_webType.lastIndexOf(".") + 1);
		    
			trace.println("The webType is: " + _webType);
			trace.println("The command is: " + _command);    // The command name

			// Create the client command for the security check
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					"TestSecurityCmd", getLogonToken(session));

			// Set the command's parameters
			cmd.setParameter("EPMEntity", _webType);
			cmd.setParameter("Command", _command);

			// Ask the server if this command is permitted
			if (cmd.execute()) {
				// Work out what the permission was
				trace.println("The command authority check was ok.");
				// Only the exact value "Granted" runs the command. Any other value, including
				// null, is treated as not authorised.
				if ("Granted".equals(cmd.getStringResult("Access"))) {
					trace.println("GWFEPMCommand.Authorised");

					// Run the core section of the command
					coreExecute(session, service, obj, trace);
				} else {
					trace.println("GWFEPMCommand.NotAuthorised");
					showStatusMessage(session, "GalErrorMessages",
							"Error.GWFEPMCommand.CommandNotAuthorised", false);
				}
			} else {
				// The command call failed
				showStatusMessage(session, "GalErrorMessages",
						"Error.GWFEPMCommand.CommandAuthorityCheckFail", false);
			}
			
            // This line is reached whether the check was granted, denied or failed, and it queries
            // the Access result again.
            System.out.println( "GalCommand::execute: "+_webType+"."+_command+": cmd.getStringResult("+"Access"+": "+cmd.getStringResult("Access"));
		} catch (GalException e) {
			// The GalException message is pushed as a key into the GalErrorMessages bundle, so it
			// has to be a message key rather than free text.
			trace.printError("Message :" + e.getMessage());
			MessageStack.pushErrorMessage("GalErrorMessages", e.getMessage(),
					session);
			showStatusMessage(session, false);
		} catch (FmcException e) {
			// FmcException carries its text in messageText, which is only traced. The user sees
			// the general failure message. The specific handlers must stay ahead of the general
			// Exception handler.
			MessageStack.pushErrorMessage("GalErrorMessages",
					"Error.General.Command.Failure", session);
			trace.printError("Message :" + e.messageText);
			showStatusMessage(session, false);
		} catch (Exception e) {
			MessageStack.pushErrorMessage("GalErrorMessages",
					"Error.General.Command.Failure", session);
			trace.printError("Message :" + e.getMessage());
			showStatusMessage(session, false);
		} finally {
			// This also runs on the early return when nothing was selected.
			trace.endMethod();
		}
	}
}
