/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a listener to a session (implemented by the
 * project); sessions here are not closed, so it is told nothing. */
package com.dassault_systemes.catjsystem;

public interface CATISessionListener {
}
