/*
 * Opens the preview dialog for an activity instance. The dialog name is derived from the
 * instance's implementation attribute. When DLG_PATH holds no matching .XMLDlg file, the
 * forcefinish dialog is used instead. The dialog receives the instance OID and the inherited
 * _command value.
 */
package ca.quavivex.command.epmpreview;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

import java.io.File;

public class GWFActivityInstance extends GalCommand 
{

	public void coreExecute( CATSession session, ExecutionService grfExecutionService, GalBaseObject AI, WSTrace wstrace ) throws Exception
	{
		wstrace.println ( "|==>epmpreview::GWFActivityInstance::" + "coreExecute" ) ;
		String activityDialog = AI.getAttrString( "implementation" ) ;
		wstrace.println("|==>activityDialog="+ activityDialog);
		String type = AI.getAttrString( "gwftype" );
		wstrace.println("|==>type="+ type);
        // The implementation attribute must be non-null, or toLowerCase throws. Lowercasing and
        // then stripping underscores turns Check_Design into checkdesign, which is then sought as
        // checkdesign.XMLDlg.
        activityDialog = GalWFUtil.replace ( activityDialog.toLowerCase(), "_", "" );
		wstrace.println("|==>activityDialog after replacing underscore ="+ activityDialog);
        String dlgPath =  IDBConstant.DLG_PATH ;
        wstrace.println("|==>dlgPath="+ dlgPath);
        File f = new File(dlgPath + activityDialog + ".XMLDlg") ;

		// Fall back to the force-finish dialog when no dialog file exists for the implementation
		if (  f !=  null )
		{
			if ( !(f.exists()) )
			{
				activityDialog = "forcefinish";
			}
		}
        String AIOID = AI.getAttrString( "persistantOID" ) ;

        wstrace.println("|==>Activity Instance wOID="+ AIOID);
        String sCommand = "command" + "=" + _command;
        wstrace.println("|==>commandString="+ sCommand);
		// The parameter string has the form OID=<oid>;/command=<_command>. The false flag is
		// passed the same way as in the other commands.
		stackSingleObjectDialog(session, activityDialog, "OID" + "=" + AIOID + ";/" + sCommand , false );

	}

	
}
