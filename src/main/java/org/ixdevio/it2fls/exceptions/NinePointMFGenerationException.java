package org.ixdevio.it2fls.exceptions;

/**
 * This <code>NinePointMFGenerationException</code> is thrown when a nine-point membership function cannot be generated.
 *
 */

public class NinePointMFGenerationException extends Exception {

	/**
	 * The message is passed unchanged to Exception.
	 */
	public NinePointMFGenerationException(String message) {
		
		super(message);
	}
	
}
