/*
 * Two non-final integer fields, etaResA and etaResB, holding consecutive values.
 */
package app.res.ids;

public final class ResIdsEta {
    public static int etaResA = 0x7f100aa7;

    public static int etaResB = 0x7f100aa8;

}
