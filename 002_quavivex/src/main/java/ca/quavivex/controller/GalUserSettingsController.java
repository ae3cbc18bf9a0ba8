/*
 * Fills a user-settings option panel from the current workflow user's profile and writes absence
 * and substitute changes back. populateDialog reads the user once from the execution service,
 * hands it to four fill methods and then registers the before-submit and absence-change callbacks.
 * setUserDetails builds the list of other users that both constrains the substitute field and is
 * checked in onBeforeSubmit. onAbsentActivate sets a flag that lets a submit through even without
 * a listed substitute. When no execution service is available, the panel shows a configuration
 * error and its userSettings frame is destroyed.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATOptionPanel;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.Person;

import java.util.Hashtable;
import java.util.Vector;

public class GalUserSettingsController
{

    public CATTextField _UserID;
    public CATTextField _FirstName;
    public CATTextField _LastName;
    public CATTextField _Substitute;
    public CATCheckBox _Absent;
    public CATTextField _Phone;
    public CATTextField _Email;
    public CATTextField _Manager;
    public CATTextField _organization;
    public CATTextField _roles;
    public CATTextField _rolesCoordinated;
    public CATCheckBox _YouAreAManager;
    public CATTextField _WorkItemsAccess;
    public CATTextField _ProcAuth;
    public CATTextField _ProcAdminAuth;
    public CATCheckBox _StaffDefinition;
    public CATCheckBox _OtherDefinition;
    public CATTextField _PeopleWho;
    public CATTextField _WorkItemsOf;
    public CATTextField _YourSusbstitute;
    public CATTextField _AuthorizedFor;
    public CATTextField _SubstituteFor;
    public CATTextField _context;

    public CATOptionPanel _userSettings;

    /**
     * Setting store of the option panel, obtained in populateDialog and written by
     * onAbsentActivate.
     */
    CATSetting settings=null;

    String usersAuthString=null; // to control access to substitutes
    /**
     * Holds the same IDs as userListVector, as an array so that concatString can join them.
     */
    String[] usersAuth=null;
    /**
     * User IDs other than the current user, filled in setUserDetails. onBeforeSubmit checks the
     * substitute text against this list.
     */
    Vector userListVector=null;

    /**
     * Set when the absence checkbox changes and cleared on the next accepted submit. While set, it
     * forces persistence even if the substitute is not in userListVector.
     */
    boolean isAbsent=false;

    private static final String TRACE_NAME = "GalTrace.Workflow";

    public GalUserSettingsController()
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalECRApproveCreationController::GalECRApproveCreationController" );
        tracer.endMethod();

    }

    /**
     * Entry point of the panel; any exception from filling it is only traced.
     */
    public void onInit( CATDialog dialog, CATNotification nfyObj, Object value )
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalUserSettingsController::onInit");

        try
        {
            populateDialog();
        }
        catch ( Exception e )
        {
            tracer.println(e.getMessage());
        }
        finally
        {
            tracer.endMethod();
        }
    }

    private void populateDialog()
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalECRApproveCreationController::populateDialog");

        try
        {
            // A null service sends control to the else branch, which replaces the settings with an
            // error label.
            ExecutionService aService = GalWFUtil.getServiceFromHash();
            if (aService!=null)
            {
                // The Person is fetched once and passed to each fill method. Each method catches
                // its own exceptions, so a failure in one section leaves the other sections
                // filled.
                Person user = aService.userSettings();
                setUserDetails(user);
                setAssignments(user);
                setAuthorizations(user);
                setSubstitution(user);
                // Callbacks are registered after the fields are filled, so the initial setState on
                // the absence checkbox runs before onAbsentActivate is attached.
                this._userSettings.registerToBeforeSubmit("GalUserSettingsController", this, "onBeforeSubmit",null);
                this._Absent.addCallback(this._Absent.getStateChangedNotification() , this,  "onAbsentActivate",  null );

                settings=this._userSettings.getSetting();
                // Stores the initial substitute text in the panel setting under SetSubstitute.
                settings.setString("userSettings","SetSubstitute",_Substitute.getText());
                tracer.println("GalECRApproveCreationController::populateDialog ended");
            }

            else
            {
                // The error label is added to the panel and the userSettings frame is then
                // removed, so the message takes the frame's place.
                CATFrame frame = (CATFrame) this._userSettings.getChild("userSettings");
                new CATLabel(this._userSettings,"ErrorMsg").setTitle(JdgResourceManager.getStringValue(
						CATSession.getCurrentSession(), "GalErrorMessages", "Error.UserNotConfigured", "Error.UserNotConfigured"));
                frame.requestDestruction();
                return;
            }
        }
        catch ( Exception e )
        {
            tracer.printError(e.getMessage());
        }
        finally
        {
            tracer.endMethod();
        }
    }

    /**
     * Runs before the panel submits. It persists only when the substitute text is one of the other
     * user IDs, or when the absence checkbox changed since the last accepted submit. Otherwise
     * nothing is written.
     */
    public void onBeforeSubmit(CATDialog dialog, CATNotification nfyObj, Object value)
    {
         WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::onBeforeSubmit");
         tracer.println("GalUserSettingsController::onBeforeSubmit...");

         tracer.println("_Substitute.getText()1 :"+_Substitute.getText()+":");
         if (userListVector.contains(_Substitute.getText()) || isAbsent )
         {
           // The flag is cleared before persisting, so a later submit needs either a new checkbox
           // change or a listed substitute.
           isAbsent=false;
           persistUserProfile();
           tracer.println("@@@@ Correct value");

         }
   }
    /**
     * Fires on each state change of the absence checkbox. It records the new state in the
     * AbsentActivated setting and sets the isAbsent flag for the next submit.
     */
    public void onAbsentActivate(CATDialog dialog, CATNotification nfyObj, Object value)throws CATSettingException
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::onAbsentActivate");
        tracer.println("onAbsentActivate called");
        settings.setBoolean("userSettings","AbsentActivated",_Absent.getState());
        isAbsent=true;
    }

    private void setUserDetails(Person user)
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalUserSettingsController::setUserDetails");

        try
        {
            String userID = user.userID();
            _UserID.setText(userID);
            String firstname = user.firstName();
            _FirstName.setText(firstname);
            String lastname=  user.lastName();
            _LastName.setText(lastname);
            String phone = user.phone();
            _Phone.setText(phone);
            String email = user.secondPhone();
            _Email.setText(email);
            String organization = user.organizationName();
            _organization.setText(organization);
            String substitute=user.substitute();

            _Substitute.setText(substitute);

            // adds a format to the substitute field
            userListVector = GalWFUtil.getUsersList();
            // Removes the current user's own ID, so it is left out of the substitute pattern and
            // out of the onBeforeSubmit check.
            userListVector.removeElement(userID);
            usersAuth = new String[userListVector.size()];
            for (int i=0;i<userListVector.size();i++)
                     usersAuth[i]= (String)userListVector.elementAt(i);
            // The IDs are built into an anchored alternation. Example: with other users A and B
            // the pattern is "^(A|B)$"; with no other users it is "^()$".
            usersAuthString="^("+concatString(usersAuth, "|")+")$";
            System.out.println("usersAuthString :"+usersAuthString);
            _Substitute.setExpectedFormat(usersAuthString);
            _Substitute.setTooltip("Enter a valid MQ Workflow user for substitute");

            // This local shadows the field of the same name, so the field stays false here and
            // only onAbsentActivate sets it.
            boolean isAbsent = user.isAbsent();
            _Absent.setState(isAbsent);

            // to show the connection context in the context field

            CATSession  session = CATSession.getCurrentSession();
    	    // The connection info table is optional; without it the context field shows an empty
    	    // string. If the table has no Context entry, null is passed to setText.
    	    Hashtable nsTable = (Hashtable) session.getProperty("LCA.InfoConnection");
    	    String CONTEXT="";
    	    if (nsTable!=null) CONTEXT=(String) nsTable.get("Context");

            this._context.setText(CONTEXT);


        }
        catch ( Exception e )
        {
            tracer.println(e.getMessage());
        }
        finally
        {
            tracer.endMethod() ;
        }
    }

    /**
     * Joins the array with the separator between elements and none at the end: {"A","B","C"} with
     * "," gives "A,B,C", a single element gives just that element, and an empty array gives "".
     */
    private String concatString(String[] table,String separator)
    {
        String tmp="";
        for (int i=0;i<table.length;i++)
        {
             if (i!=table.length-1) tmp=tmp+table[i]+separator;
             else tmp=tmp+table[i];

        }
        return tmp;
    }


    /**
     * Fills the manager and role fields. Role fields keep their existing text when the user has no
     * roles.
     */
    private void setAssignments(Person user)
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalUserSettingsController::setAssignments");
        try
        {
            String manager = user.manager();
            this._Manager.setText(manager);

            boolean isManager = user.isManager()  ;
            this._YouAreAManager.setState(isManager);

            String          gWFTab[]= null;
            gWFTab=user.namesOfRoles();
            if (gWFTab.length > 0 ) {_roles.setText(concatString(gWFTab,","));}

            gWFTab=user.namesOfRolesToCoordinate();
            if (gWFTab.length > 0 ) {_rolesCoordinated.setText(concatString(gWFTab,","));}

        }
        catch ( Exception e )
        {
            tracer.println(e.getMessage());
        }
        finally
        {
            tracer.endMethod() ;
        }
    }


    /**
     * Maps the user's authorization flags and lists to the authorization fields. An empty list
     * leaves its field untouched.
     */
    private void setAuthorizations(Person user)
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalUserSettingsController::setAuthorizations");
        try
        {

            boolean isStaffAuth = user.isAuthorizedForStaffDefinition()  ;
            this._StaffDefinition.setState(isStaffAuth);

            // any of the three other definition authorizations checks the box
            boolean isOtherAuth = user.isAuthorizedForAuthorizationDefinition()  ;
            boolean isOtherAuth1 = user.isAuthorizedForProcessDefinition()  ;
            boolean isOtherAuth2 = user.isAuthorizedForTopologyDefinition()  ;

            // The combined result reuses isOtherAuth; e.g. process-definition rights alone still
            // check the box.
            if ((isOtherAuth)||(isOtherAuth1) ||(isOtherAuth2 ))isOtherAuth=true; else isOtherAuth=false;
            this._OtherDefinition.setState(isOtherAuth);

            // Admin rights on all categories imply general rights on all, so both fields show ALL
            // without any list being queried.
            if (user.isAuthorizedForAllCategoriesAsAdmin())
                 {
                     this._ProcAdminAuth.setText("ALL");
                     this._ProcAuth.setText("ALL");}
            else
                     {
                        String[] gWFTab=user.categoriesAuthorizedForAsAdmin();
                        if (gWFTab.length >0) this._ProcAdminAuth.setText(concatString(gWFTab,","));
                        // Otherwise the admin and general category fields are decided separately,
                        // e.g. an admin list of two categories alongside ALL for general access.
                        if (user.isAuthorizedForAllCategories())
                           this._ProcAuth.setText("ALL");
                        else
                        {
                            gWFTab=user.categoriesAuthorizedFor();
                            if (gWFTab.length >0) this._ProcAuth.setText(concatString(gWFTab,","));
                         }
                     }
           String[] gWFTab=user.personsAuthorizedForMe();
           if (gWFTab.length >0) this._PeopleWho.setText(concatString(gWFTab,","));

           // Work items of all persons show ALL. Otherwise this field uses the same
           // personsAuthorizedFor list that setSubstitution puts into the AuthorizedFor field.
           if (user.isAuthorizedForAllPersons())
                this._WorkItemsOf.setText("ALL");
              else
                {
                    gWFTab=user.personsAuthorizedFor();
                    if (gWFTab.length >0) this._WorkItemsOf.setText(concatString(gWFTab,","));
                }
        }

        catch ( Exception e )
        {
            tracer.println(e.getMessage());
        }
        finally
        {
            tracer.endMethod() ;
        }
    }


    /**
     * Fills the substitution section. The substitute appears here and also in the editable
     * substitute field set by setUserDetails.
     */
    private void setSubstitution(Person user)
    {
        WSTrace tracer = WSTraceMgr.startMethod( TRACE_NAME, "GalUserSettingsController::setSubstitution");
        try
        {
            String sub = user.substitute();
            _YourSusbstitute.setText(sub);

            String       gWFTab[]= null;
            gWFTab=user.personsToStandInFor();
            if (gWFTab.length >0) this._SubstituteFor.setText(concatString(gWFTab,","));

            gWFTab=user.personsAuthorizedFor();
            if (gWFTab.length >0) this._AuthorizedFor.setText(concatString(gWFTab,","));

        }
        catch ( Exception e )
        {
            tracer.println(e.getMessage());
        }
        finally
        {
            tracer.endMethod() ;
        }
    }


   /**
    * Writes absence and substitute to the workflow user settings, then reloads the persistent
    * Person for the same user ID. Exceptions are only traced, so a failed write is not shown to
    * the user.
    */
   private void persistUserProfile()
    {
        WSTrace tracer = WSTraceMgr.startMethod(TRACE_NAME, "GalUserSettingsController::persistUserProfile");
        try
        {
            boolean isAbsent=_Absent.getState();
            String substitute=_Substitute.getText();

            ExecutionService aService = GalWFUtil.getServiceFromHash();
            // Absence is written before the substitute, so a failure while setting the substitute
            // keeps the absence change.
            aService.userSettings().setAbsence(isAbsent);
            String userID=_UserID.getText();
            System.out.print("substitute= :"+substitute+":");
            if (!((substitute.equals(""))) && (substitute!=null))
              substitute=substitute.toUpperCase();
            aService.userSettings().setSubstitute(substitute);
            // Refreshing the Person read by user ID reloads its data after the writes above.
            Person user = aService.persistentPerson(userID);
            user.refresh();

            tracer.println("GalUserSettingsController::persistUserProfile::user="+userID+
            " isAbsent="+isAbsent+" Substitute="+substitute);

        }
        catch ( Exception e )
        {
            tracer.printError(e.getMessage()) ;

        }
    }

}
