/*
 * Collects GalCriteriaBean entries in order for getLCAObjects. getCriteria returns the live list,
 * and setCriteria replaces it.
 */
package ca.quavivex.epd.lcautil;

import java.util.ArrayList;

public class GalSearchCriteria {
	
	private ArrayList criteria = new ArrayList();

	public static void main(String[] args) {


	}
	
	public ArrayList getCriteria() {
		return criteria;
	}
	
	public void addCriteria(GalCriteriaBean crit) {
		criteria.add(crit);
	}
	
	public void setCriteria(ArrayList criteria) {
		this.criteria = criteria;
	}

}
