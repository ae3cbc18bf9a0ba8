package ca.quavivex.EPMVPMInterop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ca.quavivex.GalException;

import org.junit.Test;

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

	@Test
	public void answerGivesTheActivityAndItsAction() throws Exception {
		VPMToEPMMsg msg = answer("Complete");
		assertEquals("ECO0001.Design Review", msg.wfActivityID);
		assertEquals("Design Review", msg.wfActivityDesc);
		assertEquals(ACTION, msg.vpmData.sVPMActionId);
		assertEquals("Complete", msg.vpmData.sVPMActionStatus);
	}

	@Test
	public void completeActionFinishesTheActivityWithItsObjects() throws Exception {
		String epmXml = answer("Complete").buildEPMXML(new String[] { "C0FFEE01", " " });
		assertTrue(epmXml.contains("<ActivityImplInvokeResponse><ActImplCorrelID>C0FFEE01</ActImplCorrelID>"));
		assertTrue(epmXml.contains("<_RC>0</_RC><VPMCOObjectPortalUUID>" + ACTION
			+ "</VPMCOObjectPortalUUID><VPMCOStatus>Complete</VPMCOStatus><VPMLoopExit>1</VPMLoopExit>"
			+ "<ENOIO><ENOType>Part</ENOType><ENOValue>PortalUID://lca/ENOVIA/Part/P1.prt</ENOValue></ENOIO>"
			+ "<ENOIO><ENOType>Document</ENOType><ENOValue>PortalUID://lca/ENOVIA/Document/D&amp;1.doc</ENOValue></ENOIO>"
			+ "</ProgramOutputData>"));
	}

	@Test
	public void actionNotCompleteKeepsTheActivityLooping() throws Exception {
		String epmXml = answer("InWork").buildEPMXML(new String[] { "C0FFEE01", " " });
		assertTrue(epmXml.contains("<_RC>1</_RC>"));
		assertTrue(epmXml.contains("<VPMLoopExit>0</VPMLoopExit>"));
	}

	@Test(expected = GalException.class)
	public void answerWithoutRequestSavedIsRefused() throws Exception {
		answer("Complete").buildEPMXML(new String[2]);
	}

	@Test(expected = GalException.class)
	public void answerWithoutActivityIsRefused() throws Exception {
		new VPMToEPMMsg().parseVPMXML("<Package><WorkflowProcesses/></Package>", 3);
	}
}
