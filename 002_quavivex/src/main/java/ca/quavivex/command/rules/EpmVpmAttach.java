/*
 * Command rule predicate that accepts data objects whose type is GWFProcessInstance or GWFPreReqIO
 * and rejects everything else. It also rejects null objects and objects whose type lookup throws.
 */
package ca.quavivex.command.rules;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

public class EpmVpmAttach extends LCACommandRulePredicate {
    /** Trace identifier */
    private static final String TRACE_NAME = "ca.quavivex.command.rules.EpmVpmAttach";

    /*
     * @see
     * com.dassault_systemes.pprnblcabase.pprcommand.IPPRRulePredicate#evaluate(com.dassault_systemes
     * .enovwebsrvr.ews0infra.interfaces.ENOVIDataObject,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext,
     * com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext)
     */
    public boolean evaluate(ENOVIDataObject theObject, PPRRuleContext theRuleContext,
                            PPRObjectContext theObjectContext)
    {

        WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME,"EpmVpmAttach::evaluate");
        try
        {
            // A null object is rejected before getObjectType is called.
            if (theObject == null){
                return false;
            }
            String objType = theObject.getObjectType();
            trc.println("objType = " + objType);
            // The match is exact and case-sensitive, so "gwfprocessinstance" does not qualify.
            if ("GWFProcessInstance".equals(objType)){
                return true;
            }
            else if ("GWFPreReqIO".equals(objType)){
                return true;
            }
        } catch (Exception ex)
        {
            // An exception is logged, and control then falls to the final false.
            trc.printError(ex);
        } finally
        {
            trc.endMethod();
        }

        // Reached for types not in the list and after any caught exception.
        return false;
    }

}
