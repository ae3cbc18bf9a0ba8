package ca.quavivex.EPMVPMInterop;

import ca.quavivex.GalException;

import java.io.IOException;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Converts the request of MQWF to run an activity implemented in VPM (the program
 * execution request of the MQWF XML interface) into the VPM process context, an XPDL
 * package asking VPM to create the action of the activity.
 * 
 * Request : <WfMessage><ActivityImplInvoke><ActImplCorrelID>..</ActImplCorrelID>
 * <Starter>..</Starter><ProgramInputData><_ACTIVITY>..</_ACTIVITY><_PROCESS>..</_PROCESS>
 * (the user container, holding the objects as ENOIO/ENOType, ENOIO/ENOValue)
 * </ProgramInputData></ActivityImplInvoke></WfMessage>
 * 
 * The process id is the process instance name, unique in MQWF; the activity id is
 * <process name>.<activity name>.
 */
public class EPMToVPMMsg implements IVPMConstants
{
	public String _wfActivityName;
	public String _wfActivityID;
	public String _wfProcessName;
	public String _wfProcessID;
	public String _strActImplCorrelID;

	private String _starter;
	private List<String[]> _objects = new ArrayList<String[]>();

	/**
	 * Parses the MQWF request, with at most nCount objects (the size of the ENOIO array
	 * of the container); empty entries are left out.
	 */
	public void parseEPMXML( String strEPMMsg, int nCount) throws IOException, SAXException, GalException
	{
		Element root;
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// MQWF's messages may declare <!DOCTYPE WfMessage>: it is read, but no external DTD or entity
			factory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			root = factory.newDocumentBuilder()
				.parse(new InputSource(new StringReader(strEPMMsg))).getDocumentElement();
		} catch (ParserConfigurationException e)
		{
			throw new SAXException(e);
		}
		Node input = root.getElementsByTagName("ProgramInputData").item(0);
		Element container = input == null ? root : (Element) input;
		_strActImplCorrelID = text(root, ACTIMPLCORRELID_NODE);
		_starter = text(root, STARTER_NODE);
		_wfActivityName = text(container, _ACTIVITY_NODE);
		_wfProcessName = text(container, _PROCESS_NODE);
		if (_strActImplCorrelID == null || _wfActivityName == null || _wfProcessName == null)
			throw new GalException("Not an MQWF program execution request: " + strEPMMsg);
		_wfProcessID = _wfProcessName;
		_wfActivityID = _wfProcessName + "." + _wfActivityName;
		NodeList types = container.getElementsByTagName(ENOTYPE_NODE);
		NodeList values = container.getElementsByTagName(ENOVALUE_NODE);
		for (int i = 0; i < types.getLength() && i < values.getLength() && i < nCount; i++)
		{
			String value = values.item(i).getTextContent().trim();
			if (value.length() > 0)
				_objects.add(new String[] { types.item(i).getTextContent().trim(), value });
		}
	}

	/**
	 * Builds the XPDL package for VPM: the process, its starter, the objects as data
	 * fields and the activity, with the command to create its action.
	 */
	public String buildVPMXML( int nCount)
	{
		StringBuffer xml = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		xml.append("<" + PACKAGE_NODE + attribute(PACKAGE_XML_ATTRIBUTE, PACKAGE_XML_ATTRIBUTE_VAL)
			+ attribute(PACKAGEID_ATTRIBUTE, _wfProcessID) + attribute(PACKAGENAME_ATTRIBUTE, _wfProcessName) + ">");
		xml.append(element(PACKAGEHEADER_NODE, element(XPDLVERSION_NODE, XPDLVERSION_VAL)
			+ element(VENDOR_NODE, VENDOR_VAL)
			+ element(CREATED_NODE, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))));
		xml.append(element(PARTICIPANTS_NODE, "<" + PARTICIPANT_NODE + attribute(ID_ATTRIBUTE, _starter)
			+ attribute(NAME_ATTRIBUTE, _starter) + "><" + PARTICIPANTTYPE_NODE
			+ attribute(TYPE_ATTRIBUTE, PARTICIPANTTYPE_VAL) + "/></" + PARTICIPANT_NODE + ">"));
		xml.append("<" + WORKFLOWPROCESSES_NODE + "><" + WORKFLOWPROCESS_NODE + attribute(ID_ATTRIBUTE, _wfProcessID)
			+ attribute(NAME_ATTRIBUTE, _wfProcessName) + "><" + PROCESSHEADER_NODE
			+ attribute(DURATIONUNIT_ATTRIBUTE, DURATIONUNIT_ATTRIBUTE_VAL) + "/><" + DATAFIELDS_NODE + ">");
		for (int i = 0; i < _objects.size() && i < nCount; i++)
		{
			String[] object = _objects.get(i);
			xml.append("<" + DATAFIELD_NODE + attribute(ID_ATTRIBUTE, object[1]) + attribute(NAME_ATTRIBUTE, object[0]) + ">"
				+ element(DATATYPE_NODE, "<" + DECLAREDTYPE_NODE + attribute(ID_ATTRIBUTE, object[0]) + "/>")
				+ element(INITIALVALUE_NODE, escape(object[1])) + "</" + DATAFIELD_NODE + ">");
		}
		xml.append("</" + DATAFIELDS_NODE + "><" + ACTIVITIES_NODE + "><" + ACTIVITY_NODE + attribute(ID_ATTRIBUTE, _wfActivityID)
			+ attribute(NAME_ATTRIBUTE, _wfActivityName) + ">");
		xml.append(element(DESCRIPTION_NODE, escape(_wfActivityName)));
		xml.append(element(IMPLEMENTATION_NODE, "<" + NO_NODE + "/>"));
		xml.append(element(PERFORMER_NODE, escape(_starter)));
		xml.append(element(PRIORITY_NODE, PRIORITY_VAL));
		xml.append(element(SIMULATIONINFORMATION_NODE, element(COST_NODE, "")
			+ element(TIMEESTIMATION_NODE, element(DURATION_NODE, DURATION_VAL))));
		xml.append(element(EXTENDEDATTRIBUTES_NODE, "<" + EXTENDEDATTRIBUTE_NODE + attribute(NAME_ATTRIBUTE, VPMCOMMAND_NODE)
			+ attribute(VALUE_ATTRIBUTE, VPMCOMMAND_VALUE) + attribute(EXTERNID_ATTRIBUTE, "") + "/>"));
		xml.append(element(STATUS_NODE, ACTIVITYSTATUS_FOR_CREATEACTION));
		xml.append("</" + ACTIVITY_NODE + "></" + ACTIVITIES_NODE + "></" + WORKFLOWPROCESS_NODE + "></"
			+ WORKFLOWPROCESSES_NODE + "></" + PACKAGE_NODE + ">");
		return xml.toString();
	}

	private static String text( Element scope, String name)
	{
		Node node = scope.getElementsByTagName(name).item(0);
		return node == null ? null : node.getTextContent().trim();
	}

	private static String element( String name, String content)
	{
		return "<" + name + ">" + content + "</" + name + ">";
	}

	private static String attribute( String name, String value)
	{
		return " " + name + "=\"" + escape(value).replace("\"", "&quot;") + "\"";
	}

	private static String escape( String value)
	{
		return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
