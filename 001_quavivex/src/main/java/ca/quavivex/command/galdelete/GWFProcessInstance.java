/*
 * Deletes a process instance through the command handler and then opens the deleteGalObject
 * confirmation dialog. The dialog gets the oid, name and web-type noun. When the instance has a
 * category and a non-empty name, its state must be Ready, Finished or Terminated. Any other state
 * raises a GalException before the dialog is stacked.
 */
package ca.quavivex.command.galdelete;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.GalException;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.ProcessInstance;

public class GWFProcessInstance extends GalCommand 
{
	public void coreExecute(CATSession session, ExecutionService es, GalBaseObject gbo, WSTrace trace) throws Exception
	{
		trace.println( "GWFProcessInstance.delete::execute" );

		String noun = ((ENOVBaseDataObject) gbo).getWebType().getNoun();
		String oid = gbo.getAttrString("persistantOID");
		String strTitle = gbo.getAttrString("name");
		String strLabel = "";
		
		     
 
		// The instance is fetched by its persistent oid so that its category, name and state can
		// be read below.
		ProcessInstance pi = es.persistentProcessInstance(oid);
			
		// strLabel stays "" when category() is null. Otherwise it holds the category's string
		// form.
		if(null != pi.category())
			strLabel =  "" + pi.category(); 
 
 
		    // This call runs every time, before the category and state checks that follow it.
		    GalCommandHandler.getInstance().deleteInstance( es,oid, getLogonToken(session).getUserId(), true);

	  
         // A label that is empty or equals "null" in any case skips the state check and goes
         // straight to the dialog.
         if ("null".equalsIgnoreCase(strLabel) || "".equals(strLabel)) 
         {
        		stackSingleObjectDialog
        		( 
        				  session
        				, "deleteGalObject"
        				, "OID=" + oid 
        				+";tName=" + strTitle
        				+";type="+ noun
        				, false
        		);
         }
        		 
         else 
         {
        	 // The state check runs only when the instance name is non-empty.
        	 if(0 < pi.name().length()) 
        	 {

        		// the instance must be Ready, Finished or Terminated
                  String strPIState = GalObjectBuilder.getPIStringForState(pi.state()); 
                  trace.println("The state of PI is " + strPIState);

                	if( !strPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Ready")) &&
               		    !strPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Finished")) &&
               		    !strPIState.equals(GalObjectBuilder.getValue("GalWorkflowStates", "Terminated")) )
                	{
						// The argument is a message key. A state such as Running reaches this
						// line, and the dialog below is then never stacked.
						throw new GalException("Error.GWFProcessInstance.Delete.InstanceState");
                	}  
				}
        		
				stackSingleObjectDialog
				( 
						session
						, "deleteGalObject"
						, "OID=" + oid 
						+";tName=" + strTitle
						+";type="+ noun
						, false
				);
		}
	}
}
