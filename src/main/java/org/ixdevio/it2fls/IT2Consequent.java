package org.ixdevio.it2fls;

// the type-1 consequent [lower, upper] of a rule for one output variable
public class IT2Consequent {
	private double lower;
	private double upper;

	public IT2Consequent(double lower, double upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public double getLower() {
		return lower;
	}

	public double getUpper() {
		return upper;
	}

	@Override
	public String toString() {
		return "IT2Consequent [" + lower + ", " + upper + "]";
	}
}
