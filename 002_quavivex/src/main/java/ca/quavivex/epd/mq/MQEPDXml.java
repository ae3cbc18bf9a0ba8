package ca.quavivex.epd.mq;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class builds and parses the XML messages of a remote deploy: the request that
 * GalEPDUtil sends to MQDeploy and the response that MQDeploy sends back.
 * 
 * Request : <EPDRequest><FdlVal>fdl</FdlVal><FmcUsr>user</FmcUsr><FmcPass>password</FmcPass>
 * <FmcCfg>configuration</FmcCfg></EPDRequest>
 * Response : <EPDResponse><LogVal>log of the FDL import</LogVal></EPDResponse>
 **/
public class MQEPDXml {

	private String fdlVal;
	private String fmcUsr;
	private String fmcPass;
	private String fmcCfg;
	private String logVal;

	/**
	 * Builds the request to deploy the given FDL with the given MQWF user, password and
	 * configuration
	 **/
	public String buildXML(String fdl, String user, String pass, String cfg) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><EPDRequest>" + element("FdlVal", fdl)
			+ element("FmcUsr", user) + element("FmcPass", pass) + element("FmcCfg", cfg)
			+ "</EPDRequest>";
	}

	/**
	 * Parses a request. Returns false if it is not a request holding the FDL, the user,
	 * the password and the configuration.
	 **/
	public boolean parseXML(String xml) {
		try {
			Document doc = parse(xml);
			fdlVal = value(doc, "FdlVal");
			fmcUsr = value(doc, "FmcUsr");
			fmcPass = value(doc, "FmcPass");
			fmcCfg = value(doc, "FmcCfg");
			// A missing element gives null and refuses the request; an empty element gives "" and
			// is accepted.
			return fdlVal != null && fmcUsr != null && fmcPass != null && fmcCfg != null;
		}
		catch (SAXException e) {
			System.out.println("[MQEPDXml::parseXML] " + e.getMessage());
			return false;
		}
	}

	/** Builds the response holding the log of the deploy */
	public String buildResponseXML(String log) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><EPDResponse>" + element("LogVal", log)
			+ "</EPDResponse>";
	}

	/** Parses a response; getLogVal() then gives the log, or null if it holds none */
	public void parseResponseXML(String xml) throws SAXException {
		logVal = value(parse(xml), "LogVal");
	}

	public String getFdlVal() {
		return fdlVal;
	}

	public String getFmcUsr() {
		return fmcUsr;
	}

	public String getFmcPass() {
		return fmcPass;
	}

	public String getFmcCfg() {
		return fmcCfg;
	}

	public String getLogVal() {
		return logVal;
	}

	private static String element(String name, String value) {
		// & is escaped first so the &lt; and &gt; made next are not escaped again; "a<b&c" becomes
		// "a&lt;b&amp;c". A null value gives an empty element.
		String text = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + text + "</" + name + ">";
	}

	private static Document parse(String xml) throws SAXException {
		// A null message fails like bad XML: parseXML returns false, and parseResponseXML throws.
		if (xml == null) {
			throw new SAXException("No message to parse");
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Any message with a DOCTYPE is refused with a SAXException, so no message can declare
			// entities of its own.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			return factory.newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml)));
		}
		catch (ParserConfigurationException | IOException e) {
			// Callers only have to handle SAXException.
			throw new SAXException(e);
		}
	}

	private static String value(Document doc, String name) {
		// Only the first element of that name, at any depth, is read. Its text includes the text
		// of any child elements.
		Node node = doc.getElementsByTagName(name).item(0);
		return node == null ? null : node.getTextContent();
	}
}
