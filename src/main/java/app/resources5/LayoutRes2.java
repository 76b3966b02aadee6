/*
 * Holds integer layout resource ids as public static, non-final fields read by name. It has 31
 * literal fields, lower-case a to z and then upper-case A to E, all distinct and rising in that
 * order. The last field copies its value from another package's R.layout class when this class
 * initializes.
 */
package app.resources5;

public final class LayoutRes2 {

    /**
     * Values have gaps, for example layoutLowerC 2131560089 to layoutLowerD 2131560091. No id may
     * be derived from a neighbour, so each must be read by name.
     */
    public static int layoutLowerA = 2131560087;

    public static int layoutLowerB = 2131560088;

    public static int layoutLowerC = 2131560089;

    public static int layoutLowerD = 2131560091;

    public static int layoutLowerE = 2131560093;

    public static int layoutLowerF = 2131560094;

    public static int layoutLowerG = 2131560095;

    public static int layoutLowerH = 2131560096;

    public static int layoutLowerI = 2131560097;

    public static int layoutLowerJ = 2131560098;

    public static int layoutLowerK = 2131560099;

    public static int layoutLowerL = 2131560100;

    public static int layoutLowerM = 2131560101;

    public static int layoutLowerN = 2131560102;

    public static int layoutLowerO = 2131560103;

    public static int layoutLowerP = 2131560104;

    public static int layoutLowerQ = 2131560105;

    public static int layoutLowerR = 2131560107;

    public static int layoutLowerS = 2131560108;

    public static int layoutLowerT = 2131560109;

    public static int layoutLowerU = 2131560111;

    public static int layoutLowerV = 2131560112;

    public static int layoutLowerW = 2131560115;

    public static int layoutLowerX = 2131560116;

    public static int layoutLowerY = 2131560117;

    public static int layoutLowerZ = 2131560121;

    /**
     * Upper-case names stop at E; layoutUpperA 2131560122 follows layoutLowerZ 2131560121.
     */
    public static int layoutUpperA = 2131560122;

    public static int layoutUpperB = 2131560130;

    public static int layoutUpperC = 2131560131;

    public static int layoutUpperD = 2131560134;

    public static int layoutUpperE = 2131560136;

    /** read by RewardToast; the resource is named after the field */
    public static int reward_toast_layout = com.zaltatro.common.R.layout.reward_toast_layout;
}
