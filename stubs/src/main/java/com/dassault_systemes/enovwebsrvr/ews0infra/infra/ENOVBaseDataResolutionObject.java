/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: base of the resolvers that turn UUIDs into data
 * objects. The last resolver made of each class is registered; LCAJDialogUtils.getDataObject asks them for UUIDs the
 * store lacks. */
package com.dassault_systemes.enovwebsrvr.ews0infra.infra;

import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVQueryFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import java.util.LinkedHashMap;
import java.util.Map;

public class ENOVBaseDataResolutionObject {
	public static final Map<Class<?>, ENOVBaseDataResolutionObject> resolvers = new LinkedHashMap<Class<?>, ENOVBaseDataResolutionObject>();
	public ENOVILogonToken _token;

	public ENOVBaseDataResolutionObject(ENOVILogonToken token) {
		_token = token;
		resolvers.put(getClass(), this);
	}

	/** The host's entry: resolves the UUIDs (a null entry where one cannot be resolved). */
	public ENOVIDataObject[] resolve(String[] uuids, ENOVTypeMask mask) {
		return getObjects(uuids, mask);
	}

	protected ENOVIDataObject[] getObjects(String[] uuids, ENOVTypeMask mask) {
		ENOVIDataObject[] objects = new ENOVIDataObject[uuids.length];
		for (int i = 0; i < uuids.length; i++) {
			objects[i] = ENOVQueryFactory.find(uuids[i]);
		}
		return objects;
	}
}
