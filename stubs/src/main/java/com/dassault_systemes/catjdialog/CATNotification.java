/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: an event sent to a controller callback. */
package com.dassault_systemes.catjdialog;

public class CATNotification {
}
