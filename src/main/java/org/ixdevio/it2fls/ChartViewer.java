package org.ixdevio.it2fls;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JFrame;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.ui.RefineryUtilities;

/**
 * Class for viewing JFreeCharts.
 */
public class ChartViewer {

    /**
     * Causes charts to be printed as monochromatic charts, using with dashed lines instead of
     * colors. Good for embedding charts into documents only allowing for monochromatic sources
     * to be printed.
     */
    public static boolean printMonochromeCharts = false;

    /**
     * Indicates if filtered intervals should be drawn as dashed intervals instead of solid
     * lines - useful for monochromic charts.
     */
    public static boolean printDashedStrokesForFilteredIntervals = false;

    /**
     * Controls whether included intervals are printed.
     */
    public static boolean printIncludedIntervals = true;

    /**
     * Controls whether the upper mf is printed.
     */
    public static boolean printUpperMf = true;

    /**
     * Controls whether the lower mf is printed.
     */
    public static boolean printLowerMf = true;

    /**
     * Background color used for the chart - might be preferred if background
     * color should be changed if chart is embedded in UI of application. Warning -
     * changes background color globally for all charts created from now on.
     */
    public static Color backgroundColorForCharts = Color.LIGHT_GRAY;

    public static Color seriesColorUpperMf = Color.RED;
    public static Color seriesColorLowerMf = Color.GREEN;
    public static float seriesStrokeWidthUpperMf = 4.0f;
    public static float seriesStrokeWidthLowerMf = 4.0f;
    public static Color seriesColorIncludedIntervals = Color.DARK_GRAY;
    public static Color seriesColor01BadData = Color.CYAN;
    public static Color seriesColor02Outlier = Color.DARK_GRAY;
    public static Color seriesColor03Tolerance = Color.ORANGE;
    public static Color seriesColor04Unreasonable = Color.BLUE;
    public static Color seriesColorUnifiedMonochrome = Color.BLACK;
    public static Color seriesColorMonochromeForIncludedIntervals = Color.DARK_GRAY;
    public static DatasetRenderingOrder plotRenderingOrder = DatasetRenderingOrder.REVERSE;

    public static String xAxisLabel = "Input Value";
    public static String yAxisLabel = "Degree of Membership";

    /**
     * Displays the chart in a new window.
     *
     * @param chart The JFreeChart to be displayed.
     * @return The frame in which the chart is displayed.
     */
    public static JFrame show(JFreeChart chart) {
        // The frame title comes from the chart title. A chart with no title makes getTitle()
        // return null, and this line throws.
        return show(chart, chart.getTitle().getText());
    }

    /**
     * Displays the chart in a new window.
     *
     * @param chart The JFreeChart to be displayed.
     * @param name The title of the frame in which the chart is being displayed.
     * @return The frame in which the chart is displayed.
     */
    public static JFrame show(JFreeChart chart, final String name) {
        // A null frame makes updateFrame() build and centre a new one.
        return updateFrame(null, chart, name);
    }

    /**
     * Updates the chart within the frame for repeated use.
     *
     * @param frame The frame being used to display the chart in.
     * @param chart The chart being updated in the frame.
     * @param name The name of the frame containing the chart.
     * @return The frame containing the chart updated.
     */
    public static JFrame updateFrame(JFrame frame, JFreeChart chart, String name) {
        if (chart == null) { System.err.println("Chart must not be null when calling ChartViewer.updateFrame()."); }

        ChartPanel chartPanel = null;
        // Monochrome mode also turns on series labels. In colour mode all three flags are false,
        // so formatChart() returns the chart untouched.
        if (printMonochromeCharts) {
            chartPanel = new ChartPanel(formatChart(chart, true, printMonochromeCharts, printMonochromeCharts));
        }
        else {
            chartPanel = new ChartPanel(formatChart(chart, false, printMonochromeCharts, printMonochromeCharts));
        }

        if (frame == null) {
            // paint() draws the chart straight onto the frame's graphics at the inset origin,
            // sized to the content pane.
            frame = new JFrame(name) {
                /**
                 * Overwrite paint method to draw the attached chart onto the frame.
                 */
                @Override
                public void paint(Graphics g) {
                    if (getContentPane() != null) {
                        // Exact class check; any other content pane only paints its children.
                        if (getContentPane().getClass().equals(ChartPanel.class)) {
                            ChartPanel panel = (ChartPanel) getContentPane();
                            JFreeChart chart = panel.getChart();
                            Rectangle2D rectangle2D = new Rectangle2D.Double(getInsets().left, getInsets().top, panel.getWidth(), panel.getHeight());
                            chart.draw((Graphics2D) g, rectangle2D);
                        } else {
                            getContentPane().paintComponents(g);
                        }
                    } else {
                        System.err.println("Frame '" + getTitle() + "' does not contain anything printable. Output skipped.");
                    }
                }
            };
            // Centred only when created; a reused frame keeps its screen position.
            RefineryUtilities.centerFrameOnScreen(frame);
        }

        // Each call swaps in a fresh ChartPanel, and pack() resizes the frame to it every time.
        frame.setContentPane(chartPanel);
        frame.pack();
        // HIDE_ON_CLOSE keeps the frame object alive, so a cached frame can be shown again by a
        // later update.
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.setVisible(true);
        return frame;
    }

    /**
     * Frames keyed by chart name, kept across calls until emptyFrameCache().
     */
    private static HashMap<String, JFrame> frameCache = new HashMap<String, JFrame>();

    /**
     * Shows a new frame or updates the frame stored within the ChartViewer for repeated use.
     * The frame is cached under the given chart name.
     *
     * @param chartName The name under which the frame is cached.
     * @param chart The chart being updated in the frame.
     * @return The frame containing the chart updated.
     */
    public static JFrame showOrUpdateFrame(String chartName, JFreeChart chart) {
        // Without a name nothing is shown and null is returned.
        if (chartName == null || chartName.isEmpty()) {
            System.err.println("You need provide a chart name in order create or update a chart (ChartViewer.showOrUpdateFrame()).");
            return null;
        }

        // The first call for a name shows and caches a new frame. Later calls reuse it, keeping
        // its position.
        JFrame frame = frameCache.get(chartName);
        if (frame == null) {
            frame = show(chart, chartName);
            frameCache.put(chartName, frame);
            return frame;
        }
        return updateFrame(frame, chart, chartName);
    }

    /**
     * Shorthand for showOrUpdate() to update multiple frames at the same time. The
     * frame name is read from the chart's title.
     *
     * @param charts The charts being updated in the frame.
     * @return The frame containing the chart updated.
     */
    public static ArrayList<JFrame> showOrUpdateFrames(ArrayList<JFreeChart> charts) {
        ArrayList<JFrame> frames = new ArrayList<JFrame>();
        for (int i = 0; i < charts.size(); i++) {
            // The title text is the cache key. Two charts with the same title share one frame, and
            // the later one replaces the earlier.
            frames.add(showOrUpdateFrame(charts.get(i).getTitle().getText(), charts.get(i)));
        }
        return frames;
    }

    /**
     * Returns the frames cached in the ChartViewer static class.
     *
     * @return The frameCache.
     */
    public static HashMap<String, JFrame> getCachedFrames() {
        // This is the live map, so callers' changes alter the cache itself.
        return frameCache;
    }

    /**
     * Remove all cached frames and chart strokes from the ChartViewer static class.
     */
    public static void emptyFrameCache() {
        frameCache.clear();
        // Clearing the strokes too means charts shown again get their strokes assigned afresh in
        // series order.
        chartStrokeCache.clear();
    }

    /**
     * Displays the charts in a new window.
     *
     * @param chart1 The first JFreeChart to be displayed.
     * @param chart2 The second JFreeChart to be displayed.
     * @return The frame in which the chart is displayed.
     */
    public static JFrame show(JFreeChart chart1, JFreeChart chart2) {
        return show(chart1, chart2, chart1.getTitle().getText());
    }

    /**
     * Displays the charts in a new window.
     *
     * @param chart1 The first JFreeChart to be displayed.
     * @param chart2 The second JFreeChart to be displayed.
     * @param name Name of the frame in which charts are to be displayed.
     * @return The frame in which the chart is displayed.
     */
    public static JFrame show(JFreeChart chart1, JFreeChart chart2, String name) {
        return updateFrame(null, chart1, chart2, name);
    }

    /**
     * Updates the chart within the frame for repeated use.
     *
     * @param frame The frame being used to display the chart in.
     * @param chart1 The first chart being updated in the frame.
     * @param chart2 The second chart in the frame.
     * @param name The name of the frame containing the chart.
     * @return The frame containing the chart updated.
     */
    public static JFrame updateFrame(JFrame frame, JFreeChart chart1, JFreeChart chart2, String name) {
        if (chart1 == null || chart2 == null) { System.err.println("Charts must not be null when calling ChartViewer.updateFrame()."); }

        ChartPanel chartPanel1 = null;
        ChartPanel chartPanel2 = null;
        if (printMonochromeCharts) {
            chartPanel1 = new ChartPanel(formatChart(chart1, true, printMonochromeCharts, printMonochromeCharts));
            chartPanel2 = new ChartPanel(formatChart(chart2, true, printMonochromeCharts, printMonochromeCharts));
        }
        else {
            // Unlike the single-chart updateFrame(), formatting is skipped entirely in colour
            // mode.
            chartPanel1 = new ChartPanel(chart1);
            chartPanel2 = new ChartPanel(chart2);
        }

        // The caller's charts are altered in place. The top one loses its x-axis label and legend,
        // and the bottom one its title and legend, so the pair reads as one stacked plot.
        chartPanel1.getChart().getXYPlot().getDomainAxis().setLabel(null);
        chartPanel1.getChart().removeLegend();
        chartPanel2.getChart().removeLegend();
        chartPanel2.getChart().setTitle((String) null);

        // An empty ChartPanel acts as the container. With GridLayout(2, 1) the first chart added
        // sits on top.
        ChartPanel chartPanel = new ChartPanel((JFreeChart) null);
        chartPanel.add(chartPanel1);
        chartPanel.add(chartPanel2);
        chartPanel.setLayout(new GridLayout(2, 1));
        if (frame == null) {
            frame = new JFrame(name);
            RefineryUtilities.centerFrameOnScreen(frame);
        }

        frame.setContentPane(chartPanel);
        frame.pack();
        frame.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
        frame.setVisible(true);
        return frame;
    }

    /********************************************************************
     * Methods for Formatting JFreeCharts in Output
     ********************************************************************/

    private static final float strokeWidth = 1.0f;

    /**
     * List of stroke configurations to be used for differentiating interval stroke charts
     * from lower mf lines in monochromatic charts.
     */
    private static ArrayList<BasicStroke> basicStrokes = new ArrayList<BasicStroke>();
    static {
        // Each dash array is {dash, gap} with a gap of 6. Series get patterns by list position, so
        // reordering changes how existing charts look.
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 16, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 6, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 2, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 12, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 9, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 1, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 7, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 18, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 3, 6 }, 0f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 17, 6 }, 0f));
        // The only solid stroke, used for series index 10 (and 22, 34, …).
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f));
        basicStrokes.add(new BasicStroke(strokeWidth, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, new float[] { 20, 6 }, 0f));
    };

    /** A deeply nested data structure storing stroke configurations necessary for repeatedly
     *  drawing charts on existing frames. Structure is (with 'cache' = ChartStrokeCache):
     *
     *  cache.get(chart_title_1) = <ArrayList<BasicStroke>> {
     *      basicStroke_1,
     *      basicStroke_2
     *  }
     */
    private static HashMap<String, ArrayList<BasicStroke>> chartStrokeCache = new HashMap<String, ArrayList<BasicStroke>>();

    /**
     * Gives a stroke to draw, given the index passed to the method. Strokes are drawn
     * from the basicStrokes list, and if there are not enough, reverts to iterating
     * over the list of strokes again from the start (and continue beyond that if necessary).
     *
     * @param index Index of stroke, indicating which stroke should be used.
     * @return Stroke drawn from basicStrokes.
     */
    public static BasicStroke getStroke(int index) {
        // The index wraps over the 12 strokes: 13 gives 1 and 25 gives 1. Recursion depth grows
        // with index / 12, and a negative index throws from get().
        if (index >= basicStrokes.size()) {
            return getStroke(index - basicStrokes.size());
        }
        return basicStrokes.get(index);
    }

    /**
     * Global label or axes values (and name of series if shown in legend) used for charts
     * generated from ChartViewer.
     */
    private static final Font chartLabelFont = new Font(Font.SANS_SERIF, Font.PLAIN, 10);

    /**
     * Formats the series labels, strokes and colours of the chart and instructs the renderer
     * to render in dashed lines.
     *
     * @param chart JFreeChart to be formatted.
     * @param printSeriesNamesOnChart Should series names be printed to chart?
     * @param printGraphsAsDashedLines Should series be rendered in dashed lines (as opposed
     *                                 to solid or partially thickened lines)?
     * @param printGraphsInUnifiedColor Should series be rendered in black (useful for print
     *                                  work, in combination with printGraphsAsDashedLines)?
     * @return A formatted version of the JFreeChart.
     */
    private static JFreeChart formatChart(JFreeChart chart, boolean printSeriesNamesOnChart, boolean printGraphsAsDashedLines, boolean printGraphsInUnifiedColor) {
        if (printSeriesNamesOnChart || printGraphsAsDashedLines || printGraphsInUnifiedColor) {
            int ct = chart.getXYPlot().getSeriesCount();
            for (int i = 0; i < ct; i++) {
                if (printSeriesNamesOnChart) {
                    // Get the renderer of the plot
                    XYPlot plot = chart.getXYPlot();
                    XYItemRenderer itemRenderer = plot.getRenderer();
                    // In unified mode labels are black; otherwise they reuse the series paint.
                    itemRenderer.setSeriesItemLabelPaint(i, printGraphsInUnifiedColor ? Color.BLACK : itemRenderer.getSeriesPaint(i));
                    itemRenderer.setDefaultItemLabelFont(chartLabelFont);
                    itemRenderer.setDefaultItemLabelsVisible(true);
                }

                if (printGraphsAsDashedLines) {
                    // This is required as this method gets called repeatedly on a frame basis
                    // with charts repeatedly being updated. Strokes might not always stay
                    // constant, so need to make sure strokes get assigned in the same
                    // order, as in:
                    //
                    // Drawing intervals over the value range ... 1.0 - ... (interval 1)
                    // Drawing intervals over the value range ... 9.0 - ... (interval 2)
                    // Drawing intervals over the value range ... 8.0 - ... (interval 3)
                    //
                    // should always get the same stroke as the interval before - coming
                    // initially from the basicStrokes - but for all, regardless wether the
                    // method gets repeatedly called in alltogether different order.

                    // Get stroke cache for chart name.
                    String chartName = chart.getTitle().getText();
                    // Strokes are cached per chart title, so charts sharing a title share strokes.
                    // The loop visits series from 0 upward, which keeps cached position i matched
                    // to series i.
                    if (chartStrokeCache.containsKey(chartName)) {
                        // If chart name in cache, we know that it has been drawn before.

                        if (chartStrokeCache.get(chartName).size() > i) {
                            // We can access the stroke assigned for drawing in a previous session.
                            chart.getXYPlot().getRenderer().setSeriesStroke(i, chartStrokeCache.get(chartName).get(i));
                        }
                        else {
                            // We don't have enough strokes in the cache for the given chart, so recompute.
                            BasicStroke stroke = getStroke(i);
                            // Here the list size equals i, because every lower index was filled
                            // earlier in this loop, so the append lands at position i.
                            chartStrokeCache.get(chartName).add(stroke);
                            chart.getXYPlot().getRenderer().setSeriesStroke(i, stroke);
                        }
                    }
                    else {
                        // There's nothing allocated for the current chart, so render the
                        // first stroke assigned to the chart for the first time.
                        BasicStroke stroke = getStroke(i);
                        // Reached only at i = 0, since the title key is stored on that pass.
                        ArrayList<BasicStroke> strokes = new ArrayList<BasicStroke>();
                        strokes.add(stroke);
                        chartStrokeCache.put(chartName, strokes);
                        chart.getXYPlot().getRenderer().setSeriesStroke(i, stroke);
                    }
                }

                if (printGraphsInUnifiedColor) {
                    // Applied after the strokes, so monochrome output differs only by dash
                    // pattern.
                    chart.getXYPlot().getRenderer().setSeriesPaint(i, Color.BLACK);
                }
            }
        }
        return chart;
    }
}
