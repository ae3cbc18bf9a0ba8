/*
 * Reads the process monitor's settings from classpath property files and turns an activity's
 * details into tooltip text. getXMLTags and getCusto load their file again on every call and
 * return a new map of string keys to string values, with nothing cached between calls.
 * getNodeTooltip is static and reads only the settings map it is given, so callers pass it the map
 * from getCusto. Failures are logged through the trace object, and whatever was gathered before
 * the failure is returned.
 */
package ca.quavivex.monitor;

import ca.quavivex.util.EPMStringUtil;

import com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.ibm.workflow.api.ActivityInstance;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

/**
 * Classe de configuration du moniteur de processus
 * 
 * 
 */
public class EPMProcessMonitorConfig {

    public EPMProcessMonitorConfig() {
    }

    /**
     * Gets the XML tags
     * @return The XML tags
     */
    public HashMap getXMLTags() {
        HashMap xmlTags = new HashMap();
        
	    // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessMonitorConfig::getXMLTags" );
	    try
		{
	        Properties prop = new Properties();
			// If the resource is absent, getResourceAsStream returns null and load throws, so the
			// catch below logs it and an empty map is returned.
			prop.load( getClass().getResourceAsStream( "/EPMMonitorTags.properties" ));
			for( Enumeration e=prop.propertyNames(); e.hasMoreElements();){
		    	String key = (String) e.nextElement();
		    	xmlTags.put( key, prop.getProperty( key ) );
			}
		}
		catch( Exception e)
		{
			oTrace.printError( "Exception: " + e.getMessage() );
		}
		catch( Throwable t )
		{
			return xmlTags;
		}
		
		return xmlTags;
    }

    /**
     * Builds the tooltip text of a node
     * @return The tooltip text
     */
    public static String getNodeTooltip( ActivityInstance theActivity , HashMap cuto ) {
        String sResult = new String("");
        ArrayList tempList = new ArrayList();
        
	    // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessMonitorConfig::getNodeTooltip" );
	    try
		{
	        // Each flag is on only for the exact value "1"; a missing key makes equals run on
	        // null, which throws and stops the gathering with the entries already added.
	        if( ((String)cuto.get("node.tooltip.owner")).equals("1") ){
	        	// States 3 and 11 show the activity's starter, and every other state shows its
	        	// staff list instead.
	        	if (theActivity.state().value()==3
	        			|| theActivity.state().value()==11)
	        		tempList.add( theActivity.starter());
	        	else
	        		tempList.add( EPMStringUtil.parseStringArray( theActivity.staff() ) );
	        }

	        if( ((String)cuto.get("node.tooltip.startTime")).equals("1") 
	        		&& null != theActivity.startTime() ) tempList.add( PPRInfoFormatPrefs.getDateFormat(CATSession.getCurrentSession()).format(theActivity.startTime().getTime())   );
	        if( ((String)cuto.get("node.tooltip.endTime")).equals("1") 
	        		&& null != theActivity.endTime() ) tempList.add( PPRInfoFormatPrefs.getDateFormat(CATSession.getCurrentSession()).format(theActivity.endTime().getTime())      );
	        if( ((String)cuto.get("node.tooltip.exitCondition")).equals("1") ) tempList.add( theActivity.exitCondition() );
	    }
	    catch (Exception e) {
			oTrace.printError( "Exception: " + e.getMessage() );
		}
	    catch (Throwable t) {
	    	// Les erreurs sont ignorees : le tooltip partiel est retourne
	    }
	    finally {
	    	 // Joining runs in finally so that a partial list still becomes text: non-empty
	    	 // entries are trimmed and each is followed by "/", e.g. owner "A" and end time "B"
	    	 // give "A/B/" before the trailing slash is cut below.
	    	 Object[] tabTempList = tempList.toArray();
	    	 for ( int i=0 ; i < tabTempList.length ; i++)
	         {
	         	if( tabTempList[i] != null && ((String)tabTempList[i]).length() > 0 )
	         	{
	         		sResult += ((String)tabTempList[i]).trim() + "/";
	         	}
	         }
	    }
	    if( sResult != null && sResult.length() > 0) {
        	return sResult.substring(0,sResult.length()-1);
        }
        else {
        	return new String("");
        }
    }
    
    private static Date getDateValue( Date value )
	{
		return null;
	}

    /**
     * Gets the monitor configuration
     * @return The monitor configuration
     */
    public HashMap getCusto() {
        HashMap custo = new HashMap();
        
	    // Trace
        WSTrace oTrace = WSTraceMgr.startMethod( "GalTrace.Workflow", "EPMProcessMonitorConfig::getCusto" );
	    try
		{
	        Properties prop = new Properties();
			// Follows the same loading rules as getXMLTags but reads the display settings file,
			// whose keys include layout.maxx and node.tooltip.owner.
			prop.load( getClass().getResourceAsStream( "/EPMMonitorConfig.properties" ));
			for( Enumeration e=prop.propertyNames(); e.hasMoreElements();){
		    	String key = (String) e.nextElement();
		    	custo.put( key, prop.getProperty( key ) );
			}
		}
		catch( Exception e)
		{
			oTrace.printError( "Exception: " + e.getMessage() );
		}
		catch( Throwable t )
		{
			return custo;
		}
		return custo;
    }
}
