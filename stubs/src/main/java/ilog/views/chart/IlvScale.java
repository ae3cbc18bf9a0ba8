/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: the settings of a chart scale,
   held and not drawn. */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;

public class IlvScale {
	private IlvDataSet categoryDataSet;
	private boolean stepsBetweenCategories;
	private String title;
	private double titleRotation;
	private int labelOffset;
	private IlvTimeUnit timeUnit;
	private Double stepUnit;
	private Double subStepUnit;

	public void setCategory(IlvDataSet dataSet, boolean stepsBetweenCategories) {
		this.categoryDataSet = dataSet;
		this.stepsBetweenCategories = stepsBetweenCategories;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleRotation(double titleRotation) {
		this.titleRotation = titleRotation;
	}

	public void setLabelOffset(int labelOffset) {
		this.labelOffset = labelOffset;
	}

	public void setTimeUnit(IlvTimeUnit timeUnit) {
		this.timeUnit = timeUnit;
	}

	public void setStepUnit(Double stepUnit, Double subStepUnit) {
		this.stepUnit = stepUnit;
		this.subStepUnit = subStepUnit;
	}
}
