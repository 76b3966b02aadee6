/*
 * Finds every concrete PigeonAbsObject class under the pigeon package in the class loader's
 * directory roots. It fills each settable public field with a sample value, writes the object with
 * toMap, reads it back with fromMap and compares the fields one by one. bridgeValueClasses and
 * collect find and load the classes, and fieldsOf picks the fields. fill and sample set the
 * values, including nested bridge objects up to depth 3. Every mismatch and exception goes into
 * one sorted list, so a single failure reports them all.
 */
package com.lordaren.pigeon.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;

import com.tencent.mtt.hippy.common.HippyMap;

import org.junit.Test;

/**
 * Every value carried over the pigeon bridge (the BaseRequest parameters a script sends, the
 * BaseResponse answers with "code" and "message") writes itself with toMap and reads itself back
 * with fromMap under the same keys, so a field written under one name is never read under another.
 */
public class PigeonRoundTripTest {

    /**
     * Only "file" roots are scanned, so classes packed in a jar are not found. The count check in
     * the test catches a scan that finds too few.
     */
    private static List<Class<?>> bridgeValueClasses() throws Exception {
        List<Class<?>> found = new ArrayList<>();
        Enumeration<URL> roots = PigeonAbsObject.class.getClassLoader().getResources("com/lordaren/pigeon");
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                collect(new File(root.toURI()), "com.lordaren.pigeon", found);
            }
        }
        return found;
    }

    private static void collect(File dir, String pkg, List<Class<?>> found) throws Exception {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            String name = f.getName();
            if (f.isDirectory()) {
                collect(f, pkg + "." + name, found);
            } else if (name.endsWith(".class") && !name.contains("$")) {
                // Strips the six characters of ".class", so "Foo.class" gives "Foo". Passing false
                // loads the class without running its static initialisers.
                Class<?> c = Class.forName(pkg + "." + name.substring(0, name.length() - 6), false,
                        PigeonAbsObject.class.getClassLoader());
                // Only concrete bridge classes are kept, because abstract ones cannot be
                // instantiated.
                if (PigeonAbsObject.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers())) {
                    found.add(c);
                }
            }
        }
    }

    /**
     * Values come from seed so that the fields of one object differ; seed 3 gives "v3", 103,
     * 10000000003L, 3.5 or 3.25f. The long lies above the int range, so a value narrowed to int on
     * the way through the map would not come back equal. Booleans are set to true, the opposite of
     * their default, so a field that fromMap skips shows up as a mismatch.
     */
    private static Object sample(Class<?> type, int seed, int depth) throws Exception {
        if (type == String.class) return "v" + seed;
        if (type == int.class || type == Integer.class) return 100 + seed;
        if (type == long.class || type == Long.class) return 10_000_000_000L + seed;
        if (type == double.class || type == Double.class) return seed + 0.5;
        if (type == float.class || type == Float.class) return seed + 0.25f;
        if (type == boolean.class || type == Boolean.class) return true;
        // Nested bridge objects are built and filled one level deeper. At depth 3, and for other
        // types such as lists, null is returned, and fill leaves the field unset and unchecked.
        if (PigeonAbsObject.class.isAssignableFrom(type) && depth < 3 && !Modifier.isAbstract(type.getModifiers())) {
            PigeonAbsObject nested = (PigeonAbsObject) type.getConstructor().newInstance();
            fill(nested, fieldsOf(type), depth + 1);
            return nested;
        }
        return null;
    }

    /** The public fields of the class and its bridge superclasses; a field hidden by a subclass's own of that name is left out. */
    private static List<Field> fieldsOf(Class<?> c) {
        List<Field> fields = new ArrayList<>();
        java.util.Set<String> seen = new java.util.HashSet<>();
        // Stops below PigeonAbsObject. Static and final fields are skipped because fill cannot set
        // them per instance with Field.set.
        for (Class<?> k = c; k != null && k != PigeonAbsObject.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isPublic(m) && !Modifier.isStatic(m) && !Modifier.isFinal(m) && seen.add(f.getName())) {
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    private static List<Field> fill(PigeonAbsObject target, List<Field> fields, int depth) throws Exception {
        List<Field> set = new ArrayList<>();
        // seed restarts at 1 for every object, nested ones included. It advances for each field
        // even when sample returns null.
        int seed = 1;
        for (Field f : fields) {
            Object v = sample(f.getType(), seed++, depth);
            if (v != null) {
                f.set(target, v);
                set.add(f);
            }
        }
        // Returns only the fields that were set, and the test compares just these.
        return set;
    }

    /**
     * Nested bridge objects are compared by the text of their toMap. Two objects built apart with
     * the same content then compare equal, however equals is defined.
     */
    private static Object comparable(Object value) {
        return value instanceof PigeonAbsObject ? ((PigeonAbsObject) value).toMap().toString() : value;
    }

    @Test
    public void everyBridgeValueReadsBackWhatItWrote() throws Exception {
        List<Class<?>> classes = bridgeValueClasses();
        // More than 100 classes must be found. Fewer would mean the scan missed the package, not
        // that everything passed.
        assertTrue("bridge classes found: " + classes.size(), classes.size() > 100);
        List<String> faults = new ArrayList<>();
        int checkedFields = 0;
        for (Class<?> c : classes) {
            PigeonAbsObject original;
            try {
                // getConstructor finds only a public no-arg constructor, and a class without one
                // is skipped.
                original = (PigeonAbsObject) c.getConstructor().newInstance();
            } catch (NoSuchMethodException e) {
                continue;
            }
            List<Field> fields;
            try {
                // A nested field type without a public no-arg constructor throws from sample, and
                // then the whole class is skipped.
                fields = fill(original, fieldsOf(c), 0);
            } catch (NoSuchMethodException e) {
                continue;
            }
            HippyMap map;
            PigeonAbsObject copy;
            try {
                map = original.toMap();
                // fromMap is called on the original, and its result is used as the copy. An
                // exception from either call becomes a fault and does not end the test.
                copy = original.fromMap(map);
            } catch (RuntimeException e) {
                faults.add(c.getName() + ": " + e);
                continue;
            }
            for (Field f : fields) {
                // The base answer's code and message count where the class writes them (events do not).
                if (f.getDeclaringClass() == BaseResponse.class && !map.containsKey(f.getName())) {
                    continue;
                }
                checkedFields++;
                if (!Objects.equals(comparable(f.get(original)), comparable(f.get(copy)))) {
                    faults.add(c.getName() + "." + f.getName() + ": wrote " + f.get(original) + ", read " + f.get(copy) + " from " + map);
                }
            }
        }
        // More than 1000 compared fields are needed, so a run that checks almost nothing cannot
        // pass.
        assertTrue("fields checked: " + checkedFields, checkedFields > 1000);
        Collections.sort(faults);
        // The sorted, joined faults form the message, so a failure lists every broken field at
        // once in a stable order.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }
}
