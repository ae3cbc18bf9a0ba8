/*
 * Builds and opens a reporting servlet URL to print or export workflow reports. onCreate fills the
 * print/export and level combo boxes from configured labels and maps the web type of the data
 * object, or the WebType parameter, to a suffix: P for process, A for activity, U for user
 * workload. For U it also fixes the level to the selected objects and hides the level controls.
 * onOK reads the UUIDs parameter, turns it into a pipe-separated id list through the listUUID
 * methods when ids are needed, and appends command, suffix and ids to a GAL URI. Print URLs are
 * shown directly, while export stores the URL in the session and opens the download dialog in a
 * new command window.
 */
package ca.quavivex.controller;

import ca.quavivex.reporting.Reporter;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATSessionManager;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

/**
 * Dialog controller that prints or exports workflow reports.
 */

public class GalReportController extends LCASingleObjectDialogController{


    public CATLabel view;
	public CATLabel report;
	public CATLabel _levelLabel;
	public CATComboBox  _report_selection;
	public CATComboBox  _level;
	/**
	 * Set by onCreate from the web type; stays empty for other types, in which case onOK builds no
	 * id list.
	 */
	private String suffix = "";
	/**
	 * Web type noun read in onCreate; onOK declares its own local type from suffix instead.
	 */
	String type ="";
	private static final String TRACE_NAME = "GalTrace.Reporting";
    
	/**
	 * Constructor of the GalReportController class. 
	 */
    public GalReportController(){    	
    	WSTrace methodTrace = WSTraceMgr.startMethod( TRACE_NAME,   "GalReportController::GalReportController" );
        methodTrace.endMethod();

    }
    
    public GalReportController(CATDialog dialog, String name) {
   
	}
    /**
	 * This method handles the action performed on the cancel callback. 
	 */
    public void onCancel (CATDialog dialog,
            CATNotification callbackName,
            Object objectData) {
    	super.onCancel(dialog, callbackName, objectData);
    }
    
    public String listUUIDProcess( String [] uuid ,ENOVILogonToken login ){
		String listUUID = "";		
		for (int i = 0; i < uuid.length; i++) {
			// For each UUID, the first four characters are dropped, the matching process report is
			// read and only the first result's ProcessName is kept.
			ENOVIType type= ENOVTypeFactory.getTypeEngine(login).getType("GWFProcessReport",ENOVTypeMask.READ_MASK);
			ENOVIDataObject[] object= Reporter.getProcessReports(uuid[i].substring(4),type ,login); 
			listUUID += object[0].getAttrString("ProcessName")+"|";									    
		}
		// Removes the trailing pipe, so two reports give NameA|NameB; uuid needs at least one
		// entry for this trim.
		listUUID = listUUID.substring(0, listUUID.length()-1 );
		return listUUID;
	} 
    
    public String listUUIDUser( String [] uuid ,ENOVILogonToken login){
		String listUUID = "";		
		for (int i = 0; i < uuid.length; i++) {
			ENOVIType type= ENOVTypeFactory.getTypeEngine(login).getType("GWFUserWorkLoad",ENOVTypeMask.READ_MASK);
			// Works like listUUIDProcess but reads user workload reports and joins their userID
			// values.
			ENOVIDataObject[] object= Reporter.getUserReports(uuid[i].substring(4),type ,login); 
			listUUID += object[0].getAttrString("userID")+"|";									    
		}
		listUUID = listUUID.substring(0, listUUID.length()-1 );
		return listUUID;
	}
	
    public String listUUIDActivity( String [] uuid ){
		String listUUID = "";		
		for (int i = 0; i < uuid.length; i++) {		    
			// Activity ids need no lookup: the first six characters are dropped and the rest is
			// used as is.
			listUUID += uuid[i].substring(6) + "|";									    
		}
		listUUID = listUUID.substring(0, listUUID.length()-1 );
		return listUUID;
	}
    
    /**
	 * This method is called to handle the onOK callback on this dialog. 
	 */
    public void onOK (CATDialog dialog,
			CATNotification callbackName, Object objectData) {
    	WSTrace methodTrace = WSTraceMgr.startMethod( TRACE_NAME,   "GalReportController::onOK" );
        StringBuffer command = new StringBuffer(512);
        String uuid = "";
        String commandSel = "";
    	try{
    		String mimeType = "text/html";
            		
			// Retrieve the selected UUID 
			String [] uuids = (String[])getParameter("UUIDs");

       	    ENOVILogonToken lcLogonToken = LCAJDialogUtils.getLogonToken(_session);
       		String type = suffix;                    		
       	                      	    
       	    command = new StringBuffer(512);
			// True when the level combo shows the configured SelectedObject label.
			boolean isOneLevel =_level.getSelection().equalsIgnoreCase(GalObjectBuilder.getValue("galReport","SelectedObject"));
		
			methodTrace.println("MimeType = " + mimeType);
		    // The mime type is handed to the servlet through a session property.
		    _session.setProperty("MimeType", mimeType);		    
			System.out.println("Number of uuids = " + uuids.length);
			if(_report_selection.getSelection().equals(GalObjectBuilder.getValue("galReport","Print")))
			{
				commandSel = "print";
				methodTrace.println("Print report selected with Level of details: "+_level.getSelection());
				// When all objects are chosen for print, uuid stays empty and the URL carries no
				// ids.
				if (isOneLevel) {
					if("P".equalsIgnoreCase(type)){
						uuid = listUUIDProcess(uuids,lcLogonToken); 
					}
					else if("U".equalsIgnoreCase(type)){
						uuid = listUUIDUser(uuids,lcLogonToken);
					}
					else if("A".equalsIgnoreCase(type)){
						uuid = listUUIDActivity(uuids); 
					}
					methodTrace.println("uuid = " + uuid);
				}
			}
			else{ 
				// Export always lists ids for user workload, and for process or activity only at
				// the selected-object level.
				commandSel = "export";
				methodTrace.println("Export report selected.");	
				//export
				if ("U".equalsIgnoreCase(type))
					uuid = listUUIDUser(uuids,lcLogonToken);
				else if (("P".equalsIgnoreCase(type)) && isOneLevel) 
					uuid = listUUIDProcess(uuids,lcLogonToken);
				else if(type.equalsIgnoreCase("A")&&isOneLevel)
					uuid = listUUIDActivity(uuids); 	
			}
							
			// Example: printing two process reports gives GAL/command=printP/id=NameA|NameB/type=,
			// resolved against the session by CATServletManager.
			command.append(CATServletManager.getURI(_session, "GAL/command="+commandSel + type +"/id="+ uuid +"/type="));
			String param = command.toString();	
			methodTrace.println("URL si suffixe = : " + param);
			
			// Export hands the URL to the download dialog through the url session property and
			// unstacks this dialog first; print shows the URL in place.
			if(commandSel.equalsIgnoreCase("export")){
				_session.setProperty("url",param );
				unstack();
				stackinNewWindow("ctntDocumentDownloadDlg","url");
			}
			else
				showURL(_session, param);
		}	           
       
        catch(Exception e){
        	e.printStackTrace();
        }
        finally {			   
			methodTrace.endMethod();
			// Export already unstacked in the try block, so this unstack runs for print and for
			// failures before a command was chosen.
			if(!commandSel.equalsIgnoreCase("export"))
				unstack();
		}
    }


    
    /**
	 * Fills the combo boxes and derives the report suffix from the web type.
	 */
    public void onCreate(CATDialog dialog,
                         CATNotification callbackName,
    					 Object objectData){
    	super.onCreate(dialog, callbackName, objectData);
    	this._report_selection.setItemList(new String[] {
    			GalObjectBuilder.getValue("galReport","Print"),
    			GalObjectBuilder.getValue("galReport","Export") });
	    		
    	this._level.setItemList(new String[] {
    			GalObjectBuilder.getValue("galReport","AllObjects"),
    			GalObjectBuilder.getValue("galReport","SelectedObject") });
    	
    	if(_dataObj!=null){
          // Prefers the bound data object's web type; without one, the WebType dialog parameter
          // supplies it.
          type = _dataObj.getWebType().getNoun();
		}else{
		   type = (String)getParameter("WebType");
	  	}
		if("GWFProcessReport".equals(type))
			suffix="P";
		if("GWFActivityReport".equals(type))
			suffix="A";
		// User workload reports are always at the selected-object level, so the user is given no
		// level choice.
		if("GWFUserWorkLoad".equals(type)){
			suffix="U";
			_level.setSelection(GalObjectBuilder.getValue("galReport","SelectedObject"));
			_level.setVisibility(false);
			_levelLabel.setVisibility(false);
		}
    }

	public void onComboSelected(CATDialog dialog,
             CATNotification callbackName,
             Object objectData) {
	}

	
	private void stackinNewWindow( String contentServlet, String parameter) {
    			CATSessionManager sessionManager = CATSessionManager.getSessionManager( _session );
    			// Opens a new command window and activates the content servlet with the name of
    			// the session property to read, here url.
    			sessionManager.newCommandWindow( null, true ).activate( contentServlet, parameter );
  	}

}
