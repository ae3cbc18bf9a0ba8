/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a failure of the web server. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

public class ENOVWebException extends Exception {
}
