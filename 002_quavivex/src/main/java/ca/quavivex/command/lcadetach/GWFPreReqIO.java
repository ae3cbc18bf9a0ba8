/*
 * Opens the galDetach dialog for a prerequisite IO row. When the session's webType is a process
 * instance, it pushes an error message and a failed status instead. Otherwise it copies the row's
 * ID, direction, object UUID, controller and process identifiers into one ";/"-separated parameter
 * string.
 */
package ca.quavivex.command.lcadetach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

/**
 * Command called from the GWFPreReqIO object when using the
 * lcadetach, you can detach a relation from an activity.
 *  
 */
public class GWFPreReqIO extends GalCommand {
    public void coreExecute(CATSession session, ExecutionService service,
            GalBaseObject baseObject, WSTrace trace) throws Exception {

        String className = (String) session.getProperty("webType");
        if ("GWFProcessInstance".equalsIgnoreCase(className)) {
            // real obj cannot be removed from the process instance
            MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.RemoveRealObject.NotAllowed", session);
            showStatusMessage(session, false);
            return;
        }
        
        String attrId = baseObject.getAttrString("ID");
        String isInput = baseObject.getAttrString("isInput");
        String objectID = baseObject.getAttrString("objectUUID");
        String controllerUID = baseObject.getAttrString("controllerUID");
        String processUID = baseObject.getAttrString("processUID");

        // isInput of "true" in any case gives IN; any other value, null included, gives OUT.
        String inOut = "IN";
        if ("true".equalsIgnoreCase(isInput))
            inOut = "IN";
        else
            inOut = "OUT";
        // Values are concatenated as they are, so a null attribute appears as the text "null", for
        // example "OID=7;/type=GWFPreReqIO;/inOut=IN;/objectUUID=null;/...".
        stackSingleObjectDialog(session,"galDetach","OID="+attrId+";/"+"type=GWFPreReqIO"+
            ";/"+"inOut="+inOut+
            ";/"+"objectUUID="+objectID+
            ";/"+"controller="+controllerUID+
            ";/"+"processUID="+processUID+"",false);        
    }
}
