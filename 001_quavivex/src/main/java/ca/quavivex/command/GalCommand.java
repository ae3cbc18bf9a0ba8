/*
 * Runs a workflow command on the first selected object after checking the user's access to that
 * command. execute fetches the selected objects and derives a web type from the concrete subclass
 * name. It then asks the server-side TestSecurityCmd whether that type may run the current
 * command. Only an Access result of Granted leads on to coreExecute, which each subclass
 * implements. Any exception along the way, including one from coreExecute, is caught, traced and
 * shown as a status message, and the trace is closed in the finally block.
 */
package ca.quavivex.command;

import ca.quavivex.ENOVObjects.GalBaseObject;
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

public abstract class GalCommand extends LCABaseCommand {

	private final static String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalCommand";

	protected GalCommand() {
	}

	/**
	 * Subclasses do their real work here. It is called only after the access check returns
	 * Granted, with the first selected object, and any exception it throws is reported by execute
	 * instead of reaching the caller.
	 */
	public abstract void coreExecute(CATSession cats,
			ExecutionService theWFServiceObj, GalBaseObject clcaobj, WSTrace trace) throws Exception;

	public void execute(CATSession cats) {

		WSTrace _trace = null;
		_trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCommand::execute");

		try {
			ENOVIDataObject eddo[] = getObjects(cats);
			if ((eddo == null) || (eddo.length == 0)) {
				_trace.println("No objects execute call stop!");
			}
			else {
				// Only the first selected object is used; if it is not a GalBaseObject the cast
				// fails and the catch below reports the exception.
				GalBaseObject clcaobj = (GalBaseObject)eddo[0];
				ExecutionService theWFServiceObj = GalWFUtil.getServiceFromHash();
				_trace.println("objects.length   " + eddo.length + " "
						+ eddo.getClass().getName());
				_trace.println(eddo[0].toString());
				String s10 = getCommand().getName();
				String s11 = getClass().toString();
				// web type is "ENOVIA_" followed by the simple class name
				String s12 = "ENOVIA_"	+ s11.substring(s11.lastIndexOf(".") + 1);
				// For example, ca.quavivex.command.galaddcomment.GWFWorkItem gives
				// ENOVIA_GWFWorkItem.
				_trace.println((new StringBuilder("The webType is: ")).append(s12).toString());
				_trace.println((new StringBuilder("The command is: ")).append(s10).toString());
				ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand("TestSecurityCmd", getLogonToken(cats));
				cmd.setParameter("EPMEntity", s12);
				cmd.setParameter("Command", s10);
				if (cmd.execute()) {
					_trace.println("The command authority check was ok.");
					if ("Granted".equals(cmd.getStringResult("Access"))) {
						_trace.println("GWFEPMCommand.Authorised");
						coreExecute(cats, theWFServiceObj, clcaobj, _trace);
					} else {
						_trace.println("GWFEPMCommand.NotAuthorised");
						showStatusMessage(cats,"GalErrorMessages", "Error.GWFEPMCommand.CommandNotAuthorised",false);
					}
				}
				else {
					showStatusMessage(cats,"GalErrorMessages", "Error.GWFEPMCommand.CommandAuthorityCheckFail",false);
				}
				// Runs after either branch, so the Access result is printed even when the
				// authority check itself failed.
				System.out.println((new StringBuilder("GalCommand::execute: ")).append(s12).append(".").append(s10).append(": cmd.getStringResult(").append("Access").append(": ").append(cmd.getStringResult("Access")).toString());
			}
		}		
		catch (Exception e) {
			_trace.printError(e);
			// The exception message is used as the message key for both the message stack and the
			// status line.
			MessageStack.pushErrorMessage("GalErrorMessages", e.getMessage(), cats);
			showStatusMessage(cats,"GalErrorMessages",e.getMessage(),false);
		} finally {
			_trace.endMethod();
		}
	}
}
