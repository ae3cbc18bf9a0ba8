/*
 * Opens the galaddcomment dialog for a work item, but only after checking its workflow type and
 * state against names read from the GalWorkflowStates settings.
 */
package ca.quavivex.command.galaddcomment;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

public class GWFWorkItem extends GalCommand {

	public void coreExecute(CATSession cats, 
			ExecutionService theWFServiceObj, 
			GalBaseObject clcaobj,
			WSTrace _trace) throws Exception{
		_trace.println("GWFWorkItem.galaddcomment::corexecute");

		String	sOID = clcaobj.getAttrString("persistantOID");
		String gwfType = clcaobj.getAttrString("gwftype");
		String wfState = clcaobj.getAttrString("state");
		boolean refreshContent = false;
		boolean isValid = false;

		// Type and state names come from configuration instead of literals. Comparing with the
		// looked-up value first means a missing gwftype or state on the object fails the check
		// instead of throwing.
		String objTypeWorkItem = GalObjectBuilder.getValue("GalWorkflowStates","TypeWorkitem");
		String objTypeAutoact = GalObjectBuilder.getValue("GalWorkflowStates","AutoAct");
		String objStatusReady = GalObjectBuilder.getValue("GalWorkflowStates","Ready");
		String objStatusRunning = GalObjectBuilder.getValue("GalWorkflowStates","Running");

		// comments may only be added to work items or automatic activities that are ready or running
		if( !((objTypeWorkItem.equals(gwfType)||objTypeAutoact.equals(gwfType)) && (objStatusReady.equals(wfState) || objStatusRunning.equals(wfState))))
		{	
			// For example, a work item whose state matches neither Ready nor Running lands here:
			// the error is traced and pushed, and no dialog is opened.
			_trace.printError("galaddcomment is not a valid command for "+gwfType+" in state "+wfState);

			MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFWorkItem.AddComment",cats );
			showStatusMessage(cats,false);	
		}
		else
		{
			isValid = true;
		}

		// isValid is set only in the branch above, so the dialog is stacked only for an accepted
		// type and state.
		if(isValid)
		{		
			StringBuffer dialogParams = new StringBuffer();
			dialogParams.append("OID=").append(sOID);
			stackSingleObjectDialog(cats, "galaddcomment", dialogParams.toString(), refreshContent);
		}
	}
}
