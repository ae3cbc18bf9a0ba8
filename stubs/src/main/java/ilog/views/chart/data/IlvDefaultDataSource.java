/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a data source holding its data sets in
   memory. */
package ilog.views.chart.data;

public class IlvDefaultDataSource implements IlvDataSource {
	private final IlvDataSet[] dataSets;

	public IlvDefaultDataSource(IlvDataSet[] dataSets) {
		this.dataSets = dataSets.clone();
	}

	/** See {@link IlvDefaultDataSet#create}. */
	public IlvDefaultDataSource(double[][] data, int xSeriesIndex, String[] names, String[] dataLabels) {
		this(IlvDefaultDataSet.create(data, xSeriesIndex, names, dataLabels));
	}

	public IlvDataSet getDataSet(int index) {
		return dataSets[index];
	}

	public IlvDataSet[] getDataSets() {
		return dataSets.clone();
	}
}
