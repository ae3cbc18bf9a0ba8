/*
 * Renders one control connector as a transition XML element and takes every element name from the
 * tag map passed in. The tooltip is the normalized transition condition, the from and to elements
 * hold the persistent OIDs of the source and target activities, and the type element holds the
 * connector's state value.
 */
package ca.quavivex.monitor;

import ca.quavivex.util.EPMStringUtil;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ControlConnectorInstance;

import java.util.HashMap;

/**
 * Metadonnees de transition de processus de workflow
 * 
 * 
 */
public class EPMProcessTransitionModel {

    /**
     * Gets the transition in XML format
     * @return The XML transition
     */
    public static String getXMLTransition( ControlConnectorInstance theTransition, HashMap xmlTags ) {
        // Creation de la chaine XML vide
        String sResult= new String("");

	    // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessTransitionModel::getXMLTransition" );
	    try {
	        // A missing tag key produces the text "null" as the element name, because string
	        // concatenation prints null references that way.
	        sResult += "<" + (String) xmlTags.get( "tag.transition" ) + ">\n";
	        
	        sResult += "<" + (String) xmlTags.get( "tag.transition.tooltip" ) + ">" + 
	        		   EPMStringUtil.normalize( theTransition.transitionCondition() )   		+ 
	        		   "</" + (String) xmlTags.get( "tag.transition.tooltip" ) + ">\n";

	        sResult += "<" + (String) xmlTags.get( "tag.transition.from" ) + ">" + 

	        		   theTransition.persistentOidOfSourceActivity()      + 
	        		   "</" + (String) xmlTags.get( "tag.transition.from" ) + ">\n";
	        
	        sResult += "<" + (String) xmlTags.get( "tag.transition.to" )	+ ">" + 

	        		   theTransition.persistentOidOfTargetActivity()        + 
	        		   "</" + (String) xmlTags.get( "tag.transition.to" )   + ">\n";
	        
	        sResult += "<" + (String) xmlTags.get( "tag.transition.type" )	+ ">" + 

	        		   theTransition.state().value()                   			        + 
	        		   "</" + (String) xmlTags.get( "tag.transition.type" ) + ">\n";
	        
	        sResult += "</" + (String) xmlTags.get( "tag.transition" ) + ">\n";
	    }
	    catch (Exception e)
		{
			// On failure the partly built, unclosed element is returned as it stands, so the
			// caller's XML gains whatever was appended before the error.
			oTrace.printError( "Exception: " + e.getMessage() );
		}
	    catch (Throwable t)
	    {
	    	return sResult;
	    }
        return sResult;
    }
}
