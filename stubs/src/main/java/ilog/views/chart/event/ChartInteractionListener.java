/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a listener to chart interactors. */
package ilog.views.chart.event;

import java.util.EventListener;

public interface ChartInteractionListener extends EventListener {
}
