/*
 * Callback for receiving a replacement IT2FLS; the analyzer GUI returns itself.
 */
package org.ixdevio.it2fls.analyzer;

import org.ixdevio.it2fls.IT2FLS;

public interface It2FlsListener {
	
	public It2FlsListener updatedIt2Fls(IT2FLS fuzzyLogicSystem);
}
