/*
 * Shows one action record for the current activity as a single row of a three-column table in a
 * web part. onCreate copies the database settings from IDBConstant, takes the activity name and
 * its first related Process name from the data object, and calls getVPMActionInfo. That method
 * opens a JDBC connection through getConnection, looks up the row whose ActivityId is
 * "process.activity", and copies three columns into the caller's array. closeAllDBEntities then
 * releases the resources. Depending on the outcome, onCreate builds a SimpleKeyTableModel with
 * either blank cells or the values read. setDataObject and the table field must be set before
 * onCreate runs.
 */
package ca.quavivex.controller;

import ca.quavivex.GalException;
import ca.quavivex.reporting.IDBConstant;

import com.dassault_systemes.catjdialog.CATDialog;
import com.dassault_systemes.catjdialog.CATFrame;
import com.dassault_systemes.catjdialog.CATKeyTableModel;
import com.dassault_systemes.catjdialog.CATNotification;
import com.dassault_systemes.catjdialog.CATTable;
import com.dassault_systemes.catjdialog.CATWebPartFrame;
import com.dassault_systemes.catjdialog.GC;
import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;
import com.dassault_systemes.enovwebsrvr.ews0infra.utils.WSTraceMgr;
import com.dassault_systemes.pprnblcabase.controller.LCABaseController;
import com.dassault_systemes.pprnblcabase.utils.JdgResourceManager;
import com.dassault_systemes.pprnblcabase.view.IDCardTabRendererIF;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Controller class for this simple Frame
 */
public class ENOVVPMActionController extends LCABaseController implements IDCardTabRendererIF {

    /**
     * Identifies this class to WSTraceMgr when onCreate is traced.
     */
    private static final String TRACE_NAME = ENOVVPMActionController.class.getName();
    private  static final String MSG_FILE        = "GalErrorMessages" ;
    /**
     * Resource file that supplies the localized column titles; each lookup in onCreate also passes
     * an English default.
     */
    private  static final String CAT_MSG_FILE        = "VPMAction" ;
    /**
     * Source of the activity name and of the related Process object read in onCreate.
     */
    private ENOVIDataObject _doc;
    
    public CATWebPartFrame frame;

    public CATTable _outcontainerTable;

    private ArrayList outpersons;
    
	public CATFrame Frame1;
    

    /**
     * These stay null until onCreate copies them from IDBConstant, so getConnection can only
     * succeed after that step.
     */
    private String dbDriver     = null;
    private String dbUrl        = null;
    private String dbPass       = null;
    private String dbUser       = null;

	
    /**
     * Must be called before onCreate, which dereferences _doc without a null check.
     */
    public void setDataObject(ENOVIDataObject dataobject) {
        _doc = dataobject;
    }

    /**
     * Gets the GC for the main frame of this web part
     */
     public GC getGC() {
        return new GC( 0, 0, 1, 1, 0, 3 );
    }

    
     /*
      *******************************************************************
      * getConnection
      * return connection handler
      *******************************************************************
      */
     private Connection getConnection()  throws Exception 
     {
         try {           
             // Loading and instantiating the driver class by name makes it available to
             // DriverManager; a failure is logged and rethrown unchanged.
             Class.forName( dbDriver).newInstance();
         }
         catch( Exception exp ) {
             System.out.println("[GalCreateAndStartInstanceTrigger] could not instanciate the JDBC driver ("+dbDriver+")");
             exp.printStackTrace();
             throw exp;
         }
                 
         try {
             System.out.println("URL:"+dbUrl);
             System.out.println("UID:"+dbUser);
             
             // The caller owns the returned connection and must close it, as getVPMActionInfo does
             // through closeAllDBEntities.
             return DriverManager.getConnection( dbUrl, dbUser, dbPass );
         }
         catch( SQLException exp ) {
          
             System.out.println("Unable to connect to the DB, please check the driver, the url and the user password");
              System.out.println("ERROR MESSAGE: " + exp.getMessage());
             throw exp;
         }
     }
     
     
     
    /*
      *******************************************************************
      * getVPMActionInfo
      *    reads the VPM Action name, description and state of the activity
      *******************************************************************
      */
 
    public boolean getVPMActionInfo(String processName, String objectName, String[] strVPMActionInfo)
                                throws GalException
    {
            // Stays true when the query runs, even if no row matches; only an SQLException or a
            // null name turns it false.
            boolean rc = true;

            ResultSet rs = null;
            PreparedStatement stmt = null;
            Connection con = null;

            // The column order here fixes the array layout the caller reads: index 0 is the UUID,
            // 1 the description, 2 the state.
            String selectVPMActionSTmt = " SELECT VPMActionPortalUUID,"
                                        +" VPMActionDesc,VPMActionState"
                                    + " FROM portal.GWFRequestInfo ";
        
            try{ 
             
            
                    try {
            
                            // Any failure to load the driver or connect is rethrown as a
                            // GalException carrying only the message; the finally block still runs
                            // with null handles.
                            con    = getConnection();
            
                    }
                    catch (Exception exp) {
                            throw new GalException( exp.getMessage() ) ;
                    }

            
                    stmt  = con.prepareStatement( selectVPMActionSTmt + " WHERE ActivityId = ?" );
            
                    // The null check comes after the connection and statement exist, but the early
                    // return sits inside the try, so the finally block still closes them.
                    if(processName != null && objectName != null) {
                        // For example, process "P1" and activity "A3" give the ActivityId "P1.A3".
                        stmt.setString(1, processName + "." + objectName);
                        rs = stmt.executeQuery();
                    }
                    else 
                        return false;
                
            // If several rows match, each overwrites the array, so the last row's values remain.
            // With no rows, the array is left as passed in.
            while( rs.next() ) 
                {
                    for(int count = 0; count < 3; count++)
                        
                        {
                            // JDBC columns are 1-based, so array slot count maps to column
                            // count+1.
                            strVPMActionInfo[count] = rs.getString(count+1);
                            System.out.println("strVPMActionInfo = " + strVPMActionInfo[count] );
                        }
                   
                }
        } catch(SQLException e){
                e.printStackTrace();
                        // The error is only printed; the caller learns of it through the false
                        // return.
                        rc = false;
        }finally{
            // Close Connections
                closeAllDBEntities( con, stmt, rs );
                }
        
        return rc;
    }
 
    /*
     *******************************************************************
     * closeAllDBEntities
     *******************************************************************
    */

    private void closeAllDBEntities(    Connection con,
                                        java.sql.Statement stmt,
                                        ResultSet rs ) {

        // CLOSE THE RESULT SET
        if(rs != null) {
            // Each close has its own try, so a failure closing the result set or statement still
            // lets the later objects be closed.
            try {
                rs.close();
                rs = null;
            }
                catch(SQLException sqle) {
                    System.out.println( sqle.getMessage() );
                    sqle.printStackTrace();
                               }
                       }

        // CLOSE THE STATEMENT
        if(stmt != null) {
            try {
                stmt.close();
                stmt = null;
            }
                catch(SQLException sqle) {
                    System.out.println( sqle.getMessage() );
                    sqle.printStackTrace();
                               }
                       }

       // CLOSE THE CONNECTION
       if(con != null) {
            try {
                con.close();
                con = null;
                   }
                catch(SQLException sqle) {
                    System.out.println( sqle.getMessage() );
                    sqle.printStackTrace();
                               }
                        }
    }
    
    
    
    /**
     * The database fields are assigned before getVPMActionInfo is called, because getConnection
     * reads them.
     */
    public void onCreate(CATDialog container, CATNotification nlsEvent, Object data) {
    	WSTraceMgr.startMethod(TRACE_NAME,  "ENOVVPMActionController::onCreate");
        
        super.onCreate(container, nlsEvent, data);
        
        dbDriver = IDBConstant.DB_DRIVER_NAME;
        dbUrl = IDBConstant.DB_URL;
        dbUser = IDBConstant.DB_UID;
        dbPass = IDBConstant.DB_PASSWORD;
        
        _outcontainerTable.setSelectionMode(1);
        String activityId = _doc.getObjectName();
        // Expects at least one related "Process" object and uses the first one's name.
        String processName = _doc.getRelatedObjects("Process")[0].getObjectName();
        String strVPMActionInfo[] = new String[3];
        
        try{
        	if(getVPMActionInfo(processName, activityId, strVPMActionInfo) && (strVPMActionInfo != null)){
        		// A null first value means either no row matched or the stored UUID is null. In
        		// both cases the table shows one blank row.
        		if(strVPMActionInfo[0] == null){
        			
                    System.out.println("No VPM Action created for this activity");
                    _outcontainerTable.setKeyModel(new SimpleKeyTableModel(	this, 
                            new String[] {
                                JdgResourceManager.getStringValue(container.getSession(),
                                        CAT_MSG_FILE,
                                        "ActionName", "VPM Action Name"),
                                JdgResourceManager.getStringValue(container.getSession(),
                                        CAT_MSG_FILE,
                                        "ActionDesc", "VPM Action Desc"),
                                JdgResourceManager.getStringValue(container.getSession(),
                                        CAT_MSG_FILE,
                                        "ActionStatus", "VPM Action Status")},
                            new String[] {"", "", ""}
                            ));
        		        					
							// Returning here prevents the final setKeyModel below from replacing
							// the blank model.
							return;
	        	}
        		
                else{
                	
                // Keeps only the text after the last "/". For example, "a/b/c" becomes "c". With
                // no "/", lastIndexOf gives -1 and the whole string is kept.
                strVPMActionInfo[0] = strVPMActionInfo[0].substring((strVPMActionInfo[0].lastIndexOf( "/" )+1),strVPMActionInfo[0].length());
                }
        		
	        }
        	else{
        		System.out.println("getVPMActionInfo function failed");
        		System.out.println("No VPM Action created for this activity");
                _outcontainerTable.setKeyModel(new SimpleKeyTableModel(	this, 
                        new String[] {
                            JdgResourceManager.getStringValue(container.getSession(),
                                    CAT_MSG_FILE,
                                    "ActionName", "VPM Action Name"),
                            JdgResourceManager.getStringValue(container.getSession(),
                                    CAT_MSG_FILE,
                                    "ActionDesc", "VPM Action Desc"),
                            JdgResourceManager.getStringValue(container.getSession(),
                                    CAT_MSG_FILE,
                                    "ActionStatus", "VPM Action Status")},
                        new String[] {"", "", ""}
                        ));
        		return;
        	}
        }catch(GalException gal){
        	
        	// After a GalException the method falls through to the final model, which then shows
        	// whatever the array holds, which is null for slots never read.
        	gal.printStackTrace();
        }
        
        // Reached on success, or after a GalException; the three titles pair with the three array
        // values by index.
        _outcontainerTable.setKeyModel(new SimpleKeyTableModel(	this, 
              
                new String[] {
                    JdgResourceManager.getStringValue(container.getSession(),
                            CAT_MSG_FILE,
                            "ActionName", "VPM Action Name"),
                    JdgResourceManager.getStringValue(container.getSession(),
                            CAT_MSG_FILE,
                            "ActionDesc", "VPM Action Desc"),
                    JdgResourceManager.getStringValue(container.getSession(),
                            CAT_MSG_FILE,
                            "ActionStatus", "VPM Action Status")},
                            strVPMActionInfo));

    }
    

    /**
     * Single-row table model; keys are row indexes in hexadecimal.
     */
    private static class SimpleKeyTableModel extends CATKeyTableModel {

        /**
         * Titles indexed by column; the column count comes from this array's length.
         */
        private String[] _columnTitles;

        /**
         * Despite the name, this holds the cells of the single row, indexed by column, not a list
         * of rows.
         */
        private String[] _rows;
        private final ENOVVPMActionController controller;

        public SimpleKeyTableModel(ENOVVPMActionController aController,String[] columnTitles, String[] rows) {
        	controller = aController;
            _rows = rows;
            _columnTitles = columnTitles;
        }

        public int getColumnCount() {
            return _columnTitles.length;
        }

        public void getKeys(int index, String[] keys) {
            for(int i = 0; i < keys.length; i++) {
                // Keys are consecutive hexadecimal numbers starting at index. For example, index
                // 10 with two slots gives "a" and "b".
                keys[i] = Integer.toHexString(index + i);
            }
        }

        public String getColumnTitle(int column) {
            return _columnTitles[column];
        }

        public String getCell(String key, int column){
            int keyIndex = -1;
            try {
                // A key that is not valid hexadecimal leaves keyIndex at -1, so the cell comes
                // back empty.
                keyIndex = Integer.parseInt(key, 16);
            } catch(NumberFormatException nfe) { // Keep keyIndex negative
            }

            // The key only decides whether a value is returned, not which one. There is one row,
            // so any accepted key yields _rows[column]. For example, key "0" with column 2 returns
            // _rows[2], while column 3 or key "zz" returns "".
            if(keyIndex >= 0 &&
               keyIndex <= getKeyCount() &&
               column >= 0 &&
               column < getColumnCount()) {
                return _rows[column];
            }

            return "";
        }

        public int getKeyCount() {
            // Fixed at one row regardless of the contents of _rows.
            return 1;
        }
    }
}
