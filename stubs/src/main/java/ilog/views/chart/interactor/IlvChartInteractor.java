/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the base of chart interactors, holding
   the chart it was added to. As charts draw nothing here, interactors get no mouse events. */
package ilog.views.chart.interactor;

import ilog.views.chart.IlvChart;

public abstract class IlvChartInteractor {
	private IlvChart chart;

	public IlvChart getChart() {
		return chart;
	}

	public void setChart(IlvChart chart) {
		this.chart = chart;
	}
}
