/*
 * Results page for the part search in the configuration-handler attach flow. onDocumentChanged
 * records the session, sets the button titles and reads the carried parameters before the base
 * handler runs. OK passes the first selected part's UID, together with OID, type and Process, to
 * the configuration-handler attach page. Cancel unstacks the page. The "GetCriteria" toolbar
 * command stores the current criteria and goes back to the object attach search page. Other
 * commands go to the toolbar model.
 */
package ca.quavivex.content.controller.vpm;

import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.action.model.PPRGroupMenuNotification;
import com.dassault_systemes.catjdialog.CATButton;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUUID;
import com.dassault_systemes.catjsystem.catjsymonitor.CATIMonitor;
import com.dassault_systemes.catjsystem.catjsymonitor.CATMonitorManager;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.PPRAccessControllerToolbarModel;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.access.search.PPRAccessSearchResultsController;
import com.dassault_systemes.pprjnavigatorcommonui.pprncuicomponents.search.results.PPRSearchResultsController;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;

import java.util.Hashtable;

public class EpmVpmSearchResultsCHController extends PPRAccessSearchResultsController {
	
	public static CATIMonitor _trace = CATMonitorManager.get("PPRNCUIAccess");
	
    private static final String MSG_FILE = "EpmVpmSearchResultsCH";
    
	protected String _dataObjUUID;
	protected String _dataObjType;
	protected String _adapter;
	protected String _environment;
	protected String _type;
    private String _epmType;
    private String _processUID = null;

	/**
	 * Set from the dialog in onDocumentChanged, so it is null until the page has received a
	 * document.
	 */
	private CATSession _session;
	
	public CATButton _okButton;
	public CATButton _cancelButton;
	
	public EpmVpmSearchResultsCHController() {
		
	}
	
	public EpmVpmSearchResultsCHController(CATDialog dialog, String iPanelKey) {
		super(dialog, iPanelKey);
	}
	
	/**
	 * OnDestroy
	 */
	public void onDestroy(CATDialog dialog, CATNotification notification, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmSearchResultsCHController.onDestroy");
		}
		super.onDestroy(dialog, notification, userData);
	}
	
	/**
	 * OnDocumentChange
	 */
	public void onDocumentChanged(CATDialog dialog, CATNotification data, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmSearchResultsCHController.onDocumentChanged");
		}
		_session = dialog.getSession();
		// Titles come from the Title.OK and Title.Cancel keys in the message file, with "OK" and
		// "Cancel" as the fallback text.
		_okButton.setTitle(JdgResourceManager.getStringValue(dialog, MSG_FILE, "Title.OK", "OK"));
		_cancelButton.setTitle(JdgResourceManager.getStringValue(dialog, MSG_FILE, "Title.Cancel", "Cancel"));
		
		// object to attach to
		Hashtable hTable = ParametersServices.extractParameters(CATDocumentManager.getDocument(dialog), '/', '=');
		_dataObjUUID	= (String) hTable.get("OID");
		_dataObjType	= (String) hTable.get("ObjectType");
		_adapter	= (String) hTable.get("Adapter");
		_environment	= (String) hTable.get("Environment");
		_type = (String) hTable.get("AttachType");
		_epmType = (String) hTable.get("type");
        _processUID = (String) hTable.get("Process");
        
		// The fields are filled before the base handler runs, using the same '/' and '=' format as
		// the search page.
		super.onDocumentChanged(dialog, data, userData);
	}
	
	public void onOK(CATDialog dialog, CATNotification notification, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmSearchResultsCHController.onOK");
		}
		
		// _searchResults must be a PPRSearchResultsController, or this cast throws.
		PortalUID[] portalUIDs = ((PPRSearchResultsController) _searchResults).getSelectedPortalUID();
		
		if (portalUIDs != null && portalUIDs.length > 0) {
			
			Hashtable hTable = new Hashtable();
			// Only the first selected part is passed. Its string form is converted back with
			// convertToUID on the attach page.
			hTable.put("VPMPARTObject", portalUIDs[0].toString());
			
			// Only OID, type and Process are carried forward with the part, because those are the
			// keys the attach page reads. Adapter, Environment, AttachType and ObjectType are
			// dropped.
			hTable.put("OID",_dataObjUUID);
			hTable.put("type", _epmType);
	        hTable.put("Process", _processUID);
			
			CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogFrame);
			// stackReplace swaps this page for the attach page, so the attach page's unstack
			// returns past it.
			docManager.stackReplace("epmVPMConfHandlerAttach", ParametersServices.convertToString(hTable,'/','='));
		}
	}

	public void onCancel(CATDialog dialog, CATNotification notification, Object userData) {
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmSearchResultsCHController.onCancel");
		}
		
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogFrame);
		if (docManager != null) {
			// Unstacking returns to the page below on the stack without passing any selection.
			docManager.unstack();
		}
	}
	
	private void displayCriteria(PPRCriteria criteria) {
		CATDocumentManager docManager = CATDocumentManager.getDocumentManager(_dialogFrame);
		if (docManager != null) {
			if (criteria != null) {
				CATUUID cATUUID = new CATUUID();
				String criteriaUUID = cATUUID.toString();
				_dialogFrame.getSession().setProperty("Criteria"+criteriaUUID, criteria);

                // The adapter, environment and attach type are fixed text, not the stored _adapter
                // and _environment values. A null field is written as the text "null"; with OID
                // "x" the string contains "/OID=x/".
                String s = "CriteriaUUID=" + criteriaUUID + "/Adapter=" + "Classic VPM1" 
                	+ "/Environment=" + "VPMENV1" + "/AttachType=" + "CONFIG_HANDLER"
                	+ "/SelectedWidget=" + "SimpleSearch" + "/ObjectType=" + _dataObjType
                	+ "/OID=" + _dataObjUUID + "/type=" + _epmType + "/Process=" + _processUID;
					
				// The search page reads AttachType CONFIG_HANDLER from this string, so its next
				// search leads back to this results page.
				docManager.stackReplace("epmVPMObjectAttach", s);
			}
		}
	}
	
	public void onToolbarAccessCommandNotification(CATDialog dialog, CATNotification notification, Object userData) {
		String command = ((PPRGroupMenuNotification)notification).getCommand();
		if (_trace.isTracing(1)) {
			_trace.traceText("EpmVpmSearchResultsCHController.onToolbarAccessCommandNotification " + command);
		}
		PPRAccessControllerToolbarModel toolbarModel = (PPRAccessControllerToolbarModel) userData;
		if (toolbarModel != null) {
			// Only "GetCriteria" is handled here. Every other command, and the case of a null
			// model, goes to the toolbar model.
			if ("GetCriteria".equals(command)) {
				PPRCriteria criteria = super.getCriteria();
				displayCriteria(criteria);
			} else {
				toolbarModel.fireCommand(dialog, command);
			}
		}
	}
	
	/**
	 * These overrides and activate only forward to the base class and add no behaviour.
	 */
	public void setAdapter(String adapter) {
		super.setAdapter(adapter);
	}
	
	public void setEnvironment(String environment) {
		super.setEnvironment(environment);
	}

	public void setType(String type) {
		super.setType(type);
	}
	
	public void setCriteria(PPRCriteria criteria) {
		super.setCriteria(criteria);
	}
	
	public void activate() {
		super.activate();
	}
}
