/*
 * Draws an activity chart for one process. The activity report view is queried for rows whose
 * ProcessName equals the ProcessName attribute of the data object. The activity name and elapsed
 * time of each row are written to a GalAppletWriter as indexed label and value parameters,
 * together with the locale, unit, process name and configured captions. onCreate also sets the
 * title of _label from a configured report title, the user id and the current date, then starts
 * the applet widget in _frame. setDataObject must be called before onCreate, because
 * getProcessName reads _doc.
 */
package ca.quavivex.reporting.controller;

import ca.quavivex.DBConnect;
import ca.quavivex.reporting.ActivityReportRow;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.LCAJLogonUtils;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;

public class ProcessChartController extends LCABaseController implements IDCardTabRendererIF
{
    private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.ProcessChartController";
    /**
     * Key whose value is the number of label/value pairs that writeActivities wrote.
     */
    private static final String HISTOGRAM_SIZE = "histogram.size";

    private static final String UOM = "UOM";
    private static final String PROCESS_NAME = "process.name";

    /**
     * MessageFormat fills {0} with the row index, so row 0 gives "label.0" and "value.0".
     */
    private static final String LABEL_KEY_TEMPLATE = "label.{0}";
    private static final String VALUE_KEY_TEMPLATE = "value.{0}";

    /**
     * Set by setDataObject and read by getProcessName. If it is still null, that call throws
     * NullPointerException.
     */
    private ENOVIDataObject _doc;
    public CATFrame _frame;
	  public CATLabel _label;


		//Obtain process name
		protected String getProcessName() {
		    String t_process_name= _doc.getAttrString("ProcessName");
		    return t_process_name;
		}

		/**
		 * Looks up a DataSource through JNDI, using the factory and name held by DBConnect, and
		 * runs a prepared query. It returns an open ResultSet, and the caller then owns the result
		 * set, its statement and its connection and must close them; getActivities does this. If
		 * preparing or executing the query fails, the connection is closed and the exception is
		 * rethrown.
		 */
		protected ResultSet queryAboutActivity() throws Exception
		{

        Connection connection = null;
        String process_name = getProcessName();

        DBConnect t_dbcon = new DBConnect();

        // create InitialContext
        //
        Hashtable env = new Hashtable();
        env.put(Context.INITIAL_CONTEXT_FACTORY,
          t_dbcon.contextFactory);
        Context ctx = new InitialContext(env);
        try {
        // get datasource from the Initial context
        javax.sql.DataSource ds =
          (javax.sql.DataSource)ctx.lookup(t_dbcon.dataSource);

        //get database connection from the datasource
        connection = ds.getConnection();
        } finally {
            // Closing the naming context does not affect the connection already taken from the
            // DataSource.
            ctx.close();
        }

        // process name is bound as a parameter
        String where = " =?";
        System.out.println("process_name=" + process_name);

        String query = "select  ActivityName, ElapsedTime  from "
           + IDBConstant.DB_TABLE_ACTIVITY_REPORT_VIEW 
           + " where " +  "ProcessName" + where;

        System.out.println("sql=" + query);

        try {
        PreparedStatement t_statement = connection.prepareStatement(query);
        t_statement.setString(1, process_name);

        return t_statement.executeQuery();
        } catch (Exception e) {
            connection.close();
            throw e;
        }
		}

		// Obtain list of activities from db.
		protected List getActivities() throws Exception {
		    List t_activities = new LinkedList();

		    Calendar calendar = Calendar.getInstance();
		    long offset = calendar.get(Calendar.ZONE_OFFSET);
		    long date = System.currentTimeMillis();

		    ResultSet rs = queryAboutActivity();
		    try {
		    
		    // Rows are stored in result-set order, and each elapsed time is kept as the raw
		    // database string.
		    while (rs.next()) {
      			String activityName = rs.getString("ActivityName");
      			String elapsedTime = rs.getString("ElapsedTime");
      			
      			ActivityReportRow rr = new ActivityReportRow();
      			rr.setActivityName(activityName);
      			rr.setElapsedTime(elapsedTime);
      			t_activities.add(rr);
		    }
		    } finally {
		        // Reaches the statement and connection through rs, so all three are released even
		        // when reading a row throws.
		        Statement t_statement = rs.getStatement();
		        Connection t_con = t_statement.getConnection();
		        rs.close();
		        t_statement.close();
		        t_con.close();
		    }
		return(t_activities);
		}


		protected void writeLocale(GalAppletWriter p_appWriter)
		{
		    String t_locale = CATSession.getCurrentSession().getLocale();
		    p_appWriter.setParameter("language",t_locale);
		}

	    
		protected void writeActivityLabel(GalAppletWriter p_appWriter,
												  String p_label,
												  int p_index)
    {
        p_appWriter.setParameter(makeLabelKey(p_index),
                                 p_label);
    }


		private String makeLabelKey(int p_index)
		{
			return(MessageFormat.format(LABEL_KEY_TEMPLATE,Integer.toString(p_index)));
		}

		protected void writeActivityValue(GalAppletWriter p_appWriter,
		                                  String p_val,
		                                  int p_index)
    {

        p_appWriter.setParameter(makeValueKey(p_index),p_val);
    }


		private String makeValueKey(int p_index)
		{
			return(MessageFormat.format(VALUE_KEY_TEMPLATE,Integer.toString(p_index)));
		}


	// Write the activities
	protected void writeActivities(GalAppletWriter p_appWriter) throws Exception
	{
		// Indices start at 0 and run without gaps, and histogram.size equals the count. Three rows
		// give label.0 to label.2, value.0 to value.2 and histogram.size "3"; no rows give "0".
		List t_activities = getActivities();
		int t_cnt = 0;
	    Iterator t_iter = t_activities.iterator();

	    while(t_iter.hasNext())
		{ //draw

			ActivityReportRow t_row = (ActivityReportRow)t_iter.next();

		    String t_name = t_row.getActivityName();
		    String t_value  = t_row.getElapsedTime();

		    writeActivityLabel(p_appWriter,t_name,t_cnt);
		    writeActivityValue(p_appWriter,t_value,t_cnt);
		    t_cnt++;
		}
	    p_appWriter.setParameter(HISTOGRAM_SIZE,Integer.toString(t_cnt));
	}


	protected void writeUOM(GalAppletWriter p_appWriter) throws Exception
	{
        // The value written is the GAL_UOM constant itself.
        p_appWriter.setParameter(UOM,IDBConstant.GAL_UOM);
	}


	protected void writeProcessName(GalAppletWriter p_appWriter) 
	{
		p_appWriter.setParameter(PROCESS_NAME,getProcessName());

	}

	protected String getActivityLabel(String p_key)
	{
	    // Reads the caption text stored under p_key in the ProcessChart configuration section.
	    return(GalObjectBuilder.getValue("ProcessChart",p_key));
	}

	protected void addLabelParameter(GalAppletWriter p_appWriter,
									 String p_key)
	{
		p_appWriter.setParameter(p_key,
								 getActivityLabel(p_key));
	}


	protected void writeLabels(GalAppletWriter p_appWriter) throws Exception
	{
        // Each key is used both as the applet parameter name and as the configuration key, so
        // "Hours" is written with the configured ProcessChart "Hours" text.
        addLabelParameter(p_appWriter,"Years");
		addLabelParameter(p_appWriter,"Months");
		addLabelParameter(p_appWriter,"Days");
	
		addLabelParameter(p_appWriter,"Hours");
		addLabelParameter(p_appWriter,"Mins");
		addLabelParameter(p_appWriter,"Secs");
			addLabelParameter(p_appWriter,"Footer");
			addLabelParameter(p_appWriter,"Process");
			addLabelParameter(p_appWriter,"Details");
			addLabelParameter(p_appWriter,"Legend");
			addLabelParameter(p_appWriter,"Footer01");
			addLabelParameter(p_appWriter,"Point");
			addLabelParameter(p_appWriter,"Value");
			addLabelParameter(p_appWriter,"YLabel");
	}



    public void onCreate(CATDialog source, CATNotification notification, Object commandInput)
    {
	    WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");
        try
        {
            super.onCreate(source, notification, commandInput);
            CATSession session = CATSession.getCurrentSession();
	    String t_baseURL = CATServletManager.getURI(CATSession.getCurrentSession(), "file");
		String codebase = t_baseURL + "/docs/java/";

            // Uses the logon token's locale, so the date in the title follows the user's locale.
            Calendar t_calendar = Calendar.getInstance(LCAJDialogUtils.getLogonToken(session).getLocale());
            // The title is ReportTitle, then the user id, then ",", then the current date in the
            // session's date format. No separator is added between the title and the user id.
            String t_date  = GalObjectBuilder.getValue("ProcessChart","ReportTitle") + LCAJLogonUtils.getLogonToken(session).getUserId() + "," +
		PPRInfoFormatPrefs.getDateFormat(session).format(t_calendar.getTime());

            _label.setTitle(t_date);

            GalAppletWriter t_appWriter =
                new GalAppletWriter(codebase,
                                    800,
                                    300,
                    "ca.quavivex.reporting.charts.GalActivityChart");

			// Locale setting for applet
			writeLocale(t_appWriter);

			// writeActivities runs the database query. If it throws, the later writes and the
			// applet are skipped, and the catch below traces the error.
			writeActivities(t_appWriter);

			writeUOM(t_appWriter);

			writeProcessName(t_appWriter);

			writeLabels(t_appWriter);
            // Instantiate an applet.
            GalAppletWidget t_applet = new GalAppletWidget(_frame,t_appWriter);
            // The applet goes in row 1 of _frame, matching the row returned by getGC.
            _frame.setConstraints(t_applet,new GC(0,1,1,1,0,3));
            t_applet.setStart();
        }
       catch (Exception e)
        {            
     		// Errors are only traced, and the frame is left without a chart.
     		myTrace.printError(e);
           return;
        }  
        finally
        {
            myTrace.endMethod();

        }

    }



    public void setDataObject(ENOVIDataObject doc)
    {
        _doc = doc;
    }
    public GC getGC()
    {
        return new GC(0, 1, 1, 1, 0, 3);
    }

}
