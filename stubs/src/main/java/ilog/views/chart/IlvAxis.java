/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the data range of a chart axis. */
package ilog.views.chart;

public class IlvAxis {
	private double dataMin = Double.NaN;
	private double dataMax = Double.NaN;

	public void setDataMin(double dataMin) {
		this.dataMin = dataMin;
	}

	public void setDataMax(double dataMax) {
		this.dataMax = dataMax;
	}
}
