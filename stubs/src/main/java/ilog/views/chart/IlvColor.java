/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: colour helpers. */
package ilog.views.chart;

import java.awt.Color;

public final class IlvColor {

	private IlvColor() {
	}

	public static Color darker(Color color) {
		return color.darker();
	}
}
