package org.ixdevio.it2fls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemCollection;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.title.LegendTitle;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.ixdevio.it2fls.exceptions.IntervalPreparationException;
import org.ixdevio.it2fls.exceptions.NinePointMFGenerationException;
import org.ixdevio.it2fls.random.MersenneTwister;

/**
 * This class implements the MF-IA (Modified Interval Approach) algorithm for
 * NinePointMF construction from input type-1 intervals using the main steps
 * of Interval Preparation, Footprint of Uncertainty (FOU) formation from
 * resulting intervals and Upper and Lower NinePointMF formation from the FOU.
 * 
 */

public class NinePointMFIAGenerator {
    /**
     * Number of bootstrap samples used by the statistical
     * tests of Interval Preparation steps 3 and 4
     */
    private static final int NN = 2000;

    /**
     * The seed for bootstrap sampling RNG used by the statistical
     * tests of Interval Preparation steps 3 and 4
     */
    private final long seed;

    /** Set name to display at the beginning of FS category/MF name */
    private String inputSetName = null;

    /**
     *  Flag that indicates if left shoulders/right shoulders/internal MF
     *  are to be widened by the correct standard deviation for the
     *  interval.
     */
    private boolean widenMF = true;

    /** Flag that indicates if Step 2 (Remove2Outlier) of Interval Preparation is to be performed */
    private boolean performStep2 = true;

    /** Step 2 tolerance factor */
    private double toleranceFactorIQR = 1.5;

    /** Flag that indicates if Step 3 (Remove3Tolerance) of Interval Preparation is to be performed */
    private boolean performStep3 = true;

    /** Flag that indicates if Step 4 (Remove4Reasonable) of Interval Preparation is to be performed */
    private boolean performStep4 = true;

    /** Constructor with default RNG seed */
    public NinePointMFIAGenerator()
    {
        // A time-based seed differs per instance, so two instances may filter the same data
        // differently. Pass a seed to get repeatable results.
        seed = System.nanoTime();
    }

    /**
     * Constructor with user-supplied RNG seed
     */
    public NinePointMFIAGenerator(long rngSeed)
    {
        seed  = rngSeed;
    }

    /**
     * Constructor with user-supplied RNG seed and boolean flag that
     * indicates if resulting MFs are to be widened.
     */
    public NinePointMFIAGenerator(long rngSeed, boolean widenMFs)
    {
        seed = rngSeed;
        widenMF = widenMFs;
    }
    /**
     * Constructor with user-supplied RNG seed, boolean flag that
     * indicates if resulting MFs are to be widened and boolean
     * flags that indicate to or not to perform different stages
     * of Interval Preparation step.
     *
     * @param rngSeed the seed for bootstrap sampling RNG (for statistical tests)
     * @param widenMFs boolean flag to widen or not resulting MFs
     * @param performFilterStep2 flag indicating whether to perform Step 2 or not
     * @param performFilterStep3 flag indicating whether to perform Step 3 or not
     * @param performFilterStep4 flag indicating whether to perform Step 4 or not
     */
    public NinePointMFIAGenerator
            (
                    long rngSeed,
                    boolean widenMFs,
                    boolean performFilterStep2,
                    boolean performFilterStep3,
                    boolean performFilterStep4
            )
    {
        this
                (
                        null, rngSeed, widenMFs,
                        performFilterStep2, performFilterStep3,
                        performFilterStep4
                );
    }

    /**
     * Constructor with user-supplied set name, RNG seed, boolean flag that
     * indicates if resulting MFs are to be widened, boolean flags that
     * indicate to or not to perform different stages of Interval Preparation
     * step.
     *
     * @param inputSetName the name of the category/dataset that is being
     *                     processed; will be displayed in charts for convenience;
     *                     may be null
     * @param rngSeed the seed for bootstrap sampling RNG (for statistical tests)
     * @param widenMFs boolean flag to widen or not resulting MFs
     * @param performFilterStep2 flag indicating whether to perform Step 2 or not
     * @param performFilterStep3 flag indicating whether to perform Step 3 or not
     * @param performFilterStep4 flag indicating whether to perform Step 4 or not
     */
    public NinePointMFIAGenerator
            (
                    String inputSetName,
                    long rngSeed,
                    boolean widenMFs,
                    boolean performFilterStep2,
                    boolean performFilterStep3,
                    boolean performFilterStep4
            )
    {
        this
                (
                        inputSetName, rngSeed, widenMFs,
                        performFilterStep2, performFilterStep3,
                        performFilterStep4, null
                );
    }

    /**
     * Constructor with user-supplied set name, RNG seed, boolean flag that
     * indicates if resulting MFs are to be widened, boolean flags that
     * indicate to or not to perform different stages of Interval Preparation
     * step and optional IQR coefficient for Step 2 Remove2Outlier.
     *
     * @param inputSetName the name of the category/dataset that is being
     *                     processed; will be displayed in charts for convenience;
     *                     may be null
     * @param rngSeed the seed for bootstrap sampling RNG (for statistical tests)
     * @param widenMFs boolean flag to widen or not resulting MFs
     * @param performFilterStep2 flag indicating whether to perform Step 2 or not
     * @param performFilterStep3 flag indicating whether to perform Step 3 or not
     * @param performFilterStep4 flag indicating whether to perform Step 4 or not
     * @param toleranceFactorStep2 tolerance factor for Interval Preparation Step 2
     *                             (Remove2Outlier) (IQR coefficient)
     */
    public NinePointMFIAGenerator
            (
                    String inputSetName,
                    long rngSeed,
                    boolean widenMFs,
                    boolean performFilterStep2,
                    boolean performFilterStep3,
                    boolean performFilterStep4,
                    Double toleranceFactorStep2
            )
    {
        this.inputSetName = inputSetName;
        seed  = rngSeed;
        widenMF = widenMFs;
        performStep2 = performFilterStep2;
        performStep3 = performFilterStep3;
        performStep4 = performFilterStep4;
        // A null factor keeps the default of 1.5.
        if (toleranceFactorStep2 != null)
            toleranceFactorIQR = toleranceFactorStep2;
    }

    /** Comparator for intervals by their left limit */
    private class CompareLeft implements Comparator<Interval> {
        @Override
        public int compare(Interval o1, Interval o2) {
            // Returns 0 whenever neither comparison holds, which includes any NaN operand.
            if (o1.getLeft() > o2.getLeft())
                return 1;
            if (o1.getLeft() < o2.getLeft())
                return -1;

            return 0;
        }
    }

    /** Comparator for intervals by their right limit */
    private class CompareRight implements Comparator<Interval> {
        @Override
        public int compare(Interval o1, Interval o2) {
            if (o1.getRight() > o2.getRight())
                return 1;
            if (o1.getRight() < o2.getRight())
                return -1;

            return 0;
        }
    }

    /** Comparator for intervals by their length */
    private class CompareLength implements Comparator<Interval> {
        @Override
        public int compare(Interval o1, Interval o2) {
            if (o1.getLength() > o2.getLength())
                return 1;
            if (o1.getLength() < o2.getLength())
                return -1;

            return 0;
        }
    }

    /** Enumeration specifying what shape must be generated */
    public enum Shape {
        /** Unspecified shape; will be chosen by the algorithm */
        UNDEFINED,
        /** Left shoulder membership function */
        LEFT_SHOULDER,
        /** Right shoulder membership function */
        RIGHT_SHOULDER,
        /** Internal membership function (should be inside the limits) */
        INTERNAL
    };

    /**
     * Generates NinePointMFIAResult object, which consists of Initial Nine Point
     * Membership Function (for which the input intervals are used for the generation),
     * all lists of intervals, discarded after 4 steps of interval preprocessing and
     * results of 4 intermediate steps of MFIA algorithm, and means and standard
     * deviations of the resulting intervals for the left and right endpoints of the Initial
     * Nine Point Membership Function.
     *
     * @param name NinePointMF name for printing in charts and warning messages
     * @param intervals input intervals (type-1)
     * @param showErrorInsteadException a boolean flag that specifies to print an error message
     *                                  or to throw an exception if Interval Preparation discards
     *                                  all intervals in the data set
     * @return NinePointMFIAResult object
     * @throws Exception if error occurs
     */
    public NinePointMFIAResult generate
            (
                    String name,
                    List<Interval> intervals,
                    boolean showErrorInsteadException
            ) throws Exception
    {
        // Without limits the 0 and 1 filter nothing. The shape is fixed to INTERNAL and every
        // interval enters the shape.
        return generate(name, intervals, false, 0d, 1d, Shape.INTERNAL, showErrorInsteadException);
    }

    /**
     * Generates NinePointMFIAResult object, which consists of Initial Nine Point
     * Membership Function (for which the input intervals are used for the generation),
     * all lists of intervals, discarded after 4 steps of interval preprocessing and
     * results of 4 intermediate steps of MFIA algorithm, and means and standard
     * deviations of the resulting intervals for the left and right endpoints of the Initial
     * Nine Point Membership Function.
     *
     * @param name NinePointMF name for printing in charts and warning messages
     * @param intervals input intervals (type-1)
     * @param leftLimit left limit of the universe of discourse for left shoulder
     *                  and internal MFs, and for the automatic determination
     *                  of MF shape (left/right shoulder/internal)
     * @param rightLimit right limit of the universe of discourse for right shoulder
     *                   and internal MFs, and for the automatic determination
     *                   of MF shape (left/right shoulder/internal)
     * @param showErrorInsteadException a boolean flag that specifies to print an error message
     *                                  or to throw an exception if Interval Preparation discards
     *                                  all intervals in the data set
     * @return NinePointMFIAResult object
     * @throws Exception if error occurs
     */
    public NinePointMFIAResult generate
            (
                    String name,
                    List<Interval> intervals,
                    double leftLimit,
                    double rightLimit,
                    boolean showErrorInsteadException
            ) throws Exception
    {
        // UNDEFINED lets the mean tests choose left shoulder, right shoulder or internal.
        return generate(name, intervals, true, leftLimit, rightLimit, Shape.UNDEFINED, showErrorInsteadException);
    }

    /**
     * Generates NinePointMFIAResult object, which consists of Initial Nine Point
     * Membership Function (for which the input intervals are used for the generation),
     * all lists of intervals, discarded after 4 steps of interval preprocessing and
     * results of 4 intermediate steps of MFIA algorithm, and means and standard
     * deviations of the resulting intervals for the left and right endpoints of the Initial
     * Nine Point Membership Function.
     *
     * @param name NinePointMF name for printing in charts and warning messages
     * @param intervals input intervals (type-1)
     * @param leftLimit left limit of the universe of discourse for left shoulder
     *                  and internal MFs, and for the automatic determination
     *                  of MF shape (left/right shoulder/internal)
     * @param rightLimit right limit of the universe of discourse for right shoulder
     *                   and internal MFs, and for the automatic determination
     *                   of MF shape (left/right shoulder/internal)
     * @param shape what shape (left/right shoulder, internal or undefined) to generate
     * @param showErrorInsteadException a boolean flag that specifies to print an error message
     *                                  or to throw an exception if Interval Preparation discards
     *                                  all intervals in the data set
     * @return NinePointMFIAResult object
     * @throws Exception if error occurs
     */
    public NinePointMFIAResult generate
            (
                    String name,
                    List<Interval> intervals,
                    double leftLimit,
                    double rightLimit,
                    Shape shape,
                    boolean showErrorInsteadException
            ) throws Exception
    {
        return generate(name, intervals, true, leftLimit, rightLimit, shape, showErrorInsteadException);
    }

    /**
     * Generates NinePointMFIAResult object, which consists of Initial Nine Point
     * Membership Function (for which the input intervals are used for the generation),
     * all lists of intervals, discarded after 4 steps of interval preprocessing and
     * results of 4 intermediate steps of MFIA algorithm, and means and standard
     * deviations of the resulting intervals for the left and right endpoints of the Initial
     * Nine Point Membership Function.
     *
     * @param name NinePointMF name for printing in charts and warning messages
     * @param intervals input intervals (type-1)
     * @param useLimits a boolean flag that specifies whether or not to take into
     *                  account limits specified by subsequent leftLimit and rightLimit
     *                  parameters.
     * @param leftLimit left limit of the universe of discourse for left shoulder
     *                  and internal MFs, and for the automatic determination
     *                  of MF shape (left/right shoulder/internal)
     * @param rightLimit right limit of the universe of discourse for right shoulder
     *                   and internal MFs, and for the automatic determination
     *                   of MF shape (left/right shoulder/internal)
     * @param shape what shape (left/right shoulder, internal or undefined) to generate
     * @param showErrorInsteadException a boolean flag that specifies to print an error message
     *                                  or to throw an exception if Interval Preparation discards
     *                                  all intervals in the data set
     * @return NinePointMFIAResult object
     * @throws Exception if error occurs
     */
    private synchronized NinePointMFIAResult generate
    (
            String name,
            List<Interval> intervals,
            boolean useLimits,
            double leftLimit,
            double rightLimit,
            Shape shape,
            boolean showErrorInsteadException
    ) throws Exception
    {
        int i,j;			// Iteration indices
        int N;				// Number of intervals after each step
        double NN1,NN2;		// Auxiliary variables

        double sumL, sumR, sumLeng;
        double QL25, QL75, QR25, QR75, QLeng25, QLeng75, LIQR, RIQR, lengIQR;
        double [] tempMeanL;
        double [] tempMeanR;
        double [] tempMeanLeng;

        int Ntemp;
        Interval interval;

        NinePointMFIAResult result = new NinePointMFIAResult();

        result.inputSetName = inputSetName;
        result.categoryName = name;

        // The limit check comes before the emptiness check, so bad limits are reported even for an
        // empty list.
        if (useLimits) {
            // Check if universe of discourse limits are correct
            if (leftLimit >= rightLimit) {
                throw new IntervalPreparationException("Right limit must be greater than left limit");
            }
        }

        // Just check if the intervals are provided
        N = intervals.size();
        if (N == 0) {
            throw new IntervalPreparationException("Intervals must contain at least one interval");
        }

        // intervals are removed from a copy: the caller's list stays as it is
        intervals = new ArrayList<Interval>(intervals);

        if (useLimits) {
            // remove intervals that are clearly out of the user-provided limits
            //
            Ntemp = N;
            // Walking from the end lets remove(j) shift only indices already visited. The same
            // pattern is used by every removal loop below.
            for (j = Ntemp-1; j >= 0; j--) {
                interval = intervals.get(j);
                double l = interval.getLeft();
                double r = interval.getRight();

                // Without limits nothing is dropped at Step 1, including intervals with left >
                // right.
                if (l < leftLimit || r > rightLimit || l > r) {
                    result.removed1BadData.add(interval);
                    intervals.remove(j);
                }
            }
        }

        // Now N is number of intervals after Remove1BadData
        N = intervals.size();
        // In error-print mode the partial result is returned early. Its removed lists are filled,
        // but no mean, deviation or included list has been set.
        if (N == 0) {
            String message = "Interval preprocessing for MF " + name + ": No valid intervals found after Remove1BadData";
            if (showErrorInsteadException) {
                System.err.println(message);
                return result;
            } else {
                throw new IntervalPreparationException(message);
            }
        }

        // Minimum spread for Steps 2 and 3. An IQR or deviation at or below this value switches
        // off that endpoint's (or the length's) test, so tightly clustered data is not thinned
        // further.
        double LIQRBound = 0.25;

        if (performStep2) {

            // Quartile indices need at least two intervals. A single interval passes Step 2
            // untouched, and likewise Steps 3 and 4.
            if (N > 1) {
                List<Interval> tempIntervals = new ArrayList<Interval>();
                for (i=0; i < N; i++)
                    tempIntervals.add(intervals.get(i));

                // Calculate NN1, NN2
                NN1 = Math.max(Math.floor(0.25*N+0.5),0);
                // For every N > 1, 1 ≤ NN1 ≤ NN2 ≤ N − 1, so indices NN1−1 and NN2 below stay
                // inside the list. The min only changes N = 2, where NN2 would be 2. There QL25
                // becomes element 0 and QL75 element 1.
                NN2 = Math.min(Math.floor(0.75*N+0.5),N-1);

                // Calculate QL25, QL75
                try {
                    // NaN endpoints compare as equal to everything under these comparators, and
                    // Collections.sort may then throw IllegalArgumentException. The exception is
                    // only printed. The quartiles below are still taken from the list in whatever
                    // order it was left.
                    Collections.sort(tempIntervals, new CompareLeft());
                } catch (IllegalArgumentException iae) {
                    System.err.println("Comparison error on input set. Check if it contains NaNs!.\nIntervals : " + tempIntervals);
                }
                // Quartiles interpolate between two neighbours in sorted order, and the two
                // weights always sum to 1. Example with N = 8: NN1 = 2 and both weights are 0.5,
                // so QL25 is the average of elements 1 and 2. The same holds for QL75 with NN2 = 6
                // (elements 5 and 6). With N = 10 the weights are 1 and 0, so QL25 is element 2
                // and QL75 is element 7.
                QL25 = (0.5-N*0.25+NN1)* tempIntervals.get((int)NN1-1).getLeft()
                        + (N*0.25+0.5-NN1)* tempIntervals.get((int)NN1).getLeft();
                QL75 = (0.5-N*0.75+NN2)* tempIntervals.get((int)NN2-1).getLeft()
                        + (N*0.75+0.5-NN2)* tempIntervals.get((int)NN2).getLeft();
                LIQR = QL75 - QL25;

                Collections.sort(tempIntervals,new CompareRight());
                QR25 = (0.5-N*0.25+NN1)* tempIntervals.get((int)NN1-1).getRight()
                        + (N*0.25+0.5-NN1)* tempIntervals.get((int)NN1).getRight();
                QR75 = (0.5-N*0.75+NN2)* tempIntervals.get((int)NN2-1).getRight()
                        + (N*0.75+0.5-NN2)* tempIntervals.get((int)NN2).getRight();
                RIQR = QR75 - QR25;

                Collections.sort(tempIntervals,new CompareLength());
                QLeng25 = (0.5-N*0.25+NN1)* tempIntervals.get((int)NN1-1).getLength()
                        + (N*0.25+0.5-NN1)* tempIntervals.get((int)NN1).getLength();
                QLeng75 = (0.5-N*0.75+NN2)* tempIntervals.get((int)NN2-1).getLength()
                        + (N*0.75+0.5-NN2)* tempIntervals.get((int)NN2).getLength();
                lengIQR = QLeng75 - QLeng25;

                // Going over intervals and delete outliers
                Ntemp = N;
                // Remove intervals
                for(j=Ntemp-1; j >= 0; j--) {
                    interval = intervals.get(j);

                    // An interval is an outlier if its left end, right end or length falls outside
                    // [Q25 − k·IQR, Q75 + k·IQR], where k is toleranceFactorIQR. Each test only
                    // applies when its IQR exceeds LIQRBound. Example: QL25 = 2, QL75 = 4 and k =
                    // 1.5 admit left ends in [−1, 7]. All quartiles were computed before any
                    // removal, so the order of removal does not change the thresholds.
                    if ((LIQR > LIQRBound && (interval.getLeft() < QL25 - toleranceFactorIQR * LIQR || interval.getLeft() > QL75 + toleranceFactorIQR * LIQR)) ||
                            (RIQR > LIQRBound && (interval.getRight() < QR25 - toleranceFactorIQR * RIQR || interval.getRight() > QR75 + toleranceFactorIQR * RIQR)) ||
                            (lengIQR > LIQRBound && (interval.getLength() < QLeng25 - toleranceFactorIQR * lengIQR || interval.getLength() > QLeng75 + toleranceFactorIQR * lengIQR))) {
                        result.removed2Outlier.add(interval);
                        intervals.remove(j);
                    }
                }
            }

            // Now N is number of intervals after Remove2Outlier
            N = intervals.size();
            if (N == 0) {
                String message = "Interval preprocessing for MF " + name + ": No valid intervals found after Remove2Outlier";
                if (showErrorInsteadException) {
                    System.err.println(message);
                    return result;
                } else {
                    throw new IntervalPreparationException(message);
                }
            }
        }

        // Step 3 multipliers, indexed by N−1 and capped at the last of the 25 entries. Entries 19
        // to 23 repeat the same value, and the values fall as N grows, so the tolerance band
        // narrows with more intervals.
        double [] K = {32.019,32.019,8.38,5.369,4.275,3.712,
                3.369,3.136,2.967,2.839,2.737,
                2.655,2.587,2.529,2.480,2.437,
                2.400,2.366,2.337,2.310,2.310,
                2.310,2.310,2.310,2.208};

        double meanL,stdL,meanR,stdR,meanLeng,stdLeng,K1;


        if (performStep3) {
            if (N > 1) {
                MersenneTwister rng = new MersenneTwister();
                // The generator is reseeded from the same field on every call. Repeated calls on
                // one instance with the same input therefore give the same bootstrap draws and the
                // same filtering.
                rng.setSeed(seed);

                // Remove3Tolerance
                // Calculating bootstrap mean values and standard deviations
                tempMeanL = new double[NN];
                tempMeanR = new double[NN];
                tempMeanLeng = new double[NN];
                sumL = 0;
                sumR = 0;
                sumLeng = 0;
                for (j=0; j<NN; j++) {
                    double tempSumLeft = 0;
                    double tempSumRight = 0;
                    double tempSumLength = 0;
                    for(i=0; i < N; i++) {
                        // N draws of rng.nextInt(N) per round form one resample of the list with
                        // replacement. NN rounds give NN bootstrap means.
                        interval = intervals.get(rng.nextInt(N));
                        tempSumLeft += interval.getLeft();
                        tempSumRight += interval.getRight();
                        tempSumLength += interval.getLength();
                    }
                    tempMeanL[j] = tempSumLeft/N;
                    tempMeanR[j] = tempSumRight/N;
                    tempMeanLeng[j] = tempSumLength/N;
                    sumL += tempMeanL[j];
                    sumR += tempMeanR[j];
                    sumLeng += tempMeanLeng[j];
                }

                meanL = sumL/NN;
                meanR = sumR/NN;
                meanLeng = sumLeng/NN;
                sumL = 0;
                sumR = 0;
                sumLeng = 0;

                for (j = 0; j < NN; j++) {
                    sumL += (tempMeanL[j] - meanL)*(tempMeanL[j] - meanL);
                    sumR += (tempMeanR[j] - meanR)*(tempMeanR[j] - meanR);
                    sumLeng += (tempMeanLeng[j] - meanLeng)*(tempMeanLeng[j] - meanLeng);
                }

                // The spread of NN bootstrap means, using NN−1 in the divisor, estimates the
                // standard error of the mean. Multiplying by √N scales it back to a per-interval
                // deviation. Example: a standard error of 0.1 with N = 25 gives stdL = 0.5.
                stdL = Math.sqrt(N)*Math.sqrt(sumL/(NN-1));
                stdR = Math.sqrt(N)*Math.sqrt(sumR/(NN-1));
                stdLeng = Math.sqrt(N)*Math.sqrt(sumLeng/(NN-1));

                // Since N > 1 here, the smallest index used is 1. Any N ≥ 25 uses the last entry.
                K1 = K[Math.min(N-1,24)];

                // Going over intervals and delete outliers
                Ntemp = N;
                // Remove intervals
                for (j=Ntemp-1; j >= 0; j--) {
                    interval = intervals.get(j);

                    // Interval kept only inside meanX ± K1·stdX for left, right and length, each
                    // test only when its deviation exceeds LIQRBound. Example: N = 5 gives K1 =
                    // 4.275. With meanL = 3 and stdL = 0.5, left ends in [0.8625, 5.1375] survive.
                    if ((stdL > LIQRBound && (interval.getLeft() < meanL - K1*stdL || interval.getLeft() > meanL + K1*stdL)) ||
                            (stdR > LIQRBound && (interval.getRight() < meanR - K1*stdR || interval.getRight() > meanR + K1*stdR)) ||
                            (stdLeng > LIQRBound && (interval.getLength() < meanLeng - K1*stdLeng || interval.getLength() > meanLeng + K1*stdLeng))) {
                        result.removed3Tolerance.add(interval);
                        intervals.remove(j);
                    }
                }
            }

            // Now N is number of intervals after Remove3Tolerance
            N = intervals.size();
            if (N == 0) {
                String message = "Interval preprocessing for MF " + name + ": No valid intervals found after Remove3Tolerance";
                if (showErrorInsteadException) {
                    System.err.println(message);
                    return result;
                } else {
                    throw new IntervalPreparationException(message);
                }
            }
        }

        if (performStep4) {
            if (N > 1) {
                MersenneTwister rng = new MersenneTwister();
                // Step 4 reseeds with the same seed rather than continuing Step 3's stream. Its
                // draws therefore restart the same sequence, now indexed into the list Step 3
                // left.
                rng.setSeed(seed);

                // Remove4Reasonable
                // Calculate bootstrap means and standard deviations
                tempMeanL = new double[NN];
                tempMeanR = new double[NN];
                sumL = 0;
                sumR = 0;

                for (j=0; j<NN; j++) {
                    double tempSumLeft = 0;
                    double tempSumRight = 0;
                    for(i=0; i < N; i++) {
                        interval = intervals.get(rng.nextInt(N));
                        tempSumLeft += interval.getLeft();
                        tempSumRight += interval.getRight();
                    }
                    tempMeanL[j] = tempSumLeft/N;
                    tempMeanR[j] = tempSumRight/N;
                    sumL += tempMeanL[j];
                    sumR += tempMeanR[j];
                }
                meanL = sumL/NN;
                meanR = sumR/NN;
                sumL = 0;
                sumR = 0;

                for(j=0;j<NN;j++) {
                    sumL += (tempMeanL[j] - meanL)*(tempMeanL[j] - meanL);
                    sumR += (tempMeanR[j] - meanR)*(tempMeanR[j] - meanR);
                }

                stdL = Math.sqrt(N)*Math.sqrt(sumL/(NN-1));
                stdR = Math.sqrt(N)*Math.sqrt(sumR/(NN-1));

                // barrier point p0 between left and right endpoints
                double p0;
                // Degenerate spreads get fixed barriers. With both deviations zero, the barrier is
                // the midpoint of the means. With only stdL zero, it sits 0.01 right of meanL.
                // With only stdR zero, it sits 0.01 left of meanR. Example for the midpoint case:
                // meanL = 2, meanR = 6 gives p0 = 4.
                if (stdL + stdR == 0)
                    p0 = (meanL+meanR)/2;
                else
                if (stdL == 0)
                    p0 = meanL + 0.01;
                else
                if (stdR == 0)
                    p0 = meanR - 0.01;
                else {
                    // Candidate barrier: the point where two normal density curves are equal, one
                    // with mean meanL and deviation stdL, the other with meanR and stdR. Setting
                    // the two densities equal gives a quadratic, and this is its root with the
                    // plus sign. The division by (stdL² − stdR²) follows on the next step.
                    p0 = -(meanL*stdR*stdR - meanR*stdL*stdL)
                            + stdL*stdR*Math.sqrt((meanL-meanR)*(meanL-meanR)+2*(stdL*stdL - stdR*stdR)*Math.log(stdL/stdR));

                    p0 = p0 / (stdL*stdL - stdR*stdR);

                    // use the other root if p0 is not between the means
                    if (p0 < meanL || p0 > meanR) {
                        p0 = -(meanL*stdR*stdR - meanR*stdL*stdL)
                                - stdL*stdR*Math.sqrt((meanL-meanR)*(meanL-meanR)+2*(stdL*stdL - stdR*stdR)*Math.log(stdL/stdR));
                        p0 = p0 / (stdL*stdL - stdR*stdR);
                    }
                }

                // Going over intervals and delete extreme intervals
                int N2 = N;
                // Remove intervals
                for(j=N2-1;j>=0;j--) {
                    interval = intervals.get(j);
                    // An interval survives Step 4 only if it contains p0, meaning left ≤ p0 ≤
                    // right. Example: with p0 = 4, [3,5] and [4,7] are kept, while [4.5,6] and
                    // [1,3.9] are moved to removed4Unreasonable.
                    if ((interval.getLeft() > p0) || (interval.getRight() < p0)) {
                        result.removed4Unreasonable.add(interval);
                        intervals.remove(j);
                    }
                }
            }

            // Now N is number of intervals after Remove4Reasonable
            N = intervals.size();
            if (N == 0) {
                String message = "Interval preprocessing for MF " + name + ": No valid intervals found after Remove4Reasonable";
                if (showErrorInsteadException) {
                    System.err.println(message);
                    return result;
                } else {
                    throw new IntervalPreparationException(message);
                }
            }
        }

        // Now N is number of intervals after all four steps of Interval Preparation

        sumL = 0;
        sumR = 0;

        for (i=0; i < N; i++) {
            interval = intervals.get(i);
            sumL += interval.getLeft();
            sumR += interval.getRight();
        }

        double L, U;
        // Without limits the overloads pass 0 and 1. L and U then only enter expressions that the
        // INTERNAL branch does not use.
        L = leftLimit;
        U = rightLimit;

        // meanL, meanR, stdL and stdR are overwritten here with plain statistics of the final
        // list. The bootstrap values from Steps 3 and 4 do not reach the result.
        meanL=sumL/N;
        meanR=sumR/N;
        sumL=0;
        sumR=0;

        for (i=0; i < N; i++) {
            interval = intervals.get(i);
            sumL += (interval.getLeft()-meanL)*(interval.getLeft()-meanL);
            sumR += (interval.getRight()-meanR)*(interval.getRight()-meanR);
        }

        // a single interval has no spread
        stdL = Math.sqrt((sumL/Math.max(N-1, 1)));
        stdR = Math.sqrt((sumR/Math.max(N-1, 1)));

        double a = 5.831;
        double b = 0.171;
        double bb = (U-L)*0.829;
        double shift1,shift2;

        shift1 = 0;
        shift2 = 0;
        // Shifts stay zero without limits or for INTERNAL. They only ever affect the UNDEFINED
        // tests below.
        if (useLimits && shape != Shape.INTERNAL) {
            // t values used to shift the shoulder decision lines
            double [] t = {6.314,2.920,2.353,2.132,2.015,1.943,1.895,
                    1.860,1.833,1.812,1.796,1.782,1.771,
                    1.761,1.753,1.746,1.740,1.734,1.729,
                    1.725,1.721,1.717,1.714,1.711,1.708,
                    1.706,1.703,1.701,1.699,1.697,1.684};

            // t has 31 entries. The index is N−1 capped at 30, so N = 1 uses the first entry and
            // any N ≥ 31 the last.
            double t_temp= t[Math.min(N-1,30)];

            // Calculate nominal mean values of two lines generating
            // the inferior NinePointMF of the FS
            //
            double meanC, stdC, meanD, stdD, c, d, sumC, sumD;
            sumC = 0;
            sumD = 0;

            for (i=0; i < N; i++) {
                interval = intervals.get(i);
                // c and d measure each interval's distance from the two decision lines used below,
                // in coordinates shifted by L. Their means and deviations set shift1 and shift2.
                c = (interval.getRight()-L)-a*(interval.getLeft()-L);
                d = (interval.getRight()-L)-b*(interval.getLeft()-L)-bb;
                sumC += c;
                sumD += d;
            }

            meanC=sumC/N;
            meanD=sumD/N;
            sumC=0;
            sumD=0;

            for (i=0; i < N; i++) {
                interval = intervals.get(i);
                c = (interval.getRight()-L)-a*(interval.getLeft()-L);
                d = (interval.getRight()-L)-b*(interval.getLeft()-L)-bb;

                sumC += (c-meanC)*(c-meanC);
                sumD += (d-meanD)*(d-meanD);
            }

            stdC = Math.sqrt((sumC/Math.max(N-1, 1)));
            stdD = Math.sqrt((sumD/Math.max(N-1, 1)));

            // Each shift lowers its decision threshold by t·std/√N, so the shoulder tests above
            // pass more easily. Example: N = 4, t = 2.132 and stdC = 0.2 give shift1 = 0.2132.
            shift1 = t_temp*stdC/Math.sqrt(N);
            shift2 = t_temp*stdD/Math.sqrt(N);
        }

        // Generating NinePointMF based on left/right shoulder
        double FSL, FSR;
        double FSC = 0d;

        FSL = Double.MAX_VALUE;
        FSR = -Double.MAX_VALUE;

        double L1,R1,L2,R2,C1,C2;
        L1 = FSL;
        L2 = FSL;
        R1 = FSR;
        R2 = FSR;

        C1 = 0;
        C2 = 0;

        // Java binds && tighter than ||, so an explicit LEFT_SHOULDER always takes this branch.
        // The mean test applies only for UNDEFINED. Example with L = 0, meanL = 1, meanR = 7 and
        // shift1 = 0: 7 > 5.831·1, so a left shoulder is built.
        if (shape == Shape.UNDEFINED && (meanR-L > a*(meanL-L) - shift1) || shape == Shape.LEFT_SHOULDER) {
            // Generating NinePointMF based on left shoulder
            boolean isFirst = true;
            for(i=0; i < N; i++) {
                interval = intervals.get(i);
                if (widenMF) {
                    // Left-shoulder widening is asymmetric about the midpoint, extending further
                    // right. Example: [2,4] maps to FSL = 3 − 2/√6 ≈ 2.1835 and FSR = 3 + √6·2/3 ≈
                    // 4.633.
                    FSL = 0.5*(interval.getLeft()+interval.getRight()) - (interval.getRight() - interval.getLeft())/Math.sqrt(6);
                    FSR = 0.5*(interval.getLeft()+interval.getRight()) + Math.sqrt(6)*(interval.getRight() - interval.getLeft())/3;
                } else {
                    FSL = interval.getLeft();
                    FSR = interval.getRight();
                }

                // Limiting the interval if necessary
                if (FSL >= L && FSR <= U) {
                    // L1/L2 end as the smallest/largest FSL and R1/R2 as the smallest/largest FSR
                    // over the accepted intervals. The ±MAX_VALUE starting values are always
                    // replaced by the first accepted interval.
                    if (isFirst) {
                        L1 = FSL;
                        L2 = FSL;
                        R1 = FSR;
                        R2 = FSR;
                        isFirst = false;
                    } else {
                        if (FSL < L1) L1 = FSL;
                        if (FSL > L2) L2 = FSL;
                        if (FSR < R1) R1 = FSR;
                        if (FSR > R2) R2 = FSR;
                    }
                } // if
            } // for

            // Thrown whatever showErrorInsteadException says. That flag only covers lists emptied
            // by Interval Preparation, not widened intervals that all leave [L, U].
            if (isFirst) {
                // no intervals are included
                throw new NinePointMFGenerationException
                        (
                                "All processed intervals (during MF construction for " + name + ") were outside the limits\n" +
                                        "(left limit: " + leftLimit + ", right limit: " + rightLimit + ", Shape: " + shape + ").\n" +
                                        "Intervals: " + intervals
                        );
            } else {
                // Only L2, R2, L1 and R1 come from the data. Every other position is fixed at L,
                // so the shape reaches the left limit.
                result.ninePointMF.setMF(L,L,L2,R2,L,L,L1,R1,1.0,(name!=null) ? name : "Left Shoulder NinePointMF");
            }
        } else if (shape == Shape.UNDEFINED && (meanR-L > bb + b*(meanL-L) - shift2) || shape == Shape.RIGHT_SHOULDER) {
            // Generating NinePointMF based on right shoulder
            boolean isFirst = true;
            // Reached only when the left-shoulder test failed, so a set passing both tests becomes
            // a left shoulder. Example with L = 0, U = 10 (bb = 8.29), meanL = 7, meanR = 9.5 and
            // shift2 = 0: 9.5 > 8.29 + 0.171·7 = 9.487, so a right shoulder is built.
            for(i=0; i < N; i++) {
                interval = intervals.get(i);
                if (widenMF) {
                    // Mirror of the left-shoulder widening, extending further left. Example: [2,4]
                    // maps to about [1.367, 3.8165].
                    FSL = 0.5*(interval.getLeft()+interval.getRight()) - Math.sqrt(6)*(interval.getRight() - interval.getLeft())/3;
                    FSR = 0.5*(interval.getLeft()+interval.getRight()) + (interval.getRight() - interval.getLeft())/Math.sqrt(6);
                } else {
                    FSL = interval.getLeft();
                    FSR = interval.getRight();
                }

                // Limiting the interval if necessary
                if (FSL >= L && FSR <= U) {
                    if (isFirst) {
                        L1 = FSL;
                        L2 = FSL;
                        R1 = FSR;
                        R2 = FSR;
                        isFirst = false;
                    } else {
                        if (FSL < L1) L1 = FSL;
                        if (FSL > L2) L2 = FSL;
                        if (FSR < R1) R1 = FSR;
                        if (FSR > R2) R2 = FSR;
                    }
                } // if
            } // for

            if (isFirst) {
                // no intervals are included
                throw new NinePointMFGenerationException
                        (
                                "All processed intervals (during MF construction for " + name + ") were outside the limits\n" +
                                        "(left limit: " + leftLimit + ", right limit: " + rightLimit + ", Shape: " + shape + ").\n" +
                                        "Intervals: " + intervals
                        );
            } else {
                // Mirror of the left shoulder: every position not taken from the data is fixed at
                // U.
                result.ninePointMF.setMF(L1,R1,U,U,L2,R2,U,U,1.0,(name!=null) ? name : "Right Shoulder NinePointMF");
            }
        } else {
            // Generating NinePointMF based on the internal NinePointMF

            boolean isFirst = true;
            for(i=0; i < N; i++) {
                interval = intervals.get(i);
                if (widenMF) {
                    // Internal widening is symmetric, half-width √2/2 of the length. Example:
                    // [2,4] maps to about [1.586, 4.414].
                    FSL = 0.5*(interval.getLeft()+interval.getRight()) - Math.sqrt(2)*(interval.getRight() - interval.getLeft())/2;
                    FSR = 0.5*(interval.getLeft()+interval.getRight()) + Math.sqrt(2)*(interval.getRight() - interval.getLeft())/2;
                } else {
                    FSL = interval.getLeft();
                    FSR = interval.getRight();
                }

                // FSC is the widened midpoint, and C1/C2 track its minimum and maximum. The limit
                // test on the next line is skipped entirely when useLimits is false, so every
                // interval then counts.
                FSC = (FSL+FSR)/2;

                // Limiting the interval if necessary
                if (((FSL >= L && FSR <= U) | (!useLimits))) {
                    if (isFirst) {
                        L1 = FSL;
                        L2 = FSL;
                        R1 = FSR;
                        R2 = FSR;
                        C1 = FSC;
                        C2 = FSC;
                        isFirst = false;
                    } else {
                        if (FSL < L1) L1 = FSL;
                        if (FSL > L2) L2 = FSL;
                        if (FSR < R1) R1 = FSR;
                        if (FSR > R2) R2 = FSR;
                        if (FSC < C1) C1 = FSC;
                        if (FSC > C2) C2 = FSC;
                    }
                } // if
            } // for

            if (isFirst) {
                // no intervals are included
                throw new NinePointMFGenerationException
                        (
                                "All processed intervals (during MF construction for " + name + ") were outside the limits\n" +
                                        "(left limit: " + leftLimit + ", right limit: " + rightLimit + ", Shape: " + shape + ").\n" +
                                        "Intervals: " + intervals
                        );
            } else {
                double upperHeight;
                double APEX1;
                double APEX2;

                // APEX1 is where two lines cross. One rises from (L2, 0) to (C2, 1), the other
                // falls from (C1, 1) to (R1, 0). Setting (x−L2)/(C2−L2) = (R1−x)/(R1−C1) and
                // solving gives x = (R1 + temp·L2)/(1 + temp). Example: L2=2, C2=4, C1=3, R1=5
                // gives temp=1 and APEX1=3.5.
                double temp = (R1-C1)/(C2-L2);
                APEX1 = (R1 + temp * L2)/(1 + temp);
                APEX2 = APEX1;

                // The height is the falling line's value at the apex, and both lines agree there.
                // With the numbers above, (5 − 3.5)/(5 − 3) = 0.75, and the rising line gives (3.5
                // − 2)/(4 − 2) = 0.75 as well.
                upperHeight = (R1-APEX1)/(R1-C1);
                // A negative height means the apex lies beyond R1. The height is clamped to zero
                // so a negative value never reaches setMF.
                if (upperHeight < 0) upperHeight = 0;

                result.ninePointMF.setMF(L1,C1,C2,R2,L2,APEX1,APEX2,R1,upperHeight,(name!=null) ? name : "Internal NinePointMF");
            }
        }

        // NinePointMF construction finished

        result.leftMean = meanL;
        result.rightMean = meanR;
        result.leftStdDev = stdL;
        result.rightStdDev = stdR;

        // This is the method's own copy with removals applied. The caller's list is unchanged.
        result.includedIntervals = intervals;

        // Back-reference so the MF can reach the statistics and discard lists that produced it.
        if (result.ninePointMF != null)
            result.ninePointMF.result = result;

        return result;
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * Uses the list of intervals, places the vertices of corresponding trapezoid based on
     * the intervals. For example, for the interval [0.2;0.4], plots points
     * (0.2,0), (0.3, 1) and (0.4, 0). If trapezoid height should be equal to 1,
     * use createChart(result, true) overload.
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result
            )
    {
        return createChart(result, false, 0, 1, false, false, null, null, null);
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * @see NinePointMFIAGenerator#createChart(NinePointMFIAResult,boolean,Boolean)
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param showDiscardedMFsInFullSize if true, show lines of discarded MFs in the same full
     *                                   size (height = 1, as MFs and lines for included MFs),
     *                                   otherwise height = 0.5
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    boolean showDiscardedMFsInFullSize
            )
    {
        return createChart(result, false, 0, 1, showDiscardedMFsInFullSize, false, null, null, null);
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * Uses the list of intervals, places the vertices of corresponding trapezoid based on
     * the intervals. For example, for the interval [0.2;0.4], plots points
     * (0.2,0), (0.3, 1) and (0.4, 0). If trapezoid height should be equal to 1,
     * use createChart(result, true) overload.
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param showDiscardedMFsInFullSize if true, show lines of discarded MFs in the same full
     *                                   size (height = 1, as MFs and lines for included MFs),
     *                                   otherwise height = 0.5
     * @param printIncludedIntervals if true, include intervals that remained after the four steps
     *                               of Interval Preparation process to the resulting plot. If
     *                               set to null, value from ChartViewer class static field
     *                               printIncludedIntervals is used
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    boolean showDiscardedMFsInFullSize,
                    Boolean printIncludedIntervals
            )
    {
        return createChart
                (
                        result, false, 0, 1, showDiscardedMFsInFullSize,
                        false, printIncludedIntervals, null, null
                );
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * Uses the list of intervals, places the vertices of corresponding trapezoid based on
     * the intervals. For example, for the interval [0.2;0.4], plots points
     * (0.2,0), (0.3, 1) and (0.4, 0). If trapezoid height should be equal to 1,
     * use createChart(result, true) overload.
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param showDiscardedMFsInFullSize if true, show lines of discarded MFs in the same full
     *                                   size (height = 1, as MFs and lines for included MFs),
     *                                   otherwise height = 0.5
     * @param showLegend if true, shows legend with information about parts of dataset represented
     *                   by respective series of discarded and included NinePointMF
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    boolean showDiscardedMFsInFullSize,
                    boolean showLegend
            )
    {
        return createChart
                (
                        result, false, 0, 1, showDiscardedMFsInFullSize,
                        showLegend, null, null, null
                );
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * Uses the list of intervals, places the vertices of corresponding trapezoid based on
     * the intervals. For example, for the interval [0.2;0.4], plots points
     * (0.2,0), (0.3, 1) and (0.4, 0). If trapezoid height should be equal to 1,
     * use createChart(result, true) overload.
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param leftLimit universe of discourse left limit for chart plotting purposes
     * @param rightLimit universe of discourse right limit for chart plotting purposes
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    double leftLimit,
                    double rightLimit
            )
    {
        return createChart(result, true, leftLimit, rightLimit, false, false, null, null, null);
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * @see NinePointMFIAGenerator#createChart(NinePointMFIAResult,double,double,boolean,boolean)
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param leftLimit universe of discourse left limit for chart plotting purposes
     * @param rightLimit universe of discourse right limit for chart plotting purposes
     * @param showDiscardedMFsInFullSize if true, show lines of discarded MFs in the same full
     *                                   size (height = 1, as MFs and lines for included MFs),
     *                                   otherwise height = 0.5
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    double leftLimit,
                    double rightLimit,
                    boolean showDiscardedMFsInFullSize
            )
    {
        return createChart(result, true, leftLimit, rightLimit, showDiscardedMFsInFullSize, false, null, null, null);
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param leftLimit universe of discourse left limit for chart plotting purposes
     * @param rightLimit universe of discourse right limit for chart plotting purposes
     * @param showDiscardedMFsInFullSize if true, show lines of discarded MFs in the same full
     *                                   size (height = 1, as MFs and lines for included MFs),
     *                                   otherwise height = 0.5
     * @param showLegend if true, shows legend with information about parts of dataset represented
     *                   by respective series of discarded and included NinePointMF
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    public JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    double leftLimit,
                    double rightLimit,
                    boolean showDiscardedMFsInFullSize,
                    boolean showLegend
            )
    {
        return createChart(result, true, leftLimit, rightLimit, showDiscardedMFsInFullSize, showLegend, null, null, null);
    }

    /** Creates and returns JFreeChart object with NinePointMF
     * drawings along with interval preprocessing results steps.
     *
     * Uses the list of intervals, places the vertices of corresponding trapezoid based on
     * the intervals. For example, for the interval [0.2;0.4], plots points
     * (0.2,0), (0.3, 1) and (0.4, 0). If trapezoid height should be equal to 1,
     * use createChart(result, true) overload.
     *
     * @param result NinePointMFIAResult object returned from generate() function
     * @param useLimits if true, both leftLimit and rightLimit parameters are set by the user
     *                  and chart domain is set to the specified interval. Otherwise, default
     *                  domain axis settings are applied.
     * @param leftLimit universe of discourse left limit for chart plotting purposes
     * @param rightLimit universe of discourse right limit for chart plotting purposes
     * @param showDiscardedMFsInFullSize if true, show lines of discarded MFs in the same full
     *                                   size (height = 1, as MFs and lines for included MFs),
     *                                   otherwise height = 0.5
     * @param showLegend if true, shows legend with information about parts of dataset represented
     *                   by respective series of discarded and included NinePointMF
     * @param printIncludedIntervals if true, include intervals that remained after the four steps
     *                               of Interval Preparation process to the resulting plot
     * @param printUpperMf if true, include upper boundary of constructed IT2FS to the
     *                     resulting plot
     * @param printLowerMf if true, include lower boundary of constructed IT2FS to the
     *                     resulting plot
     * @return JFreeChart object with plot of Intervals and Initial NinePointMF
     */
    private JFreeChart createChart
            (
                    NinePointMFIAResult result,
                    boolean useLimits,
                    double leftLimit,
                    double rightLimit,
                    boolean showDiscardedMFsInFullSize,
                    boolean showLegend,
                    Boolean printIncludedIntervals,
                    Boolean printUpperMf,
                    Boolean printLowerMf
            )
    {
        Interval interval;
        List<Interval> intervals;
        LegendItemSource lis = null;
        Path2D path1BadData = null;
        Path2D path2Outlier = null;
        Path2D path3Tolerance = null;
        Path2D path4Unreasonable = null;
        XYLineAndShapeRenderer renderer;
        XYSeriesCollection dataset;
        XYSeries series;
        int chartSeriesCount;
        int dataSetCount;

        // create chart
        JFreeChart chart =
                ChartFactory.createXYLineChart(
                        (result.inputSetName == null) ? (result.categoryName) : ((result.inputSetName + ": " + result.categoryName)),
                        ChartViewer.xAxisLabel,  // domain axis label
                        ChartViewer.yAxisLabel,  // range axis label
                        null,                    // data (taken from the plot)
                        PlotOrientation.VERTICAL,
                        showLegend,               // if true, the legend is created for the chart
                        true,                    // if true, tooltip is created for the chart
                        false                    // urls for charts
                );

        // set background color and antialias
        chart.setBackgroundPaint(Color.white);
        chart.setAntiAlias(true);

        // Monochrome mode replaces each discard colour with one shared colour. The dash patterns
        // then tell the steps apart.
        boolean printMonochrome = ChartViewer.printMonochromeCharts;

        // customize plot
        XYPlot xyPlot = chart.getXYPlot();
        xyPlot.setBackgroundPaint(ChartViewer.backgroundColorForCharts);

        xyPlot.setDatasetRenderingOrder(ChartViewer.plotRenderingOrder);

        // if domain limits are set by the user, apply them to the chart
        if (useLimits) {
            // customize x axis
            NumberAxis domain = (NumberAxis) xyPlot.getDomainAxis();
            // Without limits the axis range stays under JFreeChart's automatic setting.
            domain.setRange(leftLimit, rightLimit); // universe of discourse
        }

        // create additional data sets, one for each stage of Interval Preprocessing,
        // so that they can be drawn by the same XYPlot (with different renderers).

        // one tool tip generator is used for all datasets and renderers
        ToolTipGenerator ttg = new ToolTipGenerator();

        // ========================================================================
        // STEP 1: discard bad data
        // ========================================================================

        // prepare series
        dataset = new XYSeriesCollection();
        intervals = result.removed1BadData;

        // prepare renderer for series
        renderer = new XYLineAndShapeRenderer();
        renderer.setDefaultToolTipGenerator(ttg);

        // initially we suppose that there were no intervals to be filtered
        path1BadData = null;

        // add series to dataset
        chartSeriesCount = 0;
        // Each removed interval is drawn as a triangle from (left, 0) through its midpoint to
        // (right, 0). The peak is at 1 or 0.5 depending on showDiscardedMFsInFullSize. Series are
        // added in reverse list order.
        for (int j = intervals.size() - 1; j >= 0; j--) {
            interval = intervals.get(j);

            // Unnamed intervals are keyed by their series index, and named ones by their name.
            if (interval.getName() == null)
                series = new XYSeries(chartSeriesCount);
            else
                series = new XYSeries(interval.getName());
            series.add(interval.getLeft(), 0);
            // the height depends on the showDiscardedMFsInFullSize value

            if (showDiscardedMFsInFullSize)
                series.add((interval.getLeft() + interval.getRight()) / 2, 1);
            else
                series.add((interval.getLeft() + interval.getRight()) / 2, 0.5);

            series.add(interval.getRight(), 0);

            dataset.addSeries(series);

            // disable shapes, as they are not necessary
            renderer.setSeriesShapesVisible(chartSeriesCount, false);

            // specify color
            if (printMonochrome) {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorUnifiedMonochrome);
            } else {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColor01BadData);
            }

            // if printDashedStrokesForFilteredIntervals is set to true and there are intervals
            // to filter, create and use the stroke for Remove1BadData step
            if (ChartViewer.printDashedStrokesForFilteredIntervals) {
                Stroke stroke1BadData = new BasicStroke
                        (
                                1f, // width
                                BasicStroke.CAP_ROUND,
                                BasicStroke.JOIN_ROUND,
                                1f, // miter limit
                                new float[]{3.0f, 16.0f}, // array defining pattern of dashes;
                                // {3.0f, 16.0f} corresponds to patter - - - -  - - - -
                                0.0f // the initial offset into the dash pattern
                        );
                renderer.setSeriesStroke(chartSeriesCount, stroke1BadData);
                // make shape depend on the stroke
                path1BadData = (Path2D) stroke1BadData.createStrokedShape(new Line2D.Double(-7, 0, 7, 0));
                renderer.setLegendShape(chartSeriesCount, path1BadData);
            }

            chartSeriesCount++;
        } // for (intervals)

        // Indices 0 to 3 are always taken by the four removal steps, even when a list is empty.
        // Later datasets therefore start at index 4.
        xyPlot.setDataset(0, dataset);
        xyPlot.setRenderer(0, renderer);

        // ========================================================================
        // STEP 2: discard outliers
        // ========================================================================

        // prepare series
        dataset = new XYSeriesCollection();
        intervals = result.removed2Outlier;

        // prepare renderer for series
        renderer = new XYLineAndShapeRenderer();
        renderer.setDefaultToolTipGenerator(ttg);

        // initially we suppose that there were no intervals to be filtered
        path2Outlier = null;

        // add series to dataset
        chartSeriesCount = 0;
        for (int j = intervals.size() - 1; j >= 0; j--) {
            interval = intervals.get(j);

            if (interval.getName() == null)
                series = new XYSeries(chartSeriesCount);
            else
                series = new XYSeries(interval.getName());
            series.add(interval.getLeft(), 0);
            // the height depends on the showDiscardedMFsInFullSize value

            if (showDiscardedMFsInFullSize)
                series.add((interval.getLeft() + interval.getRight()) / 2, 1);
            else
                series.add((interval.getLeft() + interval.getRight()) / 2, 0.5);

            series.add(interval.getRight(), 0);

            dataset.addSeries(series);

            // disable shapes, as they are not necessary
            renderer.setSeriesShapesVisible(chartSeriesCount, false);

            // specify color
            if (printMonochrome) {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorUnifiedMonochrome);
            } else {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColor02Outlier);
            }

            // if printDashedStrokesForFilteredIntervals is set to true create the stroke
            // for Remove2Outlier step
            if (ChartViewer.printDashedStrokesForFilteredIntervals) {
                Stroke stroke2Outlier = new BasicStroke
                        (
                                1f, // width
                                BasicStroke.CAP_ROUND,
                                BasicStroke.JOIN_ROUND,
                                1f, // miter limit
                                new float[]{14.0f, 3.0f}, // array defining pattern of dashes
                                // {14.0f, 3.0f} corresponds to pattern ---------------  ---------------
                                0.0f // the initial offset into the dash pattern
                        );
                renderer.setSeriesStroke(chartSeriesCount, stroke2Outlier);
                // make shape depend on the stroke
                path2Outlier = (Path2D) stroke2Outlier.createStrokedShape(new Line2D.Double(-7, 0, 7, 0));
                renderer.setLegendShape(chartSeriesCount, path2Outlier);
            }

            chartSeriesCount++;
        } // for (intervals)

        xyPlot.setDataset(1, dataset);
        xyPlot.setRenderer(1, renderer);

        // ========================================================================
        // STEP 3: discard intervals that are outside the tolerance range
        // ========================================================================

        // prepare series
        dataset = new XYSeriesCollection();
        intervals = result.removed3Tolerance;

        // prepare renderer for series
        renderer = new XYLineAndShapeRenderer();
        renderer.setDefaultToolTipGenerator(ttg);

        // initially we suppose that there were no intervals to be filtered
        path3Tolerance = null;

        // add series to dataset
        chartSeriesCount = 0;
        for (int j = intervals.size() - 1; j >= 0; j--) {
            interval = intervals.get(j);

            if (interval.getName() == null)
                series = new XYSeries(chartSeriesCount);
            else
                series = new XYSeries(interval.getName());
            series.add(interval.getLeft(), 0);
            // the height depends on the showDiscardedMFsInFullSize value

            if (showDiscardedMFsInFullSize)
                series.add((interval.getLeft() + interval.getRight()) / 2, 1);
            else
                series.add((interval.getLeft() + interval.getRight()) / 2, 0.5);
            series.add(interval.getRight(), 0);

            dataset.addSeries(series);

            // disable shapes, as they are not necessary
            renderer.setSeriesShapesVisible(chartSeriesCount, false);

            // specify color
            if (printMonochrome) {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorUnifiedMonochrome);
            } else {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColor03Tolerance);
            }

            // if printDashedStrokesForFilteredIntervals is set to true create the stroke
            // for Remove3Tolerance step
            if (ChartViewer.printDashedStrokesForFilteredIntervals) {
                Stroke stroke3Tolerance = new BasicStroke
                        (
                                1f, // width
                                BasicStroke.CAP_ROUND,
                                BasicStroke.JOIN_ROUND,
                                1f, // miter limit
                                new float[]{6.0f, 6.0f}, // array defining pattern of dashes
                                // {6.0f, 6.0f} corresponds to pattern - - - - - - - -  - - - - - - - -
                                0.0f // the initial offset into the dash pattern
                        );
                renderer.setSeriesStroke(chartSeriesCount, stroke3Tolerance);
                // make shape depend on the stroke
                path3Tolerance = (Path2D) stroke3Tolerance.createStrokedShape(new Line2D.Double(-7, 0, 7, 0));
                renderer.setLegendShape(chartSeriesCount, path3Tolerance);
            }

            chartSeriesCount++;
        } // for (intervals)

        xyPlot.setDataset(2, dataset);
        xyPlot.setRenderer(2, renderer);

        // ========================================================================
        // STEP 4: discard intervals that do not contain the barrier value
        // ========================================================================

        // prepare series
        dataset = new XYSeriesCollection();
        intervals = result.removed4Unreasonable;

        // prepare renderer for series
        renderer = new XYLineAndShapeRenderer();
        renderer.setDefaultToolTipGenerator(ttg);

        // initially we suppose that there were no intervals to be filtered
        path4Unreasonable = null;

        // add series to dataset
        chartSeriesCount = 0;
        for (int j = intervals.size() - 1; j >= 0; j--) {
            interval = intervals.get(j);

            if (interval.getName() == null)
                series = new XYSeries(chartSeriesCount);
            else
                series = new XYSeries(interval.getName());
            series.add(interval.getLeft(), 0);
            // the height depends on the showDiscardedMFsInFullSize value

            if (showDiscardedMFsInFullSize)
                series.add((interval.getLeft() + interval.getRight()) / 2, 1);
            else
                series.add((interval.getLeft() + interval.getRight()) / 2, 0.5);

            series.add(interval.getRight(), 0);

            dataset.addSeries(series);

            // disable shapes, as they are not necessary
            renderer.setSeriesShapesVisible(chartSeriesCount, false);

            // specify color
            if (printMonochrome) {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorUnifiedMonochrome);
            } else {
                renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColor04Unreasonable);
            }

            // if printDashedStrokesForFilteredIntervals is set to true create the stroke
            // for Remove4Reasonable step
            if (ChartViewer.printDashedStrokesForFilteredIntervals) {
                Stroke stroke4Unreasonable = new BasicStroke
                        (
                                1f, // width
                                BasicStroke.CAP_ROUND,
                                BasicStroke.JOIN_ROUND,
                                1f, // miter limit
                                new float[]{2.0f, 6.0f}, // array defining pattern of dashes
                                // {2.0f, 6.0f} corresponds to pattern .. .. ..  .. .. .. .. ..
                                0.0f // the initial offset into the dash pattern
                        );
                renderer.setSeriesStroke(chartSeriesCount, stroke4Unreasonable);
                // make shape depend on the stroke
                path4Unreasonable = (Path2D) stroke4Unreasonable.createStrokedShape(new Line2D.Double(-7, 0, 7, 0));
                renderer.setLegendShape(chartSeriesCount, path4Unreasonable);
            }

            chartSeriesCount++;
        } // for (intervals)

        xyPlot.setDataset(3, dataset);
        xyPlot.setRenderer(3, renderer);

        // Later datasets take consecutive indices from here. dataSetCount only grows when
        // something is actually drawn, so no indices are skipped.
        dataSetCount = 4;

        // ========================================================================
        // Add series for included intervals to "not to be filtered" datasets
        // ========================================================================

        if (result.includedIntervals != null && !result.includedIntervals.isEmpty())
        {
            Path2D pathIncluded = null;
            // A null argument defers to the ChartViewer setting. The public overloads always pass
            // null for the upper and lower flags.
            if (
                    (printIncludedIntervals == null) ?
                            (ChartViewer.printIncludedIntervals) : printIncludedIntervals
            ) {
                // prepare series
                dataset = new XYSeriesCollection();
                intervals = result.includedIntervals;

                // prepare renderer for series
                renderer = new XYLineAndShapeRenderer();
                renderer.setDefaultToolTipGenerator(ttg);
                Stroke strokeIncluded = new BasicStroke(1f);

                // add series to dataset
                chartSeriesCount = 0;
                for (int j = intervals.size() - 1; j >= 0; j--) {
                    interval = intervals.get(j);

                    if (interval.getName() == null)
                        series = new XYSeries(chartSeriesCount);
                    else
                        series = new XYSeries(interval.getName());
                    series.add(interval.getLeft(), 0);
                    // included intervals are always drawn in full height

                    series.add((interval.getLeft() + interval.getRight()) / 2, 1);

                    series.add(interval.getRight(), 0);

                    dataset.addSeries(series);

                    // disable shapes, as they are not necessary
                    renderer.setSeriesShapesVisible(chartSeriesCount, false);

                    // specify color
                    if (printMonochrome) {
                        renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorMonochromeForIncludedIntervals);
                        // In monochrome, included intervals get an explicit solid 1-unit stroke.
                        renderer.setSeriesStroke(chartSeriesCount, strokeIncluded);
                    } else {
                        renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorIncludedIntervals);
                    }

                    chartSeriesCount++;
                } // for (intervals)

                xyPlot.setDataset(dataSetCount, dataset);
                xyPlot.setRenderer(dataSetCount, renderer);
                dataSetCount++;
            } // if

            // ========================================================================
            // Upper MF
            // ========================================================================

            Path2D pathUpper = null;

            boolean paintUpperMF = ((printUpperMf == null) ? (ChartViewer.printUpperMf) : printUpperMf);
            if (paintUpperMF) {
                // prepare series
                dataset = new XYSeriesCollection();
                series = new XYSeries(NinePointMF.UPPER_SERIES_DEFAULT_NAME);
                series.add(result.ninePointMF.upperRiseStart, 0);
                series.add(result.ninePointMF.upperRiseEnd, 1);
                series.add(result.ninePointMF.upperFallStart, 1);
                series.add(result.ninePointMF.upperFallEnd, 0);

                dataset.addSeries(series);

                chartSeriesCount = 0;

                xyPlot.setDataset(dataSetCount, dataset);

                // prepare renderer for series
                renderer = new XYLineAndShapeRenderer();
                renderer.setDefaultToolTipGenerator(ttg);

                renderer.setSeriesShapesVisible(0, false);

                Stroke strokeUpper = new BasicStroke(ChartViewer.seriesStrokeWidthUpperMf);
                renderer.setSeriesStroke(chartSeriesCount, strokeUpper);
                if (printMonochrome) {
                    renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorUnifiedMonochrome);
                } else {
                    renderer.setSeriesPaint(0, ChartViewer.seriesColorUpperMf);
                }
                xyPlot.setRenderer(dataSetCount, renderer);
                dataSetCount++;
            }

            // ========================================================================
            // Lower MF
            // ========================================================================

            boolean paintLowerMF =
                    ((result.ninePointMF.lowerHeight > 0) &&
                            ((printLowerMf == null) ? (ChartViewer.printLowerMf) : printLowerMf));
            // The lower MF is drawn only with positive height, so a zero height leaves it and its
            // legend entry out.
            if (paintLowerMF) {
                // prepare series
                dataset = new XYSeriesCollection();
                series = new XYSeries(NinePointMF.LOWER_SERIES_DEFAULT_NAME);
                series.add(result.ninePointMF.lowerRiseStart, 0);
                series.add(result.ninePointMF.lowerRiseEnd, result.ninePointMF.lowerHeight);
                series.add(result.ninePointMF.lowerFallStart, result.ninePointMF.lowerHeight);
                series.add(result.ninePointMF.lowerFallEnd, 0);

                dataset.addSeries(series);

                chartSeriesCount = 0;

                xyPlot.setDataset(dataSetCount, dataset);

                // prepare renderer for series
                renderer = new XYLineAndShapeRenderer();
                renderer.setDefaultToolTipGenerator(ttg);

                renderer.setSeriesShapesVisible(0, false);

                Stroke strokeLower = new BasicStroke(ChartViewer.seriesStrokeWidthLowerMf);
                renderer.setSeriesStroke(chartSeriesCount, strokeLower);
                if (printMonochrome) {
                    renderer.setSeriesPaint(chartSeriesCount, ChartViewer.seriesColorUnifiedMonochrome);
                } else {
                    renderer.setSeriesPaint(0, ChartViewer.seriesColorLowerMf);
                }
                xyPlot.setRenderer(dataSetCount, renderer);
                dataSetCount++;
            }

            // we must have copies due to anonymous inner class (LegendItemSource) requirements
            final Path2D pathUpperCopy = pathUpper;
            final Path2D pathIncludedCopy = pathIncluded;

            if (printMonochrome) {
                // The instance initializer builds the items once, so later changes to ChartViewer
                // settings do not alter this legend.
                lis = new LegendItemSource() {
                    LegendItemCollection lic = new LegendItemCollection();

                    {
                        if (paintLowerMF) {
                            lic.add(new LegendItem("Lower MF", ChartViewer.seriesColorUnifiedMonochrome));
                        }
                        if (paintUpperMF) {
                            if (pathUpperCopy != null)
                                lic.add(new LegendItem("Upper MF", "", "", "", pathUpperCopy, ChartViewer.seriesColorUnifiedMonochrome));
                            else
                                lic.add(new LegendItem("Upper MF", ChartViewer.seriesColorUnifiedMonochrome));
                        }
                        if (pathIncludedCopy != null)
                            lic.add
                                    (
                                            new LegendItem
                                                    (
                                                            "Included Individual MFs (" + result.includedIntervals.size() + ")",
                                                            "", "", "", // description, label and tool tip texts
                                                            pathIncludedCopy,
                                                            ChartViewer.seriesColorMonochromeForIncludedIntervals
                                                    )
                                    );
                        else
                            lic.add(new LegendItem("Included Individual MFs (" + result.includedIntervals.size() + ")", ChartViewer.seriesColorMonochromeForIncludedIntervals));
                    }

                    @Override
                    public LegendItemCollection getLegendItems() {
                        return lic;
                    }
                };
            } else {
                lis = new LegendItemSource() {
                    LegendItemCollection lic = new LegendItemCollection();

                    {
                        if (paintLowerMF) {
                            lic.add(new LegendItem("Lower MF", ChartViewer.seriesColorLowerMf));
                        }
                        if (paintUpperMF) {
                            lic.add(new LegendItem("Upper MF", ChartViewer.seriesColorUpperMf));
                        }
                        lic.add(new LegendItem("Included Individual MFs (" + result.includedIntervals.size() + ")", ChartViewer.seriesColorIncludedIntervals));
                    }

                    @Override
                    public LegendItemCollection getLegendItems() {
                        return lic;
                    }
                };
            }
            // Added as an extra legend, alongside any default legend created because showLegend is
            // true. It only appears when included intervals exist.
            chart.addLegend(new LegendTitle(lis));
        }

        // ========================================================================
        // LegendItemSource for discarded series
        // ========================================================================

        // we must have copies due to anonymous inner class (LegendItemSource) requirements
        final Path2D path1BadDataCopy = path1BadData;
        final Path2D path2OutlierCopy = path2Outlier;
        final Path2D path3ToleranceCopy = path3Tolerance;
        final Path2D path4UnreasonableCopy = path4Unreasonable;

        lis = new LegendItemSource() {
            LegendItemCollection lic = new LegendItemCollection();

            {
                if (!result.removed1BadData.isEmpty()) {
                    // result.removed1BadData is not empty
                    if (path1BadDataCopy != null) {
                        lic.add
                                (
                                        new LegendItem
                                                (
                                                        "Excluded: Bad data (" + result.removed1BadData.size() + ")",
                                                        "", "", "", // description, label and tool tip texts
                                                        path1BadDataCopy,
                                                        (ChartViewer.printMonochromeCharts) ?
                                                                (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor01BadData
                                                )
                                );
                    } else {
                        lic.add(new LegendItem("Excluded: Bad data (" + result.removed1BadData.size() + ")", (ChartViewer.printMonochromeCharts) ? (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor01BadData));
                    }
                }
                if (!result.removed2Outlier.isEmpty()) {
                    // result.removed2Outlier is not empty
                    if (path2OutlierCopy != null) {
                        lic.add
                                (
                                        new LegendItem
                                                (
                                                        "Excluded: Outlier (" + result.removed2Outlier.size() + ")",
                                                        "", "", "", // description, label and tool tip texts
                                                        path2OutlierCopy,
                                                        (ChartViewer.printMonochromeCharts) ?
                                                                (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor02Outlier
                                                )
                                );
                    } else {
                        lic.add(new LegendItem("Excluded: Outlier (" + result.removed2Outlier.size() + ")", (ChartViewer.printMonochromeCharts) ? (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor02Outlier));
                    }
                }
                if (!result.removed3Tolerance.isEmpty()) {
                    // result.removed3Tolerance is not empty
                    if (path3ToleranceCopy != null) {
                        lic.add
                                (
                                        new LegendItem
                                                (
                                                        "Excluded: Outside tolerance (" + result.removed3Tolerance.size() + ")",
                                                        "", "", "", // description, label and tool tip texts
                                                        path3ToleranceCopy,
                                                        (ChartViewer.printMonochromeCharts) ?
                                                                (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor03Tolerance
                                                )
                                );
                    } else {
                        lic.add(new LegendItem("Excluded: Outside tolerance (" + result.removed3Tolerance.size() + ")", (ChartViewer.printMonochromeCharts) ? (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor03Tolerance));
                    }
                }
                if (!result.removed4Unreasonable.isEmpty()) {
                    // result.removed4Unreasonable is not empty
                    if (path4UnreasonableCopy != null) {
                        lic.add
                                (
                                        new LegendItem
                                                (
                                                        "Excluded: Non-overlapping intervals (" + result.removed4Unreasonable.size() + ")",
                                                        "", "", "", // description, label and tool tip texts
                                                        path4UnreasonableCopy,
                                                        (ChartViewer.printMonochromeCharts) ?
                                                                (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor04Unreasonable
                                                )
                                );
                    } else {
                        lic.add(new LegendItem("Excluded: Non-overlapping intervals (" + result.removed4Unreasonable.size() + ")", (ChartViewer.printMonochromeCharts) ? (ChartViewer.seriesColorUnifiedMonochrome) : ChartViewer.seriesColor04Unreasonable));
                    }
                }
            }

            @Override
            public LegendItemCollection getLegendItems() {
                return lic;
            }
        };

        // The discard legend is added only when at least one step removed something.
        if (lis.getLegendItems().getItemCount() > 0)
            chart.addLegend(new LegendTitle(lis));

        return chart;
    }
}
