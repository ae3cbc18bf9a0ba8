/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: LCACommandRulePredicate. */
package com.ds.lcajappbase.lcajappbase.rules;

public class LCACommandRulePredicate {
	public LCACommandRulePredicate() {
	}
}
