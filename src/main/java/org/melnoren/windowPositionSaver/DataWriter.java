package org.melnoren.windowPositionSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Used to write data to a certain file.
 * To append to a file, an instance of DataWriter can be instantiated,
 * the data can be written and afterwards the file closed.
 */
public class DataWriter {

    String filename = null;
    // holds the file that we need to output to.
    File file = null;
    String prefix = "FileWriter - ";
    // Quick stream.
    FileOutputStream fileOutStream = null;
    OutputStreamWriter outStreamWriter = null;
    /**
     * Static, so the OS message is printed at most once across all DataWriter instances.
     */
    private static boolean osTypePrinted = false;
    private static boolean debug = false;

    public DataWriter(String filename) {
        this.filename = filename;
    }

    public String getFilename() {
        return this.filename;
    }

    // Allow the file name to be set. If it changes,
    // close the file if open; the next write uses the
    // new filename.
    public void setFilename(String filename) {
        // close() also clears file, so the next write deletes and re-creates the file under the
        // new name.
        if (!this.filename.equals(filename)) {
            close();
            this.filename = filename;
        }
    }

    /**
     * Write data to the file.
     *
     * @param dataToWrite
     * The data to write to the file. Supported are String, StringBuffer and Properties.
     */
    public void write(Object dataToWrite) {
        // We need a file name to be set for this write.
        if (this.file == null) {
            if (this.filename == null) {
                System.err.println(prefix + "No filename provided. Writing aborted.");
                return;
            } else {
                this.file = getFile();
            }

            try {
                // The first write after construction or close() replaces the whole file. Later
                // writes append until close().
                if (this.file.exists()) {
                    this.file.delete();
                }

                // False here means the file still exists, for example because the delete failed.
                if (!this.file.createNewFile()) {
                    System.err.println(prefix + "Filename of name " + this.file.getName() + " already exists. Writing aborted.");
                    return;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (this.file != null) {
            if (this.fileOutStream == null) {
                try {
                    // appends to what earlier writes to this file left in it
                    this.fileOutStream = new FileOutputStream(this.file, true);
                } catch (FileNotFoundException e) {
                    System.err.println(prefix + "File " + this.file.getName()
                            + " has not been found. Writing aborted.");
                    return;
                }
            }

            boolean written = false;
            // Simplest use case is to write a String or StringBuffer to the file.
            if (dataToWrite.getClass().equals(String.class)
                    || dataToWrite.getClass().equals(StringBuffer.class)) {
                if (this.outStreamWriter == null) {
                    // This constructor uses the platform default charset.
                    this.outStreamWriter = new OutputStreamWriter(this.fileOutStream);
                }

                try {
                    this.outStreamWriter.write(dataToWrite.toString());
                    this.outStreamWriter.flush();
                    written = true;
                } catch (IOException e) {
                    System.err.println(prefix + "Error when writing to file " + this.file.getName() + ".");
                    e.printStackTrace();
                    return;
                }
            }

            if (dataToWrite.getClass().equals(Properties.class)) {
                try {
                    ((Properties) dataToWrite).store(this.fileOutStream, null);
                    written = true;
                } catch (IOException e) {
                    System.err.println(prefix + "Error when properties to file " + this.file.getName() + ".");
                    e.printStackTrace();
                    return;
                }
            }

            if (debug && written) {
                System.out.println(prefix + "Wrote data to file " + this.file.getName()
                        + ": " + dataToWrite.toString());
            }

            // For an unsupported type, the output stream opened above stays open until close().
            if (!written) {
                System.err.println(prefix + "Provided data type not supported for output.");
            } else {
                // Streams are closed after every successful write, but file stays set. The next
                // write therefore reopens the file in append mode instead of re-creating it.
                try {
                    // No writer is created when only Properties were stored.
                    if (outStreamWriter != null) {
                        outStreamWriter.close();
                        outStreamWriter = null;
                    }
                    fileOutStream.close();
                    fileOutStream = null;
                } catch (IOException ex) {
                    Logger.getLogger(DataWriter.class.getName()).log(Level.SEVERE, null, ex);
                }
            }

        }
    }

    private File getFile() {
        File propertiesFile = null;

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

    // Make sure to close the file so any other write can open it.
    public void close() {
        if (outStreamWriter != null) {
            try {
                outStreamWriter.close();
            } catch (IOException e) {
                System.err.println(prefix + "Error when closing OutStreamWriter for file " + this.file.getName() + ".");
                e.printStackTrace();
            }
            outStreamWriter = null;
        }

        if (fileOutStream != null) {
            try {
                fileOutStream.close();
            } catch (IOException e) {
                System.err.println(prefix + "Error when closing FileOutputStream for file " + this.file.getName() + ".");
                e.printStackTrace();
            }
            fileOutStream = null;
        }
        file = null;

        if (debug) {
            System.out.println(prefix + "Closed file " + filename + ".");
        }
    }
}
