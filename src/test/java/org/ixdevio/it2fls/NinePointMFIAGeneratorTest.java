/*
 * Checks how NinePointMFIAGenerator turns survey intervals within the limits [0, 10] into a
 * nine-point MF. The tests cover which intervals each of the four removal steps drops, the means
 * reported, the shape chosen or forced, the errors for bad limits or missing data, and that a
 * fixed seed repeats the result. As the step2 to step4 generators show, the second, third and
 * fourth constructor flags enable removal of outliers, of intolerable intervals and of
 * unreasonable intervals.
 */
package org.ixdevio.it2fls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.ixdevio.it2fls.NinePointMFIAGenerator.Shape;
import org.ixdevio.it2fls.exceptions.IntervalPreparationException;
import org.junit.jupiter.api.Test;

public class NinePointMFIAGeneratorTest {

    /** Intervals from pairs of limits, named i0, i1, ... */
    static List<Interval> intervals(double... limits) {
        List<Interval> intervals = new ArrayList<Interval>();
        for (int i = 0; i < limits.length; i += 2) {
            intervals.add(new Interval(limits[i], limits[i + 1], "i" + (i / 2)));
        }
        return intervals;
    }

    static List<String> names(List<Interval> intervals) {
        return intervals.stream().map(Interval::getName).collect(Collectors.toList());
    }

    /**
     * The points are the rise start, rise end, fall start and fall end of the upper MF, then the
     * same four for the lower MF, then its height; giving fewer expected points leaves the rest
     * unchecked.
     */
    static void assertMF(NinePointMF mf, double... points) {
        double[] actual = {mf.upperRiseStart, mf.upperRiseEnd, mf.upperFallStart, mf.upperFallEnd,
                mf.lowerRiseStart, mf.lowerRiseEnd, mf.lowerFallStart, mf.lowerFallEnd, mf.lowerHeight};
        for (int i = 0; i < points.length; i++) {
            assertEquals(points[i], actual[i], 1e-9, "point " + i);
        }
    }

    // no widening and no statistical steps: the MF is built from the intervals as given
    private final NinePointMFIAGenerator plain = new NinePointMFIAGenerator(1L, false, false, false, false);

    @Test
    public void generatesAnMFFromSurveyIntervals() throws Exception {
        NinePointMFIAResult result = new NinePointMFIAGenerator("Set", 7L, true, true, true, true)
                .generate("Medium", intervals(3, 6, 3.5, 6.5, 4, 6, 2.5, 5.5, 3, 7, 4, 7, -1, 5), 0, 10, false);
        // Only i6 (-1, 5) is dropped, since its left end lies below the limit 0.
        assertEquals(List.of("i6"), names(result.removed1BadData));
        assertEquals(6, result.includedIntervals.size());
        assertEquals(7, result.getTotalNumberOfIntervals());
        // These are the means of the six remaining ends: left 20 / 6 = 10/3 and right 38 / 6 =
        // 19/3.
        assertEquals(10.0 / 3, result.leftMean, 1e-9);
        assertEquals(19.0 / 3, result.rightMean, 1e-9);
        assertEquals("Medium", result.ninePointMF.getName());
        assertEquals(1, result.ninePointMF.evaluate(5).getUpper(), 1e-9);
    }

    @Test
    public void removesBadDataOutliersIntolerableAndUnreasonableIntervals() throws Exception {
        NinePointMFIAResult bad = plain.generate("bad", intervals(1, 4, -1, 3, 5, 12, 6, 4, 2, 5), 0, 10, false);
        // i1 starts below 0, i2 ends above 10, and the left end of i3 lies past its right end; the
        // list holds them from the highest index down.
        assertEquals(List.of("i3", "i2", "i1"), names(bad.removed1BadData));

        NinePointMFIAGenerator step2 = new NinePointMFIAGenerator(1L, false, true, false, false);
        NinePointMFIAResult outlier = step2.generate("outlier",
                intervals(3, 6, 3.5, 6.5, 4, 7, 4.5, 7.5, 5, 8, 3.2, 6.2, 4.8, 7.8, 0.2, 7), 0, 10, false);
        // Only i7 (0.2, 7) is dropped; its left end is far from those of the others, which lie
        // between 3 and 5.
        assertEquals(List.of("i7"), names(outlier.removed2Outlier));

        NinePointMFIAGenerator step3 = new NinePointMFIAGenerator(1L, false, false, true, false);
        NinePointMFIAResult tolerance = step3.generate("tolerance",
                intervals(4, 6, 4.1, 6.1, 4.2, 6.2, 4.3, 6.3, 4.4, 6.4, 4, 6.2, 4.1, 6.3, 4.2, 6.4, 4.3, 6, 4.4, 6.1, 0.5, 9.5), 0, 10, false);
        // Only i10 (0.5, 9.5) is dropped; it spans 9, while each of the other ten spans about 2.
        assertEquals(List.of("i10"), names(tolerance.removed3Tolerance));

        NinePointMFIAGenerator step4 = new NinePointMFIAGenerator(1L, false, false, false, true);
        NinePointMFIAResult unreasonable = step4.generate("unreasonable",
                intervals(3, 6, 3.5, 6.5, 4, 7, 3.2, 6.2, 3.8, 6.8, 1, 3.9), 0, 10, false);
        // Only i5 (1, 3.9), the interval lying furthest left, is dropped.
        assertEquals(List.of("i5"), names(unreasonable.removed4Unreasonable));
    }

    /**
     * For the internal case (3, 6), (4, 7), (3.5, 6.5) the centres are 4.5, 5.5 and 5. The
     * expected lower MF fits one side rising from 4 to full height at 5.5 and another falling from
     * full height at 4.5 to 0 at 6; these sides meet at x 5, at height (5 - 4) / 1.5 = 2/3.
     */
    @Test
    public void choosesTheShapeFromTheIntervals() throws Exception {
        // left shoulder: upper (L, L, max left, max right), lower (L, L, min left, min right)
        assertMF(plain.generate("left", intervals(0, 2, 0, 3, 0.5, 4), 0, 10, false).ninePointMF,
                0, 0, 0.5, 4, 0, 0, 0, 2, 1);
        // internal: upper (min left, min centre, max centre, max right), lower apex where its sides meet
        assertMF(plain.generate("internal", intervals(3, 6, 4, 7, 3.5, 6.5), 0, 10, false).ninePointMF,
                3, 4.5, 5.5, 7, 4, 5, 5, 6, 2.0 / 3);
        // right shoulder: upper (min left, min right, U, U), lower (max left, max right, U, U)
        assertMF(plain.generate("right", intervals(6, 10, 7, 10, 8, 9.5), 0, 10, false).ninePointMF,
                6, 9.5, 10, 10, 8, 10, 10, 10, 1);
        // a single interval has no spread: the shape is still chosen
        NinePointMFIAResult single = plain.generate("single", intervals(0, 2), 0, 10, false);
        // A single interval at the lower limit gives a left shoulder whose upper and lower MFs
        // coincide.
        assertMF(single.ninePointMF, 0, 0, 0, 2, 0, 0, 0, 2, 1);
        // With one interval, the standard deviation of the left ends is 0.
        assertEquals(0, single.leftStdDev);
    }

    @Test
    public void generatesAForcedShape() throws Exception {
        // Forcing a left shoulder on internal intervals follows the left-shoulder rule: upper (0,
        // 0, largest left 4, largest right 7) and lower (0, 0, smallest left 3, smallest right 6).
        assertMF(plain.generate("forced", intervals(3, 6, 4, 7, 3.5, 6.5), 0, 10, Shape.LEFT_SHOULDER, false).ninePointMF,
                0, 0, 4, 7, 0, 0, 3, 6, 1);
    }

    @Test
    public void rejectsWrongLimitsNoIntervalsAndAllRemoved() throws Exception {
        // The equal limits 5 and 5 are rejected.
        assertThrows(IntervalPreparationException.class, () -> plain.generate("limits", intervals(1, 2), 5, 5, false));
        assertThrows(IntervalPreparationException.class, () -> plain.generate("empty", intervals(), 0, 10, false));
        // Both intervals leave [0, 10] and are removed; with the last flag false nothing is left
        // and generation fails.
        assertThrows(IntervalPreparationException.class, () -> plain.generate("removed", intervals(-1, 2, 8, 11), 0, 10, false));

        // With the last flag true, the same input yields a result that lists both removals and
        // holds an MF that is not initialised.
        NinePointMFIAResult result = plain.generate("removed", intervals(-1, 2, 8, 11), 0, 10, true);
        assertEquals(2, result.removed1BadData.size());
        assertFalse(result.ninePointMF.initialized());
    }

    @Test
    public void sameSeedGivesTheSameMF() throws Exception {
        double[] limits = {3, 6, 3.5, 6.5, 4, 7, 4.5, 7.5, 5, 8, 3.2, 6.2, 4.8, 7.8, 2, 9, 1, 3.9};
        // Two generators seeded with 99 give identical MFs, compared by their full text.
        String first = new NinePointMFIAGenerator(99L).generate("seeded", intervals(limits), 0, 10, false).ninePointMF.toFullString();
        String second = new NinePointMFIAGenerator(99L).generate("seeded", intervals(limits), 0, 10, false).ninePointMF.toFullString();
        assertEquals(first, second);
    }
}
