package org.melnoren.windowPositionSaver.examples;

import javax.swing.JFrame;

/**
 * A second kind of small window for trying out the PositionSaver.
 */
public class TestFrame2 extends JFrame {

    public TestFrame2() {
        setSize(400, 150);
    }
}
