/*
 * Dialog controller that lets the user print or export a report for workflow process, activity or
 * user-workload objects. onCreate fills the report and level combos and derives a one-letter
 * suffix from the object's type noun. onOK then uses the chosen action, the level and that suffix
 * to build a pipe-joined ID list. It composes a GAL servlet URL from them and either opens it
 * directly for print or hands it to a download dialog in a new window for export. The list helpers
 * each strip a four-character prefix from the incoming UUIDs; two of them look up report objects
 * to map each one to a stored attribute.
 */
package ca.quavivex.controller;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

/**
 * Class which manage the display of tree dialog (print and export options)
 */
public class GalReportController extends LCASingleObjectDialogController {
	public com.dassault_systemes.catjdialog.CATLabel view;

	public com.dassault_systemes.catjdialog.CATLabel report;

	public com.dassault_systemes.catjdialog.CATLabel _levelLabel;

	public com.dassault_systemes.catjdialog.CATComboBox _report_selection;

	public com.dassault_systemes.catjdialog.CATComboBox _level;

	/**
	 * Set in onCreate to P, A or U and appended to the command name in the URL; it stays empty for
	 * any other type, which leaves every ID list empty.
	 */
	private String suffix = "";

	/**
	 * Type noun of the current object, or the WebType parameter when no object is bound.
	 */
	String type = "";

	/**
	 * A Trace for this class
	 */
	private static final String TRACE_NAME = "GalTrace.Reporting";

	public GalReportController(CATDialog catDlg, String str) {

	}

	/**
	 * Creates a new instance of GalReportController
	 */
	public GalReportController() {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalReportController::GalReportController");
		trace.endMethod();
	}

	public void onCancel(CATDialog catDialog, CATNotification catNotification, Object object) {

		super.onCancel(catDialog, catNotification, object);
	}

	/**
	 * Builds "id1|id2" from the processInstance attribute of the first process report found for
	 * each UUID. Needs at least one UUID: the final trim cuts one character, so with an empty
	 * array the end index is -1 and substring throws.
	 */
	public String listUUIDProcess(String[] UUIDs, ENOVILogonToken token) {

		/* To avoid having the "GIE|"string in the uuid'S list */

		String strUUID = "";

		/* Loop in the UUIDs list */
		for (int i = 0; i < UUIDs.length; i++) {

			ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFProcessReport",

					ENOVTypeMask.READ_MASK);

			// The first four characters are dropped before the lookup, and only the first report
			// returned is used.
			ENOVIDataObject myDataObject = Reporter.getProcessReports(

					UUIDs[i].substring(4), type, token)[0];

			strUUID = strUUID + myDataObject.getAttrString("processInstance") + "|";

		}

		// Removes the trailing separator, e.g. "p1|p2|" becomes "p1|p2".
		strUUID = strUUID.substring(0, strUUID.length() - 1);

		return strUUID;
	}

	/**
	 * Same as listUUIDProcess, but maps each UUID to the userID of its user-workload report.
	 */
	public String listUUIDUser(String[] UUIDs, ENOVILogonToken token) {

		String strUUID = "";

		for (int i = 0; i < UUIDs.length; i++) {

			ENOVIType type = ENOVTypeFactory.getTypeEngine(token).getType("GWFUserWorkLoad",

					ENOVTypeMask.READ_MASK);

			ENOVIDataObject myDataObject = Reporter.getUserReports(

					UUIDs[i].substring(4), type, token)[0];

			strUUID = strUUID + myDataObject.getAttrString("userID") + "|";

		}

		strUUID = strUUID.substring(0, strUUID.length() - 1);

		return strUUID;
	}

	/**
	 * Needs no lookup: each UUID minus its four-character prefix is used as is, so "abcdX1" and
	 * "abcdX2" give "X1|X2".
	 */
	public String listUUIDActivity(String[] UUIDs) {

		String strUUID = "";

		for (int i = 0; i < UUIDs.length; i++) {

			strUUID = strUUID + UUIDs[i].substring(4) + "|";

		}

		strUUID = strUUID.substring(0, strUUID.length() - 1);

		return strUUID;
	}

	public void onOK(CATDialog catDialog, CATNotification catNotification, Object object) {

		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalReportController::onOK");

		String strID = "";
		String strcommand = "";

		try {

			/* Mime Type */

			String strMimeType = "text/html";

			/* Get UUIDs, from AdaptatorMember, as object list */

			String[] strUUIDs = (String[]) getParameter("UUIDs");

			/*
			 * Logon token
			 */

			ENOVILogonToken token = LCAJDialogUtils.getLogonToken(_session);

			StringBuffer completeURI = new StringBuffer(512);

			boolean _onlyselected = false;

			// True only when the level combo shows the localized SelectedObject label; otherwise
			// every object is reported and no ID list is built for print.
			_onlyselected = _level.getSelection().equalsIgnoreCase(GalObjectBuilder.getValue("galReport", "SelectedObject"));

			trace.println("MimeType = " + strMimeType);

			_session.setProperty("MimeType", strMimeType);

			System.out.println("Number of uuids = " + strUUIDs.length);

			if (_report_selection.getSelection().equals(GalObjectBuilder.getValue("galReport", "Print"))) {

				strcommand = "print";

				trace.println("Print report selected with Level of details: " + _level.getSelection());

				// Print with all objects leaves strID empty, so the URL carries an empty id.
				if (_onlyselected) {

					if ("P".equalsIgnoreCase(suffix)) {
						strID = listUUIDProcess(strUUIDs, token);
					} else if ("U".equalsIgnoreCase(suffix)) {
						strID = listUUIDUser(strUUIDs, token);
					} else if ("A".equalsIgnoreCase(suffix)) {
						strID = listUUIDActivity(strUUIDs);
					}

					trace.println("uuid = " + strID);

				}
			} else {

				/* Export format name */

				strcommand = "export";

				trace.println("Export report selected.");

				// Export always lists user IDs for workload reports, whatever the level; for
				// processes and activities it lists only when selected objects are asked for.
				if ("U".equalsIgnoreCase(suffix)) {

					strID = listUUIDUser(strUUIDs, token);
				}

				else if ("P".equalsIgnoreCase(suffix) && _onlyselected) {
					strID = listUUIDProcess(strUUIDs, token);
				}

				else if (suffix.equalsIgnoreCase("A") && _onlyselected) {
					strID = listUUIDActivity(strUUIDs);
				}

			}
			/*
			 * Composes the URL to retrieve document
			 */

			completeURI.append(CATServletManager.getURI(_session,
					"GAL/command=" + strcommand + suffix + "/id=" + strID + "/" + "type="));

			// urlString has the form GAL/command=<action><suffix>/id=<ids>/type=, e.g.
			// command=printP/id=p1|p2/type= for a print of two selected processes.
			String urlString = completeURI.toString();

			trace.println("URL si suffixe = : " + urlString);

			// Export stores the URL in the session under "url", closes this dialog and opens the
			// download dialog in a new command window, passing the property name; print shows the
			// URL in place.
			if (strcommand.equalsIgnoreCase("export")) {
				_session.setProperty("url", urlString);

				unstack();

				stackinNewWindow("ctntDocumentDownloadDlg", "url");

			} else {
				this.showURL(_session, urlString);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			trace.endMethod();
			// Export has already unstacked above, so the dialog is closed here only for print or
			// when a failure came before the action was chosen and strcommand is still empty.
			if (!strcommand.equalsIgnoreCase("export")) {
				unstack();

			}
		}
	}

	public void onCreate(CATDialog catDialog, CATNotification catNotification, Object object) {

		super.onCreate(catDialog, catNotification, object);

		/* Format selection */

		String strDomain = "galReport";

		// Combo entries are localized labels from the galReport domain; onOK compares against the
		// same labels, so both must come from GalObjectBuilder.
		_report_selection.setItemList(new String[] { GalObjectBuilder.getValue(strDomain, "Print"),
				GalObjectBuilder.getValue(strDomain, "Export") });

		/* Level of details */

		_level.setItemList(new String[] { GalObjectBuilder.getValue(strDomain, "AllObjects"),
				GalObjectBuilder.getValue(strDomain, "SelectedObject") });

		/* Suffix definition */

		if (super._dataObj != null)

		{
			type = super._dataObj.getWebType().getNoun();
		} else {

			type = (String) getParameter("WebType");
		}

		// Type nouns map to suffixes P for process, A for activity and U for user workload.
		if ("GWFProcessReport".equals(type))
			suffix = "P";

		if ("GWFActivityReport".equals(type))
			suffix = "A";

		// Workload reports always use selected objects, so the level is fixed and its combo and
		// label are hidden.
		if ("GWFUserWorkLoad".equals(type)) {
			suffix = "U";
			_level.setSelection(GalObjectBuilder.getValue(strDomain, "SelectedObject"));
			_level.setVisibility(false);
			_levelLabel.setVisibility(false);

		}

	}

	public void onComboSelected(CATDialog dialog, CATNotification notification, Object data) {

	}

	/**
	 * Opens strdialog in a new command window with strparameter as its argument; export uses it so
	 * the download opens apart from the current window.
	 */
	private void stackinNewWindow(String strdialog, String strparameter) {

		CATSessionManager.getSessionManager(_session).newCommandWindow(null, true).activate(strdialog, strparameter);

	}

}
