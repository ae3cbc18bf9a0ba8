package ca.quavivex.monitor;

import ca.quavivex.util.EPMStringUtil;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.ActivityInstancePackage.Type;

import java.util.HashMap;
import java.util.Set;

/**
 * Classe utilitaire produisant les structures de donnees requises pour les activites de processus de workflow
 * 
 * 
 */
public final class EPMProcessActivityModel {
    
    // Constructeur
    public EPMProcessActivityModel( ActivityInstance[] theActivities ) {
        // init() must run before convertCoords(), because the scaling there divides by maxx and
        // maxy, which init() loads.
        init();
        // On genere les positions normalisees de chacune des activites en parametre
        this.coords = this.convertCoords( theActivities );
    }

    // Normalisation des coordonnees
    private HashMap coords;
    /**
     * Width of the target grid, from "layout.maxx"; normalized abscissas fall in 0..maxx when the
     * shifted x is not negative.
     */
    private int maxx = 0;
    private int maxy = 0;
    /**
     * Reads the grid size on every construction. A missing or non-numeric "layout.maxx" or
     * "layout.maxy" makes parseInt throw, and that exception leaves the constructor.
     */
    private void init() {
        HashMap layoutCoords = new HashMap();
        // Chargement de la grille de normalisation
        EPMProcessMonitorConfig cfg = new EPMProcessMonitorConfig();
        HashMap cuto = cfg.getCusto();
        this.maxx = Integer.parseInt( (String)cuto.get("layout.maxx") );
        this.maxy = Integer.parseInt( (String)cuto.get("layout.maxy") );
    }
    
    /**
     * Cette methode genere l'arborescence XML (segments <node>)
     * representant l'etat de l'activite et les metadonnees associees a cet element
     */
	public String getXMLNode( ActivityInstance theActivity, HashMap xmlTags,HashMap custo, String mode ) {
        // Creation de la chaine XML vide
        String sResult = new String("");
        
        // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessActivityModel::getXMLNode" );
	    try {
		    // Chargement des positions normalisees
	        EPMProcessActivityLayout theLayout = new EPMProcessActivityLayout();
	        theLayout = (EPMProcessActivityLayout)this.coords.get( theActivity.persistentOid() );
	        int iType;
            // Kind 2 is remapped: manual start gives 4, otherwise "Compressed" gives 11 and any
            // other mode gives 2. Kind 1 in a state other than 2 gives 100. Every other kind keeps
            // its own value. A null mode throws here and the empty string is returned.
            Type type = theActivity.kind();
            iType = type.value();
            
            // Cas des activites de type 2
            if( type.value() == 2 ){
	            // Cas d'une activite a demarrage manuel
	            if( theActivity.manualStartMode() ) {
	                iType = 4;
	            }
	            else {
		            if( mode.equals( "UNCompressed" ) ) {
	                    iType = 2;
		            }
	                else if( mode.equals( "Compressed" ) ) {
	                    iType = 11;
	                }
	                else {
	                    iType = 2;
	                }
	            }
	        }
            else if( type.value() == 1 ){            
	            // Cas d'une activite dont l'etat differe de 2
	            if( 2 != theActivity.state().value() ) {
	                iType = 100;
	            }
	        }

            // Tooltip : nom complet suivi des informations complementaires ; nom court tronque
            String sFullName  = theActivity.fullName();
            String sName      = theActivity.name();
            String sTemp = new String("");
            sTemp = EPMStringUtil.normalize( EPMProcessMonitorConfig.getNodeTooltip( theActivity , custo ) );
            // The tooltip is "fullName|extra" only when the extra text is not empty; otherwise it
            // is the full name alone.
            if( 0 < sTemp.length() )
            {
                sFullName += "|"+sTemp;
            }
            // Names of 12 characters or fewer are kept. Longer names become 10 characters plus
            // "..", 12 in all: "ProcessStepOne" (14) becomes "ProcessSte..".
            if( 12 < sName.length() )
            {
                sTemp = sName.substring( 0, 10 );
                sName = sTemp + "..";
            }
            
            // Contenu du segment XML
	        sResult += "<" + (String) xmlTags.get( "tag.node" ) + ">\n";
	        
	        // L'ID est l'OID persistant de l'activite
	        sResult += "<" + (String) xmlTags.get( "tag.node.id" )     + ">" +

            		   theActivity.persistentOid()           	       + 
                       "</" + (String) xmlTags.get( "tag.node.id" ) + ">\n";
	        
	        // Contenu additionel specifique Galaxia
	        sResult += "<" + (String) xmlTags.get( "tag.node.tooltip" ) + ">" + sFullName + "</" + (String) xmlTags.get( "tag.node.tooltip" ) + ">\n";
	        // The epmuuid element repeats the persistent OID already written as the node id.
	        sResult += "<" + (String) xmlTags.get( "tag.node.epmuuid" ) + ">" +
        		theActivity.persistentOid()           	       + 
        		"</" + (String) xmlTags.get( "tag.node.epmuuid" ) + ">\n";
	        sResult += "<" + (String) xmlTags.get( "tag.node.name" )    + ">" + sName + "</" + (String) xmlTags.get( "tag.node.name" )    + ">\n";
	        // The type element holds the remapped iType, while the status element holds the raw
	        // state value.
	        sResult += "<" + (String) xmlTags.get( "tag.node.type" )    + ">" + iType + "</" + (String) xmlTags.get( "tag.node.type" )    + ">\n";
	        sResult += "<" + (String) xmlTags.get( "tag.node.status" )  + ">" + theActivity.state().value() + "</" + (String) xmlTags.get( "tag.node.status" )  + ">\n";
	        
	        // Fermeture du noeud
	        sResult += "</" + (String) xmlTags.get( "tag.node" ) + ">\n";
	        
	    }
	    catch (Exception e) {
			// Any failure returns the XML built so far, which may end inside an open node element.
			oTrace.printError( "Exception: " + e.getMessage() );
			return sResult;
		}
	    catch (Throwable t) {
	    	return sResult;
	    }
	    
        return sResult;
	}
	
	/**
	 * Conversion des coordonnees des activites en positions normalisees
	 * sur la grille maxx/maxy
	 */
	private HashMap convertCoords( ActivityInstance[] theActivities ) {
	    HashMap theResult = new HashMap();
	    EPMProcessActivityLayout each;
	    
	    // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessActivityModel::convertCoords" );
        // xmax and ymax start at 1, so the scaling below never divides by zero, even when every
        // activity sits on the shifted origin.
        int baseline = 0;
        int xmax = 1;
        int ymax = 1;

        // Cas de l'absence d'activite (processus vide)
 	    if( ( null == theActivities ) || ( 0 == theActivities.length ) ) {
	        return theResult;    
	            
	    }
 	    	
        try {
            // Calcul de l'abscisse minimale et de l'ordonnee maximale
	        int minx=theActivities[0].symbolLayout().xPosition;
	        int miny=theActivities[0].symbolLayout().yPosition;
		    
		    for( int i=0; i < theActivities.length; i++ ){
		        if( theActivities[i].symbolLayout().xPosition < minx ) minx=theActivities[i].symbolLayout().xPosition;
		        if( theActivities[i].symbolLayout().yPosition > miny ) miny=theActivities[i].symbolLayout().yPosition;
		    }
		    
		    // Construction de la table des positions normalisees
		    baseline = Math.abs( minx );

		    // x is shifted by |minx|: with minx = -40, x = -40 maps to 0 and x = 60 to 100. y is
		    // flipped against the largest y: with miny = 300, y = 100 maps to 200.
		    for( int i=0; i < theActivities.length; i++ ){
		        each = new EPMProcessActivityLayout();
		        each.setOID( theActivities[i].persistentOid() );
		        int j=theActivities[i].symbolLayout().xPosition + baseline ;
		        int k=miny - theActivities[i].symbolLayout().yPosition;
			    if( j > xmax ) xmax=j;
			    if( k > ymax ) ymax=k;
		        each.setX( j );
		        each.setY( k );
		        
		        // Ajout de la bonne instance a la table
		        theResult.put( theActivities[i].persistentOid(), each );
		    }
		    
		    // put() with an existing key only replaces the value, so updating while iterating over
		    // keySet() does not change the map's structure.
		    for( String key : (Set<String>) theResult.keySet() ) {
		        each = new EPMProcessActivityLayout();
		        each = (EPMProcessActivityLayout)theResult.get( key );
		        // Multiplying before dividing keeps integer precision: x = 50, maxx = 800, xmax =
		        // 200 gives 200, while 50/200*800 would give 0.
		        each.setX( ( each.getX()* this.maxx/xmax ) );
		        each.setY( ( each.getY()* this.maxy/ymax ) );
		        theResult.put( key, each );
	        }
	    }
	    catch (Exception e) {
			// A failure returns the map as far as it was filled, possibly with some coordinates
			// not yet scaled.
			oTrace.printError( "Exception: " + e.getMessage() );
			return theResult;
		}
	    catch (Throwable t) {
	    	return theResult;
	    }
	    // Collection des positions
	    return theResult;
	}	
	// convertCoords()
}
