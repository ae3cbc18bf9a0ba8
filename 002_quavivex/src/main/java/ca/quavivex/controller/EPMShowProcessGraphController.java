/*
 * Fills the dialog's text field with process graphs when the dialog is created. onCreate
 * initialises the dialog, refreshes the workflow execution service, then for each PortalUID in the
 * session asks EPMProcessMonitorModel for an XML graph in the view mode saved for that object. The
 * graphs are joined in the order of the session array.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.monitor.EPMProcessMonitorModel;

import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.ibm.workflow.api.ExecutionService;

/**
 * EPMShowProcessGraphController shows the XML process graph of the objects
 * the showepmprocessgraphcmd command put in the session (PortalUIDs),
 * in the view mode the user chose for each (EPMProcessGraph settings).
 */
public class EPMShowProcessGraphController extends LCABaseDialogController {

	public CATTextField _graph;
	private static final String TRACE_NAME = "GalTrace.Workflow";

	public void onCreate(CATDialog dialog, CATNotification callbackName, Object objectData) {
		WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME, "EPMShowProcessGraphController::onCreate");
		try {
			init(dialog, callbackName, objectData);
			super.onCreate(dialog, callbackName, objectData);
			ExecutionService service = GalWFUtil.getServiceFromHash();
			service.refresh();
			CATSetting settings = new CATSetting(_session.getEnv(), false);
			PortalUID[] uids = (PortalUID[]) _session.getProperty("PortalUIDs");
			String graph = "";
			for (int i = 0; i < uids.length; i++) {
				// Drops the first four characters of the id; the rest is both the object key for
				// the graph and the key of its saved view mode.
				String oid = uids[i].getID().substring(4);
				graph += new EPMProcessMonitorModel().getXMLGraph(service, oid, uids[i].getType(),
						settings.getString("EPMProcessGraph", oid, "NOVal"));
			}
			_graph.setText(graph);
		} catch (Exception e) {
			// Any exception, including a missing PortalUIDs property, only reaches the trace, and
			// the field is then not set.
			methodTrace.printError(e.getMessage());
		} finally {
			methodTrace.endMethod();
		}
	}
}
