package ca.quavivex.epd.model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GalModelTest {

	private static GalWFPerson person(String userID, String firstName, String lastName, String email) {
		GalWFPerson person = new GalWFPerson();
		person.setUserID(userID);
		person.setFirstName(firstName);
		person.setLastName(lastName);
		person.setEmail(email);
		return person;
	}

	@Test
	public void buildsRolesThenPersonsThenOrganizations() {
		GalModel model = new GalModel();
		model.addOrganization("Design", "JDOE");
		model.addPerson(person("JDOE", "John", "Doe", "jdoe@example.com"));
		model.addRole("Approver");

		assertEquals("\nROLE 'Approver'\nEND 'Approver'\n"
				+ "\nPERSON 'JDOE'\n  FIRST_NAME 'John'\n  LAST_NAME 'Doe'\n  SECOND_PHONE 'jdoe@example.com'\nEND 'JDOE'\n"
				+ "\nORGANIZATION 'Design'\n  MANAGER 'JDOE'\nEND 'Design'\n", model.buildModels());
	}

	@Test
	public void leavesOutEmptyPersonFields() {
		GalModel model = new GalModel();
		model.addPerson(person("ASMITH", "", "Smith", null));

		assertEquals("\nPERSON 'ASMITH'\n  LAST_NAME 'Smith'\nEND 'ASMITH'\n", model.buildModels());
	}
}
