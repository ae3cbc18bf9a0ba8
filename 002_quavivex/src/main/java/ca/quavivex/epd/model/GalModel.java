package ca.quavivex.epd.model;

import java.util.ArrayList;

/**
 * A staff model the EPD tool imports into the workflow: roles, persons and
 * organizations, written as FDL by {@link #buildModels()}.
 */
public class GalModel {

	private ArrayList<String> roles = new ArrayList<String>();
	private ArrayList<GalWFPerson> persons = new ArrayList<GalWFPerson>();
	private ArrayList<String[]> organizations = new ArrayList<String[]>();

	public void addRole(String name) {
		roles.add(name);
	}

	public void addPerson(GalWFPerson person) {
		persons.add(person);
	}

	/**
	 * @param name
	 *            the organization
	 * @param manager
	 *            the user ID of its manager, a person of the workflow
	 */
	public void addOrganization(String name, String manager) {
		organizations.add(new String[] { name, manager });
	}

	/**
	 * Writes the FDL definitions of the model, roles first, then persons,
	 * then organizations (whose managers are persons); empty person fields
	 * are left out. GalEPDUtil puts the code page and release lines before.
	 * 
	 * @return String
	 */
	public String buildModels() {
		StringBuffer fdl = new StringBuffer();
		for (String role : roles) {
			fdl.append("\nROLE '" + role + "'\nEND '" + role + "'\n");
		}
		for (GalWFPerson person : persons) {
			fdl.append("\nPERSON '" + person.getUserID() + "'\n");
			appendField(fdl, "FIRST_NAME", person.getFirstName());
			appendField(fdl, "LAST_NAME", person.getLastName());
			appendField(fdl, "SECOND_PHONE", person.getEmail());
			fdl.append("END '" + person.getUserID() + "'\n");
		}
		for (String[] organization : organizations) {
			fdl.append("\nORGANIZATION '" + organization[0] + "'\n");
			appendField(fdl, "MANAGER", organization[1]);
			fdl.append("END '" + organization[0] + "'\n");
		}
		return fdl.toString();
	}

	private static void appendField(StringBuffer fdl, String keyword, String value) {
		if (value != null && value.length() > 0) {
			fdl.append("  " + keyword + " '" + value + "'\n");
		}
	}
}
