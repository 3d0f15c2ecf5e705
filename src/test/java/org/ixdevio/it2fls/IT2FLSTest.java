/*
 * Builds small interval type-2 systems and checks their evaluation. One system has a single input
 * x with the MFs A and B, whose rules give [10, 20] and [30, 40]; another has two MFs with a gap
 * between them. The fixtures are public and static because the chart, window and analyzer tests
 * reuse them. Each assertion gives the expected output interval, its midpoint and the two switch
 * indices of IT2Result.
 */
package org.ixdevio.it2fls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.ixdevio.it2fls.exceptions.IT2FLSGenerationException;
import org.junit.jupiter.api.Test;

public class IT2FLSTest {

    // A: upper 1 on [0, 2] falling to 0 at 6, lower 0.5 on [0, 2] falling to 0 at 4
    // B: upper rising from 2 to 1 at 6, lower rising from 4 to 0.5 at 6
    public static NinePointMF mfA() {
        return new NinePointMF(0, 0, 2, 6, 0, 0, 2, 4, 0.5, "A");
    }

    public static NinePointMF mfB() {
        return new NinePointMF(2, 6, 10, 10, 4, 6, 10, 10, 0.5, "B");
    }

    /**
     * Builds a rule named after the MF, with that MF as its only antecedent and one consequent
     * [lower, upper] for the first output.
     */
    static IT2Rule rule(IT2MembershipFunction mf, double lower, double upper) {
        IT2Rule rule = new IT2Rule(mf.getName());
        rule.addMF(mf);
        rule.addConsequent(lower, upper);
        return rule;
    }

    /** One input with A and B, one output; A gives [10, 20], B gives [30, 40]. */
    public static IT2FLS twoRuleSystem() throws Exception {
        IT2InputMFSet input = new IT2InputMFSet("x");
        NinePointMF a = mfA();
        NinePointMF b = mfB();
        input.addMF(a);
        input.addMF(b);
        IT2FLS fls = new IT2FLS("test");
        // The rules follow the order of the MFs, so rule 0 belongs to A and rule 1 to B.
        fls.initialise(List.of(input), List.of(new IT2Output("y")), List.of(rule(a, 10, 20), rule(b, 30, 40)));
        return fls;
    }

    static IT2Result evaluate(IT2FLS fls, double value) throws Exception {
        // The value is wrapped in a mutable list, since evaluate can replace its entries (see the
        // clamping test); the result of the only output is returned.
        return fls.evaluate(new ArrayList<Double>(List.of(value))).get(0);
    }

    static void assertResult(IT2Result result, double lower, double upper, int lowerIndex, int upperIndex) {
        assertEquals(lower, result.getLowerValue(), 1e-9);
        assertEquals(upper, result.getUpperValue(), 1e-9);
        assertEquals((lower + upper) / 2, result.getCrispValue(), 1e-9);
        assertEquals(lowerIndex, result.getLowerIndex());
        assertEquals(upperIndex, result.getUpperIndex());
    }

    @Test
    public void evaluatesBothRulesFiring() throws Exception {
        // at 5: A upper 0.25, lower 0; B upper 0.75, lower 0.25
        assertResult(evaluate(twoRuleSystem(), 5), 20, 40, 1, 0);
    }

    @Test
    public void evaluatesOnlyUpperDegreesFiring() throws Exception {
        // at 4: both upper degrees 0.5, both lower degrees 0
        assertResult(evaluate(twoRuleSystem(), 4), 10, 40, 0, 1);
    }

    @Test
    public void evaluatesOneRuleAlone() throws Exception {
        // At 1 both grades of B are 0, while A has upper grade 1 and lower grade 0.5; only A fires
        // and the result is its consequent [10, 20].
        assertResult(evaluate(twoRuleSystem(), 1), 10, 20, 1, 0);
    }

    @Test
    public void clampsInputsToTheRangeOfTheMFs() throws Exception {
        IT2FLS fls = twoRuleSystem();
        List<Double> values = new ArrayList<Double>(List.of(-5.0));
        assertEquals(10, fls.evaluate(values).get(0).getLowerValue(), 1e-9);
        // -5 lies left of every MF. Evaluate writes the clamped value back into the list, where it
        // equals the smallest input with a non-zero grade in A, and the result is the lower bound
        // of A, 10.
        assertEquals(mfA().getMinNonZeroInput(), values.get(0), 1e-12);
        // 50 lies right of the support of B and is clamped there, giving the upper bound of B, 40.
        assertEquals(40, evaluate(fls, 50).getUpperValue(), 1e-9);
    }

    @Test
    public void rejectsInvalidSystemsAndInputs() throws Exception {
        IT2InputMFSet input = new IT2InputMFSet("x");
        NinePointMF a = mfA();
        NinePointMF b = mfB();
        input.addMF(a);
        input.addMF(b);
        List<IT2InputMFSet> inputs = List.of(input);
        List<IT2Output> outputs = List.of(new IT2Output("y"));
        IT2FLS fls = new IT2FLS("test");

        // evaluating before initialise
        assertThrows(IT2FLSGenerationException.class, () -> fls.evaluate(new ArrayList<Double>(List.of(1.0))));
        // too few rules for the two MFs
        assertThrows(IT2FLSGenerationException.class, () -> fls.initialise(inputs, outputs, List.of(rule(a, 0, 1))));
        // a rule without its MF
        IT2Rule noMF = new IT2Rule("no MF");
        noMF.addConsequent(0, 1);
        assertThrows(IT2FLSGenerationException.class, () -> fls.initialise(inputs, outputs, List.of(rule(a, 0, 1), noMF)));
        // a rule without the consequent for the second output
        List<IT2Output> twoOutputs = List.of(new IT2Output("y"), new IT2Output("z"));
        assertThrows(IT2FLSGenerationException.class, () -> fls.initialise(inputs, twoOutputs, List.of(rule(a, 0, 1), rule(b, 0, 1))));

        // wrong number of values
        IT2FLS valid = twoRuleSystem();
        // Two values for a system with one input are rejected; only Exception is asserted, not its
        // exact type.
        assertThrows(Exception.class, () -> valid.evaluate(new ArrayList<Double>(List.of(1.0, 2.0))));
    }

    /** One input with MFs on [0, 3] and [6, 9]: a value between them fires no rule. */
    public static IT2FLS gapSystem() throws Exception {
        IT2InputMFSet input = new IT2InputMFSet("x");
        // Both MFs have equal upper and lower points and a lower height of 1.
        NinePointMF low = new NinePointMF(0, 1, 2, 3, 0, 1, 2, 3, 1, "low");
        NinePointMF high = new NinePointMF(6, 7, 8, 9, 6, 7, 8, 9, 1, "high");
        input.addMF(low);
        input.addMF(high);
        IT2FLS fls = new IT2FLS("gap");
        fls.initialise(List.of(input), List.of(new IT2Output("y")), List.of(rule(low, 0, 1), rule(high, 2, 3)));
        return fls;
    }

    @Test
    public void rejectsAnInputThatFiresNoRule() throws Exception {
        IT2FLS fls = gapSystem();
        // 4.5 lies between the supports [0, 3] and [6, 9], so no rule fires and evaluation fails
        // with a message that names the value.
        Exception e = assertThrows(Exception.class, () -> evaluate(fls, 4.5));
        assertEquals("Found input that doesn't match any rule: 4.5", e.getMessage());
    }
}
