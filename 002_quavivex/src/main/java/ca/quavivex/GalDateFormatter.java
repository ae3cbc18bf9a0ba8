/*
 * Turns timestamps into display text or time values, formatting with the date pattern that
 * PPRInfoFormatPrefs gives for the session. The string-parsing methods read a fixed-width
 * date-time string into a Calendar in the default time zone. The Local variants then pass that
 * Calendar through formatDateFromGMTToLocal, which shifts it by the default zone's raw offset and
 * then by takeDSTIntoAccount's daylight saving offset. Missing or short input yields, depending on
 * the method, the GalWorkflowStates NA value, an empty string, null or 0.
 */
package ca.quavivex;

import ca.quavivex.workflow.GalObjectBuilder;

import com.dassault_systemes.PPRNBregistry.admin.PPRInfoFormatPrefs;
import com.dassault_systemes.catjsystem.CATSession;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**    
    * Utility class allowing to format timestamps to human readable string dates
    * using the date format pattern of the current session.
    * 
    */

public class GalDateFormatter
{
	/**
	 * Returns null for a null calendar; otherwise the calendar's instant plus its DST_OFFSET field
	 * in milliseconds, which is 3600000 during one hour of daylight saving and 0 outside it.
	 */
	public static Date takeDSTIntoAccount(Calendar inCalendar)    
	{        
		Date outDate = null;               
		if(null != inCalendar)                
		{                        
			long lDate = inCalendar.getTime().getTime() + inCalendar.get(Calendar.DST_OFFSET);                        
			outDate = new Date(lDate);                
		}                
		return outDate;        
	}
	/**
	 * Shifts in two steps, the raw offset and then the DST offset at the shifted instant: for a
	 * UTC-5 zone in summer, 12:00 GMT becomes 07:00 and then 08:00. The calendar is read without a
	 * null check, so it must not be null.
	 */
	public static long formatDateFromGMTToLocal(Calendar inCalendar)        
	{                
		long lDate = inCalendar.getTime().getTime();                
		TimeZone pTZ = TimeZone.getDefault();                
		lDate = lDate + pTZ.getRawOffset();                
		Date date = new Date(lDate);                
		Calendar dateCal = Calendar.getInstance();                
		dateCal.setTimeZone(pTZ);                
		dateCal.setTime(date);                        
		Date pPB2APager = takeDSTIntoAccount(dateCal);                
		return pPB2APager.getTime();        
	} 

	/**
	 * The reverse of formatDateFromGMTToLocal: moves a local time back by the
	 * offset of the default time zone (daylight saving included), so that it
	 * reads as the GMT time.
	 */
	public static long formatDateFromLocalToGMT(Calendar inCalendar)
	{
		long lDate = inCalendar.getTime().getTime();
		// getOffset gives the raw plus the DST offset at lDate, such as -14400000 for that summer
		// zone, so subtracting it adds four hours.
		return lDate - TimeZone.getDefault().getOffset(lDate);
	}

	/**
	 * Null or fewer than 5 characters gives the NA value, and 5 to 19 characters gives an empty
	 * string. Longer input is read from characters 0-3, 5-6, 8-9, 11-12, 14-15 and 17-18, ignoring
	 * the separators and everything from position 19, with no time zone shift.
	 */
	public static String formatReportingDate(CATSession session, String DateAsString)  {
		String rstr = "";
		if(DateAsString != null && DateAsString.length() >= 5)
		{
			String pDateFormat = PPRInfoFormatPrefs.getDateFormatPattern(session);
			if (DateAsString.length() < 20) {
				return rstr;
			}
			// A non-digit in any field makes parseInt throw a NumberFormatException that this
			// method does not catch.
			int pYear = Integer.parseInt(DateAsString.substring(0,4));
			int pMonth = Integer.parseInt(DateAsString.substring(5,7)) -  1;/* Calendar JANUARY is zero while DB is using JAN 1*/
			int pDay = Integer.parseInt(DateAsString.substring(8,10));
			int pHour = Integer.parseInt(DateAsString.substring(11,13));
			int pMin = Integer.parseInt(DateAsString.substring(14,16));
			int pSec = Integer.parseInt(DateAsString.substring(17,19));
			Calendar pCldr = Calendar.getInstance();
			pCldr.set(pYear,pMonth,pDay,pHour,pMin,pSec);
			Date pInDate = pCldr.getTime();
			SimpleDateFormat pDateFormatPattern = new SimpleDateFormat(pDateFormat);
			rstr = pDateFormatPattern.format(pInDate);

		}
		else {
			return GalObjectBuilder.getValue("GalWorkflowStates", "NA");
		}

		return rstr;
	}

	/**
	 * A null calendar gives the NA value; otherwise its instant is formatted in the JVM default
	 * zone, not in the calendar's own zone.
	 */
	public static String formatWorkflowDate(CATSession session, Calendar pCld)
	{
		String rstr = "";
		if(null != pCld)
		{
			String pDateFormat = PPRInfoFormatPrefs.getDateFormatPattern(session);
			Date pInDate = pCld.getTime();
			SimpleDateFormat pDateFormatPattern = new SimpleDateFormat(pDateFormat);
			rstr = pDateFormatPattern.format(pInDate);
		}
		else {
			rstr = GalObjectBuilder.getValue("GalWorkflowStates", "NA");
		}
		return rstr;
	}

	/**
	 * Parses like formatReportingDate but treats the fields as GMT, so in the UTC-5 summer zone a
	 * stored 12:00 prints as 08:00.
	 */
	public static String formatReportingDateLocal(CATSession session, String DateAsString)
	{
		String rstr = "";
		if(DateAsString != null && DateAsString.length() >= 5)
		{
			String pDateFormat = PPRInfoFormatPrefs.getDateFormatPattern(session);
			if (DateAsString.length() < 20) {
				return rstr;
			}
			int pYear = Integer.parseInt(DateAsString.substring(0,4));
			int pMonth = Integer.parseInt(DateAsString.substring(5,7)) -  1;/* Calendar JANUARY is zero while DB is using JAN 1*/
			int pDay = Integer.parseInt(DateAsString.substring(8,10));
			int pHour = Integer.parseInt(DateAsString.substring(11,13));
			int pMin = Integer.parseInt(DateAsString.substring(14,16));
			int pSec = Integer.parseInt(DateAsString.substring(17,19));
			DateFormat pDateFormatPattern = new SimpleDateFormat(pDateFormat);	                
			Calendar pCldr = Calendar.getInstance();
			pCldr.set(pYear,pMonth,pDay,pHour,pMin,pSec);
			long lTime = formatDateFromGMTToLocal(pCldr);
			Date pInDate = new Date(lTime);
			rstr = pDateFormatPattern.format(pInDate);
		}
		else {
			return GalObjectBuilder.getValue("GalWorkflowStates", "NA");
		}
		return rstr;
	}


	/**
	 * Null input or fewer than 20 characters gives null rather than the NA value.
	 */
	public static Date formatReportingDateLocalAsDate(String DateAsString)
	{
		Date pInDate= null;
		if(null != DateAsString && 19 < DateAsString.length())
		{

			int pYear = Integer.parseInt(DateAsString.substring(0,4));
			int pMonth = Integer.parseInt(DateAsString.substring(5,7)) -  1;/* Calendar JANUARY is zero while DB is using JAN 1*/
			int pDay = Integer.parseInt(DateAsString.substring(8,10));
			int pHour = Integer.parseInt(DateAsString.substring(11,13));
			int pMin = Integer.parseInt(DateAsString.substring(14,16));
			int pSec = Integer.parseInt(DateAsString.substring(17,19));
			Calendar pCldr = Calendar.getInstance();
			pCldr.set(pYear,pMonth,pDay,pHour,pMin,pSec);
			long lTime = formatDateFromGMTToLocal(pCldr);
			pInDate = new Date(lTime);

		}

		return pInDate;
	}

	/**
	 * Null or short input returns 0, which is also the epoch instant, so callers cannot tell the
	 * two apart by value.
	 */
	public static long formatReportingDateLocalAsLong(String DateAsString)
	{
		long pTime = 0;
		if(null != DateAsString && 19 < DateAsString.length())
		{

			int pYear = Integer.parseInt(DateAsString.substring(0,4));
			int pMonth = Integer.parseInt(DateAsString.substring(5,7)) -  1;/* Calendar JANUARY is zero while DB is using JAN 1*/
			int pDay = Integer.parseInt(DateAsString.substring(8,10));
			int pHour = Integer.parseInt(DateAsString.substring(11,13));
			int pMin = Integer.parseInt(DateAsString.substring(14,16));
			int pSec = Integer.parseInt(DateAsString.substring(17,19));
			Calendar pCldr = Calendar.getInstance();
			pCldr.set(pYear,pMonth,pDay,pHour,pMin,pSec);
			pTime = formatDateFromGMTToLocal(pCldr);
		}

		return pTime;
	}
	

}
