/*
 * A single public non-final static int field holds one fixed identifier value.
 */
package app.resources4;

public final class ThemeColorIds {
    public static int themeColor = 2131100314;
}
