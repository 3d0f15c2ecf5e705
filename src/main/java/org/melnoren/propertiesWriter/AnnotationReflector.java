/*
 * Moves values between objects and properties by reflection over fields marked with
 * ManagedProperty. Reading gathers the declared and public fields of a class and every superclass,
 * picks a key for each annotated field, and stores supported values in an ordered map. Swing text
 * fields and toggle buttons contribute their text or selection state instead of themselves.
 * Writing takes a key and a raw value, finds the target field by field name, by annotation key or,
 * as a fallback, by a field named after the key, and converts the value's string form to the
 * field's type. Passing a Class instead of an object limits both directions to static fields.
 */
package org.melnoren.propertiesWriter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.melnoren.propertiesWriter.annotations.ManagedProperty;

public class AnnotationReflector {

    /**
     * Annotation type tested on each field; fields without it are skipped when reading and when
     * matching by annotation key.
     */
    public static final Class annotation = ManagedProperty.class;
    /**
     * Runtime classes that processElement accepts as stored values; the check uses the exact
     * class, so subclasses of the listed Swing types are reported as unsupported.
     */
    public static List<Class> parameterTypes = new ArrayList();

    static {
        parameterTypes.add(String.class);
        parameterTypes.add(Integer.class);
        parameterTypes.add(Integer.TYPE);
        parameterTypes.add(Long.class);
        parameterTypes.add(Long.TYPE);
        parameterTypes.add(Boolean.class);
        parameterTypes.add(Boolean.TYPE);
        parameterTypes.add(Double.class);
        parameterTypes.add(Double.TYPE);
        parameterTypes.add(Float.class);
        parameterTypes.add(Float.TYPE);
        parameterTypes.add(JTextField.class);
        parameterTypes.add(JToggleButton.class);
    }
    private static final boolean debug = false;
    /**
     * When true, a field whose type has no branch in assignValueForFieldType is set directly to
     * the String value; Field.set then throws IllegalArgumentException if the field cannot hold a
     * String, and the callers print it.
     */
    public static boolean attemptValueAssignmentForNotSupportedTypes = true;
    /**
     * When true, a key that matches no annotation key is retried against plain field names,
     * whether or not the field is annotated.
     */
    public static boolean additionallyCheckForAnnotationAsFieldNameWhenAssigning = true;
    
    public static LinkedHashMap<String, Object> inspect(Object objectToInspect, LinkedHashMap<String, Object> map) {
        LinkedHashMap<String, Object> linkedMap;
        // A null map starts a fresh one; otherwise results go into the caller's map, which is also
        // the object returned.
        if (map == null) {
            linkedMap = new LinkedHashMap<String, Object>();
        } else {
            linkedMap = map;
        }

        FieldAndMethodContainer container = generateFieldAndMethodMap(objectToInspect);
        // Instance and static fields are both read here, since Field.get ignores its object
        // argument for static fields.
        return inspectSpecifiedFieldsAndMethods(linkedMap, container.fieldList, container.methodList, objectToInspect);
    }

    // inspecting a class reads its static fields
    public static LinkedHashMap<String, Object> inspect(Class classToInspect, LinkedHashMap<String, Object> map) {
        LinkedHashMap<String, Object> linkedMap = (map == null) ? new LinkedHashMap<String, Object>() : map;
        FieldAndMethodContainer container = generateFieldAndMethodMap(classToInspect);
        // Field.get(null) on an instance field throws NullPointerException, which nothing below
        // catches, so only static fields may remain.
        container.fieldList.removeIf(field -> !Modifier.isStatic(field.getModifiers()));
        return inspectSpecifiedFieldsAndMethods(linkedMap, container.fieldList, container.methodList, null);
    }

    private static FieldAndMethodContainer generateFieldAndMethodMap(Object objectToInspect) {
        FieldAndMethodContainer container = new FieldAndMethodContainer();
        container.inspectedObject = objectToInspect;
        return generateFieldAndMethodList(container, objectToInspect.getClass());
    }
    private static FieldAndMethodContainer generateFieldAndMethodMap(Class classToInspect) {
        FieldAndMethodContainer container = new FieldAndMethodContainer();
        container.inspectedClass = classToInspect;
        return generateFieldAndMethodList(container, classToInspect);
    }

    /**
     * Collects declared members of any access and public members, including inherited ones, for
     * the class and each superclass until getSuperclass returns null; the sets store a member once
     * even when several calls or levels return it.
     */
    private static FieldAndMethodContainer generateFieldAndMethodList(FieldAndMethodContainer container, Class clazz) {
        // fetch attributes and methods from the class itself
        container.fieldList.addAll(Arrays.asList(clazz.getDeclaredFields()));
        container.fieldList.addAll(Arrays.asList(clazz.getFields()));
        container.methodList.addAll(Arrays.asList(clazz.getDeclaredMethods()));
        container.methodList.addAll(Arrays.asList(clazz.getMethods()));
        
        // fetch attributes and methods from all superclasses
        Class recursiveClass = clazz.getSuperclass();
        while (recursiveClass != null) {
            container.fieldList.addAll(Arrays.asList(recursiveClass.getDeclaredFields()));
            container.fieldList.addAll(Arrays.asList(recursiveClass.getFields()));
            container.methodList.addAll(Arrays.asList(recursiveClass.getDeclaredMethods()));
            container.methodList.addAll(Arrays.asList(recursiveClass.getMethods()));
            recursiveClass = recursiveClass.getSuperclass();
        }
        return container;
    }

    /**
     * For each annotated field, chooses the map key and hands the current value to processElement;
     * set iteration order decides map order, and when two fields resolve to the same key the later
     * one's value replaces the earlier.
     */
    private static LinkedHashMap<String, Object> inspectSpecifiedFieldsAndMethods(LinkedHashMap<String, Object> map, Set<Field> fieldSet,
            Set<Method> methodSet, Object object) {

        // FIELD TEST
        for (Field field : fieldSet) {
            try {
                if (field.isAnnotationPresent(annotation)) {
                    // Allows reading private and protected fields.
                    field.setAccessible(true);

                    ManagedProperty annotationInstance = (ManagedProperty) field.getAnnotation(annotation);
                    String key;
                    key = field.getName();
                    // The annotation key wins unless it is empty or equals USE_FIELD_NAME_AS_KEY;
                    // e.g. a field port with key server.port is stored under server.port, and with
                    // the marker key under port.
                    if (!annotationInstance.key().isEmpty()
                            && !annotationInstance.key().equals(ManagedProperty.USE_FIELD_NAME_AS_KEY)) {
                        key = annotationInstance.key();
                    }
                    processElement(map, field.getName(), key, field.get(object), object);
                }
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (IllegalAccessException ex) {
                ex.printStackTrace();
            }
        }

        return map;
    }

    private static void processElement(LinkedHashMap<String, Object> map, String fieldOrMethodName, String key, Object invokedMethodOrField, Object object) {
        // Null values add no entry, so a null field is absent from the saved file rather than
        // written as text.
        if (invokedMethodOrField != null) {
            if (AnnotationReflector.parameterTypes.contains(invokedMethodOrField.getClass())) {
                if (invokedMethodOrField.getClass().equals(JTextField.class)) {
                    // Stores the component's current text instead of the component.
                    map.put(key, ((JTextField) invokedMethodOrField).getText());
                } else if (invokedMethodOrField.getClass().equals(JToggleButton.class)) {
                    // Stores the selection state as a Boolean.
                    map.put(key, ((JToggleButton) invokedMethodOrField).isSelected());
                } else {
                    map.put(key, invokedMethodOrField);
                }
            } else {
                System.err.println("Unsupported field detected: " + invokedMethodOrField);
            }
        }
    }

    /**
     * Searches all fields of the object, static ones included; a non-empty fieldName takes
     * precedence over annotationKeyName.
     */
    public static void assignValueToAnnotatedField(Object objectToAmend, String fieldName, String annotationKeyName, Object value) {

        FieldAndMethodContainer container = generateFieldAndMethodMap(objectToAmend);
        iterateOverFields(container, objectToAmend, fieldName, annotationKeyName, value);
    }
    public static void assignValueToAnnotatedField(Class classToAmend, String fieldName, String annotationKeyName, Object value) {

        FieldAndMethodContainer container = generateFieldAndMethodMap(classToAmend);
        container.fieldList.removeIf(field -> !Modifier.isStatic(field.getModifiers()));
        iterateOverFields(container, null, fieldName, annotationKeyName, value);
    }
    
    private static void iterateOverFields(FieldAndMethodContainer container, Object objectToAmend, String fieldName, String annotationKeyName, Object value) {
        String key = fieldName;
        boolean fieldNameAsKey = true;

        // A null or empty fieldName switches matching to annotation keys; PropertiesWriter passes
        // null, so each key from the file is compared with ManagedProperty keys.
        if (key == null || key.isEmpty()) {
            key = annotationKeyName;
            fieldNameAsKey = false;
        }
        for (Field fieldToTestAgainst : container.fieldList) {
            if (fieldNameAsKey) {
                if (fieldToTestAgainst.getName().equals(key)) {
                    try {
                        fieldToTestAgainst.setAccessible(true);
                        // The value is converted to its string form first, so null arrives as the
                        // text null.
                        assignValueForFieldType(objectToAmend, fieldToTestAgainst, String.valueOf(value));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    }
                    // Stops at the first field with that name, so when a class and a superclass
                    // both declare it only one is set, chosen by set order.
                    return;
                }
            } else {
                // look for given annotation and compare it to '...key to assign'
                if (fieldToTestAgainst.isAnnotationPresent(annotation)) {
                    ManagedProperty annotationInstance = (ManagedProperty) fieldToTestAgainst.getAnnotation(annotation);
                    // Exact match on the annotation's key; a field whose key is empty or the
                    // field-name marker never matches here and depends on the fallback below.
                    if (annotationInstance.key().equals(annotationKeyName)) {
                        try {
                            fieldToTestAgainst.setAccessible(true);
                            assignValueForFieldType(objectToAmend, fieldToTestAgainst, String.valueOf(value));
                            // Reads the field again after assignment to report the result.
                            System.out.println("Value for field " + fieldToTestAgainst.getName() + " (target value: " + String.valueOf(value) + ") should have been assigned: " + fieldToTestAgainst.get(objectToAmend));
                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        } catch (IllegalAccessException ex) {
                            ex.printStackTrace();
                        }
                        return;
                    }
                }
            }
        }
        // fall back to a field whose name equals the annotation key
        if(additionallyCheckForAnnotationAsFieldNameWhenAssigning) {
            for(Field fieldToTestAgainst : container.fieldList) {
                if(fieldToTestAgainst.getName().equals(annotationKeyName)) {
                try {
                        fieldToTestAgainst.setAccessible(true);
                        assignValueForFieldType(objectToAmend, fieldToTestAgainst, String.valueOf(value));
                    } catch (IllegalArgumentException ex) {
                        ex.printStackTrace();
                    } catch (IllegalAccessException ex) {
                        ex.printStackTrace();
                    }
                
                    break;
                }
            }
        }
    }

    /**
     * Picks the conversion by declared field type; boxed and primitive forms share a branch
     * because Field.set unboxes. Parse failures throw NumberFormatException, a subclass of
     * IllegalArgumentException, so callers print them and the field keeps its value, e.g. abc for
     * an int field. Swing fields are updated in place and must already hold a component.
     */
    private static void assignValueForFieldType(Object objectToAmend, Field field, String value) throws IllegalArgumentException, IllegalAccessException {
        if (field.getType().equals(String.class)) {
            field.set(objectToAmend, value);
        } else if (field.getType().equals(Long.class) || field.getType().equals(Long.TYPE)) {
            field.set(objectToAmend, Long.parseLong(value));
        } else if (field.getType().equals(Integer.class) || field.getType().equals(Integer.TYPE)) {
            field.set(objectToAmend, new Integer(value));
        } else if (field.getType().equals(Boolean.class) || field.getType().equals(Boolean.TYPE)) {
            // new Boolean yields true only for true in any letter case; any other text, including
            // null, yields false.
            field.set(objectToAmend, new Boolean(value));
        } else if (field.getType().equals(Double.class) || field.getType().equals(Double.TYPE)) {
            field.set(objectToAmend, Double.parseDouble(value));
        } else if (field.getType().equals(Float.class) || field.getType().equals(Float.TYPE)) {
            field.set(objectToAmend, Float.parseFloat(value));
        } else if (field.getType().equals(JTextField.class)) {
            ((JTextField) field.get(objectToAmend)).setText(value);
        } else if (field.getType().equals(JToggleButton.class)) {
            ((JToggleButton) field.get(objectToAmend)).setSelected(Boolean.parseBoolean(value));
        } else {
            System.err.println("Type " + field.getType().getSimpleName() + " for field " + field.getName() + " is not supported for variable assignment");
            if (attemptValueAssignmentForNotSupportedTypes) {
                System.out.println("But trying my luck ...");
                field.set(objectToAmend, value);
                System.out.println("Value of for unsupported field type " + field.getType().getSimpleName() + " after assignment attempt: "+field.get(objectToAmend));
                }
            }
        }
}
