/*
 * Runs a dialog that transfers ownership of one data object to a new person or role within a
 * project and organization. onCreate loads the object named by the "oid" parameter, fills the
 * current-owner fields, builds three key tables and reads a per-user list of recent recipients
 * from settings. onSearch queries persons, contexts or both from the typed patterns, and the
 * selection handlers chain person and context lookups until the new-owner fields are filled. onOK
 * validates those fields, runs the object type's transfer command, saves the new owner at the head
 * of the recent list and unstacks the dialog on success. Search kind, the last fetched persons and
 * contexts, and the current selections are shared between handlers through fields.
 */
package ca.quavivex.controller;

import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATCheckBox;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATLabel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsyenv.CATEnvironment;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajpnoservices.Context;
import com.ds.lcajappbase.lcajpnoservices.Person;
import com.ds.lcajappbase.lcajpnoservices.VpmRscManager;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
* The main implementation class for the transfer user interface.
************************************************************************/
public class EPMTaskOwnerTransfer extends LCASingleObjectDialogController {
	
	private static final String TRACE_NAME = "LCAJAppBase.LCAJAppCmds.TransferController";
    public CATTextField _oldPersonValue;
    public CATTextField _oldOrgValue;
    public CATTextField _oldProjValue;
    public CATLabel _newPersonLabel;
    public CATTextField _newPersonValue;
    public CATTextField _newOrgValue;
    public CATTextField _newProjValue;
    public CATTextField _newRoleValue;
    public CATTable _latestRecipientsTable;
    public CATFrame _commentFrame;
    public CATLabel _commentLabel;
    public CATTextField _commentValue;
    public CATFrame _checkBoxFrame;
    public CATCheckBox _emailCheckBox;
    public CATFrame _poSelectionFrame;
    public CATWebPartFrame _personWebPartFrame;
    public CATWebPartFrame _contextWebPartFrame;
    public CATTable _personTable;
    public CATTable _contextTable;
    private SimpleKeyTableModel _personTableModel;
    private SimpleKeyTableModel _contextTableModel;
    private String _personSelected;
    private String _projSelected;
    private String _orgSelected;
    private String _roleSelected;
    private String _dialogTitle;
    private boolean _showPerson;
    /**
     * Current owner values read in initDialogForm; empty strings until then, and compared
     * case-insensitively in onOK to reject a transfer to the same owner.
     */
    private String _oldPerson = "";
    private String _oldOrganization = "";
    private String _oldProject = "";
    /**
     * Maps each extra option title to its check box; stays null when setExtraOptions gets no
     * options, and onOK checks for null before tracing it.
     */
    private Hashtable extraOptions;
    /**
     * Recent recipients are stored as one setting string: entries joined by ';', each entry
     * written as project.organization.role.person.
     */
    private static final String RECIPIENTS_SETTING = "LatestRecipients";
    private static final String RECIPIENT_SEPARATOR = ";";
    private static final String RECIPIENT_FIELD_SEPARATOR = ".";
    /**
     * Cap used in updateLatestRecipients: when the older list holds exactly this many entries, the
     * last one is dropped.
     */
    private static final int MAX_RECIPIENTS = 6;
    /**
     * Created in getLatestRecipients during onCreate; updateLatestRecipients writes through it, so
     * it must be set up before any save.
     */
    private CATSetting _userSettings;
    /**
     * Entries read from settings in stored order, newest first; afterwards only shrunk by
     * removeElement in updateLatestRecipients.
     */
    private Vector _latestRecipients = new Vector(6);
    /**
     * Search kinds stored in _searchResult; onSearch and the two need helpers compare against the
     * literal values 1, 2 and 3.
     */
    private static final int PERSON_ONLY = 1;
    private static final int CONTEXT_ONLY = 2;
    private static final int PERSON_AND_CONTEXT = 3;
    /**
     * Set by doSearch and kept afterwards, so later row selections know whether to fetch the other
     * side of the person/context pair.
     */
    private int _searchResult;
    /**
     * Last fetched results; row n of the person or context table is built from element n, so these
     * change together with the table data.
     */
    private Context[] contexts;
    private Person[] persons;
    /**
     * Filled only by a combined search: maps each Person to its Context array, so getContext can
     * skip a server call.
     */
    private Hashtable _PersonContextsTable;
    public CATLabel _labelObject;
    /**
     * Resolved on first use in initDialogForm through loadClass and then cached for all instances.
     */
    static Class masterVersionObjectClass;

    /**
     * Only records entry and exit in the trace; widgets are set up in onCreate.
     */
    public EPMTaskOwnerTransfer() {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::constructor");
        ws.endMethod();
    }

    /**
     * Order matters: _dataObj must be loaded before initDialogForm reads the old owner from it,
     * and initDialogForm builds the tables and sets up _userSettings, which onOK relies on when
     * saving recent recipients.
     */
    public void onCreate(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        super.onCreate(iDialog, iNotification, iNotificationContext);
        _dataObj = getDataObject((String)getParameter("oid"));
        _labelObject.setTitle(_dataObj.getObjectName());
        String owner = (String)getParameter("owner");
        // Person field is shown and pre-filled from the "owner" parameter, so the owner sent by
        // onOK is the person and doSearch reads this text as a person pattern.
        _showPerson = true;
        _newPersonValue.setText(owner);
        showPerson(true);
        showEmail(true);
        showComment(true);
        initDialogForm(iDialog);
        // Registers "lcatransfer" for the object's type only when no command is current yet.
        if (noCurrentCommand() && _dataObj != null) {
            setCurrentCommand(_dataObj.getObjectType(), "lcatransfer");
        }
    }

    /**
     * Prior results and both tables are cleared first, so a search that finds nothing leaves the
     * tables empty rather than stale.
     */
    public void onSearch(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::onSearch");
        try {
            persons = null;
            contexts = null;
            _PersonContextsTable = null;
            validateTable(_personTable, (SimpleDataObject[])null);
            validateTable(_contextTable, (SimpleDataObject[])null);
            doSearch();
            // The literals 3, 1 and 2 match PERSON_AND_CONTEXT, PERSON_ONLY and CONTEXT_ONLY.
            if (_searchResult == 3) {
                ws.println("TransferController.onSearch finds both Person and Context");
                handlePersonContextResult(iDialog, iNotification, iNotificationContext);
            } else if (_searchResult == 1) {
                ws.println("TransferController.onSearch finds Person only");
                handlePersonResult();
            } else if (_searchResult == 2) {
                ws.println("TransferController.onSearch finds Context only");
                handleContextResult();
            }
        } finally {
            ws.endMethod();
        }
    }

    /**
     * The person field is cleared only when shown; clearing the table selections also blanks the
     * stored selected person and context values.
     */
    public void onClear(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        if (_showPerson) {
            _newPersonValue.setText("");
        }
        _newOrgValue.setText("");
        _newProjValue.setText("");
        _newRoleValue.setText("");
        clearSelectionForAllTables();
    }

    /**
     * Copies the last picked person and context into the new-owner fields; called once a selection
     * needs no further lookup.
     */
    private void applyPOSelection() {
        if (_showPerson) {
            _newPersonValue.setText(_personSelected);
        }
        _newOrgValue.setText(_orgSelected);
        _newProjValue.setText(_projSelected);
        _newRoleValue.setText(_roleSelected);
    }

    public void onOK(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::onOK");
        int i = 0;
        try {
            // Values are upper-cased and written back so the fields show what is sent, e.g. "p1"
            // becomes "P1".
            String newPerson = _newPersonValue.getText().toUpperCase();
            String newOrg = _newOrgValue.getText().toUpperCase();

            String newProj = _newProjValue.getText().toUpperCase();
            String newRole = _newRoleValue.getText().toUpperCase();
            _newPersonValue.setText(newPerson);
            _newOrgValue.setText(newOrg);
            _newProjValue.setText(newProj);
            _newRoleValue.setText(newRole);

            // With the person hidden, the role is what gets sent as the new owner.
            String newOwner;
            if (_showPerson) {
                newOwner = newPerson;
            } else {
                newOwner = newRole;
            }

            // Checks run in this order and only the first failure is reported: person (when
            // shown), project, organization, then role (when person is hidden).
            String errorMsg = null;
            if (_showPerson && (newPerson == null || newPerson.trim().length() == 0)) {
                errorMsg = "PersonIsRequired";
            } else if (newProj == null || newProj.trim().length() == 0) {
                errorMsg = "ProjectIsRequired";
            } else if (newOrg == null || newOrg.trim().length() == 0) {
                errorMsg = "OrganizationIsRequired";
            } else if (!_showPerson && (newRole == null || newRole.trim().length() == 0)) {
                errorMsg = "RoleIsRequired";
            }

            // Compares against the values read in initDialogForm, ignoring case: old USER1/O1/P1
            // and new user1/o1/p1 is rejected. Role is not compared, and the check is skipped when
            // the person is hidden.
            if (errorMsg == null && _showPerson && newPerson.equalsIgnoreCase(_oldPerson) &&
                    newOrg.equalsIgnoreCase(_oldOrganization) &&
                    newProj.equalsIgnoreCase(_oldProject)) {
                errorMsg = "CannotTransferToTheSameOwner"; //We do not allow transfer to the same owner
            }

            if (errorMsg != null) {
                // The error key is pushed under "lcaTransfer" and surfaced by the failure status
                // message.
                MessageStack.pushErrorMessage("lcaTransfer", errorMsg, _session);
                showStatusMessage(false);
            } else {
                // Mail flag and comment are read only after validation passes.
                boolean toSendEmail = _emailCheckBox.getState();
                String comment = _commentValue.getText();
                ws.println("Send Mail: " + toSendEmail);
                ws.println("Comment  : " + comment);
                // Extra option states are only traced here; runCommand receives none of them.
                if (extraOptions != null) {
                    Enumeration keys = extraOptions.keys();
                    while (keys.hasMoreElements()) {
                        String key = (String)keys.nextElement();
                        CATCheckBox cb = (CATCheckBox)extraOptions.get(key);
                        ws.println(key + ": " + cb.getState());

                    }
                }

                //Run the command
                ENOVIDataObject[] objects = new ENOVIDataObject[1];
                objects[0] = _dataObj;
                // The single object goes to the server as a one-element array under "uuidList".
                boolean success = runCommand(objects, newOwner, newOrg, newProj, comment,
                                             toSendEmail);
                showStatusMessage(success);
                if (success) {
                    // Built in the settings format, e.g. project P1, organization O1, no role and
                    // person USER1 give "P1.O1..USER1".
                    String recipient =
                        newProj + "." + newOrg + "." + newRole + "." + newPerson;
                    ws.println("Saving new owner: " + recipient);
                    updateLatestRecipients(recipient);
                    // Notification and unstack happen only on success, so a failed transfer keeps
                    // the dialog open with its messages.
                    raiseObjectUpdatedNotification(_dataObj);
                    unstack();
                }
            }
        } finally {
            ws.endMethod();
        }
    }

    /**
     * Reads the first column (the user id) of the selected person row; with no row selected, the
     * id becomes empty.
     */
    public void onPersonSelected(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::onPersonSelected");
        try {
            _personSelected = "";
            String[] values = getSelectedRow(_personTable);
            if (values != null && values.length > 0) {
                _personSelected = values[0];
            }
            // After a person-only or combined search, the contexts of the chosen person are loaded
            // next; otherwise the context was picked first and both are applied to the fields.
            if (needGetContextsForPerson()) {
                getContext();
            } else {
                applyPOSelection();
            }
        } finally {
            ws.endMethod();
        }
    }


    public void onContextSelected(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::onContextSelected");
        try {
            // Context selection is reset before reading the row, so no selected row leaves
            // project, organization and role blank.
            _projSelected = "";
            _orgSelected = "";
            _roleSelected = "";

            String[] values = getSelectedRow(_contextTable);
            // Columns are project, organization and role in the order builtFromContexts writes
            // them.
            if (values != null && values.length > 1) {
                _projSelected = values[0];
                _orgSelected = values[1];
                _roleSelected = values[2];
            }
            // After a context-only search with the person shown, the persons of this context are
            // listed next; the picked values wait in the selection fields until a person is chosen
            // and applyPOSelection runs.
            if (needGetPersonsForContext()) {
                getPerson();
            } else {
                applyPOSelection();
            }
        } finally {
            ws.endMethod();
        }
    }

    /**
     * True only for a context-first search with the person field in use.
     */
    private boolean needGetPersonsForContext() {
        return (_searchResult == 2 && _showPerson);
    }

    /**
     * Person searches, alone or combined, need the contexts of the picked person before the fields
     * can be filled.
     */
    private boolean needGetContextsForPerson() {
        return (_searchResult == 1 || _searchResult == 3);
    }


    /**
     * Rows from build1Owner always hold four values: project, organization, role, person; the
     * person value is applied only when the person field is shown.
     */
    public void onRecipientSelected(CATDialog iDialog, CATNotification iNotification, Object iNotificationContext) {
        String[] row = getSelectedRow(_latestRecipientsTable);
        if (row != null && row.length == 4) {
            _newProjValue.setText(row[0]);
            _newOrgValue.setText(row[1]);
            _newRoleValue.setText(row[2]);
            if (_showPerson) {
                _newPersonValue.setText(row[3]);
            }
        }
    }

    /**
     * Replaces the person rows with the persons of the selected context and shows their frame;
     * validateTable clears the person selection but leaves the stored context values.
     */
    private void getPerson() {
        persons =
                VpmRscManager.getPersonsByContext(_projSelected, _orgSelected, _roleSelected,
                                                  getLogonToken());
        SimpleDataObject[] list = builtFromPersons();
        validateTable(_personTable, list);
        _personWebPartFrame.setVisibility(true);
    }

    private void getContext() {
        // A combined search already holds each person's contexts, looked up with a Person built
        // from the id alone, so the hit depends on how Person compares as a key; otherwise the
        // contexts come from the server.
        if (_PersonContextsTable != null && _PersonContextsTable.size() > 0) {
            Person newP = new Person(_personSelected, "", "");
            contexts = (Context[])_PersonContextsTable.get(newP);
        } else {
            contexts = VpmRscManager.getContextsByPerson(_personSelected, getLogonToken());
        }
        // A null result becomes an empty table inside validateTable.
        SimpleDataObject[] list = builtFromContexts();
        validateTable(_contextTable, list);
        _contextWebPartFrame.setVisibility(true);
    }

    /**
     * Returns null for every object type, so setExtraOptions adds no check boxes.
     */
    private String[] getExtraOptions(String objectType) {
        return null;
    }

    /**
     * Creates one titled check box per option inside the check-box frame and records it in
     * extraOptions by title; duplicate titles keep only the last box in the map.
     */
    private void setExtraOptions(String[] options) {
        if (options != null && options.length != 0) {
            _checkBoxFrame.setVisibility(true);
            extraOptions = new Hashtable(options.length);
            for (int i = 0; i < options.length; i++) {
                String option = options[i];
                CATCheckBox cbox = new CATCheckBox(_checkBoxFrame, options[i]);
                cbox.setTitle(option);
                // Each box gets its own constraint, offset by one from its index in the options
                // array.
                GC constraint = new GC(0, i + 1, 1, 1, 1, 0);
                _checkBoxFrame.setConstraints(cbox, constraint);
                extraOptions.put(options[i], cbox);
            }
        }
    }

    private void showPerson(boolean visible) {
        _newPersonLabel.setVisibility(visible);
        _newPersonValue.setVisibility(visible);
    }

    /**
     * Showing the email box also checks it by default, since its state follows the same flag.
     */
    private void showEmail(boolean visible) {
        _checkBoxFrame.setVisibility(visible);
        _emailCheckBox.setVisibility(visible);
        _emailCheckBox.setState(visible); //default checked        
    }

    private void showComment(boolean visible) {
        _commentFrame.setVisibility(visible);
        _commentLabel.setVisibility(visible);
        _commentValue.setVisibility(visible);
    }


    private void doSearch() {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::doSearch");
        try {
            String personPattern = "";
            String orgPattern = "";
            String projPattern = "";
            String rolePattern = "";
            // The person pattern is read only when the person field is shown; otherwise it stays
            // empty and the search is context-only.
            if (_showPerson) {
                personPattern = _newPersonValue.getText().toUpperCase();
                // Upper-cased text is written back only when it is not blank.
                if (personPattern.trim().length() > 0) {
                    _newPersonValue.setText(personPattern);
                }
            }
            orgPattern = _newOrgValue.getText().toUpperCase();
            if (orgPattern.trim().length() > 0) {
                _newOrgValue.setText(orgPattern);
            }
            projPattern = _newProjValue.getText().toUpperCase();
            if (projPattern.trim().length() > 0) {
                _newProjValue.setText(projPattern);
            }
            rolePattern = _newRoleValue.getText().toUpperCase();
            if (rolePattern.trim().length() > 0) {
                _newRoleValue.setText(rolePattern);
            }

            //Single search case.  Search for Context only with resource
            if (personPattern.trim().length() == 0) {
                ws.println("Search only for Contexts");
                contexts =
                        VpmRscManager.getContexts(projPattern, orgPattern, rolePattern, getLogonToken());
                _searchResult = CONTEXT_ONLY;
            } else {
                // Only the person pattern has '*' turned into '%', e.g. "AB*" becomes "AB%".
                String perPattern = starsToPercents(personPattern);
                // Person pattern alone searches persons only, and handlePersonResult then keeps
                // the context table hidden.
                if (orgPattern.trim().length() == 0 && projPattern.trim().length() == 0 && rolePattern.trim().length() ==
                    0) {
                    ws.println("Search only for Persons");
                    persons = VpmRscManager.getPersons(perPattern, getLogonToken());
                    _searchResult = PERSON_ONLY; //we do not show context info in this case
                } else { //match Person and Context together
                    _searchResult = PERSON_AND_CONTEXT;
                    ws.println("Search for both Persons and Contexts");
                    // The combined search returns a map from Person to contexts; its keys become
                    // the persons array in the map's enumeration order, which sets the row order
                    // of the person table.
                    _PersonContextsTable =
                            VpmRscManager.getPersonsAndContexts(perPattern, projPattern, orgPattern, rolePattern,
                                                                getLogonToken());
                    // A null map leaves persons null, so the person table stays empty.
                    if (_PersonContextsTable != null) {
                        Enumeration visits = _PersonContextsTable.keys();
                        persons = new Person[_PersonContextsTable.size()];
                        int i = 0;
                        while (visits.hasMoreElements()) {
                            persons[i++] = (Person)visits.nextElement();
                        }
                    }
                }
            }
        } finally {
            ws.endMethod();
        }
    }

    /**
     * Replaces every '*' with '%' and returns the input itself when there is none; the buffer is
     * created at the first star only. E.g. "*X*" becomes "%X%".
     */
    private String starsToPercents(String eStr) {
        String rt = eStr;
        StringBuffer eb = null;
        int i = -1;
        while ((i = eStr.indexOf('*', i + 1)) != -1) {
            if (eb == null)
                eb = new StringBuffer(eStr);
            eb.setCharAt(i, '%');
        }
        if (eb != null) {
            rt = eb.toString();
        }
        return rt;
    }

    /**
     * Reads the recent recipients string from user settings, splits it on ';' into
     * _latestRecipients and turns each entry into a table row. It also creates _userSettings,
     * which updateLatestRecipients needs, so it must run before any save.
     */
    private SimpleDataObject[] getLatestRecipients(CATDialog iDialog) {
        CATSession _s = iDialog.getSession();
        CATEnvironment _e = _s.getEnv();
        LCAJDialogUtils.getLogonToken(_s);
        _userSettings = new CATSetting(_e, false);
        int i = 0;
        String recipients = "";  //default
        try {
            // A settings error is swallowed and leaves the empty default, giving an empty table.
            recipients =
                    _userSettings.getString("LatestRecipients", "LatestRecipients", recipients);
        } catch (CATSettingException cate) {
        }
        if (recipients != null) {
            // StringTokenizer skips empty pieces, so "A;;B" adds only A and B.
            StringTokenizer st = new StringTokenizer(recipients, RECIPIENT_SEPARATOR);
            while (st.hasMoreTokens()) {
                String recipient = (String)st.nextToken();
                if (recipient != null) {
                    _latestRecipients.addElement(recipient);
                }
            }
        }
        // Row i comes from the i-th stored recipient, newest first as saved.
        SimpleDataObject[] data = new SimpleDataObject[_latestRecipients.size()];
        for (i = 0; i < data.length; i++) {
            data[i] = build1Owner((String)_latestRecipients.elementAt(i)); //fill in SimpleDataObject
        }
        return data;
    }

    /**
     * Splits one stored entry at its first three dots into project, organization, role and person;
     * each split needs at least one character before the dot. "P1.O1.R1.USER1" gives [P1, O1, R1,
     * USER1], while "P1.O1..USER1" stops at the empty role and gives [P1, O1, "", ""]. Parts not
     * reached stay empty, so the row always has four values.
     */
    private SimpleDataObject build1Owner(String catPerson) {
        String person="";
        String org ="";
        String proj="";
        String role="";
        String [] valArray=null;
        int posA = catPerson.indexOf(RECIPIENT_FIELD_SEPARATOR);  
        if (posA>0){
            proj = catPerson.substring(0,posA);
            catPerson = catPerson.substring(posA+1);
            posA = catPerson.indexOf(RECIPIENT_FIELD_SEPARATOR);              
            if (posA>0){
                org = catPerson.substring(0,posA);
                catPerson = catPerson.substring(posA+1);
                posA = catPerson.indexOf(RECIPIENT_FIELD_SEPARATOR);                          
                if (posA>0){
                    role = catPerson.substring(0,posA);
                    catPerson = catPerson.substring(posA+1);
                    person =catPerson;
                }               
            }
        } 
        valArray=   new String [] {proj, org,role,person};

        return new SimpleDataObject(valArray);
    }

    /**
     * Puts the new owner at the head of the stored list, removes matching entries from the older
     * list, and saves the joined result.
     */
    private void updateLatestRecipients(String newRecipients) {
        if (newRecipients == null) {
            return;
        }
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::updateLatestRecipients");
        StringBuffer lastRecipientsList = null;
        try {

            String person="";
            String org ="";
            String proj="";
            String role="";
            // Same parsing as build1Owner except that the third dot may come first, so an empty
            // role is accepted: "P1.O1..USER1" gives role "" and person USER1.
            int posA = newRecipients.indexOf(RECIPIENT_FIELD_SEPARATOR); 
            if (posA>0){
                proj = newRecipients.substring(0,posA);
                newRecipients = newRecipients.substring(posA+1);
                posA = newRecipients.indexOf(RECIPIENT_FIELD_SEPARATOR);              
                if (posA>0){
                    org = newRecipients.substring(0,posA);
                    newRecipients = newRecipients.substring(posA+1);
                    posA = newRecipients.indexOf(RECIPIENT_FIELD_SEPARATOR);                          
                    if (posA>=0){
                        role = newRecipients.substring(0,posA);
                        newRecipients = newRecipients.substring(posA+1);
                        person =newRecipients;
                    }               
                }
            } 
            // With no role, every context of the person is stored instead as its own entry, e.g.
            // contexts (P1,O1,R1) and (P2,O2,R2) give "P1.O1.R1.USER1;P2.O2.R2.USER1"; each such
            // entry is also removed from the older list.
            if (role == null || role.trim().length() == 0) { //replace all as target owner won't be unique
                contexts =
                        VpmRscManager.getContextsByPerson(person, getLogonToken());
                for (int i = 0; i < contexts.length; i++) {
                    proj = contexts[i].getProject();
                    org = contexts[i].getOrganization();
                    role = contexts[i].getRole();                    
                    String personRecipient = proj+
                                        RECIPIENT_FIELD_SEPARATOR + org +
                                        RECIPIENT_FIELD_SEPARATOR + role +
                                        RECIPIENT_FIELD_SEPARATOR + person;
                    if (lastRecipientsList == null) {
                        lastRecipientsList = new StringBuffer(personRecipient);
                        _latestRecipients.removeElement(personRecipient);
                    } else {
                        _latestRecipients.removeElement(personRecipient);
                        lastRecipientsList.append(RECIPIENT_SEPARATOR);
                        lastRecipientsList.append(personRecipient);
                    }
                }
            }

            // Reached when a role was given or the person has no contexts; the single entry is
            // used as parsed.
            if (lastRecipientsList == null) { //we have one and only one
                String personRecipient = proj+
                                            RECIPIENT_FIELD_SEPARATOR + org +
                                            RECIPIENT_FIELD_SEPARATOR + role +
                                            RECIPIENT_FIELD_SEPARATOR + person;

                lastRecipientsList = new StringBuffer(personRecipient);
                _latestRecipients.removeElement(personRecipient);
            }
            // Count of older entries after removals; when it is exactly six, the last one is left
            // out. The new entries are added on top of that, so with several contexts the saved
            // list holds more than six.
            int i = _latestRecipients.size();
            if (i == MAX_RECIPIENTS) {
                i--; //get rid of the oldest
            }
            for (int j = 0; j < i; j++) {
                lastRecipientsList.append(RECIPIENT_SEPARATOR);
                lastRecipientsList.append((String)_latestRecipients.elementAt(j));
            }
            String recipientsSetting = lastRecipientsList.toString();
            ws.println("Updated latest recipients: " + recipientsSetting);
            try {
                // Written to the "LatestRecipients" setting and saved; a failure is only printed,
                // after the transfer itself has completed.
                _userSettings.setString("LatestRecipients", "LatestRecipients",
                                        recipientsSetting,
                                        0);
                _userSettings.saveRepo("LatestRecipients");
            } catch (CATSettingException se) {
                se.printStackTrace();
            }
        } finally {
            ws.endMethod();
        }
    }

    /**
     * Column titles come from GalObjectBuilder lookups; the person and context tables start empty
     * while the recent table is filled from settings. Context columns and the first three recent
     * columns share the project, organization, role order that onContextSelected and
     * onRecipientSelected index into.
     */
    private void createTables(CATDialog iDialog) {
        String[] personCols =
            new String[] { GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "UserID"),
                    GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "FirstName"),
                    GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "LastName") };
        makeTable(_personTable, personCols, new SimpleDataObject[0]);
        
        String[] contextCols;        
        String org =GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "Organization");
        String proj =GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "Project");
        String role =GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "Role");
        String person =GalObjectBuilder.getValue("EPMTaskOwnerTransfer", "Person");
        contextCols = new String[] { proj, org ,role };          
        makeTable(_contextTable, contextCols, new SimpleDataObject[0]);
        String[] cols = new String[] { proj, org ,role,person };
        SimpleDataObject[] data = getLatestRecipients(iDialog);
        makeTable(_latestRecipientsTable, cols, data);
    }

    /**
     * Builds one row per person (id, first name, last name) in persons order, so row keys map back
     * by index; returns null when persons is null.
     */
    private SimpleDataObject[] builtFromPersons() {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::builtFromPersons");
        SimpleDataObject[] data = null;
        try {
            if (persons != null) {
                data = new SimpleDataObject[persons.length];
                for (int i = 0; i < data.length; i++) {
                    ws.println("Person " + i + ": " + persons[i].toString());
                    data[i] =
                            new SimpleDataObject(new String[] { persons[i].getId(),
                                                                persons[i].getFirstName(),
                                                                persons[i].getLastName() });
                }
            }
        } finally {
            ws.endMethod();
        }
        return data;
    }

    /**
     * Builds one row per context as project, organization, role, in contexts order; returns null
     * when contexts is null.
     */
    private SimpleDataObject[] builtFromContexts() {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::builtFromContexts");
        SimpleDataObject[] data = null;
        try {
            if (contexts != null) {
                data = new SimpleDataObject[contexts.length];
                for (int i = 0; i < data.length; i++) {
                    ws.println("Context " + i + ": " + contexts[i].toString());
                    data[i] =
                            new SimpleDataObject(new String[] { contexts[i].getProject(),
                                                                contexts[i].getOrganization(),
                                                                contexts[i].getRole() });
                }
            }
        } finally {
            ws.endMethod();
        }
        return data;
    }

    /**
     * Shows only the person table plus the selection frame; clearing selections also resets the
     * stored selected values.
     */
    private void handlePersonResult() {
        SimpleDataObject[] list = builtFromPersons();
        validateTable(_personTable, list);
        _contextWebPartFrame.setVisibility(false);
        _personWebPartFrame.setVisibility(true);
        //Make "select" visible.
        _poSelectionFrame.setVisibility(true);
        clearSelectionForAllTables();
    }

    private void handleContextResult() {
        SimpleDataObject[] list = builtFromContexts();
        validateTable(_contextTable, list);
        _personWebPartFrame.setVisibility(false);
        _contextWebPartFrame.setVisibility(true);
        //Make "select" visible.
        _poSelectionFrame.setVisibility(true);
        clearSelectionForAllTables();
    }

    /**
     * Lists persons, shows both tables, then selects the first person row and runs
     * onPersonSelected, which after a combined search fills the context table from the map.
     */
    private void handlePersonContextResult(CATDialog iDialog, CATNotification iNotification,
                                           Object iNotificationContext) {
        handlePersonResult();
        _contextWebPartFrame.setVisibility(true);
        _personWebPartFrame.setVisibility(true);
        //Make "select" visible
        _poSelectionFrame.setVisibility(true);
        //manually select person which is default to match the context
        if (persons != null && persons.length > 0) {
            String[] keys = new String[1]; //only select the first value
            // Key "0" is the hex key SimpleKeyTableModel gives row 0.
            keys[0] = String.valueOf(0);
            _personTable.setSelectedKeys(keys);
            onPersonSelected(iDialog, iNotification, iNotificationContext);
        }

    }

    private void clearSelectionForAllTables() {
        clearTableSelection(_personTable);
        clearTableSelection(_contextTable);
        clearTableSelection(_latestRecipientsTable);
    }

    /**
     * Compares by identity to choose which stored selection to reset; the recent table has none of
     * its own.
     */
    private void clearTableSelection(CATTable theTable) {
        if (theTable == _personTable)
            _personSelected = "";
        if (theTable == _contextTable) {
            _projSelected = "";
            _orgSelected = "";
            _roleSelected = "";
        }
        // An empty key array leaves no row selected.
        theTable.setSelectedKeys(new String[0]);
    }

    /**
     * Installs a fresh SimpleKeyTableModel with single selection; called once per table from
     * createTables, after which validateTable only swaps the rows.
     */
    private void makeTable(CATTable catTable, String[] colNames,
                           SimpleDataObject[] data) {
        catTable.setSelectionMode(1);
        catTable.setMultipleSelection(false);
        SimpleKeyTableModel model = null;
        /*
        * define a CATKeyTableModel 
        */
        model = new SimpleKeyTableModel(this, colNames, data);
        catTable.setKeyModel(model);
        clearTableSelection(catTable);
    }

    /**
     * Needs a table already set up by makeTable, since it casts the existing model; null data
     * empties the table.
     */
    private void validateTable(CATTable catTable, SimpleDataObject[] data) {
        if (data == null) {
            data = new SimpleDataObject[0]; //clean up table.
        }
        SimpleKeyTableModel model = (SimpleKeyTableModel)catTable.getKeyModel();
        model.setData(data);
        clearTableSelection(catTable);
    }

    /**
     * Turns the first selected key back into a row index, since keys are hex row positions, e.g.
     * key "a" is row 10. Returns that row's values, or null when nothing is selected, the key does
     * not parse, or the index is past the data.
     */
    private String[] getSelectedRow(CATTable catTable) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::getSelectedRow");
        String[] keys = catTable.getSelectedKeys();
        String[] result = null;
        try {
            int index = -1; //invalid until a row is selected
            if (keys != null && keys.length > 0) {
                ws.println("Number of rows selected: " + keys.length);
                ws.println("First selected row: " + keys[0]);
                try {
                    index = Integer.parseInt(keys[0], 16);
                } catch (NumberFormatException nfe) {
                    ws.printError(nfe);
                }
            }

            SimpleDataObject[] data =
                ((SimpleKeyTableModel)catTable.getKeyModel()).getData();
            if (index >= 0 && data != null && data.length > index) {
                result = data[index].getData();
            }
        } finally {
            ws.endMethod();
        }
        return result;
    }

    /**
     * Serves an array of SimpleDataObject rows to a CATTable, keyed by row position written in
     * hex; the column count comes from the titles, so each row must hold at least that many
     * values.
     */
    private static class SimpleKeyTableModel extends CATKeyTableModel {
        private String[] _columnTitles;
        private SimpleDataObject[] _rows;
        private final EPMTaskOwnerTransfer owner;

        public SimpleKeyTableModel(EPMTaskOwnerTransfer controller, String[] columnTitles) {
            this(controller, columnTitles, new SimpleDataObject[0]);
        }

        public SimpleKeyTableModel(EPMTaskOwnerTransfer controller, String[] columnTitles,
                                   SimpleDataObject[] data) {
            owner = controller;
            _rows = data;
            _columnTitles = columnTitles;
        }

        public void setData(SimpleDataObject[] data) {
            _rows = data;
        }

        public SimpleDataObject[] getData() {
            return _rows;
        }

        public boolean isColumnSortable(int col) {
            return false;
        }

        /**
         * Fills the slots from startingRow on, e.g. startingRow 15 with two slots gives "f" and
         * "10".
         */
        public void getKeys(int startingRow, String[] keys) {
            for (int i = 0; i < keys.length; i++) {
                keys[i] = Integer.toHexString(startingRow + i);
            }
        }

        public int getKeyCount() {
            return _rows.length;
        }

        public int getColumnCount() {
            return _columnTitles.length;
        }

        public String getColumnTitle(int i) {
            return _columnTitles[i];
        }

        /**
         * Parses the hex key back to a row index; a bad key or an out-of-range row or column
         * yields an empty cell.
         */
        public String getCell(String key, int col) {
            int index = -1;
            try {
                index = Integer.parseInt(key, 16);
            } catch (NumberFormatException nfe) {
            }
            if (index >= 0 && index < getKeyCount() && col >= 0 && col < getColumnCount()) {
                return _rows[index].getData()[col];
            }
            return "";
        }
    }


    /**
     * Holds one row's cell values in column order; the array reference is stored as given.
     */
    private class SimpleDataObject {
        private String[] _data;

        public SimpleDataObject(String[] data) {
            _data = data;
        }

        public String[] getData() {
            return _data;
        }
    }

    /**
     * Reads the current owner, organization and project, shows them, and pre-fills the new
     * organization and project with the same values while role starts empty. The owner comes from
     * the master-version interface when available, otherwise from the "V_user" attribute; extra
     * options and the tables are built last.
     */
    private void initDialogForm(CATDialog iDialog) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::initDialogForm");
        String[] options = null;
        try {
            if (_dataObj != null) {
                try {
                    // The interface class is resolved once and cached in the static field; an
                    // Exception here is only traced and the attribute fallback below applies.
                    ENOVIMasterVersionObject mvo = (ENOVIMasterVersionObject)_dataObj.getInterface(masterVersionObjectClass ==
                        null ? (masterVersionObjectClass = loadClass("com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIMasterVersionObject")) :
                        masterVersionObjectClass);
                    if (mvo != null)
                        _oldPerson = mvo.getVersionOwner(_dataObj);
                } catch (Exception ex) {
                    ws.println(ex.getMessage());
                }
                // A null or empty version owner falls back to the V_user attribute.
                if (_oldPerson == null || _oldPerson.length() == 0) {
                    _oldPerson = (String)_dataObj.getAttrValue("V_user");
                }
                _oldOrganization = (String)_dataObj.getAttrValue("V_organization");
                _oldProject = (String)_dataObj.getAttrValue("V_project");
                options = getExtraOptions(_dataObj.getObjectType());
            }
            // Without a data object the old-owner fields show empty strings.
            _oldPersonValue.setText(_oldPerson);
            _oldOrgValue.setText(_oldOrganization);
            _oldProjValue.setText(_oldProject);
            _newOrgValue.setText(_oldOrganization);
            _newProjValue.setText(_oldProject);
            _newRoleValue.setText("");
            setExtraOptions(options);
            createTables(iDialog);
        } finally {
            ws.endMethod();
        }
    }

    /**
     * Gets the transfer command name from the object's web type and sends the objects, new owner,
     * organization, project, comment and mail flag to it. Returns false without creating a command
     * when the type defines none.
     */
    private boolean runCommand(ENOVIDataObject[] objects, String newUser,
                               String newOrg, String newProject,
                               String comment, boolean toEmail) {
        WSTrace ws = WSTraceMgr.startMethod("LCAJAppBase.LCAJAppCmds.TransferController", "TransferController::runCommand");
        boolean success = false;
        try {
            // The command is chosen from _dataObj, not from the objects argument.
            String transferCommand = _dataObj.getWebType().getTransferCommand();
            if (transferCommand != null) {
                ws.println("TransferController.runCommand: " + transferCommand);
                ENOVIClientCommand clientCommand =
                    ENOVCommandFactory.createClientCommand(transferCommand,
                                                           getLogonToken());
                clientCommand.setParameter("uuidList", objects);
                clientCommand.setParameter("person", newUser);
                clientCommand.setParameter("organization", newOrg);
                clientCommand.setParameter("project", newProject);
                clientCommand.setParameter("comment", comment);
                clientCommand.setParameter("sendMail", toEmail);
                success = clientCommand.execute();
                if (success) {
                    //obtain the updated doc and raise notification.
                    raiseObjectUpdatedNotification(clientCommand.getObjectResult("object"));
                }
                // Server messages are pushed whether or not the command succeeded, so the status
                // display in onOK can show them.
                MessageStack.pushMessages(clientCommand, _session);
                ws.println("Execute server transfer method: " + success);
            } else {
                ws.println("TransferCommand is not defined for this object type");
            }

        } finally {
            ws.endMethod();
        }
        return success;
    }


    /**
     * Turns a missing class into NoClassDefFoundError, an Error, so the catch of Exception in
     * initDialogForm does not catch it.
     */
    static Class loadClass(String refPackage) {
        try {
            return Class.forName(refPackage);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
