package org.ixdevio.it2fls.exceptions;

/**
 * Exception signalling a problem within the interval preparation process.
 * 
 */

public class IntervalPreparationException extends Exception {

	/**
	 * The message is passed unchanged to Exception.
	 */
	public IntervalPreparationException(String message) {
		super(message);
	}
	
}
