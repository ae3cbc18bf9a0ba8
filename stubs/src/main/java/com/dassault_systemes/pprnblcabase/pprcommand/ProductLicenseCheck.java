/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ProductLicenseCheck. */
package com.dassault_systemes.pprnblcabase.pprcommand;

public class ProductLicenseCheck {
	public ProductLicenseCheck() {
	}
}
