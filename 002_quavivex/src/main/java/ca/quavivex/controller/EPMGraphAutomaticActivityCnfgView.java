/*
 * Dialog controller that lets the user choose a compressed or uncompressed view for one object,
 * and keeps that choice in a per-user settings repository keyed by the object's OID parameter.
 * onCreate opens the settings, reads the OID, groups the two radio buttons and preselects the
 * stored choice. onOk writes the selected choice under the same key, saves the repository and
 * closes the dialog; onCancel closes it without saving. onOk relies on the settings and key that
 * onCreate stored in fields, so it must run after onCreate.
 */
package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATRadioButton;
import com.dassault_systemes.catjdialog.CATRadioButtonGroup;
import com.dassault_systemes.catjsystem.CATSetting;
import com.dassault_systemes.catjsystem.catjsysetting.CATSettingException;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.utils.Message;
import com.ibm.workflow.api.ExecutionService;
import com.ibm.workflow.api.FmcException;

public class EPMGraphAutomaticActivityCnfgView extends LCABaseController {

	
	public CATRadioButton       _rb0;
	public CATRadioButton       _rb1;
	private CATSetting _userSettings;
	private String _RepoName = "EPMProcessGraph";
	public CATRadioButtonGroup  _rbg      = new CATRadioButtonGroup(); 
	private String uuid="";
	@Override
	public void onCreate(CATDialog iDocument, CATNotification iNotification,
			Object iData) {
		super.onCreate(iDocument, iNotification, iData);
		String value = null;
		try {
			_userSettings  = new CATSetting(iDocument.getSession().getEnv(), false);
			
			CATSetting.CATAttribute attrs[] = _userSettings.getAttributes(_RepoName);
			
			// Refresh the execution service so that it is still usable
			ExecutionService service = GalWFUtil.getServiceFromHash();
			service.refresh();
			
			uuid =(String) getParameter("OID");
			_rb0.setGroup(_rbg);
			_rb1.setGroup(_rbg);
			// The buttons are grouped before this return, so they stay mutually exclusive even
			// when no settings exist yet.
			if(null == attrs) return;
			// Look up the stored view setting for this object
			for(int i = 0; i < attrs.length ; i++)
			{
				
				// If no attribute matches the OID, value stays null and neither button is
				// preselected.
				if(attrs[i]._name.equals(uuid))
					value = _userSettings.getString(_RepoName, attrs[i]._name, "NOVal"); 
			}
			
        	if(null != value)
        	{
        		// Any other stored value, including the "NOVal" default, selects the compressed
        		// button.
        		if(value.equals("UNCompressed"))
        			_rbg.setSelection(_rb1);
        		else
        			_rbg.setSelection(_rb0);
        	}
		} catch (CATSettingException e) {
			e.printStackTrace();
		} catch (FmcException e) {
			e.printStackTrace();
		}   
	}
	
	
	 public void onOk(CATDialog iConfWindow, CATNotification action,Object data)
	 {
		 // If neither button is selected, this empty string is what gets stored.
		 String value = "";
		 CATRadioButton selectedButton = _rbg.getSelection();
		 if( _rb0 == selectedButton ) {
			value = "Compressed";
		 	System.out.println("View successfully Compressed");
		 	showStatusMessage(new Message("Successfully Compressed",3));
		 }
		 else if( _rb1 == selectedButton ) {
			 	value = "UNCompressed";
			 	System.out.println("View successfully UNCompressed");
			 	showStatusMessage(new Message("Successfully UNCompressed",3));
		 }
		 try {
	         _userSettings.setString(_RepoName, uuid, value);
	         _userSettings.saveRepo(_RepoName);
		 } catch (Exception e) {
	     
	    	 e.printStackTrace();
		 }
		 finally
		 {
			 // Runs even when saving throws, so the dialog still closes.
			 unstack();
		 }
	 }
	 
	 
	 public void onCancel(CATDialog iConfWindow, CATNotification action,Object data)
     {
		 unstack();
     }
		 
}
