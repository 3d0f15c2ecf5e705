/*
 * Drives the analyzer window that IT2FLS.startAnalyzerUi opens. Values are typed into the input
 * fields, evaluated by the button or by the Enter key, and the output area is then checked. Each
 * change to a Swing component goes through the event dispatch thread. Passing an existing window
 * to startAnalyzerUi reuses it and rebuilds its input fields for the new system.
 */
package org.ixdevio.it2fls.analyzer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.ixdevio.it2fls.IT2FLS;
import org.ixdevio.it2fls.IT2FLSTest;
import org.ixdevio.it2fls.IT2InputMFSet;
import org.ixdevio.it2fls.IT2Output;
import org.ixdevio.it2fls.IT2Rule;
import org.ixdevio.it2fls.NinePointMF;
import org.junit.jupiter.api.Test;

public class It2FlsAnalyzerGuiTest {

    private static void enter(It2FlsAnalyzerGui gui, String value) throws Exception {
        // The field is set on the event dispatch thread, and this call waits until that is done.
        SwingUtilities.invokeAndWait(() -> gui.activeInputTextFields.get(0).setText(value));
    }

    /**
     * Clicks on the event dispatch thread and closes the message dialog that the click opens. The dialog
     * is closed by an event, which runs only once the dialog's own event loop has started.
     */
    private static void clickClosingTheDialog(It2FlsAnalyzerGui gui) throws Exception {
        // The click is queued and not waited on, so this thread stays free to find and close the
        // dialog.
        SwingUtilities.invokeLater(gui.btnEvaluate::doClick);
        // Polls up to 100 times, 100 ms apart; if no dialog shows within about ten seconds, the
        // method returns without closing anything.
        for (int tries = 0; tries < 100; tries++) {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    SwingUtilities.invokeAndWait(window::dispose);
                    // Running an empty task after the dispose waits until the events the dispose
                    // queued have been handled.
                    SwingUtilities.invokeAndWait(() -> { });
                    return;
                }
            }
            Thread.sleep(100);
        }
    }

    @Test
    public void evaluatesTheEnteredValues() throws Exception {
        IT2FLS fls = IT2FLSTest.twoRuleSystem();
        It2FlsAnalyzerGui gui = (It2FlsAnalyzerGui) fls.startAnalyzerUi(null);

        enter(gui, "5");
        // At 5 the system gives [20, 40], shown together with its crisp value 30.
        SwingUtilities.invokeAndWait(gui.btnEvaluate::doClick);
        assertTrue(gui.tarOutput.getText().startsWith("Lower value: 20.0"), gui.tarOutput.getText());
        assertTrue(gui.tarOutput.getText().contains("Upper value: 40.0"));
        assertTrue(gui.tarOutput.getText().contains("-Crisp value: 30.0"));

        // Enter in the field evaluates too
        enter(gui, "1");
        // Releasing Enter in the field starts an evaluation; at 1 only A fires, giving the upper
        // value 20.
        SwingUtilities.invokeAndWait(() -> gui.activeInputTextFields.get(0).dispatchEvent(new KeyEvent(gui.activeInputTextFields.get(0),
                KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
        assertTrue(gui.tarOutput.getText().contains("Upper value: 20.0"), gui.tarOutput.getText());

        // a non-numeric entry evaluates nothing
        String before = gui.tarOutput.getText();
        enter(gui, "abc");
        clickClosingTheDialog(gui);
        // The failed entry leaves the previous output as it was.
        assertEquals(before, gui.tarOutput.getText());
        gui.dispose();
    }

    @Test
    public void showsEveryOutputAndEvaluationErrors() throws Exception {
        IT2InputMFSet input = new IT2InputMFSet("x");
        NinePointMF a = IT2FLSTest.mfA();
        input.addMF(a);
        IT2Rule rule = new IT2Rule("a");
        rule.addMF(a);
        // One rule holds a consequent per output: [10, 20] for y and [30, 40] for z.
        rule.addConsequent(10, 20);
        rule.addConsequent(30, 40);
        IT2FLS twoOutputs = new IT2FLS("two outputs");
        twoOutputs.initialise(List.of(input), List.of(new IT2Output("y"), new IT2Output("z")), List.of(rule));
        It2FlsAnalyzerGui gui = (It2FlsAnalyzerGui) twoOutputs.startAnalyzerUi(null);

        enter(gui, "1");
        SwingUtilities.invokeAndWait(gui.btnEvaluate::doClick);
        // At 1 this rule fires alone, so y ends at 20 and z at 40.
        assertTrue(gui.tarOutput.getText().contains("Upper value: 20.0"), gui.tarOutput.getText());
        assertTrue(gui.tarOutput.getText().contains("Upper value: 40.0"), gui.tarOutput.getText());

        // an input that fires no rule: the error takes the place of the last result
        IT2FLSTest.gapSystem().startAnalyzerUi(gui);
        enter(gui, "4.5");
        SwingUtilities.invokeAndWait(gui.btnEvaluate::doClick);
        // The error message replaces the whole output text.
        assertEquals("Error during IT2FLS evaluation: Found input that doesn't match any rule: 4.5", gui.tarOutput.getText());
        gui.dispose();
    }

    @Test
    public void rebuildsTheFieldsForAnUpdatedSystem() throws Exception {
        IT2FLS fls = IT2FLSTest.twoRuleSystem();
        It2FlsAnalyzerGui gui = (It2FlsAnalyzerGui) fls.startAnalyzerUi(null);
        assertEquals(1, gui.activeInputTextFields.size());

        IT2Rule rule = new IT2Rule("both");
        List<IT2InputMFSet> inputs = List.of(new IT2InputMFSet("x"), new IT2InputMFSet("z"));
        for (IT2InputMFSet input : inputs) {
            input.addMF(IT2FLSTest.mfA());
            // The rule takes the MF of each input, so it has one antecedent per input.
            rule.addMF(input.getMF(0));
        }
        rule.addConsequent(0, 1);
        IT2FLS twoInputs = new IT2FLS("two inputs");
        twoInputs.initialise(inputs, List.of(new IT2Output("y")), List.of(rule));
        // The window returned is the one passed in, now with one field per input.
        assertSame(gui, twoInputs.startAnalyzerUi(gui));
        assertEquals(2, gui.activeInputTextFields.size());
        gui.dispose();
    }
}
