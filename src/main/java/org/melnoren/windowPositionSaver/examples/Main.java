package org.melnoren.windowPositionSaver.examples;

import org.melnoren.windowPositionSaver.PositionSaver;

public class Main {

    /**
     * Example app using swing-position-saver, showing usage and providing a small test bed for
     * the implemented features.
     */
    public static void main(String[] args) throws InterruptedException {
        TestFrame test1 = new TestFrame();
        TestFrame test2 = new TestFrame();
        TestFrame2 test3 = new TestFrame2();
        test1.setTitle("Test1");
        test2.setTitle("Test2");
        test3.setTitle("Test3");
        test1.setVisible(true);
        test2.setVisible(true);
        test3.setVisible(true);

        // Windows are registered only after being shown, with their titles already set.
        PositionSaver.registerWindow(test1);
        PositionSaver.registerWindow(test2);
        PositionSaver.registerWindow(test3);

        // Loops forever, so main never returns.
        while (true)
            Thread.sleep(5000);
    }
}
