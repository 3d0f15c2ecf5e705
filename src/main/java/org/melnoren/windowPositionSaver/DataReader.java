/*
 * Reads a whole text file, located relative to the working directory, into a StringBuffer. getFile
 * resolves the File on the first read and caches it in file. setFilename clears that cache when
 * the name changes, so the next read resolves the path again. read returns null when no path can
 * be determined, and an empty buffer when the file cannot be opened.
 */
package org.melnoren.windowPositionSaver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Used to read data from a certain file. 
 * After construction, read() can be called as often as needed on the same instance.
 */
public class DataReader {

    String filename = null;
    // holds the file that we need to read from.
    File file = null;
    String prefix = "FileReader - ";
    // Quick stream.
    InputStreamReader inStreamReader = null;
    /**
     * Static, so it is shared by every DataReader: the system-type message can print at most once
     * per JVM, and only while debug is set.
     */
    private static boolean osTypePrinted = false;
    private static boolean debug = false;

    public DataReader(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return this.filename;
    }

    public void setFilename(String filename) {
        // The current filename must be non-null here, because equals is called on it; passing the
        // same name keeps the cached File.
        if (!this.filename.equals(filename)) {
            this.filename = filename;
            this.file = null;
        }
    }

    public StringBuffer read() {
        // We need a file name to be set for this read.
        if (this.file == null) {
            if (this.filename == null) {
                System.err.println(prefix + "No filename provided. Writing aborted.");
                return null;
            } else {
                this.file = getFile();
            }

            if (this.file == null) {
                System.err.println("Could not find file " + this.filename);
                return null;
            }
        }

        StringBuffer outputBuffer = new StringBuffer();
        if (this.file != null) {
            try {
                this.inStreamReader = new InputStreamReader(new FileInputStream(file));
            } catch (FileNotFoundException ex) {
                return outputBuffer;
            }
            if (inStreamReader != null) {
                BufferedReader reader = new BufferedReader(inStreamReader);
                String line = null;
                try {
                    while ((line = reader.readLine()) != null) {
                        // readLine drops each line terminator and one \n is appended per line, so
                        // a file holding "a\r\nb" with no final newline becomes "a\nb\n".
                        outputBuffer.append(line).append("\n");
                    }
                } catch (IOException ex) {
                    // An I/O error part way through keeps the lines already appended, and that
                    // partial buffer is still returned.
                    Logger.getLogger(DataReader.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

            try {
                this.inStreamReader.close();
            } catch (IOException ex) {
                Logger.getLogger(DataReader.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        return outputBuffer;
    }

    private File getFile() {
        File propertiesFile = null;

        // The separator is chosen from the shape of user.dir. A leading "/" (as in "/home/app")
        // gives a forward slash, and a colon as the second character (as in "C:\app") gives a
        // backslash. Otherwise the result stays null and read reports the file as not found.
        if (System.getProperty("user.dir").substring(0, 1).equals("/")) {
            // Likely using Unix
            propertiesFile = new File(System.getProperty("user.dir") + "/" + this.filename);
            if (!osTypePrinted) {
                if (debug) {
                    System.out.println("Detected UNIX system ....");
                }

                osTypePrinted = true;
            }
        } else if (System.getProperty("user.dir").substring(1, 2).equals(":")) {
            // Likely using Windows
            propertiesFile = new File(System.getProperty("user.dir") + "\\" + this.filename);
            if (!osTypePrinted) {
                if (debug) {
                    System.out.println("Detected Windows system ....");
                }
                osTypePrinted = true;
            }

        }

        if (debug) {
            System.out.println(prefix + " Path of file is " + propertiesFile.toString());
        }

        return propertiesFile;
    }
}
