/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a pie renderer holding its hole size
   and labelling mode. */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChartRenderer;

public class IlvPieChartRenderer extends IlvChartRenderer {
	private int holeSize;
	private int dataLabelling;

	public void setHoleSize(int holeSize) {
		this.holeSize = holeSize;
	}

	public void setDataLabelling(int dataLabelling) {
		this.dataLabelling = dataLabelling;
	}
}
