package ca.quavivex.reporting.controller;

import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;

import java.text.DecimalFormat;
import java.text.ParseException;

public class ChartController
   extends LCABaseController
   implements IDCardTabRendererIF
{
   /**
    * The WorkSphere trace name for the reporting components.
    */
   private static final String TRACE_NAME = "GalTrace.Workflow";

   /** The root frame on which the divisions, forms, and widgets are set. */
   public CATFrame _frame;

   /** The applet widget. */
   protected GalAppletWidget _applet;

   /** The business object on which to perform the queries. */
   private ENOVIDataObject _doc;

   /** The applet writer that has the parameters for the applet. */
   protected GalAppletWriter _appWriter;

   /**
    * Only the first non-blank character is checked: D days, H hours, M months, N minutes, Y years,
    * anything else seconds. Minutes use N because M is taken by months. A null string throws
    * NullPointerException, and an empty or all-blank string throws
    * StringIndexOutOfBoundsException.
    */
   protected String getUnitOfTime(String timeUnits){
       String retString;
       switch(timeUnits.trim().charAt(0)){
           case 'D':{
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
           default:
               retString = GalObjectBuilder.getValue("ActivityChart", "Secs");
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
      return new GC( 0, 0, 1, 1, 0, 3 );
   }
   
   /**
    * Constructs the form.
    *
    * @param dlg the parent dialog in case sub-widgets need to be created
    * @param source not applicable
    * @param param not applicable
    */
   public void onCreate(CATDialog dlg, CATNotification source, Object param)
   {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");
      try
      {
         String codeBase = CATServletManager.getURI(CATSession.getCurrentSession(), "file")
                                 + "/docs/java/";

            trace.println("codebase = " + codeBase);
            _appWriter = new GalAppletWriter(codeBase, 400, 300);
            String locale = CATSession.getCurrentSession().getLocale();
            _appWriter.setParameter("language", locale);
            // Both attributes are expected as "number unit", for example "1,234.50 H". A value
            // that fails to parse comes back as "-1", which still parses and reaches the applet as
            // -1.0.
            String strWait = timeNoUnits(_doc.getAttrString("waitTime"));
            String strWork = timeNoUnits(_doc.getAttrString("workTime"));
            double Wait = Double.parseDouble(strWait);
            double Work = Double.parseDouble(strWork);
            // The unit label comes from waitTime alone, so workTime must use the same unit.
            String units = getUnitOfTime(getTimeUnits(_doc.getAttrString("waitTime")));
           _appWriter.setParameter("units" , units);
           _appWriter.setParameter("wait", Double.toString(Wait));
           _appWriter.setParameter("work", Double.toString(Work));
           _appWriter.setParameter("instance", _doc.getAttrString("processInstance"));
           _appWriter.setParameter("activity", _doc.getAttrString("activityName"));
           _appWriter.setParameter("labelWait", GalObjectBuilder.getValue("ActivityChart", "Wait"));
           _appWriter.setParameter("labelWork", GalObjectBuilder.getValue("ActivityChart", "Work"));
           _appWriter.setParameter("labelHeader", GalObjectBuilder.getValue("ActivityChart", "Header"));
           _appWriter.setParameter("legendTitle", GalObjectBuilder.getValue("ActivityChart", "LegendTitle"));


           // The widget is built only after every parameter is on the writer.
           _applet = new GalAppletWidget(_frame, _appWriter);
            _frame.setConstraints( _applet,
                                   new GC(0, 0, 1, 1, 5, 1));
          
            _applet.setStart();


      }
      catch(Exception e)
      {
         // Any failure, such as an attribute without a space, is only printed. If it happens
         // before the widget is created, the frame gets no applet.
         e.printStackTrace();
      }
      finally
      {
         // This runs on every path, so each startMethod has a matching endMethod.
         trace.endMethod();
      }
   }
   

  /**
   * Parses the numeric part of a time value such as "1,234.50 H".
   *
   * @param activityWaitTime the time value with its unit suffix
   * @return the number as a string, or "-1" if it cannot be parsed
   */
  public String timeNoUnits(String activityWaitTime) {
    // DecimalFormat takes its grouping and decimal symbols from the default locale. parse() reads
    // the longest numeric prefix, so "1,234.50" gives 1234.5 and the method returns "1234.5".
    String pattern = "###,###,###.00";
    DecimalFormat numFormatter = new DecimalFormat(pattern);
    Number number = null;
    String retString = "0.00";
    // With no space this is -1, and substring(0, -1) throws StringIndexOutOfBoundsException, which
    // is not caught here. A leading space yields an empty string, which raises ParseException and
    // returns "-1".
    int space = activityWaitTime.indexOf(" ");

    try {
      number = numFormatter.parse(activityWaitTime.substring(0, space));
      retString = number.doubleValue() + "";
    } catch (ParseException e) {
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
  public String getTimeUnits(String activityWaitTime) {
    // With no space this is -1, so the whole string is returned. "12.00 H" gives "H".
    int space = activityWaitTime.indexOf(" ");
    String attrUnit = activityWaitTime.substring(space + 1, activityWaitTime.length());
    return attrUnit;
  }

      }
