/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a hatch pattern paint; as charts draw
   nothing here, it paints its background colour. */
package ilog.views.util.java2d;

import java.awt.Color;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.ColorModel;

public class IlvPattern implements Paint {
	private final int type;
	private final Color foreground;
	private final Color background;

	public IlvPattern(int type, Color foreground, Color background) {
		this.type = type;
		this.foreground = foreground;
		this.background = background;
	}

	public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
			AffineTransform xform, RenderingHints hints) {
		return background.createContext(cm, deviceBounds, userBounds, xform, hints);
	}

	public int getTransparency() {
		return background.getTransparency();
	}
}
