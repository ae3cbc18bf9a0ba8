/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATSettingException. */
package com.dassault_systemes.catjsystem.catjsysetting;

public class CATSettingException extends Exception {
}
