/*
 * Builds rounded-rectangle GradientDrawable backgrounds for enabled, gradient and disabled
 * buttons, each with a 25dp corner radius. The gradient's colors come from ThemeColors, falling
 * back to resource colors.
 */
package app.sv.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.zaltatro.welvanix.SvEnvInnerManager;
import com.zaltatro.sveditimpl.R;

import com.zaltatro.common.utils.SystemUtils;

public class ButtonBackgrounds {
    public static GradientDrawable createEnabledBackground(Context context) {
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(context.getResources().getColor(R.color.sv_enable));
        // The radius is converted with the context held by SvEnvInnerManager; the context argument
        // is only used for colors.
        gd.setCornerRadius(SystemUtils.dpToPx(SvEnvInnerManager.getInstance().getContext(), 25.0F));
        gd.setShape(GradientDrawable.RECTANGLE);
        return gd;
    }

    /**
     * Returns {start, end}; a 0 from ThemeColors counts as unset and is replaced by the matching
     * resource color.
     */
    private static int[] gradientColors(Context context) {
        int startColor = ThemeColors.gradientStartColor();
        int endColor = ThemeColors.gradientEndColor();
        int[] colors = {startColor == 0 ? context.getResources().getColor(R.color.sv_bt_bg_start) : startColor,
                endColor == 0 ? context.getResources().getColor(R.color.sv_bt_bg_end) : endColor};
        return colors;
    }

    public static GradientDrawable createGradientBackground(Context context) {
        int colors[] = gradientColors(context);

        GradientDrawable gd = new GradientDrawable();
        gd.setColors(colors);
        // RIGHT_LEFT puts the first, start, color at the right edge and the end color at the left.
        gd.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        gd.setCornerRadius(SystemUtils.dpToPx(SvEnvInnerManager.getInstance().getContext(), 25.0F));
        gd.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gd.setShape(GradientDrawable.RECTANGLE);
        return gd;
    }

    public static GradientDrawable createDisabledBackground(Context context) {
        final GradientDrawable gd = new GradientDrawable();
        gd.setColor(context.getResources().getColor(R.color.sv_no_enable));
        gd.setCornerRadius(SystemUtils.dpToPx(SvEnvInnerManager.getInstance().getContext(), 25.0F));
        gd.setShape(GradientDrawable.RECTANGLE);
        return gd;
    }
}
