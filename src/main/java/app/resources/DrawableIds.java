/*
 * Gathers drawable resource ids as public static ints for other code to read. One group holds
 * fixed integer literals under one-letter suffix names; the other copies ids from
 * com.zaltatro.common.R.drawable when the class is initialized. No field is final, so any code can
 * reassign one at runtime and every later reader sees the new value.
 */
package app.resources;

/**
 * Final with static members only, so it is never subclassed and nothing in it needs an instance.
 */
public final class DrawableIds {
    /**
     * The 21 uppercase fields A to U and the 26 lowercase a to z hold literals rather than R
     * references. Read as a to z then A to U, the 47 values rise strictly, so no two share a value
     * and a logged id maps back to one name.
     */
    public static int drawableIdA = 2131231864;
    public static int drawableIdB = 2131231866;
    public static int drawableIdC = 2131231867;
    public static int drawableIdD = 2131232118;
    public static int drawableIdE = 2131232709;
    public static int drawableIdF = 2131232825;
    public static int drawableIdG = 2131232854;
    public static int drawableIdH = 2131233061;
    public static int drawableIdI = 2131233063;
    public static int drawableIdJ = 2131233838;
    public static int drawableIdK = 2131233839;
    public static int drawableIdL = 2131233840;
    public static int drawableIdM = 2131233841;
    public static int drawableIdN = 2131233843;
    public static int drawableIdO = 2131233844;
    public static int drawableIdP = 2131233845;
    public static int drawableIdQ = 2131233846;
    public static int drawableIdR = 2131233848;
    public static int drawableIdS = 2131233849;
    public static int drawableIdT = 2131234889;
    public static int drawableIdU = 2131234891;
    /**
     * Every lowercase value lies below drawableIdA; drawableIdz is exactly one less than it.
     */
    public static int drawableIda = 2131230874;
    public static int drawableIdb = 2131230875;
    public static int drawableIdc = 2131230877;
    public static int drawableIdd = 2131230878;
    public static int drawableIde = 2131230879;
    public static int drawableIdf = 2131230880;
    public static int drawableIdg = 2131231025;
    public static int drawableIdh = 2131231026;
    public static int drawableIdi = 2131231232;
    public static int drawableIdj = 2131231252;
    public static int drawableIdk = 2131231658;
    public static int drawableIdl = 2131231659;
    public static int drawableIdm = 2131231660;
    public static int drawableIdn = 2131231847;
    public static int drawableIdo = 2131231848;
    public static int drawableIdp = 2131231849;
    public static int drawableIdq = 2131231850;
    public static int drawableIdr = 2131231852;
    public static int drawableIds = 2131231853;
    public static int drawableIdt = 2131231855;
    public static int drawableIdu = 2131231856;
    public static int drawableIdv = 2131231857;
    public static int drawableIdw = 2131231859;
    public static int drawableIdx = 2131231860;
    public static int drawableIdy = 2131231862;
    public static int drawableIdz = 2131231863;

    /** Unselected check box of an account row, tinted by the caller (ThirdRegMultiAccountAdapter): the check box off icon. */
    public static int checkboxUnselected = com.zaltatro.common.R.drawable.kg_check_off_icon;

    /** Default checked and unchecked images of the sex check box, tinted by the skin (UserSexCheckbox): the check box on and off icons, as checkboxUnselected above. */
    public static int checkboxChecked = com.zaltatro.common.R.drawable.kg_check_on_icon;
    /**
     * Refers to the same off icon as checkboxUnselected but is a separate field, so reassigning
     * one leaves the other unchanged.
     */
    public static int checkboxUnchecked = com.zaltatro.common.R.drawable.kg_check_off_icon;

    /** read by the pages that use them; the resources are named after the fields */
    public static int checkBoxPressIcon = com.zaltatro.common.R.drawable.check_box_press_icon;
    /**
     * These three keep the resource names unchanged; the account icon here is a different resource
     * from loginTypeAccount below.
     */
    public static int ic_login_type_account = com.zaltatro.common.R.drawable.ic_login_type_account;
    public static int ic_login_type_phone = com.zaltatro.common.R.drawable.ic_login_type_phone;
    public static int ic_login_type_qq = com.zaltatro.common.R.drawable.ic_login_type_qq;
    public static int ic_login_type_weibo = com.zaltatro.common.R.drawable.ic_login_type_weibo;
    /**
     * This pair refers to icon_checked and icon_unchecked, not to the kg_check_on and kg_check_off
     * icons behind the checkbox fields above.
     */
    public static int iconChecked = com.zaltatro.common.R.drawable.icon_checked;
    public static int iconUnchecked = com.zaltatro.common.R.drawable.icon_unchecked;
    public static int kugouCardIcon = com.zaltatro.common.R.drawable.kugou_card_icon;
    public static int loginBackgroundEnd = com.zaltatro.common.R.drawable.login_background_end;
    public static int loginBackgroundStart = com.zaltatro.common.R.drawable.login_background_start;
    public static int loginTypeAccount = com.zaltatro.common.R.drawable.login_type_account;
    public static int loginTypeDefault = com.zaltatro.common.R.drawable.login_type_default;
    /**
     * Fields exist for suffixes 0, 1, 3 and 5, each referring to the login_type_icon resource with
     * the same digit.
     */
    public static int loginTypeIcon0 = com.zaltatro.common.R.drawable.login_type_icon0;
    public static int loginTypeIcon1 = com.zaltatro.common.R.drawable.login_type_icon1;
    public static int loginTypeIcon3 = com.zaltatro.common.R.drawable.login_type_icon3;
    public static int loginTypeIcon5 = com.zaltatro.common.R.drawable.login_type_icon5;
    public static int loginTypeQQ = com.zaltatro.common.R.drawable.login_type_qq;
    public static int loginTypeWeibo = com.zaltatro.common.R.drawable.login_type_weibo;
    public static int qqCardIcon = com.zaltatro.common.R.drawable.qq_card_icon;
    /**
     * The normal and selected tab backgrounds are two separate resources.
     */
    public static int tabBackgroundNormal = com.zaltatro.common.R.drawable.tab_background_normal;
    public static int tabBackgroundSelected = com.zaltatro.common.R.drawable.tab_background_selected;
}
