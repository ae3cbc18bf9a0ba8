/*
 * Builds a dialog tab that charts how an activity's time splits between waiting and working.
 * setDataObject supplies the business object. onCreate then reads its WaitTime and WorkTime
 * strings, normalizes their separators, strips the unit suffix and sums the two values. It also
 * loads a stylesheet for the current chart style and passes all of these as parameters to an
 * applet writer, then creates and starts a new applet widget in the frame. onStyleChange switches
 * the chart class and style key between pie and bar and calls onCreate again. The data object must
 * therefore be set before either handler runs.
 */
package ca.quavivex.reporting.controller;

import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATUtilities;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJLogonUtils;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;

public class EPMActivityChartController
   extends LCABaseDialogController
   implements IDCardTabRendererIF
{
   /**
    * The WorkSphere trace name for the reporting components.
    */
   private static final String TRACE_NAME = "GalTrace.Workflow";

    /**
     * Name of the message resource read for the pie chart's error label.
     */
    private static final String MSG_FILE= "lcaXslReport";
    
   /** The root frame on which the divisions, forms, and widgets are set. */
   public CATFrame _frame;

   /** The applet widget. */
   protected EPMAppletWidget _applet;

   /** The business object on which to perform the queries. */
   private ENOVIDataObject _doc;

   /** The applet writer that has the parameters for the applet. */
   protected EPMAppletWriter _appWriter;

    public CATLabel             _graphStyle;
    /**
     * Filled with the localized pie and bar labels in onCreate and read back by onStyleChange.
     */
    public CATComboBox          _StyleSelect;
    /**
     * Applet class name handed to the applet writer; onStyleChange swaps it between the pie and
     * bar chart classes.
     */
    public String               selectedClass="com.ds.lcajappbase.lcajreportapplets.reporting.charts.LCAPieChart";
    /**
     * Unlocalized style key; it is used both to look up the label to preselect and to name the CSS
     * file, e.g. "PIE" loads CHART/PIE.css.
     */
    public String               style="PIE";
    /**
     * Stylesheet text from the last successful read; if a later read fails, the previous text is
     * sent to the applet again.
     */
    String xslData = "";

    /**
     * Its title is set to the chart subtitle on every build.
     */
    public CATLabel _label;

   /**
    * Maps a unit suffix to its localized name by its first non-blank character, so "H" and "Hours"
    * both give the hours label. 'N' stands for minutes because 'M' is already months, and any
    * unmatched letter falls to seconds. An empty or blank argument throws on charAt(0).
    */
   protected String getUnitOfTime(String timeUnits){
       String retString;
       switch(timeUnits.trim().charAt(0)){
           case 'D': {
                      retString = GalObjectBuilder.getValue("ActivityChart", "Days");
                      break;
                    }
           case 'H': {
                      retString = GalObjectBuilder.getValue("ActivityChart", "Hours");
                      break;
                    }
           case 'M': {
                      retString = GalObjectBuilder.getValue("ActivityChart", "Months");
                      break;
                    }
           case 'N': {
                      retString = GalObjectBuilder.getValue("ActivityChart", "Mins");
                      break;
                    }
           case 'Y': {
                      retString = GalObjectBuilder.getValue("ActivityChart", "Years");
                      break;
                    }
            default: retString = GalObjectBuilder.getValue("ActivityChart", "Secs");
               
       }
       return retString;
   }

   /**
    * {@inheritDoc}
    * @see com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF#setDataObject(com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject)
    */
   @Override
   public void setDataObject( ENOVIDataObject doc )
   {
      _doc = doc;
   }

   /**
    * Returns the grid constraints (position).
    *
    * @return the grid constraints for this controller in its parent.
    */
   @Override
   public GC getGC()
   {
      return new GC( 1, 2, 1, 1, 0, 3 );
   }
   
   /**
    * Constructs the form.
    *
    * @param dlg the parent dialog in case sub-widgets need to be created
    * @param source not applicable
    * @param param not applicable
    */
   public void onCreate(CATDialog dlg, CATNotification source, Object param) {

       WSTrace trace =
           WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");
       // Localized labels in the order pie, bar; onStyleChange compares the selection against
       // these same lookups.
       String[] arrStyles =
       { GalObjectBuilder.getValue("ActivityChart", "PIE"),
       GalObjectBuilder.getValue("ActivityChart", "BAR")};
       
       try {
           CATSession session = CATSession.getCurrentSession();
           // Base location for the applet code: the session's "file" URI followed by
           // "/docs/java/".
           String codeBase = CATServletManager.getURI(session, "file") + "/docs/java/";
   
       
           _StyleSelect.setItems( arrStyles );
           // Preselects the label of the current style, so after a style change the rebuilt combo
           // still shows the chosen chart.
           String strSelectedStl = GalObjectBuilder.getValue("ActivityChart", style);
           System.out.println("|==> Morgan NLS Value of selected style="+strSelectedStl);
           
           _StyleSelect.setSelection(strSelectedStl);
           
            // A new writer is built on each call, so parameters from an earlier build do not carry
            // over. The chart area is 400 by 300.
            _appWriter = new EPMAppletWriter(codeBase, 400, 300, selectedClass);
           String blank = " ";
           String strWait = _doc.getAttrString("WaitTime");
           System.out.println("|==>strWait before replace ="+strWait);
           // If the value has a dot, commas are taken as thousands separators and removed
           // ("1,234.50 H" becomes "1234.50 H"). Otherwise a comma is taken as the decimal mark
           // ("12,5 H" becomes "12.5 H").
           strWait = strWait.indexOf('.') >= 0 ? strWait.replace(",", "") : strWait.replace(',', '.');
           System.out.println("|==>strWait after replace ="+strWait);
           System.out.println("The wait time before trimming : "+strWait);
           // Keeps the text before the first space. The value must carry a space before its unit,
           // or substring throws and the outer catch abandons the build.
           strWait = strWait.substring(0,strWait.indexOf(blank));
            
           String strWork = _doc.getAttrString("WorkTime");
           System.out.println("|==>strWork before replace ="+strWork);
           strWork = strWork.indexOf('.') >= 0 ? strWork.replace(",", "") : strWork.replace(',', '.');
           System.out.println("|==>strWork after replace ="+strWork);
          System.out.println("The work time before trimming: "+strWork);
           strWork = strWork.substring(0,strWork.indexOf(blank));
           System.out.println("The wait time : "+strWait);
           System.out.println("The work time : "+strWork);
           // Double parsing accepts the literal "NaN". The checks below leave such a value at 0.0
           // rather than letting it poison the total.
           Double Wait = new Double(strWait);
           Double Work = new Double(strWork);
           double dWorktime = 0.0, dWaittime = 0.0, dTotaltime = 0.0;
           if(!Wait.isNaN()){
       
               try{
                   dWaittime = Wait.doubleValue();
                   
               }catch(Exception exc){
                   exc.printStackTrace();
               }
           }
           
       
           if(!Work.isNaN()){
       
               try{
                   dWorktime = Work.doubleValue();
                   
               }catch(Exception exc){
                   exc.printStackTrace();
               }
           }
           
           // Example: wait 2.5 and work 1.5 give a total of 4.0, sent to the applet as "4.0".
           dTotaltime = dWaittime  +  dWorktime;
           // The unit for the legend and header is taken from WaitTime's suffix alone, e.g. "2.5
           // H" gives "H" and then the hours label.
           String units = getUnitOfTime(getTimeUnits(_doc.getAttrString("WaitTime")));
       
           try {
               // Stores the dialog's session in the inherited field; the install path used to find
               // the stylesheet is read from its environment.
               _session = dlg.getSession();
             
               trace.println("Env :" + _session.getEnv());
               
               trace.println("Env path :" + _session.getEnv().getValue("CATInstallPath", null));
               
               // Searches under the install path for
               // resources/report/stylesheets/CHART/<style>.css. Any failure here is logged and
               // the chart is still built with the previous stylesheet text.
               File file = CATUtilities.searchFile(_session.getEnv().getValue("CATInstallPath", null),"resources/report/stylesheets/CHART/"+style+".css");
    
               // getFileText returns an empty array when the file cannot be read, which gives an
               // empty stylesheet rather than an exception.
               xslData = new String( getFileText(file));
           }catch(Exception e){
              e.printStackTrace();
           }
           
           String _totalObjects = Double.toString(dTotaltime);
           System.out.println("|==>_totalObjects="+_totalObjects);
           // A zero total would break the chart, so fall back to 1.0
           if(Double.parseDouble(_totalObjects)==0.0){
                _totalObjects ="1.0";
                System.out.println("|==>_totalObjects is set to:"+_totalObjects);
           }
       
           // Two slices, wait and work, matching the AttributeValue0/1 and AttributeCount0/1 pairs
           // set below.
           String _slices ="2"; 
           String _totalObjectsLabel ="";
           String _attribute =
               GalObjectBuilder.getValue("ActivityChart", "LegendTitle") + " " + units;
           String _style = xslData;
           String sLocale = CATSession.getCurrentSession().getLocale();
       
           // Current date and time in the logon token's locale, formatted into the title with the
           // session's date format preference.
           Calendar cal = Calendar.getInstance(LCAJDialogUtils.getLogonToken(CATSession.getCurrentSession()).getLocale());
       
           // Title is the report title text followed by the user id, a comma and today's date.
           String sTitle = GalObjectBuilder.getValue("ActivityChart", "ReportTitle")+
           LCAJLogonUtils.getLogonToken(session).getUserId()+","+
           PPRInfoFormatPrefs.getDateFormat(session).format(cal.getTime());
           
           // Subtitle appends the header, the unit in parentheses, and the activity and process
           // names, e.g. "... (Hours) - Review : Approval".
           String sSubTitle = sTitle +GalObjectBuilder.getValue("ActivityChart", "Header")+" ("+ units +")"+" - "+_doc.getAttrString("ActivityName")+" : "+ _doc.getAttrString("ProcessName");
           _label.setTitle(sSubTitle);
               
           System.out.println("The TotalObjects : "+_totalObjects);
           _appWriter.setParameter("TotalObjects", _totalObjects);
           System.out.println("The Slices : "+_slices);
          _appWriter.setParameter("Slices", _slices);
           System.out.println("The TotalObjectsLabel : "+_totalObjectsLabel);
          _appWriter.setParameter("TotalObjectsLabel", _totalObjectsLabel);
           System.out.println("The attr : "+_attribute);
          _appWriter.setParameter("attr", _attribute);
           System.out.println("The Stylesheet : "+_style);
           _appWriter.setParameter("Stylesheet", _style);
           System.out.println("The language : "+sLocale);
           _appWriter.setParameter("language", sLocale);
           System.out.println("The title : "+sSubTitle);
           _appWriter.setParameter("title", sSubTitle);
           _appWriter.setParameter("PieErrorMsgLabel", JdgResourceManager.getStringValue(session, MSG_FILE, "PieErrorMsgLabel", "Unable to render Pie chart"));
           System.out.println("The AttributeValue0 : "+GalObjectBuilder.getValue("ActivityChart", "Wait"));
           // Slice 0 is the wait time and slice 1 the work time. The counts are the parsed values,
           // not the adjusted total.
           _appWriter.setParameter("AttributeValue0", GalObjectBuilder.getValue("ActivityChart", "Wait"));
          _appWriter.setParameter("AttributeCount0",Double.toString(dWaittime));
          System.out.println("The AttributeCount0 : "+Double.toString(dWaittime));
          System.out.println("The AttributeValue1 : "+GalObjectBuilder.getValue("ActivityChart", "Work"));
           _appWriter.setParameter("AttributeValue1",GalObjectBuilder.getValue("ActivityChart", "Work"));  
           _appWriter.setParameter("AttributeCount1",Double.toString(dWorktime));
           System.out.println("The AttributeCount1 : "+Double.toString(dWorktime));
           
           // onCreate runs again on every style change, so the previous applet is destroyed before
           // its replacement is placed in the frame.
           if (_applet != null)
               _applet.requestDestruction();
           _applet    = new EPMAppletWidget(_frame, _appWriter);
   
           _frame.setConstraints(_applet,
                                 new GC(1, 2, 1, 1, 5, 1));
           
           // Started only after the widget has its grid constraints in the frame.
           _applet.setStart();
           
       }
       catch (Exception e) {
           e.printStackTrace();
           System.err.println("Exception : "+ e.getMessage());
       } finally {
           // Closing the trace in finally ends it on both the normal path and the caught-exception
           // path.
           trace.endMethod();
       }
   
      
   }
   
   /**
    * Parses the numeric part of a time value such as "1,234.50 H".
    *
    * @param activityWaitTime the time value with its unit suffix
    * @return the number as a string, or "-1" if it cannot be parsed
    */
   public String timeNoUnits(String activityWaitTime){
       // Pattern with grouping commas and two decimals; parse reads a value such as "1,234.50" as
       // 1234.5.
       String pattern = "###,###,###.00";
       DecimalFormat numFormatter = new DecimalFormat(pattern);
       Number number = null;
       String retString = "0.00";
       // Everything before the first space is parsed. If there is no space, substring(0, -1)
       // throws an exception that the ParseException catch does not handle.
       int space = activityWaitTime.indexOf(" ");
       
       try{
           number = numFormatter.parse(activityWaitTime.substring(0,space));
           // Returns Java's double text, e.g. 1234.5 becomes "1234.5", not the two-decimal pattern
           // form.
           retString = number.doubleValue() + "";
       } catch (ParseException e){
           e.printStackTrace();
           retString = "-1";
       }
       return retString;
   }
   
   /**
    * Returns the unit part of a time value, i.e. the text after the first space.
    *
    * @param activityWaitTime the time value with its unit suffix
    * @return the unit text
    */
   public String getTimeUnits(String activityWaitTime){
       // With no space, indexOf gives -1 and substring starts at 0, so the whole string comes back
       // as the unit.
       int space = activityWaitTime.indexOf(" ");
       String attrUnit = activityWaitTime.substring(space + 1, activityWaitTime.length());
       return attrUnit;
   }
   
  
   private static String getOSDirectory()
   {
       String dir = "";
       String os = System.getProperty("os.name");
       os = (os == null ? "" : os.toUpperCase());

       if ((os.indexOf("SOLARIS") != -1) || (os.indexOf("SUNOS") != -1)) {
           dir = "solaris_a"; 
       } else  if (os.indexOf("AIX") != -1) {
           dir = "aix_a";
       } else  if (os.indexOf("HP-UX") != -1) {
           dir = "hpux_b";
       } else  if (os.indexOf("IRIX") != -1) {
           dir = "irix_a";
       } else  if (os.indexOf("WINDOWS") != -1) {
           dir = "intel_a";
       }
       return dir;
   }
   
   /**
    * Compares the selection case-insensitively with the localized pie and bar labels, then sets
    * the matching class and unlocalized key before rebuilding through onCreate. A selection
    * matching neither label leaves style holding the raw selection text and rebuilds nothing.
    */
   public void onStyleChange(CATDialog dlg, CATNotification source, Object param)
       {
         style= this._StyleSelect.getSelection();
         System.out.println("Style : "+style);
         System.out.println("Pie Style from CATNls : "+GalObjectBuilder.getValue("ActivityChart", "PIE"));
         System.out.println("Bar Style from CATNls : "+GalObjectBuilder.getValue("ActivityChart", "BAR"));
         
         if (style.equalsIgnoreCase(GalObjectBuilder.getValue("ActivityChart", "PIE"))) {
             selectedClass = "com.ds.lcajappbase.lcajreportapplets.reporting.charts.LCAPieChart";
             style="PIE";
             onCreate(dlg, source, param);
         } else if (style.equalsIgnoreCase(GalObjectBuilder.getValue("ActivityChart", "BAR"))){
             selectedClass = "com.ds.lcajappbase.lcajreportapplets.reporting.charts.LCABarChart";
             style="BAR";
             onCreate(dlg, source, param);
         }
        
       
       }
 

   /**
    * Reads the file one character at a time with the default charset and re-encodes it to bytes
    * with the same default. A missing or unreadable file is logged and yields whatever was read so
    * far, possibly an empty array.
    */
   public static byte[] getFileText( File fileName )
   {
      FileReader inData = null;
      StringBuffer fileText = new StringBuffer();
      try
      {
         inData = new FileReader( fileName );

         int i = -1;

         while (true)
         {
            i = inData.read();
            if (i == -1)
               break;
            fileText.append( (char) i );
         }
      }
      catch (FileNotFoundException e)
      {
         e.printStackTrace();
      }
      catch (IOException e)
      {
         e.printStackTrace();
      }
      finally
      {
         try
         {
            // The reader is null when opening the file failed, so there is nothing to close.
            if (inData != null)
               inData.close();
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
      return fileText.toString().getBytes();
   }
}
