/*
 * Chooses and stacks the dialog for starting a template's instance. It normalizes the selected
 * template's name attribute into a dialog file name and checks for a matching XMLDlg file under
 * the configured dialog path. If that file is missing, it stacks the generic
 * createandstartinstance dialog instead.
 */
package ca.quavivex.command.galcreateandstartinstance;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

import java.io.File;

/**
 * 
 * <code><b>ca.quavivex.command.galcreateandstartinstance.GWFTemplate</b></code>.
 * <br><br><b>Description: </b><br>
 * This command stacks the dialog named after the currently selected template, or the
 * "createandstartinstance" dialog when no such dialog file exists.
 * 
 */
public class GWFTemplate extends GalCommand {
	
	public void coreExecute(CATSession session,
			ExecutionService executionService, GalBaseObject currentObject, WSTrace dbgTrace)
			throws Exception {
		dbgTrace.println("GWFTemplate.CreateAndStartInstance::execute");	
		boolean freezeScreen = false;
		
		String sTemplateName=currentObject.getAttrString("name");
		System.out.println("template name is "+sTemplateName);
		
		// Lowercasing and then stripping underscores and spaces turns a template named
		// "Change_Request Form" into "changerequestform", so the file looked for is DLG_PATH +
		// "changerequestform.XMLDlg".
		String activityDialog =  sTemplateName.toLowerCase();
		activityDialog =  GalWFUtil.replace(activityDialog,"_","");    
		activityDialog =  GalWFUtil.replace(activityDialog," ","");    
		String dlgPath= IDBConstant.DLG_PATH;
		// The path is built by plain concatenation, so DLG_PATH has to end with a separator for
		// the file to be found.
		File f=new File(dlgPath+activityDialog+".XMLDlg");		
		dbgTrace.println("dlgPath : "+dlgPath+" activityDialog : "+dlgPath+activityDialog);
		if(null!=f) {
			// With no template-specific dialog file, the shared createandstartinstance dialog is
			// used, so any template can still be started.
			if(!f.exists()){
				activityDialog="createandstartinstance";
			}
		}
		
		stackSingleObjectDialog(session, activityDialog, null, freezeScreen);
		dbgTrace.println("trace for locale xxxxxxx " +session.getLocale());
		
	}
	
}
