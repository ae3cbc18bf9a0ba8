/*
 * Session listener that, when a registered session closes, deletes the files in the "galuser"
 * folder under java.io.tmpdir and then the folder itself. Session IDs are kept in a list without
 * duplicates.
 */
package ca.quavivex.monitor;

import com.dassault_systemes.catjsystem.CATISessionListener;
import com.dassault_systemes.catjsystem.CATSession;

import java.io.File;
import java.util.ArrayList;
import java.util.ListIterator;

public class MonitorRemover implements CATISessionListener{
	
	private ArrayList monitorNames = new ArrayList();

	public void close(CATSession session){
		ListIterator list = monitorNames.listIterator();
		while(list.hasNext()){
		String ssionID = (String)list.next();
		// The reference check lets two null IDs match; otherwise the IDs are compared by equals.
		if(ssionID == session.getID() || (ssionID != null && ssionID.equals(session.getID()))){
		
		
			String galuser = (String)session.getProperty("galuser");
			File f = new File(System.getProperty("java.io.tmpdir"),galuser);
			File[] files;
			if(f.exists()) {
				files = f.listFiles();
				for (int i =0; i<files.length; ++i) {
					// Files are removed first because File.delete does not remove a directory that
					// still has entries.
					files[i].delete();
				}
			}
			f.delete();
			
		}
		
		}
		
	}
	
	
	/**
	 * A session ID that is already listed is not added again.
	 */
	public void addMonitorSession(String sessionID){
		if(monitorNames.contains(sessionID)==false){
		monitorNames.add(sessionID);
		}
	}
	
	public boolean isSessionIDInRemover(String sessionID){
		if(monitorNames.contains(sessionID)==true){
		return true;
		}
		return false;
	}
	

}
