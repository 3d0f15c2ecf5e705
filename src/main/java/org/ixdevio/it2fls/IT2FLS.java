/*
 * Holds an interval type-2 fuzzy system made of input membership-function sets, outputs and a full
 * grid of rules, turns crisp inputs into a lower and an upper value per output, and draws its
 * inputs and results as JFreeChart line charts. initialise must run first, either directly or
 * through the three-list constructor. It validates the lists, works out each input set's non-zero
 * range, and builds per-output lists of rule evaluations sorted by lower and by upper consequent.
 * evaluate then clamps the inputs to those ranges, stores each rule's degrees of membership in the
 * shared evaluation objects, and walks the sorted lists to find each output's interval. Chart
 * appearance comes from public fields read by getChartForInput.
 */
package org.ixdevio.it2fls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.ixdevio.it2fls.analyzer.It2FlsAnalyzerGui;
import org.ixdevio.it2fls.analyzer.It2FlsListener;
import org.ixdevio.it2fls.exceptions.IT2FLSGenerationException;

public class IT2FLS {
    public String name;
    public List<IT2InputMFSet> inputMFSets;
    public List<IT2Output> outputs;
    /**
     * Starts as null, so isInitialised reports false until initialise assigns it.
     */
    public List<IT2Rule> rules = null;
    /**
     * One list per output, in output order, holding that output's rule evaluations sorted by
     * ascending lower consequent; filled by initialise and read by evaluate and createResultChart.
     */
    private List<List<IT2RuleEvaluation>> allLowerSortedREs =
            new ArrayList<List<IT2RuleEvaluation>>();
    /**
     * Holds the same evaluation objects as allLowerSortedREs for each output, but ordered by
     * ascending upper consequent.
     */
    private List<List<IT2RuleEvaluation>> allUpperSortedREs =
            new ArrayList<List<IT2RuleEvaluation>>();
    public static final String LINE_SEPARATOR =
            System.getProperty("line.separator");
    // When set, charts also draw a type-1 series alongside each type-2 set
    private boolean plotType1Mf = false;

    /**
     * Leaves every list null, so initialise has to be called before evaluate, the lookups or the
     * chart methods.
     */
    public IT2FLS() { }

    public IT2FLS(String name){
        this.name = name;
    }

    public IT2FLS(String name, boolean plotType1Mf){
        this.name = name;
        this.plotType1Mf = plotType1Mf;
    }

    /**
     * Delegates to initialise, so any validation error escapes from the constructor itself.
     */
    public IT2FLS(List<IT2InputMFSet> inputMFSets, List<IT2Output> outputs, List<IT2Rule> rules) throws Exception{
        initialise(inputMFSets, outputs, rules);
    }

    /**
     * An instance counts as initialised only when inputMFSets, rules and outputs are all non-null.
     * With throwException true, a false result becomes an IT2FLSGenerationException instead, which
     * is how evaluate and the lookup methods guard themselves.
     */
    public boolean isInitialised(boolean throwException) throws IT2FLSGenerationException{
        boolean initialised = (inputMFSets != null) && (rules != null) && (outputs != null);
        if(!initialised && throwException)
            throw new IT2FLSGenerationException("Attempted to use uninitialised IT2FLS instance.");
        return initialised;
    }

    /**
     * Sorts in ascending lower-consequent order, and equal values compare as 0. Because
     * Collections.sort is stable, rules with equal consequents keep their rule-list order.
     */
    private class CompareLowerConsequents implements Comparator<IT2RuleEvaluation>{
        public int compare(IT2RuleEvaluation o1, IT2RuleEvaluation o2) {
            if(o1.getConsequentLower() > o2.getConsequentLower())
                return 1;
            else if(o1.getConsequentLower() < o2.getConsequentLower())
                return -1;
            else
                return 0;
        }
    }

    /**
     * Same ordering as CompareLowerConsequents, but by upper consequent; it is used to sort
     * upperSortedREs.
     */
    private class CompareUpperConsequents implements Comparator<IT2RuleEvaluation>{
        public int compare(IT2RuleEvaluation o1, IT2RuleEvaluation o2) {
            if(o1.getConsequentUpper() > o2.getConsequentUpper())
                return 1;
            else if(o1.getConsequentUpper() < o2.getConsequentUpper())
                return -1;
            else
                return 0;
        }
    }

    /**
     * All checks run before any field is assigned, so a call that throws leaves an earlier
     * configuration and its sorted lists as they were.
     */
    public void initialise(List<IT2InputMFSet> inputMFSets, List<IT2Output> outputs, List<IT2Rule> rules) throws Exception{
        if((inputMFSets == null) || (inputMFSets.size() == 0) || (rules == null) || (rules.size() == 0)){
            throw new IT2FLSGenerationException("Error: inputMFSets and ruleConsequents must not be null or empty");
        }

        // Ensure that the right number of rule consequents must be presented
        int combinations = 1;
        // Rules must cover the full grid of MF combinations. For example, input sets with 3 and 2
        // MFs give 3 × 2 = 6, so exactly 6 rules are accepted.
        for (int i = 0; i < inputMFSets.size(); i++) {
            combinations *= inputMFSets.get(i).numberOfMFs();
        }
        if(combinations != rules.size()){
            throw new IT2FLSGenerationException("Error: Each combination of MFs (across each inputMFSet) must be presented as a rule. Membership functions: " + inputMFSets + ", Rules (" + rules.size() + "): " + rules);
        }

        // Ensure that each rule has one consequent for each output,
        // and one MF for each input
        for (int i = 0; i < rules.size(); i++) {
            // Each rule needs exactly one MF per input set and one consequent per output; the
            // first rule that breaks either rule stops initialisation.
            if(rules.get(i).numberOfMFs() != inputMFSets.size()){
                throw new IT2FLSGenerationException("Error: Each rule must contain one membership function for each input");
            }
            else if(rules.get(i).numberOfConsequents() != outputs.size()){
                throw new IT2FLSGenerationException("Error: Each rule must contain one consequent for each output");
            }
        }

        // Fields are assigned only here, after every check has passed.
        this.inputMFSets = inputMFSets;
        this.rules = rules;
        this.outputs = outputs;

        // Calculate the maximum and minimal non-zero values over the entire fuzzy set for each of the input membership functions.
        for (int i = 0; i < inputMFSets.size(); i++) {
            IT2InputMFSet inputMFSet = inputMFSets.get(i);
            // The range is seeded from MF 0 and then widened by each later MF. For example, MFs
            // that are non-zero over [0, 4] and [3, 10] give minInput 0 and maxInput 10, and
            // evaluate clamps to that range.
            inputMFSet.minInput = inputMFSet.getMF(0).getMinNonZeroInput();
            inputMFSet.maxInput = inputMFSet.getMF(0).getMaxNonZeroInput();
            for (int j = 1; j < inputMFSet.numberOfMFs(); j++) {
                if(inputMFSet.getMF(j).getMinNonZeroInput() < inputMFSet.minInput)
                    inputMFSet.minInput = inputMFSet.getMF(j).getMinNonZeroInput();
                if(inputMFSet.getMF(j).getMaxNonZeroInput() > inputMFSet.maxInput)
                    inputMFSet.maxInput = inputMFSet.getMF(j).getMaxNonZeroInput();
            }
        }

        // The lists are cleared so that a repeated initialise replaces the per-output lists
        // instead of appending to them, which would shift which list belongs to which output.
        allLowerSortedREs.clear();
        allUpperSortedREs.clear();
        // Generate lists of sorted rule evaluations for each output.
        // Store these so they can be sorted once and used repeatedly.
        for (int o = 0; o < outputs.size(); o++) {
            // Calculate lower and upper degrees of membership for each rule
            List<IT2RuleEvaluation> lowerSortedREs = new ArrayList<IT2RuleEvaluation>();
            List<IT2RuleEvaluation> upperSortedREs = new ArrayList<IT2RuleEvaluation>();
            for (int i = 0; i < rules.size(); i++) {
                // Evaluate the rule at each output of the type-2 system
                IT2RuleEvaluation evaluationResult = new IT2RuleEvaluation(rules.get(i), o);
                lowerSortedREs.add(evaluationResult);
                upperSortedREs.add(evaluationResult);
            }
            // Sort the rule evaluations according to their lower and upper consequents
            Collections.sort(lowerSortedREs, new CompareLowerConsequents());
            Collections.sort(upperSortedREs, new CompareUpperConsequents());
            // The position in the outer lists equals the output index o.
            allLowerSortedREs.add(lowerSortedREs);
            allUpperSortedREs.add(upperSortedREs);
        }
    }

    // Evaluate this IT2FLS using the crisp inputs provided.
    // The number and order of inputs must match the number of input
    // Membership Functions and their order.
    // Returns, for each output, a result holding the lower and upper values.
    public List<IT2Result> evaluate(List<Double> values) throws Exception {
        // Throws if initialise has not run.
        isInitialised(true);

        // Values are matched to input sets by position, so the count must equal the number of
        // input sets.
        if(values.size() != inputMFSets.size()){
            throw new Exception("Error: Wrong number of values passed when evaluating IT2FLS. " +
                                "Found " + values.size() + ", expected " + inputMFSets.size() + ". " +
                                "Input sets: " + inputMFSets);
        }

        // Ensure that input variable values are within the allowable range
        for (int i = 0; i < inputMFSets.size(); i++) {
            // Clamping writes into the caller's list through set, so the caller sees the clamped
            // values afterwards; an unmodifiable list makes set throw
            // UnsupportedOperationException. For example, with a range of [0, 10], the input 12
            // becomes 10.
            if(values.get(i) < inputMFSets.get(i).minInput)
                values.set(i, inputMFSets.get(i).minInput);
            if(values.get(i) > inputMFSets.get(i).maxInput)
                values.set(i, inputMFSets.get(i).maxInput);
        }

        List<IT2Result> results = new ArrayList<IT2Result>();
        // Calculate results for each output
        for (int o = 0; o < outputs.size(); o++) {
            List<IT2RuleEvaluation> lowerSortedREs = allLowerSortedREs.get(o);
            List<IT2RuleEvaluation> upperSortedREs = allUpperSortedREs.get(o);

            // Calculate Degrees of Membership, lower and upper consequents for each rule
            for (int i = 0; i < lowerSortedREs.size(); i++) {
                // Rules are evaluated through the lower-sorted list only. Because the objects are
                // shared, upperSortedREs sees the same results without a second pass.
                lowerSortedREs.get(i).result = lowerSortedREs.get(i).rule.evaluate(values);
            }

            int numberOfRules = rules.size();

            // Get max lower/upper degrees of membership
            double maxEvaluationLower = 0.0;
            double maxEvaluationUpper = 0.0;
            // Both maxima start at 0.0 and only serve to pick one of the three branches below.
            for (int i = 0; i < numberOfRules; i++) {
                if(lowerSortedREs.get(i).getLowerDegreeOfMembership() > maxEvaluationLower)
                    maxEvaluationLower = lowerSortedREs.get(i).getLowerDegreeOfMembership();
                if(lowerSortedREs.get(i).getUpperDegreeOfMembership() > maxEvaluationUpper)
                    maxEvaluationUpper = lowerSortedREs.get(i).getUpperDegreeOfMembership();
            }

            double lowerResult;
            double upperResult;
            int lowerIndex;
            int upperIndex;

            // If no rule has any upper membership, no rule covers the input and no interval can be
            // formed. The message reports only the first input value.
            if(maxEvaluationUpper == 0.0){
                throw new Exception("Found input that doesn't match any rule: " + values.get(0));
            }
            else if(maxEvaluationLower == 0.0){
                // Starting at the left, search for the first one with a non-zero upperDegreeOfMembership
                for (lowerIndex = 0;
                     ((lowerIndex < numberOfRules) && (lowerSortedREs.get(lowerIndex).getUpperDegreeOfMembership() == 0.0));
                     lowerIndex++) {
                }
                // lowerIndex is the first rule, in lower-consequent order, with a non-zero upper
                // degree. Such a rule must exist because maxEvaluationUpper is above 0, so the
                // scan stops inside the list.
                lowerResult = lowerSortedREs.get(lowerIndex).getConsequentLower();
                // Starting at the right, search for the first one with a non-zero upperDegreeOfMembership
                for (upperIndex = (numberOfRules - 1);
                     ((upperIndex >= 0) && (upperSortedREs.get(upperIndex).getUpperDegreeOfMembership() == 0.0));
                     upperIndex--){
                }
                // upperIndex is likewise the last rule, in upper-consequent order, with a non-zero
                // upper degree. When no rule has lower membership, the interval therefore spans
                // the outermost consequents of the rules that fire at all.
                upperResult = upperSortedREs.get(upperIndex).getConsequentUpper();
            }
            else {
                // The lower end starts from the largest lower consequent and from an average
                // weighted by lower degrees. Walking up from the smallest consequent, each rule's
                // weight is switched from its lower to its upper degree while the current average
                // still exceeds that rule's consequent.
                lowerResult = lowerSortedREs.get(numberOfRules - 1).getConsequentLower();
                lowerIndex = 0;
                // a and b are the running numerator and denominator of the weighted average.
                double a = 0.0, b = 0.0;
                // Guess the lower value as if working from lowest to highest rules
                for (int i = 0; i < numberOfRules; i++) {
                    IT2RuleEvaluation tempRE = lowerSortedREs.get(i);
                    a += tempRE.getConsequentLower() * tempRE.getLowerDegreeOfMembership();
                    b += tempRE.getLowerDegreeOfMembership();
                }
                // Example: consequents 1 and 3, lower degrees 0.2 and 0.4, upper degrees 0.6 and
                // 0.8. The sums give a = 1.4 and b = 0.6, and lowerResult starts at 3. Since 3 >
                // 1, rule 0 adds 1 × 0.4, giving a = 1.8, b = 1.0, lowerResult = 1.8 and
                // lowerIndex = 1. The loop then stops because lowerIndex has reached numberOfRules
                // - 1, so it never visits the last rule.
                while ((lowerIndex < (numberOfRules - 1))
                       && (lowerResult > lowerSortedREs.get(lowerIndex).getConsequentLower())) {
                    IT2RuleEvaluation tempRE = lowerSortedREs.get(lowerIndex);
                    a += tempRE.getConsequentLower() * (tempRE.getUpperDegreeOfMembership() - tempRE.getLowerDegreeOfMembership());
                    b = b + tempRE.getUpperDegreeOfMembership() - tempRE.getLowerDegreeOfMembership();
                    lowerResult = a / b;
                    lowerIndex++;
                }

                // The upper end mirrors this. It starts from the smallest upper consequent and
                // walks down from the largest, switching each rule to its upper degree while the
                // average is still below that rule's consequent.
                upperResult = upperSortedREs.get(0).getConsequentUpper();
                upperIndex = numberOfRules - 1;
                a = 0.0;
                b = 0.0;
                // Guess upper value as if working from highest to lowest index rules
                for (int i = 0; i < numberOfRules; i++) {
                    IT2RuleEvaluation tempRE = upperSortedREs.get(i);
                    a += upperSortedREs.get(i).getConsequentUpper() * tempRE.getLowerDegreeOfMembership();
                    b += tempRE.getLowerDegreeOfMembership();
                }
                // With the same numbers as upper consequents: a = 1.4, b = 0.6, and upperResult
                // starts at 1. Rule 1 has 1 < 3, so a = 1.4 + 3 × 0.4 = 2.6, b = 1.0, upperResult
                // = 2.6 and upperIndex = 0. Since 2.6 is not below 1, the loop stops. This loop
                // may run through index 0 and leave upperIndex at -1.
                while((upperIndex >= 0)
                      && (upperResult < upperSortedREs.get(upperIndex).getConsequentUpper())){
                    IT2RuleEvaluation tempRE = upperSortedREs.get(upperIndex);
                    a += tempRE.getConsequentUpper() * (tempRE.getUpperDegreeOfMembership() - tempRE.getLowerDegreeOfMembership());
                    b = b + tempRE.getUpperDegreeOfMembership() - tempRE.getLowerDegreeOfMembership();
                    upperResult = a / b;
                    upperIndex--;
                }
            }
            // The stored indices are the scan positions in the no-lower-membership branch, and the
            // positions where switching stopped in the general branch.
            results.add(new IT2Result(lowerResult, upperResult, lowerIndex, upperIndex));
        }
        return results;
    }

    /**
     * A name that is not found yields -1, which the full overload then rejects. Passing false for
     * specifyLimits leaves the x axis on JFreeChart's auto range, so 0.0 and 1.0 have no effect.
     */
    public JFreeChart getChartForInput(String inputSetName) throws Exception{
        return getChartForInput(getInputSetIndex(inputSetName), false, 0.0, 1.0);
    }

    public JFreeChart getChartForInput(int index) throws Exception{
        return getChartForInput(index, false, 0.0, 1.0);
    }

    /**
     * These overloads fix the x axis to lowerLimit..upperLimit.
     */
    public JFreeChart getChartForInput(String inputSetName, double lowerLimit, double upperLimit) throws Exception{
        return getChartForInput(getInputSetIndex(inputSetName), true, lowerLimit, upperLimit);
    }

    public JFreeChart getChartForInput(int index, double lowerLimit, double upperLimit) throws Exception{
        return getChartForInput(index, true, lowerLimit, upperLimit);
    }

    public JFreeChart getChartForInput(String inputSetName, boolean specifyLimits, double lowerLimit, double upperLimit) throws Exception{
        return getChartForInput(getInputSetIndex(inputSetName), specifyLimits, lowerLimit, upperLimit);
    }

    /**
     * Returns one auto-ranged chart per input set, in inputMFSets order.
     */
    public ArrayList<JFreeChart> getChartsForAllInputSets() throws Exception{
        ArrayList<JFreeChart> charts = new ArrayList<JFreeChart>();
        isInitialised(true);

        for (int i = 0; i < inputMFSets.size(); i++) {
            charts.add(getChartForInput(i));
        }
        return charts;
    }

    /**
     * When the result is false, this also prints the not-found message to standard error through
     * getInputSetIndex.
     */
    public boolean hasInputSet(String name) throws Exception{
        return getInputSetIndex(name) != -1;
    }

    /**
     * The first set whose name equals the argument wins. Otherwise the method returns -1 and lists
     * the available sets on standard error.
     */
    public int getInputSetIndex(String name) throws Exception{
        isInitialised(true);
        for (int i = 0; i < inputMFSets.size(); i++) {
            if(inputMFSets.get(i).getName().equals(name))
                return i;
        }
        System.err.println("IT2FLS: Could not find input set with name " + name +
                           ". Available input sets: " + inputMFSets);
        return -1;
    }

    /**
     * Works like getInputSetIndex but searches the outputs by name.
     */
    public int getOutputSetIndex(String name) throws Exception{
        isInitialised(true);
        for (int i = 0; i < outputs.size(); i++) {
            if(outputs.get(i).getName().equals(name))
                return i;
        }
        System.err.println("IT2FLS: Could not find output with name " + name +
                           ". Available outputs: " + outputs);
        return -1;
    }


    // Users of this class can change these values prior to calling getChartForInput()
    // to change how the chart is rendered.
    public boolean useGlobalYAxisLimits = false;
    /**
     * Read only when useGlobalYAxisLimits is true. The axis call passes upperYAxisLimit as the
     * lower bound and lowerYAxisLimit as the upper bound, so the defaults give a range of 0 to
     * 1.1.
     */
    public float lowerYAxisLimit = 1.1f;
    public float upperYAxisLimit = 0f;
    public boolean showSeriesLabels = true;
    public Font chartLabelFont = new Font(Font.SANS_SERIF, Font.BOLD, 14);
    public String labelGeneratorUpperLowerDelimiter = "|";


    // if specifyLimits is set, use the Input ranges provided, otherwise use the full Input range.
    public JFreeChart getChartForInput(int index, boolean specifyLimits, double lowerLimit, double upperLimit) throws Exception{
        // Only inputMFSets is checked here, not the full isInitialised condition.
        if(inputMFSets == null)
            throw new Exception("Error: Tried to use an uninitialised IT2FLS");
        // -1 is the value the name lookups return for an unknown set.
        if(index == -1)
            throw new Exception("Error: Invalid index specified when attempting to create chart for input set: " + index);

        // Create a line and shape chart
        IT2InputMFSet inputMFSet = inputMFSets.get(index);
        if(inputMFSet == null)
            throw new Exception("Error: Invalid input set. Cannot be visualized.");

        // Starts empty; each MF's series are attached below as a separate dataset index on the
        // plot.
        XYDataset dataset = new XYSeriesCollection();
        JFreeChart chart =
                ChartFactory.createXYLineChart(inputMFSet.getName(), // Name for the dataset
                                               ChartViewer.xAxisLabel, // X axis name
                                               ChartViewer.yAxisLabel, // Y axis name
                                               dataset,
                                               PlotOrientation.VERTICAL,
                                               false, // Legend
                                               true, // Tooltips
                                               false);
        chart.setBackgroundPaint(Color.white);
        XYPlot xyPlot = chart.getXYPlot();
        xyPlot.setBackgroundPaint(ChartViewer.backgroundColorForCharts);
        xyPlot.setDatasetRenderingOrder(ChartViewer.plotRenderingOrder);


        // Generator for the labels near each series point
        SeriesLabelGenerator labelGeneratorUpper = null;
        SeriesLabelGenerator labelGeneratorLower = null;
        // One generator per bound is shared by every MF of this set. Each MF appends its anchor in
        // MF order, so the anchors line up with the MF indices.
        if(showSeriesLabels){
            labelGeneratorUpper = new SeriesLabelGenerator(chartLabelFont, true, NinePointMF.UPPER_SERIES_DEFAULT_NAME);
            labelGeneratorLower = new SeriesLabelGenerator(chartLabelFont, false, NinePointMF.LOWER_SERIES_DEFAULT_NAME);
            labelGeneratorUpper.setInputSet(inputMFSet);
            labelGeneratorLower.setInputSet(inputMFSet);
        }

        XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();

        NinePointMF mf;
        for (int i = 0; i < inputMFSet.numberOfMFs(); i++) {
            mf = (NinePointMF)inputMFSet.getMF(i);
            TextAnchor anchor = TextAnchor.BASELINE_CENTER;
            // The first MF's labels are right-aligned, the last MF's are left-aligned, and the
            // others are centred. A set with a single MF gets the right anchor, because i == 0 is
            // tested first.
            if(i == 0){
                anchor = TextAnchor.BASELINE_RIGHT;
            }
            else if (i == (inputMFSet.numberOfMFs() - 1)){
                anchor = TextAnchor.BASELINE_LEFT;
            }
            if(showSeriesLabels){
                labelGeneratorUpper.addItemAlignmentOrderElement(anchor);
                labelGeneratorLower.addItemAlignmentOrderElement(anchor);
            }
            boolean printMonochrome = ChartViewer.printMonochromeCharts;
            // Dataset i holds MF i. With plotType1Mf set, createDataset is asked to include the
            // extra type-1 series.
            xyPlot.setDataset(i, mf.createDataset(plotType1Mf));

            // Three series slots for each MF: upper, lower and type-1, so that the type-1 slot
            // is not taken by the next MF's upper series
            // Hide the point shapes of the upper and lower series
            renderer.setSeriesShapesVisible((i*3), false);
            // MF i uses series slots 3i for upper, 3i+1 for lower and 3i+2 for type-1; for
            // example, MF 2 uses 6, 7 and 8.
            renderer.setSeriesShapesVisible((i*3)+1, false);


            // Configure Upper MF series preferences
            renderer.setSeriesPaint((i*3),
                                    printMonochrome ? ChartViewer.seriesColorUnifiedMonochrome : ChartViewer.seriesColorUpperMf);
            renderer.setSeriesStroke(i*3,
                                     new BasicStroke(ChartViewer.seriesStrokeWidthUpperMf));

            // Configure Lower MF series preferences
            renderer.setSeriesPaint((i*3) + 1,
                                    printMonochrome ? ChartViewer.seriesColorUnifiedMonochrome : ChartViewer.seriesColorLowerMf);
            renderer.setSeriesStroke((i*3) + 1,
                                     new BasicStroke(ChartViewer.seriesStrokeWidthLowerMf));


            // Display a type-1 (unified) mf, in addition to the type-2 set
            if(plotType1Mf){
                // The type-1 series reuses the lower-MF stroke width. In monochrome mode, all
                // three series share the unified colour.
                renderer.setSeriesShapesVisible((i*3) + 2, false);
                renderer.setSeriesPaint((i*3) + 2,
                                        printMonochrome ? ChartViewer.seriesColorUnifiedMonochrome : Color.GREEN);
                renderer.setSeriesStroke((i*3) + 2,
                                         new BasicStroke(ChartViewer.seriesStrokeWidthLowerMf));
            }

            // Draw the series labels, if requested
            if(showSeriesLabels){
                // Add the labels for the Upper series values.
                renderer.setSeriesItemLabelGenerator((i*3), labelGeneratorUpper);
                renderer.setSeriesItemLabelsVisible((i*3), true);
                // Upper-series labels sit above their points (OUTSIDE12), while lower-series
                // labels sit below (OUTSIDE6).
                ItemLabelPosition p = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12,
                                                            TextAnchor.BASELINE_CENTER);
                renderer.setSeriesPositiveItemLabelPosition((i*3), p);
                renderer.setSeriesItemLabelFont((i*3), chartLabelFont);

                // Add the labels for the Lower series values.
                renderer.setSeriesItemLabelGenerator((i*3) + 1, labelGeneratorLower);
                renderer.setSeriesItemLabelsVisible((i*3) + 1, true);
                ItemLabelPosition p2 = new ItemLabelPosition(ItemLabelAnchor.OUTSIDE6,
                                                             TextAnchor.BASELINE_CENTER);
                renderer.setSeriesPositiveItemLabelPosition((i*3) + 1, p2);
                renderer.setSeriesItemLabelFont((i*3) + 1, chartLabelFont);
            }
        }

        // Apply renderer to datasets
        xyPlot.setRenderer(renderer);

        // Without specifyLimits, the domain axis keeps its auto range, and lowerLimit and
        // upperLimit are ignored.
        if(specifyLimits){
            xyPlot = (XYPlot)chart.getPlot();
            NumberAxis domain = (NumberAxis)xyPlot.getDomainAxis();
            domain.setRange(lowerLimit, upperLimit);
        }
        if(useGlobalYAxisLimits){
            xyPlot = (XYPlot)chart.getPlot();
            NumberAxis range = (NumberAxis)xyPlot.getRangeAxis();
            range.setRange(upperYAxisLimit, lowerYAxisLimit);
        }

        return chart;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String toString() {
        return "IT2FLS [name=" + name +
               ", inputMFSets=" + inputMFSets +
               ", rules=" + LINE_SEPARATOR + rules + "]";
    }

    public String toFullString() {
        return "IT2FLS [name=" + name +
               ", inputMFSets=" + inputMFSets +
               ", outputs=" + outputs +
               ", rules=" + rules +
               ", allLowerSortedREs=" + allLowerSortedREs +
               ", allUpperSortedREs=" + allUpperSortedREs +
               "]";
    }
    
    
    // Start a reasonable gui to analyze the system
    public It2FlsListener startAnalyzerUi(It2FlsListener existingUi) {
        // With null, a new analyzer window is opened for this system. Otherwise the given listener
        // is told about this system, and whatever it returns is returned.
        if (existingUi == null) {
            return new It2FlsAnalyzerGui(this);
        } else {
            return existingUi.updatedIt2Fls(this);
        }
    }

    /**
     * Static, so startOrReuseAnalyzerUi shares a single analyzer window across all IT2FLS
     * instances; once set, the field is never replaced.
     */
    private static It2FlsListener analyzerUi = null;

    public void startOrReuseAnalyzerUi(){
        if(analyzerUi == null){
            analyzerUi = new It2FlsAnalyzerGui(this);
        }
        else{
            // The value returned by updatedIt2Fls is discarded, so analyzerUi keeps pointing at
            // the first window.
            analyzerUi.updatedIt2Fls(this);
        }
    }

    /**
     * Plots one output's lower, crisp and upper values while one input sweeps a range and the
     * other inputs stay fixed.
     */
    public JFreeChart createResultChart(ArrayList<java.lang.Double> fixedInputs, int variedInputIndex, double inputLowerLimit, double inputUpperLimit, double step, int outputIndex){

        XYSeriesCollection dataset = new XYSeriesCollection();

        ArrayList<Double> inputs = new ArrayList<Double>();

        XYSeries seriesLower = new XYSeries("Lower");
        XYSeries seriesCrisp = new XYSeries("Crisp");
        XYSeries seriesUpper = new XYSeries("Upper");

        // step must be positive for the loop to end. For example, limits 0 and 1 with step 0.25
        // give the points 0, 0.25, 0.5, 0.75 and 1.
        for (double i = inputLowerLimit; i <= inputUpperLimit; i += step) {
            inputs.clear();
            // fixedInputs must supply a value for every input, and its entry at variedInputIndex
            // is replaced by i. Because the values are copied into inputs, evaluate's clamping
            // never changes fixedInputs.
            for (int j = 0; j < fixedInputs.size(); j++) {
                if(j == variedInputIndex)
                    inputs.add(new Double(i));
                else
                    inputs.add(fixedInputs.get(j));
            }
            try {
                List<IT2Result> results = evaluate(inputs);
                IT2Result result = results.get(outputIndex);
                seriesLower.add(i, result.getLowerValue());
                seriesCrisp.add(i, result.getCrispValue());
                seriesUpper.add(i, result.getUpperValue());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dataset.addSeries(seriesLower);
        dataset.addSeries(seriesCrisp);
        dataset.addSeries(seriesUpper);

        JFreeChart chart =
                ChartFactory.createXYLineChart("Results for input " + inputMFSets.get(variedInputIndex).getName(), // Chart name
                                               "Input value", // X axis name
                                               "Result", // Y axis name
                                               dataset,
                                               PlotOrientation.VERTICAL,
                                               true, // Legend
                                               true, // Tooltips
                                               false);

        XYPlot xyPlot = chart.getXYPlot();
        NumberAxis domain = (NumberAxis)xyPlot.getDomainAxis();
        // The x axis is fixed to the sweep range rather than auto-ranged.
        domain.setRange(inputLowerLimit, inputUpperLimit);

        // Add 5% to the min/max y values
        NumberAxis range = (NumberAxis)xyPlot.getRangeAxis();
        List<IT2RuleEvaluation> lowerSortedREs = allLowerSortedREs.get(outputIndex);
        List<IT2RuleEvaluation> upperSortedREs = allUpperSortedREs.get(outputIndex);
        // The y axis runs from this output's smallest lower consequent to its largest upper
        // consequent, taken from the ends of the sorted lists and padded by 5% of the span on each
        // side. For example, consequents from 0 to 10 give -0.5 to 10.5.
        double lowerRange = lowerSortedREs.get(0).getConsequentLower();
        double upperRange = upperSortedREs.get(upperSortedREs.size() - 1).getConsequentUpper();
        double totalRangePortion = (upperRange - lowerRange) * 0.05;
        range.setRange(lowerRange - totalRangePortion, upperRange + totalRangePortion);
        chart.setBackgroundPaint(Color.white);
        return chart;
    }
}
