package org.ixdevio.it2fls;

import java.util.ArrayList;
import java.util.List;

// this class defines an Interval Type-2 fuzzy rule
// with the antecedent being an array of MF (with one
// Interval Type-2 MF for each inputvariable)
// and consequents being type-1 fuzzy values (lower
// and upper values for each output variable)
public class IT2Rule {
	// List<IT2MembershipFunction> membershipFunctions
	// is an array with one Interval Type-2 MF for each
	// input variable
	private List<IT2MembershipFunction> membershipFunctions = 
		new ArrayList<IT2MembershipFunction>();
	
	// an array with IT2Consequents object, one for each output variable
	// it keeps the interval [lower, upper] 
	private List<IT2Consequent> consequents = 
		new ArrayList<IT2Consequent>();
	private String name;
	private boolean printLongString = false;
	
	// default constructor
	public IT2Rule() {	}
	
	public IT2Rule(String name) {
		this.name = name;
	}
	
	public IT2Rule(String name, boolean printLongString) {
		this.name = name;
		this.printLongString = printLongString;
	}

	// add a MF to the antecedent of the rule
	// the number of MF added is expected be EQUAL
	// to the number of input variables
	public void addMF(IT2MembershipFunction mf) {
		membershipFunctions.add(mf);
	}
	
	public int numberOfMFs() {
		return membershipFunctions.size();
	}
	
	public int numberOfConsequents() {
		return consequents.size();
	}
	
	public IT2MembershipFunction getMF(int index) {
		return membershipFunctions.get(index);
	}
	
	// add the [lower, upper] interval referring to a TYPE-1
	// consequent of the rule adding one at a time the 
	// consequents for each output variables
	public void addConsequent(double lower, double upper) {
		consequents.add(new IT2Consequent(lower, upper));
	}
	
	public double getLowerConsequent(int index) {
		return consequents.get(index).getLower();
	}

	public double getUpperConsequent(int index) {
		return consequents.get(index).getUpper();
	}
	
	// evaluate each MF with its corresponding value and
	// produce an IT2 degree of membership to represent
	// the strength the fired rule
	public IT2DegreeOfMembership evaluate(List<Double> values) {
		// Start at [1, 1], the neutral value of the product; a rule with no MFs fires at full
		// strength.
		IT2DegreeOfMembership result = new IT2DegreeOfMembership(1.0, 1.0);
		
		// values needs at least one entry per MF; extra entries are ignored, and fewer throw
		// IndexOutOfBoundsException.
		for (int i = 0; i < membershipFunctions.size(); i++) {
			// iterates over the membership functions and evaluates those values
			IT2DegreeOfMembership r = membershipFunctions.get(i).evaluate(values.get(i));
			
			// Product t-norm on lower and upper separately: [0.5, 0.8] and [0.4, 0.6] give [0.2,
			// 0.48].
			result.set(result.getLower() * r.getLower(), 
					   result.getUpper() * r.getUpper());
		}
		
		return result;
		
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	@Override
	public String toString() {
		// The short form omits the MF and consequent lists.
		if (!printLongString)
			return new StringBuffer(IT2FLS.LINE_SEPARATOR)
				.append("IT2Rule '").append(name).append("' (")
				.append(membershipFunctions.size()).append(" MFs)")
				.append(IT2FLS.LINE_SEPARATOR)
				.toString();
		else
			return new StringBuffer(IT2FLS.LINE_SEPARATOR)
				.append("IT2Rule '").append(name).append("' (")
				.append(membershipFunctions.size()) .append(" MFs)")
				.append(IT2FLS.LINE_SEPARATOR).append("Membership Functions=")
				.append(IT2FLS.LINE_SEPARATOR).append(membershipFunctions)
				.append(IT2FLS.LINE_SEPARATOR).append("Consequents=")
				.append(IT2FLS.LINE_SEPARATOR).append(consequents)
				.toString();
	}
}
