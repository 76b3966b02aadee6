/*
 * Parses color strings into ARGB ints through Color.parseColor, turning null, empty or invalid
 * input into a fallback value and logging parse errors when VLLogger's level allows. The RGBA,
 * secondary-color and alpha variants all build on the two-argument parseColor.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.tencent.vectorlayout.vnutil.VLEnvironment;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class ColorUtils {

  static {
    SdkLoadIndicator_111.trigger();
  }

  public static int INVALID = Integer.MAX_VALUE;

  public static int parseColor(String colorStr) {
    return parseColor(colorStr, 0);
  }

  public static int parseColorRGBA(String colorStr) {
    return parseColorRGBA(colorStr, 0);
  }

  public static int parseColor(String colorStr, int defaultColor) {
    try {
      if (!TextUtils.isEmpty(colorStr)) {
        colorStr = colorStr.trim();
        return Color.parseColor(colorStr);
      }
    } catch (Exception e) {
      if (VLLogger.VL_LOG_LEVEL <= 4) {
        VLLogger.e("ColorUtils", "parseColor: ", e);
      }
    }
    return defaultColor;
  }

  private static final int COLOR_RGBA_LENGTH = 9;
  public static int parseColorRGBA(String colorStr, int defaultColor) {
    if (TextUtils.isEmpty(colorStr)) {
      return defaultColor;
    }

    String trimmedStr = colorStr.trim();
    int parseColor = defaultColor;
    try {
      // This inner call falls back to 0, not defaultColor, so defaultColor is returned only for
      // null or empty input.
      parseColor = parseColor(trimmedStr);
      // A 9-character string such as #11223344 is treated as #RRGGBBAA. parseColor yields
      // 0x11223344 read as AARRGGBB, and the shifts rotate it so alpha is 0x44 and red, green and
      // blue are 0x11, 0x22 and 0x33.
      if (trimmedStr.length() == COLOR_RGBA_LENGTH) {
        return Color.argb(parseColor & 0xff, (parseColor >> 24) & 0xff, (parseColor >> 16) & 0xff, (parseColor >> 8) & 0xff);
      }
    } catch (Exception e) {
      if (VLLogger.VL_LOG_LEVEL <= 4) {
        VLLogger.e("ColorUtils", "parseColor: " + colorStr, e);
      }
    }
    return parseColor;
  }

  public static int parseColor(String colorStr, String secondaryColorStr) {
    int color = parseColor(colorStr, 0);
    // A result of 0 counts as missing, so a valid, fully transparent black primary also switches
    // to the secondary string.
    if (color == 0 && !TextUtils.isEmpty(secondaryColorStr)) {
      return parseColor(secondaryColorStr, 0);
    }
    return color;
  }

  public static int parseColor(String colorStr, float alpha, int defaultColor) {
    int color = parseColor(colorStr, defaultColor);
    // alpha is scaled from the 0..1 range and truncated, e.g. 0.5 gives 127; the parsed color's
    // own alpha is discarded.
    int newAlpha = (int) (255.0f * alpha);
    return Color.argb(newAlpha, (color >> 16) & 0xff, (color >> 8) & 0xff, (color) & 0xff);
  }


  public static int getColor(int colorId) {
    Context context = VLEnvironment.getApplicationContext();
    return context.getResources().getColor(colorId);
  }

  public static boolean isValid(String colorStr) {
    try {
      if (!TextUtils.isEmpty(colorStr)) {
        colorStr = colorStr.trim();
        Color.parseColor(colorStr);
        return true;
      }
    } catch (Exception e) {
      if (VLLogger.VL_LOG_LEVEL <= 4) {
        VLLogger.e("ColorUtils", "isValid: ", e);
      }
    }

    return false;
  }
}
