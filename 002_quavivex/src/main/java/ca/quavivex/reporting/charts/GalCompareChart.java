/*
 * Displays a bar chart comparing wait, work and total duration for a set of indexed entries, all
 * read from applet parameters. init reads the entry count from "histogram.size", then reads each
 * entry's label and three numbers from keys such as "label.0" and "wait.0". It packs these into
 * one data source with three series and draws them with value labels and a legend. Series names
 * come from the "waittime", "worktime" and "duration" parameters plus a "unit" suffix. Helper
 * methods map the first letter of a unit code to a divisor from seconds, a rounding scale and a
 * display word.
 */
package ca.quavivex.reporting.charts;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvChartRenderer;
import ilog.views.chart.IlvColor;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.data.IlvDataSet;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.renderer.IlvBarChartRenderer;
import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.math.BigDecimal;
import java.text.MessageFormat;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JComponent;

public class GalCompareChart extends JApplet {
  /**
   * Names of applet parameters; the *.{0} templates are filled with an entry index by the make*Key
   * methods.
   */
  public static final String HISTOGRAM_SIZE  = "histogram.size";
   public static final String UOM             = "UOM";
   public static final String PROCESS_NAME     = "process.name";
   public static final String LABEL_KEY_TEMPLATE    = "label.{0}";
   public static final String DURATION_KEY_TEMPLATE = "duration.{0}";
   public static final String WAIT_KEY_TEMPLATE = "wait.{0}";
   public static final String WORK_KEY_TEMPLATE = "work.{0}";

  
  /**
   * Registers the application name with the charting library's product utility before any chart is
   * created.
   */
  public GalCompareChart() {
	    IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");
	  }
	  
 
   /**
    * Integer.parseInt throws NumberFormatException when the parameter is missing or not an
    * integer, which aborts init.
    */
   protected int getHistogramSize() {
	      return Integer.parseInt(getParameter(HISTOGRAM_SIZE));
	   }
  
   protected String getUOM() {
	      return getParameter(UOM);
	   }


   protected String  getProcessName() {
	      return getParameter(PROCESS_NAME);
	   }

   protected String getLabel(int i) {

	      return getParameter(makeLabelKey(i));
	   }
   /**
    * Prints the key, the raw text and the parsed value to standard output; a missing parameter
    * makes Double.parseDouble throw NullPointerException.
    */
   protected double getDuration(int i) {
	      System.out.println("<<<<<< inside getduration>>>>>>");
	      String key=makeDurationKey(i);
	      System.out.println("<<<<<< key = "+key+">>>>>>");
	      String s_value=getParameter(key);
	      System.out.println("<<<<<< s_value = "+s_value+">>>>>>");
	      double l_value=Double.parseDouble(s_value);
	      System.out.println("<<<<<< l_value = "+l_value+">>>>>>");
	      return l_value;
	   }
   protected double getWait(int i) {
	      return Double.parseDouble(getParameter(makeWaitKey(i)));
	   }
   protected double getWork(int i) {
	      return Double.parseDouble(getParameter(makeWorkKey(i)));
	   }
   
   /**
    * Each getAll* method reads the size parameter again and fills positions 0 to n-1 in order, so
    * a size of 0 gives an empty array. A missing label leaves null at that position.
    */
   protected String[] getAllLabels(){
	   int a_length=getHistogramSize();
	   String[] alabel=new String[a_length];
	   for(int i=0; i<a_length;i++){
		   alabel[i]=getLabel(i);
	   }
	   return alabel;
   }
   protected double[] getAllDurations(){
	   int a_length=getHistogramSize();
	   double[] aduration=new double[a_length];
	   for(int i=0; i<a_length;i++){
		   aduration[i]=getDuration(i);
	   }
	   return aduration;
   }
   
  
   
   /**
    * Same as the other getAll* methods, but it also prints every value after the array is filled.
    */
   protected double[] getAllWorks(){
	   int a_length=getHistogramSize();
	   double[] aworktime=new double[a_length];
	   for(int i=0; i<a_length;i++){
		   aworktime[i]=getWork(i);
	   }
	   for(int i=0; i<a_length;i++){
		   System.out.println("<<<<<<<< worktime "+i+": "+aworktime[i]);
	   }
	   return aworktime;
   }
   protected double[] getAllWaits(){
	   int a_length=getHistogramSize();
	   double[] aduration=new double[a_length];
	   for(int i=0; i<a_length;i++){
		   aduration[i]=getWait(i);
	   }
	   return aduration;
   }
   /**
    * Converts each value from seconds and then rounds it, keeping the input length; for example
    * 5400 with "H" gives 1.5, rounded to 1.50.
    */
   protected double[] convert2UOM(double[] gduration,String s_uom){
	   int a_length=gduration.length;
	   double[] lduration=new double[a_length];
	   for(int i=0; i<a_length;i++){
		   double value=convert(gduration[i],s_uom);
		   lduration[i]=format(value,s_uom);
	   }
	    return lduration;
   }
   
   /**
    * Uses the first character after trimming, so a blank or empty code throws
    * StringIndexOutOfBoundsException. D, H, M and Y keep two decimals, and any other code,
    * including N, rounds to a whole number. new BigDecimal(double) takes the exact binary value,
    * so 2.675 becomes 2.67 rather than 2.68.
    */
   protected double format(double value,String s_uom){
	   BigDecimal uom;
	   switch(s_uom.trim().charAt(0)){
   		case 'D':
   			uom=new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_EVEN);
   			break;
       	case 'H':
   			uom=new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_EVEN);
   			break;
   		case 'M':
   			uom=new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_EVEN);
   			break;
   		case 'Y':
   			uom=new BigDecimal(value).setScale(2,BigDecimal.ROUND_HALF_EVEN);
   			break;
   		default:
   			uom=new BigDecimal(value).setScale(0,BigDecimal.ROUND_HALF_EVEN);
	   }
	   return uom.doubleValue();
   }
   /**
    * Divides by the number of seconds in the unit picked by the first character; for example
    * 172800 with "D" gives 2.0. Any unrecognised letter leaves the value in seconds.
    */
   protected double convert(long duration, String s_uom) {
	      double l_uom = 1;//Assume that 'S' is the default value

	   		switch (s_uom.trim().charAt(0)) {
	   		case 'Y':
					// 60*60*24*365.25 = 31557600 seconds.
					l_uom =60*60*24*365.25;//seconds in a year
					break;
	   		case 'M':
	   				// A month is taken as 30 days here.
	   				l_uom =60*60*24*30;//seconds in a month
	   			    break;
	   		case 'D':
					l_uom =60*60*24;//seconds in a day
					break;
	   		case 'H':
					l_uom =60*60;//seconds in an hour
					break;
	   		case 'N':
					l_uom =60;//seconds in a minute
					break;
	   		default:
	   			    l_uom=1;//sec
	   		}
	   		
	      return ((double)duration / l_uom);
	   }
   /**
    * Same mapping as the long overload; Java picks the overload from the argument's static type,
    * and convert2UOM passes doubles to this one.
    */
   protected double convert(double duration, String s_uom) {
	      double l_uom = 1;//Assume that 'S' is the default value

	   		switch (s_uom.trim().charAt(0)) {
	   		case 'Y':
					l_uom =60*60*24*365.25;//seconds in a year
					break;
	   		case 'M':
	   				l_uom =60*60*24*30;//seconds in a month
	   			    break;
	   		case 'D':
					l_uom =60*60*24;//seconds in a day
					break;
	   		case 'H':
					l_uom =60*60;//seconds in an hour
					break;
	   		case 'N':
					l_uom =60;//seconds in a minute
					break;
	   		default:
	   			    l_uom=1;//sec
	   			    
	   		}
	   		
	      return (duration / l_uom);
	   }
   
   /**
    * Maps the same first letters to the word shown in getChart's header; any other letter yields
    * "Secs".
    */
   protected String getUnitOfTime(String s_uom) {
	      String  s_units = "Secs";//Assume 'S' is the default value
		  switch (s_uom.trim().charAt(0)) {	   		
	   		case 'Y':
					s_units = "Years";
					break;
	   		case 'M':
	   				s_units = "Months";
	   			    break;
	   		case 'D':
					s_units = "Days";
					break;
	   		case 'H':
					s_units = "Hours";
					break;
	   		case 'N':
					s_units = "Mins";
					break;
	   		default:
	   			  s_units = "Secs";//Seconds
	   		}
	   		
	      return s_units;
   }
   
   /**
    * Returns a new bar renderer bound to ds. ds1 must be non-null because its Y range is read.
    */
   protected IlvChartRenderer getRendererBar(IlvDataSource ds,IlvDataSet ds1){
	      IlvChartRenderer r = null;

	      r = new IlvBarChartRenderer();
	 

	      r.setDataSource(ds);
	      
	      double[] xpos = new double[] {ds1.getYRange(null).getMin(),ds1.getYRange(null).getMax()};
	      Color[] colors = new Color[] {
	         Color.blue,
	         IlvColor.darker(Color.blue)
	      };
	      return r;
	   }
   /**
    * Builds a chart with a white, black-bordered footer and header, where the header names the
    * unit from getUOM. It draws every data set of ds with one bar renderer, labels the values and
    * places a legend at a fixed point.
    */
   protected IlvChart getChart(IlvDataSource ds) {
	      IlvChart c = new IlvChart(1);
	      c.setProjectorReversed(false);
	      c.setAntiAliasing(true);
	      IlvDataSet[] datasets = ds.getDataSets();
	      

	      // Footer subcomponent 
	      c.setFooterText("Compare Process Reports Chart");
	      JComponent gh = c.getFooter();
	      gh.setBackground(Color.white);
	      gh.setOpaque(true);
	      gh.setBorder(BorderFactory.createLineBorder(Color.black));
	      
	      // Subtitle subcomponent 
	      String  s_u = this.getUnitOfTime(this.getUOM());
          c.setHeaderText("Comparison of Processes in (" + s_u + ")");
	      JComponent g = c.getHeader();
	      g.setOpaque(true);
	      g.setBackground(Color.white);
	      g.setBorder(BorderFactory.createLineBorder(Color.black));

	      // Border 
	      c.setBorder(BorderFactory.createCompoundBorder(
	  		BorderFactory.createLineBorder(Color.black),
	  		BorderFactory.createEmptyBorder(4, 4, 4, 4))
	  		);
	      IlvBarChartRenderer r1=new IlvBarChartRenderer(2);
	      r1.setDataSource(ds);
	   	
	      c.addRenderer(r1);
	      // One transparent, borderless label renderer drawing in black is shared by the
	      // annotations of every data set.
	      IlvLabelRenderer lblr = new IlvLabelRenderer(null,
				Color.black);
			lblr.setOpaque(false);
			lblr.setBorder(null);
	      //Label the values of every data set
	      for (int idx = 0; idx < datasets.length; idx++) {
				r1.setAnnotation(
								datasets[idx],
								new IlvDataLabelAnnotation(
										lblr));
	      }
	      
          IlvLegend l = new IlvLegend();
          l.setLocation(220, 180);
          l.setTitle("Legend");
          c.addLegend(l, "Absolute");
          
	      return c;
	   }

  
  /**
   * Any missing or malformed numeric parameter throws before a component is added, so the applet
   * is left empty.
   */
  public void init() {
    super.init();

    String[] ano_name=getAllLabels();
    double[] ano_time=getAllDurations();
    double[] ano_wait=getAllWaits();
    double[] ano_work=getAllWorks();
    
    // Each row is one series, and column i holds entry i's values in all three series, so
    // s_labels[i] names column i. The row order wait, work, duration must match serieNames1.
    double [][] tempDurations1 = new double [][] {ano_wait,ano_work,ano_time};

    String u_m=getParameter("unit");
    String t_wait=getParameter("waittime");
    // If "unit" or a name parameter is missing, string concatenation inserts the text "null".
    String s_wait=t_wait +u_m;
    String t_work=getParameter("worktime");
    String s_work=t_work+u_m;
    String t_dur=getParameter("duration");
    String s_duration=t_dur+u_m;
    

    String[] serieNames1 = new String[] {s_wait,s_work,s_duration};
    for(int i=0; i<serieNames1.length; i++){
  	  System.out.println("SRP:names["+i+"]="+serieNames1[i]);
     }
    String[] s_labels=ano_name;

    IlvDefaultDataSource ds = new IlvDefaultDataSource(tempDurations1, -1, serieNames1, s_labels);
    
    IlvChart chart = new IlvChart();
    chart.setAntiAliasing(true);
    IlvChartRenderer r = new IlvBarChartRenderer();
    r.setDataSource(ds);
    chart.addRenderer(r);
    IlvDataSet[] datasets = ds.getDataSets();
    IlvLabelRenderer lblr = new IlvLabelRenderer(null,
			Color.black);
	lblr.setOpaque(false);
	lblr.setBorder(null);

    //Label the values of every data set
    for (int idx = 0; idx < datasets.length; idx++) {
		// Attaches a value label to each series so that every bar shows its number.
		r.setAnnotation(
						datasets[idx],
						new IlvDataLabelAnnotation(
								lblr));
	}
    
    // Uses the first data set's labels, which are the entry labels, as the category names on the X
    // axis.
    chart.getXScale().setCategory(ds.getDataSet(0), false);
    // Major Y steps of 5 with sub-steps of 1, whatever the data range.
    chart.getYScale(0).setStepUnit(new Double(5), new Double(1));

    IlvLegend l = new IlvLegend();
    // The legend is placed at fixed pixel coordinates instead of being docked to a chart side.
    l.setLocation(50, 30);
    chart.addLegend(l, "Absolute");

    Container content = getContentPane();
    content.setBackground(Color.white);
    content.setLayout(new BorderLayout());
    content.add(chart, BorderLayout.CENTER);

  }

  /**
   * Removes all child components when the applet is destroyed.
   */
  public void destroy() {
    removeAll();
  }

  
  /**
   * The index is turned into a string before formatting, so MessageFormat does not apply number
   * grouping; for example, 1000 gives "label.1000" rather than "label.1,000".
   */
  public static String makeLabelKey(int index) {
      return MessageFormat.format(LABEL_KEY_TEMPLATE, Integer.toString(index));
   }
  public static String makeDurationKey(int index) {
      return MessageFormat.format(DURATION_KEY_TEMPLATE, Integer.toString(index));
   }
  public static String makeWaitKey(int index) {
      return MessageFormat.format(WAIT_KEY_TEMPLATE, Integer.toString(index));
   }
  public static String makeWorkKey(int index) {
      return MessageFormat.format(WORK_KEY_TEMPLATE, Integer.toString(index));
   }
  
 
}
