package ca.quavivex.controller;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * This class is used to manage the user actions executed on the extended dialog
 * shown by the <code> ShowProcessStatistics</code> command.
 */
public class GalShowProcessStatisticsController extends LCABaseDialogController{

   /**
    * Each row of statistics has four fields, with suffixes 1, 2, 3, 5, 6 and 7; no row uses suffix
    * 4.
    */
   public  CATTextField  _ANumber1;
   public CATTextField _AWait1;
   public CATTextField _AWork1;
   public CATTextField _AElapsed1;
   public CATTextField _ANumber2;
   public CATTextField _AWait2;
   public CATTextField _AWork2;
   public CATTextField _AElapsed2;
   public CATTextField _ANumber3;
   public CATTextField _AWait3;
   public CATTextField _AWork3;
   public CATTextField _AElapsed3;
   public CATTextField _ANumber5;
   public CATTextField _AWait5;
   public CATTextField _AWork5;
   public CATTextField _AElapsed5;
   public CATTextField _ANumber6;
   public CATTextField _AWait6;
   public CATTextField _AWork6;
   public CATTextField _AElapsed6;
   public CATTextField _ANumber7;
   public CATTextField _AWait7;
   public CATTextField _AWork7;
   public CATTextField _AElapsed7;
   public CATLabel    title;

   
  /**
   * Stays empty until onCreate reads the template name. If that fails, onPrint builds its URL with
   * an empty template.
   */
  private String ProcessTemplate = "";
 /**
  * Constant representing the Name of the trace utility for this Class.
  */
  private static final String TRACE_NAME = "LCAJDialog.LCAJCtntMgmtCmds.GalShowProcessStatisticsController";
  /**
   * Constructor
   * 
   */
  public GalShowProcessStatisticsController() {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, 
      "GalShowProcessStatisticsController::GalShowProcessStatisticsController");
    trace.endMethod();
  }

  
  /**
   * Called when the dialog is created.
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onCreate(CATDialog dialog, CATNotification evtDat, Object data) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalShowProcessStatisticsController::onCreate");
    String currentGUID="";
    try {
           	
        init(dialog, evtDat, data);
        super.onCreate(dialog, evtDat, data);
        
        // substring(4) throws on a UUID shorter than four characters, and the catch below only
        // logs it. A UUID of exactly four characters yields an empty guid.
        currentGUID=getObjectUUID();
        //we get the first 4 characters, it's the Icon prefix that will be stripped
        String guid= currentGUID.substring(4);
      
        ENOVILogonToken ENOVILtoken = LCAJDialogUtils.getLogonToken(_session);
	 	ENOVIType outType = ENOVTypeFactory.getTypeEngine(ENOVILtoken).getType("GWFProcessReport",ENOVTypeMask.READ_MASK);             	
        ENOVIDataObject[] inDataObj	 = Reporter.getProcessReports(guid,outType,ENOVILtoken);
                
        // Only the first report is used. An empty result throws here, so no field or title gets
        // filled.
        ENOVIDataObject  LProcessTemplateDataObj = inDataObj[0];
        ProcessTemplate =  (String)LProcessTemplateDataObj.getAttrString("ProcTemplName");
	
	    System.out.println("in onCreate");
	    // The title is set after the statistics. If populateStatistics throws, the title stays
	    // unset and the earlier rows keep their values.
	    populateStatistics(ProcessTemplate);
	
	
	    title.setTitle(GalObjectBuilder.getValue("Diagnostics","mainTitle")+ ProcessTemplate);
	
      
    }
    catch(Exception e) {
    	// Every failure is only traced, and the dialog stays open with whatever was filled before
    	// it.
    	trace.println(e.getMessage());
    }
    finally {
      // Do not comment the following line
      trace.endMethod();
    }
  }

  /**
   * Called when the end-user press the Cancel button.
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onCancel(CATDialog dialog, CATNotification evtDat, Object data) {
   super.onCancel(dialog, evtDat, data);
  }

  /**
   * Called when the end-user press the OK button.
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onOK(CATDialog dialog, CATNotification evtDat, Object data) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalShowProcessStatisticsController.onOK");

   // call Close and Cancel (same behaviour)
   super.onCancel(dialog, evtDat, data);
    trace.endMethod();
  }
  /**
   * Called when the end-user press the print button.
   * 
   * @param dialog the CATDialog on which this controller behaviour is attached to.
   * @param evtDat the CATNotification notification associated to the command action.
   * @param data the CATCommand object containing the current AIA component.
   */
  public void onPrint(CATDialog dialog, CATNotification evtDat, Object data) {
    WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalShowProcessStatisticsController::onPrint");
    try {
    	trace.println("Printing statistics report:  ");
    	
    	String reportType= "text/html";
    	
    	trace.println("MimeType = "+reportType);
    	
    	// The MIME type is stored on the session, so it is still set after this call returns.
    	_session.setProperty("MimeType",reportType); 
    	
    	trace.println("Print report selected.");
    	 
    	StringBuffer sbURL = new StringBuffer(512);
        sbURL.append(CATServletManager.getURI(_session,"GAL/command=printPS/template="+ProcessTemplate)); 
        String url = sbURL.toString();
      
        showURL(_session,url);
   	
    }
    catch(Exception e) {
        
    	trace.println(e.getMessage());  
   
    }
    finally {
      // Do not comment the following line
      trace.endMethod();
    }
  }
  
  
  /**
   * populate dialog stats
  */
  private void populateStatistics(String templateName){
  		
		
		// Each row reads five consecutive entries: count, then wait, work and elapsed. The second
		// entry of each group (1, 6, 11, 16, 21, 26) is not shown. The array needs at least 30
		// entries, or this throws partway through.
		String[] stats=Reporter.getProcessStats(templateName);
        
		_ANumber1.setText(stats[0]);
	    _AWait1.setText(stats[2]);
	    _AWork1.setText(stats[3]);
	    _AElapsed1.setText(stats[4]);
	   
	    _ANumber2.setText(stats[5]);
	    _AWait2.setText(stats[7]);
	    _AWork2.setText(stats[8]);
	    _AElapsed2.setText(stats[9]);
	   
	    _ANumber3.setText(stats[10]);
	    _AWait3.setText(stats[12]);
	    _AWork3.setText(stats[13]);
	    _AElapsed3.setText(stats[14]);
	    
	    _ANumber5.setText(stats[15]);
	    _AWait5.setText(stats[17]);
	    _AWork5.setText(stats[18]);
	    _AElapsed5.setText(stats[19]);
	   
	    _ANumber6.setText(stats[20]);
	    _AWait6.setText(stats[22]);
	    _AWork6.setText(stats[23]);
	    _AElapsed6.setText(stats[24]);
	  	    
	    _ANumber7.setText(stats[25]);
	    _AWait7.setText(stats[27]);
	    _AWork7.setText(stats[28]);
	    _AElapsed7.setText(stats[29]);
  
  }
  /**
   * Returns above-specified double formatted to two decimal places. 
  */
  private static double getFormattedDouble(final double value) {
  	
  	  // new BigDecimal(double) keeps the exact binary value. So 2.675, stored as 2.67499999...,
  	  // rounds to 2.67, not 2.68.
  	  final BigDecimal bigDecimal = new BigDecimal(value);
  	  // HALF_EVEN sends exact ties to the even digit. For example, 0.125 becomes 0.12 and 0.375
  	  // becomes 0.38.
  	  final BigDecimal roundedValue = bigDecimal.setScale(2, RoundingMode.HALF_EVEN);
  	
  	  // The result is the nearest double to the rounded decimal, not an exact two-place value.
  	  return roundedValue.doubleValue();
  
  } 
}
