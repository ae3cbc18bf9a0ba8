/*
 * Compares timing figures of several process reports as one chart applet inside a dialog frame.
 * onCreate reads the "UUIDs" parameter, loads the first GWFProcessReport for each entry, and turns
 * the leading token of its wait, work and elapsed time into doubles. When every report has the
 * same template name, ignoring case, writeData hands these figures to a GalAppletWriter as indexed
 * parameters, and an applet widget is added to _frame. Otherwise an error status is shown and the
 * dialog is cancelled. onPrint loads the same reports again and opens a print URL that lists their
 * process oids.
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
import java.text.ParseException;
import java.util.StringTokenizer;

public class GalCompareController extends LCASingleObjectDialogController
{
  private static final String TRACE_NAME = "GalTrace.Workflow";
	private static final String MSG_FILE = "GalErrorMessages";

	/**
	 * Key whose value is the number of indexed entries that writeData writes.
	 */
	private static final String HISTOGRAM_SIZE = "histogram.size";

	private static final String UOM = "UOM";

	/**
	 * MessageFormat fills {0} with the entry index, so index 2 gives "duration.2".
	 */
	private static final String DURATION_KEY_TEMPLATE = "duration.{0}";
	private static final String WORK_KEY_TEMPLATE = "work.{0}";
	private static final String WAIT_KEY_TEMPLATE = "wait.{0}";
	private static final String LABEL_KEY_TEMPLATE = "label.{0}";

	/**
	 * Container the applet widget is added to in onCreate. It is used there without a null check,
	 * so it must be set before onCreate runs.
	 */
	public CATFrame _frame;
	protected GalAppletWidget _applet;


    private ENOVIDataObject _doc;

    public void setDataObject(ENOVIDataObject p_doc)
    {
        _doc = p_doc;
    }
    public GC getGC()
    {
        return new GC(0, 0, 1, 1, 0, 3);
    }


    /**
     * Collects the applet parameters. onCreate creates a new one on each run and passes it to the
     * widget.
     */
    protected GalAppletWriter _appWriter;

		// Constructor
	public GalCompareController()
	{
 	}


  public void onCreate(CATDialog source, CATNotification notification, Object commandInput)
  {
		// endMethod in the finally block closes this trace scope, whether onCreate returns
		// normally or throws.
		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCompareController::onCreate");
    super.onCreate(source, notification, commandInput);

    try
    {
			// Codebase for applet - where are jar files relative to server.
			String codebase = CATServletManager.getURI(CATSession.getCurrentSession(), "file") + "/docs/java/";
			myTrace.println("codebase = " + codebase);

			// Writer for the GalCompareChart applet class, whose jars are loaded from the codebase
			// built above.
			_appWriter = new GalAppletWriter(codebase,800,300,"ca.quavivex.reporting.charts.GalCompareChart");
        
        // Locale setting for applet -- should set to current locale.
        // Locale setting for applet
        String paramLocale = CATSession.getCurrentSession().getLocale();
        _appWriter.setParameter("language",paramLocale);

            //Get configuration values for Java view
            String d_waittime = GalObjectBuilder.getValue("ProcessChart","waittime");
            String d_worktime = GalObjectBuilder.getValue("ProcessChart","worktime");
            String d_durtime = GalObjectBuilder.getValue("ProcessChart","duration");
            String d_time = GalObjectBuilder.getValue("ProcessChart","unit");

        // Chart settings from the ProcessChart configuration section are passed through unchanged.
        _appWriter.setParameter("waittime",d_waittime);
        _appWriter.setParameter("worktime",d_worktime);
        _appWriter.setParameter("duration",d_durtime);
            _appWriter.setParameter("unit",GalObjectBuilder.getValue("ProcessChart",IDBConstant.GAL_UOM));

		  AuditConnection ac = new AuditConnection();
			// All three are reassigned on every loop pass before they are parsed, so these
			// defaults only matter before the first pass.
			String wait = "0";
			String work = "0";
			String duration = "0";
			String unit;
			String[] uuids=null;
			
			//event processing
			uuids = (String[])(String[])getParameter("UUIDs");
			ENOVILogonToken ologon;
			if (uuids.length > 5)
			{
		    myTrace.println("Message : Cannot compare Process reports for more than 5 processes");

				showStatusMessage(MSG_FILE, "Error.GWFProcessReport.Compare.Size", false);
				onCancel(source,notification,commandInput);
			}
			System.out.println("<<<<<<<<"+"number of uuids = "+uuids.length+">>>>>>>>>>>>");
			// Parallel arrays indexed by selection position, so slot j of each one describes the
			// same report.
			double[] waittime = new double[uuids.length];
			double[] worktime = new double[uuids.length];
			double[] duration1 = new double[uuids.length];
			String[] ProNames = new String[uuids.length];
			String[] Template = new String[uuids.length];
			 ologon = LCAJDialogUtils.getLogonToken(_session);
			// Read-mask type handle for GWFProcessReport, reused for every report lookup below.
			ENOVIType tpr = ENOVTypeFactory.getTypeEngine(ologon).getType("GWFProcessReport", ENOVTypeMask.READ_MASK);
			for (int j = 0; j < uuids.length; j++) 
			{   ENOVIDataObject[] reports= null;
          System.out.println("<<<<<<<<"+uuids[j]+">>>>>>>>>>>>");
          // Only the first report returned for each process is used. An empty result throws
          // ArrayIndexOutOfBoundsException, which the outer catch handles.
          reports = Reporter.getProcessReports(uuids[j].substring(4), tpr, ologon);
					ENOVIDataObject dobj = (ENOVIDataObject)reports[0];
					String oid = dobj.getAttrString("ProcessOid");
	    		ProNames[j]=dobj.getAttrString("ProcessName");
					Template[j]=dobj.getAttrString("ProcTemplName");
					String enddate = dobj.getAttrString("EndDate");
				 
				 System.out.println("waittime "+dobj.getAttrString("WaitTime"));
				   // Keeps only the text before the first space, so "12,5 Days" gives "12,5". With
				   // no token, the raw attribute is used, and an empty value becomes "0".
				   StringTokenizer st=new StringTokenizer(dobj.getAttrString("WaitTime"), " ");
				   if(st.hasMoreTokens())
				     wait=st.nextToken();
				   else
				    {
				      wait= dobj.getAttrString("WaitTime");
				      if(null==wait || "".equals(wait))
				       wait="0";
				    }
				   System.out.println("wait "+wait);				 	
				 		
				 System.out.println("waittime "+dobj.getAttrString("WorkTime"));
				   st=new StringTokenizer(dobj.getAttrString("WorkTime"), " ");
				   if(st.hasMoreTokens())
				     work=st.nextToken();
				   else
				    {
				       work=dobj.getAttrString("WorkTime");
				       if(null==work || "".equals(work))
				      	work="0";
				    }
				   System.out.println("work "+work);				 		
				  
			   System.out.println("elapsedtime "+dobj.getAttrString("ElapsedTime"));
				   st=new StringTokenizer(dobj.getAttrString("ElapsedTime"), " ");
				   if(st.hasMoreTokens())
				     duration=st.nextToken();
				   else
				    {
				       duration=dobj.getAttrString("ElapsedTime");
				       if(null==duration || "".equals(duration))
				      	duration="0";
				    }
				   System.out.println("elapsedtime "+duration);				 		
				   System.out.println("|==>wait before replace ="+wait);				   
				   // Commas become dots so that Double.parseDouble accepts them, e.g. "12,5"
				   // becomes "12.5". A value with two commas, such as "1,234,5", still fails to
				   // parse.
				   String temp1=wait.replace(',','.');				   
				   System.out.println("|==>wait after replace ="+temp1);				   
				  
				   System.out.println("|==>work before replace ="+work);
				   String temp2=work.replace(',','.');
				   System.out.println("|==>work after replace ="+temp2);
				   
				   System.out.println("|==>etime before replace ="+duration);
				   String temp3=duration.replace(',','.');		
				   System.out.println("|==>etime after replace ="+temp3);
				   
			    // A NumberFormatException from any of these parses ends in the outer catch, so no
			    // chart is built.
			    waittime[j] = Double.parseDouble(temp1);
			    worktime[j] = Double.parseDouble(temp2);
			    duration1[j] = Double.parseDouble(temp3);
			
			}
		for(int k=0;k<uuids.length;k++)				  
		{  
		   System.out.println("<<<<<<< Process name = "+ProNames[k]+">>>>>>>");
		   System.out.println("<<<<<<< Wait time = "+waittime[k]+">>>>>>>");
		   System.out.println("<<<<<<< Work time = "+worktime[k]+">>>>>>>");
		   System.out.println("<<<<<<< Duration = "+duration1[k]+">>>>>>>");
		}
			
			//check that all processes ar from the same template

			if(checktemplate(Template))
			{
				System.out.println("same template");
				// Loads the first selection's report again and takes the text after the first
				// space of its ElapsedTime. For "3,5 Hours" this gives "Hours"; with no space,
				// indexOf returns -1 and the whole string is kept.
				unit = this.getTimeUnits((Reporter.getProcessReports(uuids[0].substring(4), tpr, ologon))[0].getAttrString("ElapsedTime"));

//		Write data to applet...		

			writeData(_appWriter,ProNames,waittime,worktime,duration1);
			// "units" carries the time-unit text read from the report, which is separate from the
			// configured "unit" and the UOM parameter.
			_appWriter.setParameter("units",unit);
			writeUOM(_appWriter);

		// Instantiate an applet.
		_applet = new GalAppletWidget(_frame,_appWriter);
		_frame.setConstraints(_applet,new GC(0,0,1,1,5,1));
		// setStart is called only after the widget has been given its constraints in _frame.
		_applet.setStart();
		}
//		not same template raise an error
		else
			{
		      // Reached when checktemplate finds a template name that differs from the first one.
		      myTrace.printError("Message : Cannot compare Processe reports of different Templates");
		      showStatusMessage(MSG_FILE, "Error.GWFProcessReport.Compare", false);
		      onCancel(source,notification,commandInput);
			}
    }
    catch(Exception ex)
    {
        // Failures are only printed here. No status message is shown, and no chart is built.
        ex.printStackTrace();
        return;
      }
      
    finally
    {
        myTrace.endMethod();
    }
  }
  /**
   * Parses the text before the first space with a grouping-aware DecimalFormat that uses the
   * default locale's symbols, e.g. "1,234.50 Hours" gives "1234.5". On a ParseException it returns
   * "-1". An input without a space makes substring(0,-1) throw, and that exception is not caught
   * here.
   */
  public String timeNoUnits(String s)
  {
	  DecimalFormat df = new DecimalFormat("###,###,###.00");
	  int space = s.indexOf(" ");
	  try{
		  double d = df.parse(s.substring(0,space)).doubleValue();
		  return d + "";
	  }
	  catch( ParseException pe){
		  pe.printStackTrace();
	  }

	  return -1 + "";
  }
  public String getTimeUnits(String s)
  {
	  String units;
	  int space = s.indexOf(" ");
	  units = s.substring(space + 1,s.length());
	  return units;

  }

    public void onOK(CATDialog source, CATNotification notification,
                     Object commandInput)
    {
        WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "DocumentPreviewController::onCreate");


        myTrace.endMethod();
    }

    public void onCancel(CATDialog source, CATNotification notification,
                         Object commandInput)
    {
        super.onCancel(source, notification, commandInput);
    }

    /**
     * For each index i this writes label.i, wait.i, work.i and duration.i, then histogram.size.
     * Two processes give label.0 to duration.1 and histogram.size "2". All three number arrays
     * must be at least as long as p_names.
     */
    protected void writeData(GalAppletWriter p_appWriter,
    											String p_names[],
    											double p_waittime[],
    											double p_worktime[],
    											double p_dur[]) throws Exception
	{
      for(int i=0;i<p_names.length;i++)
			{ //draw
		    writeLabel(p_appWriter,p_names[i],i);
		    writewait(p_appWriter,p_waittime[i],i);
		    writework(p_appWriter,p_worktime[i],i);
		    writeduration(p_appWriter,p_dur[i],i);
			}

	    p_appWriter.setParameter(HISTOGRAM_SIZE,Integer.toString(p_names.length));
	}

    protected void writeduration(GalAppletWriter p_appWriter,
                                 double p_val,
                                 int p_index)
    {
        // Double.toString always uses a dot as the decimal separator, e.g. "12.5", whatever the
        // locale.
        p_appWriter.setParameter(makeDurationKey(p_index),Double.toString(p_val));
    }


		private String makeDurationKey(int p_index)
		{
			return(MessageFormat.format(DURATION_KEY_TEMPLATE,Integer.toString(p_index)));
		}


    protected void writework(GalAppletWriter p_appWriter,
														 double p_val,
														 int p_index)
    {

        p_appWriter.setParameter(makeWorkKey(p_index),Double.toString(p_val));
    }

		private String makeWorkKey(int p_index)
		{
			return(MessageFormat.format(WORK_KEY_TEMPLATE,Integer.toString(p_index)));
		}


		/**
		 * The value written is the GAL_UOM constant itself, not a value looked up from
		 * configuration.
		 */
		protected void writeUOM(GalAppletWriter p_appWriter) throws Exception
		{
          p_appWriter.setParameter(UOM,IDBConstant.GAL_UOM);
		}


    protected void writewait(GalAppletWriter p_appWriter,
														 double p_val,
														 int p_index)
    {
        p_appWriter.setParameter(makeWaitKey(p_index),Double.toString(p_val));
    }


		private String makeWaitKey(int p_index)
		{
			return(MessageFormat.format(WAIT_KEY_TEMPLATE,Integer.toString(p_index)));
		}


    protected void writeLabel(GalAppletWriter p_appWriter,
												  String p_label,
												  int p_index)
    {
        p_appWriter.setParameter(makeLabelKey(p_index),p_label);
    }


		private String makeLabelKey(int p_index)
		{
			return(MessageFormat.format(LABEL_KEY_TEMPLATE,Integer.toString(p_index)));
		}

	/**
	 * Compares every name with the first one, ignoring case, and returns true only when all of
	 * them match. An empty array throws on temp[0], and a null name throws NullPointerException.
	 */
	private boolean checktemplate(String temp[])
	{
		String str = temp[0];
		for( int k=0;k<temp.length;k++)
		{
			System.out.println("<<<<<<<<"+" str = -"+str+"- temp["+k+"]= -"+temp[k]+"->>>>>>>>");
			int i =	temp[k].compareToIgnoreCase(str);				
			if( i  != 0)
			{
			  System.out.println("<<<<<<<different template >>>>>>>>>>");
				return false;
			}
		}
		return true;
	}
	
	/* Defines operations to be performed when the user
	 * presses the print function.
	 */
	public void onPrint(CATDialog source, CATNotification notification, Object commandInput){
		WSTrace myTrace = WSTraceMgr.startMethod(TRACE_NAME, "GalCompareController::onPrint");
		try{
				myTrace.println("Printing process reports comparison:  ");
			String t_mimeType;

				t_mimeType = "text/html";
			myTrace.println("MimeType = " + t_mimeType);

			// The MIME type is set on the session before the print URL is shown.
			super._session.setProperty("MimeType",t_mimeType);
	
			myTrace.println("Print Process Reports Comparison selected.");

		    StringBuffer t_sb = new StringBuffer(512);
			
			// Codebase for applet - where are jar files relative to server.
			String codebase = CATServletManager.getURI(CATSession.getCurrentSession(), "file") + "/docs/java/";
			
			String t_ReportClass = "ca.quavivex.reporting.charts.GalCompareChart";
			String ids = null;

	    	String[] uuids = null;
			//event processing
			uuids = (String[])(String[])getParameter("UUIDs");
			ENOVILogonToken ologon;
			String temp = "";
				 ologon = LCAJDialogUtils.getLogonToken(_session);
				ENOVIType tpr = ENOVTypeFactory.getTypeEngine(ologon).getType("GWFProcessReport", ENOVTypeMask.READ_MASK);
				String[] PROIDs = new String[uuids.length];
				// Collects the ProcessOid of the first report for each selection, in selection
				// order.
				for (int j = 0; j < uuids.length; j++) 
				{   ENOVIDataObject[] reports= null;
          reports = Reporter.getProcessReports(uuids[j].substring(4), tpr, ologon);
					ENOVIDataObject dobj = (ENOVIDataObject)reports[0];
					String oid = dobj.getAttrString("ProcessOid");
					PROIDs[j] = oid;		    		
	    		
				}
				// Appends each oid followed by "|" and then cuts off the last "|", so oids A and B
				// give "A|B". With no UUIDs, temp stays empty and substring(0,-1) throws, which
				// the catch below traces.
				for(int err =0;err<PROIDs.length;err++)
				{
					temp=temp+PROIDs[err]+"|";
					
				}
				temp = temp.substring(0,temp.length() - 1);
				ids = temp;

			// The oid list and the codebase are inserted as path segments of the GAL print command
			// without any encoding.
			t_sb.append(CATServletManager.getURI(super._session, "GAL/command=printPC/id=" + ids + "/codebase=" + codebase));
				
			String str = t_sb.toString();

			showURL(super._session, str);
		}
		catch(Exception ex){
			// Only the exception message is traced, and nothing is shown to the user.
			myTrace.println(ex.getMessage());
		}
		finally{
			myTrace.endMethod();
		}
	}
}
