/*
 * Dialog controller that, when its dialog is created, fetches the current user's EPMUserProfile
 * data object through the workflow object builder, clears the dialog stack and stacks an
 * lcaIDCardOpen view keyed by that object's UUID. Any exception in these steps is printed to the
 * trace and not rethrown, and the traced method is ended in every case.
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
	// Fields:
	public CATFrame _frame;

	// Name used by the trace library:
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEpm.EPMUserProfilePropDlgController";

	/**
	 * Dialogue specific initialization. This method is overridden from LCABaseDialogController.
	 */
	public void onCreate(CATDialog source, CATNotification ciConfirm, Object info) {
		// Start the trace engine:
		WSTrace trace = WSTraceMgr.startMethod(TRACE_NAME, "onCreate()");

		try {
			// Base-class setup runs before the lookup and the stack changes that follow.
			super.onCreate(source, ciConfirm, info);

			// Retrieve the user profile:
			ENOVILogonToken aToken = LCAJDialogUtils.getLogonToken(source);
			GalObjectBuilder objectBuilder = new GalObjectBuilder();
			// Only the first element of the returned array is used; an empty array throws
			// ArrayIndexOutOfBoundsException, which the catch below sends to the trace.
			ENOVIDataObject aUserProfile = objectBuilder.getCurrentWFUserProfile(GalWFUtil.getServiceFromHash(),
					ENOVTypeFactory.getTypeEngine(aToken).getType("EPMUserProfile", ENOVTypeMask.READ_MASK),
					aToken)[0];

			// Display the user's profile:
			unstack();
			// Reached only after the lookup succeeds, because a failed lookup throws before
			// unstack() and leaves the current stack as it was.
			stack("lcaIDCardOpen", aUserProfile.getObjectUUID());
		} catch (Exception e) {
			// Print the error:
			trace.printError(e);
		} finally {
			// Terminate the trace engine:
			trace.endMethod();
		}
	}
}
