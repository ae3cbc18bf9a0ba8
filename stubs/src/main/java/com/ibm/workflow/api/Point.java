/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a point of a connector or a size holder of the monitor. */
package com.ibm.workflow.api;

public class Point {
	public int xPosition;
	public int yPosition;

	public Point(int xPosition, int yPosition) {
		this.xPosition = xPosition;
		this.yPosition = yPosition;
	}
}
