/*
 * Checks out a workflow item and opens a dialog for it. The program name is turned into a dialog
 * file name, and the fallback name is used when no such file exists. The item type then decides
 * the path. Only a work item is checked out, and the result of that checkout decides whether the
 * success message and dialog appear. Every other type pushes an error message and shows a failed
 * status.
 */
package ca.quavivex.command.galcheckout;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

import java.io.File;

public class GWFWorkItem extends GalCommand 
{

	/**
	 * Expects the object to have a non-null gwftype, because equals is called on it directly. The
	 * implementation attribute is read as the program name.
	 */
	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace) throws Exception
	{
		trace.println( "GWFWorkItem.CheckOut::execute" );
		boolean refresh=false;

			 String strOID =  gbo.getAttrString("persistantOID");
			 String strProgName = gbo.getAttrString("implementation");
			 trace.println(("workitem OID is " + strOID + " ** progname is " + strProgName));
			 String strType = gbo.getAttrString("gwftype");
 			 trace.println(("workitem OID is " + strOID + " ** type is " + strType));
			 
 
			// The lower-cased program name is passed to GalWFUtil.replace with "_" and "". For
			// example, "Approve_Order" is looked up as "approveorder.XMLDlg".
			String strFileName = strProgName.toLowerCase();	 
			strFileName  = GalWFUtil.replace(strFileName,"_", ""); 
			String strDlgPath= IDBConstant.DLG_PATH;
			boolean exist;
			// The path is a plain string join, so DLG_PATH must end with its own separator.
			File file = new File(strDlgPath + strFileName+".XMLDlg");
			System.err.println( "workitem OID is " + strOID + " ** progname is " + strFileName + " ** type is " + strType + "XML Dlg :" +strDlgPath + strFileName+".XMLDlg");
			// without an activity-specific dialog, fall back to the force-finish dialog
			if(null != file) 
			{
				exist = file.exists();
				if(!exist)
				{
					strFileName = "forcefinish";
				}
			}


			 boolean bCheckedOut=false;

			 // The type is compared with values looked up under GalWorkflowStates. Notifications,
			 // processes and any type that matches none of them are refused.
			 if( strType.equals( GalObjectBuilder.getValue("GalWorkflowStates", "TypeWorkitem")) )
			 {
				 // This is the only branch that can set bCheckedOut. The checkout runs under the
				 // user id taken from the session's logon token.
				 bCheckedOut=GalCommandHandler.getInstance().checkoutWorkItem(strOID, getLogonToken(session).getUserId());
			 }
			 else if( strType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ActivityNotification")) )
			 {
				 trace.printError("Message :CheckOut is not a valid command for Notifications");
				 com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.CheckOut.Notification",session);
				 showStatusMessage(session,false);
			 }
			 else if( strType.equals(GalObjectBuilder.getValue("GalWorkflowStates", "ProcessNotification")) )
			 {
				 trace.printError("Message :CheckOut is not a valid command for Notifications");
				 com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.CheckOut.Notification",session);
				 showStatusMessage(session,false);
			 }
			 else if( strType.equals( GalObjectBuilder.getValue("GalWorkflowStates", "TypeProcess")) )
			 {
				 trace.printError("Message :CheckOut is not a valid command for Process Activity");
				 com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.CheckOut.Process",session);
				 showStatusMessage(session,false);
			 }
			 else 
			 {
				 trace.printError("Message :Cannot CheckOut for an Automatic Activity");
				 com.dassault_systemes.pprnblcabase.utils.MessageStack.pushErrorMessage("GalErrorMessages","Error.GWFWorkItem.CheckOut.AutomaticActivity",session);
				 showStatusMessage(session,false);
			 }

			 // If checkoutWorkItem returns false, no message or dialog is added here.
			 if(bCheckedOut)
			 {
				com.dassault_systemes.pprnblcabase.utils.MessageStack.pushInfoMessage("GalNotifMessages", "Notification.galNotifMessages.WorkitemSuccCheckedOut", session);
				showStatusMessage(session,true);
				// The dialog receives the string "OID=<oid>;/command=galcheckout".
				stackSingleObjectDialog
					(
							  session
							, strFileName
							, "OID=" + strOID 
							+";/"
							+ "command="+"galcheckout"
							, refresh
					);

			 }

	  
	}
}
