package ca.quavivex.reporting.charts;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvDisplayPoint;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.IlvStyle;
import ilog.views.chart.IlvTimeUnit;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSet;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.event.ChartHighlightInteractionEvent;
import ilog.views.chart.event.ChartInteractionEvent;
import ilog.views.chart.event.ChartInteractionListener;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.graphic.IlvDataRenderingHint;
import ilog.views.chart.graphic.IlvGradientRenderingHint;
import ilog.views.chart.interactor.IlvChartHighlightInteractor;
import ilog.views.chart.interactor.IlvChartYScrollInteractor;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.util.java2d.IlvPattern;

import java.awt.BasicStroke;
import java.awt.Color;
import java.math.BigDecimal;

/**
 * This Java applet creates a bar chart that displays statistic data in histogram mode.
 *
 */

public class GalActivityChart extends javax.swing.JApplet
{
  public static final String HISTOGRAM_SIZE = "histogram.size";
  public static final String UOM = "UOM";
  public static final String PROCESS_NAME = "process.name";
  public static final String LABEL_KEY_TEMPLATE = "label.{0}";
  public static final String VALUE_KEY_TEMPLATE = "value.{0}";
  public static final String YLabel = "YLabel";
  
  public GalActivityChart()
  {
    ilog.views.util.IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");    
  }

  protected int getHistogramSize()
  {
    return Integer.parseInt(getParameter(HISTOGRAM_SIZE));
  }

  protected String getUOM()
  {
    return getParameter(UOM);
  }

  protected String getYLabel()
  {
    return getParameter(YLabel);
  }
  
  protected String getProcessName()
  {
    return getParameter(PROCESS_NAME);
  }

  protected String getLabel(int anIndex)
  {
    return getParameter(makeLabelKey(anIndex));
  }

  protected long getValue(int anIndex)
  {
    return Long.parseLong(getParameter(makeValueKey(anIndex)));
  }

  /**
   * Label i comes from parameter "label.i", for i from 0 to histogram size minus one; a missing
   * label is stored as null.
   */
  protected String[] getAllLabels()
  {
    int histoSize = getHistogramSize();

    String[] labels = new String[histoSize];
    for (int i=0; i<histoSize; i++)
    {
      labels[i] = getLabel(i);
    }
    return labels;
  }

  /**
   * Each row holds a single value in seconds, read from "value.i", then converted to the UOM and
   * rounded.
   */
  protected double[][] getAllValues()
  {
    int histoSize = getHistogramSize();

    long[][] values = new long[histoSize][1];
    for (int i=0; i < histoSize; i++)
    {
      long value = getValue(i);
      values[i][0] = value;
    }

    return convert2UOM(values ,getUOM());
  }

  /**
   * Converts the time amounts expressed in seconds, into the
   * specified unit of measure.
   *
   * @param aValueInSecs the values to convert in seconds
   * @param anUOM the target unit of measure
   * @return the values expressed in the specified UOM.
   */
  protected double[][] convert2UOM(long[][] aValueInSecs, String anUOM)
  {
    double[][] aConvValue = new double[aValueInSecs.length][1];
    for (int i=0; i < aValueInSecs.length; i++)
    {
      double convValue = convert(aValueInSecs[i][0] , anUOM);
      double formatted = format(convValue,anUOM);
      aConvValue[i][0] = formatted;
    }
    return aConvValue;
  }

  /**
   * Performs a format on the given value depending
   * on the unit of measure.
   *
   * @param aValue the value to apply the format
   * @param anUOM the concerned unit of measure
   * @return the input value according to the specified format.
   */
  protected double format(double aValue , String anUOM)
  {
    double result = 0;

    // Only the first non-blank character of the UOM is used, and a blank UOM throws
    // StringIndexOutOfBoundsException. 'N' has no case here, so minutes round to whole numbers: 90
    // s gives 1.5 and then 2.0, while 5400 s with 'H' stays 1.5.
    switch (anUOM.trim().charAt(0))
    {
      case 'M':
        BigDecimal bd = new BigDecimal(aValue);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        result = bd.doubleValue();
        break;

      case 'Y':
        bd = new BigDecimal(aValue);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        result = bd.doubleValue();
        break;

      case 'D':
        bd = new BigDecimal(aValue);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        result = bd.doubleValue();
        break;

      case 'H':
        bd = new BigDecimal(aValue);
        bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        result = bd.doubleValue();
        break;

      default:
        bd = new BigDecimal(aValue);
        bd = bd.setScale(0, BigDecimal.ROUND_HALF_EVEN);
        result = bd.doubleValue();
        break;
    }
    return result;
  }

  /**
   * Converts the time amount expressed in seconds, into the 
   * specified unit of measure.
   *
   * @param aValueInSecs the value to convert in seconds
   * @param anUOM the target unit of measure
   * @return the value expressed in the specified UOM.
   */
  protected double convert(long aValueInSecs, String anUOM)
  {
    int unit = 1;

    switch (anUOM.trim().charAt(0))
    {
      case 'M':
        // A month counts as 30 days, 2,592,000 s, so 5,184,000 s is 2.0 months.
        unit = 60 * 24 * 60 * 30;
        break;

      case 'Y':
        // 365.25 days
        unit = 31557600;
        break;

      case 'D':
        unit = 60 * 24 * 60;
        break;

      case 'H':
        unit = 60 * 60;
        break;

      case 'N':
        unit = 60;
        break;

      default:
        unit = 1;
        break;
    }
    // Dividing by a double keeps fractions: 90 s with 'N' gives 1.5, not 1.
    return aValueInSecs / ((double) unit);
  }

  /**
   * Returns the localized unit name from an applet parameter; every branch overwrites "Secs", and
   * the result is null if that parameter is absent.
   */
  protected String getUnitOfTime(String anUOM)
  {
    String result = "Secs";
    switch (anUOM.trim().charAt(0))
    {

      case 'M':
        result = getParameter("Months");
        break;

      case 'Y':
        result = getParameter("Years");
        break;

      case 'D':
        result = getParameter("Days");
        break;

      case 'H':
        result = getParameter("Hours");
        break;

      case 'N':
        result = getParameter("Mins");
        break;

      default:
        result = getParameter("Secs");
        break;
    }
    return result;
  }

  protected IlvTimeUnit getTimeUnit(String anUOM)
  {
    IlvTimeUnit result = IlvTimeUnit.SECOND;
    switch (anUOM.trim().charAt(0))
    {

      case 'M':
        result = IlvTimeUnit.MONTH;
        break;

      case 'Y':
        result = IlvTimeUnit.YEAR;
        break;

      case 'D':
        result = IlvTimeUnit.DAY;
        break;

      case 'H':
        result = IlvTimeUnit.HOUR;
        break;

      case 'N':
        result = IlvTimeUnit.MINUTE;
        break;

      default:
        result = IlvTimeUnit.SECOND;
        break;
    }
    return result;
  }


 /**
   * Creates and returns a bar chart renderer that renders
   * bars of the given data set. The created renderer is configured to use
   * the given data source. The method sets a gradient rendering
   * hint.
   * @param source The data source that will be attached to this renderer.
   * @param dataSet The renderer will be used to render this data set.
   */
  protected IlvChartRenderer getRenderer(IlvDataSource source, IlvDataSet dataSet)
  {
    IlvChartRenderer renderer = new IlvBarChartRenderer();
    renderer.setDataSource(source);

    // The gradient runs from blue at the data set's smallest Y value to darker blue at its
    // largest.
    double[] stops = new double[]{
        dataSet.getYRange(null).getMin(),
        dataSet.getYRange(null).getMax()
    };
    Color[] color = new Color[]{Color.blue, ilog.views.chart.IlvColor.darker(Color.blue)};

    renderer.setRenderingHint(dataSet, new IlvGradientRenderingHint(stops, color));
    return renderer;
  }


  /**
   * Creates and configures the chart that renders the values of the
   * given data sets as bars. Bars are labelled with their values and
   * highlighted bars are rendered using a particular rendering hint.
   * @param source The data source that will be attached to the renderer.
   * @param datas The data sets to render.
   */
  protected IlvChart getChart(IlvDataSource source, IlvDataSet[] datas)
  {
    IlvChart chart = new IlvChart(1);
    chart.setProjectorReversed(true);
    chart.setFooterText(getParameter("Footer"));
    javax.swing.JComponent footer = chart.getFooter();
    footer.setBackground(java.awt.Color.white);
    footer.setOpaque(true);
    footer.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.black));

    String uom = getUnitOfTime(getUOM());
    chart.setHeaderText(getParameter("Process") + " " + getProcessName() + " " + getParameter("Details")+ " (" + uom + ")" );
    javax.swing.JComponent header = chart.getHeader();
    header.setOpaque(true);
    header.setBackground(java.awt.Color.white);
    header.setBorder(javax.swing.BorderFactory.createLineBorder(java.awt.Color.black));
    
    chart.setBorder(javax.swing.BorderFactory.createCompoundBorder(
    javax.swing.BorderFactory.createLineBorder(java.awt.Color.black),
    javax.swing.BorderFactory.createEmptyBorder(4, 4, 4, 4)));

    // With no data sets the chart has no scales, renderer, legend or interactors, and the footer
    // shows "Footer01" instead.
    boolean hasData = 0 < datas.length;
    
    if (hasData)
     {
    chart.getXScale().setCategory(datas[0], true);
	chart.getYScale(0).setTitle(uom);
    // The X scale holds the categories and takes the YLabel title, rotated 270 degrees, to match
    // the reversed projector.
    chart.getXScale().setTitle(getYLabel());
    chart.getXScale().setTitleRotation(270);
    // The Y axis runs from 0 to 1.4 times the largest value over all data sets, so a maximum of 10
    // ends the axis at 14, leaving room for the value labels.
    double maxMax = datas[0].getYRange(null).getMax();
    for (int i = 0; i < datas.length; i++)
    {
      if (maxMax < datas[i].getYRange(null).getMax())
      {
      maxMax = datas[i].getYRange(null).getMax();
      }

    }

    chart.getYAxis(0).setDataMin(0.0);
    chart.getYAxis(0).setDataMax(maxMax * 1.4);

    IlvChartRenderer renderer;
    chart.getXScale().setLabelOffset(6);
    chart.getXScale().setTimeUnit(getTimeUnit(getUOM()));

    // One renderer draws all data sets, but its gradient is sized from data set 0 only.
    renderer = getRenderer(source, source.getDataSet(0));

    // Add the renderer to the chart.
    chart.addRenderer(renderer);

    // A single label renderer is shared by the annotations of every data set.
    IlvLabelRenderer labelRenderer = new IlvLabelRenderer(null, java.awt.Color.black);
    labelRenderer.setOpaque(false);
    labelRenderer.setBorder(null);

    for (int i = 0; i < datas.length; i++)
    {
      renderer.setAnnotation(datas[i], new IlvDataLabelAnnotation(labelRenderer));
    }

    IlvLegend lg = new IlvLegend();
    lg.setLocation(220, 180);
    lg.setTitle(getParameter("Legend"));
    chart.addLegend(lg, "Absolute");

    chart.addInteractor(new IlvChartYScrollInteractor());

    IlvChartHighlightInteractor interactor = new IlvChartHighlightInteractor();
    // The listener reads the static "Point" and "Value" text that init sets after this chart is
    // built, so it is only meaningful once init has returned.
    interactor.addChartInteractionListener(new HighlightListener());
    interactor.setPickingMode(1);
    chart.addInteractor(interactor);
    }
    else
    {
      chart.setFooterText(getParameter("Footer01"));
    }
    return chart;
  }

  public void init()
  {
    super.init();

    String[] labels = getAllLabels(); 
    IlvDefaultDataSet[] dataSets = IlvDefaultDataSet.create(getAllValues(), -1, labels, null);
    IlvDefaultDataSource source = new IlvDefaultDataSource(dataSets);
    IlvChart chart = getChart(source, dataSets);

    java.awt.Container contentPane = getContentPane();
    contentPane.setBackground(java.awt.Color.white);
    contentPane.setLayout(new java.awt.BorderLayout());
    contentPane.add(chart, java.awt.BorderLayout.CENTER);
    // These fields are static, so the applet initialized last in the same class loader sets them
    // for every instance.
    _point = getParameter("Point");
    _value = getParameter("Value");
   
  }

  public void destroy()
  {
    removeAll();
  }

  /**
   * Creates a key for a localized label, given its index.
   *
   * @see #getAllLabels
   */
  public static String makeLabelKey(int anIndex)
  {
    return java.text.MessageFormat.format(LABEL_KEY_TEMPLATE, java.lang.Integer.toString(anIndex));
  }

  /**
   * Creates a key for a value, given its index.
   *
   * @see #getAllValues
   */
  public static String makeValueKey(int anIndex)
  {
    return java.text.MessageFormat.format(VALUE_KEY_TEMPLATE, java.lang.Integer.toString(anIndex));
  }

  /**
   *
   * Defines the style used to display
   * a highlighted data display point.
   *
   */
  private static class HighlightHint implements IlvDataRenderingHint
  {

    /**
     * Filled styles, such as bars, get a pattern in the stroke color (black if none) over the fill
     * color; any other style gets a 2-pixel green stroke.
     */
    public IlvStyle getStyle(IlvDisplayPoint aDisplayPoint, IlvStyle defaultStyle)
    {
       IlvStyle style = defaultStyle;
       
       // If the data display point refers to bar symbol,
       // change its pattern.
       if (style.isFillOn())
       {
         java.awt.Color fillPaint = style.getFillColor();
         if (null != fillPaint)
         {
           java.awt.Color strokePaint = style.getStrokeColor();
           if (null == strokePaint) strokePaint = java.awt.Color.black;
           style = style.setFillPaint(new IlvPattern(12, strokePaint, fillPaint));
           return style;
         }
       }
       // Set a stroke/paint to the base style.
       return style.setStroke(new BasicStroke(2), java.awt.Color.green);
    }


  }

  private static class HighlightListener implements ChartInteractionListener
  {
    private IlvDataRenderingHint highlightHint;
    private IlvDataLabelAnnotation highlightAnno;

    public HighlightListener()
    {
      highlightHint = new HighlightHint();
      highlightAnno = new IlvDataLabelAnnotation();
    }

    public void interactionPerformed(ChartInteractionEvent anEvent)
    {
      // The cast holds because this listener is only added to an IlvChartHighlightInteractor.
      ChartHighlightInteractionEvent highlightEvent = (ChartHighlightInteractionEvent) anEvent;
      IlvDisplayPoint displayPoint = highlightEvent.getDisplayPoint();
      if (highlightEvent.isHighlighted())
      {
        displayPoint.getRenderer().setRenderingHint(displayPoint.getDataSet(),
                                                    displayPoint.getIndex(), highlightHint);
        
        displayPoint.getRenderer().setAnnotation(displayPoint.getDataSet(),displayPoint.getIndex(),highlightAnno);

        // The footer shows the "Point" text, the bar index, the "Value" text and the Y value, for
        // example "Point 3 Value 1.5"; a missing parameter appears as "null".
        String value = getPoint() + displayPoint.getIndex() +  getValue() + displayPoint.getYData();
        anEvent.getInteractor().getChart().setFooterText(value);

      }
      else
      {
        // Clearing the hint and annotation returns the bar to its gradient and the shared label
        // annotation.
        displayPoint.getRenderer().setRenderingHint(displayPoint.getDataSet(), displayPoint.getIndex(), null);
        displayPoint.getRenderer().setAnnotation(displayPoint.getDataSet(), displayPoint.getIndex(), null);
        anEvent.getInteractor().getChart().setFooterText(" ");
      }
    }
  }
  private static String _point;
  private static String _value;
  protected static String getPoint ()
  {
	  return  _point ;
  }
  
  protected static String getValue()
  {
	  return _value;
  }
  
}
