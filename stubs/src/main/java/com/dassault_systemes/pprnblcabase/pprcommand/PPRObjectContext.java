/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the context of the object a command rule is asked about. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRObjectContext {
}
