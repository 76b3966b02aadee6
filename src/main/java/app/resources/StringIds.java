package app.resources;

/**
 * These fields are not final, so they are read at runtime and cannot be used as case labels.
 */
public final class StringIds {
    public static int stringIda = 2131755121;
    public static int stringIdb = 2131755122;
    public static int stringIdc = 2131755123;
    public static int stringIdd = 2131755124;
    public static int stringIde = 2131755125;
    public static int stringIdf = 2131755128;
    public static int stringIdg = 2131755129;
    public static int stringIdh = 2131755132;
    public static int stringIdi = 2131755134;
    public static int stringIdj = 2131755135;
    public static int stringIdk = 2131755141;
}
