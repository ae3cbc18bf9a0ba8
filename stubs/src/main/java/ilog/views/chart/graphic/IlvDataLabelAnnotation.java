/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a label annotation of data points,
   holding its label renderer (none for the default look). */
package ilog.views.chart.graphic;

import ilog.views.chart.IlvLabelRenderer;

public class IlvDataLabelAnnotation {
	private final IlvLabelRenderer labelRenderer;

	public IlvDataLabelAnnotation() {
		this(null);
	}

	public IlvDataLabelAnnotation(IlvLabelRenderer labelRenderer) {
		this.labelRenderer = labelRenderer;
	}
}
