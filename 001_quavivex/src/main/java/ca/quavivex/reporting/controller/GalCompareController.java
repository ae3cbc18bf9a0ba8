/*
 * Shows an applet chart comparing wait, work and duration totals for several process reports.
 * onCreate reads the "UUIDs" dialog parameter, looks up each report through Reporter and gets its
 * totals from one AuditConnection. Only if every report shares a template does it write indexed
 * label, wait, work and duration parameters, the units and the UOM to a GalAppletWriter and start
 * a GalAppletWidget in _frame; otherwise it shows an error and cancels. onPrint uses the same
 * UUIDs to build a print URL from the reports' persistantOID values.
 */
package ca.quavivex.reporting.controller;

import ca.quavivex.reporting.AuditConnection;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Controls the display of process report comparison charts in a dialog window
  **/
 public class GalCompareController extends LCASingleObjectDialogController
 {
     private static final String TRACE_NAME = "GalTrace.Workflow";
     private static final String MSG_FILE = "GalErrorMessages";
     private static final String HISTOGRAM_SIZE = "histogram.size";
     private static final String UOM = "UOM";
     private static final String DURATION_KEY_TEMPLATE = "duration.{0}";
     private static final String WORK_KEY_TEMPLATE = "work.{0}";
     private static final String WAIT_KEY_TEMPLATE = "wait.{0}";
     private static final String LABEL_KEY_TEMPLATE = "label.{0}";
     /**
      * Host frame for the applet; it must be set before onCreate, which places the widget in it.
      */
     public CATFrame _frame;
   
   /**
   *   Widget that loads a Java Applet.
   **/
  protected GalAppletWidget _applet;
       
        /**
         * Displayed data object.
         */
        private ENOVIDataObject _doc;
      
  /**
    *   Class capable of writing out an HTML page with an embedded applet.
    **/
   protected GalAppletWriter _appWriter;
  
 
  public void setDataObject(ENOVIDataObject currentObjToDisplay)
  {
    _doc = currentObjToDisplay;
  }
 
  public GC getGC() {
      return new GC(0, 0, 1, 1, 0, 3);
    }
  
   public void onCreate(CATDialog dialog, CATNotification info, Object data)
   {
	   WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCompareController::onCreate");
     
     super.onCreate(dialog, info, data);


          try
        {

        
               // Get the codebase
           String codeBase = CATServletManager.getURI(CATSession.getCurrentSession(),"file");
           codeBase = codeBase + "/docs/java/";
           trace.println("codebase = " + codeBase);
           // The fourth argument names the applet class to load; the chart area is 800 by 300.
           _appWriter = new GalAppletWriter(codeBase, 800, 300, "ca.quavivex.reporting.charts.GalCompareChart");
            

           String locale = CATSession.getCurrentSession().getLocale();
           _appWriter.setParameter("language", locale);
     
           String labelWait = (String)GalObjectBuilder.getValue("ProcessChart", "waittime");
           String labelWork= (String)GalObjectBuilder.getValue("ProcessChart","worktime");
           String labelDuration = (String)GalObjectBuilder.getValue("ProcessChart", "duration");
           String labelUnit = (String)GalObjectBuilder.getValue("ProcessChart", "unit");
          

      
           _appWriter.setParameter("waittime",labelWait);
           _appWriter.setParameter("worktime", labelWork);
           _appWriter.setParameter("duration",labelDuration);
           _appWriter.setParameter("unit",labelUnit);
                  
         
          AuditConnection connect = new AuditConnection();
         
          // A null parameter throws here, and an empty array later fails in checktemplate on
          // temp[0]; both end in the catch, which only prints the trace.
          String[] uuids = (String[])getParameter("UUIDs");
          System.out.println("<<<<<<<<number of uuids = " + uuids.length + ">>>>>>>>>>>>");
          
          double[] wait = new double[uuids.length];
          double[] work = new double[uuids.length];
          double[] duration = new double[uuids.length];
          String[] instance= new String[uuids.length];
          String[] temp = new String[uuids.length];
          ENOVILogonToken token         = LCAJDialogUtils.getLogonToken(_session);
          ENOVTypeFactory enovtypeFactory                 = null;
          ENOVIType    processReport                   = null;
          
          enovtypeFactory = ENOVTypeFactory.getTypeEngine(token);
          
          processReport = (ENOVIType)enovtypeFactory.getType("GWFProcessReport", ENOVTypeMask.READ_MASK);
          
         
          for (int i = 0; i < uuids.length; i ++)
          {
              System.out.println("<<<<<<<<" +  uuids[i] + ">>>>>>>>>>>>");
              // The first four characters of each UUID are dropped before the lookup, and only the
              // first returned report is used. An empty result throws
              // ArrayIndexOutOfBoundsException and aborts the whole chart.
              ENOVIDataObject[] processReports = Reporter.getProcessReports(uuids[i].substring(4), processReport, token);
              ENOVIDataObject report = processReports[0];
              String persistantOID = report.getAttrString("persistantOID");
              instance[i] = report.getAttrString("processInstance");
             temp[i] = report.getAttrString("processTemplate");
                            
              // isActive is compared with TRUE ignoring case: a running process uses the
              // in-progress totals, and any other value uses the completed totals.
              if (report.getAttrString("isActive").equalsIgnoreCase("TRUE"))
              {
                   //Process is running
                   
                    wait[i] = connect.getTotalWaitProgress(persistantOID);
                    work[i] = connect.getTotalWorkProgress(persistantOID);
                 
              }else
              {
                    //Process has finished
                        
                    wait[i] = connect.getTotalWaitCompleted(persistantOID);
                    work[i] = connect.getTotalWorkCompleted(persistantOID);
                   
              }
            // Duration comes from the process row for every report, whatever its state.
            duration[i] =connect.getProcessRow(persistantOID).getDuration();
             
          }
          
          for (int i = 0; i< uuids.length; i++)
          {
            System.out.println("<<<<<<< Process name = " + instance[i] + ">>>>>>>");
            System.out.println("<<<<<<< Wait time = " + wait[i] + ">>>>>>>");
            System.out.println("<<<<<<< Work time = " + work[i] + ">>>>>>>");
            System.out.println("<<<<<<< Duration = " + duration[i] + ">>>>>>>");
          
          }
          
          // The chart takes a single unit from the first report, so it is drawn only when every
          // template matches, ignoring case.
          if (checktemplate(temp))
          {
         
               System.out.println( "same template");
                    // The first report is fetched a second time only to read its duration
                    // attribute. Its unit text, such as "Hours" from "5 Hours", labels all the
                    // bars.
                    ENOVIDataObject[] processReports = Reporter.getProcessReports(uuids[0].substring(4), processReport, token);
                    ENOVIDataObject activityReport = processReports[0];
                    String temptemp = activityReport.getAttrString("duration");
                    String unit = getTimeUnits(temptemp);
               
          writeData(_appWriter, instance, wait, work, duration);
     
          _appWriter.setParameter("units", unit);
          writeUOM(_appWriter);
          _applet = new GalAppletWidget(_frame, _appWriter);
          _frame.setConstraints(_applet, new GC(0, 0, 1, 1, 5, 1));
          _applet.setStart();
        }else
          {
            trace.printError("Message : Cannot compare Processe reports of different Templates");
            showStatusMessage(MSG_FILE, "Error.GWFProcessReport.Compare", false);
            // With mismatched templates, the GalErrorMessages entry is shown and the dialog is
            // cancelled instead of drawn.
            onCancel(dialog, info, data);
          }
        }
          catch (Exception exception)
              {
                  exception.printStackTrace();
              }
              finally
              {
                  trace.endMethod();
              }

   }
     
   /**
    * Returns the number before the first space as a plain double string: "2,500.00 Mins" gives
    * "2500.0", using the default locale's symbols. With no space, substring(0, -1) throws an
    * uncaught StringIndexOutOfBoundsException; a ParseException gives "-1".
    */
   public String timeNoUnits(String str)
           {
              
                   NumberFormat formatter = new DecimalFormat( "###,###,###.00" );
                  int x = str.indexOf(" ");
                   try
                   {   
                           double number = (double) formatter.parse(str.substring(0,x)).doubleValue();
                           return (new StringBuffer().append( number ).append( "" )).toString();
                   }
                   catch (ParseException e)
                   {
                           e.printStackTrace();
                           return "-1";
                   }
           }
          
   /**
    * Returns the text after the first space, so "5 Hours" gives "Hours"; with no space, the whole
    * string is returned.
    */
   public String getTimeUnits(String time) 
   {
           int location = time.indexOf(" ");
           String units = time.substring(location + 1,time.length());
                      
           return units;
   }
     
   /**
    * Handles OK by opening and closing a trace entry and nothing more; the superclass handler is
    * not called.
    */
   public void onOK(CATDialog dialog, CATNotification info, Object data) 
       {
         WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate").endMethod();
       }
   public void onCancel(CATDialog dialog, CATNotification info, Object data) 
     {
         super.onCancel(dialog, info, data);
       }
          
       /**
        * Writes four parameters per instance under the same index, then the count. For two
        * instances the keys are label.0, wait.0, work.0, duration.0, label.1 and so on, with
        * histogram.size set to 2. The other arrays must be at least as long as instance.
        */
       protected void writeData(GalAppletWriter _appWriter2, String[] instance, double[] wait, double[] work, double[] duration) throws Exception {
         
           for (int i = 0; i < instance.length; i++)
           {
               writeLabel(_appWriter2, instance[i], i);
               writewait(_appWriter2,wait[i],i);
               writework(_appWriter2,work[i],i);
               writeduration(_appWriter2,duration[i],i);
              
           } 
           
           _appWriter2.setParameter(HISTOGRAM_SIZE, Integer.toString(instance.length));
       }
       
       /**
        * Values go out as whole numbers truncated toward zero by the long cast, so 12.9 becomes
        * "12".
        */
       protected void writeduration(GalAppletWriter writer, double _data, int i) {
           writer.setParameter(makeDurationKey(i), Long.toString(
                           (long) _data));
       }
       
       /**
        * The index is passed as a String so MessageFormat inserts it as it is; an Integer argument
        * would be formatted with grouping, turning 1000 into "1,000" inside the key.
        */
       private String makeDurationKey(int i) {
           Object args[] = {Integer.toString(i)};
           String key = MessageFormat.format(DURATION_KEY_TEMPLATE, args);
           return key;
       }

       protected void writework(GalAppletWriter writer, double _data, int i) {
           writer.setParameter(makeWorkKey(i), Long.toString((long)_data));
       }

       private String makeWorkKey(int i) {
           Object args[] = {Integer.toString(i)};
           String key = MessageFormat.format(WORK_KEY_TEMPLATE, args);
           return key;
       }

       protected void writeUOM(GalAppletWriter writer) throws Exception {
           writer.setParameter(UOM, IDBConstant.GAL_UOM );
       }

       protected void writewait(GalAppletWriter writer, double _data, int i) {
           writer.setParameter(makeWaitKey(i), Long.toString((long)_data));
       }
       
       private String makeWaitKey(int i) {
           Object args[] = {Integer.toString(i)};
           String key = MessageFormat.format(WAIT_KEY_TEMPLATE, args);
           return key;
       }
       protected void writeLabel(GalAppletWriter writer, String _data, int i) {
           writer.setParameter(makeLabelKey(i), _data);
       }
       
       private String makeLabelKey(int i) {
           Object args[] = {Integer.toString(i)};
           String key = MessageFormat.format(LABEL_KEY_TEMPLATE, args);
           return key;
       }
       
       /**
        * Compares every template with the first one ignoring case, the first with itself included,
        * and returns false at the first mismatch. An empty array throws on temp[0], and a null
        * entry throws on compareToIgnoreCase.
        */
       private boolean checktemplate(String[] temp)
       {
         String str = temp[0];
         for (int j = 0; j<temp.length; j++)
         {
             System.out.println("<<<<<<<< str = -" + str + "- temp[" + j +"]= -" + temp[j] + "->>>>>>>>");
             if (temp[j].compareToIgnoreCase(str)!= 0)
              {
                 System.out.println("<<<<<<<different template >>>>>>>>>>");
                 return false;
               } 
            } 
       
            return true;
            }
 
 
 /**
  * Prints by building a server URL rather than drawing the applet. It gathers the persistantOID of
  * the first report for each UUID, joins them with '|' and passes both applet code bases in the
  * path.
  */
 public void onPrint(CATDialog dialog, CATNotification info, Object data)
 {
	 
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalCompareController::onPrint");

      try{
              trace.println("Printing process reports comparison:  ");
              String urlFormat = "text/html";
              trace.println("MimeType = " + urlFormat);
              // The session MimeType is set to text/html before the URL is shown.
              _session.setProperty("MimeType", urlFormat );
              trace.println("Print Process Reports Comparison selected.");

              StringBuffer URLToPrint = new StringBuffer(512);
              String codebase_prn = CATServletManager.getURI(CATSession.getCurrentSession(),"file");
              // Two code bases are sent: docs/javacommon as codebase and docs/java as codebase1.
              codebase_prn = codebase_prn + "/docs/javacommon/";
              String codebase = CATServletManager.getURI(CATSession.getCurrentSession(),"file");
              codebase = codebase + "/docs/java/";
              String classType = "ca.quavivex.reporting.charts.GalCompareChart";

              String[] uuids = (String[])getParameter("UUIDs");
              String id="";
              String[] instanceId =new String[uuids.length];
              String temp ="";
              ENOVILogonToken token         = LCAJDialogUtils.getLogonToken(_session);
              ENOVTypeFactory enovtypeFactory                 = null;
              ENOVIType    processReport                   = null;
              enovtypeFactory = ENOVTypeFactory.getTypeEngine(token);
              processReport = (ENOVIType)enovtypeFactory.getType("GWFProcessReport", ENOVTypeMask.READ_MASK);
              
              for (int i = 0; i < uuids.length; i++)
              {
                  ENOVIDataObject[] processReports = Reporter.getProcessReports(uuids[i].substring(4), processReport, token);

              ENOVIDataObject report = processReports[0];
              instanceId[i] = report.getAttrString("persistantOID");
              
              }
              
              for (int i = 0; i < instanceId.length;i++)
              {
                  id = id + instanceId[i] +"|";
              }
              
              // Drops the trailing separator, so OIDs A and B give "A|B|" and then "A|B". With no
              // UUIDs, id is empty and substring(0, -1) throws; the catch only traces it.
              temp = id.substring(0,id.length() - 1);

              URLToPrint.append(CATServletManager.getURI(_session, "GAL/command=printPC/id="+temp+"/codebase="+codebase_prn+"/codebase1="+codebase ));
              String URLToPrint_tmp = URLToPrint.toString();

              showURL(_session, URLToPrint_tmp);

          }
          catch (Exception exception)
          {
              trace.println(exception.getMessage());
          }
          finally
          {
              trace.endMethod();
          }


 }
          

}
