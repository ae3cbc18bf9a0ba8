/*
 * Base controller for dialogs that show and complete one workflow work item, named by the OID
 * dialog parameter. It ties widgets to the item's data elements by field name alone. On create,
 * the item's data elements fill the matching text, combo and date fields. On OK, the same fields
 * are read back into a table and the item is checked in, while Cancel releases the checkout
 * instead. Attach and detach store the item's activity name in the session as actName, which OK
 * and Cancel remove again.
 */
package ca.quavivex.st.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalCommandHandler;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.WorkItem;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Hashtable;

public class GalSTController
    extends LCABaseDialogController

{

    private String oid;
    /**
     * Trace channel name used by every method here and reused by the subclasses for their
     * constructor traces.
     */
    public static final String TRACE_NAME = "GalTrace.Workflow";
    /**
     * Prefix of every trace method name; the String constructor replaces it so that traces show
     * the concrete dialog's name.
     */
    public String strClass = "GalSTController";

    public GalSTController() {
        super();
        WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" + "GalSTController()").endMethod();
    }

    /**
     * Used by subclasses to pass their own name for trace output; nothing else differs from the
     * no-argument constructor.
     */
    public GalSTController(String sName) {
        super();
        strClass = sName;
        WSTraceMgr.startMethod(TRACE_NAME, "GalSTController::" + "GalSTController(String)").endMethod();
    }

    /**
     * The OID parameter is read only after the base onCreate has run, and populateDialog needs the
     * data elements fetched for that OID, so these steps keep this order. An exception from the
     * lookup is only traced, so the dialog still opens with its widgets unfilled.
     */
    public void onCreate(CATDialog source, CATNotification arg, Object userData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" + "onCreate");
        try {
            init(source, arg, userData);
            super.onCreate(source, arg, userData);
            oid = (String) getParameter("OID");
            trace.println("in onCreate: wOID is  " + getParameter("OID"));

            GalWFUtil galWorkflowUtil = new GalWFUtil();
            // populateDialog looks entries up in this table by widget field name, so a data
            // element appears only if a declared field has exactly its name.
            Hashtable h1 = galWorkflowUtil.getDataElements((String) getParameter("OID"), "");

            populateDialog(h1);
        } catch (Exception exception) {
            trace.printError(exception);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Collects each non-null CATTextField, CATComboBox and CATDateEditor field into a table keyed
     * by field name, then checks the work item in for the logged-on user. getDeclaredFields sees
     * only fields declared on the runtime class, so a subclass's own widgets are collected but
     * none inherited from a superclass. Widgets are matched by exact class name, so subclasses of
     * these widget types are ignored.
     */
    public void onOK(CATDialog source, CATNotification arg, Object userData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" + "onOK");
        try {
            // Hashtable refuses null values, so a widget that returns null text or selection
            // throws NullPointerException and ends in the generic check-in error.
            Hashtable hash = new Hashtable();
            Field[] fld = this.getClass().getDeclaredFields();
            trace.println(" length fields onOK:" + fld.length);
            for (int i = 0; i < fld.length; i++) {
                Field field = fld[i];
                trace.println("Field [" + i + "] onOk class =");

                if ((null != field && null != field.get(this)) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField"))) {
                    CATTextField text = (CATTextField) field.get(this);
                    String fldValue = text.getText();
                    hash.put(field.getName(), fldValue);
                }

                if ((null != field && null != field.get(this)) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))) {
                    CATComboBox combo = (CATComboBox) field.get(this);
                    String fldValue = combo.getSelection();
                    hash.put(field.getName(), fldValue);
                }

                if ((null != field && null != field.get(this)) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))) {
                    CATDateEditor date = (CATDateEditor) field.get(this);
                    CATDate fdate = date.getDate();
                    // CATDate keeps the year counted from 1900 and a zero-based month, so getYear
                    // 100 yields year 2000 and getMonth 0 yields month 1. The text is
                    // month/day/year without zero padding.
                    int year = 1900 + fdate.getYear();
                    String value = (fdate.getMonth() + 1) + "/" + fdate.getDate() + "/" + year;
                    hash.put(field.getName(), value);
                }
            }
            ExecutionService es = GalWFUtil.getServiceFromHash();
            GalCommandHandler gch = GalCommandHandler.getInstance();
            // Only a true result closes the dialog and shows the success message; on false the
            // dialog stays open with no message, though actName is still removed below.
            boolean result = gch.checkinWorkItem(es, (String) getParameter("OID"), hash, getLogonToken().getUserId());
            if (result) {
                trace.println("Workitem " + (String) getParameter("OID") + " successfully checked in");
                unstack();
                showStatusMessage(new Message("Workitem successfully checked in", 3));

            }
            // Set by onAttach or onDetach; when an exception is thrown this line is skipped and
            // the property stays in the session.
            _session.removeProperty("actName");
        } catch (GalException ex) {
            trace.printError(ex);
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
        } catch (FmcException ex) {
            trace.printError(ex);
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
        } catch (Exception exc) {
            trace.printError(exc);
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Releases the user's checkout of the work item, then closes through the base onCancel. If
     * cancelCheckoutWorkItem throws, both the base onCancel and the actName removal are skipped,
     * so the dialog stays open with an error status.
     */
    public void onCancel(CATDialog source, CATNotification arg, Object userData) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" + "onCancel");
        try {
            GalCommandHandler gch = GalCommandHandler.getInstance();
            boolean result = gch.cancelCheckoutWorkItem((String) getParameter("OID"), getLogonToken().getUserId());
            // A false result is not treated as a failure: the dialog still closes below.
            if (result) {
                trace.println("Workitem " + (String) getParameter("OID") + " successfully checked in canncelled");

            }
            super.onCancel(source, arg, userData);
            _session.removeProperty("actName");
        } catch (GalException ex) {
            // Only the message text is traced in these handlers, without the stack trace that onOK
            // records.
            trace.printError("Message :" + ex.getMessage());
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
        } catch (FmcException ex) {
            trace.printError("Message :" + ex.messageText);
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
        } catch (Exception exc) {
            trace.printError("Message :" + exc.getMessage());
            showStatusMessage("GalErrorMessages", "Error.GWFWorkItem.CheckIn", false);
        } finally {
            trace.endMethod();
        }
    }

    /**
     * Copies each data element whose key equals a declared field name into that widget, choosing
     * the setter by the widget's exact class name. Text fields take the value's toString, while
     * combo and date values are cast to String. Because the try surrounds the whole loop, the
     * first exception stops filling all remaining fields. Such an exception comes from a matched
     * field whose widget is null, a non-String combo or date value, or unparsable date text.
     */
    private void populateDialog(Hashtable h1) {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" + "populateDialog");
        try {
            Field[] fld = this.getClass().getDeclaredFields();
            trace.println(" length fields :" + fld.length);
            for (int i = 0; i < fld.length; i++) {
                Field field = fld[i];
                String fldName = field.getName();
                String vdebug = null;

                if (null != h1.get(fldName)) {
                    vdebug = h1.get(fldName).toString();
                } else {
                    vdebug = "null";
                }
                // This debug line goes to standard error for every declared field, matched or not.
                System.err.println(">>>>>> GalSTController::populateDialog, alist: " + vdebug);

                if ((null != h1.get(fldName) && null != field) && ("com.dassault_systemes.catjdialog.CATTextField".equals(field.get(this).getClass().getName()))) {
                    String str = h1.get(fldName).toString();
                    System.err.println("Field [" + i + "] populate class textField=" + field.get(this).getClass().getName() + " value : " + str);
                    ((CATTextField) field.get(this)).setText(str);
                } else {
                    if ((h1.get(fldName) != null && field != null) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox"))) {
                        String str = (String) h1.get(fldName);
                        System.err.println("Field [" + i + "] populate class combo =" + field.get(this).getClass().getName() + " value : " + str);
                        ((CATComboBox) field.get(this)).setSelection(str);
                    } else {
                        if ((h1.get(fldName) != null && field != null) && (field.get(this).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor"))) {
                            String str = (String) h1.get(fldName);
                            // This pattern reads the month/day/year text that onOK writes;
                            // SimpleDateFormat also accepts the unpadded single-digit month and
                            // day produced there.
                            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                            CATDate date = new CATDate(formatter.parse(str));
                            ((CATDateEditor) field.get(this)).setDate(date);

                        }
                    }
                }
            }
        } catch (Exception exc) {
            exc.printStackTrace();
            trace.printError(exc.getMessage());
        } finally {
            trace.endMethod();
        }
    }
    /**
     * Call when attachment point is attached.
     * 
     * @param dialog
     *            Dialog where the attachment point is
     * @param message
     *            Notification sent
     * @param data
     *            User data
     */
    public void onAttach(CATDialog dialog, CATNotification message, Object data) {
        WSTrace trace_log = WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" +"onAttach");
        try {
            trace_log.println("in onAttach: wOID is  " + getParameter("OID"));
            String wOID = (String) getParameter("OID");

            // The work item is loaded only when an OID is present. Its activity instance name goes
            // into the session as actName, and its process instance OID becomes part of the
            // stacked key.
            ExecutionService oExecutionService = GalWFUtil.getServiceFromHash();
            WorkItem oWorkItem = null;
            String PiName = null;

            // Without an OID, PiName stays null and the stacked key becomes GAL-null.
            if (wOID != null) {
                oWorkItem = oExecutionService.persistentWorkItem(wOID);
                String actName = oWorkItem.activityInstance().name();
                _session.setProperty("actName", actName);
                PiName = oWorkItem.persistentOidOfProcessInstance();
            }

            trace_log.println("PersistentOID of PI is " + PiName);

            // Add it to the Stack
            stack("galAttach", "GAL-" + PiName);

        } catch (java.lang.Exception e) {
            // Any failure in the lookup is only traced and happens before the stack call, so
            // nothing is stacked.
            trace_log.println(e.getMessage());
        } finally {
            trace_log.endMethod();
        }

    }

    /**
     * Call when attachment point is detached.
     * 
     * @param dialog
     *            Dialog where the attachment point is
     * @param message
     *            Notification sent
     * @param data
     *            User data
     */
    public void onDetach(CATDialog dialog, CATNotification message, Object data) {
        WSTrace trace_log = WSTraceMgr.startMethod(TRACE_NAME, strClass + "::" +"onDetach");
        try {
            trace_log.println("in onDetach: wOID is  " + getParameter("OID"));
            String wOID = (String) getParameter("OID");

            // Same lookup as onAttach, but the result is stacked under galDetach instead of
            // galAttach.
            ExecutionService oExecutionService = GalWFUtil.getServiceFromHash();
            WorkItem oWorkItem = null;
            String PiName = null;

            if (wOID != null) {
                oWorkItem = oExecutionService.persistentWorkItem(wOID);
                String actName = oWorkItem.activityInstance().name();
                _session.setProperty("actName", actName);
                PiName = oWorkItem.persistentOidOfProcessInstance();
            }

            trace_log.println("PersistentOID of PI is " + PiName);

            // Add it to the Stack
            stack("galDetach", "GAL-" + PiName);

        } catch (java.lang.Exception e) {
            trace_log.println(e.getMessage());
        } finally {
            trace_log.endMethod();
        }

    }

    
    public void onReject(CATDialog source, CATNotification arg, Object userData) {
    }
    public void setControllerName(String cName) {
    }
}
