package ca.quavivex.mq.lcaepmcomm;

import ca.quavivex.GalException;
import ca.quavivex.epm.core.ang.AutoNameGenerator;
import ca.quavivex.epm.relation.wrappers.GalRelationObject;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;
import com.dassault_systemes.xmlparser.xmlutils.XMLWriter;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class provides the parser for the messages used for process instantiation
 */
public class EPMPIRequestParser {

	/**
	 * This method converts the contents in the supplied InputSource into a Document object
	 * @param isInputSource InputSource
	 * @return Document DOMDocument object corresponding to the InputSource 
	 * @throws Exception throws Exception when there is parsing error or input is invalid
	 */
	public static Document getDocumentFromMessage(InputSource isInputSource)throws Exception{
		Document documentDOM = null;

		XMLReader saxOELParser = new XMLReader();
		saxOELParser.parse(isInputSource);
		documentDOM = saxOELParser.getDocument();
		
		return documentDOM;
	}
	
	/**
	 * This method extracts the nodes corresponding to the tag with name "Relation" from the supplied
	 * DOM Document object, converts the relations to GalRelationObject objects, stores them in an array
	 * and returns the array.
	 * @param docDOM Document
	 * @return GalRelationObject[] the relations found; on errors the array built so far is returned
	 * @throws Exception
	 */
	public static GalRelationObject[] getRelatedObjectsFromDocument(
			Document docDOM) throws Exception {
		// This empty array is returned when the document has no Relation elements.
		GalRelationObject[] relatedObjArray = new GalRelationObject[0];
		String strInputFile = "";

		try {
			NodeList relNodes = docDOM.getElementsByTagName("Relation");
			NodeList relationObjectPortalUIDs = docDOM.getElementsByTagName("ObjectPortalUID");
			NodeList relationObjectTypes = docDOM.getElementsByTagName("ObjectType");
			NodeList subNodes;
			if (relNodes.getLength() > 0) {
				// getElementsByTagName searches the whole document, so these counts cover every
				// Relation, ObjectPortalUID and ObjectType element, wherever they sit.
				if (relNodes.getLength() != relationObjectPortalUIDs.getLength() || relNodes.getLength() != relationObjectTypes.getLength()){
					throw new Exception("EPMPIRequestParser::getRelatedObjects - Process Instantiation Message has format errors");
				}else{
					// The array size is fixed from the Relation count checked above, so slot i
					// always belongs to Relation element i.
					relatedObjArray = new GalRelationObject[relNodes.getLength()];
					System.out.println("The length "+ relNodes.getLength());
					//Relation nodes in  the Top level node RelatedObjects looks like the following
					//<RelatedObjects>
					//	<Relation>InputObject</Relation>
					//	<ObjectPortalUID>R1</ObjectPortalUID>
					//	<ObjectType>LCAROUTE</ObjectType>
					//</RelatedObjects>
					for (int i = 0; i <relNodes.getLength();i++){
						GalRelationObject relObj = new GalRelationObject();
						//get the only child object type Node
						Node relNode = relNodes.item(i);
						System.out.println("relNameNode type is :"+relNode.getNodeType());
						//get the child of the child!!
						String strRelType = relNode.getFirstChild().getNodeValue();
						System.out.println("Relation is :"+strRelType);
						if(strRelType == "" || null == strRelType){
							throw new Exception("EPMPIRequestParser::getRelatedObjects - Request Format Error : ObjectPortalUID cannot be empty.");
						}else{
							relObj.setRelationName(strRelType);
						}
						System.out.println("Relation Parent is :"+relNode.getParentNode().getNodeName());

						String portalUID = "";
						String objType = "";
						
						// The UID and type are read from the siblings of the Relation element. If
						// a tag repeats under the same parent, the last one read wins.
						subNodes = relNode.getParentNode().getChildNodes();

						System.out.println("Child Nodes length is :"+subNodes.getLength());

						for (int j = 0; j <subNodes.getLength();j++){


							if (subNodes.item(j).getNodeType() == Node.ELEMENT_NODE ){

								if (subNodes.item(j).getNodeName().equals("Relation")) {

									System.out.println("Has Relation :"+subNodes.item(j));
									
								} else if (subNodes.item(j).getNodeName().equals("ObjectPortalUID")) {

									System.out.println("Has ObjectPortalUID  :"+subNodes.item(j));
									if(subNodes.item(j).getFirstChild() == null){
										throw new Exception("EPMPIRequestParser::getRelatedObjects - Request Format Error : ObjectPortalUID cannot be empty.");
									}
									// Only the first child is read, so the value must be a single
									// text node directly inside the tag.
									portalUID = subNodes.item(j).getFirstChild().getNodeValue();
									
								}else if (subNodes.item(j).getNodeName().equals("ObjectType")){

									System.out.println("Has ObjectType  :"+subNodes.item(j));
									if(subNodes.item(j).getFirstChild() == null){
										throw new Exception("EPMPIRequestParser::getRelatedObjects - Request Format Error : ObjectType cannot be empty.");
									}
									objType = subNodes.item(j).getFirstChild().getNodeValue();
								}

							}

						}
						if(portalUID == "" || null == portalUID){
							throw new Exception("EPMPIRequestParser::getRelatedObjects - Request Format Error : ObjectPortalUID cannot be empty.");
						}else{
							if(objType == "" || null == objType){
								throw new Exception("EPMPIRequestParser::getRelatedObjects - Request Format Error : ObjectType cannot be empty.");
							}else{
								relObj.setObjectPortalUID(portalUID);
								relObj.setObjectType(objType);
							}
						}

						
						relatedObjArray[i] = relObj;
						
						//test code
						System.out.println("RelName " + relatedObjArray[i].getRelationName());
						System.out.println("RelportalUID " + relatedObjArray[i].getObjectPortalUID());
						System.out.println("RelObjectType " + relatedObjArray[i].getObjectType());
						

					}
				}
			}
			
		} catch (SAXException se) {
			se.printStackTrace();
			throw new Exception("EPMPIRequestParser::getRelatedObjects - "+ se.getMessage() );
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("EPMPIRequestParser::getRelatedObjects - "+ e.getMessage());
		} finally {
			// errors are not propagated, the array built so far is returned
			return relatedObjArray;
		} // end of finally
	}

	
	/**
	 * This method takes the process instantiation message as a Document DOM object.
	 * It first extracts the process template name from the document, and uses the template name
	 * to construct the input datastructure for the process when the user defined container is empty.
	 * It then uses the template name to get a unique process instance name. Finally, it converts the 
	 * relations from the pending request into EPM input objects for the process instance.
	 * It modifies the message to incorporate the above mantioned three changes and returns the modified message.
	 * @param docDOM Document
	 * @return String the modified message, or null on errors
	 * @throws Exception
	 */
	public static String getMQWFPIMessagefromDocument(Document docDOM) throws Exception {
		String strMQWFPIMessage = null;
		
		GalRelationObject[] relatedObjArray = null;
		ArrayList<Node> inputObjectList = null;
		Document inputStructDoc = null;
		Document mqWFPIRequest = null;
		String strInputFile = "";

		try {
			NodeList relatedObjs = docDOM.getElementsByTagName("RelatedObjects");
			NodeList rootNode = docDOM.getElementsByTagName("WfMessage");
			NodeList inputContainerNodes = docDOM.getElementsByTagName("ProcInstInputData");
			NodeList procInstName = docDOM.getElementsByTagName("ProcInstName");
			Node parentNode;


			// The InputObject nodes are collected before RelatedObjects is detached below. The
			// collected nodes keep their children after removal, so their values can still be read
			// when the input objects are filled in.
			inputObjectList = getInputObjectNodeList(relatedObjs);
			Node procInstNameNode = procInstName.item(0);
			System.out.println("The length "+ relatedObjs.getLength());
			
			//Remove the RelatedObjects tag from the message
			if (relatedObjs.getLength() > 1) {
				throw new Exception("EPMPIRequestParser::getMQWFPIMessagefromDocument - Illegal Relationship definition. There can be only one \"RelatedObjects\" root tag");
			} else {
				//RelatedObjects tag is an optional tag in the message,
				//show remove RelatedObjects tag only when the message contains the tag.
				//in documents where RelatedObjects tag is absent the length of relatedObjs will be zero.
				if(relatedObjs.getLength() == 1){
					// RelatedObjects is removed from WfMessage, which is taken to be its parent.
					// When the tag is absent, the message is left unchanged.
					System.out.println("The relatedObjects node "+ relatedObjs.item(0).getNodeName());
					Node removedNode = relatedObjs.item(0);
					parentNode = rootNode.item(0);
					System.out.println("The root node "+ rootNode.item(0).getNodeName());
					parentNode.removeChild(removedNode);
				}
			}

			//The first element inside ProcInstInputData is the user defined container,
			//the message must contain one.
			Node procInstInputDataNode = inputContainerNodes.item(0);
			NodeList userDefinedContainer = procInstInputDataNode.getChildNodes();
			Node userDefinedContainerNode = null;
			String strTemplateName = "";
			
			// Whitespace between tags appears as text nodes, so the first element child is
			// searched for rather than taking item(0).
			for (int i = 0; i < userDefinedContainer.getLength(); i++) {
				if (userDefinedContainer.item(i).getNodeType() == Node.ELEMENT_NODE){
					userDefinedContainerNode = userDefinedContainer.item(i);
					break;
				}
			}
			
			
			
			if(userDefinedContainerNode != null){
				strTemplateName = getTemplateNamefromDocument(docDOM);
				
				System.out.println("The template Name "+ strTemplateName);
				System.out.println("The inputNodes.item(0) "+ userDefinedContainer.item(0));
				//if user defined container is empty, replace it with the template datastructure
				if (!userDefinedContainerNode.hasChildNodes()){
					inputStructDoc = getContainerDOMNode(strTemplateName);
					Node newInputStruct = inputStructDoc.getFirstChild();
					procInstInputDataNode.removeChild(userDefinedContainerNode);
					// A node from the template document must be imported before it can join
					// docDOM. The deep import also copies its subtree. The copy is appended at the
					// end of ProcInstInputData, not in the removed container's old position.
					procInstInputDataNode.appendChild(docDOM.importNode(newInputStruct,true));
					mqWFPIRequest = updateMQWFPIMessageWithInputObject(docDOM,inputObjectList);
					
				}else{
					System.out.println("Incontainer has child nodes....");
					
					mqWFPIRequest = updateMQWFPIMessageWithInputObject(docDOM, inputObjectList);
				}
			}else{
				throw new Exception("EPMPIRequestParser::getMQWFPIMessagefromDocument - No User defined container in the message");
			}
			
			// generate name
			String strProcessName = "";

			boolean isValidName = false;
			
			// The loop ends only when the lookup returns no row for the generated name. Each
			// attempt opens its own connection and closes it before the next one.
			while(! isValidName){
				System.out.println("Now generating unique Process Name");
				strProcessName = AutoNameGenerator.getAutogeneratedName(strTemplateName, false);
				
				Connection conn = null;
				// get connection
				conn = DriverManager.getConnection(IDBConstant.DB_URL, IDBConstant.DB_UID, IDBConstant.DB_PASSWORD);
				String sql = "SELECT * from FMC.PROCESS_INST where NAME LIKE ?";
				PreparedStatement stmt = null;
				ResultSet rs = null;

				stmt = conn.prepareStatement(sql);
				// The generated name is bound as the whole LIKE pattern, so a row counts as a
				// clash when its NAME matches that pattern.
				stmt.setString(1, strProcessName);
				rs = stmt.executeQuery();

				if (rs.next()) {
					isValidName = false;
				} else {
					// it is a unique name
					isValidName = true;
				}
				rs.close();
				stmt.close();
				conn.close();
				stmt = null;
				rs = null;
			}
			System.out.println("Generated Process Name is " + strProcessName);
			// updateMQWFPIMessageWithInputObject returns the same document it was given, so
			// mqWFPIRequest is docDOM. Setting the name here after that call still shows up in the
			// serialized message.
			procInstNameNode.getFirstChild().setNodeValue(strProcessName);
			
			// The first child of the document node is serialized, not the document itself.
			strMQWFPIMessage = nodeToString(mqWFPIRequest.getFirstChild());

		} catch (SAXException se) {
			se.printStackTrace();
			throw new Exception("EPMPIRequestParser::getRelatedObjects - "+ se.getMessage() );
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("EPMPIRequestParser::getRelatedObjects - "+ e.getMessage());
		} finally {
			// errors are not propagated, null is returned instead
			return strMQWFPIMessage;
		} // end of finally
	}


	/**
	* Common method to snip a node from the passed DOM document object to String.
	*/
  public static String nodeToString(Node node) {

        String strNode = null;
        ByteArrayOutputStream bos = null;
        XMLWriter out = null;

        bos = new ByteArrayOutputStream();
        out = new XMLWriter( bos );
        out.print(node);
        // The bytes are decoded with the platform default charset.
        strNode = bos.toString();
        System.out.println("EPMPIRequestParser:nodeToString \n :"
            + strNode +"\n:end of EPMPIRequestParser:nodeToString");
        return strNode;
  }

    /**
	 * This method finds the template name from the nodes in the supplied XML DOM document , and returns it. It can e used only 
	 * when the name of the template is included in a node with tag "ProcTemplName"
	 * In case there are multiple Nodes with same tag name, it returns the template name from the first one.
	 * @param docDOM
	 * @return String
	 */
	public static String getTemplateNamefromDocument(Document docDOM){
		String strTemplateName;
		Node templateNameNode;
		
		NodeList templateNameLists =  null;
		templateNameLists = docDOM.getElementsByTagName("ProcTemplName");
		templateNameNode = templateNameLists.item(0);
		// The name is the first child node of the first ProcTemplName element, which is expected
		// to be its text.
		strTemplateName  = templateNameNode.getChildNodes().item(0).getNodeValue();
		return strTemplateName;
	}
	
	
	/**
	 * This method returns the the process specific input structure defination as a Document object using the process
	 * template name parameter supplied as input.
	 * @param templateName
	 * @return Document
	 */
	public static Document getContainerDOMNode(String templateName){

		//parse the datastructure resource of the template into a dom

		String inputStructFolder = "/datastructures/";
		// The template name maps directly to a resource path, for example "Route" gives
		// "/datastructures/Route.xml".
		String inputStructName = inputStructFolder + templateName + ".xml";
		System.out.println("resource is : "+inputStructName);
		String strInputContainer= "";
		BufferedReader br 	   = null;
		Document inputDocDOM   = null;

		try{
			// Normalizing resolves "." and ".." segments before the prefix check, so the template
			// name cannot move the path out of the folder. For example, "../x" gives
			// "/datastructures/../x.xml", which normalizes to "/x.xml" and is rejected.
			String resourcePath = new URI(null, null, inputStructName, null).normalize().getPath();
			if (resourcePath == null || !resourcePath.startsWith(inputStructFolder)) {
				throw new IllegalArgumentException("Invalid template name : " + templateName);
			}
			// The leading slash makes the path resolve from the classpath root, not from this
			// class's package.
			br = new BufferedReader(new InputStreamReader(EPMPIRequestParser.class.getResourceAsStream(resourcePath)));
			inputDocDOM = getDocumentFromMessage(new InputSource(br));
			strInputContainer = nodeToString(inputDocDOM);
			System.out.println("The input datastructure defined in <"+templateName+">.xml" + "\n" + strInputContainer);

		}catch(IOException e){
			e.printStackTrace();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		// When parsing or the path check fails, the error is only printed and null is returned.
		return inputDocDOM;
	}

    /**
	 * This method updates the InputObject tags with ObjetPortalUID and ObjectType entries from the relationships
	 * defined in the request. The InputObject tags in the message are a set of process specific tags which are created as 
	 * per the process template datastructure file associated with the process template name.
	 * @param uspecifiedReq
	 * @param procInplObjects
	 * @return Document
	 * @throws GalException
	 */
    public static Document updateMQWFPIMessageWithInputObject(Document uspecifiedReq,ArrayList procInplObjects) throws GalException{
		GalRelationObject relObj = null;
		String objectUID = "";
		String objectType = "";
		NodeList eNOTypes = uspecifiedReq.getElementsByTagName("ENOType");
		System.out.println("The number of InputObject relations in the incoming message "+ procInplObjects.size());
		System.out.println("The number of InputObjects defined in template datastructure "+ eNOTypes.getLength());
		NodeList eNOValues = uspecifiedReq.getElementsByTagName("ENOValue");

		// Relations are matched to ENOType and ENOValue slots by position in document order. The
		// template may define more slots than there are relations, and the extra slots are left as
		// they are. For example, with 2 relations and 3 slots, slots 0 and 1 are filled and slot 2
		// is unchanged.
		if(eNOTypes.getLength() >= procInplObjects.size() && eNOValues.getLength() >= procInplObjects.size()){
			for(int i = 0; i < procInplObjects.size(); i++){
				relObj = null;
				//get each relation object, extract object UID and setit in the WFMessage
				Node relatedObjNode = (Node)procInplObjects.get(i);
				try {
					relObj = getRelObjectFromRelatedObjNode(relatedObjNode);
				} catch (Exception ex) {
					System.out.println(ex.getMessage());
				}//end of try catch

				objectUID = relObj.getObjectPortalUID();
				//insert the UID into eNOValue node
				if(eNOValues.item(i).getFirstChild() == null){
					Text uidText 		= uspecifiedReq.createTextNode(objectUID);
					eNOValues.item(i).appendChild(uidText);
				}else{
					eNOValues.item(i).getFirstChild().setNodeValue(objectUID);
				}

				//get each relation object, extract ObjectType and setit in the WFMessage
				objectType = relObj.getObjectType();
				//insert the ObjectType into eNOType node
				if(eNOTypes.item(i).getFirstChild() == null){
					Text typeText 		= uspecifiedReq.createTextNode(objectType);
					eNOTypes.item(i).appendChild(typeText);
				}else{
					eNOTypes.item(i).getFirstChild().setNodeValue(objectType);
				}

			} //end of for

		} //end of if
		else{
			throw new GalException("The datastructure ENOIO array is less than the relations array in the message");
		}

		return uspecifiedReq;
	}

    /**
     * This method filters the relatedObjects nodes collection by relation name
	 * and returns the nodes with Input Object relations in the returned ArrayList 
	 * object.
	 *
	 */
	public static ArrayList getInputObjectNodeList(NodeList childrenNodesList)
	{
		ArrayList inputNodeList = new ArrayList();
		ArrayList inputIONodeList = new ArrayList();
		GalRelationObject relObj = null;

		if(childrenNodesList.getLength() > 0){
			// Only the first RelatedObjects element is read. getMQWFPIMessagefromDocument rejects
			// messages with more than one.
			Node rootNode = childrenNodesList.item(0);
			NodeList relationSNodes  = rootNode.getChildNodes(); 
			
			//add all the relation node elements to the inputNodeList
			for(int i = 0; i < relationSNodes.getLength(); i++){
				if (relationSNodes.item(i).getNodeType() == Node.ELEMENT_NODE){
					inputNodeList.add(relationSNodes.item(i));
					
				}
				
			}
			
			//filter the inputNodeList by relation name
			for(int i = 0; i < inputNodeList.size(); i++){
				Node relationNode = (Node)inputNodeList.get(i);
				//make a GalRelationObject out of the Node to read its relation name
				try {
					relObj = getRelObjectFromRelatedObjNode(relationNode);
				} catch (Exception ex) {
					System.out.println("EPMPIRequestParser.getInputObjectNodeList() "+ex.getMessage());
				}//end of try catch
				// The relation name is compared without regard to case, so "inputobject" also
				// selects the node.
				if(relObj.getRelationName().equalsIgnoreCase("InputObject")){
					inputIONodeList.add((Node)inputNodeList.get(i));
				}
			}
			
		}
		return inputIONodeList;
	}

	/**
     * This method parses the Message with process instantiation information and returns the process
     * instance OID
     *
     */
	public static String getProcessInstanceOIDFromResponseMessage(
			Document responseDoc) {
		NodeList procInstOIDs = responseDoc.getElementsByTagName("ProcInstID");
		// Only the first ProcInstID element is read, and its first child is taken as the text
		// value.
		String procInstOID =procInstOIDs.item(0).getFirstChild().getNodeValue(); 
	
		return procInstOID;
	}

	/**
     * This method parses the Message with process instantiation information and returns the process
     * instance State
     *
     */
	public static String getProcessInstanceStateFromResponseMessage(
			Document responseDoc) {
		NodeList procInstState = responseDoc.getElementsByTagName("ProcInstState");
		// Only the first ProcInstState element is read, and its first child is taken as the text
		// value.
		String procInstanceState = procInstState.item(0).getFirstChild().getNodeValue(); 
	
		return procInstanceState;
	}

	/**
     * This method parses the Message with process instantiation information and returns the process
     * instance Name
     *
     */
	public static String getProcessInstanceNameFromResponseMessage(
			Document responseDoc) {
		NodeList procInstName = responseDoc.getElementsByTagName("ProcInstName");
		// Only the first ProcInstName element is read, and its first child is taken as the text
		// value.
		String procInstanceName = procInstName.item(0).getFirstChild().getNodeValue(); 
	
		return procInstanceName;
	}
	
	/**
     * This method parses the Message with corresponding to a relation and returns a GalReationobject created using 
     * the parsed information
     *
     */
	public static GalRelationObject getRelObjectFromRelatedObjNode(Node relatedObjNode) throws Exception{
		GalRelationObject relObject =  new GalRelationObject();
		ArrayList relationNodes = new ArrayList();
		NodeList relationSNodes  = relatedObjNode.getChildNodes();
		
		//only element nodes are collected, they are expected in the order
		//relation name, object portal UID, object type
		for(int i = 0; i < relationSNodes.getLength(); i++){
			if (relationSNodes.item(i).getNodeType() == Node.ELEMENT_NODE){
				relationNodes.add(relationSNodes.item(i));
				
			}	
		}

		try {
			// The three values are taken by position, not by tag name: relation name, then portal
			// UID, then object type. Any other number of element children is treated as a format
			// error.
			if(relationNodes.size() == 3){
				relObject.setRelationName(((Node)relationNodes.get(0)).getFirstChild().getNodeValue());
				relObject.setObjectPortalUID(((Node)relationNodes.get(1)).getFirstChild().getNodeValue());
				relObject.setObjectType(((Node)relationNodes.get(2)).getFirstChild().getNodeValue());
			}else{
				throw new GalException("nvalid format of RelatedObj tag.");
			}
		}catch (Exception NI) {
			System.out.println("Invalid format of RelatedObj tag.");
	  }
				
	return relObject;
	}

	
}
