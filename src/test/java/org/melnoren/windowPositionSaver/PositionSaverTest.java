/*
 * Exercises PositionSaver, which records window bounds and order in a text file and moves windows
 * to their saved place as they register. Each test first deletes a shared file under target and
 * points the saver at it. Afterwards it shuts the saver down and disposes its frames, so one
 * test's registrations do not reach the next. As the asserts read them, saved lines hold a window
 * key, x, y, width, height and an optional order, split by tabs. Further tests cover window keys,
 * the DataWriter and DataReader helpers and the Position line format.
 */
package org.melnoren.windowPositionSaver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.melnoren.windowPositionSaver.examples.TestFrame;

public class PositionSaverTest {

    private static final String FILE = "target/positions-test.settings";
    /**
     * Every frame made through frame() is kept here so the teardown can dispose it.
     */
    private final List<JFrame> frames = new ArrayList<JFrame>();

    // the example's test window: its key holds the name and the title
    private JFrame frame(String name, int x, int y) {
        JFrame frame = new TestFrame();
        frame.setName(name);
        frame.setTitle(name);
        // The fixed 200 by 100 size is what the Position test expects to read back.
        frame.setBounds(x, y, 200, 100);
        frames.add(frame);
        return frame;
    }

    /**
     * Reads the whole saved file in the platform default charset.
     */
    private String savedFile() throws Exception {
        return new String(Files.readAllBytes(new File(FILE).toPath()));
    }

    @BeforeEach
    public void useATestFile() {
        // delete returns false when there is no file yet, which is ignored.
        new File(FILE).delete();
        PositionSaver.setFilename(FILE);
    }

    @AfterEach
    public void shutdown() {
        PositionSaver.shutdown();
        frames.forEach(JFrame::dispose);
    }

    @Test
    public void restoresSavedPositions() throws Exception {
        JFrame first = frame("first", 0, 0);
        JFrame second = frame("second", 0, 0);
        PositionSaver.registerWindow(first);
        PositionSaver.registerWindow(second);
        first.setLocation(120, 130);
        second.setLocation(300, 310);
        // Saving and shutting down act as a restart: fresh frames with the same keys, starting at
        // 0,0 and 5,5, are moved to the saved places as they register.
        PositionSaver.savePositions();
        PositionSaver.shutdown();

        JFrame firstAgain = frame("first", 0, 0);
        JFrame secondAgain = frame("second", 5, 5);
        PositionSaver.registerWindow(firstAgain);
        PositionSaver.registerWindow(secondAgain);
        assertEquals(new Point(120, 130), firstAgain.getLocation());
        assertEquals(new Point(300, 310), secondAgain.getLocation());
    }

    @Test
    public void enforcesOrResetsThePositionsFromTheFile() throws Exception {
        JFrame window = frame("window", 40, 50);
        PositionSaver.registerWindow(window);
        PositionSaver.savePositions();

        window.setLocation(400, 500);
        // false moves the window back to the saved 40,50; true instead puts it at 0,0.
        PositionSaver.enforcePositionsFromFile(false);
        assertEquals(new Point(40, 50), window.getLocation());
        PositionSaver.enforcePositionsFromFile(true);
        assertEquals(new Point(0, 0), window.getLocation());
        PositionSaver.restoreWindowOrder();

        // a window registered after the save stays registered
        PositionSaver.registerWindow(frame("later", 60, 70));
        PositionSaver.enforcePositionsFromFile(false);
        PositionSaver.savePositions();
        // The later window is saved at its own 60,70, although the file read by the enforce call
        // did not list it.
        assertTrue(savedFile().contains("TestFramelaterlater\t60\t70"));
    }

    @Test
    public void restoresAnOrderWithGaps() throws Exception {
        // saved while a window that was not saved stood above it
        Files.writeString(new File(FILE).toPath(), "TestFramelowerlower\t10\t20\t200\t100\t1\n");
        JFrame lower = frame("lower", 0, 0);
        // The saved order 1 has no window at order 0; registration must return within ten seconds
        // or the test fails.
        assertTimeoutPreemptively(Duration.ofSeconds(10), () -> PositionSaver.registerWindow(lower));
        assertEquals(new Point(10, 20), lower.getLocation());
    }

    @Test
    public void keysAndOrdersPlainFramesAndDialogs() {
        JFrame one = new JFrame("one");
        JFrame two = new JFrame("two");
        one.setName("same");
        two.setName("same");
        // Same name, different titles: the title is part of the key.
        assertNotEquals(PositionSaver.generateWindowKey(one), PositionSaver.generateWindowKey(two));
        // An anonymous JDialog subclass; only the end of its key, the title, is checked.
        JDialog dialog = new JDialog() { };
        dialog.setTitle("dialog");
        assertTrue(PositionSaver.generateWindowKey(dialog).endsWith("dialog"));

        // a registered dialog that gains the focus is put on top of the order
        PositionSaver.registerWindow(dialog);
        // Calling the listeners by hand fires the focus handling without the dialog needing real
        // focus.
        for (WindowFocusListener listener : dialog.getWindowFocusListeners()) {
            listener.windowGainedFocus(new WindowEvent(dialog, WindowEvent.WINDOW_GAINED_FOCUS));
        }
        // Disposed here because it is not kept in the frames list.
        dialog.dispose();
    }

    @Test
    public void dataWriterAppendsAndDataReaderFollowsANewFilename() {
        DataWriter writer = new DataWriter(FILE);
        writer.write("first\n");
        writer.write("second\n");
        writer.close();
        DataWriter other = new DataWriter("target/other-test.settings");
        other.write("other\n");
        other.close();

        DataReader reader = new DataReader("target/other-test.settings");
        assertEquals("other\n", reader.read().toString());
        // After setFilename the same reader reads the other file, whole and in write order.
        reader.setFilename(FILE);
        assertEquals("first\nsecond\n", reader.read().toString());
    }

    @Test
    public void positionLinesReadBack() throws Exception {
        // A name with spaces checks that only tabs split the fields.
        Position position = new Position(frame("with spaces", 1, 2));
        Position read = new Position(position.toString());
        assertEquals("TestFramewith spaceswith spaces", read.windowId);
        assertEquals(List.of(1, 2, 200, 100), List.of(read.x, read.y, read.width, read.height));
        // With no sixth field in the line, the order is null.
        assertNull(read.order);

        position.order = 3;
        assertEquals(3, new Position(position.toString()).order);
        // Three fields are too few for a position line.
        assertThrows(WrongTokenCountException.class, () -> new Position("TestFrame\t1\t2"));
    }

    @Test
    public void registersAnUnknownWindowBeforeAKnownOne() throws Exception {
        PositionSaver.registerWindow(frame("known", 10, 10));
        PositionSaver.savePositions();
        PositionSaver.shutdown();

        PositionSaver.registerWindow(frame("unknown", 20, 20));
        // The unknown window, registered first, keeps 20,20, and the known one still moves to its
        // saved 10,10.
        PositionSaver.registerWindow(frame("known", 0, 0));
        PositionSaver.savePositions();
        assertTrue(savedFile().contains("TestFrameunknownunknown\t20\t20"));
        assertTrue(savedFile().contains("TestFrameknownknown\t10\t10"));
    }

    @Test
    public void namesTheFileAfterTheWindowSetAndSavesOnlyRegisteredWindows() throws Exception {
        // The window set id becomes the file name's prefix; the test file is set back right after.
        PositionSaver.setWindowSetId("x");
        assertEquals("xWindowLayouts.settings", PositionSaver.getFilename());
        PositionSaver.setFilename(FILE);

        JFrame kept = frame("kept", 0, 0);
        JFrame dropped = frame("dropped", 0, 0);
        PositionSaver.registerWindow(kept);
        PositionSaver.registerWindow(dropped);
        // Unregistering removes the window from what is saved.
        PositionSaver.unregisterFrame(dropped);
        PositionSaver.savePositions();
        assertTrue(savedFile().contains("TestFramekept"));
        assertFalse(savedFile().contains("TestFramedropped"));

        PositionSaver.clearAllRegisteredWindows();
        PositionSaver.savePositions();
        // With no registered windows the saved file is empty.
        assertEquals("", savedFile());
    }
}
