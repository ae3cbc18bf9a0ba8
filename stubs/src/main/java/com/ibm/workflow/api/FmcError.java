/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: the error reason of an item in error (a MessageFormat
 * pattern and its arguments). This engine puts no item in error, so callers only see an empty reason. */
package com.ibm.workflow.api;

public class FmcError {
	public int rc;
	public String messageText = "";
	public String[] parameters = new String[0];
}
