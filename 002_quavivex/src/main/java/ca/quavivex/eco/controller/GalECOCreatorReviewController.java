/*
 * Backs the dialog for a change-order creator review step in a workflow. On creation it reads the
 * work item's process instance and activity to fill the name and description fields and to
 * remember the activity name. On OK, save and rework it copies widget text, review and reject
 * flags, and a comment stamped with user, date and activity into a hashtable container. That
 * container goes either to the base class or, for rework, straight to a check-in call.
 * activityName and the inherited containerHash are shared between these handlers, so comment
 * stamping depends on onCreate having run first.
 */
package ca.quavivex.eco.controller;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;

public class GalECOCreatorReviewController extends EPMBaseDialogController
{
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            Variables
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public CATTextField V_name;
    public CATTextField V_description;
    public CATTextField currentComments;
    public CATTextField previousComments;
    protected ENOVIType _type;
    protected AttributesView _attrView;
    protected ENOVIClientCommand _cmd;
    protected Hashtable widgets = new Hashtable();
    private static final String MSG_FILE = "GalErrorMessages";
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalECOCreatorReviewController";
    private static final String NOTIF_FILE = "GalNotifMessages";
    /**
     * Set from the work item's activity in initDialogForm and used as the last part of every
     * comment prefix; it stays empty if that lookup fails.
     */
    private String activityName = "";
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            onCreate
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  public void onCreate(CATDialog iDialog, CATNotification iNotify, Object iData)
  {

    // Each handler pairs startMethod with endMethod in a finally block, so the trace scope closes
    // on every return and exception path.
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalECOCreatorReviewController::onCreate");

    try
    {

      // Base setup runs before the form is filled; an exception here or in initDialogForm is only
      // traced, and the dialog keeps whatever state it had reached.
      super.onCreate(iDialog,iNotify,iData);

      initDialogForm(iDialog,containerLeaves);

    currentComments.setExpectedFormat(".");

    }
    catch(Exception e)
    {
        trace.println(e.getMessage());
        return;
    }
    finally
    {
	  	trace.endMethod();
    }

  }

    private void initDialogForm(CATDialog iDialog, Hashtable containerHashL1)
    {

	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalECOCreatorReviewController::initDialogForm");
        try{
	  // The work item is fetched twice by _oid, once for the process instance name and once for
	  // the activity instance. Name and description are shown only when the instance name is
	  // non-null, and a failure in this block is traced while the comment handling below still
	  // runs.
	  String criteria1 = _service.persistentWorkItem(_oid).
                processInstanceName();
          ActivityInstance activityInstance = _service.persistentWorkItem(_oid).activityInstance();
          activityName = activityInstance.name();
          String desc = activityInstance.description() ;
	  if( null!= criteria1)
	  {
		V_name.setText(criteria1);
		V_description.setText(desc);
	   }
           }catch(Exception me){
                    trace.println("Exception "+me.getMessage());
          }
		// If current comments already hold text, the value stored under currentComments in the
		// passed container is appended to previous comments and the entry field is cleared. For
		// example, previous "A\n" and stored "B\n" give "A\nB\n". A null previous value counts as
		// empty.
		String criteria2 = currentComments.getText();
		String criteria3 = previousComments.getText();
	if(criteria3 == null) criteria3 = "";
	if (criteria2 != null && (!criteria2.equals(""))) 
	{
	String criteria4 = (String)containerHashL1.get("currentComments");
	previousComments.setText(criteria3 +criteria4);
	currentComments.setText("");
	}
        trace.endMethod();
   }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            onOK
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void onOK(CATDialog iDialog, CATNotification iNotify, Object iData)
    {
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
		"GalECOCreatorReviewController.onOK");
	try{

        // With no data object on the document, nothing is written and the base OK handling is
        // skipped.
        if( getDataObject(_document) == null)
        {
            trace.println("No objects");
            return;
        }
         // The inherited containerHash gets creator-review Yes and reject False before the base OK
         // handling runs.
         containerHash = updateContainer(containerHash);

    	super.onOK(iDialog, iNotify,iData);

        }catch(Exception e)
    	{
            // The raw exception text is traced, pushed on the message stack and shown in the
            // status bar.
            trace.printError("Message :"+e.getMessage());
            MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
            showStatusMessage(MSG_FILE, e.getMessage(), false);
            return;
        }finally
	  {
            trace.endMethod();
	  }

    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            onCancel
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void onCancel(CATDialog iDialog, CATNotification iNotify, Object iData)
	{
            // Only delegates to the base cancel, wrapped in tracing.
            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalECOCreatorReviewController.onCancel");
              try
              {
            	  super.onCancel(iDialog, iNotify, iData);

              }
              finally
              {
                  trace.endMethod();
              }


	}



    public void onRework(CATDialog iDialog, CATNotification iNotify,Object iData )
	{
	// Rework builds a fresh container from the four fields rather than reusing the inherited
	// containerHash, so values added elsewhere are not sent.
	Hashtable containerHashReject = new Hashtable();
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalECOApproverReviewController.onReject");

            try
            {
		containerHashReject.put("V_name", V_name.getText());
		containerHashReject.put("V_description", V_description.getText());
	  containerHashReject.put("currentComments", currentComments.getText());
		containerHashReject.put("previousComments", previousComments.getText());

		// Flags here are creator-review No and reject False, unlike Yes and False in onOK.
		containerHashReject = updateContainer(containerHashReject, "No", "False");
		containerHashReject.put("_RC", "0");
        GalCommandHandler handler = GalCommandHandler.getInstance();
        // The work item is checked in directly with the OID parameter and the logged-on user id,
        // bypassing the base OK and save handlers.
        workflowCheckIn = handler.checkinWorkItem(_service, (String)this.getParameter("OID"),
                        containerHashReject,getLogonToken().getUserId());

            // The success notice is formatted from the catalog with _workitemName filling the
            // text's first placeholder, and it is shown only when the catalog returns text for the
            // key.
            if ( workflowCheckIn )
            {
                    unstack();
                String msg = _session.getMessageCatalog().get(NOTIF_FILE,"Notification.galNotifMessages.WorkitemSuccCheckedIn");
                if( null!=msg)
                {
                 String finalMessage = MessageFormat.format(msg, _workitemName);
                 showStatusMessage(new Message(finalMessage,3));
                }
            }

      }
           catch (GalException me)
            {
	  // Each catch resets workflowCheckIn to false. A GalException shows its own message, while
	  // the other two exception types show the fixed check-in error key.
	  workflowCheckIn = false;
                trace.printError("Message :"+me.getMessage());
                MessageStack.pushErrorMessage(MSG_FILE,me.getMessage(), _session);
                showStatusMessage(MSG_FILE,me.getMessage(), false);
                 return;
            }
           catch(FmcException me)
            {
	  workflowCheckIn = false;
                trace.printError("Message :"+me.messageText);
                MessageStack.pushErrorMessage(MSG_FILE,me.getMessage(), _session);
                showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn", false);
                return;
            }
            catch(Exception me)
            {
	  workflowCheckIn = false;
                trace.printError("Message :"+me.getMessage());
                MessageStack.pushErrorMessage(MSG_FILE,me.getMessage(), _session);
                showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn", false);
                return;
            }
            finally
            {
                trace.endMethod();
            }

	}



    public void onSave(CATDialog iDialog, CATNotification iNotify, Object iData)
    {


            WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                                                  "GalECOCreatorReviewController.onSave");
        try{

		// Copy the values of the public dialog widgets into the workflow container
		Field fieldArray[] = this.getClass().getFields();
      String value;
		// getFields returns every public field, inherited ones included. A field is copied only
		// when its runtime class name exactly equals one of the three widget class names, so a
		// subclass of those widgets is not copied.
		for (int i=0; i<fieldArray.length; i++)
		{
			Field myFld = fieldArray[i];
			System.out.println("FieldName"+myFld.getName());
			if (myFld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))
			{
				value = ((CATTextField)myFld.get(this)).getText();
				containerHash.put(myFld.getName(), value);
				trace.println("field.getName() "+myFld.getName());
				trace.println("value "+value);
			}
			 if (myFld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))
			{		
				value = ((CATComboBox)myFld.get(this)).getSelection();
				containerHash.put(myFld.getName(), value);
			}
			 // The date is stored as month/day/year with no zero padding. The year is offset from
			 // 1900 and the month counts from zero, so year 124, month 0 and day 5 become
			 // "1/5/2024".
			 if (myFld.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))
            {
               CATDate _date = ((CATDateEditor)myFld.get(this)).getDate();
               StringBuffer buffer = new StringBuffer();
               int yr = _date.getYear() + 1900;
               buffer.append(_date.getMonth() + 1);
               buffer.append("/");
               buffer.append(_date.getDate());
               buffer.append("/");
               buffer.append(yr);
               containerHash.put(myFld.getName(), buffer.toString());
            }
		}
		trace.println( "field.getName() " + containerHash.keys().toString() );
		// When a comment was typed, the raw text the loop stored is replaced by a prefix of user,
		// formatted current date and activity name, then " : ", the trimmed text and a newline;
		// previousComments gets a trailing newline. For example, user u1, date D, activity Review
		// and text " ok " give "u1 D Review : ok\n".
		if(!currentComments.getText().trim().equals(""))
		{
            Calendar cal = Calendar.getInstance();
            String formattedDate = GalDateFormatter.formatWorkflowDate(_session,cal);
            String finalPrefix = _user + " " +  formattedDate + " " + activityName;
            containerHash.put("currentComments", finalPrefix+ " : "+ currentComments.getText().trim() +"\n");
            containerHash.put("previousComments", previousComments.getText() +"\n");
    	}

    	// The base save receives containerHash with the widget values and, if a comment was typed,
    	// its stamped text.
    	super.onSave(iDialog, iNotify,iData, containerHash);

    }catch(GalException e)
		{
            trace.printError("Message :"+e.getMessage());
            MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
            showStatusMessage(MSG_FILE,e.getMessage(), false);
            return;
        }catch(FmcException e)
		{
           trace.printError("Message :" + e.messageText);
                MessageStack.pushErrorMessage(MSG_FILE,e.getMessage(), _session);
                showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn", false);
                return;
        }catch(Exception e)
		{
           trace.printError("Message :" + e.getMessage());
                MessageStack.pushErrorMessage(MSG_FILE,e.getMessage(), _session);
                showStatusMessage(MSG_FILE,"Error.GWFWorkItem.CheckIn", false);
            return;
        }
	  finally
	  {
		trace.endMethod();
	  }

    }
	/**
	 * Writes the flags under workflow-formatted keys and returns the same table it was given. The
	 * comment is stamped only when previous comments are non-blank; the test is on previous
	 * comments, not current ones. previousComments is copied without the trailing newline that
	 * onSave adds.
	 */
	public Hashtable updateContainer(Hashtable container)
	{
		container.put(GalWFUtil.getWFFormat("isCreatorReview"), "Yes");
	        container.put(GalWFUtil.getWFFormat("isReject"), "False");
		GalWFUtil.getServiceFromHash();
		if(!previousComments.getText().trim().equals(""))
		{
            Calendar cal = Calendar.getInstance();
            String formattedDate = GalDateFormatter.formatWorkflowDate(_session,cal);
            String finalPrefix = _user + " " +  formattedDate + " " + activityName;
            container.put("currentComments", finalPrefix+ " : "+ currentComments.getText().trim() +"\n");
	    	container.put("previousComments", previousComments.getText());
		}
		return container;



	}
	/**
	 * Same stamping as the one-argument overload, but the caller chooses both flag values;
	 * onRework passes No and False.
	 */
	public Hashtable updateContainer(Hashtable container, String cr_flag, String app_flag)
	{

		container.put(GalWFUtil.getWFFormat("isCreatorReview"), cr_flag);
		container.put(GalWFUtil.getWFFormat("isReject"), app_flag);
		GalWFUtil.getServiceFromHash();
		if(!previousComments.getText().trim().equals(""))
		{
            Calendar cal = Calendar.getInstance();
            String formattedDate = GalDateFormatter.formatWorkflowDate(_session,cal);
            String finalPrefix = _user + " " +  formattedDate + " " + activityName;
            container.put("currentComments", finalPrefix+ " : "+ currentComments.getText().trim() +"\n");
	    	container.put("previousComments", previousComments.getText());
		}
		return container;



	}
    
    public void onViewProperties(CATDialog iDialog, CATNotification iNotify,
                                 Object iData) throws GalException,FmcException,Exception
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
                                             "GalECOCreatorReviewController.onViewProperties");

        try{
    	  super.onViewProperties(iDialog, iNotify,iData);

        }catch(Exception e)
    	{
            // Resets workflowCheckIn and traces the error, then rethrows it, so the caller handles
            // display.
            workflowCheckIn = false;
	  trace.printError("Message :"+e.getMessage());
                 throw e;
        }
	  finally
	  {
		trace.endMethod();
	  }


    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                            onEPMCancel
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public void onEPMCancel(CATDialog iDialog, CATNotification iNotify, Object iData)
    {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
		"GalECOCreatorReviewController.onEPMCancel");

        try{
        // On failure the status bar shows the inherited _errorKey rather than the exception text,
        // and nothing is pushed on the message stack.
        super.onEPMCancel(iDialog, iNotify,iData);

        }catch(Exception e)
    	{
         trace.printError("Message :"+e.getMessage());
            showStatusMessage(MSG_FILE,_errorKey, false);
            return;
        }finally
          {
		trace.endMethod();
          }


    }

}
