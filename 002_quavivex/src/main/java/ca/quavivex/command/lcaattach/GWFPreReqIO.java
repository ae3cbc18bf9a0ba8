/*
 * Checks a prerequisite IO row and then opens the galAttach dialog to attach a real object to it.
 * It refuses when the session's webType is a process instance, when gwftype is %%CONTEXT, or when
 * the row's object UUID still resolves to a data object. If the UUID no longer resolves, it
 * removes that IO link through GalIORelCore, logs a history entry and carries on. Finally it
 * splits gwftype into adapter, environment and type, and passes them to the dialog with the ID and
 * direction.
 */
package ca.quavivex.command.lcaattach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;

import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

import java.util.Hashtable;

public class GWFPreReqIO extends GalCommand
{
	public void coreExecute(CATSession session, ExecutionService service,
			GalBaseObject baseObject, WSTrace trace) throws Exception {
		
		trace.println("GWFPreReqIO::coreExecute (lcaattach)");
      	
      	boolean errorFound = false;

      	String attrId = baseObject.getAttrString("ID");
		// The webType session property is compared case-insensitively. Each refusal below pushes
		// an error message, shows a failed status and returns before any dialog is stacked.
		String className = (String)session.getProperty("webType");
		if ("GWFProcessInstance".equalsIgnoreCase(className)){
        			// real obj cannot be added to the process instance
			MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFPreReqIO.AddRealObject.NotAllowed",session);
			showStatusMessage(session,false);
			return;
      	}
         	// get the gwfType
		String gwfType = baseObject.getAttrString("gwftype");
		
		if (gwfType.equals("%%CONTEXT")){
			MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFPreReqIO.AddRealObject.InvalidType",session);
			showStatusMessage(session,false);
			return;
		}
		
		String objectID = baseObject.getAttrString("objectUUID");
		// A null or blank objectUUID skips this whole check, so an empty row goes straight to the
		// attach dialog.
		if(objectID != null && objectID.trim().length() > 0){
			// An object that resolves means the row is already filled, so errorFound blocks a
			// second attach.
			if(LCAJDialogUtils.getDataObject(session, objectID) != null){
				errorFound = true;
			} else {
				// The object exists in the relation table but not anymore in the PLM. 
				// The simplest way of handling this type of error is to detach the link
				try { 
					// The direction and history action follow isInput. "true" in any case gives IN
					// and lcadetachI; anything else, null included, gives OUT and lcadetachO.
					String link_dir = "OUT";
					String link_action = "lcadetachO";
					String input = baseObject.getAttrString("isInput");
					if ("true".equalsIgnoreCase(input)) {
						link_dir = "IN";
						link_action = "lcadetachI";
					}
					String controller = baseObject.getAttrString("controllerUID");
					String pros = baseObject.getAttrString("processUID");
					// History is logged only when removeIOObject reports success. Exceptions from
					// the removal or the logging are traced and swallowed, so the attach dialog
					// still opens afterwards.
					if (GalIORelCore.getInstance().removeIOObject(attrId, link_dir, controller, pros, objectID)) {
						String desc = JdgResourceManager.getStringValue(session, "GalHistoryDesc", "12001", null);
						new GalHistoryBuilder().logHistory(attrId, 
																   "GAL-IO", 
																   null,
																   null,
																   link_action,
																   "Systemgenerated",
																   desc);
					}
				} catch (Exception ee) {
					trace.printError(ee.getMessage());
				}
			}
		}
		
		if (errorFound){
			MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFPreReqIO.AddRealObject.Exists",session);
			showStatusMessage(session,false);
			return;
		}
		
		// The same isInput rule as above applies: "true" in any case gives IN, and every other
		// value gives OUT.
		String inOut = "IN";
		String val = baseObject.getAttrString("isInput");
		if ("true".equalsIgnoreCase(val)) {
			inOut = "IN";
		} else {
			inOut = "OUT";
		}
			// we decompose the string
		String adapter  = "ENOVIA";
		String env = "";
		// Example "A/B/C": the slash at 1 gives adapter "A", the next slash at 3 gives env "B",
		// and the type becomes "C". For "A/C" no second slash is found, so end is reset to 1, env
		// stays "", and the type is "C". With no slash at all, the adapter stays ENOVIA and the
		// type is unchanged.
		int start = gwfType.indexOf('/');
		int end = gwfType.length();
		if (start > -1){
			adapter = gwfType.substring(0,start);
				// get the env 
			start = start + 1;
			end = gwfType.indexOf('/',start);
			if (end > 0)
				env = gwfType.substring(start,end);
			else
				end = start - 1;
			gwfType = gwfType.substring(end+1,gwfType.length());
		}
        // Hashtable.put throws NullPointerException on a null value, so each attribute put here
        // must be non-null.
        Hashtable properties = new Hashtable();
        properties.put("OID",attrId);
		properties.put("type","GWFPreReqIO");
		properties.put("adapter",adapter);
		properties.put("env",env);
		properties.put("atttype",gwfType);
		properties.put("inOut",inOut);
        // The properties are turned into one string by ParametersServices.convertToString, using
        // '/' and '=' as the separator characters.
        stackSingleObjectDialog(session,"galAttach",ParametersServices.convertToString(properties,'/','='),false);	
	}
}
