/*
 * Parses and builds the XML messages that the where-used listener exchanges. parseXML stores the
 * ResponseRequired, UUID and LCACommandName texts in fields that the getters later return, while
 * isBypassMessage and getProcessInstanceUUID each parse the message again and keep no state.
 * buildXML and buildXMLErrorMsg each create a new document and assemble an EPMMessage tree whose
 * header has ResponseRequired set to No, then serialize it through documentToString. buildXML also
 * asks DBHelper4WhereUsedListener for the controlling process's name and whether it has finished.
 */
package ca.quavivex.lcalistener;

import ca.quavivex.GalException;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;
import com.dassault_systemes.xmlparser.xmlutils.XMLWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class MQCommXML {
	/**
	 * parseXML sets respReq, id and lcaCom in that order, so an exception partway through leaves
	 * the earlier fields updated.
	 */
	private String id = "";
	private String respReq = "";
	private String lcaCom = "";

	/**
	 * Returns true or throws, never false. Null or empty input raises GalException, and parse
	 * errors are logged and rethrown. A missing or empty element makes item(0) or getFirstChild
	 * return null and throws NullPointerException.
	 */
	public boolean parseXML(String xmlMessage) throws IOException, SAXException,
			GalException {
		boolean res = false;
		XMLReader myReader;

		if ((xmlMessage == null) || ("".equals(xmlMessage)))
			throw new GalException(
					"Invalid objectUUID \n reason :UUID is null or empty");
		try {
			myReader = new XMLReader();
			StringReader sr = new StringReader(xmlMessage);

			myReader.parse(new InputSource(sr));
			Document doc = myReader.getDocument();
			NodeList nl = doc.getElementsByTagName("ResponseRequired");
			// Only the first matching element is read, and its first child must be a text node;
			// for example, <ResponseRequired>Yes</ResponseRequired> gives "Yes".
			this.respReq = nl.item(0).getFirstChild().getNodeValue();

			nl = doc.getElementsByTagName("UUID");
			this.id = nl.item(0).getFirstChild().getNodeValue();

			nl = doc.getElementsByTagName("LCACommandName");
			this.lcaCom = nl.item(0).getFirstChild().getNodeValue();
			res = true;
		} catch (IOException IOE) {
			System.out.println("IOException in parseXML ici:"
					+ IOE.getLocalizedMessage() + " Message :"
					+ IOE.getMessage());
			throw IOE;
		} catch (SAXException SAXE) {
			System.out.println("SAXException in parseXML :"
					+ SAXE.getLocalizedMessage());
			throw SAXE;
		}

		return res;
	}

	/**
	 * Builds the where-used response: one ProcInstID per entry of objectUUIDs, the controller id
	 * as the text of ProcessInstanceControlling, the controller's name from the database, and a
	 * StatusChangeFlag.
	 */
	public String buildXML(String[] objectUUIDs, String userContext,
			String processController, String responseReq) {
		XMLReader myReader = new XMLReader();
		Document doc = myReader.getDocument();

		Element epmMessage = doc.createElement("EPMMessage");
		Element epmMessageHeader = doc.createElement("EPMMessageHeader");
		Element responseRequired = doc.createElement("ResponseRequired");
		responseRequired.appendChild(doc.createTextNode("No"));

		epmMessageHeader.appendChild(responseRequired);
		epmMessage.appendChild(epmMessageHeader);

		Element objWhereUsedResponse = doc
				.createElement("ObjectWhereUsedResponse");
		Element processInstance = doc.createElement("ProcessInstance");
		// An empty objectUUIDs array gives an empty ProcessInstance element; a null array throws.
		for (int i = 0; i < objectUUIDs.length; i++) {
			Element process = doc.createElement("ProcInstID");
			process.appendChild(doc.createTextNode(objectUUIDs[i]));
			processInstance.appendChild(process);
		}
		objWhereUsedResponse.appendChild(processInstance);

		Element processInstanceControlling = doc
				.createElement("ProcessInstanceControlling");
		Element controllingProcessInstanceName = doc
				.createElement("ControllingProcessInstanceName");
		Element statusChangeFlag = doc.createElement("StatusChangeFlag");
		// The flag is True when there is no controller or the controller's process has finished,
		// otherwise False; for example, controller "" gives True without a database call.
		String flag = "False";
		if ((processController == null)
				|| (processController.equals(""))) {
			processController = "";
			flag = "True";
		} else {
			DBHelper4WhereUsedListener dbHelper = new DBHelper4WhereUsedListener();
			if (dbHelper.isProcessFinished(processController)) {
				flag = "True";
			}
		}
		processInstanceControlling.appendChild(doc
				.createTextNode(processController));
		objWhereUsedResponse.appendChild(processInstanceControlling);

		DBHelper4WhereUsedListener dbHelper = new DBHelper4WhereUsedListener();
		// The name is looked up even when the controller id is empty.
		String ctrlProcessName = dbHelper.getProcessName(processController);
		System.out.println("|==>ctrlProcessName=" + ctrlProcessName);

		controllingProcessInstanceName.appendChild(doc
				.createTextNode(ctrlProcessName));
		objWhereUsedResponse.appendChild(controllingProcessInstanceName);

		// Child order under ObjectWhereUsedResponse follows the appendChild calls:
		// ProcessInstance, ProcessInstanceControlling, ControllingProcessInstanceName,
		// StatusChangeFlag.
		statusChangeFlag.appendChild(doc.createTextNode(flag));
		objWhereUsedResponse.appendChild(statusChangeFlag);

		epmMessage.appendChild(objWhereUsedResponse);

		doc.appendChild(epmMessage);
		System.out.println("|==>response :" + documentToString(doc));
		// Serializes the document a second time for the return value, after the log line.
		return documentToString(doc);
	}

	/**
	 * Wraps errorMsg in EPMMessage/ObjectWhereUsed/Exception/MessageText, with a header that holds
	 * ResponseRequired No and a fixed UserContext text; processMessage uses it for every failure.
	 */
	public String buildXMLErrorMsg(String errorMsg) {
		XMLReader myReader = new XMLReader();
		Document doc = myReader.getDocument();

		Element epmMessage = doc.createElement("EPMMessage");

		Element epmMessageHeader = doc.createElement("EPMMessageHeader");
		Element responseRequired = doc.createElement("ResponseRequired");
		responseRequired.appendChild(doc.createTextNode("No"));
		epmMessageHeader.appendChild(responseRequired);
		epmMessage.appendChild(epmMessageHeader);

		Element userContext = doc.createElement("UserContext");
		userContext.appendChild(doc
				.createTextNode("This data is sent back in the response :"));

		epmMessageHeader.appendChild(userContext);

		Element objectWhereUsed = doc.createElement("ObjectWhereUsed");
		Element exception = doc.createElement("Exception");
		Element messageText = doc.createElement("MessageText");
		messageText.appendChild(doc.createTextNode(errorMsg));
		exception.appendChild(messageText);
		objectWhereUsed.appendChild(exception);

		epmMessage.appendChild(objectWhereUsed);

		doc.appendChild(epmMessage);
		System.out.println("response :" + documentToString(doc));
		return documentToString(doc);
	}

	/**
	 * Returns null for a null document; otherwise writes the root element into a byte buffer and
	 * decodes it with the platform default charset through ByteArrayOutputStream.toString().
	 */
	public static String documentToString(Document node) {
		String str = null;
		if (node != null) {
			ByteArrayOutputStream xml = new ByteArrayOutputStream();
			XMLWriter ser = new XMLWriter(xml);
			ser.print(node.getDocumentElement());
			str = xml.toString();
		}
		return str;
	}

	public String toString() {
		return "respReq : " + this.respReq + " id " + this.id + " lcaComm :"
				+ this.lcaCom;
	}

	public static void main(String[] args) {
	}

	public String getId() {
		return this.id;
	}

	public String getLcaCom() {
		return this.lcaCom;
	}

	public String getRespReq() {
		return this.respReq;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLcaCom(String lcaCom) {
		this.lcaCom = lcaCom;
	}

	public void setRespReq(String respReq) {
		this.respReq = respReq;
	}

	/**
	 * Tells a bypass request from a where-used request by whether any EPMTaskByPassMessage element
	 * exists anywhere in the document; null or empty input throws GalException instead of
	 * returning false.
	 */
	public boolean isBypassMessage(String xmlMessage) throws IOException,
			SAXException, GalException {
		boolean res = false;
		XMLReader myReader;

		if ((xmlMessage == null) || ("".equals(xmlMessage)))
			throw new GalException("Empty Message");
		try {
			StringReader sr = new StringReader(xmlMessage);
			InputSource is = new InputSource();
			is.setCharacterStream(sr);

			myReader = new XMLReader();
			myReader.parse(is);
			Document doc = myReader.getDocument();
			NodeList nl = doc.getElementsByTagName("EPMTaskByPassMessage");
			int nb = nl.getLength();

			if (nb > 0)
				res = true;
			else
				res = false;
		} catch (IOException IOE) {
			System.out.println("IOException in parseXML ici:"
					+ IOE.getLocalizedMessage() + " Message :"
					+ IOE.getMessage());
			throw IOE;
		} catch (SAXException SAXE) {
			System.out.println("SAXException in parseXML :"
					+ SAXE.getLocalizedMessage());
			throw SAXE;
		}
		return res;
	}

	/**
	 * Returns the text of the first ProcessInstanceUUID element. A missing element throws
	 * GalException, which the IOException and SAXException handlers do not catch, so it reaches
	 * the caller without being logged here.
	 */
	public String getProcessInstanceUUID(String xmlMessage)
			throws IOException, SAXException, GalException {
		String processInstanceUUID = "";
		XMLReader myReader;

		if ((xmlMessage == null) || ("".equals(xmlMessage)))
			throw new GalException("Empty Message");
		try {
			StringReader sr = new StringReader(xmlMessage);
			InputSource is = new InputSource();
			is.setCharacterStream(sr);

			myReader = new XMLReader();
			myReader.parse(is);
			Document doc = myReader.getDocument();
			NodeList nl = doc.getElementsByTagName("ProcessInstanceUUID");
			int nb = nl.getLength();

			if (nb > 0)
				processInstanceUUID = nl.item(0).getFirstChild().getNodeValue();
			else
				throw new GalException(
						"Invalid Message: Missing ProcessInstanceUUID");
		} catch (IOException IOE) {
			System.out.println("IOException in parseXML ici:"
					+ IOE.getLocalizedMessage() + " Message :"
					+ IOE.getMessage());
			throw IOE;
		} catch (SAXException SAXE) {
			System.out.println("SAXException in parseXML :"
					+ SAXE.getLocalizedMessage());
			throw SAXE;
		}
		return processInstanceUUID;
	}
}
