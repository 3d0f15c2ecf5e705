/*
 * Checks the JFreeChart charts built from MF-IA results, from input MF sets, from evaluation
 * results and from single nine-point MFs. The tests check which datasets and series keys a plot
 * holds, the axis bounds, the legend labels, and the colours and strokes used when the static
 * monochrome and dashed-stroke flags of ChartViewer are set. Two helpers gather the legend items
 * of a chart and their labels, so that assertions can look for entries by text.
 */
package org.ixdevio.it2fls;

import static org.ixdevio.it2fls.NinePointMFIAGeneratorTest.intervals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.BasicStroke;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.LegendItem;
import org.jfree.chart.LegendItemSource;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.title.LegendTitle;
import org.jfree.chart.title.Title;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

public class ChartsTest {

    /**
     * All four boolean options are off, as in the plain generator of NinePointMFIAGeneratorTest.
     */
    private final NinePointMFIAGenerator generator = new NinePointMFIAGenerator(1L, false, false, false, false);

    /**
     * Collects the items of each LegendTitle subtitle, source by source and in order; other
     * subtitles are skipped, and a chart without a legend gives an empty list.
     */
    static List<LegendItem> legendItems(JFreeChart chart) {
        List<LegendItem> items = new ArrayList<LegendItem>();
        for (Object title : chart.getSubtitles()) {
            if (title instanceof LegendTitle) {
                for (LegendItemSource source : ((LegendTitle) title).getSources()) {
                    for (int i = 0; i < source.getLegendItems().getItemCount(); i++) {
                        items.add(source.getLegendItems().get(i));
                    }
                }
            }
        }
        return items;
    }

    static List<String> legendLabels(JFreeChart chart) {
        List<String> labels = new ArrayList<String>();
        legendItems(chart).forEach(item -> labels.add(item.getLabel()));
        return labels;
    }

    @Test
    public void mfiaChartShowsIntervalsMFsAndLegends() throws Exception {
        // The fourth interval (-1, 4) starts below the lower limit 0, so it is removed as bad data
        // and three intervals stay included.
        NinePointMFIAResult result = generator.generate("Medium", intervals(3, 6, 4, 7, 3.5, 6.5, -1, 4), 0, 10, false);
        XYPlot plot = generator.createChart(result, 0, 10, false, true).getXYPlot();
        JFreeChart chart = plot.getChart();

        // Dataset 0 starts with the removed interval i3; item 1 of its series is drawn at height
        // 0.5 here.
        assertEquals("i3", plot.getDataset(0).getSeriesKey(0));
        assertEquals(0.5, plot.getDataset(0).getYValue(0, 1), 1e-9);
        // Dataset 4 holds one series per included interval, three here, which matches the count in
        // the legend label.
        assertEquals(3, plot.getDataset(4).getSeriesCount());
        assertEquals("Upper", plot.getDataset(5).getSeriesKey(0));
        assertEquals("Lower", plot.getDataset(6).getSeriesKey(0));
        assertEquals(10, plot.getDomainAxis().getUpperBound(), 1e-9);
        List<String> labels = legendLabels(chart);
        // The labels carry the number of intervals in parentheses: 3 included and 1 bad.
        assertTrue(labels.containsAll(List.of("Lower MF", "Upper MF", "Included Individual MFs (3)", "Excluded: Bad data (1)")), labels.toString());
    }

    @Test
    public void mfiaChartInMonochromeWithDashedStrokes() throws Exception {
        NinePointMFIAResult result = generator.generate("Medium", intervals(3, 6, 4, 7, 3.5, 6.5, -1, 4), 0, 10, false);
        // Both flags are static; the finally block restores them so that other tests get the
        // default colours and strokes.
        ChartViewer.printMonochromeCharts = true;
        ChartViewer.printDashedStrokesForFilteredIntervals = true;
        try {
            JFreeChart chart = generator.createChart(result, true);
            XYPlot plot = chart.getXYPlot();
            assertEquals(ChartViewer.seriesColorUnifiedMonochrome, plot.getRenderer(0).getSeriesPaint(0));
            // A dash array on the series stroke shows that this series is drawn dashed.
            assertNotNull(((BasicStroke) plot.getRenderer(0).getSeriesStroke(0)).getDashArray());
            assertEquals(ChartViewer.seriesColorUnifiedMonochrome, plot.getRenderer(5).getSeriesPaint(0));
            // With this chart call and these flags, the interval series sits at height 1 and not
            // at 0.5 as in the chart above.
            assertEquals(1, plot.getDataset(0).getYValue(0, 1), 1e-9);
            LegendItem badData = legendItems(chart).stream()
                    .filter(item -> item.getLabel().startsWith("Excluded: Bad data")).findFirst().get();
            assertEquals(ChartViewer.seriesColorUnifiedMonochrome, badData.getFillPaint());
        } finally {
            ChartViewer.printMonochromeCharts = false;
            ChartViewer.printDashedStrokesForFilteredIntervals = false;
        }
    }

    @Test
    public void inputChartsHoldOneDatasetPerMF() throws Exception {
        IT2FLS fls = IT2FLSTest.twoRuleSystem();
        XYPlot plot = fls.getChartForInput("x").getXYPlot();
        // There is one dataset per MF of input x, that is A and B.
        assertEquals(2, plot.getDatasetCount());
        assertEquals("A Upper", plot.getDataset(0).getSeriesKey(0));
        // Each MF dataset holds the Upper series and then the Lower series, so B Lower is series
        // 1.
        assertEquals("B Lower", plot.getDataset(1).getSeriesKey(1));

        // This overload takes the input index and the domain bounds 1 and 9.
        plot = fls.getChartForInput(0, 1, 9).getXYPlot();
        assertEquals(1, plot.getDomainAxis().getLowerBound(), 1e-9);
        assertEquals(9, plot.getDomainAxis().getUpperBound(), 1e-9);
        assertEquals(1, fls.getChartsForAllInputSets().size());

        // With true as the second constructor argument, each MF dataset gets a third series, the
        // type-1 set of the MF.
        IT2FLS withType1 = new IT2FLS("t1", true);
        withType1.initialise(fls.inputMFSets, fls.outputs, fls.rules);
        assertEquals("A T1FS", withType1.getChartForInput("x").getXYPlot().getDataset(0).getSeriesKey(2));
    }

    @Test
    public void resultChartsFollowTheEvaluation() throws Exception {
        IT2FLS fls = IT2FLSTest.twoRuleSystem();
        XYDataset dataset = fls.createResultChart(new ArrayList<Double>(List.of(0.0)), 0, 0, 10, 1, 0).getXYPlot().getDataset();
        // Item 5 lies at x 5, where the system gives [20, 40] (see IT2FLSTest); series 0, 1 and 2
        // hold 20, the crisp value 30 and 40.
        assertEquals(5, dataset.getXValue(0, 5), 1e-9);
        assertEquals(20, dataset.getYValue(0, 5), 1e-9);
        assertEquals(30, dataset.getYValue(1, 5), 1e-9);
        assertEquals(40, dataset.getYValue(2, 5), 1e-9);

        NinePointMF mf = IT2FLSTest.mfB();
        XYDataset mfResult = mf.createResultChart(1, 0, 10).getXYPlot().getDataset();
        // Series 3 of an MF result chart is the crisp grade, the midpoint of the lower and upper
        // grades.
        assertEquals("ResultCrisp", mfResult.getSeriesKey(3));
        assertEquals(mf.evaluate(5).getCrisp(), mfResult.getYValue(3, 5), 1e-9);
        XYDataset withValue = mf.createChart(4.5, 0, 10).getXYPlot().getDataset();
        // createChart with a value adds a series named Value at that x.
        assertEquals("Value", withValue.getSeriesKey(2));
        assertEquals(4.5, withValue.getXValue(2, 0), 1e-9);
    }
}
