package org.melnoren.propertiesWriter.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a field or getter method to make it persistant.
 * 
 * @see PropertiesWriter
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface ManagedProperty {
	// Default for key(). It marks that no key was given, so the member's name is used as the key.
	public static final String USE_FIELD_NAME_AS_KEY = "USE_FIELD_NAME_AS_KEY";

    public String key() default USE_FIELD_NAME_AS_KEY;
}
