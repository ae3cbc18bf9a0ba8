package ca.quavivex.reporting.charts;

import ilog.views.chart.IlvChart;
import ilog.views.chart.IlvLabelRenderer;
import ilog.views.chart.IlvLegend;
import ilog.views.chart.data.IlvDataSource;
import ilog.views.chart.data.IlvDefaultDataSource;
import ilog.views.chart.graphic.IlvDataLabelAnnotation;
import ilog.views.chart.renderer.IlvPieChartRenderer;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This Java applet creates a pie chart that displays statistic data.
 *
 */

public class GalChart extends javax.swing.JApplet
{
 /**
  * Constructs a new <code>GalChart</code> applet.
  */
  public GalChart()
  {
    ilog.views.util.IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");    
  }

  // Initialize the chart
  public void init()
  {
    super.init();

    try{

      // Everything is in one try block, so a failure here or in parsing leaves the applet empty
      // and only prints the stack trace.
      javax.swing.UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");

      String wait = getParameter("wait");
      String work = getParameter("work");

      double[][] times = new double[1][2];
      // A missing "wait" or "work" parameter throws here.
      times[0][0] = Double.parseDouble(wait);
      times[0][1] = Double.parseDouble(work);

      IlvChart chart = new IlvChart(3);
      chart.setAngleRange(180);
      chart.setAntiAliasing(true);

      double[][] percentTimes = new double[1][2];

      //Calculating the percentage of each time
      double total = times[0][0] + times[0][1];
      percentTimes[0][0] = 0;
      percentTimes[0][1] = 0;

      // If both times are zero, both percentages stay 0 instead of becoming NaN.
      if (total != 0)
      {
        // For wait 1 and work 2 this gives 33.33 and 66.67 after rounding.
        percentTimes[0][0] = (100 * times[0][0]) / total;
        percentTimes[0][1] = (100 * times[0][1]) / total;
      }
      // Rounding the percentages
      String pattern = "##0.00";
      // English symbols make the decimal separator '.', which Double.parseDouble needs; a locale
      // using ',' would make the parse below fail.
      DecimalFormatSymbols DFS = new DecimalFormatSymbols(java.util.Locale.ENGLISH);
      DecimalFormat df = new DecimalFormat( pattern,DFS );
      percentTimes[0][0] = Double.parseDouble(df.format(percentTimes[0][0]));
      percentTimes[0][1] = Double.parseDouble(df.format(percentTimes[0][1]));

      String[] columnLabels = new String[2];
      columnLabels[0] = getParameter("labelWait") ;
      columnLabels[1] = getParameter("labelWork") ;

      String[] rowLabels = new String[1];
      rowLabels[0] = "Activity Instance";

      IlvDataSource source = new IlvDefaultDataSource(percentTimes,-1,
                                                      rowLabels,columnLabels);

      // Create a pie chart renderer that renders the data source values
      // according to the pie projection
      IlvPieChartRenderer renderer = new IlvPieChartRenderer();
      // Attach the data source to the renderer
      renderer.setDataSource(source);
      // Set the name of the data set displayed in the legend
      renderer.getChild(0).setName("Work Vs Wait");
      // Set the size of the hole in the middle of the pie chart
      renderer.setHoleSize(20);
      // Set the mode used for labelling the slices
      renderer.setDataLabelling(5);
      // Add the renderer to the chart
      chart.addRenderer(renderer);
      // Set the header text
      String head = getParameter("labelHeader");
      String activity = getParameter("activity");
      String instance = getParameter("instance");

      chart.setHeaderText(head + " - " + activity + " : " + instance );

      IlvLabelRenderer labelRenderer = new IlvLabelRenderer(null, java.awt.Color.black);
      labelRenderer.setOpaque(false);
      labelRenderer.setBorder(null);
      renderer.setAnnotation(source.getDataSet(0), new IlvDataLabelAnnotation(labelRenderer));

      IlvLegend lg = new IlvLegend();
      lg.setLocation(220, 180);
      String legend = getParameter("legendTitle");
      String unites = getParameter("units");
      lg.setTitle(legend + " (" + unites + ")");
      chart.addLegend(lg, "Absolute");
      
      this.getContentPane().setBackground(java.awt.Color.white);
      this.getContentPane().setLayout(new java.awt.BorderLayout());
      this.getContentPane().add(chart, java.awt.BorderLayout.CENTER);
      this.setSize(400, 250);
    }
    catch(Exception exception)
    {
      exception.printStackTrace();
    }
  }
}
