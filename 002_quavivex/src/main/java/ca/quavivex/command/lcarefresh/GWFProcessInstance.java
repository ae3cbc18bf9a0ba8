/*
 * Refreshes a process instance. The first four characters of the UUID are removed and the workflow
 * service resolves the rest into a ProcessInstance. The object builder converts that into a
 * GWFProcessInstance data object.
 */
package ca.quavivex.command.lcarefresh;

import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

public class GWFProcessInstance extends GWFRefreshCommand {
	protected Object getWorkflowObject(String persistantOID, ExecutionService service) throws FmcException {
		// The prefix is cut by position, so "GAL-9" becomes "9", and any four-character prefix
		// would be dropped the same way. A UUID shorter than four characters throws, and execute
		// reports that as a failed status.
		return service.persistentProcessInstance(persistantOID.substring(4));
	}
      
	protected ENOVIType getType(ENOVILogonToken conn) {
		return (ENOVTypeFactory.getTypeEngine(conn).getType("GWFProcessInstance", ENOVTypeMask.READ_MASK));
	}

	protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder objectBuilder, Object wfObject, ENOVIType type, ENOVILogonToken conn, String persistantOID)
	{
		ENOVIDataObject lco = null;
		// The cast matches the type returned above, and only the first built object is used.
		lco = objectBuilder.getProcessInstances((ProcessInstance)wfObject, type, conn)[0];
		return lco;
	}
}
