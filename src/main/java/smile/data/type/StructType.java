package smile.data.type;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import data.schema.StructField;
import smile.data.Tuple;

/**
 * The schema of a tuple or data frame: its fields in order, found by position (d) or by name (l).
 */
public class StructType implements Serializable {
    private final StructField[] fields;
    private final Map<String, Integer> index = new HashMap<>();

    public StructType(StructField... fields) {
        this.fields = fields;
        for (int i = 0; i < fields.length; i++) {
            index.put(fields[i].name, i);
        }
    }

    /** The fields, in order. */
    public StructField[] g() {
        return fields;
    }

    /** The field names, in order. */
    public String[] m() {
        String[] names = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            names[i] = fields[i].name;
        }
        return names;
    }

    /** The field at position i. */
    public StructField d(int i) {
        return fields[i];
    }

    /** The position of the field of that name; IllegalArgumentException when the schema has none. */
    public int l(String name) {
        Integer i = index.get(name);
        if (i == null) {
            throw new IllegalArgumentException("Field " + name + " doesn't exist");
        }
        return i;
    }

    /** The tuple's values, each written by its field, as "{name: value, ...}". */
    public String toString(Tuple t) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(fields[i].name).append(": ").append(fields[i].formatValue(t.get(i)));
        }
        return sb.append('}').toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < fields.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(fields[i]);
        }
        return sb.append(']').toString();
    }
}
