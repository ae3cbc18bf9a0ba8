package ca.quavivex.epd.model;

/**
 * A person of the workflow staff, as deployed (fmc.person, fmbt.person) or
 * to import; the e-mail address is kept in the second phone field.
 */
public class GalWFPerson {

	private String userID;
	private String firstName;
	private String lastName;
	private String email;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
