/*
 * Checks the chart windows: the frame cache in ChartViewer keyed by name, showing several charts
 * in one frame, the monochrome switch, and how a ChartDashboard places panels in its grid. The
 * frame cache and the colour flag are static, so each test clears or resets what it changed before
 * it ends; otherwise later tests would reuse its frames or colours. The charts come from the MFs
 * built in IT2FLSTest and from the MF-IA generator.
 */
package org.ixdevio.it2fls;

import static org.ixdevio.it2fls.NinePointMFIAGeneratorTest.intervals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.time.Duration;
import java.util.HashMap;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.ixdevio.it2fls.exceptions.DashboardPanelPositionSpecificationMissingException;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.junit.jupiter.api.Test;

public class ChartWindowsTest {

    @Test
    public void showOrUpdateFrameReusesTheCachedFrame() {
        JFrame first = ChartViewer.showOrUpdateFrame("cached", IT2FLSTest.mfA().createChart());
        // The same key with a different chart returns the cached frame, and the frame's content
        // pane now holds the chart of B, as the title check shows.
        JFrame second = ChartViewer.showOrUpdateFrame("cached", IT2FLSTest.mfB().createChart());
        assertSame(first, second);
        assertEquals("B", ((ChartPanel) second.getContentPane()).getChart().getTitle().getText());
        ChartViewer.emptyFrameCache();
        // After the cache is emptied, the same key yields a fresh frame.
        assertNotSame(first, ChartViewer.showOrUpdateFrame("cached", IT2FLSTest.mfA().createChart()));
        ChartViewer.emptyFrameCache();
    }

    @Test
    public void showsTwoChartsInOneFrame() throws Exception {
        // unnamed intervals: the series are numbered
        NinePointMFIAGenerator generator = new NinePointMFIAGenerator(1L);
        NinePointMFIAResult result = generator.generate("Medium", intervals(3, 6, 4, 7, 3.5, 6.5), 0, 10, false);
        result.includedIntervals.replaceAll(interval -> new Interval(interval.getLeft(), interval.getRight()));
        JFrame frame = ChartViewer.show(generator.createChart(result), result.ninePointMF.createChart());
        Container panels = frame.getContentPane();
        assertEquals(2, panels.getComponentCount());
        // painting the panels generates the tool tips of every series
        BufferedImage image = new BufferedImage(panels.getWidth(), panels.getHeight(), BufferedImage.TYPE_INT_RGB);
        // Painting runs on the event dispatch thread and this thread waits for it, drawing into an
        // image as large as the content pane, so an exception raised while building a tool tip
        // fails the test.
        SwingUtilities.invokeAndWait(() -> panels.paint(image.getGraphics()));
        frame.dispose();
    }

    @Test
    public void showsChartsInMonochrome() {
        // This is a static flag; the finally block puts it back so that later charts are coloured.
        ChartViewer.printMonochromeCharts = true;
        try {
            JFreeChart chart = IT2FLSTest.mfA().createChart();
            ChartViewer.show(chart).dispose();
            // With the flag set, series 1 is painted black.
            assertEquals(Color.BLACK, chart.getXYPlot().getRenderer().getSeriesPaint(1));
        } finally {
            ChartViewer.printMonochromeCharts = false;
        }
    }

    @Test
    public void dashboardPlacesPanelsInTheirGridCells() throws Exception {
        ChartDashboard dashboard = new ChartDashboard("grid");
        // Before any positions are known, an update is refused.
        assertThrows(DashboardPanelPositionSpecificationMissingException.class, () -> dashboard.updateComponent("a", new JPanel()));
        HashMap<String, ChartDashboard.ComponentCoordinate> positions = new HashMap<String, ChartDashboard.ComponentCoordinate>();
        positions.put("a", dashboard.new ComponentCoordinate(0, 0));
        positions.put("b", dashboard.new ComponentCoordinate(1, 1));
        dashboard.setComponentPositionsOnce(positions);
        // The second call, with an empty map, leaves the first positions in force: below, b still
        // lands in its cell at (1, 1).
        dashboard.setComponentPositionsOnce(new HashMap<String, ChartDashboard.ComponentCoordinate>());

        ChartPanel panel = new ChartPanel(IT2FLSTest.mfA().createChart());
        JFrame frame = dashboard.updateComponent("b", panel);
        // a 2 x 2 grid: the cell of row 1, column 1 is the fourth
        JPanel cell = (JPanel) frame.getContentPane().getComponent(3);
        assertSame(panel, cell.getComponent(0));
        // The dashboard gives the panel its initial panel size as the preferred size.
        assertEquals(new Dimension(dashboard.initialPanelWidth, dashboard.initialPanelHeight), panel.getPreferredSize());

        dashboard.updateComponentOnce("b", new JPanel());
        // updateComponentOnce keeps the panel already registered for b and does not take the new
        // one.
        assertSame(panel, dashboard.getComponent("b"));

        // positions replaced: the chart of "b" has no cell to be painted in, yet the dashboard takes updates
        HashMap<String, ChartDashboard.ComponentCoordinate> replaced = new HashMap<String, ChartDashboard.ComponentCoordinate>();
        replaced.put("a", dashboard.new ComponentCoordinate(0, 0));
        dashboard.setComponentPositions(replaced);
        Graphics graphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).getGraphics();
        // With the coordinate of b gone, painting the frame is expected to throw
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> frame.paint(graphics));
        // The update of a must still return within ten seconds, so a hang in the dashboard fails
        // the test.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> dashboard.updateComponent("a", new JPanel()));
        frame.dispose();
    }
}
