/*
 * Filters an array of work lists by the name criterion in a hashtable, returning a new array of
 * the lists that pass, or null when none pass or an exception occurs.
 */
package ca.quavivex.workflow;

import ca.quavivex.GalCriteriaEntry;

import com.ibm.workflow.api.WorkList;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

public class QueryFilter{

	public static WorkList[] filter(WorkList[] wil, Hashtable filters, String filterType, boolean filterComparisonOperator){
		ArrayList a = new ArrayList();
		try{
			for (int i=0; i<wil.length; i++){
				WorkList wi = wil[i];
	
				if (filters.get("name") != null){
					// Only the first criterion in the name vector is used; an empty vector makes
					// firstElement throw, and the catch turns that into a null result.
					String sixDigitPackage = ((GalCriteriaEntry)((Vector)filters.get("name")).firstElement()).getValue();
					// keep the list when its name matches or the wildcard "%" is given
					if (	(null2Empty(wi.name())).equals(sixDigitPackage)
					||	sixDigitPackage.equals("%")
					){
					}
					else{
						continue;
					}
				}
				a.add(wi);
			}
			if (a.size()==0){
				return null;
			}
			else{
				WorkList[] b = new WorkList[a.size()];
				for(int i=0; i<a.size();i++){
					b[i] = (WorkList)a.get(i);
				}
				return b;
			}
		}
		catch(Exception e){
			System.out.println("Exception in filter WorkLists: "+e.getMessage());
			return null;
		}
	} 
	protected static String null2Empty(String str){
		// Null and empty names become a single space, so such lists match only a criterion of one
		// space or the % wildcard.
		return (str==null || str.length()==0)?" ":str;
	}
}
