/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: PPRCriteriaModelCaseSensitiveIF. */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRCriteriaModelCaseSensitiveIF {
}
