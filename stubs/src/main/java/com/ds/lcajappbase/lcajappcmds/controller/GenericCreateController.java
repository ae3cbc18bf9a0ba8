/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: the dialog creating an object of the type given by the
 * parameter Type: a text field per attribute of the type but its UUID (named after the attribute) and, on OK, the web type's
 * create command run with the values typed. */
package com.ds.lcajappbase.lcajappcmds.controller;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTextField;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVCommandFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.factory.ENOVTypeFactory;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIAttribute;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIClientCommand;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.pprnblcabase.controller.LCASingleObjectDialogController;
import com.dassault_systemes.pprnblcabase.utils.MessageStack;
import java.util.Enumeration;

public class GenericCreateController extends LCASingleObjectDialogController {
	private CATDialog form;
	private ENOVIDataObject created;

	private ENOVIDataObject newInstance() {
		return ENOVTypeFactory.getTypeEngine(getLogonToken()).createInstance((String) getParameter("Type"));
	}

	public void onCreate(CATDialog dialog, CATNotification notification, Object data) {
		super.onCreate(dialog, notification, data);
		form = dialog;
		for (Enumeration e = newInstance().getAttributes(); e.hasMoreElements();) {
			String name = ((ENOVIAttribute) e.nextElement()).getName();
			if (!"UUID".equals(name)) {
				new CATTextField(dialog, name);
			}
		}
	}

	public void onOK(CATDialog dialog, CATNotification notification, Object data) {
		createInstance();
	}

	protected boolean createInstance() {
		ENOVIDataObject instance = newInstance();
		for (Enumeration e = instance.getAttributes(); e.hasMoreElements();) {
			ENOVIAttribute a = (ENOVIAttribute) e.nextElement();
			CATDialog field = form == null ? null : form.find(a.getName());
			if (field instanceof CATTextField) {
				instance.setAttrValue(a, ((CATTextField) field).getText());
			}
		}
		ENOVIClientCommand create = ENOVCommandFactory.createClientCommand(instance.getWebType().getCreateCommand(), getLogonToken());
		create.setParameter("object", instance);
		boolean done = create.execute();
		MessageStack.pushMessages(create, _session);
		created = create.getObjectResult("object");
		return done;
	}

	public ENOVIDataObject getCreatedInstance() {
		return created;
	}
}
