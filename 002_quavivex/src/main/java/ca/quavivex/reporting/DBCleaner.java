/*
 * Calls DBConnect.removeData with portal and process, then with portal and activities, and turns
 * any failure into GalException E1000.
 */
package ca.quavivex.reporting;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;

public class DBCleaner {

	/**
	 * Constructor for DBCleaner.
	 */
	public DBCleaner() throws GalException {
		super();
	}

    public void cleanIt() throws GalException {

        try {
            DBConnect myConn = new DBConnect();

            // The calls run in order, so if the first throws the second is skipped; the exception
            // is printed with its stack trace before being wrapped.
            myConn.removeData("portal","process","");
            myConn.removeData("portal","activities","");

        } catch ( Exception e ) {
            System.out.println("ERROR IN DBCleaner: " + e.getMessage() );
            e.printStackTrace();
            throw new GalException("E1000",e.getMessage());
        }

    }

	//////////////////////////////////////////////
	////////////// MAIN INVOCATION ROUTINE ///////
	//////////////////////////////////////////////	

	/**
	 * Method main.
	 * @param args
	 */
	public static void main(String[] args) {

	}

}
