/*
 * Runs GalQuickSearch.getLCAObjects on RscPerson with one criterion on V_desc. With the right
 * password it gives two persons in a fixed order; with a wrong password it gives an empty array
 * rather than throwing.
 */
package ca.quavivex.epd.lcautil;

import static org.junit.Assert.assertEquals;

import com.dassault_systemes.enovwebsrvr.ews0infra.interfaces.ENOVIDataObject;

import java.util.ArrayList;

import org.junit.Test;

public class GalQuickSearchTest {

	@Test
	public void findsThePersonsWhoseDescriptionMatches() {
		ENOVIDataObject[] found = GalQuickSearch.getLCAObjects("wfadmin", "PASSWORD", "RscPerson", gaStar(), false);
		assertEquals(2, found.length);
		assertEquals("mgagnon", found[0].getAttrString("V_id"));
		assertEquals("lgauthier", found[1].getAttrString("V_id"));
	}

	@Test
	public void wrongPasswordFindsNothing() {
		assertEquals(0, GalQuickSearch.getLCAObjects("wfadmin", "WRONG", "RscPerson", gaStar(), false).length);
	}

	/** The criteria of GalQuickSearch.main */
	private static ArrayList gaStar() {
		// The criteria are built as GalQuickSearch.main builds them. getCriteria hands back the
		// raw list that getLCAObjects takes.
		GalSearchCriteria sc = new GalSearchCriteria();
		GalCriteriaBean crit = new GalCriteriaBean();
		crit.setAttribute("V_desc");
		crit.setValue("ga*");
		sc.addCriteria(crit);
		return sc.getCriteria();
	}
}
