/*
 * Refreshes an attachment link that is stored in the relation database, not in the workflow
 * engine. getWorkflowObject strips "GAL-" from the UUID and loads the matching GalAttachment rows.
 * fetchENOVIDataObject casts the first row back and has a new GalRelObjectBuilder wrap it as a
 * GWFAttachment data object.
 */
package ca.quavivex.command.lcarefresh;

import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalRelObjectBuilder;
import ca.quavivex.epm.relation.wrappers.GalAttachment;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ExecutionService;

public class GWFAttachment extends GWFRefreshCommand {
	protected Object getWorkflowObject(String uuid, ExecutionService service) throws Exception {
		String persistantID = GalWFUtil.replaceString(uuid, "GAL-", "");
		// Only the first attachment found for this ID is refreshed.
		return GalRelObjectBuilder.getGalAttachmentsFromDBWithID(persistantID)[0];
	}
      
	protected ENOVIType getType(ENOVILogonToken conn) {
		return (ENOVTypeFactory.getTypeEngine(conn).getType("GWFAttachment", ENOVTypeMask.READ_MASK));
	}

	protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder objectBuilder, Object dbObject, ENOVIType type, ENOVILogonToken conn, String persistantOID)
	{
		ENOVIDataObject lco = null;
	       	// The cast relies on getWorkflowObject above having returned a GalAttachment.
	       	lco = new GalRelObjectBuilder().getGWFAttachments((GalAttachment)dbObject, type, conn)[0];
		return lco;		
	}

}
