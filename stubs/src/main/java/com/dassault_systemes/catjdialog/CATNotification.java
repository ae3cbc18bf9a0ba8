/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATNotification. */
package com.dassault_systemes.catjdialog;

public class CATNotification {
}
