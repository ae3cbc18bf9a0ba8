/*
 * Controls a generic workflow activity dialog that reads the work item's input container and
 * checks back whatever its widget fields hold. onCreate stores the "OID" parameter, the process
 * instance OID and the activity name in fields. It then lists the input container's leaves through
 * GalObjectBuilder.getContainerData and prints each element's name and value. onOK collects text,
 * combo and date widget values from the class's declared fields by reflection and checks them in
 * under the field names. onCancel releases the checkout and removes the actName session property
 * before the base cancel runs.
 */
package ca.quavivex.sample.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.ContainerData;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.ReadOnlyContainer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

public class GalActivityUsingContextController extends LCABaseDialogController {

    /**
     * Set in onCreate from the "OID" parameter; stays null if onCreate fails before that point.
     */
    private String oid = null;
    /**
     * Process instance OID of the work item, filled in onCreate.
     */
    private String pOID = null;
    String uuid = "";
    /**
     * Result of the last check-in attempt; onOK sets it to false in every catch block.
     */
    boolean workflowCheckIn = false;
    String activityName = "";


    private static final String TRACE_NAME =
        "GalTrace.Workflow";
    private static final String MSG_FILE = "GalSampleErrorMessages";

    public GalActivityUsingContextController()
    {
        WSTraceMgr.startMethod(TRACE_NAME,
        "GalActivityUsingContextController::GalActivityUsingContextController").endMethod();
    }
    /**
     * Called when the dialog object is created.
     * Called after init and before the
     * updateDialogFromDataSource method.
     */

    public void onCreate(CATDialog iDialog,
            CATNotification iNotif, Object iUserData) {

        WSTrace trace =
           WSTraceMgr.startMethod(TRACE_NAME, "GalActivityUsingContextController::onCreate" );

        try
        {
           init(iDialog,iNotif,iUserData);
           // init and the base onCreate run first; any later exception is only traced, leaving
           // oid, pOID or activityName unset.
           super.onCreate(iDialog, iNotif, iUserData);

           oid = (String)getParameter("OID");
           ExecutionService  service = GalWFUtil.getServiceFromHash();
           pOID = service.persistentWorkItem(oid).persistentOidOfProcessInstance();
           this.activityName = service.persistentWorkItem(oid).name();
           trace.println("in onCreate: wOID is  " + (String) getParameter("OID"));
           GalWFUtil gwu=new GalWFUtil();
           Hashtable hash = gwu.getDataElements((String)getParameter("OID"),"");
           ReadOnlyContainer container = service.persistentWorkItem(oid).inContainer();
           GalObjectBuilder   gob = new GalObjectBuilder();

           ArrayList containerList = new ArrayList();
           StringBuffer sb = new StringBuffer(1024);

           String direction = "IN";
           String group = "" ;

           // getContainerData fills containerList as it walks the container's leaves. The loop
           // below reads that list, while the returned cList is only printed.
           ArrayList cList = gob.getContainerData(containerList, sb, direction, group, container.allLeaves(), container);

           System.out.println(" Container values are : " + cList);

           for (int i = 0; i < containerList.size(); i++){

               ContainerData cdata = (ContainerData) containerList.get(i);
               String elementName = cdata.getElementName();
               System.out.println("elementName "+elementName);

               String elementValue =cdata.getElementValue();
               System.out.println("elementValue "+elementValue);

           }//end for


        }
        catch (Exception e)
        {

             trace.println(e.getMessage());
        }
        finally
        {
            trace.endMethod();
        }
    }

    public void onOK(CATDialog iDialog,
            CATNotification iNotif, Object iUserData){
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME,
            "GalActivityUsingContextController.onOK");
        
        
        
        try
    		{
    		    GalWFUtil gwu = new GalWFUtil();
    		    Hashtable hash = new Hashtable();
    		    // Every declared field is visited, including plain ones such as oid and pOID. A
    		    // null field value throws at getClass; the catch below handles it, and the
    		    // check-in is skipped.
    		    Field[] flds = this.getClass().getDeclaredFields();
    		    
    			for (int ncount=0; ncount < flds.length; ncount++)   //loop
    			{
    			    // Class names are compared exactly, so subclasses of the three widget types
    			    // are not collected. The hash keys are the raw field names, with no
    			    // getWFFormat rewriting.
    			    if( (flds[ncount].get(this).getClass()).getName().equals("com.dassault_systemes.catjdialog.CATTextField") )
    			    {
    			        String value = ((CATTextField) flds[ncount].get(this)).getText();
    			        hash.put(flds[ncount].getName(),value);
    			    }
    			    if( (flds[ncount].get(this).getClass()).getName().equals("com.dassault_systemes.catjdialog.CATComboBox") )
    			    {
    			        String value = ((CATComboBox) flds[ncount].get(this)).getSelection();
    			        hash.put(flds[ncount].getName(),value);
    			    }			    
    			    if( (flds[ncount].get(this).getClass()).getName().equals("com.dassault_systemes.catjdialog.CATDateEditor") )
    			     {
    			      	CATDate aDate = ((CATDateEditor) flds[ncount].get(this)).getDate();
    			      	// CATDate follows java.util.Date numbering here: getYear counts from 1900
    			      	// and getMonth from 0, so 1900 and 1 are added. The result is
    			      	// month/day/year with no zero padding, so a month index of 0 and day 5
    			      	// give "1/5/" followed by the year.
    			      	int year = aDate.getYear();
    			      	year = year + 1900;
    			      	int day = aDate.getDate();
    			      	int month = aDate.getMonth();
    			      	month = month + 1;
    			      	String input = month + "/"+day+"/"+year;
    			      	hash.put(flds[ncount].getName(), input);
    			    }
    			}//end for loop
    			
    			
                    ExecutionService  service = GalWFUtil.getServiceFromHash();
                    String userName=service.userID();

                    // Check-in uses the "OID" parameter directly together with the logon token's
                    // user id.
                    workflowCheckIn =GalCommandHandler.getInstance().checkinWorkItem(service, (String)getParameter("OID"), hash, this.getLogonToken().getUserId());
                    // A false result shows no message and leaves the dialog stacked.
                    if(workflowCheckIn){
                        trace.println("Workitem "+ (String)getParameter("OID") + " successfully checked in");
                        unstack();
                        showStatusMessage(new Message("Workitem successfully checked in",3));
                    }
            }//end try
            catch (GalException e)
        	{
        		// All three catch blocks reset the flag and show the same check-in error;
        		// FmcException reports its messageText field instead of getMessage.
        		workflowCheckIn = false;
        		trace.printError("Message :" + e.getMessage());
        		showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        	}
        	catch (FmcException e)
    		{
    			workflowCheckIn = false;
    			trace.printError("Message :" + e.messageText);
    			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
    		}
            catch (Exception e)
            {
        		workflowCheckIn = false;
    			trace.printError("Message :" + e.getMessage());
    			showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
    		}
    	  finally{
    		  trace.endMethod();

    	  }
    }
    
    public void onCancel(CATDialog iDialog, CATNotification iNotify, Object iObject)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalActivityUsingContextController.onOK");
        try
        {
            // If the cancel throws, the actName removal and the base onCancel are skipped, and
            // only the error status is shown.
            if (GalCommandHandler.getInstance().cancelCheckoutWorkItem((String)getParameter("OID"), this.getLogonToken().getUserId()))
            {
                trace.println("Workitem "+ (String)getParameter("OID") + " successfully checked in");
            }
            // Removed even when cancelCheckoutWorkItem returns false; the base onCancel runs after
            // it.
            _session.removeProperty("actName");
            super.onCancel(iDialog,iNotify,iObject);
        }
        catch (GalException e)
        {
            trace.printError("Message :" +  e.getMessage());
            showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        catch (FmcException e)
        {
            trace.printError("Message :" +  e.messageText);
            showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        catch (Exception e)
        {
            trace.printError("Message :" +  e.getMessage());
            showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        finally{
            trace.endMethod();

        }
    }


    }
