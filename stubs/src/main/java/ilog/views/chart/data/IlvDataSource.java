/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a list of data sets. */
package ilog.views.chart.data;

public interface IlvDataSource {

	IlvDataSet getDataSet(int index);

	IlvDataSet[] getDataSets();
}
