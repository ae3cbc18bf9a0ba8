package ca.quavivex.EPMVPMInterop;

import ca.quavivex.GalException;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Converts the answer of VPM about the action of an activity into the response of the
 * activity implementation for MQWF (the ActivityImplInvokeResponse of the MQWF XML
 * interface).
 * 
 * VPM answers with the XPDL package that EPMToVPMMsg built, where the activity holds the
 * status of the action, the externId of its VPMCommand extended attribute holds the
 * portal UUID of the action and the data fields hold the objects.
 */
public class VPMToEPMMsg implements IVPMConstants
{
	/** The VPM action of the activity */
	public static class VPMData
	{
		public String sVPMActionId;
		public String sVPMActionStatus;
	}

	public String wfActivityID;
	public String wfActivityDesc;
	public VPMData vpmData = new VPMData();

	private String[][] _objects = new String[0][];

	/**
	 * Parses the answer of VPM, with at most nCount objects (the size of the ENOIO array
	 * of the MQWF container).
	 */
	public void parseVPMXML( String strVPMMsg, int nCount) throws IOException, SAXException, GalException
	{
		Element root;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder()
				.parse(new InputSource(new StringReader(strVPMMsg))).getDocumentElement();
		} catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
		Element activity = (Element) root.getElementsByTagName(ACTIVITY_NODE).item(0);
		if (activity == null || activity.getAttribute(ID_ATTRIBUTE).length() == 0)
			throw new GalException("Not a VPM answer about an activity: " + strVPMMsg);
		wfActivityID = activity.getAttribute(ID_ATTRIBUTE);
		wfActivityDesc = text(activity, DESCRIPTION_NODE);
		vpmData.sVPMActionStatus = text(activity, STATUS_NODE);
		NodeList attributes = activity.getElementsByTagName(EXTENDEDATTRIBUTE_NODE);
		for (int i = 0; i < attributes.getLength(); i++)
		{
			Element attribute = (Element) attributes.item(i);
			if (VPMCOMMAND_NODE.equals(attribute.getAttribute(NAME_ATTRIBUTE)))
				vpmData.sVPMActionId = attribute.getAttribute(EXTERNID_ATTRIBUTE);
		}
		NodeList fields = root.getElementsByTagName(DATAFIELD_NODE);
		_objects = new String[Math.min(fields.getLength(), nCount)][];
		for (int i = 0; i < _objects.length; i++)
		{
			Element field = (Element) fields.item(i);
			_objects[i] = new String[] { field.getAttribute(NAME_ATTRIBUTE), text(field, INITIALVALUE_NODE) };
		}
	}

	/**
	 * Builds the response to MQWF for the request whose information was saved
	 * (ActImplCorrelID, process context): the output container holds the action, its
	 * status and the objects; _RC and VPMLoopExit are 0 and 1 when the action is complete,
	 * 1 and 0 otherwise.
	 */
	public String buildEPMXML( String[] strRequestInfo) throws GalException
	{
		if (strRequestInfo == null || strRequestInfo[0] == null)
			throw new GalException("No request of MQWF saved for the activity " + wfActivityID);
		boolean complete = COMPLETE_CONST.equals(vpmData.sVPMActionStatus);
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<WfMessage><ActivityImplInvokeResponse>");
		xml.append(element(ACTIMPLCORRELID_TAG_NODE, strRequestInfo[0]));
		xml.append("<ProgramRC>0</ProgramRC><ProgramOutputData>");
		xml.append(element("<_RC>", complete ? "0" : "1"));
		xml.append(element(VPMCOOBJECTPORTALUUID_NODE, vpmData.sVPMActionId));
		xml.append(element(VPMCOSTATUS_NODE, vpmData.sVPMActionStatus));
		xml.append(element(VPMLOOPEXIT_NODE, complete ? "1" : "0"));
		for (int i = 0; i < _objects.length; i++)
		{
			xml.append(ENOIO_NODE + ENOTYPE_START_TAG_NODE + escape(_objects[i][0]) + ENOTYPE_END_TAG_NODE
				+ ENOVALUE_START_TAG_NODE + escape(_objects[i][1]) + ENOVALUE_END_TAG_NODE + ENOIO_NODE.replace("<", "</"));
		}
		xml.append("</ProgramOutputData></ActivityImplInvokeResponse></WfMessage>");
		return xml.toString();
	}

	private static String text( Element scope, String name)
	{
		Node node = scope.getElementsByTagName(name).item(0);
		return node == null ? null : node.getTextContent().trim();
	}

	/** The element of the given start tag, e.g. "<VPMCOStatus>" */
	private static String element( String startTag, String value)
	{
		return startTag + escape(value) + startTag.replace("<", "</");
	}

	private static String escape( String value)
	{
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
