/*
 * Twelve ascending int values held in public static fields that are not final, so callers read
 * them at run time rather than having them inlined at compile time.
 */
package resourceids;

public final class ViewIds {
    public static int viewId1 = 2131362654;
    public static int viewId2 = 2131365612;
    public static int viewId3 = 2131370055;
    public static int viewId4 = 2131370097;
    public static int viewId5 = 2131372120;
    public static int viewId6 = 2131372607;
    public static int viewId7 = 2131373340;
    public static int viewId8 = 2131374416;
    public static int viewId9 = 2131374808;
    public static int viewId10 = 2131374813;
    public static int viewId11 = 2131374823;
    public static int viewId12 = 2131375078;
}
