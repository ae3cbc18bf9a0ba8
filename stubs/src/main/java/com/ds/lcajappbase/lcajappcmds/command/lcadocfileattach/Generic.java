/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the command attaching a document file: it makes a new
 * document revision (type DocumentRevision) in the object store for the selected object, kept in _docRev (its
 * UUID), before its dialog is stacked. */
package com.ds.lcajappbase.lcajappcmds.command.lcadocfileattach;

import com.dassault_systemes.catjsystem.CATSession;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.command.LCABaseCommand;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;

public class Generic extends LCABaseCommand {
	protected Object _docRev;

	public boolean createRevision(CATSession session) {
		ENOVIDataObject revision = ENOVTypeFactory.getTypeEngine(session.getLogonToken()).createInstance("DocumentRevision");
		revision.setAttrValue("V_document", getSingleObjectUUID(session));
		revision.setAttrValue("V_user", session.getLogonToken().getUserId());
		ENOVIClientCommand create = ENOVCommandFactory.createClientCommand("CreateCmd", session.getLogonToken());
		create.setParameter("object", revision);
		boolean done = create.execute();
		MessageStack.pushMessages(create, session);
		_docRev = done ? revision.getObjectUUID() : null;
		return done;
	}
}
