/*
 * Suspends a workflow process instance, either indefinitely or until a date and time the user
 * picks in the dialog. onCreate fills the hour and minute combo boxes and checks the deep box by
 * default, and onStateChanged greys out the date and time inputs while the forever box is checked.
 * onOK reads these widgets and builds a Calendar, or passes null for an indefinite suspend, and
 * hands it to the command handler. On success it notifies listeners, unstacks the window and shows
 * a localized message, while failures become status messages from the error catalog.
 */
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
 * Controller class for ProcessInstance suspend
 *
 */
//
// GalSuspendInstanceController
//
////////////////////////////////////////////////////////////////////////////////////////

public class GalSuspendInstanceController
        extends LCABaseDialogController {

    //-----------------------
    // Components
    //-----------------------
    public CATDateEditor DateEditor;
    /**
     * When checked, onOK passes a null date to suspendInstance and onStateChanged disables the
     * date and time inputs.
     */
    public CATCheckBox _foreverCheckBox;
    /**
     * Its state is passed as the last argument to suspendInstance.
     */
    public CATCheckBox _deepCheckBox;
    /**
     * Items are "00" to "23"; onOK parses the selected text with Integer.parseInt.
     */
    public CATComboBox _hour;
    /**
     * Items are "00", "05", "10" up to "55"; onOK parses the selected text as the minute.
     */
    public CATComboBox _min;
    //-----------------------



    // Trace for debugging
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.GalSuspendInstanceController";
    // Message files
    private static final String MSG_FILE = "GalErrorMessages";
    /**
     * Catalog that holds the success notification text.
     */
    private static final String NOTIF_FILE = "GalNotifMessages";

    // Workflow object of the current document
    protected ENOVIDataObject _dataObj;

    /**
     * Constructor.
     */
    public GalSuspendInstanceController()
    {
        // The constructor only opens and closes a trace.
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSuspendInstanceController::GalSuspendInstanceController");
        trace.endMethod();
    } // GalSuspendInstanceController

   //---------------------------------------------------------------------
   // Component interface.
   //---------------------------------------------------------------------

    public void onCreate(CATDialog dialog, CATNotification n, Object b)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSuspendInstanceController::onCreate");

        // Any exception here is only traced, so a failure part way leaves the later widgets unset.
        try
        {
            // Set Super class values
            init(dialog, n, b);

            // Call standard create handler
            super.onCreate(dialog, n, b);

            // Get workflow object
            _dataObj = getDataObject(_document);

            // Deep suspend is the default.
            _deepCheckBox.setState(true);

            //-----------------------------------
            // Initialize hour and minutes menus
            //-----------------------------------
            String hourValues[] = new String[24];
            for (int i=0; i<24; i++)
            {
                // Zero-pads single digits: i=7 gives "07", while i=15 gives "15".
                if (i < 10)
                    hourValues[i] = "0"+i;
                else
                    hourValues[i] = ""+i;
            }
            _hour.setItems(hourValues);

            // Holds 5*i for each minute label.
            int ii;
            String minValues[] = new String[12];
            for (int i=0; i<12; i++)
            {
                // Fills every slot first so that index 1 needs no separate assignment.
                minValues[i] = "05";
            }
            // Index 0 becomes "00" so the first slot is the top of the hour.
            minValues[0] = "00";
            // Two-digit values from 10 upward; index 1 keeps "05"
            for(int i=2; i<12; i++)
            {
                // i=2 gives "10" and i=11 gives "55", so the twelve items step by five minutes.
                ii=5*i;
                minValues[i] = ""+ii;
            }
            _min.setItems(minValues);

        }
        catch (Exception e)
        {
            trace.printError(e.getMessage());
        }
        finally
        {
            trace.endMethod();
        }
    } // onCreate


    /**
     * event handler for when the OK button is pushed
     * 
     * @param dialog dialog that generated the event
     * @param n notification
     * @param b button info
     */
    public void onOK(CATDialog dialog, CATNotification n, Object b)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalSuspendInstanceController.onOK");

        try
        {
            // Does the user has objects selected?
            if (null == this.getDataObject(_document))
            {
                // No objects returned
                trace.println("No objects");
            }
            else
            {
            // Get some parameters of this object
                String oid = (String) getParameter("OID");

                // The same service is used to suspend and later to look up the instance name.
                ExecutionService service = GalWFUtil.getServiceFromHash();

                // Stays false in the no-criteria branch, so the dialog then stays open and no
                // notification is raised.
                boolean res = false;

                // get data from the GUI
                // forever state
                boolean forever = _foreverCheckBox.getState();

                // deep
                boolean deep = _deepCheckBox.getState();

                if (forever)
                {
                    // A null date asks for an indefinite suspend.
                    res=GalCommandHandler.getInstance().suspendInstance( service, oid, null, deep );

                    System.err.println("GalSuspendInstanceController::onOK() -> suspend indefinitely is "+res);
                }
                else if (!forever && DateEditor.getDate() != null)
                {
                  CATDate catDate = DateEditor.getDate();
                  // Starts at the current time; set() below overwrites every field except
                  // milliseconds.
                  Calendar dateToJulian = Calendar.getInstance();

                  System.err.println("GalSuspendInstanceController::onOK() -> date is "+catDate);
                  System.err.println("GalSuspendInstanceController::onOK() -> time is "+dateToJulian);

                  // The stored year is offset by 1900, and the month goes to Calendar.set
                  // unchanged, which reads it as zero-based.
                  int yyyy = catDate.getYear()+1900;
                  int mm = catDate.getMonth();
                  int dd = catDate.getDate();
                  int hh = Integer.parseInt ( _hour.getSelection() );
                  int mn = Integer.parseInt ( _min.getSelection() );

                  // Lenient mode lets out-of-range fields roll over, e.g. day 32 of a 31-day month
                  // becomes day 1 of the next month.
                  dateToJulian.setLenient(true);

                  // Seconds are fixed at zero, since the dialog offers only hour and minute.
                  dateToJulian.set( yyyy, mm, dd, hh, mn, 0);

                  System.err.println("GalSuspendInstanceController::onOK() -> time is "+dateToJulian);
                  System.err.println("GalSuspendInstanceController::onOK() -> time is "+dateToJulian.getTime());

                  res=GalCommandHandler.getInstance().suspendInstance( service, oid, dateToJulian, deep );
                }
                else if (!forever && DateEditor.getDate() == null)
                {
                    // With neither forever nor a date there is nothing to suspend until, so only
                    // an error is shown.
                    showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend.NoCriteria",false);
                }
                if (res)
                {
                    trace.println("Instance successfully suspended");
                    // Notifies on the object fetched in onCreate, not the one checked at the top
                    // of onOK.
                    raiseObjectUpdatedNotification(_dataObj);

                    //Event Stack::unstack the command window
                    unstack();
                    
                    // Localized
                    // Notification message,  get the instance name and pass it to message via MessageFormat
                    String instMsg = _session.getMessageCatalog().get(NOTIF_FILE,"Notification.galNotifMessages.InstanceSuccSuspended");
                    // The message is shown only when the catalog has this key.
                    if(null!=instMsg)
                    {
                        // The instance name fills placeholder {0} in the catalog text.
                        String instanceName = service.persistentProcessInstance( oid ).name();
                        instMsg = MessageFormat.format(instMsg, new Object[]{instanceName});
                        showStatusMessage(new Message(instMsg, 3));
                    }   //end if
                }
            }       // No objects selected
        }
        catch (GalException galEx)
        {
            // Errors raised by the command handler get the generic suspend message.
            trace.printError(galEx);
            showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend",false);
        }
        catch (FmcException fex)
        {
            trace.printError("Message :"+fex.messageText +""+ fex.rc);
            System.out.println("fex.rc " + fex.rc);
            // Return code 802 from the workflow API is reported as an invalid date; any other code
            // gets the generic message.
            if( 802 == fex.rc )
            {
                showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend.InvalidDate",false);
            }
            else
            {
                showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend",false);
            }
        }
        catch (Exception ex)
        {
            // Any other failure, such as a bad number in a combo box, ends here with the generic
            // message.
            trace.printError("Message :"+ex.getMessage());
            showStatusMessage(MSG_FILE, "Error.GWFProcessInstance.Suspend",false);
        }
        finally
        {
            trace.endMethod();
        }

    }

    //-------------------------------------------------------------------------
    public void onStateChanged(CATDialog dialog, CATNotification n, Object b)
    {
        // Runs on each change of the forever box, keeping the date and time inputs usable only for
        // a timed suspend.
        if( _foreverCheckBox.getState() )
        {
            DateEditor.setEnable( false );
            _hour.setEnable(false);
            _min.setEnable(false);

        }
        else
        {
            DateEditor.setEnable( true );
            _hour.setEnable(true);
            _min.setEnable(true);
        }
    }

    /**
        * event handler for when the Cancel button is pushed
         *
         * @param dialog dialog that generated the event
         * @param n notification
         * @param b button info
    */
    public void onCancel(CATDialog dialog, CATNotification n, Object b)
        {
             // Cancel keeps the base controller's behavior unchanged.
             super.onCancel(dialog,n,b);
      }

  }   // end of GalSuspendInstanceController
