/*
 * Command rule predicate that is true only when the work item behind a data object is CHECKED_OUT
 * and is owned by the logged-in user. Ownership comes from a persistent work item fetched through
 * the service handle that GalWFUtil.getServiceFromHash returns. The state comes from a second
 * resolution through GalWFUtil.getWorkflowObject, and both use the same cleaned id.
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
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ItemPackage.ExecutionState;
import com.ibm.workflow.api.WorkItem;

public class EPMIsWorkItemOwnedAndCheckedOut extends LCACommandRulePredicate
{

    private static final String TRACE_NAME = "command.rules.EPMIsWorkItemOwnedAndCheckedOut";

    /*
     * @see com.dassault_systemes.pprnblcabase.pprcommand.IPPRRulePredicate#evaluate(com.
     * dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext)
     */
    public boolean evaluate(ENOVIDataObject theObject, PPRRuleContext theRuleContext,
                            PPRObjectContext theObjectContext)
    {
        /* Trace Mgr instance. */
        WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME,
                                             "EPMIsWorkItemOwnedAndCheckedOut::evaluate");
        try
        {
            // A null object is rejected before any of its methods are called.
            if (theObject == null){
                trc.println("|==> Incoming object is null.. returning false");
                return false;
            }
            trc.println("|==>ObjectName() " + theObject.getObjectName());
            trc.println("|==>ObjectType() " + theObject.getObjectType());
            trc.println("|==>ObjectUUID() " + theObject.getObjectUUID());
            String workItemUID = theObject.getObjectUUID();
            trc.println("|==>WorkItemUID before trimming " + workItemUID);
            // The UUID goes through GalWFUtil.replaceString with "GAL-" and "" and is then
            // trimmed. The result is the key for both the owner lookup and the state lookup.
            workItemUID = GalWFUtil.replaceString(workItemUID, "GAL-", "");
            workItemUID = workItemUID.trim();
            trc.println("|==>WorkItemUID after trimming " + workItemUID);
            ExecutionService serviceHandle = GalWFUtil.getServiceFromHash();
            // Fetches the work item only to read its owner; a failure here throws and ends in the
            // catch, so the result is false.
            WorkItem wi = serviceHandle.persistentWorkItem(workItemUID);
            String owner = wi.owner();
            trc.println("|==>Owner of the work item="+owner);
            String loginUser = LCAJDialogUtils.getCurrentUser();
            trc.println("|==>Login User="+loginUser);
            // The comparison ignores case, so "ABC" and "abc" count as the same user. A null
            // current user throws NullPointerException, which the catch turns into false.
            boolean isOwner = loginUser.equalsIgnoreCase(owner);
            trc.println("|==>isOwner="+isOwner);
            if (workItemUID == null || "".equals(workItemUID))
            {
                trc.println("|==> obj UID is null or empty.. returning false");
                return false;
            }
            // Resolves the same id again, this time for the type and state test.
            Object wfObject = GalWFUtil.getWorkflowObject(workItemUID);
            if (wfObject instanceof WorkItem){
                // Both conditions must hold: a CHECKED_OUT item owned by someone else, or an owned
                // item in any other state, gives false.
                if ( ((WorkItem)wfObject).state() == ExecutionState.CHECKED_OUT && isOwner){
                    return true;
                }else{
                    trc.println("|==>Either obj is not CHECKED_OUT "
                            + "or current user is not the owner of WI.. returning false");
                    return false;
                }
            }else{
                // Also reached when the lookup returns null.
                trc.println("|==> obj is not an instance of WI.. returning false");
                return false;
            }

        } catch (Exception ex)
        {
            // Every exception is logged and falls through to the final false.
            trc.printError(ex);
        } finally
        {
            trc.endMethod();
        }
        return false;
    }
}
