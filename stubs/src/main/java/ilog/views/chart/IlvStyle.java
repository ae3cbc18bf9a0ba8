/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: an unchangeable drawing style
   (stroke, stroke paint, fill paint); the set methods return a new style. */
package ilog.views.chart;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Stroke;

public class IlvStyle {
	private final Stroke stroke;
	private final Paint strokePaint;
	private final Paint fillPaint;

	public IlvStyle(Stroke stroke, Paint strokePaint, Paint fillPaint) {
		this.stroke = stroke;
		this.strokePaint = strokePaint;
		this.fillPaint = fillPaint;
	}

	public boolean isFillOn() {
		return fillPaint != null;
	}

	public Color getFillColor() {
		return fillPaint instanceof Color ? (Color) fillPaint : null;
	}

	public Color getStrokeColor() {
		return strokePaint instanceof Color ? (Color) strokePaint : null;
	}

	public IlvStyle setFillPaint(Paint paint) {
		return new IlvStyle(stroke, strokePaint, paint);
	}

	public IlvStyle setStroke(Stroke stroke, Paint paint) {
		return new IlvStyle(stroke, paint, fillPaint);
	}
}
