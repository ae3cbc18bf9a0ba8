/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the context of a command rule. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRRuleContext {
}
