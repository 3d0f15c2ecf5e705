package org.ixdevio.it2fls;

// a type-1 interval [left, right], e.g. one survey answer,
// with an optional name shown in the MF-IA charts
public class Interval {
	private double left;
	private double right;
	private String name = null;

	public Interval(double left, double right) {
		this.left = left;
		this.right = right;
	}

	public Interval(double left, double right, String name) {
		this(left, right);
		this.name = name;
	}

	public double getLeft() {
		return left;
	}

	public double getRight() {
		return right;
	}

	public double getLength() {
		return right - left;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return (name == null ? "" : name) + "[" + left + ", " + right + "]";
	}
}
