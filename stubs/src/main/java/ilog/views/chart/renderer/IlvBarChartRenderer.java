/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a bar renderer holding its mode. */
package ilog.views.chart.renderer;

import ilog.views.chart.IlvChartRenderer;

public class IlvBarChartRenderer extends IlvChartRenderer {
	private final int mode;

	/** A bar renderer in the default mode (0). */
	public IlvBarChartRenderer() {
		this(0);
	}

	public IlvBarChartRenderer(int mode) {
		this.mode = mode;
	}
}
