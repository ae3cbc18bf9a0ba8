/*
 * Logs on to an application server, runs an attribute query for one object type, and turns the
 * hits into GalLCAPerson objects keyed by user ID. getLCAObjects authenticates, attaches a
 * LocalSettings rooted at the "resources" folder under the RUNTIME system property, adds each
 * GalCriteriaBean as a criterion and returns the results. Logon failure, null criteria or any
 * exception gives an empty array. castToPerson then copies fixed attribute IDs onto person fields,
 * and dumpObject prints an object for inspection.
 */
package ca.quavivex.epd.lcautil;

import ca.quavivex.epd.GalEPDUtil;
import ca.quavivex.epd.model.GalLCAPerson;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVAuthenticationFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVISettings;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.EncryptionUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class GalQuickSearch {

	/**
	 * Dumps the specified object to standard output, prefixing each line of
	 * output with the specified prefix string. By default, the object dump
	 * includes the object's type and a list of its attributes.
	 *
	 * @param object
	 *            The object to dump.
	 * @param prefix
	 *            The prefix to prepend to each line of output.
	 */
	public static void dumpObject(ENOVIDataObject object, String prefix) {
		// Prints the type, then one "id = value" line per attribute, each line starting with the
		// prefix plus two spaces for attributes.
		System.out.println(prefix + "Object of type " + object.getObjectType());
		Enumeration enoattributes = object.getAttributes();
		while (enoattributes.hasMoreElements()) {
			ENOVIAttribute attribute = (ENOVIAttribute) enoattributes.nextElement();
			System.out.println(prefix + "  " + attribute.getID() + " = " + object.getAttrString(attribute));
		}
		
	}

	/**
	 * criteriaArray must hold only GalCriteriaBean entries, or the cast below throws and the catch
	 * returns an empty array.
	 */
	public static ENOVIDataObject[] getLCAObjects(String username, String password, String queryType, ArrayList criteriaArray, boolean caseSensitive) {
		ENOVIDataObject[] results = null;
		try {
			// a password containing '.' is treated as encrypted
			if (password.indexOf('.') > 0) {
				// The test is "> 0", so a dot in the first position does not count: ".abc" is sent
				// as typed, while "ab.c" is decrypted first.
				password = EncryptionUtilities.decrypt(password);
			}
	
			ENOVILogonToken logonToken = ENOVAuthenticationFactory.getAuthenticationEngine().simpleAuthenticate(username, password, null);
			// A null token means authentication failed; the caller gets an empty array, not null.
			if (logonToken == null) {
				System.out.println("Cannot logon to the application server.\n");
				return new ENOVIDataObject[0];
			}

			// For example, RUNTIME=/opt/app gives /opt/app/resources on Unix.
			String runtimePath = System.getProperty("RUNTIME") + File.separatorChar + "resources";
			System.out.println("Runtime path is " + runtimePath);
			// The settings go onto the token before the query engine is taken from that token.
			logonToken.setSettings(new LocalSettings(runtimePath));
	
			ENOVIQuery query = ENOVQueryFactory.getQueryEngine(logonToken, queryType);
		
			// Null criteria are checked only after logon, so a null list still costs an
			// authentication.
			if (criteriaArray == null) {
				return new ENOVIDataObject[0];
			}
			GalCriteriaBean crit = null;
			// Criteria are added in list order as attribute/value pairs, for example V_desc with
			// the pattern Ga* in main.
			for (int i = 0; i < criteriaArray.size(); i++) {
				crit = (GalCriteriaBean) criteriaArray.get(i);
				query.addCriteria(crit.getAttribute(), crit.getValue());
			}
			query.setCaseSensitive(caseSensitive);
	
			results = query.getQueryResults();
			
		
		} catch (Exception e) {
			System.out.println("[getLCAPersons] Exception While getting users: " + e.getMessage());
			GalEPDUtil.displayInteractiveMessage("Exception: " + e.getMessage());
			// The error is both printed and shown to the user, and the empty array lets callers
			// loop over the result.
			results = new ENOVIDataObject[0];
		}
		return results;
	}
	
	/**
	 * Null or empty input yields an empty table. The first loop only prints the attribute names of
	 * the first object.
	 */
	public static Hashtable castToPerson(ENOVIDataObject[] objects) {
		Hashtable lcaPersons = new Hashtable();
		if (objects != null && objects.length > 0) {
			Enumeration enoAttributes = objects[0].getAttributes();
			while (enoAttributes.hasMoreElements()) {
				ENOVIAttribute attribute = (ENOVIAttribute) enoAttributes.nextElement();
				System.out.println("*****<<" + attribute.getName() + ">>************");
			}
		
			GalLCAPerson person = null;
			for (int i = 0; i < objects.length; i++) {
				person = new GalLCAPerson();
				person.setUserID(objects[i].getAttrString("V_id"));
				person.setAddress(objects[i].getAttrString("V_address"));
				person.setFirstName(objects[i].getAttrString("V_name"));
				person.setLastName(objects[i].getAttrString("V_desc"));
				person.setOrganization(objects[i].getAttrString(""));
				person.setPhone(objects[i].getAttrString("V_phone"));
				person.setUser(objects[i].getAttrString(""));
				person.setEmail(objects[i].getAttrString("V_email"));
				// Keyed by user ID, so a later object with the same ID replaces an earlier one.
				lcaPersons.put(person.getUserID(), person);
			}
		}
		return lcaPersons;
	}
	
	public static void main(String[] args) {
		// Sample run: finds RscPerson objects whose V_desc matches Ga*, ignoring case, and prints
		// the ID, description and name of each hit.
		GalSearchCriteria sc = new GalSearchCriteria();
		GalCriteriaBean crit = new GalCriteriaBean();
		crit.setAttribute("V_desc");
		crit.setValue("Ga*");
		sc.addCriteria(crit);
		
		boolean isCaseSensitive = false;
		
		ENOVIDataObject results[] = getLCAObjects("wfadmin", "PASSWORD", "RscPerson", sc.getCriteria(), isCaseSensitive);
		if (results == null) System.exit(0);
		
		System.out.println("<<************************>> isCaseSensitive is: " + isCaseSensitive);
		if (results.length != 0) {
			System.out.println("found " + results.length + " found");
		}
		

		for (int i=0; i<results.length; i++ ) {
			System.out.println("   Object V_id is "+ results[i].getAttrString("V_id"));
			System.out.println("   Object V_desc is "+ results[i].getAttrString("V_desc"));
			System.out.println("   Object V_name is "+ results[i].getAttrString("V_name"));
		}

	}
	
	/**
	 * Settings kept in memory in a Hashtable, so null keys and null values are refused. File
	 * lookups are resolved under the path given at construction.
	 */
	public static class LocalSettings implements ENOVISettings {
		protected Hashtable _values = new Hashtable();
		protected String _path = null;

		public LocalSettings(String path) {
			super();

			_path = path;
		}

		public CATSession getCATSessionObject() {
			return CATSession.getCurrentSession();
		}

		public Object getSettingsValue(String key) {
			// Returns null for a key never set or already removed.
			return _values.get(key);
		}

		public void setSettingsValue(String key, Object value) {
			_values.put(key, value);
		}

		public void removeSettingsValue(String key) {
			_values.remove(key);
		}

		public Enumeration getSettingsNames() {
			return _values.keys();
		}

		public String getFullPath(String fileName) {
			// For example, base /r and "x" give /r/x on Unix.
			return _path + File.separatorChar + fileName;
		}

		public File[] getFiles(String strDirectoryName, String matchCriteria) {
			File[] fileMatches = null;
			Vector matchingFiles = new Vector();

			File file = null;
			String[] fileNames = null;
			String fullDirectoryPath = getFullPath(strDirectoryName);

			if (fullDirectoryPath != null) {
				File directory = new File(fullDirectoryPath);
				// list() is not recursive and returns null for a missing or unreadable directory,
				// which leads to an empty result array.
				fileNames = directory.list();

				if (fileNames != null) {
					for (int i = 0; i < fileNames.length; i++) {
						// A plain suffix match, such as ".xml", with no wildcard handling.
						if (fileNames[i].endsWith(matchCriteria)) {
							matchingFiles.addElement(new File(directory, fileNames[i]));
						}
					}
				}
			} else {
				System.out.println("Directory not found : " + fullDirectoryPath);
			}

			fileMatches = new File[matchingFiles.size()];
			// The array keeps the order in which the directory listing returned the names.
			matchingFiles.copyInto(fileMatches);

			return fileMatches;
		}
	}

}
