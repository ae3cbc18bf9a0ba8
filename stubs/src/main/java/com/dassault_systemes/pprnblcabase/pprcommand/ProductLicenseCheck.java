/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the licence check of a product. No licence can be had
 * here, so it always refuses: no key and no setting passes it. The host evaluates it as any command rule. */
package com.dassault_systemes.pprnblcabase.pprcommand;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.ds.lcajappbase.lcajappbase.rules.LCACommandRulePredicate;

public class ProductLicenseCheck extends LCACommandRulePredicate {
	public boolean evaluate(ENOVIDataObject object, PPRRuleContext rule, PPRObjectContext context) {
		return false;
	}
}
