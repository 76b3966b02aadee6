/*
 * Public static int ids for dialog views, such as content, title, button, list and progress views.
 * The fields are not final, so any code can reassign them, and readers see whatever value was
 * stored last. The class declares no behaviour.
 */
package app.res;

public final class ViewRes {
    public static int contentViewRes = 2131363289;

    public static int buttonViewRes = 2131363310;

    public static int titleViewRes = 2131363318;

    public static int dividerViewRes = 2131363360;
    public static int iconViewRes = 2131363399;
    public static int labelViewRes = 2131363410;
    public static int checkboxViewRes = 2131363695;
    public static int switchViewRes = 2131365119;
    public static int imageViewRes = 2131365121;

    public static int headerViewRes = 2131365122;
    public static int footerViewRes = 2131365367;
    public static int listViewRes = 2131370829;

    public static int containerViewRes = 2131374690;
    public static int progressViewRes = 2131374691;
    public static int hintViewRes = 2131374692;
}
