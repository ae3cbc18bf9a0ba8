/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the object store of the LCA server and its query
 * engines. The objects (documents, persons, contexts, ECRs, ...) are read once from the XML file named by the system
 * property epm.lca.data:
 *   <objects>
 *     <object type="Person" UUID="P-0001" V_user="alice" V_name="Alice Martin"/>
 *   </objects>
 * Each XML attribute but "type" is an attribute of the object. The web types' relations that a plug-in handles are
 * declared there too: <relation type="T" name="Process" handler="package.Class.method"/>. A query keeps the objects of its type (or of every
 * type for "*") whose attributes match all its criteria; a criterion may hold * wildcards. With -Depm.lca.state=<file>,
 * the objects are written to that file (the same form) after each change the server commands make, and read from it
 * when first asked for and whenever it changed since, so that one program run finds what the last one left; a state
 * made from another content of the data file is dropped and the store starts anew from the data file. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVBaseDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebException;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIQuery;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class ENOVQueryFactory {
	private static List<ENOVIDataObject> store;
	private static long stamp;
	private static final Map<String, String> relations = new LinkedHashMap<String, String>();

	public static ENOVIQuery getQueryEngine(ENOVILogonToken token, String type) {
		return new Query(type);
	}

	/** The objects of the store, read from the data file, or from the state file where it holds the store made from
	 * this data file, when first asked for and whenever the state file changed since. */
	public static synchronized List<ENOVIDataObject> getStore() {
		File state = state();
		if (store == null || state != null && state.exists() && state.lastModified() != stamp) {
			store = new ArrayList<ENOVIDataObject>();
			String file = System.getProperty("epm.lca.data");
			if (file != null) {
				try {
					Document data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(file));
					Document objects = data;
					if (state != null && state.exists()) {
						stamp = state.lastModified();
						Document saved = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(state);
						if (saved.getDocumentElement().getAttribute("data").equals(String.valueOf(data()))) {
							objects = saved;
						}
					}
					NodeList nodes = objects.getElementsByTagName("object");
					for (int i = 0; i < nodes.getLength(); i++) {
						Element e = (Element) nodes.item(i);
						String type = e.getAttribute("type");
						ENOVIDataObject o = new ENOVBaseDataObject(type, new ENOVTypeFactory.Type(type), null);
						NamedNodeMap attrs = e.getAttributes();
						for (int j = 0; j < attrs.getLength(); j++) {
							if (!"type".equals(attrs.item(j).getNodeName())) {
								o.setAttrValue(attrs.item(j).getNodeName(), attrs.item(j).getNodeValue());
							}
						}
						store.add(o);
					}
					NodeList declared = data.getElementsByTagName("relation");
					for (int i = 0; i < declared.getLength(); i++) {
						Element e = (Element) declared.item(i);
						relations.put(e.getAttribute("type") + "/" + e.getAttribute("name"), e.getAttribute("handler"));
					}
				} catch (Exception e) {
					System.err.println("Cannot read the LCA data file " + file + " or state " + state + ": " + e);
				}
			}
		}
		return store;
	}

	private static File state() {
		String name = System.getProperty("epm.lca.state");
		return name == null || name.length() == 0 ? null : new File(name);
	}

	/** The content of the data file, as a number. */
	private static int data() throws Exception {
		return Arrays.hashCode(Files.readAllBytes(new File(System.getProperty("epm.lca.data")).toPath()));
	}

	/** Writes the objects of the store to the state file, if there is one, with the content of the data file they were
	 * made from. */
	public static synchronized void save() {
		File state = state();
		if (state == null || store == null) {
			return;
		}
		try {
			Document saved = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = saved.createElement("objects");
			root.setAttribute("data", String.valueOf(data()));
			saved.appendChild(root);
			for (ENOVIDataObject o : store) {
				Element e = saved.createElement("object");
				e.setAttribute("type", o.getObjectType());
				for (Enumeration attrs = o.getAttributes(); attrs.hasMoreElements();) {
					ENOVIAttribute a = (ENOVIAttribute) attrs.nextElement();
					if (o.getAttrValue(a) != null) {
						e.setAttribute(a.getName(), o.getAttrValue(a).toString());
					}
				}
				root.appendChild(e);
			}
			File tmp = new File(state.getPath() + ".tmp");
			if (state.getAbsoluteFile().getParentFile() != null) {
				state.getAbsoluteFile().getParentFile().mkdirs();
			}
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(saved), new StreamResult(tmp));
			Files.move(tmp.toPath(), state.toPath(), StandardCopyOption.REPLACE_EXISTING);
			stamp = state.lastModified();
		} catch (Exception e) {
			System.err.println("Cannot write the LCA state " + state + ": " + e);
		}
	}

	/** The handler (package.Class.method) of a relation of a web type declared in the data file, or null. */
	public static String getRelationHandler(String type, String relation) {
		getStore();
		return relations.get(type + "/" + relation);
	}

	/** The object of the store with that UUID, or null. */
	public static ENOVIDataObject find(String uuid) {
		for (ENOVIDataObject o : getStore()) {
			if (o.getObjectUUID() != null && o.getObjectUUID().equals(uuid)) {
				return o;
			}
		}
		return null;
	}

	/** Whether value matches pattern, where * stands for any text. */
	public static boolean matches(String pattern, String value, boolean caseSensitive) {
		if (value == null) {
			return "*".equals(pattern);
		}
		String regex = ("\\Q" + pattern.replace("*", "\\E.*\\Q") + "\\E");
		return Pattern.compile(regex, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE).matcher(value).matches();
	}

	/** The objects of the store of that type ("*" for all) whose attributes match the criteria. */
	public static List<ENOVIDataObject> query(String type, Map<String, String> criteria, boolean caseSensitive) {
		List<ENOVIDataObject> found = new ArrayList<ENOVIDataObject>();
		for (ENOVIDataObject o : getStore()) {
			boolean match = "*".equals(type) || type == null || type.equals(o.getObjectType());
			for (Map.Entry<String, String> c : criteria.entrySet()) {
				match = match && matches(c.getValue(), o.getAttrString(c.getKey()), caseSensitive);
			}
			if (match) {
				found.add(o);
			}
		}
		return found;
	}

	static class Query implements ENOVIQuery {
		private final String type;
		private final Map<String, String> criteria = new LinkedHashMap<String, String>();
		private boolean caseSensitive = true;

		Query(String type) {
			this.type = type;
		}

		public boolean addCriteria(String attribute, String value) {
			criteria.put(attribute, value);
			return true;
		}

		public ENOVIDataObject[] getQueryResults() throws ENOVWebException {
			List<ENOVIDataObject> found = query(type, criteria, caseSensitive);
			return found.toArray(new ENOVIDataObject[found.size()]);
		}

		public void setCaseSensitive(boolean caseSensitive) {
			this.caseSensitive = caseSensitive;
		}
	}
}
