/*
 * Attaches the selected document objects to the current workflow object and records the attachment
 * in its history. runCommand reads the current object, cuts its UUID down to the part after the
 * GAL- prefix, and maps its web type to a parent kind. It passes both, with the logon token, to
 * the relation manager, and writes a history entry if the attach succeeded. Errors from either
 * step become messages on the message stack, and the final status is shown and then returned.
 */
package ca.quavivex.content.controller;

import ca.quavivex.GalException;
import ca.quavivex.epm.relation.GalHistoryBuilder;
import ca.quavivex.epm.relation.GalRelationManager;

import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import com.ds.lcajappbase.lcajappcmds.controller.DocFileAttachController;

public class EpmDocFileAttachController
  extends DocFileAttachController
{
  private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.EpmDocFileAttachController";
  
  public EpmDocFileAttachController()
  {
    WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.EpmDocFileAttachController", "EpmDocFileAttachController::EpmDocFileAttachController").endMethod();
  }
  
  @SuppressWarnings("deprecation")

  protected boolean runCommand(ENOVIDataObject[] iObjects)
  {
    WSTrace trace = WSTraceMgr.startMethod("LCAJGalProcessMgmt.LCAJGalEPM.EpmDocFileAttachController", "EpmDocFileAttachController::runCommand");
    
    boolean status = false;
    String wOID = "";
    String id = "";
    String parentType="";
    try
    {
      // The current object is read with the read mask. Its UUID is expected to contain GAL-, and
      // everything up to and including it is cut off, so GAL-123 gives index 0 and keeps 123.
      ENOVIDataObject lCurrentPDO = getDataObject(ENOVTypeMask.READ_MASK);
      wOID = lCurrentPDO.getObjectUUID();
      trace.println("wOID before trimming prefix=" + wOID);
      int i = wOID.indexOf("GAL-");
      trace.println("Index of GAL- prefix" + i);
      wOID = wOID.substring(i + 4);
      trace.println("wOID before trimming prefix=" + wOID);
     
      // Process instances map to PROCESS, and activity instances and work items map to ACTIVITY.
      // Any other web type leaves parentType empty, and it is passed on that way.
      String pType = lCurrentPDO.getType().getWebTypeName();
      if(pType.equals("GWFProcessInstance"))
    	  parentType = "PROCESS";
      else if(pType.equals("GWFActivityInstance")||pType.equals("GWFWorkItem"))
    	  parentType = "ACTIVITY";
      
      if ((wOID != null) && (iObjects != null) && (iObjects.length != 0))
      {
        ENOVILogonToken logonToken = getLogonToken();
        trace.println("EpmDocFileAttachController::runCommand, User: " + logonToken.getUserId());
        status = GalRelationManager.getInstance().addAttachments(wOID, iObjects, logonToken, parentType);
        trace.println("EpmDocFileAttachController::runCommand, addAttachments succes?: " + status);
        
        // After the attach, id and parentType are reused as the history prefix and the history
        // action name.
        id = "GAL-";
        parentType = "lcaattach";
        
      }
      
      // History is written only when the attach reported success, so an empty selection logs
      // nothing.
      if (status)
      {
          GalHistoryBuilder hb = new GalHistoryBuilder();
          hb.logHistory(wOID, id, iObjects, null , parentType, "Userentered","");
      }
    }
    catch (GalException ex)
    {
      // InvalidType is matched on the error id, but the history failure is matched on the message
      // text. A history failure comes after status is already true, so the success status is still
      // shown along with the error.
      if ("InvalidType".equalsIgnoreCase(ex.getErrorId())) 
      {
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.InvalidType", this._session);
      }
      else if("Error.HistoryFailed".equalsIgnoreCase(ex.getMessage())) 
      {
    	  trace.printError("Insert history failed");
	      MessageStack.pushErrorMessage("GalErrorMessages", "Error.HistoryFailed", this._session);
      }
      else
      {
        MessageStack.pushErrorMessage("GalErrorMessages", "Error.GWFPreReqIO.AddRealObject.Unabletoattach", this._session);
      }
      
    }
    catch (Exception e)
    {
      trace.printError(e.getMessage());
    }
    finally
    {
      trace.endMethod();
    }
    showStatusMessage(status);
    return status;
  }
}
