/*
 * Unchecked error thrown by PropertiesContainer's getters for an absent key; its message names
 * that key.
 */
package org.melnoren.propertiesWriter;

public class PropertyNotFoundException extends RuntimeException {

    String property = null;

    public PropertyNotFoundException(String property) {
        this.property = property;
    }

    @Override
    public String getMessage() {
        return "Configuration Property '" + property + "' could not be found.";
    }
}
