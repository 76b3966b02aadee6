/*
 * Six non-final integer fields, thetaResA to thetaResF, with the consecutive values 0x7f110228 to
 * 0x7f11022d.
 */
package app.res.ids;

public final class ResIdsTheta {
    public static int thetaResA = 0x7f110228;

    public static int thetaResB = 0x7f110229;

    public static int thetaResC = 0x7f11022a;

    public static int thetaResD = 0x7f11022b;

    public static int thetaResE = 0x7f11022c;

    public static int thetaResF = 0x7f11022d;

}
