package org.ixdevio.it2fls;

import org.jfree.chart.JFreeChart;
import org.jfree.data.xy.XYDataset;

// IT2MembershipFunction is an abstract class that defines the
// operations of any Interval Type-2 MF (Membership Function)
public abstract class IT2MembershipFunction {
	private String name;

	// computes IT2 degree of membership (using lower and upper grades)
	public abstract IT2DegreeOfMembership evaluate(double inputValue);
	
	// calculate the area between the uMF and lMF 
	// (it is no larger than the total area of the uMF)
	public abstract double calculateFOU();

	/**
	 * Area under the upper MF; NinePointMF computes the FOU as this area minus the lower MF area.
	 */
	public abstract double calculateUMFArea();

	public abstract double calculateLMFArea();

	public abstract XYDataset createDataset();

	public abstract XYDataset createDataset(boolean plotT1);

	public abstract JFreeChart createChart();

	public abstract JFreeChart createChart(double value);

	public abstract JFreeChart createChart(double lower, double upper);

	public abstract JFreeChart createChart(double value, double lower,
			double upper);

	public String toString() {
		return "IT2MembershipFunction [name=" + name + "]";
	}

	/**
	 * Input just inside where membership becomes nonzero; NinePointMF places it 0.01% of the upper
	 * support width inside the support.
	 */
	public abstract double getMinNonZeroInput();

	public abstract double getMaxNonZeroInput();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public abstract JFreeChart createResultChart(double step, double lower,
			double upper);
}
