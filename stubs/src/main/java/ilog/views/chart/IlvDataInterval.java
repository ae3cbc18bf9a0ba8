/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: an interval of data values
   (empty when min is greater than max). */
package ilog.views.chart;

public class IlvDataInterval {
	private final double min;
	private final double max;

	public IlvDataInterval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}
}
