/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATISessionListener. */
package com.dassault_systemes.catjsystem;

public interface CATISessionListener {
}
