/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRObjectContext. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class PPRObjectContext {
}
