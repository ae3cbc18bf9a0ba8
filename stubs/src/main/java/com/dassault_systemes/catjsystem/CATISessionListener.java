/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a listener told when its session closes
 * (implemented by the project). */
package com.dassault_systemes.catjsystem;

public interface CATISessionListener {
	void close(CATSession session);
}
