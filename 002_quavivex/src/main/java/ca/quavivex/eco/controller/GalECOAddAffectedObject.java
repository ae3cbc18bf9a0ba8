/*
 * Drives a workflow work-item dialog: on creation it shows the process instance name and activity
 * description and moves any stored comment into the comment history, then hands OK, Save, Cancel
 * and property-view actions to EPMBaseDialogController, with tracing around each. Save reflects
 * over the public widget fields and copies their values into containerHash under each field's
 * name, then stamps a new comment with user, date and activity name. OK sets review flags in
 * containerHash through updateContainer before passing on. activityName is filled when the dialog
 * is created and feeds both comment stamps.
 */
package ca.quavivex.eco.controller;

import ca.quavivex.GalDateFormatter;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;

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
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Hashtable;

public class GalECOAddAffectedObject extends EPMBaseDialogController
{

	// Getting objects from XML file
	
	public CATTextField V_name;

	public CATTextField V_description;

	/**
	 * Holds the comment typed during this activity; onSave and updateContainer store it in
	 * containerHash with a "user date activity : " prefix.
	 */
	public CATTextField currentComments;

	/**
	 * Holds the accumulated comment history; initDialogForm appends the stored current comment to
	 * it when the dialog opens.
	 */
	public CATTextField previousComments;
	
	/**
	 * Stays empty until initDialogForm reads the activity instance, so a comment stamped before
	 * that carries no activity name.
	 */
	String    activityName = "";

	
	/**
	 * Only cleared in onViewProperties when the base call fails.
	 */
	boolean workflowCheckIn = false;

	protected ENOVIType _type;

	protected AttributesView _attrView;

	protected ENOVIClientCommand _cmd;

	protected Hashtable widgets = new Hashtable();

	/**
	 * Message file name passed to both MessageStack and showStatusMessage when reporting errors.
	 */
	private final static String MSG_FILE = "GalErrorMessages";

	/*
	 * Trace name prefix follows the format Project Name.Package name,
	 * followed by the controller name.
	 */
	private final static String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GalECOAddAffectedObject";

	/*
	 * Function Name : onCreate We start our dialog using call to
	 * method initDialogForm (dialog, containerLeaves);
	 */


	/**
	 * On Create of Dialog.
	 * 
	 * @param currDlg
	 *            dialog .
	 * @param notif
	 *            notification .
	 * @param data
	 *            data .
	 */
	public void onCreate(CATDialog currDlg, CATNotification notif,
			Object data)
	{

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOAddAffectedObject::onCreate");
		try
		{

			// The base onCreate runs first, and initDialogForm depends on what it leaves ready:
			// _service, _oid, containerLeaves and the bound widget fields.
			super.onCreate(currDlg, notif, data);

			initDialogForm((CATDialog) currDlg, containerLeaves);
			currentComments.setExpectedFormat(".");
		}
		catch (Exception exp)
		{
			
			// Any failure here is only traced, so the dialog still opens, possibly with empty
			// fields.
			trace.println(exp.getMessage());
		}
		finally
		{
			
			trace.endMethod();
		}
	}

	/*
	 * Function Name : initDialogForm This method gets the process instance
	 * name and the activity description of the work item and sets them into
	 * the dialog box, then moves the stored current comments into the
	 * previous comments.
	 */

	private void initDialogForm(CATDialog currDlg, Hashtable containerHash)
	{

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOAddAffectedObject::initDialogForm");
		try		{
			
			// The work item is fetched twice, once for the process instance name and once for its
			// activity instance.
			String               title      = (_service.persistentWorkItem(_oid)).processInstanceName();	
			ActivityInstance     activityInst = (_service.persistentWorkItem(_oid)).activityInstance();
			activityName = activityInst.name();
			String               activityDesc = activityInst.description();			
			// Without a process instance name, neither the name nor the description is shown.
			if (null != title){ 
				V_name.setText(title);
				V_description.setText(activityDesc);
			}
		}catch(Exception exp){
			// A lookup failure is traced and the comment handling below still runs.
			trace.println("Exception " + exp.getMessage());
		}

		String currentCommentsValue = currentComments.getText();
		String previousCommentsValue = previousComments.getText();

		if (previousCommentsValue == null)
			previousCommentsValue = "";
		// The check reads the widget's current text, but the text appended to the history is the
		// "currentComments" entry from containerHash, and the widget is then emptied so a new
		// comment starts blank.
		if ((currentCommentsValue != null) && (!currentCommentsValue.equals("")))
		{
			String value = (String) containerHash.get("currentComments");

			previousComments.setText(previousCommentsValue + value);
			currentComments.setText("");
		}

		trace.endMethod();

	}

	/*
	 * Function Name : onOK Override of OK Button
	 */
	public void onOK(CATDialog currDlg, CATNotification notif,
			Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOAddAffectedObject.onOK");
		try
		{
			// With no data object, the method returns before updateContainer and the base onOK, so
			// nothing is saved or closed.
			if	(getDataObject(_document) == null)
			{
				trace.println("No objects");
				return;
			}
			// The flags must be in containerHash before super.onOK reads it.
			containerHash = updateContainer(containerHash);

			super.onOK(currDlg, notif, data);

		}
		catch (Exception exp)
		{
			trace.printError("Message :" + exp.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, exp.getMessage(), _session);
			showStatusMessage(MSG_FILE, exp.getMessage(), false);
		

		}
		finally
		{
			// end trace method
			trace.endMethod();
		}
		
	}

	/*
	 * Function Name : OnCancel Override of Cancel Button
	 */
	public void onCancel(CATDialog currDlg, CATNotification notif,
			Object data)
	{

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOAddAffectedObject.onCancel");
		try
		{
			super.onCancel(currDlg, notif, data);
		}
		finally
		{
			// end trace method
			trace.endMethod();
		}

	}

	public void onSave(CATDialog currDlg, CATNotification notif,
			Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOAddAffectedObject.onSave");

		try
		{
			Class dialogClass = this.getClass();
			// getFields returns only public fields, including inherited ones, so only public
			// widgets reach containerHash.
			Field[] fields = dialogClass.getFields();
			
			for (int i = 0; i < fields.length; i++)
			{

				Field field = fields[i];
				
				trace.println("FieldName"
						+ field.getName());
				
				// A public field holding null makes getClass throw here, and the general catch
				// then reports the check-in error without calling super.onSave.
				trace.println("FieldName"
						+ field.get(this).getClass().getName());
			
				// The exact class-name match means a widget subclass is not copied.
				if (field.get(this).getClass().getName().equals(
						"com.dassault_systemes.catjdialog.CATTextField"))
				{

					String fvalue = ((CATTextField) field.get(this)).getText();
					containerHash.put(field.getName(),fvalue);
					trace.println("field.getName() " + field.getName());
					trace.println("value " + fvalue);

				}

		

				if (field.get(this).getClass().getName().equals(
						"com.dassault_systemes.catjdialog.CATComboBox"))
				{

					String val = ((CATComboBox) field.get(this)).getSelection();
					containerHash.put(field.getName(), val);					

				}

				/*
				 * for Calendar Fields
				 */
				if (field.get(this).getClass().getName().equals(
						"com.dassault_systemes.catjdialog.CATDateEditor")) {
					CATDate  date = ((CATDateEditor) field.get(this)).getDate();
					
					int tempyear = date.getYear();					
					// The year is treated as an offset from 1900 and the month as zero-based; for
					// year 124, month 2 and date 9 the stored value is "3/9/2024".
					int currentyear = tempyear + 1900;						
					String formattedDate  = (date.getMonth() + 1) + "/" + date.getDate() + "/" + currentyear;
					containerHash.put(field.getName(), formattedDate);
				}
				

			}
			trace.println("field.getName() "
					+ containerHash.keys().toString());

			// These puts overwrite the raw currentComments and previousComments values stored by
			// the reflection loop, because both widgets are public text fields.
			if (!(currentComments.getText().trim().equals("")))
			{
				Calendar cal = Calendar.getInstance();
				String fmtDate = GalDateFormatter.formatWorkflowDate(_session, cal);
				String key = _user + " " + fmtDate + " " + activityName;
				containerHash.put("currentComments", key + " : "
						+ currentComments.getText().trim() + "\n");
				containerHash.put("previousComments", previousComments
						.getText()
						+ "\n");
			}

			super.onSave(currDlg, notif, data, containerHash);
		}
		catch (GalException exp)
		{
			trace.printError("Message :" + exp.getMessage());
			exp.printStackTrace();
			MessageStack.pushErrorMessage(MSG_FILE, exp.getMessage(), _session);
			showStatusMessage(MSG_FILE, exp.getMessage(), false);
		}
		catch (FmcException exp)
		{
			// FmcException and any other exception show the fixed "Error.GWFWorkItem.CheckIn" key,
			// while GalException shows its own message.
			trace.printError("Message :" + exp.messageText);
			exp.printStackTrace();
			MessageStack.pushErrorMessage(MSG_FILE, exp.getMessage(), _session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
		}
		catch (Exception exp)
		{
			trace.printError("Message :" + exp.getMessage());
			exp.printStackTrace();
			MessageStack.pushErrorMessage(MSG_FILE, exp.getMessage(), _session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);			
		}
		finally
		{
			trace.endMethod();
		}
		

	}

	
	public Hashtable updateContainer(Hashtable containerHash)
	{
		
			// The key names are converted by GalWFUtil.getWFFormat before use, while the comment
			// keys below are stored as written.
			containerHash.put(GalWFUtil.getWFFormat("isCreatorReview"), "Yes");
			containerHash.put(GalWFUtil.getWFFormat("isReject"), "False");
				
			// The returned value is discarded.
			GalWFUtil.getServiceFromHash();
			// The stamp here depends on the history field being non-blank, not the current
			// comment, and previousComments is stored without the trailing newline that onSave
			// adds.
			if (!(previousComments.getText().trim().equals("")))
						{
							Calendar cal = Calendar.getInstance();
							String fmtDate = GalDateFormatter.formatWorkflowDate(_session, cal);
							String key = _user + " " + fmtDate + " " + activityName;
					containerHash.put("currentComments", key + " : "+ currentComments.getText().trim() + "\n");
					containerHash.put("previousComments", previousComments.getText());
					}

					
		return containerHash;
	}
	/**
	 * onViewProperties
	 * 
	 * @param thisdialog .
	 * @param notification .
	 * @param data 
	 */
	
	public  void onViewProperties(CATDialog thisdialog, CATNotification notification, Object data)
	throws GalException,FmcException, Exception
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalECOAddAffectedObject.onViewProperties");
		try
		{	
			 super.onViewProperties(thisdialog, notification, data);
		}catch(Exception e){
			// The exception is traced and rethrown so the caller still sees the failure.
			workflowCheckIn=false;
			trace.printError("Message :" + e.getMessage());
			throw e;
		}
		finally
		{
			trace.endMethod();
		}
	}

	/**
	 * onEPMCancel override of EPMBaseDialogController.
	 */
	public void onEPMCancel(CATDialog currDlg,
			CATNotification notif, Object data)
	{		
				
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalECOAddAffectedObject.onEPMCancel");
		try
		{
			
			super.onEPMCancel(currDlg, notif, data);
		}
		catch (Exception exp)
		{
			trace.printError("Message :" + exp.getMessage());
			// The status message uses _errorKey from the base class, not the exception text.
			showStatusMessage(MSG_FILE, this._errorKey, false);
		}
		finally
		{
			trace.endMethod();
		}
		
	}

}
