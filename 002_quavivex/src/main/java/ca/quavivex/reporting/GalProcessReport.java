/*
 * Adds a process's elapsed time, rejects and duration, all as strings, to the shared Gal report
 * attributes. persistantOID is redeclared and its accessors overridden, so it is stored here
 * rather than in the base class field.
 */
package ca.quavivex.reporting;

public class GalProcessReport extends GalReportGenericAttributs {

	public final static String _persistantOID = "persistantOID";
	public final static String _elapsedTime = "elapsedTime";
	public final static String _rejects = "rejects";
	public final static String _duration = "duration";
	/**
	 * These two constants have no matching field or accessor in this class.
	 */
	public final static String inputDataStructure = "inputDataStructure";
	public final static String outputDataStructure = "outputDataStructure";
	private String persistantOID;
	private String elapsedTime;
	private String rejects;
	private String duration;

	public String getDuration() {
		return duration;
	}

	public String getElapsedTime() {
		return elapsedTime;
	}

	public String getPersistantOID() {
		return persistantOID;
	}

	public String getRejects() {
		return rejects;
	}

	public void setDuration(String in) {
		duration = in;
	}

	public void setElapsedTime(String in) {
		elapsedTime = in;
	}

	public void setPersistantOID(String in) {
		persistantOID = in;
	}

	public void setRejects(String in) {
		rejects = in;
	}
}
