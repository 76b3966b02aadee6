package com.zaltatro.common.widget;

import skin.custom.SkinManager;
import skincolor.SkinColorKey;

/**
 * Palettes of the KG 1.1 loading indicator, as KGV20LoadingColorHelper's: {sign, text, arc,
 * mask}. The day palette draws dark over light pages, the night palette white over dark ones;
 * the delay palette (loading slower than its time spec) dims the arc to a faint gray.
 */
public class KG11LoadingColorHelper {

    public static final int[] DAY_MODE_COLORS = KGV20LoadingColorHelper.darkColors;

    public static final int[] NIGHT_MODE_COLORS = KGV20LoadingColorHelper.lightColors;

    private static final int[] DAY_DELAY_COLORS = new int[]{
            DAY_MODE_COLORS[0], DAY_MODE_COLORS[1], 0x4D000000, DAY_MODE_COLORS[3]};

    private static final int[] NIGHT_DELAY_COLORS = new int[]{
            NIGHT_MODE_COLORS[0], NIGHT_MODE_COLORS[1], 0x4DFFFFFF, NIGHT_MODE_COLORS[3]};

    /** isLight: the indicator sits on a light page (day palette). */
    public static int[] getNormalColors(boolean isLight) {
        return isLight ? DAY_MODE_COLORS : NIGHT_MODE_COLORS;
    }

    public static int[] getDelayColors(boolean isLight) {
        return isLight ? DAY_DELAY_COLORS : NIGHT_DELAY_COLORS;
    }

    /** The loading message's color: the skin's secondary text. */
    public static int getDefaultTextColor() {
        return SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT);
    }
}
