package app.upload;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.common.utils.SystemUtils;

import nightmode.NightModeUtils;
import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Colours and outline drawables of the current skin, for views that are not skin widgets
 * themselves: the title bar colour, the theme (accent) colour, text colours and the stroked
 * backgrounds of the skin layouts.
 */
public class SkinDrawableFactory {

    public static int getTitleBarColor(Context context) {
        return SkinManager.getInstance().getColor(SkinColorKey.TITLE);
    }

    /** The skin's accent colour (buttons, highlighted words). */
    public static int getThemeColor(Context context) {
        return SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET);
    }

    /** Colour of a highlighted part of a text: the theme colour. */
    public static int getHighlightColor(Context context) {
        return getThemeColor(context);
    }

    /** Colour of secondary (tip) text. */
    public static int getTextColor(Context context) {
        return SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
    }

    public static boolean isCustomTheme(Context context) {
        return NightModeUtils.isCustomTheme();
    }

    /** Rounded outline in the skin's line colour, transparent inside. */
    public static Drawable getStrokeDrawable() {
        return stroke(SkinManager.getInstance().getColor(SkinColorKey.LINE), SystemUtils.dip2px(4));
    }

    /** Rectangular outline in the skin's line colour, transparent inside. */
    public static Drawable getLineStrokeDrawable() {
        return stroke(SkinManager.getInstance().getColor(SkinColorKey.LINE), 0);
    }

    /** Rounded outline in the theme colour (a pressable text's frame). */
    public static Drawable getStrokeBackground() {
        return stroke(SkinManager.getInstance().getColor(SkinColorKey.COMMON_WIDGET), SystemUtils.dip2px(4));
    }

    private static Drawable stroke(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(Math.max(1, SystemUtils.dip2px(0.5f)), color);
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
