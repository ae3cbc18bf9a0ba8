/*
 * Base class holding only a string UUID with a getter and setter; the Epm report classes override
 * both.
 */
package ca.quavivex.reporting;

public class EpmReportGenericAttributs {

	public final static String _UUID = "UUID";

	private String UUID;

	public EpmReportGenericAttributs() {
	}// EpmReportGenericAttributs()

	public String getUuid() {
		return UUID;
	}

	public void setUuid(String in) {
		UUID = in;
	}

}// EpmReportGenericAttributs
