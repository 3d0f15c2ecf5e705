package org.ixdevio.it2fls;

// this class keeps the firing values of a given rule
// related with a given output variable
public class IT2RuleEvaluation {
	public IT2Rule rule;
	public int outputIndex;
	/**
	 * Starts null and is filled in by the caller; the two degree getters need it set.
	 */
	public IT2DegreeOfMembership result;
	
	/**
	 * outputIndex selects which of the rule's consequents the getters read.
	 */
	public IT2RuleEvaluation(IT2Rule rule, int outputIndex) {
		this.rule = rule;
		this.outputIndex = outputIndex;
	}

	public double getConsequentLower() {
		return rule.getLowerConsequent(outputIndex);
	}

	public double getConsequentUpper() {
		return rule.getUpperConsequent(outputIndex);
	}
	
	public double getLowerDegreeOfMembership() {
		return result.getLower();		
	}

	public double getUpperDegreeOfMembership() {
		return result.getUpper();		
	}

	@Override
	public String toString() {
		return "IT2RuleEvaluation [rule=" + rule + ", result=" + result + "]";
	}
}
