/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: a failure to reach an adapter's data. */
package com.dassault_systemes.PPRNBbase.exception;

public class CATPPRAccessError extends Exception {
}
