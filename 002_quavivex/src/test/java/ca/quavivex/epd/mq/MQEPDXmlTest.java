package ca.quavivex.epd.mq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.xml.sax.SAXException;

public class MQEPDXmlTest {

	@Test
	public void deployReadsTheRequestTheClientBuilt() {
		String fdl = "CODEPAGE 1208\nDELETE PERSON 'R&D <lead>'";
		MQEPDXml deploy = new MQEPDXml();
		assertTrue(deploy.parseXML(new MQEPDXml().buildXML(fdl, "ADMIN", "pass", "FMC")));
		assertEquals(fdl, deploy.getFdlVal());
		assertEquals("ADMIN", deploy.getFmcUsr());
		assertEquals("pass", deploy.getFmcPass());
		assertEquals("FMC", deploy.getFmcCfg());
	}

	@Test
	public void messageThatIsNoDeployRequestIsRefused() {
		MQEPDXml epdXml = new MQEPDXml();
		assertFalse(epdXml.parseXML(epdXml.buildResponseXML("log")));
	}

	@Test
	public void messageThatIsNoXmlIsRefused() {
		assertFalse(new MQEPDXml().parseXML("DELETE PERSON 'x'"));
	}

	@Test
	public void clientReadsTheLogTheDeploySent() throws SAXException {
		MQEPDXml client = new MQEPDXml();
		client.parseResponseXML(new MQEPDXml().buildResponseXML("FMC38009I Import started.7777777FMC38010I Done."));
		assertEquals("FMC38009I Import started.7777777FMC38010I Done.", client.getLogVal());
	}

	@Test(expected = SAXException.class)
	public void noResponseIsAParseError() throws SAXException {
		new MQEPDXml().parseResponseXML(null);
	}
}
