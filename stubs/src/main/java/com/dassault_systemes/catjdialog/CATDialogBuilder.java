/* Stand-in for ENOVIA LCA (Dassault Systemes), written for EPM: how the host makes a dialog from its dialog file,
 * <DLG_PATH><name>.XMLDlg (DLG_PATH of the program's settings, app.properties on the classpath), which names the
 * controller (<Dialog controller="..">) and may list the items of its combo boxes (<ComboBox name=".." items="a,b"/>):
 * the controller is made, then the widgets it declares (its null fields of the host's widget types, in the plug-in's
 * classes) under the dialog's root widget. The host's part then calls the controller's onCreate. */
package com.dassault_systemes.catjdialog;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CATDialogBuilder {
	/** The dialog file of that dialog name. */
	public static File file(String name) throws Exception {
		Properties p = new Properties();
		InputStream in = CATDialogBuilder.class.getResourceAsStream("/app.properties");
		p.load(in);
		in.close();
		return new File(p.getProperty("DLG_PATH") + name + ".XMLDlg");
	}

	/** Makes the controller its dialog file names, with its widgets under the root. */
	public static Object build(String name, CATDialog root) throws Exception {
		Element file = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file(name)).getDocumentElement();
		Object controller = Class.forName(file.getAttribute("controller")).newInstance();
		makeWidgets(controller, root, file);
		return controller;
	}

	/** Makes the widgets the controller declares under the root, and fills the combo boxes the file (or null) lists. */
	public static void makeWidgets(Object controller, CATDialog root, Element file) throws Exception {
		for (Class<?> c = controller.getClass(); !isHost(c); c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				f.setAccessible(true);
				if (CATDialog.class.isAssignableFrom(f.getType()) && isHost(f.getType()) && f.get(controller) == null) {
					f.set(controller, f.getType().getConstructor(CATDialog.class, String.class).newInstance(root, f.getName()));
				}
			}
		}
		NodeList combos = file == null ? null : file.getElementsByTagName("ComboBox");
		for (int i = 0; combos != null && i < combos.getLength(); i++) {
			Element combo = (Element) combos.item(i);
			((CATComboBox) root.find(combo.getAttribute("name"))).setItems(combo.getAttribute("items").split(","));
		}
	}

	private static boolean isHost(Class<?> c) {
		return c.getName().startsWith("com.dassault_systemes.") || c.getName().startsWith("com.ds.") || c.getName().startsWith("java.");
	}
}
