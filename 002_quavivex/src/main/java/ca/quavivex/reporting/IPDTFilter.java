/*
 * Builds a list of matching records from search criteria, looking each one up with getData on a
 * DBConnect that the constructor opens. A caller constructs the filter, runs filterRcData or
 * filterRfcs, then reads the list with getRfcs. Each filter call closes that connection before
 * returning, and sets isIpdtCriteria when it applied a criterion.
 */
package ca.quavivex.reporting;

import ca.quavivex.DBConnect;
import ca.quavivex.GalException;

import java.sql.SQLException;
import java.util.Vector;

public class IPDTFilter {

	private DBConnect ipdt = null;
	private Vector rfcsVector = new Vector();

	// to indicate if there is a ipdt criteria
	public boolean isIpdtCriteria = false;

	public IPDTFilter() throws GalException {
		ipdt = new DBConnect();
	}

	public void filterRcData(String crRC) throws GalException {

		Vector iRcs = new Vector();
		rfcsVector = new Vector();
		try {

			if (crRC != null && !crRC.equals("")) {
				iRcs = ipdt.getData(crRC, 1);
				isIpdtCriteria = true;
			}

			ipdt.close();
			rfcsVector = iRcs;
		}

		catch (SQLException ex) {

			throw new GalException("E1001", ex.getMessage());
		}

		catch (GalException ex1) {
			throw ex1;
		}

	}

	public void filterRfcs(String crRC, String crVendor, String crRevision,
			String crLatest) throws GalException {

		Vector iRcs = new Vector();
		Vector iVendors = new Vector();

		boolean firstTime = true;
		rfcsVector = new Vector();

		try {
			if ((crRC != null && !crRC.equals(""))
					|| (crVendor != null && !crVendor.equals(""))
					|| (crRevision != null && !crRevision.equals(""))
					|| (crLatest != null && !crLatest.equals(""))) {

				// BEWARE of the ORDER !
				if (crRC != null && !crRC.equals("")) {
					iRcs = ipdt.getData(crRC, 1);
					firstTime = false;
				}

				// The first non-empty criterion seeds the list and clears firstTime, and each
				// later one narrows it by intersection. With only vendor and revision given, the
				// result is the vendor list cut down to the entries also found in the revision
				// list.
				if (crVendor != null && !crVendor.equals(""))
					if (firstTime) {
						iRcs = ipdt.getData(crVendor, 1);
						firstTime = false;
					} else
						iRcs = getInterVectors(iRcs, ipdt.getData(crVendor, 1));

				if (crRevision != null && !crRevision.equals(""))
					if (firstTime) {
						iRcs = ipdt.getData(crRevision, 1);
						firstTime = false;
					} else
						iRcs = getInterVectors(iRcs,
								ipdt.getData(crRevision, 1));

				if (crLatest != null && !crLatest.equals(""))
					if (firstTime) {
						iRcs = ipdt.getData(crLatest, 1);
						firstTime = false;
					} else
						iRcs = getInterVectors(iRcs, ipdt.getData(crLatest, 1));

				ipdt.close();

				if (!firstTime)
					isIpdtCriteria = true;
				rfcsVector = iRcs;
			} else
				isIpdtCriteria = false;

		}

		catch (SQLException ex) {
			throw new GalException("E1001", ex.getMessage());
		}

		catch (GalException ex1) {
			throw ex1;
		}

	}

	/**
	 * Keeps the elements of v1 that v2 also contains by equals, in v1's order and with any
	 * duplicates from v1. For example, v1 [a, b, c] and v2 [c, a] give [a, c], and an empty input
	 * gives an empty Vector.
	 */
	public Vector getInterVectors(Vector v1, Vector v2) {

		Vector inter = new Vector();
		int i;
		if (!v1.isEmpty() && !v2.isEmpty()) {

			for (i = 0; i < v1.size(); i++) {

				if (v2.contains(v1.elementAt(i)))
					inter.addElement(v1.elementAt(i));
			}

		}

		return inter;
	}

	public Vector getRfcs() {
		return rfcsVector;
	}

}
