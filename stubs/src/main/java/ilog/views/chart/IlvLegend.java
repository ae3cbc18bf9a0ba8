/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a chart legend component that holds
   its title and draws nothing. */
package ilog.views.chart;

import javax.swing.JComponent;

public class IlvLegend extends JComponent {
	private String title;

	public void setTitle(String title) {
		this.title = title;
	}
}
