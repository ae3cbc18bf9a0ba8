/*
 * Read-only view of a workflow object's input data, with the OK button hidden; Cancel returns
 * through the base class's onEPMCancel. onCreate hands this controller's frame and widget table to
 * the base class, then lets the base class's onInputData render into them.
 */
package ca.quavivex.controller;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.view.AttributesView;

import java.util.Hashtable;

public class EPMViewInputDataController extends EPMBaseDialogController {

	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.EPMViewInputDataController";
	public CATDialogBox			_dialogBox;
	public CATComboBox			_typeList;
	public CATFrame				_mainFrame;
	public CATFrame				_attrFrame;
	public CATWebPartFrame		_attrWebPart;

	protected ENOVIType			_type;
	protected AttributesView	_attrView;
	protected ENOVIClientCommand _cmd;
	/**
	 * Table handed to the base class in onCreate for the input-data widgets.
	 */
	Hashtable widgets = new Hashtable();

	public CATFrame _attrFrameContainer;
	public CATCheckBox _cbAddToRelNav;

	/**
	 * Builds a EPMViewInputDataController.
	 */
	public EPMViewInputDataController()
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMViewInputDataController::EPMViewInputDataController");
		_trace.endMethod();
	}

	/**
	 * Iniatilize UI for the view of an attribute collaborator.
	 */
	public void onCreate(CATDialog iDocument, CATNotification iNotification, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMViewInputDataController::onCreate");

		try
		{
			
			// The OK button is hidden before base set-up, so only Cancel is offered.
			LCAJDialogUtils.hideOKButton(_dialogBox);
			super.onCreate(iDocument, iNotification, iData);
			// This class declares its own _attrFrame, which hides the base field, so the frame is
			// copied through super for the base class to use.
			super._attrFrame = _attrFrame;
			// For the same reason, the widgets table is given to the base class here, before
			// onInputData runs.
			super.widgets = this.widgets;
			// The base class renders the input data with the frame and table set just above.
			super.onInputData(iDocument, iNotification, iData);
		}
		catch (Exception e)
		{
			// A failure is only traced; the dialog stays open with whatever was rendered.
			_trace.printError("Message :" + e.getMessage());
		}
		finally
		{
			_trace.endMethod();
		}
	}

	/**
	 * onCancel Method.
	 * Handles the click on Cancel button.
	 * @param iDocument CATDialog: Currently displayed document
	 * @param iNotification CATNotification: Currently triggered notification
	 * @param iData Object: additionnal data holder
	 */
	public void onCancel(CATDialog iDocument, CATNotification iNotification, Object iData)
	{
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "EPMViewInputDataController.onCancel");

		try
		{
			// Cancel is handled by the base class's onEPMCancel rather than its onCancel.
			super.onEPMCancel(iDocument, iNotification, iData);
		}
		catch (Exception e)
		{
			_trace.printError("Message :" + e.getMessage());
			showStatusMessage("GalErrorMessages", "Error.General.Command.Failure\t", false );
		}
		finally
		{
			_trace.endMethod();
		}
	}

	/**
	 * Updates the Hashtable that contains container info.
	 */
	public Hashtable updateContainer(Hashtable contHash) {
		// Stores the given table in the inherited containerHash and returns that same table.
		containerHash = contHash;
		return containerHash;
	} // updateContainer
}
