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
 * Work area controller that resolves the custom dialog of an activity instance
 */
public class GalWorkAreaController extends LCABaseController
implements IDCardTabRendererIF
{
    // Traces constants
    private static final String TRACE_NAME = "ca.quavivex.controller.GalWorkAreaController";
    private static final String MSG_FILE   = "GalErrorMessages";

    private ENOVIDataObject _doc;

    public CATWebPartFrame    frame;

    /**
     * Method that sets the data object of the controller
     *
     * @param doc a data object
     */
    public void setDataObject(ENOVIDataObject doc)
    {
        _doc = doc;
    }

    /**
     * Method that returns grid constraints
     *
     * @return GC Grid constraints
     */
    public GC getGC()
    {
        GC gc = new GC(0, 0, 1, 1, 0, 3);

        return gc;
    }

    /**
     * Method that is called when the controller is created
     *
     * @param dialog a dialog
     * @param event an event
     * @param src a src
     * @return void
     */
    public void onCreate(CATDialog dialog,
                         CATNotification event,
                         Object src)
    {
        WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "GalWorkAreaController::onCreate");

        super.onCreate(dialog, event, src);

        // Set the frame title.
        frame.setProperty("Title", GalObjectBuilder.getValue("ActivityHistory","Title"));

        String strMode     = "";
        
        // setDataObject must be called before onCreate, because _doc is read here without a null
        // check.
        String sType = _doc.getType().getName();
        GalWFUtil.getServiceFromHash();
        try {
            // Only an activity instance yields a mode. Any other type hides the frame and leaves
            // strMode empty, so the method returns after the try block.
            if (sType.equalsIgnoreCase("ENOVIA_GWFActivityInstance")) {
                strMode = _doc.getAttrString("persistantOID");
            }else {    
            	
                showStatusMessage(MSG_FILE,"Error.General.NoInformation", false);
                frame.setVisibility(false);
            }

            String XMLDlg = _doc.getAttrString("implementation");
            trace.println("XMLDlg  is " +XMLDlg);
            // The implementation name is lowercased and passed through GalWFUtil.replace before it
            // becomes a file name. For example, "Approve" leads to DLG_PATH + "approve.XMLDlg".
            XMLDlg = GalWFUtil.replace(XMLDlg.toLowerCase(), "_", "");
            String path= IDBConstant.DLG_PATH;
            File file = new File(path+XMLDlg+".XMLDlg");
            System.err.println("XML Dlg :"+path+XMLDlg+".XMLDlg");
            
            // Fall back to the forcefinish dialog when no matching dialog file exists
            if (file==null || !file.exists())
            {// file doesnt exists
            	XMLDlg="forcefinish";
            }
            
            System.err.println("The XML Dlg :"+path+XMLDlg+".XMLDlg");
        } 
        catch (Exception e)
        {
            System.err.println("Activity Container cannot be found");
        }

        // An empty mode ends creation here.
        if ("".equals(strMode)) {
            return;
        }

        
    }
}
