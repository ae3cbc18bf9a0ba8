/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a hint giving the style of a point. */
package ilog.views.chart.graphic;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvStyle;

public interface IlvDataRenderingHint {

	IlvStyle getStyle(IlvDisplayPoint displayPoint, IlvStyle defaultStyle);
}
