/*
 * Opens the identity-card dialog for the report of a workflow activity. Reporter finds the report
 * by the business object's name and process attributes. The GWFActivityReport type is read-masked
 * from the type engine of the current session's logon token. The UUID of the first returned object
 * goes to the lcaIDCardOpen dialog, and a null result ends the command with a GalException.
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

public class GWFActivityInstance extends GalCommand
{
	public void coreExecute(CATSession session, ExecutionService zService, GalBaseObject zBusinessObject, WSTrace zTrace) throws Exception
	{
		zTrace.println("GWFActivityInstance.report::execute");

		ENOVIDataObject[] zGWFActivityReport = new ENOVIDataObject[1];

		zGWFActivityReport = Reporter.getActivitiesReports(zBusinessObject.getAttrString("name"), zBusinessObject.getAttrString("process"), ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession())).getType("GWFActivityReport", ENOVTypeMask.READ_MASK), LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession()));

		if ( zGWFActivityReport != null)
		{
			String uuid = zGWFActivityReport[0].getObjectUUID();
			// Only element 0 is opened, passed as UUID=<uuid> with creation mode off.
			stackDialog(session, "lcaIDCardOpen", "UUID="+uuid, false);
		}
		else
		{
			throw new GalException("Error.GWFActivityInstance.Report.NoReport");
		}
	}
}
