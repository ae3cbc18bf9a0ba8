/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the persons and contexts of the LCA object store:
 * objects of type Person (V_user, V_first_name, V_last_name) and Context (V_user, V_organization, V_project,
 * V_role). Patterns take % (or *) wildcards; an empty pattern matches all. */
package com.ds.lcajappbase.lcajpnoservices;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VpmRscManager {
	private static List<ENOVIDataObject> contexts(String person, String project, String organization, String role) {
		Map<String, String> criteria = new LinkedHashMap<String, String>();
		criteria.put("V_user", pattern(person));
		criteria.put("V_project", pattern(project));
		criteria.put("V_organization", pattern(organization));
		criteria.put("V_role", pattern(role));
		return ENOVQueryFactory.query("Context", criteria, false);
	}

	private static String pattern(String p) {
		return p == null || p.trim().length() == 0 ? "*" : p.trim().replace('%', '*');
	}

	private static Context context(ENOVIDataObject o) {
		return new Context(o.getAttrString("V_organization"), o.getAttrString("V_project"), o.getAttrString("V_role"));
	}

	private static Person person(String id) {
		for (ENOVIDataObject o : ENOVQueryFactory.query("Person", Collections.singletonMap("V_user", id), true)) {
			return new Person(id, o.getAttrString("V_first_name"), o.getAttrString("V_last_name"));
		}
		return new Person(id, "", "");
	}

	private static Context[] toContexts(List<ENOVIDataObject> found) {
		Context[] contexts = new Context[found.size()];
		for (int i = 0; i < contexts.length; i++) {
			contexts[i] = context(found.get(i));
		}
		return contexts;
	}

	public static Context[] getContexts(String project, String organization, String role, ENOVILogonToken token) {
		return toContexts(contexts(null, project, organization, role));
	}

	public static Context[] getContextsByPerson(String person, ENOVILogonToken token) {
		return toContexts(contexts(person, null, null, null));
	}

	public static Person[] getPersons(String pattern, ENOVILogonToken token) {
		List<ENOVIDataObject> found = ENOVQueryFactory.query("Person", Collections.singletonMap("V_user", pattern(pattern)), false);
		Person[] persons = new Person[found.size()];
		for (int i = 0; i < persons.length; i++) {
			persons[i] = person(found.get(i).getAttrString("V_user"));
		}
		return persons;
	}

	/** Each person having a matching context, with its matching contexts (Person to Context[]). */
	public static Hashtable getPersonsAndContexts(String person, String project, String organization, String role, ENOVILogonToken token) {
		Map<Person, List<ENOVIDataObject>> byPerson = new LinkedHashMap<Person, List<ENOVIDataObject>>();
		for (ENOVIDataObject c : contexts(person, project, organization, role)) {
			Person p = person(c.getAttrString("V_user"));
			if (!byPerson.containsKey(p)) {
				byPerson.put(p, new ArrayList<ENOVIDataObject>());
			}
			byPerson.get(p).add(c);
		}
		Hashtable<Person, Context[]> table = new Hashtable<Person, Context[]>();
		for (Map.Entry<Person, List<ENOVIDataObject>> e : byPerson.entrySet()) {
			table.put(e.getKey(), toContexts(e.getValue()));
		}
		return table;
	}

	public static Person[] getPersonsByContext(String project, String organization, String role, ENOVILogonToken token) {
		Hashtable table = getPersonsAndContexts(null, project, organization, role, token);
		return (Person[]) table.keySet().toArray(new Person[table.size()]);
	}
}
