package org.melnoren.windowPositionSaver;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

import javax.swing.JFrame;

/**
 * <p>Saves and restores window positions. Adds a WindowFocusListener to the windows
 * to keep track of the current order, which can be restored via
 * {@link PositionSaver#restoreWindowOrder() }.</p>
 *
 * <p>In order to get the keys for saving and restoring, some options can be set. If all
 * windows have a name string, that one should be used for calculating the key. In cases
 * in which the name does not exists, a combination of the class and the title can be
 * used.</p>
 */
public class PositionSaver {

    /**
     * Maps each window key to its position and order. It also keeps entries read from the file for
     * windows that are not registered.
     */
    private static HashMap<String, Position> windows = new HashMap<>();
    private static final String defaultFileSuffix = "windowLayouts.settings";
    /**
     * The name of the file holding the windows database.
     */
    private static String filename = defaultFileSuffix;
    /**
     * <p>Sets if the instance name i s included in the datbase key. </p>
     *
     * !!!Should not be changed at runtime!!!
     */
    private static boolean includeInstanceNameInWindowKeys = true;
    /**
     * <p>Sets if the title is included in the database key. </p>
     *
     * !!!Should not be changed at runtime!!!
     */
    private static boolean includeTitleInWindowKeys = true;
    /**
     * <p>Defines how much of the window data will be restored: <br />
     * If false, only the upper left corner of the position will be read, the height
     * and width will still be determined by the window. </p>
     */
    private static boolean restoreFullDimensions = false;
    /**
     * <p> Determines if the APIs is currently restoring a window order. Used to disable the listeners
     * during that time. </p>
     */
    private static boolean currentlyEnforcing = false;
    /**
     * <p>Defines if the order of the windows should be saved and restored. If ALL windows of interest
     * are opened, the order can be correctly maintained, if some (maybe even most) of the windows in question
     * do not exist, the order is not maintained reliably. </p>
     */
    static private boolean maintainWindowOrder = true;
    /**
     * <p>Keeps track if the database has already been restored. </p>
     */
    private static boolean dbRestored = false;
    /**
     * Sets if output will be printed to standard out.
     */
    private static boolean debug = false;
    /**
     * One shared listener instance, so the same object can be removed again in unregisterFrame.
     */
    private static WindowOrderListener listener = new WindowOrderListener();
    private static WindowPositionManager manager = null;

    /**
     * <p>Private constructor, since this class only has static methods. </p>
     */
    private PositionSaver() {
    }

    /**
     * <p>Allows to set a windowSetID. The filename is derived from it by prepending it
     * to the default file suffix.</p>
     *
     * @param applicationId The id of the windowset used when saving window information
     * to the database file.
     */
    public static void setWindowSetId(String applicationId) {
        if (!applicationId.isEmpty()) {
            // Example: id "app" gives "appWindowLayouts.settings". An empty id keeps the current
            // name. The new name is read only by loads made while dbRestored is false, and by
            // later saves.
            filename = applicationId + defaultFileSuffix.substring(0, 1).toUpperCase() + defaultFileSuffix.substring(1);
        }
    }

    /**
     * <p>Registers the window to the PositionSaver. The position of the window is read from the
     * database and the window instance is added to the hashmap of registered windows. </p>
     *
     * @param window The window that should be registered.
     */
    public static void registerWindow(final Window window) {
        if (window == null) {
            return;
        }

        // The file is read only once until dbRestored is reset. Later registrations use the
        // in-memory map.
        loadPositionsFromFile();

        // The key depends on name and title, so changing either after registration yields a
        // different key.
        String key = generateWindowKey(window);
        if (maintainWindowOrder) {
            window.addWindowFocusListener(listener);
        }
        if (!windows.containsKey(key)) {
            // The frame is to be tracked, but it is not yet present.
            windows.put(key, new Position(window, true));

        } else {
            // The frame position to be changed to the stored position.
            Position position = windows.get(key);

            if (PositionSaver.restoreFullDimensions) {
                // With restoreFullDimensions false, only the location is restored and the window
                // keeps its own size.
                window.setBounds(position.x, position.y, position.width, position.height);
            } else {
                window.setBounds(position.x, position.y, window.getWidth(), window.getHeight());
            }

            // The new Position takes the bounds actually applied. The stored order is carried over
            // so the saved stacking survives.
            Position newPosition = new Position(window);
            if (PositionSaver.maintainWindowOrder) {
                newPosition.order = position.order;
            }
            windows.put(key, newPosition);

            // Restore the order for the windows.
            PositionSaver.restoreWindowOrder();
        }

        // A manager is created only when none is running. running is a static flag, so all windows
        // share one manager.
        if (WindowPositionManager.running == false) {
            PositionSaver.manager = new WindowPositionManager();
        }
    }

    /**
     * <p>Enforces the windo position a specified window according to the saved database. Does not enforce
     * the window order.</p>
     *
     * @param windowKey The key of the window that should be restored.
     * @param reset Reset the current position to 0/0 before storing.
     */
    private static void enforcePositionOfWindowFromDatabase(String windowKey, boolean reset) {
        Position position = windows.get(windowKey);
        // Entries that came only from the file have no window to move.
        if (position.windowObject != null) {
            if (reset) {
                // A reset also changes the stored entry, not just the window.
                position.x = 0;
                position.y = 0;
            }
            if (PositionSaver.restoreFullDimensions) {
                position.windowObject.setBounds(position.x, position.y, position.width, position.height);
            } else {
                position.windowObject.setBounds(position.x, position.y, position.windowObject.getWidth(), position.windowObject.getHeight());
            }
        } else {
            System.err.println("Tried to enforce position for unspecified frame object.");
        }
    }

    /**
     * <p>Restores the window order, but does not read out all windae positions.</p>
     */
    public static void restoreWindowOrder() {
        if (maintainWindowOrder) {
            enforceWindowOrder();
        }
    }

    /**
     * <p>Enforces the positions from the persistent database, including the window order. May be used when
     * a window has been moved and should be restored to the stored position.</p>
     *
     * <p>The currently stored windows will be compared to what is saved on disk. The window objects
     * are NOT deleted, so that all windows keep their location in the order and in the HashMap.</p>
     *
     * @param resetXYPositionToZero Determines if the saved X and Y position should be set to 0 before
     *  the position is applied.
     */
    public static void enforcePositionsFromFile(boolean resetXYPositionToZero) {
        // Suppresses the focus listener, because moving windows would otherwise record a new
        // order.
        PositionSaver.currentlyEnforcing = true;

        // Shallow copy that keeps the registered window objects while the map is reloaded.
        HashMap<String, Position> tempWindows = (HashMap<String, Position>) PositionSaver.windows.clone();

        // Clear the HashMap and reload it so we get all currently stored windows in the database.
        reloadPositionDatabaseFromFile();

        // Go through all the stored frames.
        // -- If they were registered, reuse the window instances that have been stored in the database
        // -- Else just ignore the other frames.
        for (String key : PositionSaver.windows.keySet()) {
            if (tempWindows.containsKey(key)) {
                if (tempWindows.get(key).windowObject != null) {
                    // The file entry gets the live window, while the coordinates come from the
                    // file.
                    PositionSaver.windows.get(key).windowObject = tempWindows.get(key).windowObject;
                    enforcePositionOfWindowFromDatabase(key, resetXYPositionToZero);
                }
            }
        }
        // Registered windows that the file does not know yet stay registered.
        for (String key : tempWindows.keySet()) {
            if (tempWindows.get(key).windowObject != null) {
                PositionSaver.windows.putIfAbsent(key, tempWindows.get(key));
            }
        }

        // Cleared before restoreWindowOrder, which sets and clears the flag again itself.
        PositionSaver.currentlyEnforcing = false;
        PositionSaver.restoreWindowOrder();
    }

    /**
     * <p>Clears the existing database and then loads it from file for further processing. </p>
     */
    private static void reloadPositionDatabaseFromFile() {
        // Without this reset, loadPositionsFromFile would skip reading and leave the map empty.
        dbRestored = false;
        PositionSaver.windows.clear();
        loadPositionsFromFile();
    }
    /**
     * <p>Provides an event listener that listens for focus gained events and
     * updates the frame order in the map.</p>
     */
    private static class WindowOrderListener implements WindowFocusListener {

        @Override
        public void windowGainedFocus(WindowEvent we) {
            // toFront() during enforcement raises focus events. These must not rewrite the order.
            if (!PositionSaver.currentlyEnforcing) {
                maintainOrder(we.getWindow());
            }
        }

        @Override
        public void windowLostFocus(WindowEvent we) {
            // Nothing do be done here, listener is only used to get the order.
        }
    }

    /**
     * <p>Enforces the window order.
     * Still pretty much ugly code, but it is working.</p>
     */
    private static void enforceWindowOrder() {
        PositionSaver.currentlyEnforcing = true;
        // number the orders 0 to size - 1 again: a window unregistered or read from the file leaves gaps
        maintainOrder(null);
        // Counts down from the highest index. Order 0 is brought to front last and therefore ends
        // on top.
        int orderedWindows = windows.size() - 1;
        int nullWindows = 0;

        // Bring windows to front from the highest order index down to 0.
        while (orderedWindows - nullWindows >= 0) {
            for (String key : windows.keySet()) {
                if (windows.get(key).newWindow || windows.get(key).order.intValue() == orderedWindows) {
                    if (windows.get(key).windowObject != null) {
                        if (debug) {
                            System.out.println("Object with order index " + orderedWindows + ": " + windows.get(key));
                            System.out.println("Looking for windows index " + orderedWindows + ": Put "
                                    + windows.get(key).windowObject + " to top.");
                        }
                        windows.get(key).windowObject.toFront();
                        orderedWindows--;
                    } else {
                        nullWindows++;
                    }
                }
            }
        }
        PositionSaver.currentlyEnforcing = false;
    }

    /**
     * <p>Maintains the window order according to the topmost window of interest.
     * The given parameter window will get the lowest order index, others are counting up
     * according to their previous order index.</p>
     *
     * @param topmostWindow The topmost window of interest.
     */
    protected static void maintainOrder(Window topmostWindow) {
        // The tree orders the frame order.
        TreeMap<Integer, String> orderMap = new TreeMap<Integer, String>();
        Position tempPos;
        // Starts above the usual 0 to size-1 range, so windows without an order sort after the
        // ordered ones. Example: with 3 windows they get 23, 24 and so on.
        Integer highVal = windows.size() + 20;
        boolean topFrameFound = false;

        for (String windowKey : windows.keySet()) {
            tempPos = windows.get(windowKey);

            // generateWindowKey(null) returns null, so a null argument matches no entry and
            // everything is just renumbered.
            if (windowKey.equals(generateWindowKey(topmostWindow))) {
                topFrameFound = true;
            } else {
                if (tempPos.order == null) {
                    orderMap.put(highVal, windowKey);
                    highVal++;
                } else {
                    orderMap.put(tempPos.order, windowKey);
                }
            }
        }

        Integer counter = 0;
        if (topFrameFound) {
            // The focused window gets 0. The others follow from 1 in their previous order.
            // Example: orders {A:0, B:1} with B focused become {B:0, A:1}.
            windows.get(generateWindowKey(topmostWindow)).order = counter;
            counter++;
        }

        while (!orderMap.isEmpty()) {
            // Always takes the lowest remaining order, so gaps close up. Example: {2, 5, 23}
            // become 1, 2, 3 after the top window, or 0, 1, 2 without one.
            windows.get(orderMap.remove(Collections.min(orderMap.keySet()))).order = counter;
            counter++;
        }
    }

    /**
     * <p>Removes a window from the registered windows and removes its focus listener.
     * Usually called in the windowClosing event.</p>
     *
     * @param window The window to be unregistered.
     */
    public static void unregisterFrame(Window window) {
        // The key is recomputed now. If the name or title changed since registration, nothing is
        // found and the listener stays attached.
        final String key = generateWindowKey(window);
        if (windows.containsKey(key)) {
            Position posToDelete = windows.get(key);
            if ((posToDelete != null) && maintainWindowOrder) {
                posToDelete.windowObject.removeWindowFocusListener(listener);
            }
            // The entry is dropped from the map, so the next savePositions no longer writes this
            // window.
            windows.remove(key);
        }
    }

    /**
     * <p>Unregisters all windows from the PositionSaver. This will prevent any data from being
     * saved to the database, but should usually only be called at the end of the application. To
     * stop the window order/position managing, {@link #shutdown() } should be called, which calls
     * clearAllRegisteredWindows() itself.</p>
     */
    public static void clearAllRegisteredWindows() {
        for (Map.Entry<String, Position> entry : windows.entrySet()) {
            entry.getValue().windowObject = null;
        }

        windows.clear();
    }

    /**
     * <p>Stops the position manager and unregisters all windows.</p>
     */
    public static void shutdown() {
        clearAllRegisteredWindows();
        // Makes the next registerWindow read the file again.
        dbRestored = false;
        if (WindowPositionManager.running) {
            // The flag is cleared before dispose, so a later registerWindow creates a new manager.
            WindowPositionManager.running = false;
            manager.dispose();
            manager = null;
        }
    }

    /**
     * Returns the filename storing the positions and the window order.
     *
     * @return The filename as a String object.
     */
    public static String getFilename() {
        return PositionSaver.filename;
    }

    /**
     * <p>Helper method to update the filename that has been set. </p>
     *
     * @param filename The filename to set.
     */
    public static void setFilename(String filename) {
        PositionSaver.filename = filename;
    }

    /**
     * <p>(Un)Sets the feature of maintaining the window order.</p>
     *
     * @param maintainOrder True when the order of the windows should be read out, false otherwise.
     */
    public static void setMaintainWindowOrder(boolean maintainOrder) {
        PositionSaver.maintainWindowOrder = maintainOrder;
    }

    /**
     * <p>Returns if the order of the windows will be read out and written to the database.</p>
     *
     * @return If the order of the windows are handled or not.
     */
    public static boolean getMaintainWindowOrder() {
        return maintainWindowOrder;
    }

    /**
     * <p>Property to check if the instance name is to be included in the database key.</p>
     *
     * @return true if the instancename is included in the calculation of database keys.
     */
    public static boolean isIncludeInstanceNameInWindowKeys() {
        return includeInstanceNameInWindowKeys;
    }

    /**
     * <p>Allows to include the window's instance name in the database key.</p>
     *
     * @param includeInstanceNameInWindowKeys If the instance name is to be used in the database key.
     */
    public static void setIncludeInstanceNameInWindowKeys(boolean includeInstanceNameInWindowKeys) {
        PositionSaver.includeInstanceNameInWindowKeys = includeInstanceNameInWindowKeys;
    }

    /**
     * <p>Checks if the title is used in the database key. </p>
     *
     * @return True when the title of the JFrame or Dialog is used.
     */
    public static boolean isIncludeTitleInWindowKeys() {
        return includeTitleInWindowKeys;
    }

    /**
     * <p>Decides if the JFrame's title should be used in the database key.</p>
     *
     * <p>The title shouldn't be used since several windows can have the same title,
     * and a window that changes its title at runtime cannot be found in the database any more.</p>
     *
     * @param includeTitleInWindowKeys If the title is to be used in the database key.
     */
    public static void setIncludeTitleInFrameKeys(boolean includeTitleInWindowKeys) {
        PositionSaver.includeTitleInWindowKeys = includeTitleInWindowKeys;
    }

    // Writes the current position and order of all registered windows to the database file.
    public static void savePositions() {
        // Renumbers orders to 0 to size-1, so the file holds contiguous indexes.
        PositionSaver.maintainOrder(null);
        StringBuffer serializedPositions = new StringBuffer();

        Position position, newPosition;
        for (String key : PositionSaver.windows.keySet()) {
            position = PositionSaver.windows.get(key);
            // Entries without a registered window are skipped. Positions read from the file for
            // windows not open now are therefore lost on save.
            if (position.windowObject != null) {
                // A fresh Position reads the window's current bounds, not the stored ones.
                newPosition = new Position(position.windowObject);
                if (PositionSaver.maintainWindowOrder) {
                    newPosition.order = position.order;
                }
                if (position.windowObject != null) {
                    serializedPositions.append(newPosition.toString()).append(System.getProperty("line.separator"));
                }
            }
        }

        // A new DataWriter re-creates the file, so it holds exactly this snapshot.
        DataWriter writer = new DataWriter(filename);
        writer.write(serializedPositions);
        writer.close();
    }

    /**
     * <p>Reads out and restores all positions from the specified location. </p>
     *
     * @return The number of read and restored windows as an Integer object.
     */
    private static Integer loadPositionsFromFile() {
        int numberOfSavedWindows = 0;

        if (!dbRestored) {
            DataReader reader = new DataReader(filename);
            // Null when user.dir matches neither path form. Empty when the file does not exist.
            StringBuffer buffer = reader.read();

            // returns null if no file could be determined
            if (buffer != null) {
                Scanner scanner = new Scanner(buffer.toString());
                // hasNext stops once only whitespace remains, so trailing blank lines are not
                // parsed.
                while (scanner.hasNext()) {
                    Position position = null;
                    try {
                        position = new Position(scanner.nextLine());
                    } catch (WrongTokenCountException e) {
                        e.printStackTrace();
                    }
                    if (position != null) {
                        // A later line with the same id replaces an earlier one.
                        windows.put(position.windowId, position);
                    }
                    // Lines that failed to parse are counted as well.
                    numberOfSavedWindows++;
                }
            }
            // Set even when nothing was read, so a missing file is not retried until a reload or
            // shutdown.
            dbRestored = true;
        }

        return numberOfSavedWindows;
    }

    /**
     * <p>Generates a unique key for the passed window, to be compared stored data. includeInstanceNameInWindowKeys
     * determines if the name of the window is included in the key. Only works if the window has been given a name.
     * includeTitleInWindowKeys has a similar effect, but determines if the title is included in the key.</p>
     *
     * <p>The generated key will be a concatenation of the simple class name of the window
     * and the instance name and/or title (if selected).</p>
     *
     * @param window The window the key will be calculated from.
     *
     * @return The key for database identification as String object, or null if the input object is null.
     */
    protected static String generateWindowKey(Window window) {
        if (window == null) {
            return null;
        }

        StringBuilder key = new StringBuilder();

        // Uses the simple name, so classes with the same name in different packages can share
        // keys. Example: a JFrame named "main" titled "Editor" gives "JFramemainEditor".
        key.append(window.getClass().getSimpleName());

        if (includeInstanceNameInWindowKeys) {
            key.append(window.getName());
        }

        if (includeTitleInWindowKeys) {
            if (window instanceof JFrame) {
                key.append(((JFrame) window).getTitle());
            } else if (window instanceof Dialog) {
                key.append(((Dialog) window).getTitle());
            } else {
                // Other window types get a key without the title.
                System.out.println("Window '" + window.getName() + "' is not JFrame or Dialog, "
                        + "so title cannot be included in generation of unique key.");
            }
        }
        return key.toString();
    }
}
