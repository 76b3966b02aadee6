package app.resources3;

/**
 * Colour IDs read by the player pages, copied when the class is initialized (like the other tables
 * here).
 */
public final class ColorResources {

    public static int maskBackground = R.color.maskBackground;
}
