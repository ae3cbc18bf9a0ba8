/*
 * Backs a dialog that creates a work list. onCreate fills the type combo with the public and
 * private state labels, and for users who are not administrators it locks the combo on the private
 * one. onOK validates the typed fields and hands them to the command handler, using the execution
 * service from GalWFUtil. Each handler wraps its work in a trace that is ended in a finally block.
 * On success the dialog is unstacked and a formatted notification is shown; a validation, workflow
 * or other failure shows the same create error message.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalInputValidator;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.Service;

import java.text.MessageFormat;

public class  GalCreateWorkListController extends LCABaseDialogController
{
    /**
     * Filled in by the user. onOK requires a non-blank name that passes the alphanumeric check and
     * a non-blank threshold that passes the numeric check; the description is passed on without
     * any check.
     */
    public CATTextField _name;
    public CATTextField _description;
    public CATTextField _threshold;
    /**
     * Holds the two state labels loaded in onCreate, and its current selection becomes the type
     * sent to createWorkList.
     */
    public CATComboBox  _type;
    private static final String TRACE_NAME =  "GalTrace.Workflow";
  
    /**
     * Default Constructor.
     */
    public GalCreateWorkListController ()
    {
        super();
        WSTrace traceMethod = WSTraceMgr.startMethod(
            TRACE_NAME, "GalCreateWorkListController::GalCreateWorkListController"
        );
        traceMethod.endMethod ();
    }

    /**
     * Called when the dialog is displayed.
     */
    public void onCreate (CATDialog dialog,CATNotification nofif,Object data)
    {
        WSTrace traceMethod = WSTraceMgr.startMethod(
                                  TRACE_NAME, "GalCreateWorkListController::onCreate"
                              );
         
        try
        {
            // init runs before the combo is filled and before the parent's onCreate. If any step
            // throws, the remaining steps, including super.onCreate, are skipped, and the
            // exception only reaches the trace.
            init(dialog, nofif, data);
            String[] _itemsArray = new String[2];

            _itemsArray[0] = GalObjectBuilder.getValue("GalWorkflowStates", "Public");
            _itemsArray[1] = GalObjectBuilder.getValue("GalWorkflowStates", "Private");
            _type.setItems(_itemsArray);
            super.onCreate(dialog,nofif,data);
            
            //  Disable the type combo box for non-administrator user 
            ExecutionService es = GalWFUtil.getServiceFromHash();
            // The execution service is cast to Service to read the user settings. If the object
            // does not implement Service, the cast throws, and the catch below only traces it.
            Service service = (Service)es;
            if (!service.userSettings().isAdministrator())
            {
                // The combo is set to the same Private label placed in the items array and then
                // disabled, so a non-administrator's onOK can only send that label as the type.
                _type.setSelection(GalObjectBuilder.getValue("GalWorkflowStates", "Private"));
                _type.setEnable(false);
            }
        }
        catch(Exception ex)
        {
            traceMethod.println(ex.getMessage());
        }
        finally
        {
            traceMethod.endMethod ();
        }
        return;
    }

    public void onOK(CATDialog dialog, CATNotification nofif, Object data)
    {
        WSTrace traceMethod =
            WSTraceMgr.startMethod(TRACE_NAME, "GalCreateWorkListController.onOK");

        try
        {
            try
            {
                // Without a data object for the current document, the method returns before any
                // validation, and the finally block still ends the trace.
                ENOVIDataObject dataObj = getDataObject(_document);
            
                if (dataObj == null)
                {
                   traceMethod.println("No objects");
                   return;
                }

                ExecutionService es = GalWFUtil.getServiceFromHash();
                
                //  Get current user name.
                String userName = getLogonToken().
                                      getUserId().toUpperCase();
                                      
                // The checks run in this order: name required, name alphanumeric, threshold
                // required, threshold numeric. The first failure throws a GalException. A name of
                // three spaces fails the first check because trimming leaves an empty string.
                if ((_name.getText() == null) || (_name.getText().trim().equals("")))  
                    throw new GalException("Error.General.RequiredField");

                if (!GalInputValidator.isAlphaNumeric(_name.getText()))
                    throw new GalException("Error.General.NonAlphaNumeric");

                if ((_threshold.getText() == null) || (_threshold.getText().trim().equals("")))   
                    throw new GalException("Error.General.RequiredField");
            
                if (!GalInputValidator.isNumeric(_threshold.getText()))
                    throw new GalException("Error.General.NonNumeric");

                    // When createWorkList returns false, nothing is shown and the dialog is not
                    // unstacked, since no branch handles that result.
                    if (GalCommandHandler.getInstance().createWorkList(es,
                                                                   _name.getText(),
                                                                   _description.getText(),
                                                                   _threshold.getText(),
                                                                   _type.getSelection(),
                                                                   userName))
                {
                    traceMethod.printError("WorkList" + _name.getText() +" successfully created");
                    // The dialog is unstacked before the notification text is built and shown.
                    unstack();
                    String msgID = GalObjectBuilder.getValue("GalNotifMessages", "Notification.galNotifMessages.WorklistSuccCreated");

                    if (msgID != null)
                    {
                        String newMsg = null;

                        if (msgID != null) 
                        {    
                            // MessageFormat puts the work list name into the {0} slot, so a
                            // pattern "Work list {0} created" with the name WL1 yields "Work list
                            // WL1 created".
                            newMsg = MessageFormat.format(msgID, _name.getText());
                        }     
                        showStatusMessage(new Message(newMsg, 3));   
                    }                                           

                }
            }
            catch(GalException ge)
            {
               // The GalException key is only traced. The user sees the generic create error, the
               // same message the two handlers below show.
               traceMethod.printError("Message :" + ge.getMessage());
               showStatusMessage("GalErrorMessages",
                                 "Error.GWFWorkList.Create", false);
            }
            catch(FmcException fTask)
            {
                // For workflow errors, the exception's messageText field is what gets traced.
                traceMethod.printError("Message :" +fTask.messageText);
                showStatusMessage("GalErrorMessages",
                                  "Error.GWFWorkList.Create", false);
            }
            catch(Exception ex)
            {
               traceMethod.printError("Message :" +ex.getMessage());
               showStatusMessage("GalErrorMessages",
                                 "Error.GWFWorkList.Create", false);
             }
        }
        finally
        {
           traceMethod.endMethod ();
        }

        return;

    }
  
    public void onCancel(CATDialog dialog, CATNotification nofif, Object data)
    {
        super.onCancel(dialog, nofif, data);
        return;
    }
  }
