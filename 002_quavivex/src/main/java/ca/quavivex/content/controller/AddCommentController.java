/*
 * Checks the text typed into the dialog's comment field and, if it passes, records it as a history
 * entry on the object behind _document. onOK rejects text over 254 characters, or text that is
 * empty once line breaks become spaces and the ends are trimmed. It then resolves the data object,
 * reads its persistantOID and passes the comment to GalHistoryBuilder.logHistory. Failures are
 * pushed onto MessageStack from the GalErrorMessages bundle, and showStatusMessage reports the
 * outcome.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * Adds a comment to a document by logging it in the document's history.
 */
public class AddCommentController extends LCASingleObjectDialogController{

    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.AddCommentController";
    /**
     * Dialog field read by onOK; if it is null, getText throws into the generic catch and the
     * outcome is reported as a failure.
     */
    public CATTextField _comment;

    public AddCommentController( )
    {
        
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, 
                "AddCommentController::AddCommentController");
        trace.endMethod();
    }
    public void onOK(CATDialog  iDialog,
            CATNotification iNotification,
            Object          iUnknownData)
    {
        WSTrace wst = WSTraceMgr.startMethod(TRACE_NAME,
                "AddCommentController::onOK");

        // Becomes true only after logHistory returns without throwing, and the final
        // showStatusMessage reports it.
        boolean status = false;

        try
        {
            String comment = _comment.getText();

            //Check the comment to see if it exceeds the ENOVIA field length
            if (comment.length() > 254) {
            wst.println("blank comment");

            // The limit is tested on the raw text, before line breaks are replaced and before
            // trimming, so 250 characters followed by 10 trailing spaces (260) is still rejected.
            MessageStack.pushErrorMessage( "GalErrorMessages",
                    "Error.AddComment.TooManyChars",
                    _session );
 
            // The return skips the showStatusMessage at the end of the method, so failure is
            // reported here; the finally block still ends the trace.
            showStatusMessage( false );
            return;
            }
            // required field

            comment = comment.replace('\n', ' ');
            comment = comment.replace('\r', ' ');
            comment = comment.trim();

            if ( 0 == comment.length() )
            {
                // comment was not entered
                wst.println("comment not entered");

                MessageStack.pushErrorMessage( "GalErrorMessages",
                        "Error.AddComment.BlankComment",
                        _session );
     
                showStatusMessage( false );
                return;
            }

            // Reached only after both checks pass, just before the lookup and the history write.
            unstack();

            String selection = "";

            System.out.println("_document is : " + _document);

            ENOVIDataObject iDataObject = getDataObject( _document) ;

            // When no object resolves, the method returns without any status message; only the
            // trace records it.
            if ( null == iDataObject )
            {
                wst.println("No object found ");

                return;
            }
            String rootOID = iDataObject.getAttrString("persistantOID");

            GalHistoryBuilder hktGalRev = new GalHistoryBuilder();
            // History is keyed on the persistantOID value, with type prefix "GAL-", action code
            // "galaddcomment", "Userentered" and the cleaned comment as the description.
            hktGalRev.logHistory(rootOID,  "GAL-", null, null, "galaddcomment", "Userentered", comment);

            status = true;
        }
        catch (GalException e)
        {
            wst.printError(e.getMessage());

            // The exception message is used directly as the message key in GalErrorMessages; other
            // exceptions below are only traced, and status stays false.
            MessageStack.pushErrorMessage( "GalErrorMessages",
                    e.getMessage(),
                    _session );
        }
        catch (Exception e)
        {
            wst.printError(e.getMessage());
        }
        finally
        {
            wst.endMethod();
        }

        showStatusMessage( status );
    }
    }
