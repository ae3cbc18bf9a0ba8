/*
 * Drives a simpler workflow work-item dialog with a name, a description and a required comment,
 * and writes the entries into the container table on OK or Save. On create, the base handler runs
 * first. initDialogForm then shows the process instance name and, when the container holds no
 * description, the activity's own description. onOK rejects an empty comment, then updateContainer
 * copies the three text fields and the owner's user ID into containerHash before the base OK runs,
 * while onSave copies public widget fields by reflection. Errors are traced, pushed onto the
 * MessageStack under GalErrorMessages and shown in the status line.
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
import java.util.Hashtable;

public class FYRWorkItemController extends EPMBaseDialogController
{
    public CATTextField V_name;
    public CATTextField V_Description;
    public CATTextField V_Comment;
    protected ENOVIClientCommand _cmd = null;
    protected Hashtable  widgets = new Hashtable();
    private static final String              TRACE_NAME                  = "LCAJGalProcessMgmt.LCAJGalEPM.FYRWorkItemController";
    private static final String              MSG_FILE                    = "GalErrorMessages";
    /**
     * Set from the activity instance during initDialogForm; it stays empty if the work item lookup
     * fails first.
     */
    String activityName="";

     public void onCreate(CATDialog caller, CATNotification caughtNotification, Object userData)
    {
         final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController::onCreate");
         try
         {   
             // Base creation runs before initDialogForm, which reads containerLeaves and the
             // inherited widgets.
             super.onCreate(caller, caughtNotification, userData);
            /** Populate the Dialog Fields **/
            initDialogForm(caller,containerLeaves);   
            V_Comment.setExpectedFormat(".");
        }
        catch(Exception e)
        {
            // Creation errors are only traced, so the handler returns normally even with a partly
            // filled form.
            trace.println(e.getMessage());
        }
        finally
        {
            trace.endMethod();
        }
    }
         
    private void   initDialogForm(CATDialog caller,Hashtable containerHash)
   {
       final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController::initDialogForm");
       try{
           // Both calls fetch the same persistent work item. A failure in either goes to the catch
           // below before any widget is set.
           String activityInstamceName     = _service.persistentWorkItem(_oid).processInstanceName();
           ActivityInstance activityInstance = _service.persistentWorkItem(_oid).activityInstance();
           activityName=activityInstance.name();
           String activityDesc = activityInstance.description();
            // With a null process instance name, nothing is filled here.
            if(null != activityInstamceName){
                V_name.setText(activityInstamceName);
                 String VDescriptionValue = (String) containerHash.get("V_Description");
                 trace.println("V_Description : "+VDescriptionValue);
                 // The activity description is a fallback. It replaces the field only when the
                 // container's V_Description is missing or empty; otherwise the field is not
                 // touched here.
                 if(null == VDescriptionValue || "".equals(VDescriptionValue)){
                     V_Description.setText(activityDesc);
                 }
           }
       }catch (Exception e)
       {
           trace.println("Exception "+e.getMessage());
       }
       trace.endMethod();
   }
    
    public void onOK(CATDialog caller, CATNotification caughtNotification, Object userData)
    {
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController.onOK");
        try
        {   
           // An empty comment reports the error and throws, landing in the catch below, so
           // updateContainer and super.onOK never run.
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
                            
            MessageStack.pushErrorMessage(MSG_FILE, ge.getMessage(), _session);
            // The exception message is reused as the status message key.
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
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController.onCancel");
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
      * Stores V_name, V_Description and V_Comment, then V_Owner from the workflow service's user
      * ID. The text entries go in before the owner lookup, so a failed lookup only leaves V_Owner
      * out. No response selection is recorded here.
      */
     public Hashtable updateContainer(Hashtable vContainer)
    {
       final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController.updateContainer");
       vContainer.put("V_name",V_name.getText());
       vContainer.put("V_Description",V_Description.getText());
       vContainer.put("V_Comment",V_Comment.getText());
       try
       {
          vContainer.put("V_Owner",GalWFUtil.getServiceFromHash().userID());
       }
       catch(FmcException me)
       {
           // FmcException text goes to the message stack, but the status line shows a fixed
           // check-in key.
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
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController.onSave");
        try
        {
            // getFields lists public fields only, inherited ones included. The three text fields
            // declared here are saved under their own names, such as V_Comment.
            Class thisClass= this.getClass();
            Field[] MFields =thisClass.getFields();
            for(int i=0;i<MFields.length;i++){
                 Field alias = MFields[i];
                 System.out.println("FieldName"+alias.getName());
                 // Only exact runtime class names match, so subclasses of these widget types are
                 // skipped.
                 if((alias.get(this)).getClass().getName().equals("com.dassault_systemes.catjdialog.CATTextField")){
                     CATTextField caTextField=(CATTextField)alias.get(this);
                     String value =caTextField.getText(); 
                     containerHash.put(alias.getName(),value);
                    trace.println("field.getName() " +alias.getName());
                    trace.println("value " +value);
                 }
                if((alias.get(this)).getClass().getName().equals("com.dassault_systemes.catjdialog.CATComboBox")){
                     CATComboBox catCombo=(CATComboBox)alias.get(this);
                     String value =catCombo.getSelection();
                    containerHash.put(alias.getName(),value);
                }
                if((alias.get(this)).getClass().getName().equals("com.dassault_systemes.catjdialog.CATDateEditor")){
                     CATDateEditor catDateEditor=(CATDateEditor)alias.get(this);
                     CATDate   date= catDateEditor.getDate();
                     // The date becomes month/day/year text. The month value gets 1 added, so 0 is
                     // written as 1, and the year value is offset by 1900.
                     int year=1900+date.getYear();
                     String value=(date.getMonth()+1)+"/"+date.getDate()+"/"+year;   
                     containerHash.put(alias.getName(),value);
                }
            }
            trace.println("field.getName() " + containerHash.keys().toString());  
            // The collected table goes to the four-argument base onSave.
            super.onSave(caller, caughtNotification, userData,containerHash);
       }
       catch(GalException me)
       {
           trace.printError("Message :" + me.getMessage());
               
           MessageStack.pushErrorMessage(MSG_FILE, me.getMessage(), _session);
           // GalException messages are shown as message keys; the later catches use a fixed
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
        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController.onViewProperties");
        try
        {   
            super.onViewProperties(caller, caughtNotification, userData);
        }
        catch( Exception e)
        {
            // workflowCheckIn is cleared before the exception goes back to the caller.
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

        final WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "FYRWorkItemController.onEPMCancel");
        try
        {
           super.onEPMCancel(caller, caughtNotification, userData);
          
        }
        catch(Exception e)
        {
            trace.printError("Message :" + e.getMessage());
            // Shows the key the base stored in _errorKey.
            super.showStatusMessage(MSG_FILE, _errorKey, false);
        }
        finally
        {
            trace.endMethod();
        }
    }
    


}
