/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a point highlighted or no longer
   highlighted by a highlight interactor. */
package ilog.views.chart.event;

import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.interactor.IlvChartInteractor;

public class ChartHighlightInteractionEvent extends ChartInteractionEvent {
	private final IlvDisplayPoint displayPoint;
	private final boolean highlighted;

	public ChartHighlightInteractionEvent(IlvChartInteractor interactor, IlvDisplayPoint displayPoint, boolean highlighted) {
		super(interactor);
		this.displayPoint = displayPoint;
		this.highlighted = highlighted;
	}

	public IlvDisplayPoint getDisplayPoint() {
		return displayPoint;
	}

	public boolean isHighlighted() {
		return highlighted;
	}
}
