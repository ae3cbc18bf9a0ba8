/*
 * Computes per-activity statistics from a Vector of ActivityRow, splitting each activity by
 * whether its process is active. The process is fetched through AuditConnection using the row's
 * oid. The constructor runs the whole calculation, and getActivityStatistic then returns a
 * Hashtable that maps each activity name to a Vector holding two long[6] arrays, active first and
 * inactive second. Any failure during the scan is traced and rethrown as GalException E1000.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalException;

import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;

import java.util.Enumeration;
import java.util.Vector;

public class StatActivity {

    // Constant for the trace
    private final static String TRACE_NAME = "GalTrace.Reporting";

    // recuperer les résultats
    private java.util.Hashtable statResult;

    public StatActivity(Vector proToStat) throws GalException{

	  doCalculation(proToStat);
        
    }

	private void doCalculation(Vector proToStat) throws GalException {

		// Trace
		WSTrace obj = WSTraceMgr.startMethod(TRACE_NAME,
			"StatActivity::doCalculation");
		try {

			statResult = new java.util.Hashtable();
			AuditConnection audit = new AuditConnection();
			java.util.Hashtable typeActivity = new java.util.Hashtable();
			java.util.Hashtable numActive = new java.util.Hashtable();
			java.util.Hashtable numInactive = new java.util.Hashtable();
			ProcessRow proRow = null;
			ActivityRow actRow = null;
			java.lang.Integer intNum;
            
			// The first pass records every distinct activity name and counts its rows separately
			// for active and inactive processes.
			for (int i = 0; i < proToStat.size(); i++) {
				actRow = (ActivityRow) proToStat.elementAt(i);
				
				typeActivity.put(actRow.getActivityName(),"");
				// recuperer le processus d'une activity
				proRow=audit.getProcessRow(actRow.getOid());

				if(proRow.isActive())
				{
					if((intNum=(Integer) numActive.get(actRow.getActivityName()))!=null)
						intNum=new Integer(intNum.intValue()+1);
					else 
						intNum=new Integer(1);

					numActive.put(actRow.getActivityName(),intNum);
				}
				else{
					if((intNum=(Integer) numInactive.get(actRow.getActivityName()))!=null)
						intNum=new Integer(intNum.intValue()+1);
					else 
						intNum=new Integer(1);
					
					numInactive.put(actRow.getActivityName(),intNum);
				}        
			}		

			//pour chaque type d'activity
			Enumeration itr=typeActivity.keys();
	        
			while(itr.hasMoreElements())
			{
				String act_string=(String)itr.nextElement();
			
				// inactive 
				long [] inactive={0,0,0,0,0,0}; 
				// active 
				long [] active ={0,0,0,0,0,0}; 

				if((intNum=(Integer) numActive.get(act_string))!=null)
					active[2] = intNum.intValue();  
				else 
					active[2] = 0;    

				if((intNum=(Integer) numInactive.get(act_string))!=null)				  
					inactive[2] = intNum.intValue();
				else 
					inactive[2] = 0;    

				// These tables are keyed by process oid, so a process with several rows for this
				// activity contributes its reject count once. For example, two active rows of one
				// process with 3 rejects give active[0]=1 and active[1]=3.
				java.util.Hashtable reject_active = new java.util.Hashtable();
				java.util.Hashtable reject_inactive = new java.util.Hashtable();
		    
				// The second pass repeats for each activity name: it rescans all rows, fetches
				// each process again, and adds that name's wait, work and duration into the array
				// matching the process state.
				for (int i = 0; i < proToStat.size(); i++) {
					actRow = (ActivityRow) proToStat.elementAt(i);
					proRow = audit.getProcessRow(actRow.getOid());
					
					if(actRow.getActivityName().equals(act_string) && proRow.isActive())	 
					{
						reject_active.put(actRow.getOid(), new Integer(proRow.getNum_of_reject()));
						active[3] += actRow.getWaitTime(); 
						active[4] += actRow.getWorkTime(); 
						active[5] += actRow.getDuration();
					}
					else if(actRow.getActivityName().equals(act_string) && !proRow.isActive())
					{
						reject_inactive.put(actRow.getOid(), new Integer(proRow.getNum_of_reject()));
						inactive[3] += actRow.getWaitTime(); 
						inactive[4] += actRow.getWorkTime(); 
						inactive[5] += actRow.getDuration();		
					}
				}
				
				inactive[0]= reject_inactive.size();
				active[0]= reject_active.size();
		    
		    	
		    	int inActiveCount=0, activeCount=0;
		    	Enumeration elements = reject_active.elements();
		    	while (elements.hasMoreElements()) {
		    	Integer tmp = (Integer)elements.nextElement();
					activeCount = activeCount + tmp.intValue();
		    	}

		    	elements = reject_inactive.elements();
		    	while (elements.hasMoreElements()) {
		    		Integer tmp = (Integer)elements.nextElement();
		    		inActiveCount = inActiveCount + tmp.intValue();
		    	}
		    
		    	active[1]= activeCount;
		    	inactive[1]= inActiveCount;		
		    
		    	// Array layout: [0] is the number of distinct processes, [1] their summed rejects,
		    	// [2] the row count, [3] wait, [4] work and [5] duration.
		    	java.util.Vector temp = new java.util.Vector();

		    	temp.addElement(active);
		    
		    	temp.addElement(inactive);
			
		    	statResult.put(act_string, temp);
			}
		}

		catch (Exception e) {
			obj.printError("Problem in Activities Statistics");
			obj.printError("Error Message:" + e.getMessage());

			throw new GalException("E1000", e.getMessage());
		} finally {
			// Ends the trace on both success and failure.
			obj.endMethod();
		}
	}
        
    /**
     * Returns the table filled during construction itself, so changes made by the caller show up
     * in later calls.
     */
    public java.util.Hashtable getActivityStatistic()
    {
        return statResult;
    }
	
} // StatActivity;
