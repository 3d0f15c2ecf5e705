/*
 * Holds the fields and methods gathered for one inspection, plus the object or class they came
 * from; hash sets keep each member once.
 */
package org.melnoren.propertiesWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;

public class FieldAndMethodContainer {


    HashSet<Field> fieldList = new HashSet();
    HashSet<Method> methodList = new HashSet();
    Object inspectedObject;
    Class inspectedClass;

    @Override
    public String toString() {
        return "FieldAndMethodContainer{" + "fieldList=" + fieldList + ", methodList=" + methodList + ", inspectedObject=" + inspectedObject + '}';
    }




}
