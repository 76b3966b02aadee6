package app.upload;

import android.graphics.ColorFilter;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Skin colours of widgets: the tint of icons and tab backgrounds (the skin's common widget
 * colour, keeping each drawable's own alpha) and the primary text colour.
 */
public class ColorFilterHelper {

    /** Tints a drawable in the skin's common widget colour. */
    public static ColorFilter getColorFilter() {
        SkinManager skin = SkinManager.getInstance();
        return skin.getColorFilterKeepAlpha(skin.getColor(SkinColorKey.COMMON_WIDGET));
    }

    /** The tint of an icon when not pressed (pressed icons show their own colours). */
    public static ColorFilter getNormalColorFilter() {
        return getColorFilter();
    }

    /** The skin's primary text colour (a heading line). */
    public static int getColor() {
        return SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_TEXT);
    }
}
