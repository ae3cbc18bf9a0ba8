package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalRelationManager;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATDialogBox;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.model.ENOVDataPPRTableModel;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJPortalUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

/**
 * Lists the child actions of a GAL work item. The selected ones are removed from the database and
 * the removal is recorded in history against their parent tasks.
 */
public class GalRemoveChildActionController extends LCASingleObjectDialogController 
{
	//Hidden
	public CATDialogBox			_dialogBox ;
	public CATComboBox			_comboRelSelect ;
		
	// Widgets when ECR is selected
	public CATTable				_table ;
	
	public CATWebPartFrame		_borderRelObjects ;
	
	// Widgets when Promote Action
	public CATWebPartFrame		_optionFrm ;
	public CATComboBox			_comboDetachOptions ;
	public String wOID ;
	
	protected ENOVIDataObject witem = null;
	protected ENOVDataPPRTableModel _model;
	
	//Trace name
	private static final String TRACE_NAME = 
		"LCAJGalProcessMgmt.LCAJGalEPM.GalRemoveChildActionController";
	
	/**
	 * Initialize the controller.
	 * 
	 * @param dialog Dialog associated with controller.
	 * @param notif The notification.
	 * @param data Object containing command data
	 */
	public void onCreate (CATDialog dialog, CATNotification notif, Object data)
	{
		super.onCreate(dialog, notif, data) ;
		
		// The option frame is hidden, and the relation combo holds one fixed entry and is
		// disabled.
		_optionFrm.setVisibility(false);
		_comboRelSelect.addItem (GalObjectBuilder.getValue("galRemoveChildAction", "childaction"));
		_comboRelSelect.setEnable(false);
		
		//Compute the data connected to the parent ECR.
		// Start entry data : ECR type object
		wOID = (String) getParameter("OID");
		// Without an "OID" parameter the document is assumed to start with a 4-character prefix,
		// so "GAL-1234" gives "1234". "GAL-" is added back when the work item is fetched.
		if (wOID==null) {
			// No OID parameter: strip the 4-character prefix from the document
			wOID = this._document.substring (4, this._document.length());			
		}
		
		witem = LCAJDialogUtils.getDataObject (_session, "GAL-" + wOID);
		ENOVIDataObject[] galActions = GalRelationManager.getChildActions (witem, 
															LCAJDialogUtils.getLogonToken(_session));
    	
		_model = new ENOVDataPPRTableModel (_table, 
										"GWFChildAction", 
										galActions, 
										LCAJDialogUtils.getLogonToken(_session));
	
		//Set the model to the tab	
		_table.setKeyModel(_model) ;
			
		//Set multiple selection mode for the table
		_table.setMultipleSelection(true) ;
	}
	
	/**
	 * Removes the selected child actions and logs the removal in history.
	 * 
	 * @param dialog Dialog associated with controller.
	 * @param notif The notification sent when OK is pressed.
	 * @param data Object containing command data
	 */
	public void onOK (CATDialog dialog, CATNotification notif, Object data)
	{
		WSTrace theTrace = 
			WSTraceMgr.startMethod (TRACE_NAME, 
									"GalRemoveChildActionController::runCommand") ;
		boolean resultArray [] = null;
		
		try
		{
			String[] selKeys = _table.getSelectedKeys();
			
			if (selKeys == null || selKeys.length == 0)
			{
				theTrace.println("No rows selected before performing command");
				showNoSelectionMessage(false);
				return ;
			}
			
			// There is one result per selected row, at the same index as selKeys.
			resultArray  = new boolean [selKeys.length];
			theTrace.println ("The number of selected rows= " + selKeys.length);
			
			// An entry stays null when the child or parent task cannot be resolved. The null is
			// still passed to history.
			String instanceOIDArray[] = new String [selKeys.length];
			
			// Start: to fetch Action OID back
			ENOVIDataObject[] actionObjs = new ENOVIDataObject[selKeys.length]; 
			
			for(int actIndex = 0; actIndex < selKeys.length; actIndex++) 
			{
				actionObjs[actIndex] = LCAJPortalUtils.getUIDObject (_session, selKeys[actIndex]);
				
			// Start: this block is to obtain Parent Task's OID to enter in History
				CATSession currentSession = CATSession.getCurrentSession();
			
				// check PT child relationship
				ENOVIDataObject childObj, parentObj = null;
				// This is a two-step lookup. The action UUID gives the child object, the child's
				// "objectUUID" attribute gives the parent task, and the parent's "V_ID" is what
				// history records.
				childObj = GalRelationManager.evaluateObjectUIDString(currentSession, actionObjs[actIndex].getObjectUUID());
									
				if (childObj != null) {
					// get Parent Task Object
					parentObj = GalRelationManager.evaluateObjectUIDString(currentSession, childObj.getAttrString("objectUUID"));
					
					if (parentObj != null) {
						instanceOIDArray[actIndex] = parentObj.getAttrString("V_ID");			
					}
				} // Parent Task Object
				theTrace.println("Instance OID is " + instanceOIDArray[actIndex]);
			// End: Block - to obtain Parent Task OID
			}
			// End : to fetch action Object
			
    		//verify user is creator
			if (userIsAuthorized(actionObjs)){
				
				GalRelationManager relMgr = GalRelationManager.getInstance () ;
	    		
	    		//Execute command.
		    	for(int actIndex = 0; actIndex < selKeys.length; actIndex++) 
		    	{
		    		// A row counts as removed only when the delete reports more than zero rows.
		    		// The ID passed is the action UUID with "GAL-CA" removed.
		    		if( relMgr.removeChildActionFromDB (	"ID",
			    			GalWFUtil.replace (actionObjs[actIndex].getObjectUUID(), "GAL-CA", "")) > 0) 
			    	{
		    			resultArray [actIndex] = true;
			    	} 
			    	else 
			    	{
			    		resultArray [actIndex] = false;
			    	}
				}	

    		
				// Insert in History Table	
				unstack();
			
				// History is logged for every selected row together with its individual result,
				// including rows that failed.
				GalHistoryBuilder hist = new GalHistoryBuilder() ;
				
				hist.logHistory(	wOID,
										"GAL-",
										instanceOIDArray,
										null,
										"galremovechildaction",
										"Userentered",
										"",
										resultArray);
				
				if (!allOk(resultArray))
				{
					theTrace.printError("Couldn't remove all the objects, ["  + countFalses(resultArray) + "] were not deleted !" + " See traces ");
				}
			}
		}
		catch(GalException ex)
		{
			// Any GalException raised in this method is reported to the user as a history failure.
			theTrace.printError(ex.getMessage());
			MessageStack.pushErrorMessage ("GalErrorMessages",
					"Error.HistoryFailed", _session) ;
		}			
		catch(Exception ee)
		{
			theTrace.printError(ee.getMessage());
		}		
			
		finally
		{
			theTrace.endMethod();
		}

		//Display status message in Portal
		showStatusMessage (allOk (resultArray)) ;
	}//on OK
	
	/**
	 * @return true unless an action is completed or was not created by the current user.
	 */
	private boolean userIsAuthorized(ENOVIDataObject[] actionObjs){
		// Checking stops at the first action that fails and pushes a single error message. The
		// completion check runs before the creator check. An empty array returns false.
		WSTrace theTrace = WSTraceMgr.startMethod (TRACE_NAME, "GalRemoveChildActionController::userIsAuthorized");

		boolean authorized = false;
		String currentUserID;
		currentUserID = LCAJDialogUtils.getCurrentUser();
				
		for (int i = 0; i < actionObjs.length; i++) {

			authorized = false;
		
			String childOID = actionObjs[i].getAttrString("objectUUID");
			ENOVIDataObject childObj = LCAJDialogUtils.getDataObject (_session, childOID);
		
			// Completion is read from the child object and compared, ignoring case, with the
			// configured "true" value of GalWorkflowStates.
			if (childObj != null && GalObjectBuilder.getValue("GalWorkflowStates", "true").equalsIgnoreCase(childObj.getAttrString("C508_isCompleted"))) {
				theTrace.printError("the object has been promoted");
				MessageStack.pushErrorMessage ("GalErrorMessages",
									"Error.GWFWorkItem.Removechildaction.Status", _session) ;
				authorized = false;
				break;
			}
		
			// The creator is read from the action object itself, not from the child object.
			if (currentUserID == null || !(currentUserID.equals(actionObjs[i].getAttrString("creator")))) {
				theTrace.printError("current user is not the creator for " + 
						(childObj != null ? childObj.getObjectName() : actionObjs[i].getObjectName()));
				MessageStack.pushErrorMessage ("GalErrorMessages",
						"Error.GWFWorkItem.Removechildaction.UserNotCreator", _session) ;
				authorized = false;
				break;			
			}
		
			authorized = true;		
		}
		
		return authorized;
	}	
	
	/**
	 * Checks all the entries of the array if they're true
	 * @param array
	 * @return true if all the entries are set to true */
	private boolean allOk (boolean [] array)
	{
		// An empty array counts as all true.
		for (int i = 0 ; i < array.length ; i++)
			if (!array [i])
				return false ;
		return true ;
	}
	
	/**
	 * Counts the entries of the array that are false
	 * @param array
	 * @return the number of entries set to false */
	private int countFalses (boolean [] array)
	{
		int count = 0 ;
		for (int i = 0 ; i <  array.length ; i++){
			if(array[i] == false)
				count++;
		}
		return count;
	}
}
