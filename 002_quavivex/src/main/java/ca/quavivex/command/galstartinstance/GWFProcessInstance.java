/*
 * Opens the start dialog for a process instance and uses a template-specific dialog when one
 * exists on disk. The instance loaded by the persistent OID must either have an empty name or be
 * in state 1; otherwise a GalException is thrown and no dialog opens. The dialog name is derived
 * from the context object's template name, and the generic "startinstance" dialog is the fallback.
 */
package ca.quavivex.command.galstartinstance;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.io.File;

public class GWFProcessInstance extends GalCommand {
 
	public GWFProcessInstance() {
		
	}

	public void coreExecute(CATSession session,ExecutionService execService, GalBaseObject contextObject, WSTrace trace) throws Exception { 

		
		trace.println ("GWFProcessInstance.startinstance::execute");
		
		boolean bEditMode         = false;
		
		String procInstOID  = contextObject.getAttrString ("persistantOID");
		String documentName = contextObject.getAttrString("templateName");
		ProcessInstance procInst  = execService.persistentProcessInstance(procInstOID);		
						
		// state 1 = distributed, the only state from which an existing instance can be started
		if (!((procInst.name().length() == 0) || procInst.state().value() == 1)) {
			
				throw new GalException ("Error.GWFProcessInstance.StartInstance");
		}
			else{
				// The name is lower-cased and underscores and spaces are removed. For example,
				// "Change_Request Form" becomes "changerequestform", which is looked for as
				// DLG_PATH + "changerequestform.XMLDlg".
				String fromDocumentName        = GalWFUtil.replace(documentName.toLowerCase() , "_", "");
		 		fromDocumentName               = GalWFUtil.replace(fromDocumentName , " ", "");
				String formPath                = IDBConstant.DLG_PATH ;
		 		// The path is joined by plain concatenation, so DLG_PATH must already end with a
		 		// separator.
		 		File form_xml                  = new File(formPath + fromDocumentName+".XMLDlg");				
				trace.println("dlgPath : "+formPath+" "+"activityDialog : "+fromDocumentName);
	
		 		// fall back to the generic dialog when the template has no dialog of its own
		 		if(form_xml != null  && !form_xml.exists())
		 			fromDocumentName="startinstance";				
				// The dialog gets null as its argument string, unlike the suspend command, which
				// passes the OID.
				stackSingleObjectDialog(session,fromDocumentName,null,bEditMode);
		}
	}
}
