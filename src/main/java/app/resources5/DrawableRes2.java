/*
 * Holds 31 int values as public static non-final fields, ordered drawableLowerA to drawableLowerZ
 * and then drawableUpperA to drawableUpperE, with values rising in that same order. Because they
 * are not final they are not compile-time constants, so they cannot serve as switch case labels
 * and are read at run time.
 */
package app.resources5;

public final class DrawableRes2 {

    /**
     * Values are not contiguous: drawableLowerB is 2 above drawableLowerA and drawableLowerC is 7
     * above that, so no value can be derived from a neighbour by offset.
     */
    public static int drawableLowerA = 2131234690;

    public static int drawableLowerB = 2131234692;

    public static int drawableLowerC = 2131234699;

    public static int drawableLowerD = 2131234702;

    public static int drawableLowerE = 2131234719;

    public static int drawableLowerF = 2131234722;

    public static int drawableLowerG = 2131234732;

    public static int drawableLowerH = 2131234737;

    public static int drawableLowerI = 2131234738;

    public static int drawableLowerJ = 2131234740;

    public static int drawableLowerK = 2131234747;

    public static int drawableLowerL = 2131234754;

    public static int drawableLowerM = 2131234766;

    public static int drawableLowerN = 2131234768;

    public static int drawableLowerO = 2131234769;

    public static int drawableLowerP = 2131234770;

    public static int drawableLowerQ = 2131234784;

    public static int drawableLowerR = 2131234785;

    public static int drawableLowerS = 2131234791;

    public static int drawableLowerT = 2131234792;

    public static int drawableLowerU = 2131234794;

    public static int drawableLowerV = 2131234795;

    public static int drawableLowerW = 2131234796;

    public static int drawableLowerX = 2131234797;

    public static int drawableLowerY = 2131234798;

    public static int drawableLowerZ = 2131234799;

    /**
     * The uppercase names continue the same ascending sequence that ends at drawableLowerZ.
     */
    public static int drawableUpperA = 2131234806;

    public static int drawableUpperB = 2131234807;

    public static int drawableUpperC = 2131234808;

    public static int drawableUpperD = 2131234810;

    /**
     * drawableUpperE, at 2131234813, is both the last field and the highest value.
     */
    public static int drawableUpperE = 2131234813;

}
