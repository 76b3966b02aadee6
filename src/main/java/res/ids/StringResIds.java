/*
 * Holds two string resource ids as mutable public static ints.
 */
package res.ids;

public final class StringResIds {

    public static int firstResId = 2131689502;
    public static int secondResId = 2131689503;
}
