package org.ixdevio.it2fls.exceptions;

/**
 * This <code>IT2FLSGenerationException</code> is thrown when the generation of an IT2FLS fails.
 *
 */

public class IT2FLSGenerationException extends Exception {

	/**
	 * The message is passed unchanged to Exception.
	 */
	public IT2FLSGenerationException(String message) {
		
		super(message);
	}
	
}
