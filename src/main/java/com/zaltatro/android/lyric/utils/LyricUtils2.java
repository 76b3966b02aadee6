/*
 * Holds the status-bar lyric styling constants (ARGB colors, two swatch palettes, named theme
 * presets and a fixed list of text sizes) plus accessors that persist the chosen text-size index
 * and color position through the IncreaseSetting singleton. The text size is stored as an index
 * into textSizeOptions rather than as a size value, so readers and writers depend on that array's
 * order.
 */
package com.zaltatro.android.lyric.utils;

import android.graphics.Color;

import androidx.annotation.IntRange;

import app.geom.LabeledRect;
import localres.download.DownloadConfig;
import share2.IncreaseSetting;

import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;

public class LyricUtils2 {

    /**
     * The first theme preset reuses both colors; colorPrimary is also entry 7 of colorPalette and
     * colorSecondary is entry 8 of colorPaletteLight.
     */
    public static final int colorPrimary = Color.parseColor("#FF5BC8FF");
    public static final int colorSecondary = Color.parseColor("#FF9EDEFF");

    public static final int cornerBackgroundRes = R.drawable.shape_corner_10_color_000000_alpha90;
    /**
     * Nine entries, one fewer than colorPaletteLight, so position 9 is valid only in the light
     * palette.
     */
    public static final int[] colorPalette = new int[]{
            Color.parseColor("#FFFFFFFF"),//纯白
            Color.parseColor("#FF7FFFCF"),
            Color.parseColor("#FFCEEA7E"),
            Color.parseColor("#FFFFF47F"),
            Color.parseColor("#FFFFAD65"),
            Color.parseColor("#FFFE696C"),
            Color.parseColor("#FFFF7ECB"),
            Color.parseColor("#FF5BC8FF"),//蓝
            Color.parseColor("#FF000000")//纯黑
    };

    public static final int[] colorPaletteLight = new int[]{
            Color.parseColor("#FFFFFFFF"),//纯白
            Color.parseColor("#FFF3F5FA"),
            Color.parseColor("#FFAAFFDF"),
            Color.parseColor("#FFE7FAAE"),
            Color.parseColor("#FFFFF58F"),
            Color.parseColor("#FFFEC898"),
            Color.parseColor("#FFFEA2A4"),
            Color.parseColor("#FFFEA8DB"),
            Color.parseColor("#FF9EDEFF"),//浅蓝
            Color.parseColor("#FF000000")//纯黑
    };
    /**
     * Each preset pairs two colors with two integers and a display label; the first entry reuses
     * colorPrimary and colorSecondary.
     */
    public static final LabeledRect[] themePresets = new LabeledRect[]{
            new LabeledRect(colorPrimary, colorSecondary, 84, 86, "经典蓝"),
            new LabeledRect(Color.parseColor("#FF000000"), Color.parseColor("#FFF3F5FA"), 100, 11, "墨黑"),
            new LabeledRect(Color.parseColor("#FFFFAD65"), Color.parseColor("#FFFEEE90"), 50, 46, "橘黄"),
            new LabeledRect(Color.parseColor("#FFFE696C"), Color.parseColor("#FFFEA2A4"), 62, 62, "红梅"),
            new LabeledRect(Color.parseColor("#FFFF7ECB"), Color.parseColor("#FFCAC5EC"), 72, 79, "桃红"),
            new LabeledRect(Color.parseColor("#FF5BC8FF"), Color.parseColor("#FFAAFFDF"), 86, 28, "湖色"),
            new LabeledRect(Color.parseColor("#FFA2F6AC"), Color.parseColor("#FFFEEE90"), 20, 42, "青葱"),
    };

    /**
     * Indexed by the stored text-size setting; index 1, the default, yields 14.
     */
    public static final int[] textSizeOptions = new int[]{
            12,
            14,
            16,
            18,
            22,
    };

    /**
     * Example: a stored index of 3 gives 18, while a stored 7 or -1 falls back to 14, the same
     * size the default index gives.
     */
    public static int getStatusBarTextSize() {
        int pos = getStatusBarTextSizeIndex();
        if (pos < 0 || pos >= textSizeOptions.length) {
            return 14;
        }
        return textSizeOptions[pos];
    }

    public static int getStatusBarTextSizeIndex() {
        return IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_TEXT_SIZE",1);
    }

    /**
     * Returned without bounds checking, so callers must bound it against whichever palette they
     * index.
     */
    public static int getStatusBarSelectedColorPosition() {
        return IncreaseSetting.getInstance().getInt("KEY_CUSTOM_LYRIC_STATUS_BAR_SELECTED_COLOR_POSITION",0);
    }

    /**
     * Stores pos exactly as given, with no clamping, unlike setStatusBarTextSizeIndex.
     */
    public static void setStatusBarSelectedColorPosition(@IntRange(from = Integer.MIN_VALUE) int pos) {
        IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_SELECTED_COLOR_POSITION",pos);

    }

    /**
     * Clamps into the array bounds before storing, e.g. -2 becomes 0 (size 12) and 9 becomes 4
     * (size 22), so a later getStatusBarTextSize reads a real entry.
     */
    public static void setStatusBarTextSizeIndex(int pos) {
        if (pos < 0)
            pos = 0;
        if (pos >= textSizeOptions.length)
            pos = textSizeOptions.length - 1;
        IncreaseSetting.getInstance().putInt("KEY_CUSTOM_LYRIC_STATUS_BAR_TEXT_SIZE",pos);
    }

    /**
     * Download descriptor built from a package-style identifier, a config key and a fixed resource
     * address; how they are used is up to DownloadConfig.
     */
    public static final DownloadConfig customLyricApk = new DownloadConfig(
            "com.zaltatro.android.custom_lyric_apk",
            CommonConfigKeys.customGuideResourceUrl,
            "https://cdn.example/699476bd7e49538750c56c78849e6825.resource"
    );

    public static boolean isFeatureEnabled() {
        return false;
    }

}
