package app.resource.ids;

/**
 * Non-final fields are not compile-time constants, so they are unusable as case labels.
 */
public final class DrawableIds {
    public static int drawable7f080073 = 0x7f080073;
    public static int drawable7f081108 = 0x7f081108;
}
