/*
 * Creates and deletes objects of a configured web type through client commands, and reads a
 * release attribute from a stored object. createLCAECR builds an instance of the noun's first
 * create type, copies matching attributes from the header table, runs the create command and
 * returns its outcome. deleteLCAECR runs the noun's delete command on one object's UUID. The
 * chosen create type is kept in _selNoun, which createCommandName needs, so that method only works
 * after createLCAECR has run.
 */
package ca.quavivex.integration;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVWebType;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIType;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

import java.util.Enumeration;
import java.util.Hashtable;

public class GalIntegrator {

	public GalIntegrator(String noun, CATSession session) {
		_noun = noun;
		_session = session;
	}

	/**
	 * Resolves the create command of _selNoun, which stays null until createLCAECR assigns it.
	 */
	public String createCommandName() {
		return ENOVWebType.getWebType(_selNoun).getCreateCommand();
	}

	public Hashtable createLCAECR(Hashtable headerdata,
			ENOVILogonToken logonToken) {

		Hashtable table = new Hashtable();
		// Picks the first create type of the noun; an empty type list throws
		// ArrayIndexOutOfBoundsException.
		_selNoun = ENOVWebType.getWebType(_noun).getCreateTypeList()[0];
		ENOVIDataObject zobject = ENOVTypeFactory.getTypeEngine(logonToken)
				.createInstance(_selNoun);
		Enumeration attributes = zobject.getAttributes();

		System.out.println("Object type is " + zobject.getObjectType());
		while (attributes.hasMoreElements()) {
			ENOVIAttribute attribute = (ENOVIAttribute) attributes
					.nextElement();
			// Copies only the attributes the header table names with a non-null value; each value
			// is cast to String, so any other value type throws ClassCastException.
			if (headerdata.get(attribute.getName()) != null)
				zobject.setAttrValue(attribute.getName(), (String) headerdata
						.get(attribute.getName()));
			System.out.println("Object attributes is " + attribute.getName());
		}

		_cmd = ENOVCommandFactory.createClientCommand(createCommandName(),
				logonToken);

		_cmd.setParameter("object", zobject, false);
		boolean result = _cmd.execute();

		// The created object is read back whatever execute returned.
		String objuuid = _cmd.getObjectResult("object").getObjectUUID();
		System.out.println("LCAECR zobject uuid is " + objuuid);
		System.out.println("LCAECR zobject status is " + queryLCAECRStatus(objuuid));
		System.out.println("LCAECR creation result is " + result);

		ENOVIDataObject[] zobjparray = new ENOVIDataObject[1];

		zobjparray[0] = _cmd.getObjectResult("object");

		// The result table holds "resultStatus" as a Boolean and "CreatedObject" as the created
		// data object.
		table.put("resultStatus", new Boolean(result));
		table.put("CreatedObject", zobjparray[0]);

		return table;
	}

	public static String queryLCAECRStatus(String objectUuid) {
		String lcaecrRevNumber = null;

		// Looks the object up in the current session, not in an instance's stored session, and
		// returns null when none is found.
		ENOVIDataObject zobject = LCAJDialogUtils.getDataObject(CATSession.getCurrentSession(),objectUuid);
		if(zobject!=null)	lcaecrRevNumber = zobject.getAttrString("C508_isReleased");
		
		return lcaecrRevNumber;
	}

	public boolean deleteLCAECR(ENOVIDataObject zobject,
			ENOVILogonToken logonToken) {

		WSTrace wstrace = WSTraceMgr.startMethod("GalTrace.Workflow",
				"GalIntegrator::deleteLCAECR");

		boolean result = false;
		try {
			ENOVWebType wtype = ENOVWebType.getWebType(_noun);
			ENOVIClientCommand cmd = ENOVCommandFactory.createClientCommand(
					wtype.getDeleteCommand(), logonToken);
			String uids[] = new String[1];
			uids[0] = zobject.getObjectUUID();
			cmd.setUUIDParameter("objects", uids);
			result = cmd.execute();
			System.out.println(wtype.getDeleteCommand() + " zzsasasasresult = "
					+ result);
			MessageStack.pushMessages(cmd, _session);
			wstrace.println(wtype.getDeleteCommand() + " sasasasresult = "
					+ result);
			// Clears the cache of the stored session's logon token, not of the logonToken
			// argument, and only when deletion succeeded.
			if (result)
				LCAJDialogUtils.getLogonToken(_session).getCacheManager()
						.clear();
		} finally {
			// Runs even when the command throws, so each started trace is ended.
			wstrace.endMethod();
		}
		return result;
	}

	protected ENOVIType _type;
	protected ENOVIClientCommand _cmd;
	protected CATSession _session;
	private String _noun;
	private String _selNoun;
	private static final String TRACE_NAME = "GalTrace.Workflow";
}
