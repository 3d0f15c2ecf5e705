package org.ixdevio.it2fls;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.ixdevio.it2fls.exceptions.DashboardPanelPositionSpecificationMissingException;

/**
 * Class for managing charts in dashboards. Adding charts to Dashboards allows better readability
 * for experiments in which you want to compare multiple sets of charts.
 */
public class ChartDashboard {

    /**
     * Null is allowed; the frame title is then just "IT2FLS Dashboard", with no quoted name after
     * it.
     */
    private String name = null;

    /**
     * A simple mutex preventing simultaneous access on the index of panels forming the dashboard.
     */
    private Semaphore semaphore = new Semaphore(1);

    /**
     * Constructor for creating a ChartDashboard instance.
     *
     * toDo: Create modifiable name().
     * @param name Name that will be shown in the dashboard's title bar (optional).
     */
    public ChartDashboard(String name) {
        this.name = name;
    }

    /**
     * Data structure used for specifying the positions of charts in the dashboard.
     */
    private HashMap<String, ComponentCoordinate> componentCoordinates = new HashMap<String, ComponentCoordinate>();

    /**
     * Sets the positions of charts in the grid layout.
     *
     * **Panel must be set prior to adding content.**
     *
     * @param specs The coordinates (HashMap(String, ComponentCoordinate)) for the charts belonging to the panel.
     * @return This dashboard.
     */
    public ChartDashboard setComponentPositions(HashMap<String, ComponentCoordinate> specs) {
        // Null specs leave the previous coordinates in place. The dashboard is still returned, so
        // chained calls go on.
        if (specs == null) { System.err.println("Attempted to assign null for IT2FLS dashboard panel component coordinates."); return this; }

        // The caller's map is stored by reference. Later edits to it change which names resolve to
        // which grid cells.
        this.componentCoordinates = specs;
        System.out.println("Set IT2FLS dashboard panel specifications: " + this.componentCoordinates);
        return this;
    }

    /**
     * Sets the positions of charts in the grid layout.
     *
     * **The first attempt at setting the chart positions will work - all future attempts will be ignore.**
     *
     * @param specs The coordinates (HashMap(String, ComponentCoordinate)) for the charts belonging to the panel.
     * @return This dashboard.
     */
    public ChartDashboard setComponentPositionsOnce(HashMap<String, ComponentCoordinate> specs) {
        // Only a null or empty map counts as unset. Passing an empty map here therefore still
        // allows another attempt later.
        if (this.componentCoordinates == null || this.componentCoordinates.isEmpty()) {
            this.setComponentPositions(specs);
        }
        return this;
    }

    /**
     * Index for fast access to dashboard content. The String is the unique key added to the
     * dashboard when it was added to the dashboard through updateComponent().
     */
    private HashMap<String, JPanel> componentIndex = new HashMap<String, JPanel>();

    /**
     * Get the component the given name.
     *
     * @param name Name of component.
     * @return Component (panel) added to the dashboard.
     */
    public Component getComponent(String name) {
        // Returns null for a name that never reached the index through updateComponent().
        return this.componentIndex.get(name);
    }

    /**
     * The dashboard (main frame).
     */
    private JFrame dashboard = null;

    /**
     * The swing components which provide the structure of the dashboard instance
     * and into which the components are placed.
     */
    private JPanel[][] panelHolder = null;

    /**
     * How the application background is coloured.
     */
    private Color backgroundColor = Color.WHITE;

    /**
     * Default width of panel in which the chart - added in updateComponent() - is placed.
     */
    public int initialPanelWidth = 400;

    /**
     * Default height of panel in which the chart - added in updateComponent() - is placed.
     */
    public int initialPanelHeight = 300;

    /**
     * Optional border applied to each panel holder - Border must be of the class javax.swing.border.*.
     */
    private static Border border = null;

    /********************************************************************
     * Support and Status Methods
     ********************************************************************/

    /**
     * Creates the dashboard with its basic geometry based on the maximum coordinates listed
     * as set by setComponentPositions. With this call, there's create 'slots' in the
     * dashboard in which can be put JCharts at a later stage.
     */
    private void initialiseDashboard() throws Exception {
        // The grid is built only once, from the coordinates present at the first
        // updateComponent(). Later changes to the coordinates do not resize it.
        if (this.dashboard == null) {

            // Without coordinates there is no grid size, so the first updateComponent() fails
            // here.
            if (this.componentCoordinates.isEmpty()) {
                throw new DashboardPanelPositionSpecificationMissingException("Dashboard needs to be initialised with panel specifications (using setComponentPositions() or setComponentPositionsOnce()) prior to initialisation.");
            }

            // Create dashboard.
            this.dashboard = new JFrame("IT2FLS Dashboard" + (this.name == null ? "" : " '" + this.name + "'")) {
                @Override
                public void paint(Graphics g) {

                    // Try to access the list of charts - then send the paint command down to
                    // each chart so that they can be drawn onto the given graphics context.
                    try {
                        // Takes the same permit that updateComponent() holds while writing
                        // componentIndex, so this loop never runs during a put.
                        semaphore.acquire();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        for (Map.Entry<String, JPanel> entry : componentIndex.entrySet()) {
                            // Exact class comparison, so a subclass of ChartPanel takes the other
                            // branch.
                            if (entry.getValue().getClass().equals(ChartPanel.class)) {
                                ChartPanel panel = (ChartPanel) entry.getValue();
                                JFreeChart chart = panel.getChart();

                                // Get the grid coordinate of the chart for the given index key.
                                ComponentCoordinate coord = componentCoordinates.get(entry.getKey());
                                // The cell origin is the inset plus the cell index times the panel
                                // size. For example, col 1 and row 0 with a 400x300 panel and
                                // insets left 8, top 31 give a rectangle at (408, 31) sized
                                // 400x300.
                                Rectangle2D rectangle2D = new Rectangle2D.Double(getInsets().left + coord.col * panel.getWidth(),
                                        getInsets().top + coord.row * panel.getHeight(), panel.getWidth(), panel.getHeight());
                                chart.draw((Graphics2D) g, rectangle2D);
                            } else {
                                // Non-chart panels only paint their children here.
                                entry.getValue().paintComponents(g);
                            }
                        }
                    } finally {
                        semaphore.release();
                    }
                }
            };
            // The frame background; each cell holder gets the same colour below.
            this.dashboard.setBackground(backgroundColor);

            // Get the geometry of the grid of panels in the dashboard.
            int maxRow = 1;
            int maxCol = 1;
            // The grid size is the largest index plus 1 in each direction, with a minimum of 1.
            // For example, coordinates (0,0) and (1,2) give 2 rows and 3 columns.
            for (Map.Entry<String, ComponentCoordinate> entry : this.componentCoordinates.entrySet()) {
                if (entry.getValue().row + 1 > maxRow) {
                    maxRow = entry.getValue().row + 1;
                }
                if (entry.getValue().col + 1 > maxCol) {
                    maxCol = entry.getValue().col + 1;
                }
            }

            // Apply the grid dimensions to the dashboard (creates an empty dashboard ready
            // for rendering charts onto it).
            this.dashboard.setLayout(new GridLayout(maxRow, maxCol));

            // Adding the panel-holder objects.
            this.panelHolder = new JPanel[maxRow][maxCol];
            // Every cell gets a holder, even unused ones, so that GridLayout positions match (row,
            // col).
            for (int m = 0; m < maxRow; m++) {
                for (int n = 0; n < maxCol; n++) {
                    this.panelHolder[m][n] = new JPanel();
                    // This preferred size is later given to each added component and drives
                    // pack().
                    this.panelHolder[m][n].setPreferredSize(new Dimension(this.initialPanelWidth, this.initialPanelHeight));
                    if (this.backgroundColor != null) {
                        this.panelHolder[m][n].setBackground(this.backgroundColor);
                    }
                    if (border != null) {
                        this.panelHolder[m][n].setBorder(border);
                    }
                    // GridLayout fills cells left to right, top to bottom, in add order. The loops
                    // must stay row-outer, column-inner.
                    this.dashboard.add(this.panelHolder[m][n]);
                }
            }

            System.out.println("Dashboard initialized with grid " + maxRow + ", " + maxCol);
        }
    }

    /*********************************************************************************************
      ***  PUBLIC METHODS ************************************************************************
      *******************************************************************************************/

    /**
     * Use for adding or updating content (component) in the dashboard. The component is
     * bound by the name parameter.
     *
     * @param name The unique identifying name of the content (component).
     * @param component The component (chart) or any other content to put in the panel.
     * @return The dashboard frame.
     */
    public JFrame updateComponent(String name, JPanel component) throws Exception {

        // If the dashboard doesn't exist, try to create - the current call
        // thereby used for setting up the basic geometry of the dashboard. This is triggered by invoking
        // updateComponent() with the first chart.
        this.initialiseDashboard();

        // Get the space available to add charts to.
        ComponentCoordinate coords = this.componentCoordinates.get(name);
        // A name without coordinates is only reported. The frame, possibly just created, is
        // returned as is.
        if (coords == null) {
            System.err.println("No position specification found for panel '" + name + "'. Panel not added.");
            return this.dashboard;
        }

        // Get the bounds for the target. If nothing from before exists within these bounds,
        // create a new chart panel. Stays where it is if there's already content is, which
        // is replaced now.
        Dimension bounds = this.panelHolder[coords.row][coords.col].getPreferredSize();
        // Each holder keeps at most one component; anything already there is cleared before the
        // new one is added.
        if (this.panelHolder[coords.row][coords.col].getComponentCount() > 0) {
            Component firstPanel = this.panelHolder[coords.row][coords.col].getComponent(0);
            // The same instance at the cell size is a no-op, which skips relayout on repeated
            // updates with one panel.
            if (firstPanel.equals(component) && firstPanel.getPreferredSize().equals(bounds)) {
                // If the components are the same (most likely meaning the chart is being
                // updated with the same data), stop update.
                return this.dashboard;
            } else {
                this.panelHolder[coords.row][coords.col].removeAll();
            }
        }

        // Adding chart to the dashboard available space.
        component.setPreferredSize(bounds);
        this.panelHolder[coords.row][coords.col].add(component);
        // Needed because the holder may already be on screen when its child changes.
        this.panelHolder[coords.row][coords.col].revalidate();

        System.out.println("Updated panel '" + name + "' in dashboard (Coordinate: " + coords + ")");

        // Updating the dashboard entry in the componentIndex. This is used by the
        // dashboard's paint method.
        this.semaphore.acquire();
        // Written under the semaphore so the frame's paint() never iterates the index while it
        // changes.
        if (!this.componentIndex.containsKey(name) || !this.componentIndex.get(name).equals(component)) {
            this.componentIndex.put(name, component);
        }
        this.semaphore.release();

        // Show dashboard as soon as it's initialised and the first component added.
        if (!this.dashboard.isVisible()) {
            // Packing happens only on first display, so the frame takes the summed preferred cell
            // sizes once. Later updates leave the window size alone.
            this.dashboard.pack();
            this.dashboard.setVisible(true);
        }
        return this.dashboard;
    }

    /**
     * Similar to updateComponent() but ensuring that existing components on the dashboard
     * don't get modified. This is usefull for charts which you only want to be placed
     * on the dashboard and not updated when updateComponent() is used.
     */
    public JFrame updateComponentOnce(String name, JPanel component) throws Exception {
        // Only checks the index. A name that was rejected for lacking coordinates can still be
        // added by a later call.
        if (!this.componentIndex.containsKey(name)) {
            return this.updateComponent(name, component);
        }
        return this.dashboard;
    }

    /**
     * Defines the coordinates of charts set for the panels forming the grid on the
     * dashboard. Used as a parameter to ChartDashboard.setComponentPositions().
     */
    public class ComponentCoordinate {
        /**
         * Zero-based grid indices. As an inner class, instances are created through a dashboard:
         * dashboard.new ComponentCoordinate(r, c).
         */
        public final int row;
        public final int col;
        public ComponentCoordinate(int row, int col) {
            this.row = row;
            this.col = col;
        }
        @Override
        public String toString() {
            return "Row: " + this.row + ", Column: " + this.col;
        }
    }
}
