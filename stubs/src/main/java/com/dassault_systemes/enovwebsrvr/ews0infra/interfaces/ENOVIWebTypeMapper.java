/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: ENOVIWebTypeMapper. */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIWebTypeMapper {
}
