/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the Navigator servlets. */
package com.dassault_systemes.catjsystem;

public class CATServlet {
}
