package ca.quavivex.EPMVPMInterop;

import static org.junit.Assert.assertTrue;

import ca.quavivex.GalException;

import java.io.File;

import org.junit.Test;
import org.xml.sax.SAXException;

public class VPMToEPMMsgTest {

	private static final String ACTION = "PortalUID://lca/VPM/Action/A42";

	/** The answer of VPM: the package EPM sent, with the action made and its status */
	private static VPMToEPMMsg answer(String status) throws Exception {
		EPMToVPMMsg request = new EPMToVPMMsg();
		request.parseEPMXML(EPMToVPMMsgTest.REQUEST, 3);
		String vpmXml = request.buildVPMXML(3).replace("<status>Powered</status>", "<status>" + status + "</status>")
			.replace("externId=\"\"", "externId=\"" + ACTION + "\"");
		VPMToEPMMsg msg = new VPMToEPMMsg();
		msg.parseVPMXML(vpmXml, 3);
		return msg;
	}

	/** Empty object entries are left out and at most the count of objects is kept (the listener tests send one). */
	@Test
	public void objectsComeBackWithoutEmptyEntriesAndUpToTheCount() throws Exception {
		String epmXml = answer("Complete").buildEPMXML(new String[] { "C0FFEE01", " " });
		assertTrue(epmXml.contains("<_RC>0</_RC><VPMCOObjectPortalUUID>" + ACTION
			+ "</VPMCOObjectPortalUUID><VPMCOStatus>Complete</VPMCOStatus><VPMLoopExit>1</VPMLoopExit>"
			+ "<ENOIO><ENOType>Part</ENOType><ENOValue>PortalUID://lca/ENOVIA/Part/P1.prt</ENOValue></ENOIO>"
			+ "<ENOIO><ENOType>Document</ENOType><ENOValue>PortalUID://lca/ENOVIA/Document/D&amp;1.doc</ENOValue></ENOIO>"
			+ "</ProgramOutputData>"));
	}

	/** The error paths, which no listener test takes through the listener's main. */
	@Test(expected = GalException.class)
	public void answerWithoutRequestSavedIsRefused() throws Exception {
		answer("Complete").buildEPMXML(new String[2]);
	}

	@Test(expected = GalException.class)
	public void answerWithoutActivityIsRefused() throws Exception {
		new VPMToEPMMsg().parseVPMXML("<Package><WorkflowProcesses/></Package>", 3);
	}

	/** An answer that declares an external entity is refused: the file it names is not read. */
	@Test(expected = SAXException.class)
	public void answerWithExternalEntityIsRefused() throws Exception {
		File status = File.createTempFile("status", ".txt");
		status.deleteOnExit();
		new VPMToEPMMsg().parseVPMXML("<!DOCTYPE Package [<!ENTITY status SYSTEM \"" + status.toURI()
			+ "\">]><Package><Activity Id=\"P.A\"><status>&status;</status></Activity></Package>", 3);
	}
}
