/*
 * Builds generated names by joining a prefix from an XML file with a zero-padded value from a
 * database sequence. getName looks up the IdPrefix for a template in the XML file through
 * getStringFromXML, then calls getNumber, which runs the query built by getResultSet and pads the
 * first integer with formatNum. getResultSet reads the sequence name from the same XML file. It
 * chooses DB2 or dual-table syntax from the driver name, and NEXTVAL or PREVVAL from the inherited
 * PrevGeneratedNumber flag. The con field keeps the last connection opened by getConnection.
 */
package ca.quavivex.epm.core.ang;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;
import ca.quavivex.reporting.IDBConstant;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DefaultANG extends AutoNameGenerator{

	Connection con = null;
	

	/**
	 * Builds a DecimalFormat pattern of ANG_DIGITS zeros, so with 5 digits the value 42 becomes
	 * "00042"; a value with more digits than the pattern is printed in full, not cut.
	 */
	public String formatNum(int number) {
		String fmt = "";
		
		int size = IDBConstant.ANG_DIGITS;
		
	
		for (int i = 0; i < size; i++)
			fmt = fmt + "0";
	
		DecimalFormat nf = new DecimalFormat(fmt);
		return nf.format(number);
	}
	
	/**
	 * Returns the text of the key element that sits at the same position as the TemplateName
	 * element whose text equals xpath. It returns defaultValue when that paired element has no
	 * text child, and null when no TemplateName matches.
	 */
	public String getStringFromXML(String docUri, String xpath, String key, String defaultValue) throws GalException {
	
		Document document = null;
		
		DocumentBuilder parser = null;
	
		
		DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();

		// do not resolve external entities or DTDs
		try {
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			docBuilderFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		} catch (ParserConfigurationException e) {
			// A feature the parser does not support is only logged, and the remaining settings are
			// still applied.
			e.printStackTrace();
		}
		docBuilderFactory.setXIncludeAware(false);
		docBuilderFactory.setExpandEntityReferences(false);
	
		try {
	
			parser =docBuilderFactory.newDocumentBuilder();
	
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}	
			
	
		if (docUri==null) {
			System.err.println("DefaultANG::getStringFromXML: URI IDPrefix.XML file cannot be null!!!");
			throw new GalException("Error.ANG.FileXMLNotFound");
		} 
		try {
			// docUri is read as a file path; parse errors become WrongXMLFormat, and I/O errors,
			// including a missing file, become FileXMLNotFound.
			document = parser.parse(new InputSource(new BufferedReader(new FileReader(docUri))));
	
		} catch (SAXException se) {
			System.err.println("DefaultANG::getStringFromXML zz: " + se.getMessage());
			se.printStackTrace();
			throw new GalException("Error.ANG.WrongXMLFormat");
		} 
		catch (IOException ie) {
			ie.printStackTrace();
			throw new GalException("Error.ANG.FileXMLNotFound");
	
		}
	
		// the n-th TemplateName element is paired with the n-th element named by key
		NodeList nodesTemplateName = document.getElementsByTagName("TemplateName");
	
		NodeList nodesXpath= document.getElementsByTagName(key);
	
		// Pairing by position needs both lists to be the same length; with any other count the
		// lookup is rejected as a whole.
		if (nodesTemplateName .getLength() == nodesXpath.getLength()) {
	
			for (int i=0;i<nodesTemplateName.getLength();i++) {
				Node nTemplate = nodesTemplateName.item(i);
				String tempVal = nTemplate.getFirstChild().getNodeValue();
				Node nXpath = nodesXpath.item(i);
				String xPathVal = null;
				
				// An empty element such as <SeqName/> has no first child, and the resulting
				// exception selects defaultValue instead.
				try {
					xPathVal = nXpath.getFirstChild().getNodeValue();
				}
				catch (Exception ex) {
					xPathVal = defaultValue;
				}
	
				// The first matching TemplateName wins, so later duplicates are never read.
				if (tempVal.equals(xpath)) {
				
					return xPathVal;
				}
			}
		}
		else {
			System.err.println("nodesTemplateName.getLength() = " + nodesTemplateName .getLength());
			System.err.println("nodes" + key + ".getLength() = " + nodesXpath.getLength());
			throw new GalException("Error.AGN.WrongXMLFormat");
		}
		// Null here means no template matched, and callers treat it as a cue to use their own
		// fallback.
		return null;
	}

	/**
	 * Builds a one-value sequence query; for example, with schema S and sequence Q, a DB2 driver
	 * gets "VALUES (NEXTVAL FOR S.Q)" and other drivers get "SELECT Q.NEXTVAL FROM dual".
	 */
	public ResultSet getResultSet(String xpath, boolean localConnection) throws GalException {
		ResultSet res = null;
		String sql;

		String defaultSeqName = IDBConstant.DB_SEQ_NAME;
			
		String docUri = IDBConstant.ANG_PATH;	
		String schema = IDBConstant.SCHEMA;
	
		// A missing template returns null and falls back to DB_SEQ_NAME, as does an empty SeqName
		// element, through the default argument.
		String seqName = getStringFromXML(docUri,xpath,"SeqName",defaultSeqName);
		
		if (null== seqName)
			seqName = defaultSeqName;
		
			
		String dbDriverName = IDBConstant.DB_DRIVER_NAME ;
	
	
		// When the shared flag is set, the query reads the sequence's previous value instead of
		// advancing it.
		if (!AutoNameGenerator.PrevGeneratedNumber) {
			// Any driver class name containing "DB2" selects the VALUES form; only that form is
			// qualified with the schema.
			if (dbDriverName.indexOf("DB2")>-1) 
				sql = "VALUES (NEXTVAL FOR "+schema+"."+seqName+")";
			else
				sql = "SELECT "+seqName+".NEXTVAL " 
					+ "  FROM dual";
		} else {
			if (dbDriverName.indexOf("DB2")>-1) 
				sql = "VALUES (PREVVAL FOR "+schema+"."+seqName+")";
			else
				sql = "SELECT "+seqName+".PREVVAL " 
					+ "  FROM dual";

		}
		// The connection, whether new from DBConnect or from getConnection, stays open behind the
		// returned result set; getNumber closes it after reading.
		if (localConnection) {
			try {	
				res = (new DBConnect()).getConnection().createStatement().executeQuery(sql);
	
			} catch (SQLException e) {
				System.err.println(e.getMessage());
				
				throw new GalException("Error.ANG.SequenceNotFound");
			} catch (Exception ex) {
				System.err.println(ex.getMessage());
				
				throw new GalException("Error.ANG.SequenceNotFound");
			}
		}
		else {
		try {	

				con= getConnection();
				res = con.createStatement().executeQuery(sql);
				

			} catch (SQLException e) {
				System.err.println(e.getMessage());
				e.printStackTrace();
				throw new GalException("Error.ANG.SequenceNotFound");
			}
			}
	
		return res;
	}

	/**
	 * Reads only the first column of the first row as an int and returns it padded. It returns
	 * null when the query yields no rows. The finally block closes the result set, statement and
	 * connection even on the early return.
	 */
	public String getNumber(String xpath,boolean localConnection) throws GalException {
	

		ResultSet res =getResultSet(xpath,localConnection);
		
		Statement stmt = null;
		Connection con = null;
		
		if (res== null) {
			System.err.println("Resultset is null!!!");
			throw new GalException("Error.General.NoInformation");
		}
		else {
			try {
				while (res.next()) {
					int value = res.getInt(1);
					return formatNum(value);
				}
			} catch (SQLException sqle) {
				sqle.printStackTrace();
				throw new GalException("Error.ANG.SequenceNotFound");
			}
			finally {
				try {
					// The statement and connection are fetched before the result set is closed,
					// since they cannot be reached from it afterwards.
					stmt = res.getStatement();
					con =stmt.getConnection();
					
					if (res != null) {
						res.close();
						res = null;
					}
	
	
					if (stmt != null) {
						stmt.close();
						stmt = null;
					}
		
	
					if (con != null) {
						con.close();
						con = null;
					}
				} catch (SQLException sqle ) {
					sqle.printStackTrace();
				}
	
			}
		}
		return null;
		}
	
	/**
	 * With IdPrefix "INV", a sequence value of 42 and 5 digits, the result is "INV00042". An
	 * unknown template uses the trimmed xpath as prefix. A template whose IdPrefix element is
	 * empty gets the default "", so the result is just the number.
	 */
	public String getName(String xpath, boolean localConnection) throws GalException {

		
		String docName= getStringFromXML(IDBConstant.ANG_PATH,xpath,"IdPrefix","");
	
		
		
		if (null==docName) {
			docName = xpath.trim();
		}
		return docName + getNumber(xpath,localConnection);

	}

	/**
	 * Loads the driver class by name, opens a connection with the configured URL and credentials
	 * and stores it in con; any failure is printed and null is returned.
	 */
	public Connection getConnection() {

		String dbUrl = IDBConstant.DB_URL;
		String userID = IDBConstant.DB_UID;
		String userPW = IDBConstant.DB_PASSWORD;
		String dbDriver = IDBConstant.DB_DRIVER_NAME ;

		try {
			Class.forName(dbDriver);
			con = DriverManager.getConnection(dbUrl, userID, userPW);
		
			return con;

		} catch (Exception ex1) {
			ex1.printStackTrace();
			System.err.println("Exception ex1 :"+ex1.getMessage());
		}
		return null;
	}
	
}
