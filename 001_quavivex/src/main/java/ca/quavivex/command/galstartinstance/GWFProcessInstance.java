/*
 * Picks and stacks the start dialog for a workflow process. An instance that already has a name
 * may only be started from state 1. The dialog name is derived from the template name, and the
 * generic startinstance dialog is used when no matching .XMLDlg file exists.
 */
package ca.quavivex.command.galstartinstance;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

import java.io.File;

public class GWFProcessInstance extends GalCommand
{

	public void coreExecute(CATSession session, ExecutionService zService, GalBaseObject zBusinessObject, WSTrace zTrace) throws Exception
	{
		
		zTrace.println("GWFProcessInstance.startinstance::execute");
		
		
		boolean creationMode = false;
		String sero_UUID  =  zBusinessObject.getAttrString("persistantOID");
		String tempname   =  zBusinessObject.getAttrString("templateName");

		
		ProcessInstance process = zService.persistentProcessInstance(sero_UUID);
		
		// an existing instance can only be started from state 1
		if ( process.name().length() > 0 && process.state().value() != 1 )
		{
			// This is a plain Exception carrying the message key, not a GalException.
			throw new Exception("Error.GWFProcessInstance.StartInstance");
		}

		// The template name is lower-cased, then GalWFUtil.replace runs for "_" and then " " with
		// an empty replacement. dlgPath is joined with no separator, so it has to end with one.
		String lowcase = tempname.toLowerCase() ;
		String lowdrop = GalWFUtil.replace(lowcase, "_", "");
		String finish  = GalWFUtil.replace(lowdrop,  " ", "");
		String dlgPath = IDBConstant.DLG_PATH;
		
		File dlgFile = new File(dlgPath + finish  + ".XMLDlg");
		zTrace.println("dlgPath : " + dlgPath  + " " + "activityDialog : " + finish);
		if ( dlgFile != null ) 
		{
				if(!dlgFile.exists())
				{
					finish = "startinstance" ;
				}
		}
		this.stackSingleObjectDialog(session, finish, null, creationMode );
	}
}
