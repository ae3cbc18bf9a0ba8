/*
 * Checks that MQEPDXml refuses what is no deploy request. Its own response XML and plain text both
 * make parseXML return false, and parseResponseXML of null throws SAXException.
 */
package ca.quavivex.epd.mq;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.xml.sax.SAXException;

public class MQEPDXmlTest {

	@Test
	public void messageThatIsNoDeployRequestIsRefused() {
		MQEPDXml epdXml = new MQEPDXml();
		assertFalse(epdXml.parseXML(epdXml.buildResponseXML("log")));
	}

	@Test
	public void messageThatIsNoXmlIsRefused() {
		assertFalse(new MQEPDXml().parseXML("DELETE PERSON 'x'"));
	}

	@Test(expected = SAXException.class)
	public void noResponseIsAParseError() throws SAXException {
		new MQEPDXml().parseResponseXML(null);
	}
}
