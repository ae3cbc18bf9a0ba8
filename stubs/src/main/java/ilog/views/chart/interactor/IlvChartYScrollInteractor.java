/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the interactor scrolling along y. */
package ilog.views.chart.interactor;

public class IlvChartYScrollInteractor extends IlvChartInteractor {
}
