/*
 * Refreshes an activity instance. The selected UUID has its "GAL-" prefix removed and the workflow
 * service resolves it into an ActivityInstance. The object builder then turns that into a
 * GWFActivityInstance data object for the update notification.
 */
package ca.quavivex.command.lcarefresh;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

public class GWFActivityInstance extends GWFRefreshCommand {
	protected Object getWorkflowObject(String persistantOID, ExecutionService service) throws FmcException {
		// For example, "GAL-123" is looked up as "123".
		return service.persistentActivityInstance(GalWFUtil.replaceString(persistantOID, "GAL-", ""));
	}
      
	protected ENOVIType getType(ENOVILogonToken conn) {
		return (ENOVTypeFactory.getTypeEngine(conn).getType("GWFActivityInstance", ENOVTypeMask.READ_MASK));
	}

	protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder objectBuilder, Object wfObject, ENOVIType type, ENOVILogonToken conn, String persistantOID)
	{
		ENOVIDataObject lco = null;
		// The cast relies on getWorkflowObject having returned an ActivityInstance. Only the first
		// object the builder produces is returned.
		lco = objectBuilder.getActivityInstances((ActivityInstance)wfObject, type, conn)[0];
		return lco;
	}
}
