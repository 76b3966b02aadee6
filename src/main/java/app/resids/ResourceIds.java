/*
 * Holds a fixed table of integer resource ids as public static fields that other code reads by
 * name. The class is final and has no methods.
 */
package app.resids;

/**
 * Resource ids held as raw values, each field named after its id.
 */
public final class ResourceIds {
    /**
     * These fields are static but not final, so they are not compile-time constants: they can't
     * serve as switch case labels or annotation values, and any code may reassign one at runtime,
     * changing what every later reader sees.
     */
    public static int res7f0f0044 = 2131689540;
    public static int res7f0f0046 = 2131689542;
    public static int res7f0f0047 = 2131689543;
    public static int res7f0f0048 = 2131689544;
    public static int res7f0f0049 = 2131689545;
    public static int res7f0f004b = 2131689547;
    public static int res7f0f004c = 2131689548;
    /**
     * Declaration order is not sorted by name; fields are read only by name, so order carries no
     * meaning.
     */
    public static int res7f0f0006 = 2131689478;
    public static int res7f0f0007 = 2131689479;
    public static int res7f0f0009 = 2131689481;
    public static int res7f0f000a = 2131689482;
    public static int res7f0f000b = 2131689483;
    public static int res7f0f0010 = 2131689488;
    public static int res7f0f0011 = 2131689489;
    public static int res7f0f001c = 2131689500;
    public static int res7f0f001d = 2131689501;
    public static int res7f0f0029 = 2131689513;
    public static int res7f0f002a = 2131689514;
    public static int res7f0f002b = 2131689515;
    public static int res7f0f002c = 2131689516;
    public static int res7f0f002d = 2131689517;
    public static int res7f0f002e = 2131689518;
    public static int res7f0f002f = 2131689519;
    public static int res7f0f0030 = 2131689520;
    public static int res7f0f0031 = 2131689521;
    public static int res7f0f0032 = 2131689522;
    public static int res7f0f0033 = 2131689523;
    public static int res7f0f0034 = 2131689524;
    public static int res7f0f003d = 2131689533;
    public static int res7f0f003e = 2131689534;
    public static int res7f0f0040 = 2131689536;
    public static int res7f0f0042 = 2131689538;
    public static int res7f0f0043 = 2131689539;
}
