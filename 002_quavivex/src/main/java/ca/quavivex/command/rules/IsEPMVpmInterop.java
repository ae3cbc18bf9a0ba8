package ca.quavivex.command.rules;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.PropertyManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

/**
 * Command rules predicate class to determine whether EPM-VPM Interoperability should be activated
 * based on property settings
 */
public class IsEPMVpmInterop extends LCACommandRulePredicate{
	
	/** Trace identifier */
    private static final String TRACE_NAME = "command.rules.IsEPMVpmInterop"; 
    
    /**
	 * Evaluates whether EPM-VPM Interoperability is activated.
	 * @param theObject <code>ENOVIDataObject</code> instance on which the rule is evaluated
	 * @param theRuleContext The context for property rules.
	 * @param theObjectContext Properties context.
	 */
	public boolean evaluate(ENOVIDataObject theObject, PPRRuleContext theRuleContext,
			PPRObjectContext theObjectContext) {
		 WSTrace trc = WSTraceMgr.startMethod(TRACE_NAME, "IsEPMVpmInterop::evaluate"); 
		 try 
		 { 	
			 // The match against "True" is case-sensitive, so "true" leaves the rule false. If the
			 // lookup yields null, equals throws and the catch turns that into false.
			 String isInterOpActivate = PropertyManager.getStringValue("EPMVPMInteropAct", "EPMVPMInteropActivate", null);
			 
			 //If the property is set to activate it
			 if(isInterOpActivate.equals("True")){
				 return true;
			 }			 
		 }catch(Exception e){
			 trc.printError(e);
		 }finally{
			 trc.endMethod();
		 }
		return false;
	}
}
