/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: queries of the portal over the LCA object store
 * (ENOVQueryFactory): the objects of the criteria's type whose attributes match every condition (the operand may
 * hold * wildcards; an operand that is a portal identifier stands for the id of the object it names), named by portal
 * identifiers that carry the object's attributes as parameters. */
package com.dassault_systemes.PPRNBregistry.services.query;

import com.dassault_systemes.PPRNBbase.exception.CATPPRAccessError;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryObjectsIF;
import com.dassault_systemes.PPRNBbase.interfaces.PPRQueryResultModelIF;
import com.dassault_systemes.PPRNBbase.query.PPRCriteria;
import com.dassault_systemes.PPRNBbase.uid.PortalUID;
import com.dassault_systemes.PPRNBbase.utils.ParametersServices;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class PPRQueryServices {
	public static PPRQueryResultModelIF getQueryResultModel(CATSession session, final String adapter) throws CATPPRAccessError {
		return new PPRQueryResultModelIF() {
			public PPRQueryObjectsIF getQueryObjects(CATSession session, PPRCriteria criteria, int from, int to) {
				final List<ENOVIDataObject> found = query(criteria).subList(from, to + 1);
				return new PPRQueryObjectsIF() {
					public String getObjectID(int index) {
						ENOVIDataObject o = found.get(index);
						Hashtable<String, String> parameters = new Hashtable<String, String>();
						for (Enumeration e = o.getAttributes(); e.hasMoreElements();) {
							String name = ((ENOVIAttribute) e.nextElement()).getName();
							parameters.put(name, o.getAttrString(name));
						}
						return "UID:" + adapter + ":default:" + o.getObjectType() + ":" + o.getObjectUUID() + "?"
								+ ParametersServices.convertToString(parameters, '/', '=');
					}
				};
			}

			public int getQueryObjectsCount(CATSession session, PPRCriteria criteria) {
				return query(criteria).size();
			}
		};
	}

	private static List<ENOVIDataObject> query(PPRCriteria criteria) {
		Map<String, String> conditions = new HashMap<String, String>();
		for (int i = 0; i < criteria.getNumConditions(); i++) {
			String operand = criteria.getConditionAt(i).getOperand();
			PortalUID uid = PortalUID.getPortalUID(operand);
			conditions.put(criteria.getConditionAttributeAt(i), uid == null ? operand : uid.getID());
		}
		return ENOVQueryFactory.query((String) criteria.getTypeName(), conditions, true);
	}
}
