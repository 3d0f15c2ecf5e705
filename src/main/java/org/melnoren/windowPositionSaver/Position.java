package org.melnoren.windowPositionSaver;

import java.awt.Window;

/**
 * The position, size and order of one window, as registered with the
 * PositionSaver or as read from one line of the settings file.
 */
public class Position {

    // window keys may hold spaces (titles), so the tokens of a line are separated by tabs
    private static final String SEPARATOR = "\t";
    private static final int TOKEN_COUNT = 6;

    String windowId = null;
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    // null while the order of the window is not known
    Integer order = null;
    Window windowObject = null;
    // true for a registered window that the settings file does not know
    boolean newWindow = false;

    public Position(Window window) {
        this.windowId = PositionSaver.generateWindowKey(window);
        this.x = window.getX();
        this.y = window.getY();
        this.width = window.getWidth();
        this.height = window.getHeight();
        this.windowObject = window;
    }

    public Position(Window window, boolean newWindow) {
        this(window);
        this.newWindow = newWindow;
    }

    /**
     * Reads a line written by {@link #toString()}.
     *
     * @param line The line of the settings file.
     * @throws WrongTokenCountException If the line does not hold all values of a position.
     */
    public Position(String line) throws WrongTokenCountException {
        String[] tokens = line.split(SEPARATOR, -1);
        if (tokens.length != TOKEN_COUNT) {
            throw new WrongTokenCountException();
        }
        this.windowId = tokens[0];
        this.x = Integer.parseInt(tokens[1]);
        this.y = Integer.parseInt(tokens[2]);
        this.width = Integer.parseInt(tokens[3]);
        this.height = Integer.parseInt(tokens[4]);
        this.order = tokens[5].equals("null") ? null : Integer.valueOf(tokens[5]);
    }

    @Override
    public String toString() {
        return windowId + SEPARATOR + x + SEPARATOR + y + SEPARATOR + width + SEPARATOR + height + SEPARATOR + order;
    }
}
