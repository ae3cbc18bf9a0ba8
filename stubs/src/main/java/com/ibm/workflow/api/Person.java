/* Stand-in for IBM MQSeries Workflow (com.ibm.workflow.api), written for EPM: a user as written in the definition file (attributes
 * named as the accessors; lists comma-separated; the second phone holds the e-mail address). */
package com.ibm.workflow.api;

import java.util.ArrayList;
import java.util.List;

public class Person extends Obj {

	Person(ExecutionService service, String userID) {
		super(service, userID, "PE");
	}

	public String userID() throws FmcException { return s("userID"); }
	public String firstName() throws FmcException { return s("firstName"); }
	public String middleName() throws FmcException { return s("middleName"); }
	public String lastName() throws FmcException { return s("lastName"); }
	public String phone() throws FmcException { return s("phone"); }
	public String secondPhone() throws FmcException { return s("secondPhone"); }
	public String organizationName() throws FmcException { return s("organizationName"); }
	public String manager() throws FmcException { return s("manager"); }
	public String substitute() throws FmcException { return s("substitute"); }
	public boolean isAbsent() throws FmcException { return b("isAbsent"); }
	public boolean isManager() throws FmcException { return b("isManager"); }
	public boolean isAdministrator() throws FmcException { return b("isAdministrator"); }
	public boolean isAuthorizedForAllCategories() throws FmcException { return b("isAuthorizedForAllCategories"); }
	public boolean isAuthorizedForAllCategoriesAsAdmin() throws FmcException { return b("isAuthorizedForAllCategoriesAsAdmin"); }
	public boolean isAuthorizedForAllPersons() throws FmcException { return b("isAuthorizedForAllPersons"); }
	public boolean isAuthorizedForAuthorizationDefinition() throws FmcException { return b("isAuthorizedForAuthorizationDefinition"); }
	public boolean isAuthorizedForOperationAdministration() throws FmcException { return b("isAuthorizedForOperationAdministration"); }
	public boolean isAuthorizedForProcessDefinition() throws FmcException { return b("isAuthorizedForProcessDefinition"); }
	public boolean isAuthorizedForStaffDefinition() throws FmcException { return b("isAuthorizedForStaffDefinition"); }
	public boolean isAuthorizedForTopologyDefinition() throws FmcException { return b("isAuthorizedForTopologyDefinition"); }
	public String[] categoriesAuthorizedFor() throws FmcException { return list("categoriesAuthorizedFor"); }
	public String[] categoriesAuthorizedForAsAdmin() throws FmcException { return list("categoriesAuthorizedForAsAdmin"); }
	public String[] namesOfRoles() throws FmcException { return list("namesOfRoles"); }
	public String[] namesOfRolesToCoordinate() throws FmcException { return list("namesOfRolesToCoordinate"); }
	public String[] personsAuthorizedFor() throws FmcException { return list("personsAuthorizedFor"); }
	public String[] personsAuthorizedForMe() throws FmcException { return list("personsAuthorizedForMe"); }

	/** The persons who named this person as their substitute. */
	public String[] personsToStandInFor() throws FmcException {
		List<String> l = new ArrayList<String>();
		for (Rec p : Engine.ONE.persons()) {
			if (p.s("substitute").equalsIgnoreCase(oid)) {
				l.add(p.s("userID"));
			}
		}
		return l.toArray(new String[l.size()]);
	}

	public boolean isAdminForCategory(String category) throws FmcException {
		return isAdministrator() || isAuthorizedForAllCategoriesAsAdmin()
				|| Engine.among(s("categoriesAuthorizedForAsAdmin"), category);
	}

	public void setAbsence(boolean absent) throws FmcException {
		Engine.ONE.set(oid, "PE", "isAbsent", String.valueOf(absent));
	}

	public void setSubstitute(String userID) throws FmcException {
		Engine.ONE.set(oid, "PE", "substitute", userID);
	}

	public void refresh() throws FmcException {
		Engine.ONE.refresh();
	}
}
