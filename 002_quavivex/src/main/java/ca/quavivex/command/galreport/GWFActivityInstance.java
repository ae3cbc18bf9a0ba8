/*
 * Finds the activity report for the selected activity, using its name and process attributes, and
 * opens that report's ID card dialog by UUID. When the lookup returns null, a GalException with a
 * no-report key is thrown instead.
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
 * Opens the ID card of the report of the selected Activity
 *
 */
public class GWFActivityInstance extends GalCommand {
	
@Override
public void coreExecute(CATSession session, ExecutionService theExecutionService,
		GalBaseObject business, WSTrace tracing) throws Exception {	
	
	tracing.println("GWFActivityInstance.report::execute");
	
//	Getting the activity name and its process
	String taskName = business.getAttrString("name");
	String taskProcess = business.getAttrString("process");
			
	ENOVIDataObject[] allRep = new ENOVIDataObject[1];	
	// Both the report type and the logon token come from CATSession.getCurrentSession() rather
	// than from the session argument, and the type is fetched with the read mask.
	allRep = Reporter.getActivitiesReports(taskName, taskProcess,
			ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession())).getType("GWFActivityReport",
					ENOVTypeMask.READ_MASK),
					LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession()) );
	
	if(allRep != null){ //verifying the existence of an activity report					
		// Only the first report returned is opened, even when several match.
		String myUUID = allRep[0].getObjectUUID();
		stackDialog(session, "lcaIDCardOpen","UUID=" +  myUUID, false );
	}
	else
		throw new GalException("Error.GWFActivityInstance.Report.NoReport");
}
	
}
