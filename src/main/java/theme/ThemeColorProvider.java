package theme;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Colors of the skin in use for views that are not skinned through a skin key of their own.
 */
public final class ThemeColorProvider {

    private ThemeColorProvider() {
    }

    /** Hint text of input boxes: the skin's disabled-text color. */
    public static int getHintColor() {
        return SkinManager.getInstance().getColor(SkinColorKey.PRIMARY_DISABLE_TEXT);
    }

    /** Background of a panel under an input box (the emoji panel): the skin's input-box color. */
    public static int getBackgroundColor() {
        return SkinManager.getInstance().getColor(SkinColorKey.INPUT_BOX);
    }

    /**
     * The color with its alpha replaced by level (0-255, clamped); a negative level keeps the color
     * as it is.
     */
    public static int applyAlphaLevel(int color, int level) {
        if (level < 0) {
            return color;
        }
        int alpha = Math.min(level, 255);
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
