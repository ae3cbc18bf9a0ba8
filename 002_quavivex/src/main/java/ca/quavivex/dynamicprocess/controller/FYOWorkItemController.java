/*
 * Drives a workflow work-item dialog that shows the process instance name, a description and a
 * fixed list of allowed responses, and writes the user's entries into a container table on OK or
 * Save. On create, the base handler runs first. initDialogForm then fills the widgets from the
 * work item and from containerLeaves, splitting a comma-separated response list into both the
 * combo box and allowedRespHash. onOK requires a non-empty comment, then updateContainer copies
 * the fields and the chosen response into containerHash before the base OK runs, while onSave
 * copies public widget fields by reflection. Failures are traced, pushed onto the MessageStack
 * under GalErrorMessages and shown as status messages.
 */
package ca.quavivex.dynamicprocess.controller;

import ca.quavivex.GalException;
import ca.quavivex.GalWFUtil;
import ca.quavivex.controller.EPMBaseDialogController;

import com.dassault_systemes.catjdialog.CATComboBox;
import com.dassault_systemes.catjdialog.CATDateEditor;
import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.catjsystem.CATDate;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ibm.workflow.api.ActivityInstance;
import com.ibm.workflow.api.FmcException;

import java.lang.reflect.Field;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class FYOWorkItemController extends EPMBaseDialogController
{
    public CATTextField V_name;
    public CATTextField V_Description;
    public CATTextField V_Comment;
    public CATComboBox AllowedResponses;
    public CATComboBox AllowedNextSteps;
    /**
     * _strResponse holds the trimmed allowed responses in the order they appear in the container
     * string; initDialogForm rebuilds it and feeds it to the AllowedResponses combo box.
     */
    String[]  _strResponse=null;
    String[]  _strNextStep=null;
    protected ENOVIClientCommand _cmd = null;
    protected Hashtable  widgets = new Hashtable();
    /**
     * Maps each allowed response to itself. updateContainer tests a selection against the values
     * and then looks the key back up, so both sides must stay identical strings.
     */
    protected Hashtable                      allowedRespHash             = new Hashtable();
    private static final String              TRACE_NAME                  = "LCAJGalProcessMgmt.LCAJGalEPM.FYOWorkItemController";
    private static final String              MSG_FILE                    = "GalErrorMessages";
    /**
     * Set from the activity instance in initDialogForm; it stays empty if the work item lookup
     * fails first.
     */
    String activityName="";

     public void onCreate(CATDialog caller, CATNotification caughtNotification, Object userData)
    {
         final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController::onCreate");
         try
         {   
             // The base handler runs before initDialogForm, which reads containerLeaves and the
             // inherited widgets.
             super.onCreate(caller, caughtNotification, userData);
            /** Populate the Dialog Fields **/
            initDialogForm(caller,containerLeaves);   
            V_Comment.setExpectedFormat(".");
            // Editable lets text be typed as well as picked; updateContainer only records a
            // response if that text is one of the allowed values.
            AllowedResponses.setEditable(true);
            AllowedNextSteps.setEnable(false);
        }
        catch(Exception e)
        {
            // Creation errors are only traced, so the handler returns normally even if some
            // widgets were not configured.
            trace.println(e.getMessage());
        }
        finally
        {
            trace.endMethod();
        }
    }
         
    private void   initDialogForm(CATDialog caller,Hashtable containerHash)
   {
       final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController::initDialogForm");
       try{
           // Both lookups fetch the same persistent work item. A failure in either goes to the
           // catch below before any widget is set.
           String activityInstamceName     = _service.persistentWorkItem(_oid).processInstanceName();
           ActivityInstance activityInstance=_service.persistentWorkItem(_oid).activityInstance();
           activityName                     =activityInstance.name();
           String activityDesc             = activityInstance.description();
           String tmpActDesc =""; String tmpComment="";
           // With a null process instance name, nothing on the form is set here.
           if(null != activityInstamceName){
                 V_name.setText(activityInstamceName);
                 String VDescriptionValue = (String) containerHash.get("V_Description");
                 trace.println("V_Description : "+VDescriptionValue);
                 // A missing V_Description entry leaves the description field untouched.
                 if(null != VDescriptionValue ){
                     V_Description.setText(VDescriptionValue);
                 }
                   String VAllowedRespVal   = (String) containerHash.get("AllowedResponses");
                   // Entries are split on commas and trimmed, so "Approve, Reject" yields Approve
                   // and Reject, and an empty string yields a zero-length array. A missing
                   // AllowedResponses entry makes the StringTokenizer constructor throw a
                   // NullPointerException, which the catch logs, and the combo box gets no items.
                   StringTokenizer st       = new StringTokenizer(VAllowedRespVal,",");
                   _strResponse             = new String[st.countTokens()];
                   // countTokens is read before any token is consumed, so it equals the array
                   // length.
                   int strRespInt = st.countTokens();
                   String allowedResponse=null;
                   for(int i =0 ; i < strRespInt ; i++ )
                   {
                    allowedResponse  = ((String)st.nextToken()).trim();
                    // A repeated response overwrites its own key here but still takes two slots in
                    // _strResponse.
                    allowedRespHash.put(allowedResponse,allowedResponse);
                    _strResponse[i]   = allowedResponse;
                   
                   }
                   trace.println("AllowedResponses are : "+_strResponse);                  
                   AllowedResponses.setItems(_strResponse);
           }
       }catch (Exception e)
       {
           trace.println("Exception "+e.getMessage());
       }
       trace.endMethod();
   }
    
    public void onOK(CATDialog caller, CATNotification caughtNotification, Object userData)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController.onOK");
        try
        {   
           // An empty comment reports the error and throws, landing in the catch below, so
           // updateContainer and super.onOK are skipped.
           if(V_Comment.getText().length() < 1){
               MessageStack.pushErrorMessage("GalErrorMessages","Error.General.RequiredField", super._session);
               super.showStatusMessage("Error.General.RequiredField", false);
              throw new GalException("Error.General.RequiredField");
                }
            // containerHash is refreshed from the widgets before the base OK handling runs.
            containerHash = updateContainer(containerHash);
            super.onOK(caller, caughtNotification, userData);
           
       }catch (GalException ge){
            trace.printError("Message :" + ge.getMessage());
                            
            // The exception message serves as the message key in both the stack and the status
            // line.
            MessageStack.pushErrorMessage(MSG_FILE, ge.getMessage(), _session);
            super.showStatusMessage(MSG_FILE,ge.getMessage(), false);
            return; 
        }
        finally
        {
            trace.endMethod();
        }
       
    }
    
    public void onCancel(CATDialog caller, CATNotification caughtNotification, Object userData)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController.onCancel");
        try
        {
            super.onCancel(caller, caughtNotification, userData);
        }
        finally
        {
            trace.endMethod();
        }
    }
    
     /**
      * Copies name, description and comment into vContainer and adds SelectedResponse when the
      * combo text is an allowed response. It then adds V_Owner from the workflow service's user
      * ID. The text entries are stored before the owner lookup, so a failed lookup only leaves
      * V_Owner out.
      */
     public Hashtable updateContainer(Hashtable vContainer)
    {
       final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController.updateContainer");
       vContainer.put("V_name",V_name.getText());
       vContainer.put("V_Description",V_Description.getText());
       vContainer.put("V_Comment",V_Comment.getText());
       // Hashtable.contains tests values, not keys. Because allowedRespHash maps each response to
       // itself, getKeyfromValue returns the same string, so a selection of Reject stores Reject.
       if(  allowedRespHash.contains(AllowedResponses.getSelection())  ){
           vContainer.put("SelectedResponse",getKeyfromValue(allowedRespHash,AllowedResponses.getSelection()));   
        }
       try
       {
          vContainer.put("V_Owner",GalWFUtil.getServiceFromHash().userID());
       }
       catch(FmcException me)
       {
           // An FmcException carries its text in messageText. The stack gets that text, but the
           // status line shows a fixed check-in key.
           trace.printError("Message :" + me.messageText);
               
           MessageStack.pushErrorMessage(MSG_FILE, me.messageText, _session);
           super.showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        catch(Exception e)
        {
            trace.printError("Message :" + e.getMessage());
            
            MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
            super.showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        finally
        {
              // the container is always handed back, whatever failed above
              return vContainer;
        }
        
    }
     
   
    public void onSave(CATDialog caller, CATNotification caughtNotification, Object userData)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController.onSave");
        try
        {
            // getFields returns public fields only, inherited ones included, so the protected and
            // package-private members declared here are never copied.
            Class thisClass= this.getClass();
            Field[] MFields =thisClass.getFields();
            for(int i=0;i<MFields.length;i++){
                 Field alias = MFields[i];
                 System.out.println("FieldName"+alias.getName());
                 // The runtime class name must match exactly, so a subclass of a widget type is
                 // not picked up. Each match is stored under its field name, so the comment is
                 // saved as V_Comment and the combo boxes as AllowedResponses and
                 // AllowedNextSteps.
                 if((alias.get(this)).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")){
                     CATTextField caTextField=(CATTextField)alias.get(this);
                     String value =caTextField.getText(); 
                     containerHash.put(alias.getName(),value);
                    trace.println("field.getName() " +alias.getName());
                    trace.println("value " +value);
                 }
                // Combo boxes store their raw selection under the field name. updateContainer
                // differs: it writes SelectedResponse, and only for allowed values.
                if((alias.get(this)).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")){
                     CATComboBox catCombo=(CATComboBox)alias.get(this);
                     String value =catCombo.getSelection();
                    containerHash.put(alias.getName(),value);
                }
                if((alias.get(this)).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")){
                     CATDateEditor catDateEditor=(CATDateEditor)alias.get(this);
                     CATDate   date= catDateEditor.getDate();
                     // The date is written as month/day/year text. The month value gets 1 added,
                     // so 0 is written as 1, and 1900 is added to the year value.
                     int year=1900+date.getYear();
                     String value=(date.getMonth()+1)+"/"+date.getDate()+"/"+year;   
                     containerHash.put(alias.getName(),value);
                }
            }
            trace.println("field.getName() " + containerHash.keys().toString());  
            // The filled table goes to the four-argument base onSave.
            super.onSave(caller, caughtNotification, userData,containerHash);
       }
       catch(GalException me)
       {
           trace.printError("Message :" + me.getMessage());
               
           MessageStack.pushErrorMessage(MSG_FILE, me.getMessage(), _session);
           // GalException messages are shown as message keys; the two catches below show a fixed
           // check-in key instead.
           super.showStatusMessage(MSG_FILE, me.getMessage(), false);
       }
       catch(FmcException me)
       {
           trace.printError("Message :" + me.messageText);
               
           MessageStack.pushErrorMessage(MSG_FILE, me.messageText, _session);
           super.showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        catch(Exception e)
        {
            trace.printError("Message :" + e.getMessage());
            
            MessageStack.pushErrorMessage(MSG_FILE, e.getMessage(), _session);
            super.showStatusMessage(MSG_FILE, "Error.GWFWorkItem.CheckIn", false);
        }
        finally
        {
              trace.endMethod();
        }
    }
    
    public void onViewProperties(CATDialog caller, CATNotification caughtNotification, Object userData)
            throws GalException, FmcException, Exception
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController.onViewProperties");
        try
        {   
            super.onViewProperties(caller, caughtNotification, userData);
        }
        catch( Exception e)
        {
            // A failure clears the inherited workflowCheckIn flag before the exception is rethrown
            // to the caller.
            workflowCheckIn = false;
            trace.printError("Message :" + e.getMessage());
            throw e;
        }
        finally
        {
            trace.endMethod();
        }
    }
    public void onEPMCancel(final CATDialog caller, final CATNotification caughtNotification, final Object userData)
    {

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYOWorkItemController.onEPMCancel");
        try
        {
           super.onEPMCancel(caller, caughtNotification, userData);
          
        }
        catch(Exception e)
        {
            trace.printError("Message :" + e.getMessage());
            // The status line shows whatever key the base left in _errorKey.
            super.showStatusMessage(MSG_FILE, _errorKey, false);
        }
        finally
        {
            trace.endMethod();
        }
    }
    
 /**
  * Scans the keys in enumeration order and stops at the first key whose value equals value. With
  * no match, the loop runs to the end and returns the last key it examined, or an empty string for
  * an empty table. A null value throws on the first comparison once the table has an entry.
  */
 public String getKeyfromValue(Hashtable hashTable,String value)
  {
            Enumeration e = hashTable.keys();
            String keyforinternalValue="";
            while (e.hasMoreElements()) 
            {
               keyforinternalValue = (String)e.nextElement();
               System.out.println("keyforinternalValue "+keyforinternalValue);
              
                String currValue = (String)hashTable.get(keyforinternalValue);
                System.out.println("currValue "+currValue);
                System.out.println("value "+value);
                if(value.equals(currValue))
                {
                         break;                
                }
            }
        return keyforinternalValue;
    }


}
