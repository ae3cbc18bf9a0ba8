/* Stand-in for ILOG JViews Charts (ilog.views.*), written for EPM: a renderer that holds its data source,
   its name, one child renderer per data set, and the rendering hints and annotations set per data set or per
   point (index -1 standing for the whole data set); it draws nothing. */
package ilog.views.chart;

import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IlvChartRenderer {
	private IlvDataSource dataSource;
	private String name;
	private final List<IlvChartRenderer> children = new ArrayList<>();
	private final Map<Map.Entry<IlvDataSet, Integer>, IlvDataRenderingHint> hints = new HashMap<>();
	private final Map<Map.Entry<IlvDataSet, Integer>, IlvDataLabelAnnotation> annotations = new HashMap<>();

	public void setDataSource(IlvDataSource dataSource) {
		this.dataSource = dataSource;
		children.clear();
		for (IlvDataSet dataSet : dataSource.getDataSets()) {
			IlvChartRenderer child = new IlvChartRenderer();
			child.setName(dataSet.getName());
			children.add(child);
		}
	}

	public IlvChartRenderer getChild(int index) {
		return children.get(index);
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRenderingHint(IlvDataSet dataSet, IlvDataRenderingHint hint) {
		setRenderingHint(dataSet, -1, hint);
	}

	public void setRenderingHint(IlvDataSet dataSet, int index, IlvDataRenderingHint hint) {
		put(hints, dataSet, index, hint);
	}

	public void setAnnotation(IlvDataSet dataSet, IlvDataLabelAnnotation annotation) {
		setAnnotation(dataSet, -1, annotation);
	}

	public void setAnnotation(IlvDataSet dataSet, int index, IlvDataLabelAnnotation annotation) {
		put(annotations, dataSet, index, annotation);
	}

	private static <V> void put(Map<Map.Entry<IlvDataSet, Integer>, V> map, IlvDataSet dataSet, int index, V value) {
		Map.Entry<IlvDataSet, Integer> key = new SimpleImmutableEntry<>(dataSet, index);
		if (value == null)
			map.remove(key);
		else
			map.put(key, value);
	}
}
