package themecolor;

/**
 * Colour constants of the themed widgets.
 */
public final class ColorConstants {

    /** Base text colour of a tab title over a coloured header: white (its idle form is white at 0.7, as the tab views build it). */
    public static final int BASE_COLOR = 0xFFFFFFFF;

    private ColorConstants() {
    }
}
