/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a series of data values. */
package ilog.views.chart.data;

import ilog.views.chart.IlvDataInterval;

public interface IlvDataSet {

	String getName();

	double getYData(int index);

	/** @param range ignored here; a new interval is returned */
	IlvDataInterval getYRange(IlvDataInterval range);
}
