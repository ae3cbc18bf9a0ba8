/*
 * Shows workflow process statistics for the object the dialog was opened on. onCreate looks up the
 * object's process report, stores its process template name, fills six rows of five text fields
 * from Reporter.getProcessStatistics and sets the title. onPrint later reuses the stored template
 * name to open an HTML print view. Failures in either handler are only written to the trace, so
 * the dialog keeps whatever was filled before the failure.
 */
package ca.quavivex.controller;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.math.BigDecimal;

public class GalShowProcessStatisticsController extends LCABaseDialogController {
	/**
	 * Each row of fields holds count, rejects, wait, work and elapsed values; the rows are
	 * suffixed 1, 2, 3, 5, 6, 7 and take consecutive five-entry slices of the statistics array.
	 */
	public CATTextField _ANumber1;
	public CATTextField _ARejects1;
	public CATTextField _AWait1;
	public CATTextField _AWork1;
	public CATTextField _AElapsed1;

	public CATTextField _ANumber2;
	public CATTextField _ARejects2;
	public CATTextField _AWait2;
	public CATTextField _AWork2;
	public CATTextField _AElapsed2;

	public CATTextField _ANumber3;
	public CATTextField _ARejects3;
	public CATTextField _AWait3;
	public CATTextField _AWork3;
	public CATTextField _AElapsed3;

	public CATTextField _ANumber5;
	public CATTextField _ARejects5;
	public CATTextField _AWait5;
	public CATTextField _AWork5;
	public CATTextField _AElapsed5;

	public CATTextField _ANumber6;
	public CATTextField _ARejects6;
	public CATTextField _AWait6;
	public CATTextField _AWork6;
	public CATTextField _AElapsed6;

	public CATTextField _ANumber7;
	public CATTextField _ARejects7;
	public CATTextField _AWait7;
	public CATTextField _AWork7;
	public CATTextField _AElapsed7;
	public CATLabel title;

	/**
	 * Set in onCreate and read by onPrint; it stays empty if onCreate fails before reading the
	 * report, and the print URI then ends in "template=".
	 */
	private String ProcessTemplate = "";

	private static final String TRACE_NAME = "LCAJDialog.LCAJCtntMgmtCmds.GalShowProcessStatisticsController";

	public GalShowProcessStatisticsController() {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalShowProcessStatisticsController::GalShowProcessStatisticsController");

		trace.endMethod();
	}

	public void onCreate(CATDialog dialog, CATNotification notif, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalShowProcessStatisticsController::onCreate");
		try {
			// init runs before the base onCreate so the session and document are available when
			// the object UUID is read.
			init(dialog, notif, data);
			super.onCreate(dialog, notif, data);
			// Retrieve UUID object instance
			String strUUID = getObjectUUID();
			ENOVILogonToken logonToken;
			// Retrieve just the id
			strUUID = strUUID.substring(4);
			ENOVIType reportType;
			logonToken = LCAJDialogUtils.getLogonToken(this._session);
			reportType = ENOVTypeFactory.getTypeEngine(logonToken).getType("GWFProcessReport", ENOVTypeMask.READ_MASK);
			ENOVIDataObject[] reportObjs = Reporter.getProcessReports(strUUID, reportType, logonToken);

			// Only the first report is used; if the array is empty this throws, and the catch
			// below just traces it, leaving the fields and title unset.
			ProcessTemplate = ((ENOVIDataObject) reportObjs[0]).getAttrString("processTemplate");
			System.out.println("in onCreate");
			populateStatistics(ProcessTemplate);

			// The title is the catalog text for Diagnostics/mainTitle with the template name
			// appended directly, with no separator added here.
			title.setTitle(GalObjectBuilder.getValue("Diagnostics", "mainTitle") + this.ProcessTemplate);
		} catch (Exception e) {
			trace.println(e.getMessage());
		} finally {
			trace.endMethod();
		}
	}

	public void onCancel(CATDialog dialog, CATNotification notif, Object data) {
		super.onCancel(dialog, notif, data);
	}

	public void onOK(CATDialog dialog, CATNotification notif, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalShowProcessStatisticsController.onOK");
		// OK closes the dialog through the base cancel handling, as the dialog has nothing to
		// save.
		super.onCancel(dialog, notif, data);
		trace.endMethod();
	}

	/**
	 * The statistics array must hold at least 30 entries; field f (0 to 4) of row r (0 to 5) reads
	 * index 5*r + f, so the _ANumber5 row, the fourth row, starts at 15. A shorter array throws
	 * ArrayIndexOutOfBoundsException, which onCreate catches and traces.
	 */
	private void populateStatistics(String fullyQualifiedInstanceName) {
		String[] reportLine = Reporter.getProcessStatistics(fullyQualifiedInstanceName);

		this._ANumber1.setText(reportLine[0]);
		this._ARejects1.setText(reportLine[1]);
		this._AWait1.setText(reportLine[2]);
		this._AWork1.setText(reportLine[3]);
		this._AElapsed1.setText(reportLine[4]);

		this._ANumber2.setText(reportLine[5]);
		this._ARejects2.setText(reportLine[6]);
		this._AWait2.setText(reportLine[7]);
		this._AWork2.setText(reportLine[8]);
		this._AElapsed2.setText(reportLine[9]);

		this._ANumber3.setText(reportLine[10]);
		this._ARejects3.setText(reportLine[11]);
		this._AWait3.setText(reportLine[12]);
		this._AWork3.setText(reportLine[13]);
		this._AElapsed3.setText(reportLine[14]);

		this._ANumber5.setText(reportLine[15]);
		this._ARejects5.setText(reportLine[16]);
		this._AWait5.setText(reportLine[17]);
		this._AWork5.setText(reportLine[18]);
		this._AElapsed5.setText(reportLine[19]);

		this._ANumber6.setText(reportLine[20]);
		this._ARejects6.setText(reportLine[21]);
		this._AWait6.setText(reportLine[22]);
		this._AWork6.setText(reportLine[23]);
		this._AElapsed6.setText(reportLine[24]);

		this._ANumber7.setText(reportLine[25]);
		this._ARejects7.setText(reportLine[26]);
		this._AWait7.setText(reportLine[27]);
		this._AWork7.setText(reportLine[28]);
		this._AElapsed7.setText(reportLine[29]);
	}

	private static double getFormattedDouble(double n) {
		BigDecimal b1 = new BigDecimal(n);
		b1 = b1.setScale(2, 6);
		return b1.doubleValue();
	}

	public void onPrint(CATDialog loginDialog, CATNotification notification, Object data) {
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
				"GalShowProcessStatisticsController::onPrint");
		try {
			trace.println("Printing statistics report:  ");

			String mimeType = "text/html";
			trace.println("MimeType = " + mimeType);
			// The MIME type is stored on the session before the URL is shown, so the printPS
			// command can render its output as HTML.
			this._session.setProperty("MimeType", mimeType);

			trace.println("Print report selected.");

			StringBuffer encodeURI = new StringBuffer(512);
			// The servlet manager turns the relative GAL command path into a full URI for this
			// session; the template name is appended unencoded.
			encodeURI.append(CATServletManager.getURI(this._session,
					"GAL/command=printPS/template=" + this.ProcessTemplate));
			String targetURI = encodeURI.toString();
			showURL(this._session, targetURI);
		} catch (Exception e) {
			trace.println(e.getMessage());
		} finally {
			trace.endMethod();
		}
	}
}
