/*
 * Creates a document revision through the inherited createRevision, then stacks the
 * epmDocFileAttach dialog. The dialog gets the revision in DocRev and the relation name from
 * getAttachRelation in AttachRelation.
 */
package ca.quavivex.command.epmdocfileattach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTrace;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.utils.LCAJDialogUtils;
import com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach.Generic;

public class GWFProcessInstance extends Generic {
	
	// Static Data Members
	private static final String TRACE_NAME = "LCAJGalProcessMgmt.LCAJGalEPM.GWFProcessInstance";

	public void execute(CATSession cats) {
		WSTrace _trace = WSTraceMgr.startMethod(TRACE_NAME, "GWFProcessInstance::execute");
		// A failed revision is only traced and reported; the dialog below is stacked in either
		// outcome.
		if (super.createRevision(cats) == true) {
			_trace.println("CreateRevision is successful");
		} else {
			_trace.println("CreateRevision failed");
			showStatusMessage(cats, false);
		}
		boolean refreshContent = false;
		String sTypePartPxml = getAttachRelation();
		StringBuffer dialogParams = new StringBuffer();
				
		LCAJDialogUtils.addParameter(cats, "DocRev", super._docRev, dialogParams, false);
		LCAJDialogUtils.addParameter(cats,"AttachRelation", sTypePartPxml, dialogParams, false);
		stackSingleObjectDialog(cats, "epmDocFileAttach", dialogParams.toString(), refreshContent);		
		_trace.endMethod();
	}

	/**
	 * Fixed relation name passed to the dialog; a subclass can override it to attach through
	 * another relation.
	 */
	public String getAttachRelation() {
		return "Attachments";
	}
}
