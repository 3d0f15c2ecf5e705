/*
 * Properties with typed getters that throw PropertyNotFoundException for an absent key instead of
 * returning null.
 */
package org.melnoren.propertiesWriter;

import java.util.Properties;

public class PropertiesContainer extends Properties {

    public boolean getBoolean(String property) throws PropertyNotFoundException {
        if (containsKey(property)) {
            // True for a Boolean true or the exact string true; TRUE or yes give false.
            if (get(property).equals(true) || get(property).equals("true")) {
                return true;
            } else {
                return false;
            }
        } else {
            throw new PropertyNotFoundException(property);
        }
    }

    public String getString(String property) throws PropertyNotFoundException {
        if (!containsKey(property)) {
            throw new PropertyNotFoundException(property);
        } else {
            return get(property).toString();
        }
    }
    
    public Integer getInteger(String property) throws PropertyNotFoundException {
        if (!containsKey(property)) {
            throw new PropertyNotFoundException(property);
        } else {
            // getProperty returns null for a non-String value, so parsing then fails with
            // NumberFormatException, as it does for non-numeric text.
            return Integer.parseInt(getProperty(property));
        }
    }
    
    public Long getLong(String property) throws PropertyNotFoundException {
        if (!containsKey(property)) {
            throw new PropertyNotFoundException(property);
        } else {
            return Long.parseLong(getProperty(property));
        }
    }
}
