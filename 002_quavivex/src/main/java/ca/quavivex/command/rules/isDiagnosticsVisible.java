/*
 * Command rule predicate that decides whether diagnostics are shown for a workflow activity
 * instance. The user must pass at least one of three checks, tried in order: system administrator
 * through GalWFUtil, process administrator of the instance, or administrator of the instance's
 * category. The first check that passes returns true and the later ones are skipped. An
 * unresolvable instance or any exception gives false.
 */
package ca.quavivex.command.rules;

import ca.quavivex.GalWFUtil;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

public class isDiagnosticsVisible extends LCACommandRulePredicate
{
    /** Trace identifier */
    private static final String TRACE_NAME = "command.rules.isDiagnosticsVisible";

	public boolean evaluate(ENOVIDataObject theObject,
			PPRRuleContext theRuleContext, PPRObjectContext theObjectContext)
	{
		 WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, "isDiagnosticsVisible::evaluate");
		 try
		 {
			// A GalWFUtil instance is needed because isSystemAdmin and isProcessAdmin are called
			// on an instance.
			GalWFUtil util = new GalWFUtil();
			boolean hasAuthFlag = false;
			trc.println( "ObjectName = " + theObject.getObjectName()
						+" :webType = " + theObject.getWebType()
						+" :objectUUID = " + theObject.getObjectUUID());
			// The UUID is trimmed and then its first six characters are dropped, so "ABCDEFkey"
			// becomes "key". An id shorter than six characters throws
			// StringIndexOutOfBoundsException, which the catch turns into false.
			String tuid = new String(theObject.getObjectUUID().trim());
			tuid = tuid.substring(6);
			ExecutionService service = GalWFUtil.getServiceFromHash();
			// A null instance returns false before any role check.
			ActivityInstance inst = service.persistentActivityInstance(tuid);
	       
			/*Passed in an invalid object*/
			if(inst == null)
			{
				hasAuthFlag = false;
				return hasAuthFlag;	 
			}
			
			/*Passed in a valid object to check for Admin OR ProcessAdmin OR HasAdminAuthorization*/                                     
			String currentUser = LCAJDialogUtils.getCurrentUser();
			// Writes both user names to standard output, not to the trace.
			System.out.println("CurrentUser1 :"+ currentUser+" : CurrentUser2 :" + service.userID());
			
			//check if the user is an Admin
			hasAuthFlag = util.isSystemAdmin(service);
			if(hasAuthFlag){
				trc.println(currentUser+" isAdmin ? :"+hasAuthFlag);
				return hasAuthFlag;
			}
		
			//if not check if the user is a ProcessAdmin
			hasAuthFlag = util.isProcessAdmin(inst, currentUser);
			if(hasAuthFlag){
				trc.println(currentUser+" isProcAdmin ? :"+hasAuthFlag);
				return hasAuthFlag;
			}
			
			//if not check if the user has AdminAuthorization
			hasAuthFlag = hasAdminAuth(service, inst);
			if(hasAuthFlag){
				trc.println(currentUser+" hasAdminAuth ? :"+hasAuthFlag);
				return hasAuthFlag;
			}
			trc.println(currentUser+" is not an Admin OR a ProcessAdmin OR has Admin Authorization ");
			return hasAuthFlag;
			
		}catch(Exception e){
	         // Exceptions from the lookup, the role checks or a null theObject are logged, and the
	         // method returns false.
	         trc.printError(e); 
	     }finally{
	    	 trc.endMethod();
	     }
     return false;
	}
	
	/**
	 * With no category, the user counts as authorized when the activity name is non-blank; for
	 * example, name "Review" with category "" gives true, and a blank name gives false. With a
	 * category, the answer comes from the service's user settings for that category. An
	 * FmcException is printed and gives false, while other runtime exceptions propagate to the
	 * caller's catch.
	 */
	private boolean hasAdminAuth(ExecutionService theService, ActivityInstance theInst)
	{
		WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, "isDiagnosticsVisible::hasAdminAuth");
		try {
			trc.println("Activity name = :"+theInst.name()+":");
			String category = theInst.category();
			if(null == category || "".equals(category))
			{
				if(theInst.name() != null && !theInst.name().trim().equals("")){
	     			trc.println ("instance doesnt have a category ");
	     			return true;
	     		}else{
	         		trc.println ("user not authorized");
	         		return false;
	     		}
			}else{
				trc.println ("instance has a category " + category);
	           	return theService.userSettings().isAdminForCategory(category);
			}
			
		} catch (FmcException e1) {
			e1.printStackTrace();
		}
		return false;
	}
}
