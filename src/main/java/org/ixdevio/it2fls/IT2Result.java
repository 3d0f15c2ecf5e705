package org.ixdevio.it2fls;

// result of an IT2FLS evaluation for one output variable: the
// interval [lowerValue, upperValue] and the switch points found
public class IT2Result {
	private double lowerValue;
	private double upperValue;
	private int lowerIndex;
	private int upperIndex;

	public IT2Result(double lowerValue, double upperValue, int lowerIndex, int upperIndex) {
		this.lowerValue = lowerValue;
		this.upperValue = upperValue;
		this.lowerIndex = lowerIndex;
		this.upperIndex = upperIndex;
	}

	public double getLowerValue() {
		return lowerValue;
	}

	public double getUpperValue() {
		return upperValue;
	}

	// the crisp output is the midpoint of the interval
	public double getCrispValue() {
		return (lowerValue + upperValue) / 2.0;
	}

	public int getLowerIndex() {
		return lowerIndex;
	}

	public int getUpperIndex() {
		return upperIndex;
	}
}
