/*
 * Starts attaching a configuration handler to a prerequisite IO. It refuses, with an error message
 * and status display, when the session webType is GWFProcessInstance or when gwftype is not
 * %%CONTEXT. It also refuses when the IO already names a data object that still exists. If the
 * named object no longer resolves, the stale IO link is removed and a history entry is logged
 * first. Otherwise a parameter table is built and the epmVPMObjectAttach dialog is stacked.
 */
package ca.quavivex.command.epmvpmconfhandlerattach;

import ca.quavivex.ENOVObjects.GalBaseObject;
import ca.quavivex.command.GalCommand;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalIORelCore;

import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ExecutionService;

import java.util.Hashtable;

public class GWFPreReqIO  extends GalCommand {

	public void coreExecute( CATSession session, ExecutionService grfexecutionservice, GalBaseObject galbaseobject, 
			WSTrace wstrace ) throws Exception 
	{
		wstrace.println ( "GWFPreReqIO::coreExecute (lcaattach)") ; 
		String pReqIOId =  galbaseobject.getAttrString  ( "ID"  ) ;
		String sWebType = (String) session.getProperty( "webType"  ) ;
		String  attachObj = null ;

		if( ( "GWFProcessInstance" ).equalsIgnoreCase( sWebType )) {
			MessageStack.pushErrorMessage( "GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.NotAllowed", session ) ;
			showStatusMessage(session, false);
			return;
		}

		// The check uses equals, which is case-sensitive, so gwftype must be exactly %%CONTEXT to
		// continue.
		if( !(galbaseobject.getAttrString( "gwftype" ) ).equals( "%%CONTEXT" )) {
			MessageStack.pushErrorMessage( "GalErrorMessages", "Error.GWFPreReqIO.AddConfigHandler.NotAllowed", session ) ;
			showStatusMessage(session, false);
			return;
		}

		boolean dataObjectFound = false;

		String dataObjectUUID  = galbaseobject.getAttrString( "objectUUID"  ) ;
		// A null or empty objectUUID means nothing is attached. In that case the cleanup is
		// skipped and the code goes straight to the attach dialog.
		if ( dataObjectUUID != null && dataObjectUUID.length() > 0 ) {

			if ( LCAJDialogUtils.getDataObject ( session, dataObjectUUID ) != null ) {
				dataObjectFound = true  ;
			} else  {
				// If data object not found in the DB then remove the same from the Domain Objects relation

				try {
					// The direction and history comment name default to output. An isInput value
					// of true, in any case, switches them to IN and lcadetachI.
					String IOType = "OUT";
					String commentName = "lcadetachO";
					if(("true").equalsIgnoreCase(galbaseobject.getAttrString("isInput"))) {
						IOType = "IN";
						commentName = "lcadetachI";
					}
					String phasedControllerId =  galbaseobject.getAttrString("controllerUID");
					String execObjectId =   galbaseobject.getAttrString( "processUID");
					GalIORelCore gIORel = GalIORelCore.getInstance();
					// Removal uses the IO id, the direction, the controller and process UIDs, and
					// the stale data object UUID. History is logged only when the removal reports
					// success.
					boolean status = gIORel.removeIOObject( pReqIOId, IOType, phasedControllerId,execObjectId,dataObjectUUID);

					if(status){					
						String commentDesc = JdgResourceManager.getStringValue( session, "GalHistoryDesc" , "12001", null);
						GalHistoryBuilder obj = new GalHistoryBuilder();
						obj.logHistory(pReqIOId, "GAL-IO", null, null, commentName, "Systemgenerated", commentDesc);
					}

				}catch ( Exception e ) {
					// A failed cleanup is only traced. Because dataObjectFound stays false, the
					// flow still goes on to the attach dialog.
					wstrace.printError( e.getMessage ());
				}


			}
		}

		if ( dataObjectFound ) {
			MessageStack.pushErrorMessage( "GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.Exists", session ) ;
			showStatusMessage(session, false);
			return;
		}

		wstrace.println( "Inside attachConfigHandler" ) ;

		final String activityUUID = galbaseobject.getAttrString(  "activityUID" ) ;
		final String processUUID = galbaseobject.getAttrString(  "processUID" ) ;
		final String phasedControllerUUID = galbaseobject.getObjectUUID() ;
		final String type = galbaseobject.getObjectType() ;
		attachObj = "CONFIG_HANDLER" ;

		String aEnvironmentName = "VPMENV1" ;
		String dialogName = "SimpleSearch" ;
		String adapter = "Classic VPM1" ;

		// Hashtable rejects null values, so type, processUUID and pReqIOId must be non-null for
		// these puts to succeed.
		Hashtable<String, String> params = new Hashtable <String, String>();
		params.put( "OID", pReqIOId  );
		params.put( "AttachType", attachObj );
		params.put( "Adapter", adapter );
		params.put( "Environment", aEnvironmentName );
		params.put( "ObjectType", type  );
		params.put( "SelectedWidget", dialogName ) ;
		params.put( "type", "GWFPreReqIO"  ) ;
		params.put( "Process", processUUID ) ;
		// The table is flattened into one string, with '/' and '=' passed as the separators.
		String paramString = ParametersServices.convertToString(params, '/', '=');

		stackSingleObjectDialog(session, "epmVPMObjectAttach", paramString, false );

	}
}
