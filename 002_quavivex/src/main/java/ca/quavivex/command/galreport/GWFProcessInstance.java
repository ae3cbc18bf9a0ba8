/*
 * Finds the process report for the selected process instance, keyed by its persistantOID, and
 * opens that report's ID card dialog by UUID. A null lookup result raises a GalException with a
 * no-report key.
 */
package ca.quavivex.command.galreport;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.Reporter;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ExecutionService;

/**
 * Opens the ID card of the report of the selected Process Instance
 *
 */
public class GWFProcessInstance extends GalCommand {
	
@Override
public void coreExecute(CATSession session, ExecutionService theExecutionService,
		GalBaseObject business, WSTrace tracing) throws Exception {	
	
	tracing.println("GWFProcessInstance.report::execute");
	
//	Getting the object - can only be a process instance
	String taskID = business.getAttrString("persistantOID");
			
	ENOVIDataObject[] allRep = new ENOVIDataObject[1];	
	// The GWFProcessReport type is obtained with the read mask from the type engine of the current
	// session's logon token, and the same token is passed to the lookup.
	allRep = Reporter.getProcessReports(taskID,
			ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession())).getType("GWFProcessReport",
					ENOVTypeMask.READ_MASK),
					LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession()) );
	
	if(allRep != null){ //verifying the existence of a process report				
		// Only the first returned report is opened; any further matches are ignored.
		String myUUID = allRep[0].getObjectUUID();
		stackDialog(session, "lcaIDCardOpen","UUID=" +  myUUID, false );
	}
	else
		throw new GalException("Error.GWFProcessInstance.Report.NoReport");
}
	
}
