/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a hint holding the stops and colours of a
   gradient fill (charts draw nothing here). */
package ilog.views.chart.graphic;

import java.awt.Color;

public class IlvGradientRenderingHint implements IlvDataRenderingHint {
	private final double[] stops;
	private final Color[] colors;

	public IlvGradientRenderingHint(double[] stops, Color[] colors) {
		this.stops = stops.clone();
		this.colors = colors.clone();
	}
}
