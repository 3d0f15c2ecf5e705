package org.ixdevio.it2fls.exceptions;

/**
 * This <code>DashboardPanelPositionSpecificationMissingException</code> is thrown when a dashboard panel position specification is missing.
 *
 */

public class DashboardPanelPositionSpecificationMissingException extends Exception {

	/**
	 * The message is passed unchanged to Exception.
	 */
	public DashboardPanelPositionSpecificationMissingException(String message) {
		
		super(message);
	}
	
}
