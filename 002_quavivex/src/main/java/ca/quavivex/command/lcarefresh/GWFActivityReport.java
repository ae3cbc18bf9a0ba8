/*
 * Refreshes an activity report row. A report has no workflow object to resolve, so
 * getWorkflowObject returns null and Reporter rebuilds the row directly from the selected UUID.
 */
package ca.quavivex.command.lcarefresh;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ExecutionService;

public class GWFActivityReport extends GWFRefreshCommand {
	protected Object getWorkflowObject(String persistantOID, ExecutionService service) {
		return null;
	}
      
	protected ENOVIType getType(ENOVILogonToken conn) {
		return (ENOVTypeFactory.getTypeEngine(conn).getType("GWFActivityReport", ENOVTypeMask.READ_MASK));
	}

	protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder objectBuilder, Object wfObject, ENOVIType type, ENOVILogonToken conn, String persistantOID)
	{
		// substring(4) drops the first four characters, so "GAL-42" becomes "42". A UUID shorter
		// than four characters throws StringIndexOutOfBoundsException, which execute reports as a
		// failed status. Only the first report is used.
		ENOVIDataObject lco = Reporter.getActivitiesReports(persistantOID.substring(4),
														 		 type,
														 		 conn)[0];
		return lco;
	}
}
