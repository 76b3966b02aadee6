/*
 * Four non-final integer fields with the consecutive values 0x7f0f004d to 0x7f0f0050.
 */
package app.res.ids;

public final class ResIdsZeta {
    public static int zetaResA = 0x7f0f004d;

    public static int zetaResB = 0x7f0f004e;

    public static int zetaResC = 0x7f0f004f;

    public static int zetaResD = 0x7f0f0050;

}
