/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVPortalUIDDataObject. */
package com.dassault_systemes.pprnblcabase.utils.pprobject;

public class ENOVPortalUIDDataObject {
}
