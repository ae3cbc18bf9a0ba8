/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a query model that may be case-sensitive (implemented by the project). */
package com.dassault_systemes.PPRNBbase.interfaces;

public interface PPRCriteriaModelCaseSensitiveIF {
}
