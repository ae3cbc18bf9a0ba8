/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a chart component that holds its type,
   renderers, legend, interactors, scales, axis and header and footer texts, and draws nothing. */
package ilog.views.chart;

import ilog.views.chart.interactor.IlvChartInteractor;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class IlvChart extends JComponent {
	private final int type;
	private final List<IlvChartRenderer> renderers = new ArrayList<>();
	private final List<IlvChartInteractor> interactors = new ArrayList<>();
	private final JLabel header = new JLabel();
	private final JLabel footer = new JLabel();
	private final IlvScale xScale = new IlvScale();
	private final IlvScale[] yScales = { new IlvScale() };
	private final IlvAxis[] yAxes = { new IlvAxis() };
	private IlvLegend legend;
	private String legendPosition;
	private double angleRange = 360;
	private boolean antiAliasing;
	private boolean projectorReversed;

	/** A chart of type 1 (cartesian). */
	public IlvChart() {
		this(1);
	}

	/** @param type the projection type (EPM uses 1 for its bar charts and 3 for its pie chart) */
	public IlvChart(int type) {
		this.type = type;
	}

	public void setAngleRange(double angleRange) {
		this.angleRange = angleRange;
	}

	public void setAntiAliasing(boolean antiAliasing) {
		this.antiAliasing = antiAliasing;
	}

	public void setProjectorReversed(boolean projectorReversed) {
		this.projectorReversed = projectorReversed;
	}

	public void addRenderer(IlvChartRenderer renderer) {
		renderers.add(renderer);
	}

	public void addInteractor(IlvChartInteractor interactor) {
		interactor.setChart(this);
		interactors.add(interactor);
	}

	public void addLegend(IlvLegend legend, String position) {
		this.legend = legend;
		this.legendPosition = position;
	}

	public void setHeaderText(String text) {
		header.setText(text);
	}

	public JComponent getHeader() {
		return header;
	}

	public void setFooterText(String text) {
		footer.setText(text);
	}

	public JComponent getFooter() {
		return footer;
	}

	public IlvScale getXScale() {
		return xScale;
	}

	public IlvScale getYScale(int axisIndex) {
		return yScales[axisIndex];
	}

	public IlvAxis getYAxis(int axisIndex) {
		return yAxes[axisIndex];
	}
}
