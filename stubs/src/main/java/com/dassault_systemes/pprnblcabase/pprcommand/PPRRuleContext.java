/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRRuleContext. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRRuleContext {
}
