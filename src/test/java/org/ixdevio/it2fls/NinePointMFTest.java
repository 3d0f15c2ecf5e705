/*
 * Checks the grades, areas and non-zero input range of one nine-point MF, and the type-1 series in
 * the dataset of a narrow MF.
 */
package org.ixdevio.it2fls;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.jfree.data.xy.XYSeriesCollection;
import org.junit.jupiter.api.Test;

public class NinePointMFTest {

    // upper: rises 1..3, plateau to 5, falls to 9; lower: rises 2..4 to 0.6, plateau to 5, falls to 7
    private final NinePointMF mf = new NinePointMF(1, 3, 5, 9, 2, 4, 5, 7, 0.6, "mf");

    private void assertDegree(double x, double lower, double upper) {
        IT2DegreeOfMembership degree = mf.evaluate(x);
        assertEquals(lower, degree.getLower(), 1e-9);
        assertEquals(upper, degree.getUpper(), 1e-9);
        assertEquals((lower + upper) / 2, degree.getCrisp(), 1e-9);
    }

    @Test
    public void evaluatesRisePlateauAndFall() {
        assertDegree(0, 0, 0);
        // At 2 the upper MF is halfway up its rise from 1 to 3, while the lower rise only starts
        // there.
        assertDegree(2, 0, 0.5);
        // At 3.5 the lower MF is three quarters up its rise from 2 to 4 towards 0.6, so its grade
        // is 0.75 × 0.6 = 0.45.
        assertDegree(3.5, 0.45, 1);
        assertDegree(5, 0.6, 1);
        // At 6 the upper grade is (9 - 6) / 4 = 0.75 and the lower grade is (7 - 6) / 2 × 0.6 =
        // 0.3.
        assertDegree(6, 0.3, 0.75);
        assertDegree(8, 0, 0.25);
        assertDegree(9, 0, 0);
    }

    @Test
    public void calculatesAreasAndRange() {
        // These are trapezoid areas: upper (8 + 2) / 2 × 1 = 5 and lower (5 + 1) / 2 × 0.6 = 1.8;
        // calculateFOU returns their difference, 3.2.
        assertEquals(5, mf.calculateUMFArea(), 1e-9);
        assertEquals(1.8, mf.calculateLMFArea(), 1e-9);
        assertEquals(3.2, mf.calculateFOU(), 1e-9);
        // Both bounds lie 0.0008 inside the upper support [1, 9].
        assertEquals(1.0008, mf.getMinNonZeroInput(), 1e-9);
        assertEquals(8.9992, mf.getMaxNonZeroInput(), 1e-9);
        assertTrue(mf.toFullString().contains("upperFallEnd=9.0"));
        assertTrue(mf.toFullString().contains("lowerHeight=0.6"));
    }

    @Test
    public void plotsTheTypeOneMFOfANarrowSupport() {
        NinePointMF narrow = new NinePointMF(0, 0.5, 0.5, 1, 0.1, 0.5, 0.5, 0.9, 0.8, "narrow");
        XYSeriesCollection dataset = (XYSeriesCollection) narrow.createDataset(true);
        assertEquals("narrow T1FS", dataset.getSeriesKey(2));
        // At 0.5 the grades are 1 and 0.8, so the type-1 series peaks at their midpoint, 0.9.
        assertEquals(narrow.evaluate(0.5).getCrisp(), dataset.getSeries(2).getMaxY(), 1e-9);
    }
}
