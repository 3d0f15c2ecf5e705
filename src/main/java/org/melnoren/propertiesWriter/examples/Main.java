/*
 * Runs a round trip through PropertiesWriter on a TestClass instance. It prints the starting
 * values and saves them under original.txt. It then changes each shown field and saves again under
 * changed.txt. Finally it creates a fresh TestClass, calls assignProperties on it and prints what
 * that instance holds.
 */
package org.melnoren.propertiesWriter.examples;

import org.melnoren.propertiesWriter.PropertiesWriter;

public class Main {

    public static void main(String[] args) {
        TestClass cls = new TestClass();
        
        System.out.println("Long value original: " + cls.longTest);
        System.out.println("Boolean value original: " + cls.wahrheit);
        System.out.println("String value original: " + TestClass.stringTest);
        System.out.println("Double with default key original: " + cls.propertyWithoutKey);

        //Saving all object values to property file
        PropertiesWriter.setPropertiesFileName(cls, "original.txt");
        PropertiesWriter.saveProperties(cls);
        System.out.println("=== Saved object values to " + PropertiesWriter.getPropertiesFileName(cls));

        //Changing object values
        cls.longTest = new Long(13252L);
        System.out.println("Long value changed: " + cls.longTest);
        // wahrheit is a primitive boolean, so it always prints true or false and can never be
        // null, unlike the boxed Long and Double.
        cls.wahrheit = true;
        System.out.println("Boolean value changed: " + cls.wahrheit);
        TestClass.stringTest = "changed";
        System.out.println("String value original: " + TestClass.stringTest);
        cls.propertyWithoutKey = 27d;
        System.out.println("Double value changed: " + cls.propertyWithoutKey);

        //Saving changed object values to different file
        PropertiesWriter.setPropertiesFileName(cls, "changed.txt");
        System.out.println("=== Saved changed object values to " + PropertiesWriter.getPropertiesFileName(cls));
        PropertiesWriter.saveProperties(cls);

        //Reloading changed object values to new object
        System.out.println("=== Reloaded value to new object from " + PropertiesWriter.getPropertiesFileName(cls));
        // cls2 starts from the field initializers, so its instance fields hold 129192, false and
        // 1234.0 unless assignProperties changes them.
        TestClass cls2 = new TestClass();
        PropertiesWriter.assignProperties(cls2);
        System.out.println("Long value reloaded: " + cls2.longTest);
        System.out.println("Boolean value reloaded: " + cls2.wahrheit);
        // stringTest is static and shared by every TestClass, so it already holds "changed" from
        // the assignment above, whatever the reload does.
        System.out.println("String value reloaded: " + TestClass.stringTest);
        System.out.println("Double value reloaded: " + cls2.propertyWithoutKey);

    }

}
