/*
 * Writes values into named fields of DataEvent2 subclasses by reflection. Each Field found is
 * cached per concrete event class in a two-level concurrent map, so later lookups skip the walk up
 * the class hierarchy. setField is the entry point: it resolves the field through getField and
 * turns any failure into a logged false result.
 */
package com.zaltatro.datacollect.starlink;

import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import events.DataEvent2;
import logger.Logger2;

public class EventFieldAccessor {
    private static final Map<Class<?>, Map<String, Field>> fieldCache = new ConcurrentHashMap<>();

    private static Field getField(Class<? extends DataEvent2> objClass, String fieldName) throws NoSuchFieldException {
        Field field = null;
        // A null class or name returns null instead of throwing; setField already filters out null
        // names.
        if (objClass == null || fieldName == null) {
            return field;
        }

        Map<String, Field> classCache = fieldCache.get(objClass);
        if (classCache != null) {
            Field cachedField = classCache.get(fieldName);
            if (cachedField != null) {
                return cachedField;
            }
        }

        // Search in class hierarchy
        Class<?> currentClass = objClass;
        // The walk starts at the event's own class and climbs through superclasses, stopping
        // before DataEvent2, so fields declared on DataEvent2 itself are never found.
        while (currentClass != null && currentClass != DataEvent2.class) {
            try {
                Field foundField = currentClass.getDeclaredField(fieldName);
                foundField.setAccessible(true);
                // cache
                if (classCache == null) {
                    classCache = new ConcurrentHashMap<>();
                    fieldCache.put(objClass, classCache);
                }
                classCache.put(fieldName, foundField);
                return foundField;
            } catch (NoSuchFieldException e) {
                currentClass = currentClass.getSuperclass();
            }
        }
        throw new NoSuchFieldException("Field '" + fieldName + "' not found in " + objClass);
    }

    public static boolean setField(final DataEvent2 event, String fieldName, Object value) {
        if (event == null || fieldName == null) {
            return false;
        }

        try {
            final Field field = getField(event.getClass(), fieldName);
            field.set(event, value);
            return true;
        } catch (Exception e) {
            Logger2.error("Starlink", "值设置异常：" + Log.getStackTraceString(e));
        }
        return false;

    }
}
