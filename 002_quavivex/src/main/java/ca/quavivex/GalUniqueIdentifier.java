/*
 * Produces identifiers in two ways: getUniqueIdentifier derives the next key from the last stored
 * one for a document type and records it, with the originator and send time, through a database
 * push, returning null if that fails; getUniqueID joins a prefix, the current milliseconds and
 * random digits.
 */
package ca.quavivex;

import java.sql.Timestamp;
import java.util.Date;

public class GalUniqueIdentifier
{
	
	public static String getUniqueIdentifier(String invoicingcode, String DocType)
	{
		String ID = null;

		try {
			DBConnect db = new DBConnect();

			KeyGenerator genKey = new KeyGenerator();
			ID = new String();
			String document_type = new String();
			String lastObject = new String();
			String DeptCode = new String();

			DeptCode = invoicingcode;
			document_type = DocType;
			lastObject = db.getLastObject(document_type);
			ID = genKey.getNextKey(lastObject);

			//Get Timestamp for date sent
			Date pNow = new Date(); 
			Timestamp pTStamp = new Timestamp(pNow.getTime());

			// The first 19 characters of the timestamp text keep the date and time to the second
			// and drop the fraction.
			String localTime = (pTStamp.toString().substring(0, 19)); 

			//push new key info into db; quotes in the originator are doubled for the SQL literal
			String safeDeptCode = DeptCode == null ? null : DeptCode.replace("'", "''");
			String values = "('"+ID+"','"+safeDeptCode+"','"+localTime+"')";
			String fields = "(RC_AUTHNUMBER, RC_ORIGINATOR, RC_DATESEND)";
			String pushStatus = db.push("PORTAL", "TBLRCDATA", fields, values);
			// Any status other than OK discards the key.
			if (!pushStatus.equals("OK")) {
				ID = null;
			}
		} catch (GalException ex) {
			ex.printStackTrace();
			ID = null;
		}
		return ID;
	}
	
	public static String getUniqueID(String prefix) {
		String uuid  = prefix + System.currentTimeMillis();
		String rand = String.valueOf(Math.random()).substring(2);
		uuid += rand;
		return uuid;
	}
	
	public static void main(String[] args){
	}
}
