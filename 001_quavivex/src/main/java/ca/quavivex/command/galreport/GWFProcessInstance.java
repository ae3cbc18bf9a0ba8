/*
 * Opens the identity-card dialog for a workflow process report. Reporter looks the report up by
 * the business object's persistantOID, typed as GWFProcessReport through the type engine of the
 * current session's logon token. The UUID of the first result goes to the lcaIDCardOpen dialog,
 * and a null result throws a GalException.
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

public class GWFProcessInstance extends GalCommand
{
	public void coreExecute(CATSession session, ExecutionService zService, GalBaseObject zBusinessObject, WSTrace zTrace) throws Exception
	{
		zTrace.println("GWFProcessInstance.report::execute");

		ENOVIDataObject[] zGWFReport = new ENOVIDataObject[1];

		// The logon token comes from CATSession.getCurrentSession(), not from the session
		// parameter, and the one-element array made above is replaced by this result.
		zGWFReport = Reporter.getProcessReports(zBusinessObject.getAttrString("persistantOID"), ENOVTypeFactory.getTypeEngine(LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession())).getType("GWFProcessReport", ENOVTypeMask.READ_MASK), LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession()));

		if ( zGWFReport != null)
		{
			String uuid = zGWFReport[0].getObjectUUID();
			stackDialog(session, "lcaIDCardOpen", "UUID="+uuid, false);
		}
		else
		{
			throw new GalException("Error.GWFProcessInstance.Report.NoReport");
		}
	}
}
