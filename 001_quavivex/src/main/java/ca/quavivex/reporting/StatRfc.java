/*
 * Splits process rows into active and finished groups and computes, for each group, sums and
 * averages of duration, reject count, wait time and work time. The constructor sorts the vector by
 * isActive and runs doCalculation immediately, so every value is fixed once construction ends and
 * the getters only read fields. Durations and reject counts come from the rows themselves; wait
 * and work totals come from per-OID queries on an AuditConnection.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalException;

import java.math.BigDecimal;
import java.util.Vector;

/**
 * Used to calculate some statistics on the ProcessRows
 */
public class StatRfc {
	/**
	 * Averages stay 0 for an empty group, because doCalculation divides only when that group's
	 * count is positive.
	 */
	private double avCompletedDuration = 0;
	private double avCompletedReject = 0;
	private double avCompletedWait = 0;
	private double avCompletedWork = 0;
	private double avProgressDuration = 0;
	private double avProgressReject = 0;
	private double avProgressWait = 0;
	private double avProgressWork = 0;
	/**
	 * These fields hold raw sums over each group; the reject sums are kept as long counts.
	 */
	private double brutCompletedDuration = 0;
	private long brutCompletedReject = 0;
	private double brutCompletedWait = 0;
	private double brutCompletedWork = 0;
	private double brutProgressDuration = 0;
	private long brutProgressReject = 0;
	private double brutProgressWait = 0;
	private double brutProgressWork = 0;
	private Vector completedVec;
	private Vector progressVec;
	private int numOfCompleted = 0;
	private int numOfInProgress = 0;

	/**
	 * 
	 * @param p_rslt   vector of process rows (mixed in progress and completed)
	 */
	public StatRfc(Vector p_rslt) throws GalException {

		// Any failure, such as a null vector, an element that is not a ProcessRow, or an error
		// during calculation, is printed and rethrown as GalException E1000 with the original
		// message.
		try {
			completedVec = new Vector();
			progressVec = new Vector();
			ProcessRow pr = null;

			for (int i = 0; i < p_rslt.size(); i++) {
				pr = (ProcessRow) p_rslt.elementAt(i);
				if (pr.isActive())
					progressVec.addElement(pr);
				else
					completedVec.addElement(pr);
			}

			doCalculation();
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", e.getMessage());
		}
	}

	/**
	 * 
	 * @return void 
	 */
	private void doCalculation() throws GalException {
		AuditConnection conn = null;
		// A new AuditConnection is created for each calculation and serves every wait and work
		// lookup by process OID.
		conn = new AuditConnection();

		numOfCompleted = completedVec.size();
		numOfInProgress = progressVec.size();

		ProcessRow pr = null;
		for (int i = 0; i < numOfCompleted; i++) {
			pr = (ProcessRow) completedVec.elementAt(i);
			brutCompletedDuration += pr.getDuration();
			brutCompletedReject += pr.getNum_of_reject();
			brutCompletedWait += conn.getTotalWaitCompleted(pr.getOid());
			brutCompletedWork += conn.getTotalWorkCompleted(pr.getOid());
		}
		for (int i = 0; i < numOfInProgress; i++) {
			pr = (ProcessRow) progressVec.elementAt(i);
			try {
				// For in-progress rows, a failing getDuration counts as 0. For completed rows, the
				// same failure ends the calculation and reaches the constructor's catch.
				brutProgressDuration += pr.getDuration();
			} catch (Exception e) {
				brutProgressDuration += 0;
			}
			brutProgressReject += pr.getNum_of_reject();
			brutProgressWork += conn.getTotalWorkProgress(pr.getOid());
			brutProgressWait += conn.getTotalWaitProgress(pr.getOid());
		}

		// Each average is sum divided by count, and a NaN result is reset to 0. Example: three
		// completed processes with durations 10, 20 and 30 give 60 / 3 = 20.
		if (0 < numOfCompleted) {
			try {
				avCompletedWork = brutCompletedWork / numOfCompleted;
				if ((new Double(avCompletedWork)).isNaN())
					avCompletedWork = 0;
			} catch (Exception e) {
				avCompletedWork = 0;
			}

			try {
				avCompletedWait = brutCompletedWait / numOfCompleted;
				if ((new Double(avCompletedWait)).isNaN())
					avCompletedWait = 0;
			} catch (Exception e) {
				avCompletedWait = 0;
			}

			try {
				// The reject sum is cast to double before dividing, so 5 rejects over 2 processes
				// give 2.5, not 2.
				avCompletedReject = (double) brutCompletedReject / numOfCompleted;
				if ((new Double(avCompletedReject)).isNaN())
					avCompletedReject = 0;
			} catch (Exception e) {
				avCompletedReject = 0;
			}

			try {
				avCompletedDuration = brutCompletedDuration / numOfCompleted;
				if ((new Double(avCompletedDuration)).isNaN())
					avCompletedDuration = 0;
			} catch (Exception e) {
				avCompletedDuration = 0;
			}
		}

		if (0 < numOfInProgress) {
			try {
				avProgressWork = brutProgressWork / numOfInProgress;
				if ((new Double(avProgressWork)).isNaN())
					avProgressWork = 0;
			} catch (Exception e) {
				avProgressWork = 0;
			}

			try {
				avProgressWait = brutProgressWait / numOfInProgress;
				if ((new Double(avProgressWait)).isNaN())
					avProgressWait = 0;
			} catch (Exception e) {
				avProgressWait = 0;
			}

			try {
				avProgressReject = (double) brutProgressReject / numOfInProgress;
				if ((new Double(avProgressReject)).isNaN())
					avProgressReject = 0;
			} catch (Exception e) {
				avProgressReject = 0;
			}

			try {
				avProgressDuration = brutProgressDuration / numOfInProgress;
				if ((new Double(avProgressDuration)).isNaN())
					avProgressDuration = 0;
			} catch (Exception e) {
				avProgressDuration = 0;
			}
		}
	}
	/**
	 * 
	 * @return double
	 */
	public double getAvCompletedDuration() {
		return avCompletedDuration;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvCompletedReject() {
		return avCompletedReject;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvCompletedWait() {
		return avCompletedWait;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvCompletedWork() {
		return avCompletedWork;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvProgressDuration() {
		return avProgressDuration;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvProgressReject() {
		return avProgressReject;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvProgressWait() {
		return avProgressWait;
	}

	/**
	 * 
	 * @return double
	 */
	public double getAvProgressWork() {
		return avProgressWork;
	}

	/**
	 * 
	 * @return double
	 */
	public double getBrutCompletedDuration() {
		return brutCompletedDuration;
	}

	/**
	 * 
	 * @return long
	 */
	public long getBrutCompletedReject() {
		return brutCompletedReject;
	}

	/**
	 * 
	 * @return double
	 */
	public double getBrutCompletedWait() {
		return brutCompletedWait;
	}

	/**
	 * 
	 * @return double
	 */
	public double getBrutCompletedWork() {
		return brutCompletedWork;
	}

	/**
	 * 
	 * @return double
	 */
	public double getBrutProgressDuration() {
		return brutProgressDuration;
	}

	/**
	 * 
	 * @return long
	 */
	public long getBrutProgressReject() {
		return brutProgressReject;
	}

	/**
	 * 
	 * @return double
	 */
	public double getBrutProgressWait() {
		return brutProgressWait;
	}

	/**
	 * 
	 * @return double
	 */
	public double getBrutProgressWork() {
		return brutProgressWork;
	}

	/**
	 * Convertie le long reçu en seconde vers une double en jour
	 * @param p_value
	 * @return double
	 */
	private double getLongAsDoubleDay(long p_value) {
		// Seconds become days, rounded to two decimals with half-even rounding: 129600 / 86400 =
		// 1.5.
		double days = (double) p_value / 86400;
		BigDecimal bd = new BigDecimal(days);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		return bd.doubleValue();
	}
	/**
	 * 
	 * @return int
	 */
	public int getNumOfCompleted() {
		return numOfCompleted;
	}

	/**
	 * 
	 * @return int
	 */
	public int getNumOfInProgress() {
		return numOfInProgress;
	}
	/**
	  * 
	  * @param p_value
	  * @return double
	  */
	private double getTruncateDoubleDay(double p_value) {
		// Same two-decimal half-even rounding without unit conversion. BigDecimal takes the
		// double's exact binary value, so 2.675, stored slightly below itself, rounds to 2.67.
		BigDecimal bd = new BigDecimal(p_value);
		bd = bd.setScale(2, BigDecimal.ROUND_HALF_EVEN);
		return bd.doubleValue();
	}
}
