/*
 * Round-trips fields marked with ManagedProperty through properties files and checks the saved
 * file with PropertiesContainer's typed getters. The round trips cover an instance, a class's
 * static fields and a Swing panel, each saved, changed and assigned back. Two more tests cover the
 * container's missing-key error, and the Log's line appending and listener calls. Before each test
 * the user.dir system property is pointed at a JUnit temporary folder, and afterwards it is put
 * back. The tests then find the saved files in that folder.
 */
package org.melnoren.propertiesWriter.examples;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Path;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.melnoren.propertiesWriter.Log;
import org.melnoren.propertiesWriter.LogListener;
import org.melnoren.propertiesWriter.PropertiesContainer;
import org.melnoren.propertiesWriter.PropertiesWriter;
import org.melnoren.propertiesWriter.PropertyNotFoundException;
import org.melnoren.propertiesWriter.annotations.ManagedProperty;

public class PropertiesWriterTest {

    /**
     * Only static fields, one with an explicit key and one without, so the class object itself is
     * what gets saved and assigned.
     */
    static class StaticSettings {
        @ManagedProperty(key = "Mode")
        static String mode = "fast";
        @ManagedProperty
        static int level = 1;
    }

    /**
     * The managed fields here are Swing components; the round trip checks a text field's text and
     * a toggle's selected state.
     */
    static class Form extends JPanel {
        @ManagedProperty(key = "Title")
        JTextField titleField = new JTextField("untitled");
        @ManagedProperty
        JToggleButton toggle = new JToggleButton();
    }

    @TempDir
    Path folder;
    /**
     * The user.dir value found before the test, put back afterwards so later tests see the real
     * working folder.
     */
    private String userDir;

    @BeforeEach
    public void writeIntoTheTemporaryFolder() {
        userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", folder.toString());
    }

    @AfterEach
    public void restoreUserDir() {
        System.setProperty("user.dir", userDir);
    }

    /**
     * Loads a saved file from the temporary folder into a fresh container; try-with-resources
     * closes the stream even if loading fails.
     */
    private PropertiesContainer read(String fileName) throws Exception {
        PropertiesContainer properties = new PropertiesContainer();
        try (FileInputStream in = new FileInputStream(new File(folder.toFile(), fileName))) {
            properties.load(in);
        }
        return properties;
    }

    @Test
    public void savesAndReloadsAnObject() throws Exception {
        TestClass object = new TestClass();
        PropertiesWriter.saveProperties(object);
        PropertiesContainer saved = read("TestClass_props.config");
        assertEquals(12, saved.getInteger("NasaInt"));
        assertEquals("Tester", saved.getString("Test"));
        assertEquals(129192L, saved.getLong("Longer"));
        assertFalse(saved.getBoolean("Truth"));
        assertEquals("1234.0", saved.getString("propertyWithoutKey"));

        object.longTest = 7L;
        object.wahrheit = true;
        object.propertyWithoutKey = 2.5;
        TestClass.stringTest = "second";
        // The reload below reads 7, true and 2.5 on a new instance, so the file name set here is
        // also used by other instances of TestClass.
        PropertiesWriter.setPropertiesFileName(object, "changed.txt");
        PropertiesWriter.saveProperties(object);
        // Changed after the save, so the assert on "second" shows that assigning overwrites the
        // static field from the file.
        TestClass.stringTest = "changed";
        TestClass reloaded = new TestClass();
        PropertiesWriter.assignProperties(reloaded);
        assertEquals(7L, reloaded.longTest);
        assertTrue(reloaded.wahrheit);
        assertEquals(2.5, reloaded.propertyWithoutKey);
        assertEquals("second", TestClass.stringTest);
        assertEquals("second", read("changed.txt").getString("Test"));
    }

    @Test
    public void savesAndReloadsTheStaticFieldsOfAClass() throws Exception {
        PropertiesWriter.saveProperties(StaticSettings.class);
        // Two entries, one per managed static field, the keyless one included.
        assertEquals(2, read("StaticSettings_props.config").size());
        StaticSettings.mode = "slow";
        StaticSettings.level = 5;
        // Assigning puts back "fast" and 1 over the values changed after the save.
        PropertiesWriter.assignProperties(StaticSettings.class);
        assertEquals("fast", StaticSettings.mode);
        assertEquals(1, StaticSettings.level);

        // a file saved from an object holds its instance fields too: the class takes its static ones
        TestClass.stringTest = "saved";
        PropertiesWriter.saveProperties(new TestClass());
        TestClass.stringTest = "changed";
        PropertiesWriter.assignProperties(TestClass.class);
        assertEquals("saved", TestClass.stringTest);
    }

    @Test
    public void savesAndReloadsASwingForm() throws Exception {
        Form form = new Form();
        form.titleField.setText("Report");
        form.toggle.setSelected(true);
        PropertiesWriter.saveProperties(form);

        Form reloaded = new Form();
        PropertiesWriter.assignProperties(reloaded);
        assertEquals("Report", reloaded.titleField.getText());
        assertTrue(reloaded.toggle.isSelected());
    }

    @Test
    public void propertiesContainerThrowsForAMissingKey() {
        PropertiesContainer properties = new PropertiesContainer();
        properties.put("flag", true);
        assertTrue(properties.getBoolean("flag"));
        // The exception message quotes the missing key.
        PropertyNotFoundException e = assertThrows(PropertyNotFoundException.class, () -> properties.getString("missing"));
        assertEquals("Configuration Property 'missing' could not be found.", e.getMessage());
        assertThrows(PropertyNotFoundException.class, () -> properties.getInteger("missing"));
        assertThrows(PropertyNotFoundException.class, () -> properties.getLong("missing"));
        assertThrows(PropertyNotFoundException.class, () -> properties.getBoolean("missing"));
    }

    @Test
    public void logAppendsLinesAndTellsItsListeners() {
        // A one-element array, so the lambda can change the count.
        int[] told = {0};
        LogListener listener = () -> told[0]++;
        Log.registerLogListener(listener);
        Log.appendLine("plain line");
        Log.appendLineWithTime("timed line");
        Log.unregisterLogListener(listener);
        Log.appendLine("unheard line");

        // Two calls: the third line is appended after the listener is removed, so it is not
        // counted.
        assertEquals(2, told[0]);
        String log = Log.getLog().toString();
        assertTrue(log.contains("plain line\n"));
        // The log is static and may hold lines from other tests, so (?s) lets .* span newlines,
        // while the timed line must carry a yyyy-MM-dd HH:mm:ss stamp and " - " before its text.
        assertTrue(log.matches("(?s).*\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2} - timed line\n.*"), log);
    }
}
