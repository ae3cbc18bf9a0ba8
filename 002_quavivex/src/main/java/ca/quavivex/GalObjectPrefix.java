/*
 * Holds fixed two-letter codes for process, activity and user reports.
 */
package ca.quavivex;

public interface GalObjectPrefix {
	

	
	public String PROCESS_REPORT = "PR";
	
	public String ACTIVITY_REPORT = "AR";
	
	public String USER_REPORT = "SR";

}
