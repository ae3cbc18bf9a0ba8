/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a mapper of data objects to web types (implemented by the project). */
package com.dassault_systemes.enovwebsrvr.ews0infra.interfaces;

public interface ENOVIWebTypeMapper {
}
