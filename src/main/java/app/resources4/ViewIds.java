/*
 * A single public non-final static int field holds one fixed identifier value.
 */
package app.resources4;

public final class ViewIds {
    public static int viewId = 2131363421;
}
