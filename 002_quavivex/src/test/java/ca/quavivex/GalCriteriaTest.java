package ca.quavivex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class GalCriteriaTest {

	@Test
	public void entriesAreGroupedByAttribute() {
		GalCriteria criteria = new GalCriteria();
		GalCriteriaEntry first = new GalCriteriaEntry("name", "LIKE", "ECR*");
		GalCriteriaEntry second = new GalCriteriaEntry("name", "<>", "ECR1");
		criteria.addCriteriaEntry(first);
		criteria.addCriteriaEntry(second);
		criteria.addCriteriaEntry(new GalCriteriaEntry("owner", "=", "JDOE"));

		Vector names = (Vector) criteria.getCriteria().get("name");
		assertEquals(2, names.size());
		assertEquals(first, names.get(0));
		assertEquals(second, names.get(1));
		assertEquals(3, criteria.entriesCount());
	}

	@Test
	public void nullEntryIsIgnored() {
		GalCriteria criteria = new GalCriteria();
		criteria.addCriteriaEntry(null);
		assertFalse(criteria.containsEntries());
	}

	@Test
	public void resetRemovesTheEntriesAndPutsBackTheDefaults() {
		GalCriteria criteria = new GalCriteria();
		criteria.addCriteriaEntry(new GalCriteriaEntry("name", "=", "ECR1"));
		criteria.setOperator("OR  ");
		criteria.setOrderBy("ENOVIA_GWFTemplate@name");
		criteria.setOrder(false);
		criteria.setSensitive(true);

		criteria.reset();

		assertFalse(criteria.containsEntries());
		assertEquals("AND ", criteria.getOperator());
		assertEquals("", criteria.getOrderBy());
		assertTrue(criteria.getOrder());
		assertFalse(criteria.isCaseSensitive());
	}
}
