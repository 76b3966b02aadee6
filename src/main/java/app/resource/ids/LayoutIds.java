package app.resource.ids;

/**
 * As with the other id holders, these fields are non-final, so they are not constants and cannot
 * be used as case labels.
 */
public final class LayoutIds {
    public static int layout7f0d0239 = 0x7f0d0239;
    public static int layout7f0d023a = 0x7f0d023a;
    public static int layout7f0d0774 = 0x7f0d0774;
    public static int layout7f0d0775 = 0x7f0d0775;

    public static int layout7f0d0776 = 0x7f0d0776;
    public static int layout7f0d0777 = 0x7f0d0777;
    public static int layout7f0d0778 = 0x7f0d0778;
    public static int layout7f0d0779 = 0x7f0d0779;

    public static int layout7f0d077a = 0x7f0d077a;
    public static int layout7f0d077f = 0x7f0d077f;
    public static int layout7f0d0780 = 0x7f0d0780;
    public static int layout7f0d0781 = 0x7f0d0781;

    public static int layout7f0d0782 = 0x7f0d0782;
    public static int layout7f0d0783 = 0x7f0d0783;
}
