/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a new unique identifier (toString). */
package com.dassault_systemes.catjsystem;

import java.util.UUID;

public class CATUUID {
	private final String uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase();

	public String toString() {
		return uuid;
	}
}
