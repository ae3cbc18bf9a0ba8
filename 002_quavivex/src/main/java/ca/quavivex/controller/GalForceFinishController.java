/*
 * Drives a workflow dialog that shows an editable form of a work item's or activity instance's
 * data fields and passes the user's entries on to the base dialog controller. onCreate first lets
 * the base class set up the dialog. It then sets the title and enables the save and OK buttons
 * according to the web type and command name. Finally it calls buildUI, which asks GalWFUtil to
 * render the fields into the attribute frame and keeps the returned table of text fields in
 * widgets. onOK and onSave read that same widgets table, copy non-empty entries into the inherited
 * containerHash and then delegate to the base class, so the form must be built before either is
 * useful.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.dassault_systemes.pprnblcabase.view.AttributesView;
import com.ibm.workflow.api.FmcException;

import java.util.Enumeration;
import java.util.Hashtable;

public class GalForceFinishController extends EPMBaseDialogController  {
	
	/**
	 * Component name under which most methods here open and close their trace scope.
	 */
	private final static String TRACE_NAME =
		"LCAJGalProcessMgmt.LCAJGalEpm.GalForceFinishController";
		
	/**
	 * Message bundle for status and pushed error messages; the activity-instance checks in onOK
	 * and onSave name the same bundle by literal.
	 */
	private final static String MSG_FILE = "GalErrorMessages";
	/**
	 * Resource file from which onCreate reads dialog titles and button labels through
	 * GalObjectBuilder.getValue.
	 */
	private final static String CATNLS_FILE		= "forcefinish";

	public CATDialogBox         _dialogBox;
	public CATComboBox          _typeList;
	public CATFrame             _mainFrame;
	public CATFrame             _attrFrame;
	public CATWebPartFrame      _attrWebPart;
	public CATButton            _saveButton;
	public CATButton            _okButton;
	
	/** The type of the data object. */
	protected ENOVIType 		_type;
	
	/** The AttributesView to display the attributes. */
	protected AttributesView 	_attrView;
	
	/** The client command. */
	protected ENOVIClientCommand    _cmd;  
	
	/**
	 * Maps each rendered element name to its CATTextField; it starts empty and is replaced by the
	 * table buildUI returns, so onOK and onSave copy nothing if the form was never built.
	 */
	Hashtable                   widgets = new Hashtable();
	public  CATFrame            _attrFrameContainer;
	public  CATCheckBox         _cbAddToRelNav;
	
	/***************************************************************************
	 * Constructor.
	 */
	public GalForceFinishController()
	{
		super();
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
									  "GalForceFinishController::GalForceFinishController");
		trace.endMethod();
	}
	
	/***************************************************************************
	 Set up the UI, populate the UI with data
	 */
	
	public void onCreate(CATDialog dialog,
						 CATNotification notification,
						 Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
		"GalForceFinishController::onCreate");
		try
		{
		super.onCreate(dialog, notification, data);

		// Activity instances are not work items, so saving is switched off whatever the command;
		// only the force-finish and preview commands also get their own title and labels.
		if ("GWFActivityInstance".equals(_webType))
		{
		    trace.println("Not a workitem. Cannot save!");
		    _saveButton.setEnable(false);
		    
		    if("galforcefinish".equalsIgnoreCase(_commandname))
		    {
		    	_dialogBox.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"FFTitle"));
		    	_okButton.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"MainFrame.ToolFrame.ControlDetails.ControlFrame1.okButtonFF.Title"));
		    }
		    else if("epmpreview".equalsIgnoreCase(_commandname))
		    {
		    	trace.println("|==>inside OnCreate..epmpreview command for Activity Instance .. ");
		    	_dialogBox.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"PreviewTitle"));
		    	_attrWebPart.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"PreviewBorderTitle"));
		    	//have to disable the save button here
		    	_saveButton.setEnable(false);
		    	_okButton.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"MainFrame.ToolFrame.ControlDetails.ControlFrame1.okButton.Title"));	
		    	// In preview both OK and Save end up disabled, so the dialog only displays the
		    	// data.
		    	_okButton.setEnable(false);
		    }
		}
		else if ("GWFWorkItem".equals(_webType))
		{
			// For work items, check-out and open enable saving under the same title, force finish
			// disables it, and any other command leaves title and buttons untouched here.
			if("galcheckout".equalsIgnoreCase(_commandname))
			{
				_dialogBox.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"COTitle"));
				_saveButton.setEnable(true);	
			}
			else if("galforcefinish".equalsIgnoreCase(_commandname))
			{
				_dialogBox.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"FFTitle"));
				_okButton.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"MainFrame.ToolFrame.ControlDetails.ControlFrame1.okButtonFF.Title"));
				_saveButton.setEnable(false);
			}
			else if("epmopenworkitem".equalsIgnoreCase(_commandname))
			{
				_dialogBox.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"COTitle"));
				_saveButton.setEnable(true);
			}
			
			else if("epmpreview".equalsIgnoreCase(_commandname))
			{
				trace.println("|==>inside OnCreate..epmpreview command for Work Item .. ");
				_dialogBox.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"PreviewTitle"));
				_attrWebPart.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"PreviewBorderTitle"));
				//have to disable the save button here
				_saveButton.setEnable(false);
				_okButton.setTitle(GalObjectBuilder.getValue(CATNLS_FILE,"MainFrame.ToolFrame.ControlDetails.ControlFrame1.okButton.Title"));
				_okButton.setEnable(false);	
			}
		}
		
		// The form is built for every web type and command, including ones matched by no branch
		// above; the try/finally ends the trace even if building fails.
		buildUI(_attrFrame, data);
		}
		finally
		{
			trace.endMethod();
		}
		
	}
	
	
	/**********************************************
	 * onOK copies the non-empty field values into the container and
	 * hands over to the base controller.
	 */
	 public void onOK(CATDialog dialog, CATNotification notification, Object data) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalForceFinishController.onOK()");
		try 
		{
			// populate the containerHASH
			Enumeration e = widgets.keys();
			while (e.hasMoreElements()) 
			{
				String elementName = (String)e.nextElement();
				CATTextField field = (CATTextField)widgets.get(elementName);
				// Blank fields are skipped, so clearing a field leaves any value already in
				// containerHash for that key in place rather than removing it.
				if (false == "".equals( field.getText() )) 
				{
					containerHash.put( elementName, field.getText());
				}
			}
			// The check comes after the copy, so on this early return containerHash already holds
			// the new entries but the base OK step is not run.
			if(null == _activityInstance)
			{
				trace.println("No activity instance were found");
				showStatusMessage("GalErrorMessages", "Error.GWFActivityInstance.CanNotBeFound", false);
				return;
			}
			
			super.onOK(dialog, notification, data);
		} 
		catch (Exception exp) 
		{
			// Any failure, including one from the base OK step, is logged and shown as a general
			// command failure rather than propagated.
			trace.printError(exp);
			showStatusMessage("GalErrorMessages", "Error.General.Command.Failure", false);
			return;
		} 
		finally 
		{
			trace.endMethod();
		}
	}

	/*
 	* onEPMCancel passes the cancel on to the base controller
 	*/  
	public void onEPMCancel(CATDialog dialog, CATNotification nf, Object data) 
	{
		WSTrace trace =WSTraceMgr.startMethod(TRACE_NAME ,
		"GalForceFinishController.onEPMCancel");
		try 
		{
			
			super.onEPMCancel(    dialog,  nf,  data);
			
		} 
		catch (Exception e) 
		{
			trace.printError( "Message :" + e.getMessage());
			
			// The status message uses whatever key is held in the inherited _errorKey at this
			// point.
			showStatusMessage(MSG_FILE, _errorKey, false);
			
		} 
		finally 
		{
			trace.endMethod();
		}
		
	}
	
	/***************************************************************************
	 * sets up the main UI.
	 */
	
	protected void buildUI(CATFrame frame, Object data)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalForceFinishController::buildUI");
		try
		{
			// The persistantOID attribute of the document's data object selects the data structure
			// that is rendered.
			String type =  getDataObject(_document).getAttrString("persistantOID");
						
			GalWFUtil galUtil = new GalWFUtil();
			
			System.out.println("|==> about to set the command name in galwfutil to:"+_commandname);
			// The command name is set on the helper before rendering so the rendering call can
			// take it into account.
			galUtil.setCommandName(_commandname);
			// The returned table replaces widgets entirely; its values are cast to CATTextField by
			// onOK and onSave.
			widgets = galUtil.renderDataStructure(frame, type, "");
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	/*
 * onInputData opens the input data view
 */
public void onInputData(CATDialog dialog, CATNotification nf, Object data) 
{
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,
		"GalForceFinishController.onInputData");
	try 
	{
		// Passes the input-data view command name to the inherited stack method; any failure is
		// only traced.
		stack("epmviewinputdata");
	} 
	catch (Exception e) 
	{
		trace.printError( "Message :" + e.getMessage());
	} 
	finally 
	{
		trace.endMethod();
	}
}
/**
 * Replaces the inherited containerHash with the given table itself, not a copy, and returns it, so
 * later changes through either reference affect the same table.
 */
public Hashtable updateContainer (Hashtable hh)
{
	containerHash = hh;
	return containerHash;
	
}

/**
 * 
 * onSave saves all the attributes on the workitem.
 */
	public void onSave(CATDialog dialog, CATNotification notification,
			Object data) 
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
			"GalForceFinishController.onSave");
		try 
		{
			Enumeration e = widgets.keys();
			while (e.hasMoreElements()) 
			{
				String elementName = (String)e.nextElement();
				CATTextField field = (CATTextField)widgets.get(elementName);
				// Same copy rule as onOK: blank fields never overwrite or remove existing entries,
				// and each copied key and value is also traced.
				if (false == "".equals( field.getText())) 
				{
					containerHash.put( elementName, field.getText());
					trace.println( "The key :" +elementName);
					trace.println( "The value :" +field.getText());
				}
			}
			if(null == _activityInstance)
			{
				trace.println("No activity instance were found");
				showStatusMessage("GalErrorMessages", "Error.GWFActivityInstance.CanNotBeFound", false);
				return;
			}
			// Unlike onOK, the filled containerHash is passed explicitly to the base save.
			super.onSave(dialog, notification, data, containerHash);
		} 
		catch (GalException galExp) 
		{
			// A GalException's message is used as the status message key itself, while workflow
			// and other failures push their raw text and show the generic check-in error key.
			trace.printError( "Message :" + galExp.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, galExp.getMessage(), _session);
			showStatusMessage(MSG_FILE, galExp.getMessage(), false);
			return;
		}
		catch (FmcException fmcExp) 
		{
			trace.printError( "Message :" + fmcExp.messageText);
			MessageStack.pushErrorMessage(MSG_FILE, fmcExp.messageText, _session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
			return;
		}	
		catch (Exception exp) 
		{
			trace.printError( "Message :" + exp.getMessage());
			MessageStack.pushErrorMessage(MSG_FILE, exp.getMessage(), _session);
			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
			return;
		} 
		finally 
		{
			trace.endMethod();
		}
	} /* END onSave */
public void onViewProperties(CATDialog dialog, CATNotification nf, Object data) throws GalException, FmcException,Exception

{
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,
			"GalForceFinishController.onViewProperties");
	try 
	{
		super.onViewProperties(dialog, nf, data);
	}
	catch (Exception e)
	{
		// A failure clears the inherited workflowCheckIn flag before the exception is rethrown
		// unchanged to the caller.
		workflowCheckIn = false;
		trace.printError("Message :" + e.getMessage());
		throw e;   
	} 
	finally 
	{
		trace.endMethod();
	}
}

/*
 * onCancel is invoked when a 'Cancel' button is clicked
 */
public void onCancel(CATDialog dialog, CATNotification nf, Object data) 
{
	WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME ,
			"GalForceFinishController.onCancel");
	try 
	{
		super.onCancel(dialog, nf, data);
	} 
	
	catch (Exception e) 
	{
		trace.printError( "Message :" + e.getMessage());
		// As in onEPMCancel, failures are reported with the key held in _errorKey instead of being
		// rethrown.
		showStatusMessage(MSG_FILE, this._errorKey, false);
	} 
	finally 
	{
		trace.endMethod();
	}
}



}  /* <= end class GalForceFinishController */
