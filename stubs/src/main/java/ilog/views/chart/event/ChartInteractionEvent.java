/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: an event sent by a chart interactor. */
package ilog.views.chart.event;

import ilog.views.chart.interactor.IlvChartInteractor;
import java.util.EventObject;

public class ChartInteractionEvent extends EventObject {

	public ChartInteractionEvent(IlvChartInteractor interactor) {
		super(interactor);
	}

	public IlvChartInteractor getInteractor() {
		return (IlvChartInteractor) getSource();
	}
}
