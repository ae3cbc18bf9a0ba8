/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: where the monitor draws an activity and its name. */
package com.ibm.workflow.api;

public class SymbolLayout {
	public int xPosition;
	public int yPosition;
	public int xPositionOfName;
	public int yPositionOfName;
}
