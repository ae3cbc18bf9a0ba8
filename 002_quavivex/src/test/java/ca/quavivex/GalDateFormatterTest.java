package ca.quavivex;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GalDateFormatterTest {

	private TimeZone savedZone;

	@Before
	public void setZone() {
		savedZone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/Montreal"));
	}

	@After
	public void restoreZone() {
		TimeZone.setDefault(savedZone);
	}

	@Test
	public void localToGMTTakesOffTheZoneOffsetWithDaylightSaving() {
		Calendar local = Calendar.getInstance();
		local.clear();
		local.set(2020, Calendar.JULY, 1, 12, 0, 0);

		long gmt = GalDateFormatter.formatDateFromLocalToGMT(local);

		assertEquals("2020-07-01 16:00:00", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(gmt)));
	}
}
