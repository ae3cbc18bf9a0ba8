/*
 * Turns a work-list identifier into a WorkList through the given ExecutionService. It then
 * converts that list with GalObjectBuilder into an ENOVIDataObject of the GWFWorkList type, read
 * with READ_MASK.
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
import com.ibm.workflow.api.WorkList;

/**
 *    Description: This class represents the WorkList command
 *
 */
public class GWFWorkList extends GWFRefreshCommand
{

    protected Object getWorkflowObject(String thePPREId,
                                              ExecutionService service) throws FmcException
    {
        // The first four characters are removed first, so "ABCDlist1" becomes "list1"; ids shorter
        // than four characters throw StringIndexOutOfBoundsException.
        return service.persistentWorkList(thePPREId.substring(4));
    }

    protected ENOVIType getType(ENOVILogonToken theToken)
    {
        return ENOVTypeFactory.getTypeEngine(theToken).getType("GWFWorkList", ENOVTypeMask.READ_MASK);
    }

    protected ENOVIDataObject fetchENOVIDataObject(GalObjectBuilder theBuilder,
                                                   Object theWFObject,
                                                   ENOVIType theType,
                                                   ENOVILogonToken theToken,
                                                   String thePPREId)
    {
        // The unchecked cast throws ClassCastException for any object that is not a WorkList; only
        // element 0 of the builder's array is returned.
        return theBuilder.getWorkLists((WorkList)theWFObject, theType, theToken)[0];
    }
}
