/*
 * Turns a work-item identifier into a workflow object, then into an ENOVIDataObject of the
 * GWFWorkItem type, as a GWFRefreshCommand subclass. getWorkflowObject resolves the identifier
 * through GalWFUtil and not through the ExecutionService it is given. fetchENOVIDataObject picks
 * the GalObjectBuilder.getWorkItems overload from the runtime class of the object it receives.
 */
package ca.quavivex.command.lcarefresh;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ActivityInstanceNotification;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstanceNotification;
import com.ibm.workflow.api.WorkItem;

/**
 * Description: This class represents the WorkItem command
 *
 */
public class GWFWorkItem extends GWFRefreshCommand
{


    protected Object getWorkflowObject(String thePPREId, ExecutionService service)
            throws FmcException
    {
        // Drops the first four characters before the lookup, so "ABCDxyz" is looked up as "xyz";
        // an id shorter than four characters makes substring throw
        // StringIndexOutOfBoundsException. The service argument is not used.
        return GalWFUtil.getWorkflowObject(thePPREId.substring(4));
    }

    protected ENOVIType getType(ENOVILogonToken theToken)
    {
        return ENOVTypeFactory.getTypeEngine(theToken).getType("GWFWorkItem", ENOVTypeMask.READ_MASK);
    }

    protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder theBuilder, Object theWFObject,
                                                   ENOVIType theType, ENOVILogonToken theToken,
                                                   String thePPREId)
    {
        // Stays null when the object is none of the three handled classes, and also when it is
        // null, since instanceof is false for null.
        ENOVIDataObject dataObject = null;

        if (theWFObject instanceof WorkItem){
            // Only the first converted element is kept; an empty array would throw
            // ArrayIndexOutOfBoundsException.
            dataObject = theBuilder.getWorkItems((WorkItem)theWFObject, theType, theToken)[0];
        }
        else if (theWFObject instanceof ActivityInstanceNotification){
            dataObject = theBuilder.getWorkItems((ActivityInstanceNotification)theWFObject, theType,
                                                 theToken)[0];
        }
        else if (theWFObject instanceof ProcessInstanceNotification){
            dataObject = theBuilder.getWorkItems((ProcessInstanceNotification)theWFObject, theType,
                                                 theToken)[0];
        }
        return dataObject;
    }


}
