/*
 * Command rule predicate that is true only for a workflow activity that has at least one manual
 * mode, start or exit, and is currently CHECKED_OUT. The activity is found from the data object's
 * own UUID after cleanup, resolved through GalWFUtil. Automatic activities, other object kinds,
 * empty ids and exceptions all give false.
 */
package ca.quavivex.command.rules;

import ca.quavivex.GalWFUtil;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstancePackage.ExecutionState;

public class EPMIsActivityFinishedOrCheckedOut extends LCACommandRulePredicate {
    private static final String TRACE_NAME = "command.rules.EPMIsActivityFinishedOrCheckedOut";

    /*
     * @see com.dassault_systemes.pprnblcabase.pprcommand.IPPRRulePredicate#evaluate(com.
     * dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext) in order to check whether an
     * Activity is running or not at this point of time we are just checking whether an Activity is
     * working in the background or not, by checking it's state to be CHECKED_OUT.
     */
    public boolean evaluate(ENOVIDataObject theObject, PPRRuleContext theRuleContext,
                            PPRObjectContext theObjectContext)
    {

        /* Trace Mgr instance. */
        WSTrace trc = WSTraceMgr
                .startMethod(TRACE_NAME, "EPMIsActivityFinishedOrCheckedOut::evaluate");

        try
        {
            trc.println("theObject.getObjectName() "+theObject.getObjectName());
            trc.println("theObject.getObjectType() "+theObject.getObjectType());
            trc.println("theObject.getObjectUUID() "+theObject.getObjectUUID());
            // Unlike the OriginObjectUUID-based rule, this one uses the object's own UUID as the
            // workflow key.
            String activityUID = theObject.getObjectUUID();
            trc.println("activityUID before trimming" + activityUID);
            // The UUID is passed to GalWFUtil.replaceString with "GAL-" and an empty replacement,
            // then trimmed, so surrounding whitespace does not reach the lookup.
            activityUID = GalWFUtil.replaceString(activityUID, "GAL-", "");
            activityUID = activityUID.trim();
            trc.println("activityUID after trimming" + activityUID);
            // An id that is empty after cleanup returns false without a workflow lookup.
            if (activityUID == null || "".equals(activityUID))
            {
                trc.println("|==>Warning !! ObjectUID is null or empty.. returning false");
                return false;
            }
            Object wfObject = GalWFUtil.getWorkflowObject(activityUID);
            if (wfObject instanceof ActivityInstance){
                trc.println("|==>Object is of type Activity Instance");
                // False only when both start and exit are automatic. With manualStartMode false
                // and manualExitMode true, for example, the activity goes on to the state check.
                if (!((ActivityInstance)wfObject).manualStartMode()
                        && !((ActivityInstance)wfObject).manualExitMode()){
                    trc.println("|==>Activity Instance is Automatic Start");
                    trc.println("|==>Activity Instance is Automatic.. returning false");
                    return false;
                }
                trc.println("|==>Activity Instance is Manual Start");
                // Reached for any activity with at least one manual mode; only CHECKED_OUT gives
                // true.
                if ( ((ActivityInstance)wfObject).state() == ExecutionState.CHECKED_OUT){
                    trc.println("|==>Activity Instance is Checked Out.. returning true");
                    return true;
                }else{
                    trc.println("|==>Warning !! Activity Instance is not Checked Out.. returning false");
                    return false;
                }
            }else{
                // Covers a null lookup result as well as non-activity workflow objects.
                trc.println("|==>Warning !! Object is not an Activity Instance.. returning false");
                return false;
            }

        } catch (Exception ex)
        {
            // Exceptions from the trace calls, the string cleanup or the lookup are logged here,
            // and the method then returns false at the end.
            trc.printError(ex);
        } finally
        {
            // Ends the trace on every path, including the returns inside the try.
            trc.endMethod();
        }
        return false;
    }
}
