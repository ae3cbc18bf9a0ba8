/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: an error shown in a widget's error box: a key of an NLS
 * catalog. */
package com.dassault_systemes.PPRNBbase.exception;

import com.dassault_systemes.catjsystem.CATSession;

public class CATPPRWidgetError extends Exception {
	public CATPPRWidgetError(String catalog, String key) {
		super(new CATSession.MessageCatalog().get(catalog, key));
	}
}
