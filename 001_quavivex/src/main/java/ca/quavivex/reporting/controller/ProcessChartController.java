/*
 * Charts the duration of each activity of one process in an embedded applet. onCreate fills a
 * GalAppletWriter in order with the locale, the activity list, the unit of measure, the process
 * name and localized labels, then starts a GalAppletWidget in _frame. The activity list comes from
 * a JDBC query keyed by the data object's processInstance attribute, so setDataObject must run
 * first. queryAboutActivity returns an open ResultSet whose statement and connection getActivities
 * closes.
 */
package ca.quavivex.reporting.controller;

import ca.quavivex.DBConnect;
import ca.quavivex.reporting.ActivityRow;
import ca.quavivex.reporting.DateParser;
import ca.quavivex.reporting.IDBConstant;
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

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

public class ProcessChartController extends LCABaseController  implements IDCardTabRendererIF
	{
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.ProcessChartController";

	private static final String HISTOGRAM_SIZE = "histogram.size";
       	private static final String UOM ="UOM";
      	private static final String PROCESS_NAME = "process.name";
	private static final String LABEL_KEY_TEMPLATE = "label.{0}";
	private static final String VALUE_KEY_TEMPLATE = "value.{0}";
	
	private ENOVIDataObject _doc;

	public CATFrame _frame;
	
 
	protected String getProcessName()
	{
                return _doc.getAttrString("processInstance");
		}
		
	protected ResultSet queryAboutActivity() throws Exception
	{
		DBConnect connect = new DBConnect();
		Hashtable env = new Hashtable();
		env.put  (Context.INITIAL_CONTEXT_FACTORY, connect.contextFactory);
		InitialContext ctx  = new InitialContext(env);
		
		Connection con_dbcp;
		try
		{
			// The naming context is closed right after the lookup, whether or not it succeeds; the
			// connection stays open for the query.
			con_dbcp = ((DataSource) ctx.lookup(connect.dataSource)).getConnection();
		}
		finally
		{
			ctx.close();
		}
		try
		{
		
		PreparedStatement stmt = con_dbcp.prepareStatement("select ACTIVITY_NAME, DURATION, STARTDATE, ENDDATE from portal.activities where process = ?");

		String processName = getProcessName();		
		stmt.setString(1, processName);
                ResultSet rs = stmt.executeQuery();
		return rs;
		}
		catch (Exception e)
		{
			// If preparing or running the query fails, the connection is closed here before the
			// exception is rethrown. On success it stays open and passes to the caller through the
			// returned ResultSet.
			con_dbcp.close();
			throw e;
		}
		
		}
		
	protected List getActivities() throws Exception
	{
		List activityList = new LinkedList();
		// ZONE_OFFSET is the raw offset of the default time zone, without any daylight-saving
		// offset.
		final long UTCffset = Calendar.getInstance().get((Calendar.ZONE_OFFSET));
                long now = System.currentTimeMillis();
		
		ResultSet activitySet = queryAboutActivity();
		try
		{
		
		while (activitySet.next())
		{
			// JDBC matches column labels ignoring case, so these names find the upper-case columns
			// of the query.
			String activity_name = activitySet.getString("activity_name");
			long duration = activitySet.getLong("duration");
			String endDate = activitySet.getString("endDate");	
			String startDate = activitySet.getString("startDate");
			  
		        // if this activity is started but not finished
			if (null == endDate && null != startDate )
		{
				// An activity with a start date but no end date gets the seconds elapsed since its
				// start instead of its stored duration. With a zero offset, now at 10,000,000 ms
				// and a parsed start of 9,940,000 ms, it becomes 60.
				duration =  (now - UTCffset - new DateParser(startDate).getMillis()) / 1000;
			}

			ActivityRow activityRow = new ActivityRow();
			activityRow.setActivityName(activity_name);
			activityRow.setDuration(duration);
	
		activityList.add(activityRow);		
		}
		
		}
		finally
		{
			// The statement and connection are reached through the result set, the only handle
			// returned by queryAboutActivity. The connection is closed in an inner finally, so it
			// is released even if closing the set or the statement throws.
			Statement activityStmt = activitySet.getStatement();
			Connection activityCon = activityStmt.getConnection();
			try
			{
				activitySet.close();
				activityStmt.close();
			}
			finally
			{
				activityCon.close();
			}
		}
		return activityList;
		}
		
	protected void writeLocale(GalAppletWriter writer)
	{
		writer.setParameter("language", CATSession.getCurrentSession().getLocale());	
	}
	
	protected void writeActivityLabel(GalAppletWriter writer, String data, int index)
	{
		writer.setParameter(makeLabelKey(index) , data );
		}

private String makeLabelKey(int index)
{
	Object args[] = { Integer.toString( index ) };
	String key = MessageFormat.format(LABEL_KEY_TEMPLATE, args);
	return key;
	}
	
protected void writeActivityValue(GalAppletWriter writer, long data, int index)
{
	writer.setParameter(makeValueKey(index),Long.toString(data));		
	}
	
	private String makeValueKey (int index)
	{
		Object args[] = { Integer.toString( index ) };
		String key = MessageFormat.format(VALUE_KEY_TEMPLATE, args);
		return key;
		}
	
/**
 * Writes label.i and value.i for each activity in query order, then histogram.size as the count;
 * three activities give indexes 0 to 2 and a size of 3.
 */
protected void writeActivities(GalAppletWriter writer)  throws  Exception
{
	List activities = getActivities();
	int index = 0;
	
	Iterator iterator = activities.iterator();
	
		while (iterator.hasNext() )
    {
		ActivityRow nextActivity = (ActivityRow) iterator.next();
		writeActivityLabel(writer, nextActivity.getActivityName() , index);
		writeActivityValue(writer, nextActivity.getDuration(), index );
		index++;
		}
		
		writer.setParameter(HISTOGRAM_SIZE, Integer.toString(activities.size() )); 
}

protected void writeUOM(GalAppletWriter writer) throws Exception
{
	writer.setParameter(UOM,IDBConstant.GAL_UOM );	
	}
	
protected void writeProcessName(GalAppletWriter writer)
{
	writer.setParameter(PROCESS_NAME,getProcessName());
	}
	
protected String getActivityLabel(String key)
{
	return (String) GalObjectBuilder.getValue("ActivityChart", key);
	}

protected void addLabelParameter(GalAppletWriter writer, String key)
{
	writer.setParameter(key, getActivityLabel(key));
	}
	
/**
 * Copies thirteen ActivityChart resource strings into parameters named by their own keys, such as
 * Years or Footer01.
 */
protected void writeLabels(GalAppletWriter writer)  throws  Exception
{
	 addLabelParameter(writer, "Years");
        addLabelParameter(writer, "Months");
        addLabelParameter(writer, "Days");
        addLabelParameter(writer, "Hours");
        addLabelParameter(writer, "Mins");
        addLabelParameter(writer, "Secs");
	addLabelParameter(writer,"Footer");
	addLabelParameter(writer,"Process");
	addLabelParameter(writer,"Details");
      	addLabelParameter(writer,"Legend");    	
      	addLabelParameter(writer,"Footer01");
	addLabelParameter(writer,"Point");
	addLabelParameter(writer,"Value");
} 


  public void onCreate(CATDialog dialog, CATNotification info, Object data)
  {
      WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");

    try
	{
		super.onCreate(dialog, info, data);
		
        String codeBase = CATServletManager.getURI(CATSession.getCurrentSession(),"file");
        codeBase = codeBase + "/docs/java/";
		
		GalAppletWriter appWriter = new GalAppletWriter(codeBase, 800, 300, "ca.quavivex.reporting.charts.GalActivityChart");
		
		writeLocale(appWriter);
		
		writeActivities(appWriter);
		
		writeUOM(appWriter);
		
		writeProcessName(appWriter);
		
		writeLabels(appWriter);

		GalAppletWidget applet = new GalAppletWidget(_frame, appWriter);
		_frame.setConstraints(applet, new GC(0, 0, 1, 1, 5, 1));
		applet.setStart();
	}
	catch (Exception exception)
	{
		// Any failure, database errors included, is only traced, and no chart is added to the
		// frame.
		trace.printError(exception);
	}
	finally
	{
		trace.endMethod();
	}

  }
  
	public void setDataObject(ENOVIDataObject currentObjToDisplay)
	{
		_doc = currentObjToDisplay;
	}
	
	public GC getGC()
	{
		return new GC(0, 0, 1, 1, 0, 3);
	}
}
