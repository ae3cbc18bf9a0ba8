/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a hint on the drawing of points (charts
   draw nothing here). */
package ilog.views.chart.graphic;

public interface IlvDataRenderingHint {
}
