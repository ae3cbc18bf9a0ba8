package ca.quavivex.monitor;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstancePackage.Type;
import com.ibm.workflow.api.ControlConnectorInstance;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.InstanceMonitor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Génération XML du moniteur de processus
 * 
 * 
 */
public class EPMProcessMonitorModel {
    
    // Tableau de stockage des sous-processus (blocs) rencontrés
    public ArrayList allBlocks = new ArrayList();
    
    // Séries de chaines XML associées à chaque bloc 
    public ArrayList XMLArray = new ArrayList();
    
    // Attributs
    public HashMap xmlTags = new HashMap();
    public HashMap custo   = new HashMap();
    
    /**
     * Resets the block queue and the graph list, so each getXMLGraph call starts without output
     * from a previous call.
     */
    public void init(){
        // Chargement de la configuration
    	EPMProcessMonitorConfig cfg = new EPMProcessMonitorConfig();
    	this.xmlTags = cfg.getXMLTags();
    	
        // Custom
        this.custo = cfg.getCusto();
        // Initialisation des tableaux
        this.allBlocks  = new ArrayList();
        this.XMLArray   = new ArrayList();
    }
    
    public static void main(String[] args) {
    }
    
    public String getXMLGraph( ExecutionService theExeService, String theParentID, String theParentType, String mode ) {
        // Cree le diagramme vide
        String sResult = new String("");
        
        String sTempResult = new String("");
        // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessMonitorModel::getXMLGraph" );
	    try {
	        this.init();
            InstanceMonitor processInspector = null;
            ActivityInstance[] activities;
            ControlConnectorInstance[] connectors;
	        
	        // An unrecognized parent type leaves processInspector null; the next call throws, and
	        // the empty string is returned.
	        if( theParentType.equals( "GWFProcessInstance" ) ) {
		        // Process (blocks)
                processInspector = theExeService.persistentProcessInstance( theParentID ).obtainProcessMonitor( true );
	        } 
	        else if( theParentType.equals( "GWFActivityInstance" ) ) {
		        // Activity (blocks)
	            ActivityInstance parentActivity = theExeService.persistentActivityInstance( theParentID );
	            String actFullName = parentActivity.fullName();
                processInspector = parentActivity.obtainProcessMonitor( true );
	        }
	        else if( theParentType.equals( "GWFWorkItem" ) ) {
		        // Work item (blocks)
                processInspector = theExeService.persistentWorkItem( theParentID ).obtainProcessMonitor( true );
	        }
            
            // Conversion du graphe de processus normalisé en XML representant l'etat de l'activite et les metadonnees associees a ces elements
	        activities      = processInspector.activityInstances();
	        
            // Création de l'objet de traitement de l'activité
	        EPMProcessActivityModel oActivityModel = new EPMProcessActivityModel( activities );
            
            // :: Définition de l'en-tête du graphe XML
            sTempResult += "<" + (String) this.xmlTags.get( "tag.graph" ) + ">\n";
            
            // Blocs/Sous-processus
            sTempResult += "<" + (String) this.xmlTags.get( "tag.nodes" ) + ">\n";

            // Kind 3 activities are queued for processBlocks and still get a node in this graph.
            for( int i=0; i < activities.length; i++ ) {

                // Ajout de l'activité
                ActivityInstance theActivity = activities[i];
                
                // Inspection des blocs
                if( theActivity.kind().equals( Type.from_int( 3 ) )  ) {
		            this.allBlocks.add( theActivity );
	            }
                
                // Déclaration du noeud
                sTempResult += oActivityModel.getXMLNode( theActivity, this.xmlTags, this.custo, mode );
            } 
            
            sTempResult += "</" + (String) this.xmlTags.get( "tag.nodes" ) + ">\n";
        
            // Transitions
            connectors = processInspector.controlConnectorInstances();
            sTempResult += "<" + (String) this.xmlTags.get( "tag.transitions" ) + ">\n";
            
            for( int i=0; i < connectors.length; i++ ) {
                // La generation des transitions est deleguee a une autre classe
	            ControlConnectorInstance theTransition = connectors[i];
	            // Each transition is emitted by EPMProcessTransitionModel with the same tag map.
	            sTempResult += EPMProcessTransitionModel.getXMLTransition( theTransition, this.xmlTags );
            }
            
            sTempResult += "</" + (String) this.xmlTags.get( "tag.transitions" ) + ">\n";
            // Fermeture du graphe
            sTempResult += "</" + (String) this.xmlTags.get( "tag.graph" ) + ">\n";

            // The top graph is always the first entry and, unlike block graphs, carries no
            // ParentID element.
            this.XMLArray.add( sTempResult );

            // Appel local: chaque bloc trouve doit restituer une representation XML du sous-processus
            this.processBlocks( mode );

            // Wraps every graph, top graph first, followed by the block graphs in the order
            // processBlocks produced them.
            sResult= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";
            // Ouverture des graphes
            sResult += "<" + (String) this.xmlTags.get("tag.graphs") + ">\n";
            for( int i=0; i < XMLArray.size(); i++ )
	            sResult += (String)this.XMLArray.get( i );
	        sResult += "</" + (String) this.xmlTags.get("tag.graphs") + ">\n";
	        
	    }
	    catch (Exception e) {
			oTrace.printError( "Exception: " + e.getMessage() );
			return sResult;
		}
	    catch (Throwable t) {
	    	return sResult;
	    }
	    
        return sResult;
	}
    
    /**
     * Works as a breadth-first queue: the head block is read, nested kind 3 activities are
     * appended to the tail, and the head is removed after its graph is stored. The loop ends when
     * no block adds new ones.
     */
    private void processBlocks( String mode ) {
        // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessMonitorModel::processBlocks" );
        int i=0;
        
	    try {
	        while( this.allBlocks!=null && this.allBlocks.size()>0) {
		        // Cree un diagramme vide
		        String sResult= new String("");
		        // Traitement du bloc courant
		        ActivityInstance theParentType = (ActivityInstance)this.allBlocks.get( 0 );
		        ControlConnectorInstance[] connectors = null;
		        ActivityInstance[] activities = null;
		        
		        InstanceMonitor processInspector = null;
				// Opens the monitor of the block's own process, then narrows it to the block
				// itself.
				InstanceMonitor block = theParentType.obtainProcessMonitor( true ).obtainBlockMonitor( theParentType );
				activities = block.activityInstances();

				// Nous sommes desormais sur un bloc
		        EPMProcessActivityModel oActivityModel = new EPMProcessActivityModel( activities );
                
				// ----------------------------------------------------------------------------------------------------
	            // Definition de l'en-tête du graphe XML
                // Ouverture du graphe
                sResult += "<" + (String) this.xmlTags.get("tag.graph") + ">\n";
                // ID du bloc
                sResult += "<" + (String) this.xmlTags.get("tag.graph.ParentID") + ">" + theParentType.persistentOid() + "</" + (String) this.xmlTags.get("tag.graph.ParentID") + ">\n";
	            
	            // Blocs/Sous-processus
	            for( int j=0; j < activities.length; j++ ) {
		            // Inspection des operations
		            ActivityInstance theActivity = activities[j];
		            // Inspection des blocs
		            if( theActivity.kind().equals( Type.from_int( 3 ) ) ) {
			            this.allBlocks.add( theActivity );
		            }
		            // Appel de l'objet de traitement de l'activite
		            // Ajout de l'activite
		            sResult += oActivityModel.getXMLNode( theActivity, this.xmlTags, this.custo, mode );
	            }

	            // Transitions
	            connectors = block.controlConnectorInstances();
	            sResult += "<" + (String) this.xmlTags.get("tag.transitions") + ">\n";
	            for( int j=0; j < connectors.length; j++ ) {
		            // La generation des transitions est deleguee a une autre classe
		            ControlConnectorInstance theTransition;
		            theTransition = connectors[j];
		            sResult += EPMProcessTransitionModel.getXMLTransition( theTransition, this.xmlTags );
	            }
	            sResult += "</" + (String) this.xmlTags.get("tag.transitions") + ">\n";
	            // Fermeture du graphe
	            sResult += "</" + (String) this.xmlTags.get("tag.graph") + ">\n";
	            
	            this.XMLArray.add( sResult );

	            // Termine
	            this.allBlocks.remove( 0 );
	        }
	        // while
        }
        catch (Exception e) {
			// A failure stops the loop. Graphs already added to XMLArray stay and are still
			// emitted by getXMLGraph, and the remaining queued blocks are skipped.
			oTrace.printError( "Exception: " + e.getMessage() );
		}
	    finally {
	    }
	}
}
