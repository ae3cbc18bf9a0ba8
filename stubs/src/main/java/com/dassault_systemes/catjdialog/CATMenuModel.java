/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the commands of a toolbar (implemented by the project). */
package com.dassault_systemes.catjdialog;

public interface CATMenuModel {
}
