/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the server commands the code runs, working on the
 * object store (ENOVQueryFactory):
 *   TestSecurityCmd (EPMEntity, Command): Access is "Granted" where an object of type EPMCommandAccess has
 *     attributes entity, command and user whose patterns (* wildcards) match the entity, the command and the user;
 *     else "Denied";
 *   TemplateSearchCmd (Entity, Attribute): Result holds the comma-separated values of that attribute of the objects
 *     of type Entity whose V_user pattern matches the user;
 *   ECRPromoteToECOCmd (ecr, eco): the ECR of the store gets V_status "Promoted", the ECO its V_ecr, and the ECO
 *     joins the store;
 *   CreateCmd (object), DeleteCmd (object or the UUIDs objects), TransferCmd (uuidList, person, organization,
 *     project): the commands of every web type (ENOVWebType).
 * What these four change is written to the state file of the store (ENOVQueryFactory.save).
 * The messages of a command are kept for MessageStack.pushMessages. */
package com.dassault_systemes.enovwebsrvr.ews0infra.factory;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ENOVCommandFactory {
	public static ENOVIClientCommand createClientCommand(String name, ENOVILogonToken token) {
		return new ClientCommand(name, token);
	}

	public static class ClientCommand implements ENOVIClientCommand {
		public final List<String> messages = new ArrayList<String>();
		private final String name;
		private final ENOVILogonToken token;
		private final Map<String, Object> parameters = new HashMap<String, Object>();
		private final Map<String, Object> results = new HashMap<String, Object>();

		ClientCommand(String name, ENOVILogonToken token) {
			this.name = name;
			this.token = token;
		}

		public boolean execute() {
			List<ENOVIDataObject> store = ENOVQueryFactory.getStore();
			String user = token.getUserId();
			if ("TestSecurityCmd".equals(name)) {
				String access = "Denied";
				for (ENOVIDataObject rule : ENOVQueryFactory.query("EPMCommandAccess", Collections.<String, String>emptyMap(), true)) {
					if (matches(rule, "entity", (String) parameters.get("EPMEntity")) && matches(rule, "command", (String) parameters.get("Command"))
							&& matches(rule, "user", user)) {
						access = "Granted";
					}
				}
				results.put("Access", access);
			} else if ("TemplateSearchCmd".equals(name)) {
				List<String> found = new ArrayList<String>();
				for (ENOVIDataObject o : ENOVQueryFactory.query((String) parameters.get("Entity"), Collections.<String, String>emptyMap(), true)) {
					String values = o.getAttrString((String) parameters.get("Attribute"));
					if (matches(o, "V_user", user) && values != null) {
						Collections.addAll(found, values.split(","));
					}
				}
				results.put("Result", found.toArray(new String[found.size()]));
			} else if ("ECRPromoteToECOCmd".equals(name)) {
				ENOVIDataObject ecr = (ENOVIDataObject) parameters.get("ecr");
				ENOVIDataObject eco = (ENOVIDataObject) parameters.get("eco");
				if (ecr == null || eco == null || !store.contains(ecr)) {
					messages.add("The ECR to promote is not in the LCA store.");
					return false;
				}
				ecr.setAttrValue("V_status", "Promoted");
				eco.setAttrValue("V_ecr", ecr.getObjectUUID());
				if (!store.contains(eco)) {
					store.add(eco);
				}
				messages.add("ECR " + ecr.getObjectName() + " promoted to ECO " + eco.getObjectName() + ".");
				results.put("object", eco);
				ENOVQueryFactory.save();
			} else if ("CreateCmd".equals(name)) {
				ENOVIDataObject o = (ENOVIDataObject) parameters.get("object");
				if (o.getObjectUUID() == null) {
					o.setAttrValue("UUID", UUID.randomUUID().toString());
				}
				store.add(o);
				messages.add(o.getObjectType() + " " + o.getObjectUUID() + " created.");
				results.put("object", o);
				ENOVQueryFactory.save();
			} else if ("DeleteCmd".equals(name)) {
				List<ENOVIDataObject> targets = new ArrayList<ENOVIDataObject>();
				if (parameters.get("object") != null) {
					targets.add((ENOVIDataObject) parameters.get("object"));
				}
				for (String uuid : (String[]) parameters.getOrDefault("objects", new String[0])) {
					targets.add(ENOVQueryFactory.find(uuid));
				}
				for (ENOVIDataObject o : targets) {
					if (o == null || !store.remove(o)) {
						messages.add("The object to delete is not in the LCA store.");
						return false;
					}
					messages.add(o.getObjectType() + " " + o.getObjectUUID() + " deleted.");
				}
				ENOVQueryFactory.save();
			} else if ("TransferCmd".equals(name)) {
				for (ENOVIDataObject o : (ENOVIDataObject[]) parameters.get("uuidList")) {
					o.setAttrValue("V_user", parameters.get("person"));
					o.setAttrValue("V_organization", parameters.get("organization"));
					o.setAttrValue("V_project", parameters.get("project"));
					results.put("object", o);
					messages.add(o.getObjectName() + " transferred to " + parameters.get("person") + ".");
				}
				ENOVQueryFactory.save();
			} else {
				messages.add("Unknown server command " + name + ".");
				return false;
			}
			return true;
		}

		private static boolean matches(ENOVIDataObject o, String attribute, String value) {
			String pattern = o.getAttrString(attribute);
			return pattern != null && value != null && ENOVQueryFactory.matches(pattern, value, true);
		}

		public ENOVIDataObject getObjectResult(String name) {
			return (ENOVIDataObject) results.get(name);
		}

		public Object getStringResult(String name) {
			return results.get(name);
		}

		public String[] getStringResults(String name) {
			return (String[]) results.get(name);
		}

		public void setParameter(String name, ENOVIDataObject value) {
			parameters.put(name, value);
		}

		public void setParameter(String name, String value) {
			parameters.put(name, value);
		}

		public void setParameter(String name, ENOVIDataObject[] value) {
			parameters.put(name, value);
		}

		public void setParameter(String name, boolean value) {
			parameters.put(name, value);
		}

		public void setParameter(String name, ENOVIDataObject value, boolean inOut) {
			parameters.put(name, value);
		}

		public void setUUIDParameter(String name, String[] uuids) {
			parameters.put(name, uuids);
		}
	}
}
