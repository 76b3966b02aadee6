package app.record;

import com.zaltatro.common.statistics.easytrace.KeyValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The ordered fields of one trace line. put* replaces the value of a key already present (keeping
 * its place) or appends it; add* always appends.
 */
public class KeyValueList {
    private final List<KeyValue> list = new ArrayList<>();

    public boolean isEmpty() {
        return list.isEmpty();
    }

    public List<KeyValue> getList() {
        return list;
    }

    /** A copy of the fields, in order. */
    public List<KeyValue> toList() {
        return new ArrayList<>(list);
    }

    private KeyValue find(String key) {
        for (KeyValue kv : list) {
            if (kv.getKey() == null ? key == null : kv.getKey().equals(key)) {
                return kv;
            }
        }
        return null;
    }

    public KeyValueList putString(String key, String value) {
        KeyValue kv = find(key);
        if (kv != null) {
            kv.setValue(value);
        } else {
            list.add(new KeyValue(key, value));
        }
        return this;
    }

    /**
     * An extra ivar/svar field (PlaybackTask passes those of a play's extension params). The line
     * has one field list, so it replaces a field of that key or is appended, like putString.
     */
    public KeyValueList putExtraString(String key, String value) {
        return putString(key, value);
    }

    public KeyValueList put(String key, String value) {
        return putString(key, value);
    }

    public KeyValueList putInt(String key, int value) {
        return putString(key, String.valueOf(value));
    }

    public KeyValueList putLong(String key, long value) {
        return putString(key, String.valueOf(value));
    }

    public KeyValueList putKeyValue(KeyValue keyValue) {
        if (keyValue != null) {
            putString(keyValue.getKey(), keyValue.getValue());
        }
        return this;
    }

    public KeyValueList addKeyValue(KeyValue keyValue) {
        if (keyValue != null) {
            list.add(keyValue);
        }
        return this;
    }

    public KeyValueList add(String key, String value) {
        list.add(new KeyValue(key, value));
        return this;
    }

    public KeyValueList addString(String key, String value) {
        return add(key, value);
    }

    /** The value of the key, or null. */
    public String get(String key) {
        KeyValue kv = find(key);
        return kv == null ? null : kv.getValue();
    }

    /** The value of the key, or "" when absent. */
    public String getString(String key) {
        String value = get(key);
        return value == null ? "" : value;
    }

    /** The value of the key as a number; 0 when absent or not a number. */
    public int getInt(String key) {
        try {
            return Integer.parseInt(getString(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return list.toString();
    }

    /** The pairs as text for debug messages (the same as toString). */
    public String toDebugString() {
        return list.toString();
    }
}
