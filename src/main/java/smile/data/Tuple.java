/*
 * Row interface whose only abstract methods are get(i) and the schema k(). Typed getters cast the
 * raw value or go through Number. String forms use the schema field's formatValue. X0 wraps an
 * Object array and a schema in an anonymous TupleBase that reads the array directly, so later
 * changes to the array show through.
 */
package smile.data;

import app.encoding.TupleBase;

import java.io.Serializable;

import smile.data.type.StructType;

public interface Tuple extends Serializable {
    Object get(int i);

    StructType k();

    default int l(String field) {
        return k().l(field);
    }

    default Object get(String field) {
        return get(l(field));
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException where the caller uses the
     * result.
     */
    default <T> T e0(int i) {
        @SuppressWarnings("unchecked")
        T result = (T) get(i);
        return result;
    }

    /**
     * Auto-unboxing, so a null value throws NullPointerException.
     */
    default boolean b0(int i) {
        return e0(i);
    }

    default byte getByte(int i) {
        // Accepts any boxed Number, so an Integer value can be read with getDouble or getLong.
        return ((Number) e0(i)).byteValue();
    }

    default char f(int i) {
        return e0(i);
    }

    default double getDouble(int i) {
        return ((Number) e0(i)).doubleValue();
    }

    default float getFloat(int i) {
        return ((Number) e0(i)).floatValue();
    }

    default int getInt(int i) {
        return ((Number) e0(i)).intValue();
    }

    default long getLong(int i) {
        return ((Number) e0(i)).longValue();
    }

    default short getShort(int i) {
        return ((Number) e0(i)).shortValue();
    }

    /**
     * Returns null for null, unlike e, which returns the text "null" for display.
     */
    default String getString(int i) {
        Object value = get(i);
        return value == null ? null : k().d(i).formatValue(value);
    }

    default String e(int i) {
        Object value = get(i);
        if (value == null) {
            return "null";
        }

        // Strings are returned without formatValue.
        if (value instanceof String) {
            return (String) value;
        }

        return k().d(i).formatValue(value);
    }

    public static Tuple X0(Object[] row, StructType schema) {
        return new TupleBase() {
            @Override
            public Object get(int i) {
                return row[i];
            }

            @Override
            public StructType k() {
                return schema;
            }
        };
    }
}
