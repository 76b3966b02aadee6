package app.resource.ids;

/**
 * Non-final fields are not compile-time constants, so they are unusable as case labels.
 */
public final class StringIds {
    public static int string7f100273 = 0x7f100273;
    public static int string7f100a6b = 0x7f100a6b;
    public static int string7f100a73 = 0x7f100a73;
    public static int string7f100a88 = 0x7f100a88;
}
