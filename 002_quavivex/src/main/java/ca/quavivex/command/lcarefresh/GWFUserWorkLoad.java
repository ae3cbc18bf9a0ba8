package ca.quavivex.command.lcarefresh;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ExecutionService;

/**
 *    Description: This class represents the UserWorkLoad command
 *
 */
//all calls made to getWorkflowObject will return null
public class GWFUserWorkLoad extends GWFRefreshCommand
{
    /**
     * Returns null for every id. The work load is built from the id alone in fetchENOVIDataObject,
     * so theWFObject is never read there.
     */
    protected Object getWorkflowObject(String thePPREId,
                                              ExecutionService service)
    {
        return null;
    }

    /**
     * The GWFUserWorkLoad type is looked up with the read mask only.
     */
    protected ENOVIType getType(ENOVILogonToken theToken)
    {
        return ENOVTypeFactory.getTypeEngine(theToken).getType("GWFUserWorkLoad", ENOVTypeMask.READ_MASK);
    }

    /**
     * gets the dataobject by calling the getUserReports method of Reporter
     *
     * @param theBuilder The GalObjectBuilder instance.
     * @param theWFObject The Workflow object to convert.
     * @param theType A context is created for the specified type
     * @param theToken The context is created for the specified logon token
     * @param thePPREId A string containing the PPREId of the objects required.
     * @return ENOVIDataObject The converted data object
     *
     */
    protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder theBuilder,
                                                   Object theWFObject,
                                                   ENOVIType theType,
                                                   ENOVILogonToken theToken,
                                                   String thePPREId)
    {
        // The same four-character prefix is stripped as in the other refresh commands. The
        // remainder goes to Reporter.getUserReports, and only the first report is returned.
        return Reporter.getUserReports(thePPREId.substring(4), theType, theToken)[0];
    }
}
