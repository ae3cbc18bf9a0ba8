package ca.quavivex.epd.model;

/**
 * A person found in ENOVIA LCA (RscPerson), which the EPD tool can import
 * into the workflow staff as it is.
 */
public class GalLCAPerson extends GalWFPerson {

	private String address;
	private String organization;
	private String phone;
	private String user;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setOrganization(String organization) {
		this.organization = organization;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setUser(String user) {
		this.user = user;
	}
}
