/*
 * Holds 53 non-final integer fields in two lettered groups, gammaResUpperA to Z and gammaResLowerA
 * to Z, plus gammaResLowerA0. Because they are not final, they are read at run time and any code
 * may reassign them.
 */
package app.res.ids;

public final class ResIdsGamma {
    /**
     * The upper group rises from 0x7f0a37df to 0x7f0a37fd with a few gaps (0x7f0a37e0 is skipped,
     * for instance), so each of its values lies above the lower group's A to Z.
     */
    public static int gammaResUpperA = 0x7f0a37df;

    public static int gammaResUpperB = 0x7f0a37e1;

    public static int gammaResUpperC = 0x7f0a37e2;

    public static int gammaResUpperD = 0x7f0a37e3;

    public static int gammaResUpperE = 0x7f0a37e5;

    public static int gammaResUpperF = 0x7f0a37e6;

    public static int gammaResUpperG = 0x7f0a37e7;

    public static int gammaResUpperH = 0x7f0a37e8;

    public static int gammaResUpperI = 0x7f0a37e9;

    public static int gammaResUpperJ = 0x7f0a37ea;

    public static int gammaResUpperK = 0x7f0a37eb;

    public static int gammaResUpperL = 0x7f0a37ec;

    public static int gammaResUpperM = 0x7f0a37ed;

    public static int gammaResUpperN = 0x7f0a37ee;

    public static int gammaResUpperO = 0x7f0a37ef;

    public static int gammaResUpperP = 0x7f0a37f0;

    public static int gammaResUpperQ = 0x7f0a37f1;

    public static int gammaResUpperR = 0x7f0a37f3;

    public static int gammaResUpperS = 0x7f0a37f4;

    public static int gammaResUpperT = 0x7f0a37f6;

    public static int gammaResUpperU = 0x7f0a37f8;

    public static int gammaResUpperV = 0x7f0a37f9;

    public static int gammaResUpperW = 0x7f0a37fa;

    public static int gammaResUpperX = 0x7f0a37fb;

    public static int gammaResUpperY = 0x7f0a37fc;

    public static int gammaResUpperZ = 0x7f0a37fd;

    /**
     * The lower group starts at 0x7f0a37c4 and, apart from gammaResLowerA0, ends at 0x7f0a37de,
     * one below gammaResUpperA; declaration order does not follow value order here.
     */
    public static int gammaResLowerA = 0x7f0a37c4;

    /**
     * Out of sequence with its neighbours: 0x7f0a37fe is larger than any other field in the class,
     * one above gammaResUpperZ.
     */
    public static int gammaResLowerA0 = 0x7f0a37fe;

    /**
     * 0x7f0a37c5 is skipped; from here to gammaResLowerZ the values are consecutive.
     */
    public static int gammaResLowerB = 0x7f0a37c6;

    public static int gammaResLowerC = 0x7f0a37c7;

    public static int gammaResLowerD = 0x7f0a37c8;

    public static int gammaResLowerE = 0x7f0a37c9;

    public static int gammaResLowerF = 0x7f0a37ca;

    public static int gammaResLowerG = 0x7f0a37cb;

    public static int gammaResLowerH = 0x7f0a37cc;

    public static int gammaResLowerI = 0x7f0a37cd;

    public static int gammaResLowerJ = 0x7f0a37ce;

    public static int gammaResLowerK = 0x7f0a37cf;

    public static int gammaResLowerL = 0x7f0a37d0;

    public static int gammaResLowerM = 0x7f0a37d1;

    public static int gammaResLowerN = 0x7f0a37d2;

    public static int gammaResLowerO = 0x7f0a37d3;

    public static int gammaResLowerP = 0x7f0a37d4;

    public static int gammaResLowerQ = 0x7f0a37d5;

    public static int gammaResLowerR = 0x7f0a37d6;

    public static int gammaResLowerS = 0x7f0a37d7;

    public static int gammaResLowerT = 0x7f0a37d8;

    public static int gammaResLowerU = 0x7f0a37d9;

    public static int gammaResLowerV = 0x7f0a37da;

    public static int gammaResLowerW = 0x7f0a37db;

    public static int gammaResLowerX = 0x7f0a37dc;

    public static int gammaResLowerY = 0x7f0a37dd;

    public static int gammaResLowerZ = 0x7f0a37de;

}
