/*
 * Shows a small window of four buttons, each of which passes a mouse click straight to one static
 * PositionSaver call: saving positions, enforcing positions from file with false or true, or
 * restoring window order. The constructor builds and lays out the buttons, marks the class as
 * running, registers this window with PositionSaver so it is handled like any other registered
 * window, and then shows it. The main method builds the window on the Swing event thread.
 */
package org.melnoren.windowPositionSaver;

import javax.swing.JButton;

/**
 *
 * A simple GUI application that shows buttons on the screen to allow the manual invocation of
 * PositionSaver.savePositions(),
 * PositionSaver.enforcePositionsFromFile(),
 * PositionSaver.enforcePositionsFromFile(true) and
 * PositionSaver.restoreWindowOrder().
 *
 * In the context of testing the library, this GUI can provide helpful for repetitively checking
 * if the library does restore the composition of windows as stored in the configuration
 * file.
 */
public class WindowPositionManager extends javax.swing.JFrame {

    /**
     * Static, so it is shared by every instance; the constructor sets it to true and nothing here
     * sets it back to false.
     */
    public static boolean running = false;


    /** Creates new form WindowPositionManager */
    public WindowPositionManager() {
        initComponents();
        running = true;
        // Registration comes after initComponents() has packed the frame, so PositionSaver
        // receives a window that already has its final size.
        PositionSaver.registerWindow(this);
        this.setVisible(true);
    }

    private void initComponents() {
        jButtonEnforcePositionsFromFile = new JButton();
        jButtonSavePositionsToFile = new JButton();
        jButtonEnforceFrameOrder = new JButton();
        jButtonResetFramePositions = new JButton();

        setTitle("Window Position Manager");

        jButtonEnforcePositionsFromFile.setText("Enforce Window Positions/Order from File");
        // The handler runs on mouseClicked only, so pressing the button from the keyboard does not
        // reach the PositionSaver call.
        jButtonEnforcePositionsFromFile.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonEnforcePositionsFromFileMouseClicked(evt);
            }
        });

        jButtonSavePositionsToFile.setText("Save Window Positions/Order to File");
        jButtonSavePositionsToFile.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonSavePositionsToFileMouseClicked(evt);
            }
        });

        jButtonEnforceFrameOrder.setText("Enforce Window Order");
        jButtonEnforceFrameOrder.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonEnforceFrameOrderMouseClicked(evt);
            }
        });

        jButtonResetFramePositions.setText("Reset Window Positions");
        jButtonResetFramePositions.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButtonResetFramePositionsMouseClicked(evt);
            }
        });

        // GroupLayout is bound to the content pane, and every button must be placed in both the
        // horizontal and the vertical group, or layout fails.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // There are two columns: the file buttons on the left and the order/reset buttons on the
        // right. The right group is non-resizable and its buttons stretch to Short.MAX_VALUE, so
        // both buttons in that column get the same width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonEnforcePositionsFromFile)
                    .addComponent(jButtonSavePositionsToFile))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonEnforceFrameOrder, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonResetFramePositions, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The rows pair "enforce from file" with "enforce order", and "save" with "reset". Each
        // row is baseline-aligned so the button labels line up.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonEnforcePositionsFromFile)
                    .addComponent(jButtonEnforceFrameOrder))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSavePositionsToFile)
                    .addComponent(jButtonResetFramePositions))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // This call must come after both groups are set, because pack() sizes the frame from the
        // layout's preferred sizes.
        pack();
    }

    private void jButtonSavePositionsToFileMouseClicked(java.awt.event.MouseEvent evt) {
        PositionSaver.savePositions();
    }

    private void jButtonEnforcePositionsFromFileMouseClicked(java.awt.event.MouseEvent evt) {
        // The false argument separates this call from the reset button, which makes the same call
        // with true.
        PositionSaver.enforcePositionsFromFile(false);
    }

    private void jButtonEnforceFrameOrderMouseClicked(java.awt.event.MouseEvent evt) {
        PositionSaver.restoreWindowOrder();
    }

    private void jButtonResetFramePositionsMouseClicked(java.awt.event.MouseEvent evt) {
        PositionSaver.enforcePositionsFromFile(true);
    }

    public static void main(String args[]) {
        // invokeLater makes sure the frame is built and shown on the event dispatch thread, not on
        // the main thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                new WindowPositionManager();
            }
        });
    }

    private javax.swing.JButton jButtonEnforceFrameOrder;
    private javax.swing.JButton jButtonEnforcePositionsFromFile;
    private javax.swing.JButton jButtonResetFramePositions;
    private javax.swing.JButton jButtonSavePositionsToFile;

}
