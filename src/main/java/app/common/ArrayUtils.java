package app.common;

/**
 * Array helpers of the lyric views.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /** Whether the array is null or has no element. */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
