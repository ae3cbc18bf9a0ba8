package ca.quavivex;

/**
 * A workflow user as listed from the person table: user id, first and last name.
 */
public class GalUserBean {

	private String _userID = null;
	private String _firstName = null;
	private String _lastName = null;

	public String getUserID() {
		return _userID;
	}

	public void setUserID(String userID) {
		_userID = userID;
	}

	public String getFirstName() {
		return _firstName;
	}

	public void setFirstName(String firstName) {
		_firstName = firstName;
	}

	public String getLastName() {
		return _lastName;
	}

	public void setLastName(String lastName) {
		_lastName = lastName;
	}
}
