/*
 * Decides whether the forcefinish dialog may open for a selected work item or activity instance.
 * It resolves the activity instance, through the work item when needed, and reads the process
 * instance state, the activity kind and the selected object's state. It also works out the user's
 * admin rights and, for work items, ownership. The process must be Running, Terminating,
 * Suspending or Suspended; an admin right is required; work items also need the user as owner; and
 * the state must be allowed for the kind. Most failed checks throw GalException with a message
 * key. The GWFWorkItem and GWFActivityInstance subclasses reuse this unchanged.
 */
package ca.quavivex.command.galforcefinish;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.WorkItem;

import java.util.List;

/**
 * <code><b>ca.quavivex.command.galforcefinish.GALForceFinishCommand</b></code>.
 * <br><br><b>Description</b><br>
 * This class is the controller of the force finish commands on work items and activity instances.
 */
public class GALForceFinishCommand extends GalCommand {

	public void coreExecute(CATSession session, ExecutionService executionService,
			GalBaseObject currentObject, WSTrace dbgTrace) throws Exception {
		dbgTrace.println("GALForceFinishCommand.forcefinish::coreExecute");
		
		String theObjectType = currentObject.getObjectType();
		
		executionService.refresh();

		// _command comes from GalCommand and ends up in the dialog context stacked at the end.
		String stringCommand = "command=" + this._command;
		GalWFUtil gwfUtil = new GalWFUtil();
		boolean freezeScreen = false;
		// These ints serve as 0/1 flags. bShowForceFinish becomes 1 only after every check below
		// passes.
		int bIsOwner = 0;   	
		int bShowForceFinish = 0;
		int bIsSystemAdm = 0;
		int bIsProcessAdm = 0;
		int bIsResPerAdm = 0;
		
		Object theActivityInst = null;
		Object theProcessInst = null;
		
		// theOwner stays "" for an activity instance selection, so bIsOwner is 0 there; ownership
		// matters only on the work item path.
		String theOwner = "";
		String theAIPersistentOID = "";
		String theWIPersistentOID = "";
		
		String thePIState = "";
		String theAIState = "";
		String theWIState = "";
		
		//0. SI == GWFWORKITEM
		if("GWFWorkItem".equals(theObjectType))
		{
			dbgTrace.println("Object type  is \"" + theObjectType);
			theWIPersistentOID = currentObject.getAttrString("persistantOID");
			
			// For a work item, the activity instance, its OID and the owner all come from the work
			// item itself.
			WorkItem theWI = executionService.persistentWorkItem(theWIPersistentOID);
			
			theActivityInst = theWI.activityInstance();
			theAIPersistentOID = theWI.activityInstance().persistentOid();
			theOwner = theWI.owner();
		}
		//1. SI == GWFACTIVITYINSTANCE
		else if ("GWFActivityInstance".equals(theObjectType))
		{
		    	dbgTrace.println("Object type  is \"" + theObjectType);
		    	theAIPersistentOID = currentObject.getAttrString("persistantOID");
			theActivityInst = executionService.persistentActivityInstance(theAIPersistentOID);
		}		
		else
		{
		    	dbgTrace.println("Object type \"" + theObjectType + 
		    			"\" is not either \"" + "GWFWorkItem" + "\" or \""+ "GWFActivityInstance"+"\" and cannot be force finished");
		    	throw new GalException("Error.GWFWorkItem.Forcefinish");
		}
		
		// Both branches leave an ActivityInstance in theActivityInst, so this cast holds. The kind
		// value 1 or 2 decides which state list applies below.
		Type theType = ((ActivityInstance)theActivityInst).kind();
				
		// The instance is fetched again by OID for the staff and admin checks; theActivityInst
		// supplies the kind and process instance state.
		ActivityInstance ai = executionService.persistentActivityInstance(theAIPersistentOID);
		
		ai.category();
		
		thePIState = GalObjectBuilder.getPIStringForState(((ActivityInstance)theActivityInst).processInstanceState());
					
		// Get the list of assigned users
		List listUsers = gwfUtil.arrayToList(ai.staff());
		
		// For a work item selection, this is the work item's own state attribute.
		theAIState = currentObject.getAttrString("state");
		
		boolean isAssignee = listUsers.contains(LCAJDialogUtils.getCurrentUser().toUpperCase());
		
		//3. VALIDATE THE USER AUTHORIZATION
		boolean isResPerAdm = gwfUtil.hasAdminAuth(executionService, ai);
		boolean isProcessAdm = gwfUtil.isProcessAdmin(ai, LCAJDialogUtils.getCurrentUser().toUpperCase());
		boolean isSystemAdm = gwfUtil.isSystemAdmin(executionService);
		
		// The comparison ignores case, so an owner "user1" matches a current user "USER1".
		bIsOwner = LCAJDialogUtils.getCurrentUser().equalsIgnoreCase(theOwner) ? 1 : 0;
		
		//4. VALIDATE FOR PI STATE. It should be Running or Terminating or Suspending or Suspended
		if (thePIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Running")) ||
				thePIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Terminating")) ||
				thePIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspending")) ||
				thePIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Suspended"))
		)
		{
			//5. VALIDATE THE [ACTIVITYINSTANCE]
			if("GWFWorkItem".equals(theObjectType))
			{
				// Any one of the three admin rights is enough; a work item also needs ownership,
				// checked next.
				if (isSystemAdm || isResPerAdm || isProcessAdm)
				{
					if (bIsOwner != 0)
					{
						// Kind 2 accepts seven activity states, while kind 1 accepts only Ready,
						// Executed, InError and Terminated, so a kind 1 activity in Running throws
						// ActivityState. A kind other than 1 or 2 throws nothing and leaves
						// bShowForceFinish at 0, so no dialog is stacked.
						if(theType.value() == 2)
						{
                            		if (GalObjectBuilder.getValue("GalWorkflowStates", "Ready").equals(theAIState) ||
                            				GalObjectBuilder.getValue("GalWorkflowStates", "Running").equals(theAIState) ||
                            				GalObjectBuilder.getValue("GalWorkflowStates", "Executed").equals(theAIState) ||
                            				GalObjectBuilder.getValue("GalWorkflowStates", "CheckedOut").equals(theAIState) ||
                            				GalObjectBuilder.getValue("GalWorkflowStates", "InError").equals(theAIState) ||
                            				GalObjectBuilder.getValue("GalWorkflowStates", "Terminating").equals(theAIState) ||
                            				GalObjectBuilder.getValue("GalWorkflowStates", "Terminated").equals(theAIState))
						    	{
	                                bShowForceFinish = 1;
						    	}
                            		else
                            		{
								throw new GalException("Error.GWFWorkItem.Forcefinish.ActivityState");
						    	}
						}
						else
						{
					    		if(theType.value() == 1)
					    		{
							    	if (GalObjectBuilder.getValue("GalWorkflowStates", "Ready").equals(theAIState) ||
							    			GalObjectBuilder.getValue("GalWorkflowStates", "Executed").equals(theAIState) ||
							    			GalObjectBuilder.getValue("GalWorkflowStates", "InError").equals(theAIState) ||
							    			GalObjectBuilder.getValue("GalWorkflowStates", "Terminated").equals(theAIState))
							    	{
                                					bShowForceFinish = 1;
							    	}
							    	else
							    	{
										throw new GalException("Error.GWFWorkItem.Forcefinish.ActivityState");
							    	}
				    			}
						}
					}
					else
					{
					    	throw new GalException("Error.GWFWorkItem.ForceFinish.NotAuthorized");
					}
				}
				else
				{
					throw new GalException("Error.GWFWorkItem.ForceFinish.NotAuthorized");
				}
			}
			else if("GWFActivityInstance".equals(theObjectType))
			{
				// The activity instance path has no ownership check, only admin rights, and then
				// the same kind-based state lists with GWFActivityInstance error keys.
				if (isSystemAdm || isResPerAdm || isProcessAdm)
				{
				    	if(theType.value() == 2)
				    	{
                            	if (GalObjectBuilder.getValue("GalWorkflowStates", "Ready").equals(theAIState) ||
                            			GalObjectBuilder.getValue("GalWorkflowStates", "Running").equals(theAIState) ||
                            			GalObjectBuilder.getValue("GalWorkflowStates", "Executed").equals(theAIState) ||
                            			GalObjectBuilder.getValue("GalWorkflowStates", "CheckedOut").equals(theAIState) ||
                            			GalObjectBuilder.getValue("GalWorkflowStates", "InError").equals(theAIState) ||
                            			GalObjectBuilder.getValue("GalWorkflowStates", "Terminating").equals(theAIState) ||
                            			GalObjectBuilder.getValue("GalWorkflowStates", "Terminated").equals(theAIState)
                            	) {
                                	bShowForceFinish = 1;
                            	} else {
                            		throw new GalException("Error.GWFActivityInstance.Forcefinish.ActivityState");
						    	}
			    		} else {
			    			if(theType.value() == 1) {
						    	if (GalObjectBuilder.getValue("GalWorkflowStates", "Ready").equals(theAIState) ||
						    			GalObjectBuilder.getValue("GalWorkflowStates", "Executed").equals(theAIState) ||
						    			GalObjectBuilder.getValue("GalWorkflowStates", "InError").equals(theAIState) ||
						    			GalObjectBuilder.getValue("GalWorkflowStates", "Terminated").equals(theAIState))
						    	{
                                				bShowForceFinish = 1;
						    	} else{
									throw new GalException("Error.GWFActivityInstance.Forcefinish.ActivityState");
						    	}
			    			}
			    		}
				} else {
					throw new GalException("Error.GWFActivityInstance.ForceFinish.NotAuthorized");
				}
			}
		}
		else 
		{
		    	throw new GalException("Error.ForceFinish.AssociatedProcess");
		}
		
		
		// A work item OID of W1 with _command X gives the context "OID=W1;/command=X".
		if (bShowForceFinish == 1){
			// The dialog works on the selected object's own OID
			String theSelectedOID = "GWFWorkItem".equals(theObjectType) ? theWIPersistentOID : theAIPersistentOID;
			stackSingleObjectDialog(session, "forcefinish", "OID=" +theSelectedOID +";/" +stringCommand, freezeScreen);
		}
	}

}
