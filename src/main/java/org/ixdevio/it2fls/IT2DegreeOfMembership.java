package org.ixdevio.it2fls;

// interval type-2 degree of membership: the grades of the
// lower and upper membership functions for one input value
public class IT2DegreeOfMembership {
	private double lower;
	private double upper;

	public IT2DegreeOfMembership(double lower, double upper) {
		set(lower, upper);
	}

	public void set(double lower, double upper) {
		this.lower = lower;
		this.upper = upper;
	}

	public double getLower() {
		return lower;
	}

	public double getUpper() {
		return upper;
	}

	// the crisp (type-1) grade is the midpoint of the interval
	public double getCrisp() {
		return (lower + upper) / 2.0;
	}

	@Override
	public String toString() {
		return "IT2DegreeOfMembership [lower=" + lower + ", upper=" + upper + "]";
	}
}
