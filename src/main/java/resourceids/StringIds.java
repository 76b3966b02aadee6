/*
 * Holds int values in public static fields that are not final. Java therefore does not inline them
 * into callers, and each read happens at run time. The numbered fields hold literals, while
 * test_framework_title is copied from the shared R.string class when StringIds is first
 * initialized.
 */
package resourceids;

public final class StringIds {
    /**
     * stringIdExtra sits outside the numbered run. The numbered values ascend but are not
     * contiguous; stringId10, for example, skips one value after stringId9.
     */
    public static int stringIdExtra = 2131757585;
    public static int stringId1 = 2131757552;
    public static int stringId2 = 2131757553;
    public static int stringId3 = 2131757554;
    public static int stringId4 = 2131757555;
    public static int stringId5 = 2131757556;
    public static int stringId6 = 2131757557;
    public static int stringId7 = 2131757558;
    public static int stringId8 = 2131757559;
    public static int stringId9 = 2131757560;
    public static int stringId10 = 2131757562;
    public static int stringId11 = 2131757563;
    public static int stringId12 = 2131757564;
    public static int stringId13 = 2131757565;
    public static int stringId14 = 2131757566;
    public static int stringId15 = 2131757567;
    public static int stringId16 = 2131757569;
    public static int stringId17 = 2131757570;
    public static int stringId18 = 2131757574;
    public static int stringId19 = 2131757575;
    public static int stringId20 = 2131757576;
    public static int stringId21 = 2131757577;
    public static int stringId22 = 2131757578;
    public static int stringId23 = 2131757579;
    public static int stringId24 = 2131757581;
    public static int stringId25 = 2131757582;
    public static int stringId26 = 2131757584;

    /** read by the pages that use them; the resources are named after the fields */
    public static int test_framework_title = com.zaltatro.common.R.string.test_framework_title;
}
