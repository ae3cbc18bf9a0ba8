/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the interactor highlighting points,
   holding its listeners and picking mode. */
package ilog.views.chart.interactor;

import ilog.views.chart.event.ChartInteractionListener;
import java.util.ArrayList;
import java.util.List;

public class IlvChartHighlightInteractor extends IlvChartInteractor {
	private final List<ChartInteractionListener> listeners = new ArrayList<>();
	private int pickingMode;

	public void addChartInteractionListener(ChartInteractionListener listener) {
		listeners.add(listener);
	}

	public void setPickingMode(int pickingMode) {
		this.pickingMode = pickingMode;
	}
}
