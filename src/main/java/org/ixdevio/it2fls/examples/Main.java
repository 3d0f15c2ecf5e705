/*
 * Builds a small interval type-2 fuzzy heating controller from survey answers, then evaluates it
 * and shows it. Each category's intervals go through one shared NinePointMFIAGenerator. The
 * resulting nine-point membership function is added both to the Temperature input set and to that
 * category's one-antecedent rule. The input, one output and the rules then initialise an IT2FLS,
 * which is evaluated, charted, placed on a dashboard and opened in the analyzer.
 */
package org.ixdevio.it2fls.examples;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ixdevio.it2fls.ChartDashboard;
import org.ixdevio.it2fls.ChartViewer;
import org.ixdevio.it2fls.IT2FLS;
import org.ixdevio.it2fls.IT2InputMFSet;
import org.ixdevio.it2fls.IT2Output;
import org.ixdevio.it2fls.IT2Result;
import org.ixdevio.it2fls.IT2Rule;
import org.ixdevio.it2fls.Interval;
import org.ixdevio.it2fls.NinePointMFIAGenerator;
import org.ixdevio.it2fls.NinePointMFIAResult;
import org.jfree.chart.ChartPanel;

public class Main {

    /**
     * Example app building an IT2FLS from survey intervals with the MF-IA generator,
     * evaluating it, charting it and opening the analyzer.
     */
    public static void main(String[] args) throws Exception {
        // survey answers on [0, 10] for three categories of one input
        String[] categories = {"Low", "Medium", "High"};
        // answers[c] holds six [left, right] intervals for categories[c], and consequents[c] pairs
        // with it by the same index, so Low maps to [60, 80] and High to [0, 20].
        double[][][] answers = {
            {{0, 3}, {0, 2.5}, {0.5, 3.5}, {0, 4}, {1, 3}, {0, 2}},
            {{3, 6}, {3.5, 6.5}, {4, 6}, {2.5, 5.5}, {3, 7}, {4, 7}},
            {{7, 10}, {6.5, 10}, {8, 10}, {6, 9.5}, {7.5, 10}, {6, 10}}};
        // heating power [lower, upper] for each category
        double[][] consequents = {{60, 80}, {30, 50}, {0, 20}};

        NinePointMFIAGenerator generator = new NinePointMFIAGenerator("Temperature", 42L, true, true, true, true);
        IT2InputMFSet temperature = new IT2InputMFSet("Temperature");
        List<IT2Rule> rules = new ArrayList<IT2Rule>();
        List<NinePointMFIAResult> results = new ArrayList<NinePointMFIAResult>();
        // Results, rules and membership functions are appended in category order, so
        // results.get(1), charted below, belongs to Medium.
        for (int c = 0; c < categories.length; c++) {
            List<Interval> intervals = new ArrayList<Interval>();
            for (double[] answer : answers[c]) {
                intervals.add(new Interval(answer[0], answer[1]));
            }
            NinePointMFIAResult result = generator.generate(categories[c], intervals, 0, 10, false);
            result.print();
            results.add(result);
            temperature.addMF(result.ninePointMF);

            IT2Rule rule = new IT2Rule("Temperature is " + categories[c]);
            rule.addMF(result.ninePointMF);
            rule.addConsequent(consequents[c][0], consequents[c][1]);
            rules.add(rule);
        }

        IT2FLS heating = new IT2FLS("Heating");
        heating.initialise(List.of(temperature), List.of(new IT2Output("Heating power")), rules);
        // Each test value lies inside one category's answers: 1 in Low, 5 in Medium, 8.5 in High;
        // get(0) takes the first entry, and only one output was initialised.
        for (double value : new double[] {1, 5, 8.5}) {
            IT2Result result = heating.evaluate(new ArrayList<Double>(List.of(value))).get(0);
            System.out.println("Temperature " + value + ": lower " + result.getLowerValue() + ", upper "
                    + result.getUpperValue() + ", crisp " + result.getCrispValue());
        }

        ChartViewer.show(generator.createChart(results.get(1), 0, 10, false, true));
        ChartViewer.show(heating.getChartForInput("Temperature"));

        ChartDashboard dashboard = new ChartDashboard("Heating");
        HashMap<String, ChartDashboard.ComponentCoordinate> positions = new HashMap<String, ChartDashboard.ComponentCoordinate>();
        // The key "Result" is the name later given to updateComponent, and ComponentCoordinate is
        // an inner class, so it is created through the dashboard instance.
        positions.put("Result", dashboard.new ComponentCoordinate(0, 0));
        dashboard.setComponentPositions(positions);
        dashboard.updateComponent("Result", new ChartPanel(heating.createResultChart(new ArrayList<Double>(List.of(0.0)), 0, 0, 10, 0.1, 0)));

        heating.startOrReuseAnalyzerUi();
    }
}
