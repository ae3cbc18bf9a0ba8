/*
 * Lists the configuration handlers linked to a chosen part and attaches the selected one to a
 * workflow item. onDocumentChanged reads the passed parameters and queries CONFIG_HANDLER objects
 * whose PART_LIST.ID equals the part UID. It keeps the query result in _objects and shows each
 * result's Nickname in the table. onOk maps the selected row back to the same index in _objects
 * and passes that object's UID to AssignToInputObject. That method resolves the process name,
 * converts the UID to a data object, persists the link and writes a history record.
 */
package ca.quavivex.content.controller.vpm;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.query.PPRCriteriaCondition;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.uid.PortalUIDServices;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.PPRNBregistry.services.query.PPRQueryServices;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDocumentManager;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ProcessInstance;

import java.util.Hashtable;

public class EpmVpmConfHandlerAttachController extends LCABaseDialogController {

	private static final String MSG_FILE = "wfSetRoleParticipantRole";
	private static final String TRACE_NAME = "lcajwfcommon.lcajwfcmncmds.WFSetRoleParticipantOrgController";

	public CATTable _contextTable;
	private EpmListTableModel _contextTableModel;
	
	/**
	 * Holds the query result from onDocumentChanged. Table row i shows object i, and onOk depends
	 * on that order staying the same.
	 */
	private PPRQueryObjectsIF _objects = null; 
	
	protected String _dataObjUUID;
	protected String _dataObjType;
	protected String _VPMPartObjUID;
    private String _epmType;
    private String _processUID = null;
	
	/**
	 * OnDocumentChange
	 */
	public void onDocumentChanged(CATDialog dialog, CATNotification data, Object userData) {
		String methodName = "WFSetRoleParticipantOrgController::onDocumentChanged";
		super.onDocumentChanged(dialog, data, userData);
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, methodName);
		trace.println("WFSetRoleParticipantOrgController::onDocumentChanged");
		
		try {
			// The document string holds key=value pairs separated by '/', for example
			// "OID=a/VPMPARTObject=b/type=c/Process=d".
			Hashtable parameters = ParametersServices.extractParameters(
					CATDocumentManager.getDocument(dialog), '/', '=');
			
			_dataObjUUID = (String)parameters.get("OID");
			_VPMPartObjUID = (String)parameters.get("VPMPARTObject"); 
			_epmType = (String) parameters.get("type");
	        _processUID = (String) parameters.get("Process");
			
            PPRQueryResultModelIF queryResultModel = PPRQueryServices.getQueryResultModel(_session, "Classic VPM1");
            PortalUID vpmPartPortal = PortalUIDServices.convertToUID(_VPMPartObjUID);
            // The search runs in the environment taken from the part's own UID, so only handlers
            // in that environment are found.
            String environment = vpmPartPortal.getEnvironment();
            
            PPRCriteria criteria = new PPRCriteria(5);
            criteria.setTypeName("CONFIG_HANDLER");
            criteria.setEnvironment(environment);
        	criteria.addCondition(new PPRCriteriaCondition("PART_LIST.ID", "EQUALS", _VPMPartObjUID));
            
            int rowCount = queryResultModel.getQueryObjectsCount(_session, criteria);
            // Asks for result rows 0 through rowCount-1, which is every match; with 3 matches that
            // means indices 0 to 2.
            _objects = queryResultModel.getQueryObjects(_session, criteria, 0, rowCount - 1);
	        
            String[] ids = new String[rowCount];
            for (int i = 0; i < rowCount; i++) {
                // Each result ID is turned back into a UID, and its Nickname parameter becomes the
                // text shown for that row.
                String nickname = (String) PortalUIDServices.convertToUID(_objects.getObjectID(i)).extractParameters().get("Nickname");
				ids[i] = nickname;
            }
            String[] columnNames = new String[1];
            columnNames[0] = "Configuration Handlers";
            
    		_contextTableModel = new EpmListTableModel(dialog, ids, columnNames); 
    		_contextTable.setKeyModel(_contextTableModel);
        }
        catch (CATPPRAccessError e) {
            e.printStackTrace();
        }
		
		// This runs even when the query failed, so the table always allows only one selected row.
		_contextTable.setMultipleSelection(false);
	}

	/**
	 * OnOk
	 */
	public void onOk(CATDialog dialog, CATNotification data, Object userData) {
		String methodName = "WFSetRoleParticipantOrgController::onOk";
		WSTrace traceOk = WSTraceMgr.startMethod(TRACE_NAME, methodName);
		traceOk.println("WFSetRoleParticipantOrgController::onOk");
		
		int[] selectedRows = this._contextTable.getAllRowSelected();
		
		if (null != selectedRows && selectedRows.length > 0) {
	        // Only the first selected index is used, and it indexes _objects directly, so it
	        // relies on the order noted at _objects.
	        AssignToInputObject(PortalUIDServices.convertToUID(_objects.getObjectID(selectedRows[0])));
		}else{
			traceOk.println("No Context to select");
			
		}
	}
	
	/**
	 * OnCancel
	 */
	public void onCancel(CATDialog dialog, CATNotification data, Object userData) {

		super.onCancel(dialog, data, userData);
	}



	/**
	 * OnCreate
	 */
	public void onCreate(CATDialog dialog, CATNotification data, Object userData) {

		super.onCreate(dialog, data, userData); 
	}


	/**
	 * Looks up the workflow process by _processUID and builds the recipient from its name; a
	 * process named "Review" gives "WF::Review%%CONTEXT". If the workflow lookup throws, nothing
	 * is attached and no status is shown.
	 */
	protected void AssignToInputObject(PortalUID remoteObjectUIDID) {
		String processName;
		
		
		
		try {
			processName = ((ProcessInstance)GalWFUtil.getWorkflowObject(_processUID)).name();
			
			String recipient = "WF::" + processName + "%%CONTEXT";
			
			ENOVIDataObject remoteObject = LCAJPortalUtils.convertPortalUIDtoENOVIDataObject(_session, remoteObjectUIDID, recipient);
	
			AssignToInputObject(remoteObject, remoteObjectUIDID);
		}
		catch (FmcException e1) {					
		}
	}
	
	
	/**
	 * Returns true only when persistRealIOObject reports success. In that case the dialog is
	 * unstacked and a history entry is written. The finally block shows a status message and
	 * returns the result on every path, including after an exception.
	 */
	protected boolean AssignToInputObject(ENOVIDataObject remoteObject, PortalUID remoteObjectUIDID){
		String methodName = "GalaxiaAttachController::runCommand";
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, methodName);
		boolean result = false;
		String objectID= "";
		String logType = "";
		PortalUID[] targetIoObjectIDS = null;
		PortalUID[] portalUIDs = null;
		try {
			objectID = _dataObjUUID;
            String method = _epmType;
	        trace.println("AttachController::runCommand Instance OID : " + objectID);

	        if (null == objectID) {
	        	// fall back to the object id carried in the document name, past its 4-character prefix
				objectID = _document.substring(4,_document.length());
			}
			
			
			// If there is no object id or the data object is null, result stays false, so neither
			// the dialog nor the history is touched.
			if (null !=objectID && null !=remoteObject) {

				GalIORelCore galIOCore = GalIORelCore.getInstance();
				
				portalUIDs = new PortalUID[] { remoteObjectUIDID };

				result = galIOCore.persistRealIOObject(objectID, new ENOVIDataObject[] { remoteObject }, portalUIDs);
				trace.println("AttachController::runCommand, addRealObject succes?: " + result);
				
				logType = "GAL-IO";
				// History is written only after this block succeeds, so the logged method is
				// always "lcaattachI" and never the _epmType value.
				method = "lcaattachI";
				
				targetIoObjectIDS = portalUIDs;
			}
			
			if(result){
				// The dialog is unstacked before history is written, so it is already closed if
				// logHistory then throws.
				unstack();
		
				GalHistoryBuilder historyBuilder = new GalHistoryBuilder();
				historyBuilder.logHistory(objectID, logType, targetIoObjectIDS, null, method, "Userentered", "");
			} 
		} catch (GalException e){
			// InvalidType is matched on the error id, but a history failure is matched on the
			// message text. A GalException matching neither pushes no message.
			if ("InvalidType".equalsIgnoreCase(e.getErrorId())){
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.InvalidType", _session);
			} else if ("Error.HistoryFailed".equalsIgnoreCase(e.getMessage())){
				trace.printError("Insert history failed");
				
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed", _session);
				MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.Unabletoattach", _session);
			} 
		} catch (Exception ex) {
			trace.printError(ex.getMessage());
		} finally {
			trace.endMethod();
			showStatusMessage(result);
			return result;
		}
		
	}	
	
	
}
