package ca.quavivex.command.lcarefresh;

import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessTemplate;

/**
 *    Description: This class represents the Template command
 *
 */
public class GWFTemplate extends GWFRefreshCommand
{

    /**
     * The first four characters of the PPRE id are dropped and the rest is passed to
     * persistentProcessTemplate. An id shorter than four characters throws
     * StringIndexOutOfBoundsException.
     */
    protected Object getWorkflowObject(String thePPREId, ExecutionService service) throws FmcException{
    	return service.persistentProcessTemplate(thePPREId.substring(4));
    }

    
    /**
     * The GWFTemplate type is looked up with the read mask only.
     */
    protected ENOVIType getType(ENOVILogonToken theToken){
        return ENOVTypeFactory.getTypeEngine(theToken).getType("GWFTemplate", ENOVTypeMask.READ_MASK);
    }
    
    /**
     * gets the dataobject by calling the appropriate getProcessTemplates method of Galobjectbuilder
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
        // The cast relies on theWFObject having come from getWorkflowObject above. Only the first
        // element of the builder's array is returned, and an empty array throws.
        return theBuilder.getProcessTemplates((ProcessTemplate)theWFObject, theType, theToken)[0];
    }
}
