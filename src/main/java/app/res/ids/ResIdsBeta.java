/*
 * Seven non-final integer fields, betaResA to betaResG, whose values rise with the letter but have
 * gaps.
 */
package app.res.ids;

public final class ResIdsBeta {
    public static int betaResA = 0x7f081145;

    public static int betaResB = 0x7f081146;

    public static int betaResC = 0x7f081147;

    public static int betaResD = 0x7f081149;

    public static int betaResE = 0x7f08114a;

    public static int betaResF = 0x7f08114d;

    public static int betaResG = 0x7f08114e;

}
