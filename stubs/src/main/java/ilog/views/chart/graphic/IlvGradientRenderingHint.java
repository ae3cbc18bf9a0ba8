/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a hint filling a point with the colour
   of the highest stop its y value reaches (no blending between stops). */
package ilog.views.chart.graphic;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;
import java.awt.Color;

public class IlvGradientRenderingHint implements IlvDataRenderingHint {
	private final double[] stops;
	private final Color[] colors;

	public IlvGradientRenderingHint(double[] stops, Color[] colors) {
		this.stops = stops.clone();
		this.colors = colors.clone();
	}

	public IlvStyle getStyle(IlvDisplayPoint displayPoint, IlvStyle defaultStyle) {
		Color color = colors[0];
		for (int i = 1; i < stops.length; i++) {
			if (displayPoint.getYData() >= stops[i])
				color = colors[i];
		}
		return defaultStyle.setFillPaint(color);
	}
}
