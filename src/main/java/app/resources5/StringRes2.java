/*
 * Holds 25 ascending int values, stringLowerA to stringLowerY, followed by six fields whose values
 * are taken from another package's R.string class when StringRes2 is initialized.
 */
package app.resources5;

public final class StringRes2 {

    /**
     * The sequence has gaps, for example stringLowerC is 2131757280 and stringLowerD 2131757284,
     * so a value cannot be computed from its letter.
     */
    public static int stringLowerA = 2131757278;

    public static int stringLowerB = 2131757279;

    public static int stringLowerC = 2131757280;

    public static int stringLowerD = 2131757284;

    public static int stringLowerE = 2131757285;

    public static int stringLowerF = 2131757289;

    public static int stringLowerG = 2131757290;

    public static int stringLowerH = 2131757291;

    public static int stringLowerI = 2131757292;

    public static int stringLowerJ = 2131757295;

    public static int stringLowerK = 2131757296;

    public static int stringLowerL = 2131757297;

    public static int stringLowerM = 2131757298;

    public static int stringLowerN = 2131757299;

    public static int stringLowerO = 2131757300;

    public static int stringLowerP = 2131757301;

    public static int stringLowerQ = 2131757302;

    public static int stringLowerR = 2131757304;

    public static int stringLowerS = 2131757305;

    public static int stringLowerT = 2131757306;

    public static int stringLowerU = 2131757307;

    public static int stringLowerV = 2131757308;

    public static int stringLowerW = 2131757309;

    public static int stringLowerX = 2131757310;

    public static int stringLowerY = 2131757311;

    /** read by the pages that use them; the resources are named after the fields */
    public static int closeTipUnmetDefault = com.zaltatro.common.R.string.close_tip_unmet_default;
    /**
     * Each of these ints is copied from the referenced R.string field during class initialization;
     * a later reassignment of that source field does not show up here.
     */
    public static int close_tip_cancel = com.zaltatro.common.R.string.close_tip_cancel;
    public static int close_tip_confirm = com.zaltatro.common.R.string.close_tip_confirm;
    public static int close_tip_text = com.zaltatro.common.R.string.close_tip_text;
    public static int extraLoadingTip = com.zaltatro.common.R.string.extra_loading_tip;
    public static int tme_reward_cancel_button_text = com.zaltatro.common.R.string.tme_reward_cancel_button_text;
}
