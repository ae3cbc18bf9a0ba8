package ca.quavivex.controller;

import ca.quavivex.GalWFUtil;
import ca.quavivex.reporting.IDBConstant;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;

import java.io.File;

/**
 * ID card tab that shows an activity's own XML dialog inside a web part frame.
 */
public class GalActivityHistoryController extends LCABaseController implements IDCardTabRendererIF {

	private static final String TRACE_NAME = "ca.quavivex.controller.GalActivityHistoryController";
	private static final String MSG_FILE = "GalErrorMessages";
	private ENOVIDataObject		_doc;
	public CATWebPartFrame		frame;

	/**
	 * setDataObject Method.
	 * inherited Method for the interface used to create an IDCAard Tab component.
	 * @param iDO ENOVIDataObject: Currently displayed business object
	 */
	public void setDataObject(ENOVIDataObject iDO)
	{
		_doc = iDO;
	}

	/**
	 * getGC Method.
	 * inherited Method for the interface used to create an IDCAard Tab component.
	 * @return GC: geometric constraints for graphical placement in the page.
	 */
	public GC getGC()
	{
		return new GC(0, 0, 1, 1, 0, 3);
	}

	public void onCreate(CATDialog iDocument, CATNotification iNotification, Object iData) {
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "GalActivityHistoryController::onCreate");

		super.onCreate(iDocument, iNotification, iData);

		frame.setProperty("Title", GalObjectBuilder.getValue("ActivityHistory", "Title"));
        String oid = "";
        String type = _doc.getType().getName();
        GalWFUtil.getServiceFromHash();
        try {
		// Only this type sets oid. For other types an error is shown and the frame hidden, but the
		// dialog lookup below still runs.
		if (type.equalsIgnoreCase("ENOVIA_GWFActivityInstance"))  {
    		oid = _doc.getAttrString("persistantOID");
        }
		else {
			showStatusMessage(MSG_FILE, "Error.General.NoInformation", false );
			frame.setVisibility(false);

		}

		String xmlDlg = _doc.getAttrString("implementation");	
		_trace.println("XMLDlg  is "+xmlDlg);
		// The dialog name is the lowercased "implementation" attribute. For example, "ABC" is
		// looked for as DLG_PATH + "abc.XMLDlg".
		xmlDlg = GalWFUtil.replace(xmlDlg.toLowerCase(),"_","");
		String path = IDBConstant.DLG_PATH;
		File f = new File(path+xmlDlg+".XMLDlg");
		System.err.println("XML Dlg :"+path+xmlDlg+".XMLDlg");
		// Fall back to the default dialog when no specific one exists
		if(f!= null && !f.exists())
		{
			// When no file exists for the activity, the "forcefinish" dialog is shown instead.
			xmlDlg = "forcefinish";
		}		
		frame.instanciate(xmlDlg).show();  	
        } catch (Exception e)
        {
        	// Any failure, including a missing attribute or dialog, is only written to stderr with
        	// this fixed text.
        	System.err.println("Activity Container cannot be found");
        }
            		
        if (oid.equals(""))
		{
			return;
		}
        
	}
}
