/*
 * Keeps an ordered stack of MonitorPackage entries for nested monitor views, each holding an oid,
 * a display name and a process monitor. Index 0 is the outermost view and the last index is the
 * one shown. Callers push with addMonitor, trim back to a level with removeAllMonitorsUpto and
 * read the top at getMonitorListSize() - 1.
 */
package ca.quavivex.monitor;

import com.dassault_systemes.catjsystem.CATSession;
import com.ibm.workflow.api.BlockInstanceMonitor;

import java.util.Vector;

public class PlaceHolderObject 
{
	 public static class MonitorPackage 
	 {
	        private String oid;
	        private String name;
	        private GalProcMonitor monitor;

	        public MonitorPackage (String oid, String name, GalProcMonitor monitor) {
	            this.oid = oid;
	            this.name = name;
	            this.monitor = monitor;
	        }

	        public BlockInstanceMonitor getMonitor() {
	            return monitor.getBlockInstanceMonitor();
	        }

	        protected GalProcMonitor getMonitor1() {
	            return monitor;
	        }

	        public String getName() {
	            return name;
	        }

	        public String getOid() {
	            return oid;
	        }
	    }
	 private transient Vector monitorlist;
	 private transient String  urlBase;
	 
	 public PlaceHolderObject(CATSession session)
	 {
		 // The null call creates the empty list; the session call only fills urlBase from
		 // "HTTP.Server".
		 initTransient(null);
		 initTransient(session);
	 }
	 
	 private void initTransient(CATSession session)
	 {
		 if(session != null)
		 {
			 if(urlBase == null)
			 {
				 urlBase = (String)session.getProperty("HTTP.Server");
			 }
		 }
		 else
		 {
			 monitorlist = new Vector();
		 }
	 }
	 
	 /**
	  * A null id clears everything. Otherwise the list is scanned from the top for the first
	  * matching oid and cut there, dropping that entry too when inclusive is true. For example,
	  * with oids [A,B,C] and id B, inclusive leaves [A] and exclusive leaves [A,B]. When no oid
	  * matches, the list is left unchanged.
	  */
	 public void removeAllMonitorsUpto(String id, boolean inclusive)
	 {
		 if(id == null)
		 {
			 monitorlist.removeAllElements();
		 }
		 else
		 {
			 int size = monitorlist.size();
			 while(size > 0)
			 {
				 size--;
				 if(id.equals(getMonitor(size).getOid()))
				 {
					 // remove the MonitorPackages from monitorlist
					 if(inclusive== false)
					 {
						 size++;
					 }
					 monitorlist.setSize(size);
					 break;
				 }
			 }
		 }
	 }
	 
	 public MonitorPackage getMonitor(int index)
	 {
		 return (MonitorPackage)monitorlist.elementAt(index);
	 }
	 
	 public int getMonitorListSize() {
	        return monitorlist.size();
	    }
	 
	 /**
	  * Joins entry names with dots from outermost to top and adds pathNode last; for example,
	  * Main, Sub1 and Act give "Main.Sub1.Act".
	  */
	 public String getMonitorName(String pathNode) {
	        
	        StringBuffer s = new StringBuffer(512);
	        
	        for(int i=0; i<monitorlist.size(); i++) {
	            if( i > 0 ) s.append(".");
	            s.append(getMonitor(i).getName());
	        }
	        if( pathNode != null ) {
	            if( s.length() > 0 ) s.append(".");
	            s.append(pathNode);
	        }
	        return s.toString();
	    }
	 protected void addMonitor(String id, String name, GalProcMonitor monitor)
	 {
		 monitorlist.addElement(new MonitorPackage(id,name,monitor));
	 }
}
