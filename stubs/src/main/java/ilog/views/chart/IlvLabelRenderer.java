/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the look of data labels, held and
   not drawn. */
package ilog.views.chart;

import java.awt.Color;
import javax.swing.border.Border;

public class IlvLabelRenderer {
	private final Color background;
	private final Color foreground;
	private boolean opaque = true;
	private Border border;

	public IlvLabelRenderer(Color background, Color foreground) {
		this.background = background;
		this.foreground = foreground;
	}

	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
	}

	public void setBorder(Border border) {
		this.border = border;
	}
}
