/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: AttributesView. */
package com.dassault_systemes.pprnblcabase.view;

public class AttributesView {
}
