/*
 * Gathers what went into one nine-point function built by the interval approach: the kept
 * intervals, four separate lists of set-aside intervals, left and right means and standard
 * deviations, and the resulting ninePointMF. print writes the counts and statistics to standard
 * output, and getTotalNumberOfIntervals reports how many intervals were considered.
 */
package org.ixdevio.it2fls;

import java.util.ArrayList;
import java.util.List;

// keeps the information used to create an Interval Approach
// Interval Type-2 MF with 9 points, so the
// informaton is encapsulated to allow user to
// understand how the results were obtained 
public class NinePointMFIAResult {
	public String inputSetName = null;
	public String categoryName = null;
	public NinePointMF ninePointMF = new NinePointMF();
	public List<Interval> includedIntervals = new ArrayList<Interval>();
	public List<Interval> removed1BadData = new ArrayList<Interval>();
	public List<Interval> removed2Outlier = new ArrayList<Interval>();
	public List<Interval> removed3Tolerance = new ArrayList<Interval>();
	public List<Interval> removed4Unreasonable = new ArrayList<Interval>();
	public double leftMean = 0.0;
	public double rightMean = 0.0;
	public double leftStdDev = 0.0;
	public double rightStdDev = 0.0;
	public Integer totalNumberOfIntervals = null;
	
	public void print() {
		ninePointMF.print();
		System.out.println("included intervals: " + includedIntervals.size());
		System.out.println("removed1BadData: " + removed1BadData.size());
		System.out.println("removed2Outlier: " + removed2Outlier.size());
		System.out.println("removed3Tolerance: " + removed3Tolerance.size());
		System.out.println("removed4Unreasonable: " + removed4Unreasonable.size());
		System.out.println("left mean:  " + leftMean + " stdDev: " + leftStdDev);
		System.out.println("right mean: " + rightMean + " stdDev: " + rightStdDev);
	}
	
	/**
	 * An explicitly set totalNumberOfIntervals wins; otherwise the five list sizes are summed, so
	 * 10 included plus 2, 1, 0 and 1 removed gives 14.
	 */
	public int getTotalNumberOfIntervals() {
		return totalNumberOfIntervals != null ? totalNumberOfIntervals : 
			   includedIntervals.size() + removed1BadData.size() + 
			   removed2Outlier.size() + removed3Tolerance.size() +
			   removed4Unreasonable.size();
	}
}
