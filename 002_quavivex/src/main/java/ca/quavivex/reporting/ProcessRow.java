package ca.quavivex.reporting;

import java.util.Date;

/**
 * Class to describe row related to rfc's status processes.
 */
public class ProcessRow {
	private String uuid;
	private String oid;
	private String template;
	private String rfcNo;
	private Date startDate=null; 
	private Date endDate=null; 
	private long duration; 
	/**
	 * Number of rejections. StatActivity sums it once per distinct process oid.
	 */
	private int num_of_reject;
    /**
     * StatActivity uses this flag to split activities into active and inactive totals.
     */
    private boolean active;
    // number of times getRfcNo has been called
    private int count=0;
	
	// accesseurs	
	
	public long getDuration() {
		return this.duration;
	}
	public Date getEndDate() {
		return this.endDate;
	}
	public int getNum_of_reject() {
		return this.num_of_reject;
	}
	public String getOid() {
		return this.oid;
	}
	/**
	 * Every read raises the value that length() reports, including reads made only for display or
	 * logging.
	 */
	public String getRfcNo() {
		count++;
		return this.rfcNo;
	}
	
	public Date getStartDate() {
		return this.startDate;
	}
	public String getTemplate() {
		return this.template;
	}
	
	public boolean isActive()
	{
		return this.active;
	}
	
	public int length(){
		return this.count;
	}
	
	
	// modifieurs
	
	public void setActive(boolean b)
	{
		this.active=b;
	}
	
	public void setDuration(long l) {
		this.duration = l;
	}
	public void setEndDate(Date date) {
		this.endDate = date;
	}
	public void setNum_of_reject(int i) {
		this.num_of_reject = i;
	}
	public void setOid(String string) {
		this.oid = string;
	}
	public void setRfcNo(String string) {
		this.rfcNo = string;
	}
	
	public void setStartDate(Date date) {
		this.startDate = date;
	}
	public void setTemplate(String string) {
		this.template = string;
	}
	/**
	 * Returns the uuid.
	 * @return String
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * Sets the uuid.
	 * @param uuid The uuid to set
	 */
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
