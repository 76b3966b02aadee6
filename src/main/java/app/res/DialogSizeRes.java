/*
 * Holds one public, non-final static int resource id for dialog size.
 */
package app.res;

public final class DialogSizeRes {
    public static int dialogSizeRes = 2131165503;
}
