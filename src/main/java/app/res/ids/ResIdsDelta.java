/*
 * Six non-final integer fields, deltaResA to deltaResF, holding the consecutive values 0x7f0d0794
 * to 0x7f0d0799.
 */
package app.res.ids;

public final class ResIdsDelta {
    public static int deltaResA = 0x7f0d0794;

    public static int deltaResB = 0x7f0d0795;

    public static int deltaResC = 0x7f0d0796;

    public static int deltaResD = 0x7f0d0797;

    public static int deltaResE = 0x7f0d0798;

    public static int deltaResF = 0x7f0d0799;

}
