/*
 * Holds 26 integer fields, alphaResA through alphaResZ, for other code to read by name. Their
 * values rise with the letter but skip some numbers; for example, alphaResB is 0x7f060359 and
 * alphaResC is 0x7f06035c.
 */
package app.res.ids;

/**
 * The fields are not final, so they are not compile-time constants: reads go to the field at run
 * time, and any code may reassign them.
 */
public final class ResIdsAlpha {
    public static int alphaResA = 0x7f060358;

    public static int alphaResB = 0x7f060359;

    public static int alphaResC = 0x7f06035c;

    public static int alphaResD = 0x7f06035d;

    public static int alphaResE = 0x7f060360;

    public static int alphaResF = 0x7f060364;

    public static int alphaResG = 0x7f060365;

    public static int alphaResH = 0x7f060366;

    public static int alphaResI = 0x7f060367;

    public static int alphaResJ = 0x7f060368;

    public static int alphaResK = 0x7f060369;

    public static int alphaResL = 0x7f06036c;

    public static int alphaResM = 0x7f06036f;

    public static int alphaResN = 0x7f060370;

    public static int alphaResO = 0x7f060371;

    public static int alphaResP = 0x7f060372;

    public static int alphaResQ = 0x7f060377;

    public static int alphaResR = 0x7f060378;

    public static int alphaResS = 0x7f060379;

    public static int alphaResT = 0x7f06037b;

    public static int alphaResU = 0x7f060382;

    public static int alphaResV = 0x7f060383;

    public static int alphaResW = 0x7f060384;

    public static int alphaResX = 0x7f060385;

    public static int alphaResY = 0x7f060386;

    public static int alphaResZ = 0x7f060387;

}
