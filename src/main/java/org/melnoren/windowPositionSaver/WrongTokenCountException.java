package org.melnoren.windowPositionSaver;

/**
 * Exception type signalling that a wrong number of window position tokens was
 * found in a line of the configuration file.
 */
public class WrongTokenCountException extends Exception {

    @Override
    public String getMessage() {
        // Fixed text; neither the line nor the token count found is carried.
        return "Wrong number of tokens in configuration file detected.";
    }

}
