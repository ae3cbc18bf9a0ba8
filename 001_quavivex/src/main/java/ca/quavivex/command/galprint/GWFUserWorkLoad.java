package ca.quavivex.command.galprint;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.ibm.workflow.api.ExecutionService;

/**
 * Opens the shared galReport dialog for the user workload report.
 */
public class GWFUserWorkLoad extends GalCommand {

    /**
     * opens the user workload print/export dialog
     *
     * p_catSession      CATSession object of the current user session
     * p_executionService  ExecutionService object for xml atributes mapping
     *                   and workflow encapsulation
     * p_wfObject        object of the current process
     * pProgress         for displaying trace messages as well as err messages
     */

    public void coreExecute(CATSession p_catSession,
                            ExecutionService p_executionService,
                            GalBaseObject p_wfObject,
                            WSTrace pProgress) throws Exception {

        pProgress.println("Inside process userWorkload print/export command");

       // The three report commands use the same galReport dialog, and only the WebType value picks
       // the report.
       stackMultiObjectDialog(p_catSession,
                              "galReport",
				                      "WebType=GWFUserWorkLoad",false);
    }

    /**
      * Stacks a single dialog for all selected objects.
      */
     protected boolean stackMultiObjectOneDialog() {
         return true;
     }

}
