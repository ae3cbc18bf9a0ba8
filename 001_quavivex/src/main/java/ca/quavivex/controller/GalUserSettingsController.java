/*
 * Shows and edits the logged-on workflow user's settings in a dialog. onCreate initializes the
 * controller, then populateDialog fetches the ExecutionService stored by GalWFUtil, reads the
 * user's Person settings and hands that one object to four helpers that fill the identity,
 * assignment, authorization and substitution controls. onOK reads back only the absence check box
 * and the substitute text, writes them through the same service, refreshes the person and reports
 * the result in the status bar before unstacking the dialog. Errors are written to the workflow
 * trace rather than thrown to the caller.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;
import com.ibm.workflow.api.Person;

import java.text.MessageFormat;
import java.util.Hashtable;

public class GalUserSettingsController extends LCABaseDialogController
{
/**
 * Filled from the workflow Person by the set* helpers; of these controls, only _UserID, _Absent
 * and _Substitute are read again, in onOK.
 */
public CATTextField _UserID;
public CATTextField _FirstName;
public CATTextField _LastName;
public CATTextField _Substitute;
public CATCheckBox 	_Absent;
public CATTextField _Phone;
public CATTextField _Email;
public CATTextField _Manager;
public CATTextField _organization;
public CATTextField _roles;
public CATTextField _rolesCoordinated;
public CATCheckBox 	_YouAreAManager;
public CATTextField _WorkItemsAccess;
public CATTextField _Categories;
public CATCheckBox 	_StaffDefinition;
public CATCheckBox 	_OtherDefinition;
public CATTextField _PeopleWho;
public CATTextField _WorkItemsOf;
public CATTextField _YourSusbstitute;
public CATTextField _AuthorizedFor;
public CATTextField _SubstituteFor;
public CATTextField _context;
	// END WYSIWYG Controls.
    private static final String TRACE_NAME = "GalTrace.Workflow"; 
	/**
	 * Message catalog names: MSG_FILE holds the error text shown by showStatusMessage, NOTIF_FILE
	 * the notification pattern formatted in onOK.
	 */
	private static final String MSG_FILE = "GalErrorMessages";
	private static final String NOTIF_FILE = "GalNotifMessages";
 
    //--------------------------------------------------------------------------
    public GalUserSettingsController()
    {
       WSTraceMgr.startMethod(TRACE_NAME, "GalECRApproveCreationController::GalECRApproveCreationController").endMethod();
    }

    //--------------------------------------------------------------------------
    public void onCreate(final CATDialog iDialog, final CATNotification iNotify, final Object iData)
     {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::onCreate");
        try
        {
           // init runs before the base onCreate, and populateDialog runs last, so the controller
           // is set up before the controls are filled; any exception skips the remaining steps and
           // is only traced.
           init(iDialog, iNotify, iData);
           super.onCreate(iDialog, iNotify, iData);
           populateDialog();
        }
        catch (Exception e)
        {
           trace.println(e.getMessage());
        }
        finally
        {
           trace.endMethod();
        }
     }

    //--------------------------------------------------------------------------
	public void onOK(final CATDialog iDialog, final CATNotification iNotify, final Object iData)
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController.onOK");
		try 
		{
			// Read the absence state and the substitute from the dialog
			boolean abs = _Absent.getState();
			String substitute = _Substitute.getText();

			// get the service from the hashtable.
			ExecutionService es = (ExecutionService) GalWFUtil.getServiceFromHash();

			// send the absence and substitute.

			es.userSettings().setAbsence(abs);
			// Absence has already been sent at this point, so a later failure on the substitute
			// does not undo it. The user ID is the one setUserDetails placed in the control.
			String userID = _UserID.getText();

			String sub = null;
			// An empty field becomes null, so setSubstitute receives no substitute; any other text
			// is upper-cased, e.g. "jdoe" is sent as "JDOE".
			if (substitute.equals("") == false)
			{
				sub = substitute.toUpperCase();
			}

			es.userSettings().setSubstitute(sub);
						
			//Refreshing the cache
			Person person = es.persistentPerson(userID);
			person.refresh();			
			
			// The notification is shown only when a substitute was set; clearing the substitute
			// gives no message.
			if((sub != null) && (!sub.equals("")))
			{
                String s = this._session.getMessageCatalog().get(NOTIF_FILE, "Notification.galNotifMessages.Substitute");
    			if(s != null)
                {
                	String s1 = null;
                	if(s != null)
                	{
    			        // The catalog pattern receives the user ID as {0} and the upper-cased
    			        // substitute as {1}.
    			        s1 = MessageFormat.format(s, new Object[] {
    			            userID, 
                            sub
    			        });
                	}

			        showStatusMessage(new Message(s1, 3));
    			}
			}			
		} 
   		catch (FmcException e)
   		{
			trace.printError(new StringBuffer().append("Message :").append(e.messageText).toString());
			// Only return code 10 maps to the substitute error message; other workflow errors, and
			// any other exception below, are traced without telling the user.
			if(e.rc == 10)
			{
			    showStatusMessage(MSG_FILE, "Error.GalUserSettings.Substitute", false);
			}
   		}
		catch (Exception e)
   		{
			trace.printError(e.getMessage());
   		}
        finally
        {
			trace.endMethod();
            // unstack runs in finally, so it happens after a successful update and after every
            // caught error alike.
            unstack();
        }
	}

	//--------------------------------------------------------------------------
	public void onCancel(final CATDialog iDialog, final CATNotification iNotify, final Object iData) 
	{
		super.onCancel(iDialog, iNotify, iData);	
	}

    //--------------------------------------------------------------------------
	private void populateDialog()
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalECRApproveCreationController::populateDialog");
		try 
		{
	    	// Get our object from the hash table.
	    	ExecutionService es = (ExecutionService) GalWFUtil.getServiceFromHash();
	    	
	    	// Get the settings of the logged-on person.
	    	Person person = es.userSettings();
			
			// Each helper catches its own exceptions, so a failing Person call leaves only the
			// rest of that helper's controls unset and the later helpers still run.
			setUserDetails(person);
			setAssignments(person);
			setAuthorizations(person);
			setSubstitution(person);
		} 
		catch (Exception e)
		{
			trace.printError(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
    }

    //--------------------------------------------------------------------------
	private void setUserDetails(Person person)
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::setUserDetails");
		try 
		{
    		String userID = person.userID();
    		_UserID.setText(userID);

    		String firstName = person.firstName();
    		_FirstName.setText(firstName);

    		String lastName = person.lastName();
    		_LastName.setText(lastName);

    		String phoneNumber = person.phone();
    		_Phone.setText(phoneNumber);

    		// The Email control shows the Person's secondPhone() value.
    		String email = person.secondPhone();
    		_Email.setText(email);

    		boolean absent = person.isAbsent();
    		_Absent.setState(absent);
    		
    		String org = person.organizationName();
    		_organization.setText(org);

    		String substitute = person.substitute();
    		_Substitute.setText(substitute);
			
			String strContext = "";
			// The context comes from the session property LCA.InfoConnection, a Hashtable read by
			// its Context key; without that property the control is set to an empty string.
			Hashtable table = (Hashtable) this._session.getProperty("LCA.InfoConnection");
			if (table != null)
			{
				strContext = (String) table.get("Context");
			}			
			_context.setText(strContext);					
		} 
		catch (Exception e)
		{
			trace.println(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
	}

    //--------------------------------------------------------------------------
	private void setAssignments(Person person)
	{
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::setAssignments");
		try 
		{
            String manager =  person.manager();
            _Manager.setText(manager);

            boolean isManager = person.isManager();
            _YouAreAManager.setState(isManager);

			// now set the roles
			String[] names = person.namesOfRoles();
			String strRoles = "";
			// Roles are joined with commas and the trailing comma is cut, e.g. {"R1","R2"} gives
			// "R1,R2". An empty array leaves the control untouched rather than clearing it.
			for (int i = 0; i < names.length; i++)
			{
    		    strRoles = strRoles + names[i]+",";
			}
			if(strRoles.length() > 0)
			{
    			_roles.setText(strRoles.substring(0, strRoles.length() - 1));
			}
			// roles to coordinate 
			String[] coords = person.namesOfRolesToCoordinate();
			String strCoords = "";
			for(int i  = 0; i < coords.length; i++)
			{
		    	strCoords = strCoords + coords[i]+",";
			}
			if(strCoords.length() > 0)
			{
	    		_rolesCoordinated.setText(strCoords.substring(0,strCoords.length()-1));
			}
		} 
		catch (Exception e)
		{
			trace.println(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
	}

	//--------------------------------------------------------------------------
	private void setAuthorizations(Person person)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::setAuthorizations");
		try 
		{
			boolean authorizedForStaff = person.isAuthorizedForStaffDefinition();
			_StaffDefinition.setState(authorizedForStaff);	

			// other definition has ?
			boolean bAuthorizations = person.isAuthorizedForAuthorizationDefinition();
			boolean bProcess = person.isAuthorizedForProcessDefinition();
			boolean bTopology = person.isAuthorizedForTopologyDefinition();

			// Other Definition is checked when the user may define at least one of authorizations,
			// processes or topology.
			boolean othersAuth = bAuthorizations || bProcess || bTopology;
			_OtherDefinition.setState(othersAuth);
			
			String[] auth = person.categoriesAuthorizedFor();
			String strAuth = "";
			for (int i = 0; i < auth.length; i++)
			{
				strAuth = strAuth + auth[i]+",";
			}
			if(strAuth.length() > 0)
			{
    			_Categories.setText(strAuth.substring(0,strAuth.length()-1));		
			}
			// _PeopleWho lists persons authorized for this user, while _WorkItemsOf below lists
			// persons this user is authorized for; both use the same comma join as the category
			// list.
			String[] who = person.personsAuthorizedForMe();

			String whoString = "";
			for(int i = 0; i < who.length; i++)
			{
				whoString = whoString +who[i]+",";
			}
			if(whoString.length() > 0)
			{
		        _PeopleWho.setText(whoString.substring(0,whoString.length()-1));				
			}
			String[] workOf = person.personsAuthorizedFor();
			String strWorkOf = "";

			for(int i = 0; i < workOf.length; i++)
			{
		    	strWorkOf = strWorkOf + workOf[i]+",";
			}
			if(strWorkOf.length() > 0)
			{
			    _WorkItemsOf.setText(strWorkOf.substring(0,strWorkOf.length()-1));				
			}
		} 
		catch (Exception e)
		{
			trace.println(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
	}
	
	//--------------------------------------------------------------------------
	private void setSubstitution(Person person)
	{
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::setSubstitution");
		try 
		{
			String userSub = person.substitute();
			// Shows the same substitute() value that setUserDetails already placed in _Substitute.
			_YourSusbstitute.setText(userSub);

			String[] namePerson = person.personsToStandInFor();
			String strSub ="";

			for (int i=0; i < namePerson.length ; i++)
			{
				strSub = strSub + namePerson[i]+",";
			}
			if(strSub.length() > 0)
			{
    			_SubstituteFor.setText(strSub.substring(0,strSub.length()-1));
			}
			// personsAuthorizedFor() is read a second time here, so _AuthorizedFor ends up with
			// the same list as _WorkItemsOf.
			String[] namePersonAuthorized = person.personsAuthorizedFor();
			String strNames = "";

			for(int i =0; i < namePersonAuthorized.length ; i++)
			{
				strNames = strNames + namePersonAuthorized[i]+",";
			}
			if(strNames.length() > 0)
			{
				_AuthorizedFor.setText(strNames.substring(0,strNames.length()-1));
			}
		} 
		catch (Exception e)
		{
			trace.println(e.getMessage());
		}
		finally
		{
			trace.endMethod();
		}
	}
}
