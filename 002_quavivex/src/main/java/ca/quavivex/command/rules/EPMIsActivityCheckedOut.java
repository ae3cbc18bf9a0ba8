/*
 * Command rule predicate that is true only when the workflow activity linked to a data object is
 * in the CHECKED_OUT execution state. The link comes from the object's OriginObjectUUID ad hoc
 * attribute and is resolved through GalWFUtil. Every failure path yields false.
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

public class EPMIsActivityCheckedOut extends LCACommandRulePredicate {
    private static final String TRACE_NAME = "command.rules.EPMIsActivityCheckedOut";

    /*
     * @see
     * com.dassault_systemes.pprnblcabase.pprcommand.IPPRRulePredicate#evaluate(com.dassault_systemes
     * .enovwebsrvr.ews0infra.interfaces.ENOVIDataObject,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext) in order to check whether an
     * Activity is running or not at this point of time we are just checking whether an Activity is
     * working in the background or not, by checking it's state to be CHECKED_OUT.
     */
    public boolean evaluate(ENOVIDataObject theObject, PPRRuleContext theRuleContext,
                            PPRObjectContext theObjectContext)
    {

        /* Trace Mgr instance. */
        WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, "EPMIsActivityCheckedOut::evaluate");

        try
        {
            trc.println("theObject.getObjectName() "+theObject.getObjectName());
            trc.println("theObject.getObjectType() "+theObject.getObjectType());
            trc.println("theObject.getObjectUUID() "+theObject.getObjectUUID());
            // The lookup key is the ad hoc attribute, not the object's own UUID, so objects
            // without that attribute never reach the workflow lookup.
            String activityUID = theObject.getAdHocAttrString("OriginObjectUUID");
            trc.println("activityUID "+activityUID);
            // A missing or empty attribute returns false right away; the finally block still ends
            // the trace.
            if (activityUID == null || "".equals(activityUID)){
                return false;
            }
            Object wfObject = GalWFUtil.getWorkflowObject(activityUID);

            // A null result or any non-activity object, such as a work item, fails this test and
            // gives false.
            if (!(wfObject instanceof ActivityInstance)){
                return false;
            }

            // Any state other than CHECKED_OUT gives false.
            if ( ((ActivityInstance)wfObject).state() != ExecutionState.CHECKED_OUT){
                return false;
            }else{
                return true;
            }
        } catch (Exception ex)
        {
            // Any exception is logged, for example a NullPointerException from a null theObject or
            // a failed lookup, and control falls through to the final false.
            trc.printError(ex);
        } finally
        {
            // Runs on every path, including the early returns inside the try, so each startMethod
            // is paired with endMethod.
            trc.endMethod();
        }
        return false;

    }
}
