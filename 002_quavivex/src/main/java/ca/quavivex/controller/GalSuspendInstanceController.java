package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

import java.text.MessageFormat;
import java.util.Calendar;

/**
 * This class is used to manage the user actions executed on the extended dialog
 * shown by the <code> GalSuspendInstance</code> command.
 */
public class GalSuspendInstanceController extends LCABaseDialogController{

  /**
   * This date editor is used to get the date attribute.
   */
  public CATDateEditor DateEditor;
  
  /**
   * When checked, the suspension has no end time; see onStateChanged.
   */
  public CATCheckBox _foreverCheckBox; 
  public CATCheckBox _deepCheckBox;
  public CATComboBox _hour;
  public CATComboBox _min; 
  
  /**
   * Constant representing the Name of the trace utility for this Class.
   */
  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalSuspendInstanceController";
  /**
   * User-defined messages file.
   */
  private static final String MSG_FILE = "GalErrorMessages";  
  
  /**
   * The message file that contains the informative messages.
   */
  private static final String NOTIF_FILE = "GalNotifMessages";
  
 /**
   * Attribute to contain the work item data object
   */
  protected ENOVIDataObject _dataObj;  
  
  /**
   * Constructor of the controller for a <code> GalSuspendInstance</code> command.
   */
  public GalSuspendInstanceController() {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, 
           "GalSuspendInstanceController::GalSuspendInstanceController");
    trace.endMethod();
  }


  /**
   * Called when the dialog is created.   
   * Fills the hour and minute lists and checks the deep suspension box by default.
   * 
   * @param dialog  The CATDialog on which this controller behavior is attached to.
   * @param evtDat  The CATNotification notification associated to the command action.
   * @param data  The CATCommand object containing the current AIA component.
   */
  public void onCreate(CATDialog dialog, CATNotification evtDat, 
    Object data) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, 
      "GalSuspendInstanceController::onCreate");

    try  {
      
      init(dialog, evtDat, data);
	
      super.onCreate(dialog, evtDat, data);

      
     // Captured once at creation and raised in onOK's update notification. onOK's own lookup is
     // used only for its null check.
     _dataObj = getDataObject(super._document);

      // Deep suspension is on by default.
      _deepCheckBox.setState(true);

	  // Hours 00 to 23 are zero-padded; onOK parses them back, so "07" becomes 7.
	  String t[]= new String[24];
      for(int i=0; i<24;i++)
      {
	  	 if(i<10)t[i] = "0"+i;
		 else t[i] = ""+i;
		 	
	  }
	_hour.setItems(t);
     
	// Minutes come in five-minute steps, and index 0 is "00".
	t = new String[12];
    t[0]="00";
    t[1]="05";
    t[2]="10";
    t[3]="15";
    t[4]="20";
    t[5]="25";
    t[6]="30";
    t[7]="35";
    t[8]="40";
    t[9]="45";
    t[10]="50";
    t[11]="55";
	
	_min.setItems(t);
    }
    catch(Exception e) {
      trace.printError(e.getMessage());

    }
    finally {
      // Do not comment the following line
      trace.endMethod();
    }
  }

  /**
   * Called when the end-user press the OK button.
   * 
   * @param dialog  The CATDialog on which this controller behavior is attached to.
   * @param evtDat  The CATNotification notification associated to the command action.
   * @param data  The CATCommand object containing the current AIA component.
   */
  public void onOK(CATDialog dialog, CATNotification evtDat, 
    Object data) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSuspendInstanceController.onOK");

    try {
      ENOVIDataObject workItemDsObj = getDataObject(_document);
      if (workItemDsObj == null )
      {
        trace.println("No objects");
        return;
      }
      // get the OID from its parameter
      String strProcInstOID = (String)getParameter("OID");
      // Get the service
      ExecutionService service = GalWFUtil.getServiceFromHash();
      boolean blnRc = false;
      boolean deepSusp=false; 
      deepSusp = _deepCheckBox.getState();
    
      
      // Exactly one branch runs. A null calendar suspends indefinitely. With neither the checkbox
      // nor a date, only a message is shown and blnRc stays false.
      if (_foreverCheckBox.getState() == true) {
		
		blnRc = GalCommandHandler.getInstance().suspendInstance(service, strProcInstOID, null, deepSusp);
		System.err.println("GalSuspendInstanceController::onOK() -> suspend indefinitely is "+ blnRc);       
      }
      else if ((_foreverCheckBox.getState() == false) && (DateEditor.getDate() != null)) {
        // get the date object from the date editor
        CATDate cde = DateEditor.getDate();
        Calendar cal = Calendar.getInstance();		
				
		System.err.println("GalSuspendInstanceController::onOK() -> date is "+ cde);
		System.err.println("GalSuspendInstanceController::onOK() -> time is "+ cal);
		
		// A selection that is not a number throws NumberFormatException, which ends in the generic
		// suspension-failure message.
		int h = Integer.parseInt(_hour.getSelection());
		int m = Integer.parseInt(_min.getSelection());
		
	
		// Lenient mode rolls out-of-range fields over instead of throwing.
		cal.setLenient(true);
		// getYear is offset by 1900, so 1900 is added back. The month is passed unchanged, and
		// Calendar treats it as zero-based. Seconds are set to 0, but milliseconds keep the
		// current time's value.
		cal.set((cde.getYear()+1900), cde.getMonth(), cde.getDate(), h, m, 0);
		System.err.println("GalSuspendInstanceController::onOK() -> time is "+ cal);
		System.err.println("GalSuspendInstanceController::onOK() -> time is "+ cal.getTime());
		
	
		blnRc = GalCommandHandler.getInstance().suspendInstance(service, strProcInstOID, cal, deepSusp);
      }
      else if (( (_foreverCheckBox.getState() == false) && (DateEditor.getDate() == null) ) ) {
		showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend.NoCriteria", false);
		      
      }

      if (blnRc == true) {
		trace.println("Instance successfully suspended");

		// The notification is raised before unstack. The status message comes last.
		raiseObjectUpdatedNotification(_dataObj);
		unstack();

		// Provide end of operation status message to the user
		String strMessage = _session.getMessageCatalog().get(NOTIF_FILE, "Notification.galNotifMessages.InstanceSuccSuspended");

		if (null != strMessage) {
	  		// This looks the instance up again. If that throws, the suspension has already
	  		// happened, but the failure message is shown.
	  		String strInstanceName1 = service.persistentProcessInstance(strProcInstOID).name();
	  		String msg = MessageFormat.format(strMessage, strInstanceName1);
	  		showStatusMessage(new Message(msg, 3));
		}
      }
    }
    catch (GalException galEx)
    {
	  trace.printError(galEx);
	  showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend", false); 
    }
    catch(FmcException fex) {
      trace.printError("Message :"+ fex.messageText +""+ fex.rc );
		
	  System.out.println("fex.rc "+fex.rc);
       
      // Return code 802 is the only one with its own message. Every other code gets the generic
      // one.
      if(802==fex.rc) {
		// "You must enter a future date for suspending the process instance.";         
		showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend.InvalidDate", false);
      }
      else {
		// "Error: Process instance suspension failed.";
		showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend", false);
      }
    }
    catch(Exception e) {
      trace.printError("Message :"+ e.getMessage() );
      // "Error: Process instance suspension failed.";
      showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend", false); 
    }
    finally {
      // Do not comment the following line
      trace.endMethod();
    }
  }

  /**
   * This method is called when the end-user press the suspend indefinitely checkbox
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onStateChanged(CATDialog dialog, CATNotification evtDat, 
    Object data) {
    // Checking clears the date and resets hour and minute to index 0. Unchecking re-enables them
    // but does not restore earlier values.
    if (_foreverCheckBox.getState() == true) {
       DateEditor.setDate(null);
       DateEditor.setEnable(false);
       
       _hour.setSelection(0);
       _hour.setEnable(false);
       
       _min.setSelection(0);
       _min.setEnable(false);
    }
    else {
       DateEditor.setEnable(true);
       
       _hour.setEnable(true);
       _min.setEnable(true);
    }
  }

  /**
   * Called when the end-user press the Cancel button.
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onCancel(CATDialog dialog, CATNotification evtDat, 
    Object data) {
       super.onCancel(dialog, evtDat, data);
  }
}
