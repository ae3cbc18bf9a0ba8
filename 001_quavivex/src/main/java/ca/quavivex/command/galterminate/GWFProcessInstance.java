/*
 * Terminates a workflow process instance through the shared GalCommandHandler and reports the
 * outcome. The handler gets the service, the business object's persistantOID and the logon user
 * ID, and returns whether termination succeeded. Either way the object-updated notification is
 * raised. A status message is then built from an error label in GalErrorMessages or a success
 * label in GalNotifMessages, with the object name filling {0}. Success is also written to the
 * trace.
 */
package ca.quavivex.command.galterminate;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.workflow.GalCommandHandler;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;

import java.text.MessageFormat;

public class GWFProcessInstance extends GalCommand 
{
   
    // Properties file containing notification messages
    // The filename is a key to a resource bundle on which will extract informations.
    private static final String NOTIF_FILE = "GalNotifMessages";
   
    /** Constructor */
    public GWFProcessInstance()
    {
        super();    
    }


    public void coreExecute(CATSession session, ExecutionService zService, GalBaseObject zBusinessObject, WSTrace zTrace) throws Exception 
    {
         
        zTrace.println("GWFProcessInstance.terminate::execute");
      
        //------------------- Local variables declaration ---------------------
        String sero_UUID		= null;
        String name				= null;
        boolean isTerminated= false;

        //------------------- Local variables initializing ---------------------
        sero_UUID  = zBusinessObject.getAttrString("persistantOID");
        name	   = zBusinessObject.getAttrString("name");
        // getInstance returns the handler that performs the termination; this command only reads
        // its boolean result.
        GalCommandHandler galCmdHandler = GalCommandHandler.getInstance();
        
        isTerminated	= galCmdHandler.terminateInstance(zService, sero_UUID, ( (LCABaseCommand) this ).getLogonToken( session ).getUserId());
        
        if ( !isTerminated )
        {
			// The update notification is raised on failure as well as on success.
			this.raiseObjectUpdatedNotification(session, zBusinessObject);
			String label = GalObjectBuilder.getValue( "GalErrorMessages", "Error.GWFProcessInstance.Terminate");
			if(label != null){
			    String message = null;			    
			    if( label != null )
			    {
			        String params[] = new String[] { name };
			        // For a label "Could not terminate {0}" and the name P1 this gives "Could not
			        // terminate P1".
			        message =MessageFormat.format( label, params );
			    }
			    this.showStatusMessage( session, new Message( message, 3 ) );
			}
        }
		else
		{
		    this.raiseObjectUpdatedNotification(session, zBusinessObject);
		    String label = GalObjectBuilder.getValue(NOTIF_FILE,"Notification.galNotifMessages.InstanceSuccTerminated");
		    if(label != null)
		    {
		        String message = null;
		        if( label != null )
		        {
		            String params[] = new String[] { name };
		            message = MessageFormat.format( label, params );
		        }
		        this.showStatusMessage( session, new Message( message, 3 ) );
		    }
		}
        
        
        
      // Show instance successfully deleted
        if(isTerminated)
        {
        	// This is logged only after a successful termination, with the persistantOID.
        	zTrace.println("Instance " + sero_UUID + " successfully deleted");
        }
   }
}
