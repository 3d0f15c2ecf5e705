package org.melnoren.windowPositionSaver.examples;

import javax.swing.JFrame;

/**
 * A small window for trying out the PositionSaver.
 */
public class TestFrame extends JFrame {

    public TestFrame() {
        setSize(300, 200);
    }
}
