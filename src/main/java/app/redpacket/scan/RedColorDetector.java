/*
 * Decides whether a rectangle of ARGB pixels holds enough red by converting each pixel to an
 * integer HSV form and counting those inside a red hue, saturation and brightness band.
 * containsRedColor walks the rectangle, fills a reused three-slot array through rgbToHsv for each
 * pixel, and returns true once the red count strictly exceeds area times ratio.
 */
package app.redpacket.scan;

import android.graphics.Color;

import com.zaltatro.common.utils.DebugLog;

/**
 * 红包颜色检测器
 *
 */
public class RedColorDetector {

    /**
     * @param minX   范围包含此值
     * @param minY   范围包含此值
     * @param maxX   范围不包含此值
     * @param maxY   范围不包含此值
     * @param ratio  像素点中，红色占比超过ratio（ ('maxX - minX)* (maxY - minY) * ratio => ratio(0 ~ 1)，不包含这个值 ） 返回true
     */
    public static boolean containsRedColor(int[] pixels, int minX, int minY, int maxX, int maxY, float ratio) {
        if (pixels == null) {
            return false;
        }
        int height = maxY - minY;
        // Threshold example: a 100×50 area with ratio 0.1 gives 500, so 501 red pixels are needed.
        // Ratio 0 makes one red pixel enough, and a ratio of 1 or more can never be passed.
        float pixelsCount = (maxX - minX) * height * ratio;
        float redPixelsCount = (float) 0;
        boolean hasRed = false;
        int[] hsv = new int[3];
        // pixels are read with a stride of (maxY - minY) per x step
        for (int x = minX; x < maxX; x++) {
            for (int y = minY; y < maxY; y++) {
                int rgb[] = new int[3];
                // The index steps by the area height per column. With minX and minY at 0,
                // x*height+y visits every index from 0 to width*height−1 exactly once, so only the
                // count matters, not whether the array is stored by rows.
                rgb[0] = Color.red(pixels[x * height + y]);
                rgb[1] = Color.green(pixels[x * height + y]);
                rgb[2] = Color.blue(pixels[x * height + y]);
                rgbToHsv(rgb, hsv);
                int h = hsv[0];
                int s = hsv[1];
                int v = hsv[2];
                // Hue is in half-degrees, so 0–10 and 156–180 mean 0–20° and 312–360°. Example
                // (200,50,100): the hue of 340° becomes 170, S is 150 and V is 200, so the pixel
                // counts as red.
                if (((h >= 0 && h <= 10) || (h >= 156 && h <= 180))
                        && s >= 43 && s <= 255
                        && v >= 46 && v <= 255) {
                    redPixelsCount++;
                    if (redPixelsCount > pixelsCount) {
                        hasRed = true;
                        break;
                    }
                }
            }
        }
        if (DebugLog.isDebug) {
            DebugLog.logInfoWithStack("ClassifyRedColor", "redPixelsCount=" + redPixelsCount + " pixelsCount=" + pixelsCount + " redPixelsCount/pixelsCount=" + (redPixelsCount / pixelsCount));
        }
        return hasRed;
    }


    private static int max3(int x, int y, int z) {
        return Math.max(Math.max(x, y), z);
    }

    private static int min3(int x, int y, int z) {
        return Math.min(Math.min(x, y), z);
    }

    private static void rgbToHsv(final int rgb[], final int hsv[]) {

        int h = 0, s = 0, v = 0;

        int r = rgb[0];
        int g = rgb[1];
        int b = rgb[2];

        int max = max3(r, g, b);
        int min = min3(r, g, b);
        int detal = max - min;

        v = max;

        if (max == 0) {
            s = 0;
        } else {
            // S is the raw spread max − min and is not divided by max, so it shares V's 0–255
            // scale.
            s = detal;
        }

        if (detal == 0) {
            // A gray pixel gets -1, which hsv[0] turns into 0 by integer division, a red hue. Its
            // S of 0 keeps it out of the red band anyway.
            h = -1;
        } else {
            if (r == max) {
                h = (g - b) * 60 / detal;
            } else if (g == max) {
                h = 120 + (b - r) * 60 / detal;
            } else {
                h = 240 + (r - g) * 60 / detal;
            }

            if (h < 0) h += 360;
        }

        hsv[0] = h / 2;   // H: 0-180
        hsv[1] = s;       // S: 0-255
        hsv[2] = v;       // V: 0-255
    }

}
