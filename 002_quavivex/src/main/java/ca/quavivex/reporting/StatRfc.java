/*
 * Splits process report rows into completed ones (those with an end date) and in-progress ones,
 * then totals and averages their elapsed, wait and work time and their reject counts for a report.
 * The constructor does the whole job: it partitions the input, then calls doCalculation once, so
 * every getter reads values fixed at construction. Work time is derived as elapsed minus wait.
 * Reject counts come from an audit lookup per row rather than from the row itself. An average left
 * at zero means either that its group had no rows or that its result was NaN.
 */
package ca.quavivex.reporting;

import ca.quavivex.GalException;

import java.math.BigDecimal;
import java.util.Vector;

public class StatRfc {

	/**
	 * Rows whose end date is non-null; filled only by the constructor and read by doCalculation.
	 */
	private Vector completedVec;
	/**
	 * Rows with a null end date, treated as still in progress.
	 */
	private Vector progressVec;

	//les resultats vers le programme rapport
	private double avCompletedDuration = 0;
	private double avCompletedReject = 0;
	private double avCompletedWait = 0;
	private double avCompletedWork = 0;
	private double avProgressDuration = 0;
	private double avProgressReject = 0;
	private double avProgressWait = 0;
	private double avProgressWork = 0;
	/**
	 * The brut fields are raw sums over each group; the av fields are those sums divided by the
	 * group size.
	 */
	private double brutCompletedDuration = 0;
	private long brutCompletedReject = 0;
	private double brutCompletedWait = 0;
	private double brutCompletedWork = 0;
	private double brutProgressDuration = 0;
	private long brutProgressReject = 0;
	private double brutProgressWait = 0;
	private double brutProgressWork = 0;
	private int numOfCompleted = 0;
	private int numOfInProgress = 0;

	/**
	 * Elements must be ProcessReportRow. Any other type, a null element, or any failure during
	 * calculation is caught and rethrown as a GalException carrying "E1000" and the original
	 * message, after the stack trace is printed. An empty vector gives zero counts and all-zero
	 * results.
	 */
	public StatRfc(Vector proToStat) throws GalException {
		try {
			Object status = null;

			completedVec = new Vector();
			progressVec = new Vector();
			ProcessReportRow proRow = null;

			for (int i = 0; i < proToStat.size(); i++) {
				proRow = (ProcessReportRow) proToStat.elementAt(i);

				if (null != proRow.getEndDate())
					completedVec.addElement(proRow);

				else
					progressVec.addElement(proRow);
			}
			doCalculation();
		} catch (Exception e) {
			e.printStackTrace();
			throw new GalException("E1000", e.getMessage());
		}

	}

	private void doCalculation() throws GalException {
		Object status = null;

		// Each row costs one audit lookup by oid to get its reject count.
		AuditConnection audit = new AuditConnection();
		numOfCompleted = completedVec.size();
		numOfInProgress = progressVec.size();
		ProcessReportRow vect;
		int count;
		for (count = 0; count < numOfCompleted; count++) {
			vect = (ProcessReportRow) completedVec.elementAt(count);
			brutCompletedDuration += Double.parseDouble(vect.getElapsedTime());			
			brutCompletedReject += audit.getProcessRow(vect.getOid()).getNum_of_reject();
			brutCompletedWait += Double.parseDouble(vect.getWaitTime());		
			// Work per row is elapsed minus wait, e.g. elapsed "10" and wait "4" add 6 here; the
			// strings are parsed on each use, so a non-numeric value throws.
			brutCompletedWork += Double.parseDouble(vect.getElapsedTime())
				- Double.parseDouble(vect.getWaitTime());		
		}
		
		for (count = 0; count < numOfInProgress; count++) {
			vect = (ProcessReportRow) progressVec.elementAt(count);
			try{
				// A failing parse of elapsed time adds nothing to the duration total.
				brutProgressDuration += Double.parseDouble(vect.getElapsedTime());				
			}catch(Exception e){
				brutProgressDuration += 0;								
			}
			
			brutProgressReject += audit.getProcessRow(vect.getOid()).getNum_of_reject();
			brutProgressWork += Double.parseDouble(vect.getElapsedTime())
				- Double.parseDouble(vect.getWaitTime());							
			brutProgressWait += Double.parseDouble(vect.getWaitTime());
		}
		
		// Averages are only computed for a non-empty group; otherwise they keep their initial 0.
		if (0 < numOfCompleted) {
			
			try{
				avCompletedWork = brutCompletedWork / numOfCompleted;
				// A NaN sum, for instance from a parsed "NaN", would make the average NaN, so it
				// is reported as 0 instead.
				if(new Double(avCompletedWork).isNaN())
					avCompletedWork=0;
			}catch(Exception e){
				avCompletedWork=0;
			}
			
			try{
				avCompletedWait = brutCompletedWait / numOfCompleted;
				if(new Double(avCompletedWait).isNaN())
					avCompletedWait=0;
			}catch(Exception e){
				avCompletedWait=0;
			}
			
			try{
				// The cast forces floating-point division, so 3 rejects over 2 rows give 1.5
				// rather than 1.
				avCompletedReject = (double) brutCompletedReject / numOfCompleted;
				if(new Double(avCompletedReject).isNaN())
					avCompletedReject=0;
			}catch(Exception e){
				avCompletedReject=0;
			}
			
			try{
				avCompletedDuration = brutCompletedDuration / numOfCompleted;
				if(new Double(avCompletedDuration).isNaN())
					avCompletedDuration=0;
			}catch(Exception e){
				avCompletedDuration=0;
			}
		}

		if (0 < numOfInProgress) {
			
			try{
				avProgressWork = brutProgressWork / numOfInProgress;
				if(new Double(avProgressWork).isNaN())
					avProgressWork=0;
			}catch(Exception e){
				avProgressWork=0;
			}
			
			try{
				avProgressWait = brutProgressWait / numOfInProgress;
				if(new Double(avProgressWait).isNaN())
					avProgressWait=0;
			}catch(Exception e){
				avProgressWait=0;
			}
			
			try{
				avProgressReject = (double) brutProgressReject / numOfInProgress;
				if(new Double(avProgressReject).isNaN())
					avProgressReject=0;
			}catch(Exception e){
				avProgressReject=0;
			}			
			
			try{
				avProgressDuration = brutProgressDuration / numOfInProgress;
				if(new Double(avProgressDuration).isNaN())
					avProgressDuration=0;
			}			
			catch(Exception e){
				avProgressDuration=0;
			}			
		}
	}

	public double getAvCompletedDuration() {
		return avCompletedDuration;
	}

	public double getAvCompletedReject() {
		return avCompletedReject;
	}

	public double getAvCompletedWait() {
		return avCompletedWait;
	}

	public double getAvCompletedWork() {
		return avCompletedWork;
	}

	public double getAvProgressDuration() {
		return avProgressDuration;
	}

	public double getAvProgressReject() {
		return avProgressReject;
	}

	public double getAvProgressWait() {
		return avProgressWait;
	}

	public double getAvProgressWork() {
		return avProgressWork;
	}

	public double getBrutCompletedDuration() {
		return brutCompletedDuration;
	}

	public long getBrutCompletedReject() {
		return brutCompletedReject;
	}

	public double getBrutCompletedWait() {
		return brutCompletedWait;
	}

	public double getBrutCompletedWork() {
		return brutCompletedWork;
	}

	public double getBrutProgressDuration() {
		return brutProgressDuration;
	}

	public long getBrutProgressReject() {
		return brutProgressReject;
	}

	public double getBrutProgressWait() {
		return brutProgressWait;
	}

	public double getBrutProgressWork() {
		return brutProgressWork;
	}

	private double getLongAsDoubleDay(long seconds) {

		// 86,400 seconds per day.
		long NBR_SECONDS = 60 * 60 * 24; // nbr. de secondes dans une journée

		// Converts seconds to days rounded to two places, e.g. 43,200 seconds gives 0.5, and 3,600
		// gives 0.041666... and then 0.04.
		return getTruncateDoubleDay((double) seconds / (double) NBR_SECONDS);

	}

	public int getNumOfCompleted() {
		return numOfCompleted;
	}

	public int getNumOfInProgress() {
		return numOfInProgress;
	}

	private double getTruncateDoubleDay(double dd) {
		// The BigDecimal(double) constructor keeps the exact binary value, and HALF_EVEN rounds a
		// tie toward the even digit, so 0.125 becomes 0.12 while 0.375 becomes 0.38.
		BigDecimal av = new BigDecimal(dd);
		return av.setScale(2, BigDecimal.ROUND_HALF_EVEN).doubleValue();
	}

	

}
