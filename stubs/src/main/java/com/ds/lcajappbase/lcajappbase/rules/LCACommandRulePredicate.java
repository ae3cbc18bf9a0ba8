/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the command rules: the host shows a command
 * on an object only where the rules of the command evaluate to true. */
package com.ds.lcajappbase.lcajappbase.rules;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRObjectContext;
import com.dassault_systemes.pprnblcabase.pprcommand.PPRRuleContext;

public abstract class LCACommandRulePredicate {
	public abstract boolean evaluate(ENOVIDataObject object, PPRRuleContext rule, PPRObjectContext context);
}
