/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the time units of a time scale. */
package ilog.views.chart;

public enum IlvTimeUnit {
	SECOND, MINUTE, HOUR, DAY, MONTH, YEAR
}
