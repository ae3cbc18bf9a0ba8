/*
 * Search page used to pick a part before configuration handlers are attached. onDocumentChanged
 * reads the carried parameters and lets the base access controller build its search view. It then
 * locks the type and adapter controls. On the "GetRes" toolbar command it checks the criteria and
 * stores them in the session under a new key. It then replaces this page with the
 * configuration-handler results page, passing the key and the carried values. Other toolbar
 * commands go to the toolbar model.
 */
package ca.quavivex.content.controller.vpm;

import com.dassault_systemes.PPRNBbase.exception.CATPPRWidgetError;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaServices;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.interfaces.PPRAccessWidgetIF;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATToolbarCommandNotification;
import com.dassault_systemes.catjsystem.CATUUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.PPRAccessController;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.PPRAccessControllerToolbarModel;

import java.util.Hashtable;

public class EpmVpmObjectAttachController extends PPRAccessController {
	
	private static final String TRACE_NAME = "ca.quavivex.controller.vpm.EpmVpmObjectAttachController"; 
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");

	private String _dataObjType	= null;
	private String _dataObjUUID	= null;
	private String _type = null;
	private String _epmType = null;
	private String _processUID = null;
	
	public void onDocumentChanged(CATDialog dialog, CATNotification notification, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmObjectAttachController.onDocumentChanged document=" + CATDocumentManager.getDocument(dialog));
		}
		
		// Parameters are '/'-separated key=value pairs, the same format the other pages in this
		// flow build with convertToString.
		Hashtable hTable = ParametersServices.extractParameters(CATDocumentManager.getDocument(dialog), '/', '=');
		_dataObjType = (String)hTable.get("ObjectType");
		_dataObjUUID = (String)hTable.get("OID");
		_type = (String)hTable.get("AttachType");
		// A missing or empty AttachType falls back to CONFIG_HANDLER, which is the only value that
		// leads to the results page below.
		if ((_type == null) || (_type.length() == 0)) {
			_type = "CONFIG_HANDLER";
		}
		_epmType = (String) hTable.get("type");
		_processUID = (String) hTable.get("Process");
			
		// The base handler runs after the fields are filled. The type and adapter controls are
		// disabled only after it returns, so the user cannot change them.
		super.onDocumentChanged(dialog, notification, userData);
		_cbType.setEnable(false);
		_cbAdapter.setEnable(false);
	}

	public void onCreate(CATDialog dialog, CATNotification notification, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmObjectAttachController.onCreate");
		}
		super.onCreate(dialog, notification, userData);
	}

	public void onDestroy(CATDialog dialog, CATNotification notification, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmObjectAttachController.onDestroy");
		}
		super.onDestroy(dialog, notification, userData);
	}
	
	
	public void onToolbarCommandNotification(CATDialog dialog, CATNotification notification, Object userData) {
		
		// The notification must be a toolbar command notification; any other kind makes this cast
		// throw.
		String command = ((CATToolbarCommandNotification) notification).getCommand();
		
		if (_trace.isTracing(1)) {
			_trace.traceText("PPRAccessController.onToolbarCommandNotification " + command);
		}
		PPRAccessControllerToolbarModel toolbarModel = (PPRAccessControllerToolbarModel) userData;
		if (toolbarModel != null) {
			// Only "GetRes" is handled here; every other command, and the case of a null widget,
			// is handled by the toolbar model.
			if ("GetRes".equals(command)) {
				PPRAccessWidgetIF accessWidget = toolbarModel.getAccessWidget();
				displaySearchResults(accessWidget);
			} else {
				toolbarModel.fireCommand(dialog, command);
			}
		}
	}
	
	private void displaySearchResults(PPRAccessWidgetIF accessWidget) {
		if (accessWidget != null) {
			PPRCriteria criteria = accessWidget.getCriteria();
			if (_trace.isTracing(1)) {
				_trace.traceText("PPRAccessController.displaySearchResults criteria=" + criteria);
			}
			
			CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogFrame);
			if (docManager != null) {
				// If the criteria have no condition, an error box is shown and the page stays
				// where it is.
				if (!PPRCriteriaServices.existsCondition(criteria)) {
					CATPPRWidgetError catPPRWidgetError = new CATPPRWidgetError("PPRNCUIAccess", "no_condition_error");
					docManager.errorBox(catPPRWidgetError, "PPRNCUIAccess", 0);
				} else {
					Hashtable hTable = new Hashtable();
					if (criteria != null) {
						// The document string can carry only text, so the criteria object is
						// stored in the session under "Criteria" plus a new UUID. Only that UUID
						// is passed on as CriteriaUUID.
						CATUUID cATUUID = new CATUUID();
						String criteriaUUID = cATUUID.toString();
						_dialogFrame.getSession().setProperty("Criteria"+criteriaUUID, criteria);
						hTable.put("CriteriaUUID", criteriaUUID);
						hTable.put("Adapter", criteria.getAdapter());
						hTable.put("Environment", criteria.getEnvironment());
						hTable.put("AttachType", criteria.getTypeName());
						hTable.put("OID", _dataObjUUID);
						hTable.put("ObjectType", _dataObjType);
						hTable.put("type", _epmType);
						hTable.put("Process", _processUID);
					}
					
					
					// Navigation happens only for CONFIG_HANDLER; other attach types store the
					// criteria but leave this page showing.
					if((null != _type) && (_type.equals("CONFIG_HANDLER")))
					{
						docManager.stackReplace("epmVPMSearchResultsCH", ParametersServices.convertToString(hTable,'/','='));
					}
					
				}
			}
		}
	}

}
