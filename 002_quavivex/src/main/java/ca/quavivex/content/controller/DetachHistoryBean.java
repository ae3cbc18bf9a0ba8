package ca.quavivex.content.controller;

/**
 * Holds the fields of one detach history entry as plain strings, the document id, version, date
 * and format included. Setters do no checking, and unset fields stay null.
 */
public class DetachHistoryBean {

	private String docid;
	private String docversion;
	private String type;
	private String detachedby;
	private String detachdate;
	private String description;
	private String detachactivity;
	private String format;
	
	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}
	/**
	 * @return the detachactivity
	 */
	public String getDetachactivity() {
		return detachactivity;
	}
	/**
	 * @return the detachdate
	 */
	public String getDetachdate() {
		return detachdate;
	}
	/**
	 * @return the detachedby
	 */
	public String getDetachedby() {
		return detachedby;
	}
	/**
	 * @return the docid
	 */
	public String getDocid() {
		return docid;
	}
	/**
	 * @return the docversion
	 */
	public String getDocversion() {
		return docversion;
	}
	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}
	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
	
	/**
	 * @param description the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * @param detachactivity the detachactivity to set
	 */
	public void setDetachactivity(String detachactivity) {
		this.detachactivity = detachactivity;
	}
	/**
	 * @param detachdate the detachdate to set
	 */
	public void setDetachdate(String detachdate) {
		this.detachdate = detachdate;
	}
	/**
	 * @param detachedby the detachedby to set
	 */
	public void setDetachedby(String detachedby) {
		this.detachedby = detachedby;
	}
	/**
	 * @param docid the docid to set
	 */
	public void setDocid(String docid) {
		this.docid = docid;
	}
	/**
	 * @param docversion the docversion to set
	 */
	public void setDocversion(String docversion) {
		this.docversion = docversion;
	}
	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}
	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}
	
}
