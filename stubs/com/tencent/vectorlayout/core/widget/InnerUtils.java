// Stand-in for a part of the VectorLayout SDK's widget support (com.tencent.vectorlayout.core.widget, no registry
// serves it) that the tree does not hold: puts a Java value on a script object under a key, through the
// ScriptValue setter of its type (string, boolean, whole number in int range, other number, script value; any other
// value, null included, through the Object setter).
package com.tencent.vectorlayout.core.widget;

import com.tencent.vectorlayout.scripting.ScriptValue;

public final class InnerUtils {
    private InnerUtils() {
    }

    public static void addPropertyToScriptObject(ScriptValue object, String key, Object value) {
        if (object == null || key == null) {
            return;
        }
        if (value instanceof String) {
            object.set(key, (String) value);
        } else if (value instanceof Boolean) {
            object.set(key, ((Boolean) value).booleanValue());
        } else if ((value instanceof Integer || value instanceof Short || value instanceof Byte)
                || (value instanceof Long && (Long) value >= Integer.MIN_VALUE && (Long) value <= Integer.MAX_VALUE)) {
            object.set(key, ((Number) value).intValue());
        } else if (value instanceof Number) {
            object.set(key, ((Number) value).doubleValue());
        } else if (value instanceof ScriptValue) {
            object.set(key, (ScriptValue) value);
        } else {
            object.set(key, value);
        }
    }
}
