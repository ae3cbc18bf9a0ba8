/*
 * Creates and deletes server-side data objects through client commands that are looked up from a
 * web type. createLCAECR takes the first create type of the noun given to the constructor and
 * builds an instance of it. It copies in the caller's attribute values, runs that type's create
 * command and returns the execute result together with the object the command hands back.
 * queryLCAECRStatus reads one attribute of an object found by UUID in the current session.
 * deleteLCAECR runs the noun's delete command on a single object's UUID, and it clears the logon
 * token's cache only when the command succeeds.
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

public class GalIntegrator
{
	/**
	 * Stays null until createLCAECR assigns it, so createCommandName gives a meaningful result
	 * only after that call.
	 */
	private String _selNoun;
	protected ENOVIType _type;
	private String _noun;
	/**
	 * Holds the command from the latest createLCAECR call; each create replaces it.
	 */
	protected ENOVIClientCommand _cmd;
	/**
	 * Used only by deleteLCAECR, for message pushing and the cache reset; queryLCAECRStatus uses
	 * the current session instead.
	 */
	protected CATSession _session;
	
	private static final String TRACE_NAME = "GalTrace.Workflow";



	public GalIntegrator(String noun,CATSession session)
	{
		super();
		_noun=noun;
		_session=session;
	}

		/**
	 * Returns the create command name of the selected create type
	 */
	 
	public String createCommandName() {
		// Depends on _selNoun, which createLCAECR sets before it calls this method.
		ENOVWebType webtype = ENOVWebType.getWebType(_selNoun);
		return webtype.getCreateCommand();
	}

	/**
	 * Creates an object of the first create type of the noun, copying the
	 * matching attribute values, and returns the result status and the
	 * created object
	 */
	public Hashtable createLCAECR( Hashtable selectedValues, ENOVILogonToken  loginToken) 
	{
		// Filled with exactly two keys: "resultStatus" (a Boolean from execute) and
		// "CreatedObject" (the command's "object" result).
		Hashtable results = new Hashtable();

		// Only the first create type of the noun's list is used; an empty list throws
		// ArrayIndexOutOfBoundsException. This must run before createCommandName at the command
		// step, because that method reads _selNoun.
		_selNoun = ENOVWebType.getWebType(_noun).getCreateTypeList()[0];
		ENOVIDataObject zobject = ENOVTypeFactory.getTypeEngine(loginToken).createInstance(_selNoun);
		Enumeration zdoEnum = zobject.getAttributes();
		String objectType = zobject.getObjectType();
		System.out.println("Object type is "+ objectType);
		while(zdoEnum.hasMoreElements())
		{
		ENOVIAttribute attrib = (ENOVIAttribute)zdoEnum.nextElement();
		// Only attributes that have a non-null value under their own name in the table are set;
		// table keys that match no attribute are ignored. Each value is cast to String, so any
		// other value type throws ClassCastException.
		if(selectedValues.get(attrib.getName())!= null)
			zobject.setAttrValue(attrib.getName(), (String)selectedValues.get(attrib.getName()));
			System.out.println("Object attributes is "+ attrib.getName());
		}

		
		_cmd = ENOVCommandFactory.createClientCommand(createCommandName(), loginToken);
		_cmd.setParameter("object", zobject, false);
	
		// The result object is read back whatever execute returns, so a failed create still
		// reaches the UUID lookup below.
		boolean createResult = _cmd.execute();
		ENOVIDataObject zlcaec = _cmd.getObjectResult("object");
		String uuid = zlcaec.getObjectUUID();
		System.out.println("LCAECR zobject uuid is "+ uuid);
		// The looked-up state is only printed; callers get the status from the returned table.
		String state = queryLCAECRStatus(uuid);
		System.out.println("LCAECR zobject status is "+state);
		System.out.println("LCAECR creation result is "+createResult);
		ENOVIDataObject[] objects=new ENOVIDataObject[1];
		objects[0] = _cmd.getObjectResult("object");
		results.put("resultStatus", new Boolean(createResult));
		results.put("CreatedObject", objects[0]);
		return results;
	
	}		
		/**
		 * Returns null when no data object is found for the UUID; otherwise it returns the string
		 * value of that attribute.
		 */
		public static String queryLCAECRStatus(String uuid) {
			String state = null;
		    CATSession session = CATSession.getCurrentSession();
		    ENOVIDataObject zecr = LCAJDialogUtils.getDataObject(session, uuid);
		    if (zecr != null) {
		      state = zecr.getAttrString("C508_isReleased");
		    }
		    return state;
		  }
		   
	public boolean deleteLCAECR(ENOVIDataObject data, ENOVILogonToken loginToken ) {
		boolean result = false;
	    
	    // The trace is ended in the finally block, so it closes even when command creation or
	    // execution throws.
	    WSTrace methodTrace = WSTraceMgr.startMethod(TRACE_NAME,"GalIntegrator::deleteLCAECR");
	    try {
	      // Uses _noun directly, not the create type chosen in createLCAECR, so the delete command
	      // comes from the noun's own web type.
	      ENOVWebType webtype = ENOVWebType.getWebType(_noun);
	      ENOVIClientCommand command = 
	          ENOVCommandFactory.createClientCommand(webtype
	              .getDeleteCommand(), loginToken);
	      String[] target = new String[1];
	      
	      target[0]= data.getObjectUUID();
	      command.setUUIDParameter("objects",target);
	      
	      result = command.execute();
	      System.out.println(webtype.getDeleteCommand() + " zzsasasasresult = "+result);
	      
	      // Command messages are pushed to the stored session whether or not the delete succeeded.
	      MessageStack.pushMessages(command, _session);
	      
	      methodTrace.println(webtype.getDeleteCommand() + " sasasasresult = "+result);
	      // The logon token's cache is cleared only after a successful delete.
	      if (result)
	        LCAJDialogUtils.getLogonToken(_session).getCacheManager().clear();
	    } finally {
	      methodTrace.endMethod();
	    }
		 return result;
	}		
		
}
