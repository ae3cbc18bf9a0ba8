/*
 * Opens the ID card of the EPMUserProfile object that GalObjectBuilder.getCurrentWFUserProfile
 * returns when this dialog is created. onCreate runs the base setup first and takes the logon
 * token from the dialog. It queries the profile objects of that type with the token, then replaces
 * the stacked entry with an lcaIDCardOpen entry keyed by the first object's UUID.
 */
package ca.quavivex.epm.lcanav.search;

import ca.quavivex.GalWFUtil;
import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.infra.ENOVTypeMask;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVILogonToken;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseDialogController;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;

public class EPMUserProfilePropDlgController extends LCABaseDialogController {

	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.EPMUserProfilePropDlgController";

	public CATFrame _frame;

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {

		WSTrace hMT = WSTraceMgr.startMethod(TRACE_NAME, "onCreate()");
		try{
			super.onCreate(dialog, notification, data);
			ENOVILogonToken ctx = LCAJDialogUtils.getLogonToken(dialog);
			GalObjectBuilder p_MQWorkflowUtil = new GalObjectBuilder();

			// resultToDisplay
			ENOVIDataObject [] obj = p_MQWorkflowUtil.getCurrentWFUserProfile(GalWFUtil.getServiceFromHash(),
					ENOVTypeFactory.getTypeEngine(ctx).getType("EPMUserProfile", ENOVTypeMask.READ_MASK), ctx );

			unstack();
			// Only the first returned object is used. An empty or null result throws here, after
			// unstack has already run, and the catch below only logs it.
			stack("lcaIDCardOpen", obj[0].getObjectUUID());



		} catch (Exception e) {
			hMT.printError(e);
		} finally {

			hMT.endMethod();
		}
	}

}
