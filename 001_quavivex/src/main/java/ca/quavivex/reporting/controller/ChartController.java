/*
 * Builds an embedded applet chart of one data object's wait and work times. setDataObject must
 * supply the object, and _frame must be set, before onCreate runs. onCreate strips the unit text
 * from the waitTime and workTime attributes with timeNoUnits and turns the wait unit into a
 * localized label with getTimeUnits and getUnitOfTime. It passes these values and localized
 * captions as parameters to a GalAppletWriter, and a GalAppletWidget placed in _frame then starts
 * the applet.
 */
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
import java.text.NumberFormat;
import java.text.ParseException;

public class ChartController extends LCABaseController  implements IDCardTabRendererIF
	{
	
	private static final String TRACE_NAME = "GalTrace.Workflow";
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

/**
 * Maps a unit string to a localized ActivityChart label by its first non-blank character only. 'N'
 * gives Mins, and any unmatched character, lowercase included, gives Secs: "Days" yields the Days
 * label, and "seconds" yields Secs. A blank or empty key makes charAt(0) throw.
 */
protected String getUnitOfTime(String unitKey)
{
	String result = "";
	
	switch (unitKey.trim().charAt(0))
	{
		case 'Y':
		result = GalObjectBuilder.getValue("ActivityChart", "Years");
		break;
		
		case 'M':
		result = GalObjectBuilder.getValue("ActivityChart", "Months");
		break;
		
		case 'D':
		result = GalObjectBuilder.getValue("ActivityChart", "Days");
		break;
		
		case 'H':
		result = GalObjectBuilder.getValue("ActivityChart", "Hours");
		break;
		
		case 'N':
		result = GalObjectBuilder.getValue("ActivityChart", "Mins");
		break;
		
		default:
		result = GalObjectBuilder.getValue("ActivityChart", "Secs");
		break;
	}
	
	return result;
}

public void setDataObject(ENOVIDataObject currentObjToDisplay)
{
	_doc = currentObjToDisplay;
}

  public GC getGC() {
      return new GC(0, 0, 1, 1, 0, 3);
    }


  public void onCreate(CATDialog dialog, CATNotification info, Object data)
  {
	
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");

    try
	{

		
		// Get the codebase
        String codeBase = CATServletManager.getURI(CATSession.getCurrentSession(),"file");
        codeBase = codeBase + "/docs/java/";
		trace.println("codebase = " + codeBase);
		_appWriter = new GalAppletWriter(codeBase, 400, 300);
		
		String locale = CATSession.getCurrentSession().getLocale();
		_appWriter.setParameter("language", locale);

		
		// Each attribute is read as a number, a space and a unit, such as "12.50 Days"; a number
		// that fails to parse comes back as "-1" and is charted as -1.0.
		String wait = timeNoUnits(_doc.getAttrString("waitTime"));
		String work = timeNoUnits(_doc.getAttrString("workTime"));

		
		double waitTime = Double.parseDouble(wait);
		double workTime = Double.parseDouble(work);
		// The unit label comes from waitTime alone and is sent once for both values.
		String units = getUnitOfTime(getTimeUnits(_doc.getAttrString("waitTime")));
		
		 _appWriter.setParameter("units", units);
		 _appWriter.setParameter("wait", Double.toString(waitTime));
		 _appWriter.setParameter("work",Double.toString(workTime));
		 _appWriter.setParameter("instance", _doc.getAttrString("processInstance"));
		 _appWriter.setParameter("activity", _doc.getAttrString("activityName"));
		 
		 _appWriter.setParameter("labelWait", (String) GalObjectBuilder.getValue("ActivityChart", "Wait"));
		 _appWriter.setParameter("labelWork", (String) GalObjectBuilder.getValue("ActivityChart", "Work"));	
		 _appWriter.setParameter("labelHeader", (String) GalObjectBuilder.getValue("ActivityChart", "Header"));
		 _appWriter.setParameter("legendTitle", (String) GalObjectBuilder.getValue("ActivityChart", "LegendTitle"));	
		 
		 
		// A null _doc or _frame throws a NullPointerException here or earlier; the catch only
		// prints it, and no chart is shown.
		_applet = new GalAppletWidget(_frame, _appWriter);
		 _frame.setConstraints(_applet, new GC(0, 0, 1, 1, 5, 1));
		_applet.setStart();
		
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
   * Returns the number before the first space, parsed with the default locale's symbols and
   * rewritten as a plain double string: "1,234.50 Days" gives "1234.5". Text with no space makes
   * substring(0, -1) throw a StringIndexOutOfBoundsException, which is not caught here; a
   * ParseException instead yields "-1".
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
	 * Returns everything after the first space, so "3 Hours" gives "Hours". With no space, indexOf
	 * is -1 and the whole string comes back.
	 */
	public String getTimeUnits(String time) 
	{
		int location = time.indexOf(" ");
		String units = time.substring(location + 1,time.length());
				
				return units;
	}
}
