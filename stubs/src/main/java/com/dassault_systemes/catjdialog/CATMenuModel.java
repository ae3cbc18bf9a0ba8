/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATMenuModel. */
package com.dassault_systemes.catjdialog;

public interface CATMenuModel {
}
