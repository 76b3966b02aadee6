/*
 * Turns struct fields into debug text that is appended to one shared StringBuilder. The display
 * overloads write indented multi-line output, and they hand nested values (byte arrays,
 * collections, maps, ProtoMessages) to fresh writers that share the same builder and sit one or
 * two levels deeper. The Object overloads pick the typed overload at run time, so items inside
 * collections and maps recurse through the same rules. ProtoMessage.display and displaySimple are
 * called back with the deeper level, so each message writes its own fields.
 */
package talvarix.internal;

import java.util.Collection;
import java.util.Map;

/**
 * Renders struct fields for logs. display* writes one "name: value" line per field, indented by
 * level; displaySimple* writes values only, separated by '|' while hasNext is set.
 */
public final class DisplayWriter {
    /**
     * Shared with every nested writer created below, so all output lands in one buffer in call
     * order.
     */
    private final StringBuilder sb;
    /**
     * Number of tab characters put before each line; it is fixed at construction, so deeper output
     * always needs a new writer.
     */
    private final int level;

    public DisplayWriter(StringBuilder sb, int level) {
        this.sb = sb;
        this.level = level;
    }

    /**
     * A null name writes only the indentation, which is how collection items and closing brackets
     * appear without a label.
     */
    private void prefix(String name) {
        for (int i = 0; i < level; i++) {
            sb.append('\t');
        }
        if (name != null) {
            sb.append(name).append(": ");
        }
    }

    /**
     * StringBuilder.append(Object) prints a null value as "null"; at level 1, display(5, "id")
     * gives "\tid: 5\n".
     */
    private DisplayWriter line(String name, Object value) {
        prefix(name);
        sb.append(value).append('\n');
        return this;
    }

    /**
     * No indentation and no newline, so simple output stays on one line, and the separator follows
     * the value only when another value comes after it.
     */
    private DisplayWriter simple(Object value, boolean hasNext) {
        sb.append(value);
        if (hasNext) {
            sb.append('|');
        }
        return this;
    }

    /**
     * Booleans print as a single letter, so display(true, "ok") at level 0 gives "ok: T\n".
     */
    public DisplayWriter display(boolean b, String name) {
        return line(name, b ? 'T' : 'F');
    }

    public DisplayWriter display(int n, String name) {
        return line(name, n);
    }

    public DisplayWriter display(long n, String name) {
        return line(name, n);
    }

    public DisplayWriter display(double n, String name) {
        return line(name, n);
    }

    public DisplayWriter display(String s, String name) {
        return line(name, s == null ? "null" : s);
    }

    /**
     * Each byte is printed as a signed int on its own deeper line, then ']' closes at this level.
     * At level 0, name "b" and bytes {1, -1} give "b: 2, [\n\t1\n\t-1\n]\n"; null gives "b:
     * null\n" and an empty array gives "b: 0, []\n".
     */
    public DisplayWriter display(byte[] bytes, String name) {
        prefix(name);
        if (bytes == null) {
            sb.append("null\n");
        } else if (bytes.length == 0) {
            sb.append(bytes.length).append(", []\n");
        } else {
            sb.append(bytes.length).append(", [\n");
            for (byte b : bytes) {
                new DisplayWriter(sb, level + 1).display((int) b, null);
            }
            display(']', null);
        }
        return this;
    }

    public DisplayWriter display(char c, String name) {
        return line(name, c);
    }

    /**
     * Items go through display(Object, null), so a list of messages or lists nests one more level
     * each time; the item count comes before the bracket.
     */
    public <T> DisplayWriter display(Collection<T> list, String name) {
        prefix(name);
        if (list == null) {
            sb.append("null\n");
        } else if (list.isEmpty()) {
            sb.append(list.size()).append(", []\n");
        } else {
            sb.append(list.size()).append(", [\n");
            DisplayWriter inner = new DisplayWriter(sb, level + 1);
            for (T item : list) {
                inner.display(item, null);
            }
            display(']', null);
        }
        return this;
    }

    /**
     * Each entry becomes '(' and ')' lines at level+1, with the key and then the value at level+2.
     * At level 0 under "m", a map {a=1} gives "m: 1, {\n\t(\n\t\ta\n\t\t1\n\t)\n}\n".
     */
    public <K, V> DisplayWriter display(Map<K, V> map, String name) {
        prefix(name);
        if (map == null) {
            sb.append("null\n");
        } else if (map.isEmpty()) {
            sb.append(map.size()).append(", {}\n");
        } else {
            sb.append(map.size()).append(", {\n");
            DisplayWriter entryWriter = new DisplayWriter(sb, level + 1);
            DisplayWriter valueWriter = new DisplayWriter(sb, level + 2);
            for (Map.Entry<K, V> entry : map.entrySet()) {
                entryWriter.display('(', null);
                valueWriter.display(entry.getKey(), null);
                valueWriter.display(entry.getValue(), null);
                entryWriter.display(')', null);
            }
            display('}', null);
        }
        return this;
    }

    /**
     * The opening brace line carries the name, and the message writes its own fields at level+1
     * before the closing brace line.
     */
    public DisplayWriter display(ProtoMessage message, String name) {
        display('{', name);
        if (message == null) {
            sb.append('\t').append("null");
        } else {
            message.display(sb, level + 1);
        }
        return display('}', null);
    }

    /**
     * The checks run in this order. A boxed Boolean is turned into the T/F form, while other
     * values, including null and boxed numbers, go through line and their own string form.
     */
    public DisplayWriter display(Object o, String name) {
        if (o instanceof ProtoMessage) {
            return display((ProtoMessage) o, name);
        } else if (o instanceof Collection) {
            return display((Collection<?>) o, name);
        } else if (o instanceof Map) {
            return display((Map<?, ?>) o, name);
        } else if (o instanceof byte[]) {
            return display((byte[]) o, name);
        } else if (o instanceof Boolean) {
            return display(((Boolean) o).booleanValue(), name);
        }
        return line(name, o);
    }

    /**
     * These named variants forward to the matching overload and produce identical output.
     */
    public DisplayWriter displayString(String s, String name) {
        return display(s, name);
    }

    public DisplayWriter displayInt(int n, String name) {
        return display(n, name);
    }

    public DisplayWriter displayLong(long n, String name) {
        return display(n, name);
    }

    public DisplayWriter displayBoolean(boolean b, String name) {
        return display(b, name);
    }

    public DisplayWriter displayBytes(byte[] bytes, String name) {
        return display(bytes, name);
    }

    public <T> DisplayWriter displayList(Collection<T> list, String name) {
        return display(list, name);
    }

    public <T> DisplayWriter displayCollection(Collection<T> list, String name) {
        return display(list, name);
    }

    public DisplayWriter displaySimple(boolean b, boolean hasNext) {
        return simple(b ? 'T' : 'F', hasNext);
    }

    public DisplayWriter displaySimple(int n, boolean hasNext) {
        return simple(n, hasNext);
    }

    public DisplayWriter displaySimple(long n, boolean hasNext) {
        return simple(n, hasNext);
    }

    public DisplayWriter displaySimple(double n, boolean hasNext) {
        return simple(n, hasNext);
    }

    public DisplayWriter displaySimple(String s, boolean hasNext) {
        return simple(s == null ? "null" : s, hasNext);
    }

    /**
     * Each byte becomes two uppercase hex digits, and & 0xFF keeps negative bytes from
     * sign-extending, so -1 gives "FF" and {1, -1} gives "01FF". A null array and an empty array
     * both write an empty value.
     */
    public DisplayWriter displaySimple(byte[] bytes, boolean hasNext) {
        if (bytes == null || bytes.length == 0) {
            return simple("", hasNext);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        return simple(hex, hasNext);
    }

    /**
     * ++i < size is false only for the last item, so {1, 2, 3} gives "[1|2|3]", and the outer
     * separator is added after ']' only if hasNext. Null and empty lists both give "[]".
     */
    public <T> DisplayWriter displaySimple(Collection<T> list, boolean hasNext) {
        if (list == null) {
            return simple("[]", hasNext);
        }
        sb.append('[');
        int i = 0;
        for (T item : list) {
            displaySimple(item, ++i < list.size());
        }
        return simple(']', hasNext);
    }

    /**
     * The message appends its fields at level+1 between the braces, and the separator follows '}'.
     */
    public DisplayWriter displaySimple(ProtoMessage message, boolean hasNext) {
        sb.append('{');
        if (message == null) {
            sb.append('\t').append("null");
        } else {
            message.displaySimple(sb, level + 1);
        }
        return simple('}', hasNext);
    }

    /**
     * Messages, collections and byte arrays are routed to their overloads; anything else is
     * appended as it is.
     */
    public DisplayWriter displaySimple(Object o, boolean hasNext) {
        if (o instanceof ProtoMessage) {
            return displaySimple((ProtoMessage) o, hasNext);
        } else if (o instanceof Collection) {
            return displaySimple((Collection<?>) o, hasNext);
        } else if (o instanceof byte[]) {
            return displaySimple((byte[]) o, hasNext);
        }
        return simple(o, hasNext);
    }

    /**
     * These named variants forward to the matching displaySimple overload with the same output.
     */
    public DisplayWriter displaySimpleString(String s, boolean hasNext) {
        return displaySimple(s, hasNext);
    }

    public DisplayWriter displaySimpleInt(int n, boolean hasNext) {
        return displaySimple(n, hasNext);
    }

    public DisplayWriter displaySimpleLong(long n, boolean hasNext) {
        return displaySimple(n, hasNext);
    }

    public DisplayWriter displaySimpleBoolean(boolean b, boolean hasNext) {
        return displaySimple(b, hasNext);
    }

    public DisplayWriter displaySimpleBytes(byte[] bytes, boolean hasNext) {
        return displaySimple(bytes, hasNext);
    }

    public <T> DisplayWriter displaySimpleList(Collection<T> list, boolean hasNext) {
        return displaySimple(list, hasNext);
    }

    public <T> DisplayWriter displaySimpleCollection(Collection<T> list, boolean hasNext) {
        return displaySimple(list, hasNext);
    }
}
