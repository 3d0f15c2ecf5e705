/*
 * Declares sample fields marked with ManagedProperty: four carry explicit keys, and
 * propertyWithoutKey relies on the annotation's default key constant.
 */
package org.melnoren.propertiesWriter.examples;

import org.melnoren.propertiesWriter.annotations.ManagedProperty;

public class TestClass {

    /**
     * nasa and stringTest are static, so their values belong to the class and are shared by all
     * instances.
     */
    @ManagedProperty(key = "NasaInt")
    static Integer nasa = 12;
    @ManagedProperty(key = "Test")
    static String stringTest = "Tester";
    @ManagedProperty(key = "Longer")
    Long longTest = new Long(129192L);
    @ManagedProperty(key = "Truth")
    boolean wahrheit = false;
    /**
     * In this case, the variable's NAME will be used as the key.
     */
    @ManagedProperty()
    Double propertyWithoutKey = 1234.0;

    @Override
    public String toString() {
        return "TestClass{" + "stringTest=" + stringTest + ", longTest=" + longTest + ", wahrheit=" + wahrheit + ", propertyWithoutKey=" + propertyWithoutKey + '}';
    }
}
