/*
 * Builds IDs by joining a prefix read from an XML file to a zero-padded number drawn from a
 * database sequence. getName looks up the template's IdPrefix through getStringFromXML, then
 * getNumber calls getResultSet. getResultSet looks up the sequence name the same way and builds a
 * next-value or current-value query in DB2 or dual syntax. It runs that query on a DBConnect
 * connection or on the one getConnection stores in the con field. getNumber formats the first
 * column and closes the result set, its statement and its connection, which getResultSet leaves
 * open.
 */
package ca.quavivex.epm.core.ang;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.xmlparser.xmlutils.XMLReader;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DefaultANG extends AutoNameGenerator {

    /**
     * Set by getConnection and reused by the non-data-source branch of getResultSet; getNumber
     * closes it through the result set's statement.
     */
    Connection con = null;
    public DefaultANG() {
    }

    
    /**
     * Builds a pattern of ANG_DIGITS zeros so short numbers are left-padded; with five digits, 42
     * becomes "00042", while a longer number such as 1234567 is printed in full rather than cut.
     */
    public String formatNum(int num) {
        String sDigits = "";
        int nDigits = IDBConstant.ANG_DIGITS;
        for (int i = 0; i < nDigits; ++i) {
            sDigits += "0";
        }
        DecimalFormat df = new DecimalFormat(sDigits);
        return df.format(num);
    }
    
    /**
     * Method to get the string value from a XML file give another string value.
     * For example, Get the number of digits expected from a template name
     *
     * @param sURI URI for the IDPrefix.XML file
     * @param sTemplateName Template Descriptor
     * @param sDesiredField Desired field
     * @param sDefaultValue Default value. This value will be returned if the desired value is
     *        not found
     * @return String Value return from the XML File or default value.
     */
    public String getStringFromXML(String sURI, String sTemplateName,
                                          String sDesiredField, String sDefaultValue)
           throws GalException {
        Document doc = null;
        // A null path is rejected before any file access, so callers always get a GalException
        // rather than a parse failure.
        if(null == sURI) {
            // This Error should never be shown
            System.err.println("DefaultANG::getStringFromXML: URI IDPrefix.XML file cannot be null!!!");
            throw new GalException("Error.ANG.FileXMLNotFound");
        }
        XMLReader xml = new XMLReader();
        try {
            BufferedReader bf = new BufferedReader(new FileReader(sURI));
            xml.parse(new InputSource(bf));
            doc = xml.getDocument();
        } catch(SAXException e) {
        System.err.println("DefaultANG::getStringFromXML zz: " + e.getMessage());
        e.printStackTrace();
        throw new GalException("Error.ANG.WrongXMLFormat");
        } catch(IOException e) {
            e.printStackTrace();
            throw new GalException("Error.ANG.FileXMLNotFound");
        }
        // TemplateName elements and desired-field elements are paired by their position in
        // document order, so the i-th of each must describe the same template.
        NodeList nodesTemplateName =
            doc.getElementsByTagName("TemplateName");
    NodeList nodesDesiredField =
    doc.getElementsByTagName(sDesiredField);
    // Unequal counts mean the pairing cannot hold, so the file is rejected as malformed instead of
    // matching the wrong values.
    if(nodesTemplateName.getLength() == nodesDesiredField.getLength()) {
        for(int i=0; i < nodesTemplateName.getLength(); ++i) {
                Node node =  nodesTemplateName.item(i);
                String templateName = node.getFirstChild().getNodeValue();
                node = nodesDesiredField.item(i);
                String idPrefix;
                try {
                    // A desired-field element with no text child throws here, and the default
                    // value is used instead.
                    idPrefix = node.getFirstChild().getNodeValue();
                }catch (Exception e1 ){
                    idPrefix = sDefaultValue;
                }
            
                // The first matching template wins; later duplicates are ignored.
                if(templateName.equals(sTemplateName)) {
                    return idPrefix;
                }
        }
        // The template name was not found in the XML file
        return null;
    } else {
        System.err.println("nodesTemplateName.getLength() = " +
                           nodesTemplateName.getLength());
        System.err.println("nodes" + sDesiredField + ".getLength() = " +
                           nodesDesiredField.getLength());
       throw new GalException("Error.AGN.WrongXMLFormat");
    }
    
    
    }

    /**
     * Method to get a ResultSet that contains a sequence number
     *
     * @param sTemplateName Template Descriptor
     * @return ResultSet
     */
    public ResultSet getResultSet(String sTemplateName, boolean isDataSource)
            throws GalException {
        
        System.out.println("DefaultANG::getResultSet");
         String sDefaultSeq = IDBConstant.DB_SEQ_NAME;
          String sURI = IDBConstant.ANG_PATH;
        String sqlSeq=null;
        ResultSet rs = null;
        Statement stmt = null;
        Connection con = null;
        String openSchemaName = IDBConstant.SCHEMA;
        //first connection is from Webserver
        //Second one is from code by using properties.
        String sSeqName = getStringFromXML(sURI, sTemplateName, "SeqName", sDefaultSeq);
        // The default sequence name applies both when the template is absent and, through
        // getStringFromXML, when its SeqName element is empty.
        if(null == sSeqName) {
            sSeqName = sDefaultSeq;
        }
        
        String db_driver = IDBConstant.DB_DRIVER_NAME;
        System.out.println("PrevGeneratedNumber="+PrevGeneratedNumber);
        // When PrevGeneratedNumber is false, a new value is drawn; when true, the sequence's
        // current value in this session is re-read. For schema S and sequence Q this gives "VALUES
        // (NEXTVAL FOR S.Q)" on DB2 or "SELECT S.Q.NEXTVAL FROM dual" otherwise.
        if(!PrevGeneratedNumber){
            // DB2 is recognised only by the substring "DB2" in the driver name; every other driver
            // gets the dual-table syntax.
            if(db_driver.indexOf("DB2")> -1){
                sqlSeq = "VALUES (NEXTVAL FOR "+openSchemaName+"."+sSeqName+")";	
             }
             else{  
                System.out.println("inside PrevGeneratedNumber is FALSE.. db_driver="+db_driver);
                sqlSeq   = "SELECT "+openSchemaName+"."+sSeqName+".NEXTVAL   FROM dual";  
                System.out.println("sqlSeq="+sqlSeq);
             } 
        }
        else{
            if(db_driver.indexOf("DB2")> -1){			
                sqlSeq = "VALUES (PREVVAL FOR "+openSchemaName+"."+sSeqName+")";	
            } 
            else{
                System.out.println("inside PrevGeneratedNumber is TRUE.. db_driver="+db_driver);
                sqlSeq   = "SELECT "+openSchemaName+"."+sSeqName+".CURRVAL   FROM dual";
                System.out.println("sqlSeq="+sqlSeq);
            }
        }    
        // True uses a fresh DBConnect connection held only in a local; false opens one through
        // getConnection and keeps it in the con field.
        if(isDataSource){
            try {
                System.out.println("inside isDataSource="+isDataSource);
                con  = new DBConnect().getConnection();
                stmt = con.createStatement();
                rs = stmt.executeQuery(sqlSeq);
            } catch(SQLException sqle) {
                System.err.println(sqle.getMessage());
                sqle.printStackTrace();
                throw new GalException("Error.ANG.SequenceNotFound");
            }catch (Exception sqle){
            	System.err.println(sqle.getMessage());
                sqle.printStackTrace();
                throw new GalException("Error.ANG.SequenceNotFound");
            }
        }
        else{
            try {
                System.out.println("inside isDataSource="+isDataSource);  
                this.con  = getConnection();
                stmt = this.con.createStatement();
                rs = stmt.executeQuery(sqlSeq);
            } catch(SQLException sqle) {
                System.err.println(sqle.getMessage());
                sqle.printStackTrace();
                throw new GalException("Error.ANG.SequenceNotFound");
            }
        }
        // The result set is returned open, together with its statement and connection; the caller
        // must close all three, as getNumber does.
        return rs;
    }

    /**
     * Method to get a Number associated to a sequence
     *
     * @param sTemplateName template descriptor
     * @return String
     */
    public String getNumber(String sTemplateName, boolean isDataSource)
            throws GalException {

        ResultSet rs   = getResultSet(sTemplateName, isDataSource);
        Statement stmt = null;
        Connection con = null;
        if (rs == null) {
            System.err.println("Resultset is null!!!");
            throw new GalException("Error.General.NoInformation");
        }
        
        try {
            // Only the first row's first column is used; if the query returns no rows, the loop is
            // skipped and the method falls through to return null.
            while (rs.next()) {
                return formatNum(rs.getInt(1));
            }
        } catch (SQLException e) {
            e.printStackTrace();
            throw new GalException("Error.ANG.SequenceNotFound");
        } finally {
            // The statement and connection are recovered from the result set because getResultSet
            // keeps no reference the caller can reach; closing the connection here also closes the
            // one held in the con field.
            try {
            stmt = rs.getStatement();
            con = stmt.getConnection();
            if (rs != null) {
              rs.close();
            }
            if (stmt != null) {
              stmt.close();
            }
            if (con != null) {
              con.close();
            }
          } catch (SQLException e) {
            e.printStackTrace();
          }
        }
        return null;
    }

       
     /**
     * Method that generates the ID.
     *
     * @param sTemplateName template descriptor
     * @return String value of the Model
     */
    public String getName(String sTemplateName, boolean isDataSource)
           throws GalException {
        
        String sURI = IDBConstant.ANG_PATH;
        // An empty IdPrefix element yields the empty default, giving a bare number, while a
        // missing template falls back to its trimmed name. For example, an unlisted template "Part
        // " with number "00042" gives "Part00042".
        String prefix = getStringFromXML(sURI, sTemplateName, "IdPrefix", "");
        if( null == prefix ) {
            prefix = sTemplateName.trim();
        }
        return (prefix + getNumber(sTemplateName, isDataSource));
    }
    

    /**
     * Loads the driver class by name and opens a connection from the configured URL, user and
     * password. Any failure is printed and turned into a null return rather than an exception.
     */
    public Connection getConnection(){
    
        String dbURL    = IDBConstant.DB_URL;
        String dbUID    = IDBConstant.DB_UID;
        String dbPWD    = IDBConstant.DB_PASSWORD;
        String dbDriver = IDBConstant.DB_DRIVER_NAME;   
        try{
          Class.forName(dbDriver);
          con = DriverManager.getConnection(dbURL,dbUID,dbPWD);
         
        }
        catch(Exception ex1){
              ex1.printStackTrace();
               System.err.println("Exception ex1 :" +ex1.getMessage());                         
          return null;
        }
     
      
        return con;
    }
}
