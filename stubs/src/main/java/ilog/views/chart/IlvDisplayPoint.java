/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: one point of a data set as shown by a
   renderer. */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;

public class IlvDisplayPoint {
	private final IlvChartRenderer renderer;
	private final IlvDataSet dataSet;
	private final int index;

	public IlvDisplayPoint(IlvChartRenderer renderer, IlvDataSet dataSet, int index) {
		this.renderer = renderer;
		this.dataSet = dataSet;
		this.index = index;
	}

	public IlvChartRenderer getRenderer() {
		return renderer;
	}

	public IlvDataSet getDataSet() {
		return dataSet;
	}

	public int getIndex() {
		return index;
	}

	public double getYData() {
		return dataSet.getYData(index);
	}
}
