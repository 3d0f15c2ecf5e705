/*
 * Loads and saves ManagedProperty fields through one properties file per class, named after the
 * class's simple name and placed in the working directory unless another name was registered.
 * Loading reads the file and passes each key with its string value to AnnotationReflector, which
 * matches it by annotation key. Saving gathers field values through AnnotationReflector and
 * converts them to strings. It skips writing when the file already holds the same entries;
 * otherwise it replaces the file and reads it back to confirm.
 */
package org.melnoren.propertiesWriter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesWriter {

    private static boolean osTypePrinted = false;
    private final static boolean logging = false;
    private final static boolean debug = false;
    
    // maps simple class names to custom properties file names
    private static HashMap<String, String> objectFileNameAssignments = new HashMap<String, String>();

    private static PropertiesContainer readProperties(Object object) {
        return readProperties(object.getClass());
    }

    private static PropertiesContainer readProperties(Class clazz) {
        PropertiesContainer properties = null;
        File propertiesFile = getPropertiesFile(clazz);
        FileInputStream fileInputStream = null;
        // A null file means user.dir matched neither path form, and null is returned.
        if (propertiesFile != null) {
            try {
                // A missing or unreadable file makes this constructor throw before the container
                // exists, so callers get null and treat it as no saved properties.
                fileInputStream = new FileInputStream(propertiesFile);
                properties = new PropertiesContainer();
                properties.load(fileInputStream);
                fileInputStream.close();
            } catch (IOException e) {
            }
        }
        return properties;
    }

    /**
     * reads a properties file and assigns its properties to the associated
     * variables that are flagged with the @ManagedProperty annotation. it is
     * not examined whether an assignment was successful or not.
     *
     * @param object the object whose annotated fields are assigned
     */
    public static void assignProperties(Object object) {
        Properties props = readProperties(object.getClass());
        if (props != null) {
            for (Object key : props.keySet()) {
                // A null fieldName forces matching by annotation key, followed by the field-name
                // fallback when that is enabled.
                AnnotationReflector.assignValueToAnnotatedField(object, null, key.toString(), props.getProperty(key.toString()));
            }
        }
    }
    
    public static void assignProperties(Class clazz) {
        Properties props = readProperties(clazz);
        if (props != null) {
            for (Object key : props.keySet()) {
                AnnotationReflector.assignValueToAnnotatedField(clazz, null, key.toString(), props.getProperty(key.toString()));
            }
        }
    }

    /**
     * saves the properties of the given object.
     *
     * @param object the object whose annotated fields are saved
     */
    public static void saveProperties(Object object) {
        LinkedHashMap<String, Object> map = AnnotationReflector.inspect(object, null);
        // Reads the static fields again from the class; for keys already present, put replaces the
        // value but keeps the key's first position.
        map = AnnotationReflector.inspect(object.getClass(), map);
        writeProperties(convertMapToProperties(map), object.getClass());
    }
    
    public static void saveProperties(Class clazz) {
        LinkedHashMap<String, Object> map = AnnotationReflector.inspect(clazz, null);
        writeProperties(convertMapToProperties(map), clazz);
    }

    /**
     * Values become strings through String.valueOf, so a toggle's state is written as true or
     * false and a text field's content as its text.
     */
    private static Properties convertMapToProperties(LinkedHashMap<String, Object> map) {
        Properties properties = new Properties();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            properties.setProperty(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return properties;
    }

    public static boolean writeProperties(Properties properties, Class clazz) {
        
        File propertiesFile = getPropertiesFile(clazz);
        // unchanged properties are not re-written
        if(readProperties(clazz) != null) {
            // Both sides hold only String values, so the entry sets are equal when the file
            // already has exactly these keys and values; nothing is written and true is returned.
            if(properties.entrySet().equals(readProperties(clazz).entrySet())) {
                return true;
            }
        }
        boolean write = false;
        if (propertiesFile != null) {
            boolean deletionSuccessful = true;
            // The old file is deleted and a new one created; if deletion fails, creation is not
            // attempted and false is returned.
            if (propertiesFile.exists() && !propertiesFile.delete()) {
                deletionSuccessful = false;
            }
            if (deletionSuccessful) {
                try {
                    // createNewFile returns false if the file exists again by now, which leaves
                    // write false.
                    if (propertiesFile.createNewFile()) {
                        FileOutputStream outStream = new FileOutputStream(propertiesFile);
                        properties.store(outStream, null);
                        outStream.close();
                        write = true;
                    }
                } catch (IOException ex) {
                }
            }
            // Reads the file back and returns true only if its entries equal those meant to be
            // written.
            if (write && properties.entrySet().equals(readProperties(clazz).entrySet())) {
                return write;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * A registered name wins; otherwise class Settings uses Settings_props.config. Lookups use
     * simple names, so same-named classes in different packages share a file.
     */
    private static String generateFileNameFromClass(Class clazz) {
        return (objectFileNameAssignments.get(clazz.getSimpleName()) != null)
                ? objectFileNameAssignments.get(clazz.getSimpleName())
                : clazz.getSimpleName() + "_props.config";
    }

    // the file separator is chosen from the form of user.dir ('/' root or drive letter)
    private static File getPropertiesFile(Class clazz) {
        File propertiesFile = null;
        String filename = generateFileNameFromClass(clazz);
        // e.g. user.dir /opt/app gives /opt/app/Settings_props.config and C:\work gives
        // C:\work\Settings_props.config; any other form leaves the file null.
        if (System.getProperty("user.dir").substring(0, 1).equals("/")) {
            propertiesFile = new File(System.getProperty("user.dir") + "/" + filename);
            if (!osTypePrinted) {
                osTypePrinted = true;
            }
        } else if (System.getProperty("user.dir").substring(1, 2).equals(":")) {
            propertiesFile = new File(System.getProperty("user.dir") + "\\" + filename);
            if (!osTypePrinted) {
                osTypePrinted = true;
            }
        }
        return propertiesFile;
    }

    /**
     * Registers under the runtime class's simple name, so the name applies to every object of that
     * class.
     */
    public static void setPropertiesFileName(Object object, String fileName) {
        objectFileNameAssignments.put(object.getClass().getSimpleName(), fileName);
    }
    
    public static void setPropertiesFileName(Class clazz, String fileName) {
        objectFileNameAssignments.put(clazz.getSimpleName(), fileName);
    }

    /**
     * Returns only a registered name, or null when the default name is in use.
     */
    public static String getPropertiesFileName(Object object) {
        return objectFileNameAssignments.get(object.getClass().getSimpleName());
    }
    public static String getPropertiesFileName(Class clazz) {
        return objectFileNameAssignments.get(clazz.getSimpleName());
    }
}
