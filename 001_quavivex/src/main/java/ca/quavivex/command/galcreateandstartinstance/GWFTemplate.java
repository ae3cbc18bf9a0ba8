/*
 * Opens a create-and-start dialog for a template. It first looks for a dialog file named after the
 * template. If that file is absent, it falls back to the generic createandstartinstance dialog,
 * and no parameters are passed in either case.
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

public class GWFTemplate extends GalCommand
{

	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace)
			throws Exception {

		trace.println( "GWFTemplate.CreateAndStartInstance::execute" );
		boolean refresh=false;

		String strTemplName = gbo.getAttrString("name");
  		System.out.println(("template name is " + strTemplName));		
				
		// The file name is the template name in lower case, with underscores and spaces removed.
		// For example, "Budget_Review Form" becomes "budgetreviewform". A null name would throw
		// here.
		String strFileName = strTemplName.toLowerCase();	
		strFileName  = GalWFUtil.replace(strFileName,"_", "");
  String sName = " ";
		strFileName  = GalWFUtil.replace(strFileName,sName, "");
		String strDlgPath= IDBConstant.DLG_PATH;
		boolean exist;
		// The path is DLG_PATH + name + ".XMLDlg". File.exists only checks the file system, so the
		// result depends on the server's dialog directory.
		File file = new File(strDlgPath + strFileName+".XMLDlg");
		trace.println( "dlgPath : " + strDlgPath + " " + "activityDialog : " + strDlgPath + strFileName);		
		// without a template-specific dialog, fall back to the generic one
		if(null != file)   
		{   
			exist = file.exists(); 
			if(!exist)
			{
				// This name is used when no dialog was found for this template.
				strFileName = "createandstartinstance";
			}
		}

		stackSingleObjectDialog
		(
				session
				, strFileName
				, null
				,refresh
		);

		trace.println("trace for locale xxxxxxx "  + session.getLocale());		
		
	}
	

}
