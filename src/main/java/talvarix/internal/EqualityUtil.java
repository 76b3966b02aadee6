package talvarix.internal;

import java.util.Objects;

/** Field comparisons for the structs' equals(); arrays compare by content, nulls are equal. */
public final class EqualityUtil {

    private EqualityUtil() {
    }

    public static boolean objectEquals(Object a, Object b) {
        return Objects.deepEquals(a, b);
    }

    public static boolean intEquals(int a, int b) {
        return a == b;
    }

    public static boolean longEquals(long a, long b) {
        return a == b;
    }

    public static boolean booleanEquals(boolean a, boolean b) {
        return a == b;
    }
}
