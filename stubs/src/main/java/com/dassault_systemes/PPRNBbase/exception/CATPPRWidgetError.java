/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATPPRWidgetError. */
package com.dassault_systemes.PPRNBbase.exception;

public class CATPPRWidgetError extends Exception {
	public CATPPRWidgetError(String a0, String a1) {
	}
}
