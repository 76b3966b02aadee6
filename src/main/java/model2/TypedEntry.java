/*
 * Immutable serializable record of a key and a value string with an int type and an int count, all
 * set once by the constructor and read through getters.
 */
package model2;

import java.io.Serializable;

public final class TypedEntry implements Serializable {
    private final String key, value;
    private final int type, count;

    public TypedEntry(String key, String value, int type, int count) {
        this.key = key;
        this.value = value;
        this.type = type;
        this.count = count;
    }

    public String getValue() { return value; }
    public int getType() { return type; }
    public int getCount() { return count; }
    public String getKey() { return key; }
}
