/*
 * Four non-final integer fields whose values rise with the letter, with a gap before epsilonResD.
 */
package app.res.ids;

public final class ResIdsEpsilon {
    public static int epsilonResA = 0x7f0e000f;

    public static int epsilonResB = 0x7f0e0010;

    public static int epsilonResC = 0x7f0e0011;

    public static int epsilonResD = 0x7f0e0015;

}
