/*
 * Holds two public, non-final static int ids for dialog text.
 */
package app.res;

public final class StringRes2 {
    public static int dialogTitleRes = 2131559336;

    public static int dialogMessageRes = 2131559561;
}
