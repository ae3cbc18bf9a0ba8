/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: CATPPRAccessError. */
package com.dassault_systemes.PPRNBbase.exception;

public class CATPPRAccessError extends Exception {
}
