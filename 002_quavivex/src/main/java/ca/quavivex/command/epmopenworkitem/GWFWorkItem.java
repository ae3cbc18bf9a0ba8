/*
 * Opens a workflow work item for the logged-on user. The execution service is refreshed and the
 * item is loaded by its persistent OID. The request is refused unless the item's owner is the
 * session user. The dialog is chosen from the implementation attribute, and a success notice is
 * shown before the dialog is stacked with the galcheckout command.
 */
package ca.quavivex.command.epmopenworkitem;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.io.File;

public class GWFWorkItem extends GalCommand 
{

	public void coreExecute( CATSession session, ExecutionService grfExecutionService, GalBaseObject galbaseobject, WSTrace wstrace ) throws Exception
	{
		WorkItem workitem ;
		wstrace.println ( "GWFWorkItem.epmopenworkitem::" + "execute" ) ;
		boolean showErrorMessage = false ;
		String sWorkItemOID = galbaseobject.getAttrString ( "persistantOID" ) ;
		String sProgName = galbaseobject.getAttrString ( "implementation" ) ;
		wstrace.println ( "workitem OID is " + sWorkItemOID + " ** progname is " + sProgName ) ;

		String sType = galbaseobject.getAttrString ( "gwftype" ) ;
		wstrace.println ( "workitem OID is " + sWorkItemOID + " ** type is " + sType ) ;

		grfExecutionService.refresh() ;
		workitem = grfExecutionService.persistentWorkItem( sWorkItemOID ) ;

		// The comparison ignores case, so owner ADMIN matches user id admin. A mismatch throws
		// with the NotAuthorized key, so no notice is pushed and no dialog is stacked.
		if ( !workitem.owner().equalsIgnoreCase(getLogonToken(session).getUserId()) )
			throw new GalException( "Error.GWFWorkItem.OpenWorkitem.NotAuthorized");

		// For example, Review_Step becomes reviewstep, which is looked up as DLG_PATH followed by
		// reviewstep.XMLDlg; if that file is missing, forcefinish is used instead.
		String sDialog = GalWFUtil.replace ( sProgName.toLowerCase(), "_", "" );
		String sDlgPath =  IDBConstant.DLG_PATH ;

		File f = new File(sDlgPath + sDialog + ".XMLDlg") ;

		System.err.println ( "workitem OID is " + sWorkItemOID + " ** progname is " + sDialog + " ** type is " + sType + "XML Dlg :"+sDlgPath+sDialog+".XMLDlg");

		// Fall back to the force-finish dialog when no dialog file exists for the implementation
		if (  f !=  null )
		{
			if ( !(f.exists()) )
			{
				sDialog = "forcefinish" ;
			}
		}

		MessageStack.pushInfoMessage( "GalNotifMessages",
				"Notification.galNotifMessages.WorkitemSuccOpened",
				new String[]{"\"" + workitem.name() + "\""}, session);
		this.showStatusMessage(session, true) ;

		// The two entries are joined by ;/, giving for example OID=abc;/command=galcheckout.
		String cmd = "OID" + "=" + sWorkItemOID + ";/" +
					"command=" + "galcheckout" ;

		stackSingleObjectDialog(session, sDialog, cmd, showErrorMessage);
	}

}
