/*
 * Dialog controller that shows a monitor page: on creation it points its document viewer at the
 * GAL servlet with command createHTML. OK closes the dialog only when a data object is bound to
 * the document, and Cancel defers to the base class. Each step is wrapped in a trace start and
 * end.
 */
package ca.quavivex.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjsystem.CATServletManager;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;

public class GalShowMonitorController extends LCABaseDialogController {


     public com.dassault_systemes.pprnblcabase.view.LCADocumentViewerWidget _documentViewer; 
     public com.dassault_systemes.catjdialog.CATWebPartFrame _ViewBorder1;
     /**
      * A Trace for this class
      */
 	 private static final String TRACE_NAME = "GalTrace.Workflow";

 	 /**
 	 * Error message file
 	 */
 	 private static final String MSG_FILE = "GalErrorMessages";
 	 /**
 	 * Creates a new instance of GalShowMonitorController
 	 */
     public GalShowMonitorController() 
     {

   	     WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalShowMonitorController::GalShowMonitorController");
   	     trace.endMethod();
     }

     

     public void onCreate(CATDialog catDialog, CATNotification catNotification, Object object) 
     {

     // init runs before the base onCreate; any failure, including composing the URL, is logged by
     // its message and not rethrown.
     WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalShowMonitorController::onCreate");
  	 try 
     {
     	// init object
        init(catDialog, catNotification, object);
        super.onCreate(catDialog, catNotification, object);

 		StringBuffer completeURI;

 		/*
 		* Composes the URL to get Command
 		*/
 		completeURI = new StringBuffer().append(CATServletManager.getURI(catDialog.getSession(),"GAL"));
 		// Gives a URL ending in GAL/command=createHTML, with the servlet path resolved for the
 		// dialog's session.
 		completeURI.append("/command=createHTML");
 		String urlString = completeURI.toString();
 		_documentViewer.setURL(urlString);

     }
 	catch(Exception ex)
 	{
 		 trace.printError(ex.getMessage());
 	}
 	finally
 	{
 		 trace.endMethod();
 	}
  	}

     public void onOK(CATDialog catDialog, CATNotification catNotification, Object object)
     {
    	 WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,"GalShowMonitorController.onOK");
    	 try
    	 {	
         	// With no data object the method returns early and the dialog stays open; the finally
         	// block still ends the trace.
         	Object dataObject = this.getDataObject(_document);
     		if(dataObject==null)
     		{
     			trace.println("No objects");
     			return;
     		}
         	unstack();
    	 }
       	 finally
         {
        	 trace.endMethod();
         }
     }
     public void onCancel(CATDialog catDialog, CATNotification catNotification, Object object)
     {
         super.onCancel(catDialog, catNotification, object);
     }
}
