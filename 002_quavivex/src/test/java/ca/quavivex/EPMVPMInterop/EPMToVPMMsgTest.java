package ca.quavivex.EPMVPMInterop;

import ca.quavivex.GalException;

import java.io.File;

import org.junit.Test;
import org.xml.sax.SAXException;

public class EPMToVPMMsgTest {

	/** A program execution request of MQWF, with one empty object entry */
	static final String REQUEST = "<?xml version=\"1.0\"?><WfMessage><ActivityImplInvoke>"
		+ "<ActImplCorrelID>C0FFEE01</ActImplCorrelID><Starter>jdoe</Starter>"
		+ "<ProgramInputData><_ACTIVITY>Design Review</_ACTIVITY><_PROCESS>ECO0001</_PROCESS><ECOData>"
		+ "<ENOIO><ENOType>Part</ENOType><ENOValue>PortalUID://lca/ENOVIA/Part/P1.prt</ENOValue></ENOIO>"
		+ "<ENOIO><ENOType></ENOType><ENOValue></ENOValue></ENOIO>"
		+ "<ENOIO><ENOType>Document</ENOType><ENOValue>PortalUID://lca/ENOVIA/Document/D&amp;1.doc</ENOValue></ENOIO>"
		+ "<ENOIO><ENOType>Part</ENOType><ENOValue>P3</ENOValue></ENOIO></ECOData></ProgramInputData>"
		+ "<ProgramOutputDataDefaults><_ACTIVITY>Other</_ACTIVITY><_PROCESS>Other</_PROCESS></ProgramOutputDataDefaults>"
		+ "</ActivityImplInvoke></WfMessage>";

	/** The error path, which no listener test takes through the listener's main. */
	@Test(expected = GalException.class)
	public void messageWithoutCorrelationIdIsRefused() throws Exception {
		new EPMToVPMMsg().parseEPMXML(REQUEST.replaceAll("<ActImplCorrelID>.*</ActImplCorrelID>", ""), 4);
	}

	/** A request that declares an external entity is refused: the file it names is not read. */
	@Test(expected = SAXException.class)
	public void requestWithExternalEntityIsRefused() throws Exception {
		File starter = File.createTempFile("starter", ".txt");
		starter.deleteOnExit();
		new EPMToVPMMsg().parseEPMXML(REQUEST.replace("?><WfMessage>", "?><!DOCTYPE WfMessage [<!ENTITY starter SYSTEM \""
			+ starter.toURI() + "\">]><WfMessage>").replace("jdoe", "&starter;"), 4);
	}
}
