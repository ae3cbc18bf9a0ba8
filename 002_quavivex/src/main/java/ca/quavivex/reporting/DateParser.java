/*
 * Parses timestamp text laid out as year-month-day hour:minute:second at fixed positions. The
 * constructor normalises the input once; getDateExact rebuilds it as a formatted String and
 * getMillis turns it into epoch milliseconds through a Calendar, both wrapping parse failures in
 * GalException E1000. getFormattedDate is a static conversion from seconds to days.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalException;

import java.math.BigDecimal;
import java.util.Calendar;

public class DateParser {
    private String date;
    
    public DateParser(String date) {
        // null, N/A and the empty string leave date null; anything else is right-padded with 0
        // characters to 26, so a 19-character input gains seven zeros and a longer one is kept as
        // is.
        if(date != null && !date.equals("N/A") && !date.equals("")) {
            while(date.length() < 26) {
                date = date + "0";
            }
            this.date = date;
        }
    }
    
	public String getDateExact() throws GalException  {
		//get this date into exact form
		
		String yearStr = null;
		String monthStr = null;
		String dayStr = null;
		String hoursStr = null;
		String minutesStr = null;
		String secondsStr = null;
		String newEPMDate = new String();

		try {
			if (date != null && date != "") {
			//if the date is present, that means there's data
				if(date.length() >= 19) {
					// Fields are read by position only, so input separators are never checked; the
					// output always uses - between date parts, a space, and : between time parts.
					yearStr = date.substring(0,4);
					monthStr = date.substring(5,7);
					dayStr = date.substring(8,10);
					hoursStr = date.substring(11,13);
					minutesStr = date.substring(14,16);
					secondsStr = date.substring(17,19);
				
					// Minutes are reparsed and padded back to two digits, so 07 becomes 7 and then
					// 07 again; a non-numeric pair throws and surfaces as E1000.
					int minutes = Integer.parseInt(minutesStr);
					if(minutes < 10) {
						minutesStr = "0" + minutes;
					}else {
						minutesStr = (new Integer(minutes)).toString();
					}
				
					newEPMDate = yearStr + "-" + monthStr + "-" + dayStr + " " + hoursStr + ":" + minutesStr + ":" + secondsStr;
				}
			} else {
				newEPMDate = "00-00-00 00:00:00";
			}
			
		} catch (Exception e) {
			throw new GalException("E1000", "Problem Parsing an Exact Date" + e.getMessage());
		}	
		
		return newEPMDate;	
	} 
    
	public static double getFormattedDate (double seconds) {

		double days = 0;
		double dSeconds = seconds;
		double nbSecondesParJour = 24 * 60 * 60;
		
		// One day is 86400 seconds; for example 90000 seconds is about 1.0417 days, which rounds
		// half-even to 1.04.
		days = dSeconds / nbSecondesParJour;
		
		BigDecimal ret = new BigDecimal((days));
		ret = ret.setScale(2, BigDecimal.ROUND_HALF_EVEN);
	
		return ret.doubleValue();
	}
    
	public long getMillis() throws GalException {
		String yearStr = null;
		String monthStr = null;
		String dayStr = null;
		String hoursStr = null;
		String minutesStr = null;
		String secondsStr = null;
		
		Calendar cal = null;
		
		try {
			if (date != null) {
			
				yearStr = date.substring(0,4);
				monthStr = date.substring(5,7);
				dayStr = date.substring(8,10);
				hoursStr = date.substring(11,13);
				minutesStr = date.substring(14,16);
				secondsStr = date.substring(17,19);
			
				// Calendar.getInstance starts from the current time in the default zone and
				// MILLISECOND is not set, so the result keeps the current millisecond.
				cal = Calendar.getInstance();
				cal.set(Calendar.YEAR, Integer.parseInt(yearStr));
				// Calendar months count from zero, so the text 03 becomes 2.
				cal.set(Calendar.MONTH, Integer.parseInt(monthStr) -1);
				cal.set(Calendar.DATE, Integer.parseInt(dayStr));
				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hoursStr));
				cal.set(Calendar.MINUTE, Integer.parseInt(minutesStr));
				cal.set(Calendar.SECOND, Integer.parseInt(secondsStr));	
			}
		} catch (Exception e) {
			throw new GalException("E1000", e.getMessage());
		}
		
		// cal stays null only when date is null.
		if (cal == null) {
			throw new GalException("E1000", "No date to parse");
		}
		return cal.getTime().getTime();
	}    
    

}
