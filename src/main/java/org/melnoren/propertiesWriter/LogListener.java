/*
 * Callback that Log invokes after each appended line.
 */
package org.melnoren.propertiesWriter;

public interface LogListener {
    void newItemLogged();
}
