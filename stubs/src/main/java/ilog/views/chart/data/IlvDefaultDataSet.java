/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a named series of y values held in
   memory, with its data labels; x is the index of a value. */
package ilog.views.chart.data;

import ilog.views.chart.IlvDataInterval;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.DoubleSummaryStatistics;
import java.util.List;

public class IlvDefaultDataSet implements IlvDataSet {
	private final String name;
	private final double[] yValues;
	private final String[] dataLabels;

	public IlvDefaultDataSet(String name, double[] yValues, String[] dataLabels) {
		this.name = name;
		this.yValues = yValues.clone();
		this.dataLabels = dataLabels;
	}

	/**
	 * Makes one data set of each row of data.
	 * @param xSeriesIndex the row holding the x values, left out; -1 when x is the index
	 * @param names the names of the data sets in order, or null
	 * @param dataLabels the labels of the points, or null
	 */
	public static IlvDefaultDataSet[] create(double[][] data, int xSeriesIndex, String[] names, String[] dataLabels) {
		List<IlvDefaultDataSet> dataSets = new ArrayList<>();
		for (int row = 0; row < data.length; row++) {
			if (row != xSeriesIndex)
				dataSets.add(new IlvDefaultDataSet(names == null ? null : names[dataSets.size()], data[row], dataLabels));
		}
		return dataSets.toArray(new IlvDefaultDataSet[0]);
	}

	public String getName() {
		return name;
	}

	public double getYData(int index) {
		return yValues[index];
	}

	public IlvDataInterval getYRange(IlvDataInterval range) {
		DoubleSummaryStatistics statistics = Arrays.stream(yValues).summaryStatistics();
		return new IlvDataInterval(statistics.getMin(), statistics.getMax());
	}
}
