/*
 * Adds a user-typed comment to the history log of the instance whose id arrives as the OID
 * parameter. onOK validates the text field, flattens line breaks and passes the cleaned text to
 * GalHistoryBuilder.logHistory under the galaddcomment key. Validation failures push a message
 * from the GalErrorMessages bundle and report failure through showStatusMessage.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * The purpose of this dialog is to allow the user to type a comment which will be added to the history log for the
 * instance
 */
public class AddCommentController extends LCASingleObjectDialogController
{

	private static final String	TRACE_NAME	= "LCAJGalProcessMgmt.LCAJGalEPM.AddCommentController";

	public CATTextField			_comment;

	public AddCommentController()
	{
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "AddCommentController::AddCommentController");
		oTrace.endMethod();
	}

	/**
	 * Override of onOK to add the comment
	 */
	public void onOK(CATDialog dialog, CATNotification event, Object data)
	{
		WSTrace oTrace = WSTraceMgr.startMethod(TRACE_NAME, "AddCommentController::onOK");
		boolean flag = false;
		try
		{

			String s = _comment.getText();
			// The length limit is checked on the raw text, before line breaks are replaced and
			// whitespace trimmed, so input of 255 or more characters is rejected even if trimming
			// would shorten it.
			if (s.length() > 254)
			{
				oTrace.println("blank comment");
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.AddComment.TooManyChars", _session);
				showStatusMessage(flag);
				return;
			}
			else
			{
				// replace the line break characters with spaces
				String sNoLine = s.replace('\n', ' ');
				// Example: "  a\r\nb " becomes "  a  b " and then "a  b"; input holding only line
				// breaks or spaces trims to empty and fails the blank check below.
				String sNoLineNoRet = sNoLine.replace('\r', ' ').trim();

				if (sNoLineNoRet.length() == 0)
				{	
					oTrace.println("comment not entered");
					MessageStack.pushErrorMessage("GalErrorMessages", "Error.AddComment.BlankComment", _session);
					showStatusMessage(flag);
					return;
				}
				else
				{
					// Reached only after validation passed, and called before the history insert,
					// so it has already run if logHistory then throws.
					unstack();
					String oid = (String) getParameter("OID");
					
					new GalHistoryBuilder().logHistory(oid, "GAL-", null, null, "galaddcomment", "Userentered", sNoLineNoRet);
					flag = true;
				}
			}
		}
		catch (GalException e)
		{
			oTrace.printError(e.getMessage());
			MessageStack.pushErrorMessage("GalErrorMessages", e.getMessage(), _session);
		}
		catch (Exception e)
		{
			// Other failures are only traced and push no message; flag stays false, so the status
			// call after the try reports failure.
			oTrace.printError(e.getMessage());
		}
		finally
		{
			oTrace.endMethod();
		}
		showStatusMessage(flag);
	}
}
