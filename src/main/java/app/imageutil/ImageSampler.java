/*
 * Works out how far to shrink a decoded image so it fits a requested size and the GL texture
 * limit. computeSampleSize picks an integer subsample factor for the scale type, then passes it to
 * fitSampleSize, which raises it until both decoded sides fit within maxTextureSize. computeScale
 * gives a float ratio for resizing, and computeMaxSampleSize gives the smallest factor that fits
 * the texture limit alone. maxTextureSize is filled once in the static initializer and only read
 * afterwards. Every public method first defers to the proxy hook when that hook reports the call
 * as supported.
 */
package app.imageutil;

import android.opengl.GLES10;

import com.zaltatro.android.app.uiloader.core.imageaware.ImageAware;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.io.ImageSize2;
import app.io.ScaleType;

public final class ImageSampler {

    private static ImageSize2 maxTextureSize;

    public static int computeSampleSize(ImageSize2 s1, ImageSize2 s2, ScaleType scaleType, boolean allowFloat) {
        int sampleSize;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(s1, s2, scaleType, allowFloat, null, 230639744159771L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int width = s1.getWidth();
        int height = s1.getHeight();
        int reqWidth = s2.getWidth();
        int reqHeight = s2.getHeight();
        switch (scaleType) {
            case FIT_INSIDE:
                if (allowFloat) {
                    // FIT_INSIDE doubles the factor until neither halved side, divided by the
                    // factor, exceeds the request. For 4000x3000 into 500x500 the halves are 2000
                    // and 1500, and the factor goes 1 -> 2 -> 4, where 500 and 375 no longer
                    // exceed 500, so the result is 4.
                    int halfWidth = width / 2;
                    int halfHeight = height / 2;
                    sampleSize = 1;
                    while (halfWidth / sampleSize > reqWidth || halfHeight / sampleSize > reqHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    // Takes the larger ratio so both sides end up at most about the request:
                    // 4000x3000 into 500x500 gives max(8, 6) = 8.
                    sampleSize = Math.max(width / reqWidth, height / reqHeight);
                }
                break;
            case CROP:
                if (allowFloat) {
                    int halfWidth2 = width / 2;
                    int halfHeight2 = height / 2;
                    sampleSize = 1;
                    // CROP stops as soon as either side would drop to the request, so the smaller
                    // side still covers it. The same 4000x3000 into 500x500 gives 1 -> 2 -> 4,
                    // since at 4 the width reaches 500.
                    while (halfWidth2 / sampleSize > reqWidth && halfHeight2 / sampleSize > reqHeight) {
                        sampleSize *= 2;
                    }
                } else {
                    // Takes the smaller ratio so the image stays at least as large as the request
                    // on both sides: min(8, 6) = 6.
                    sampleSize = Math.min(width / reqWidth, height / reqHeight);
                }
                break;
            default:
                sampleSize = 1;
        }
        // An image smaller than the request gives a ratio of 0 (for example 200/500), so the
        // factor is raised to 1, meaning no subsampling.
        if (sampleSize < 1) {
            sampleSize = 1;
        }
        return fitSampleSize(width, height, sampleSize, allowFloat);
    }

    public static float computeScale(ImageSize2 s1, ImageSize2 s2, ScaleType scaleType, boolean allowFloat) {
        float f;
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy4Arg(s1, s2, scaleType, allowFloat, null, 230652629061662L);
            if (result.isSupported) {
                return ((Float) result.result).floatValue();
            }
        }
        int width = s1.getWidth();
        int height = s1.getHeight();
        int reqWidth = s2.getWidth();
        int reqHeight = s2.getHeight();
        float scale = 1.0f;
        int targetWidth = reqWidth;
        int targetHeight = reqHeight;
        // These are float ratios of source to request. With FIT_INSIDE the side with the larger
        // ratio is matched exactly and the other side is scaled by the same ratio; with CROP the
        // side with the smaller ratio is matched. For 4000x3000 into 500x500 with FIT_INSIDE the
        // ratios are 8 and 6, so the target is 500x375.
        float widthRatio = ((float) width) / reqWidth;
        float heightRatio = ((float) height) / reqHeight;
        if (scaleType == ScaleType.FIT_INSIDE && widthRatio >= heightRatio
                || scaleType == ScaleType.CROP && widthRatio < heightRatio) {
            targetHeight = (int) (((float) height) / widthRatio);
        } else {
            targetWidth = (int) (((float) width) / heightRatio);
        }
        // Without allowFloat the scale only shrinks, and only when both target sides are smaller
        // than the source. With allowFloat any change in both sides counts, including enlargement.
        // In every other case 1.0 is returned. Continuing the example gives 500/4000 = 0.125.
        if (!allowFloat) {
            if (targetWidth < width) {
                if (targetHeight < height) {
                    f = ((float) targetWidth) / ((float) width);
                    scale = f;
                }
            }
        } else if (targetWidth != width) {
            if (targetHeight != height) {
                f = ((float) targetWidth) / ((float) width);
                scale = f;
            }
        }
        return scale;
    }

    public static int computeMaxSampleSize(ImageSize2 s) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(s, null, 230648334094365L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        int width = s.getWidth();
        int height = s.getHeight();
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        // Takes the ceiling of each side's ratio to the texture limit and keeps the larger one.
        // For 5000x3000 against 2048 this gives ceil(2.44) = 3 and ceil(1.46) = 2, so 3.
        int widthRatio = (int) Math.ceil((double) (((float) width) / ((float) maxWidth)));
        int heightRatio = (int) Math.ceil((double) (((float) height) / ((float) maxHeight)));
        return Math.max(widthRatio, heightRatio);
    }

    private static int fitSampleSize(int width, int height, int sampleSize, boolean allowFloat) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(width, height, sampleSize, allowFloat, null, 230644039127068L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        int maxWidth = maxTextureSize.getWidth();
        int maxHeight = maxTextureSize.getHeight();
        // Width is checked first and the height loop continues from that factor, so the result
        // satisfies both sides. For width 9000, limit 4096 and factor 1, doubling gives 2 then 4
        // (2250 wide); stepping by one gives 2 then 3 (3000 wide).
        while (width / sampleSize > maxWidth) {
            if (allowFloat) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        while (height / sampleSize > maxHeight) {
            if (allowFloat) {
                sampleSize *= 2;
            } else {
                sampleSize++;
            }
        }
        return sampleSize;
    }

    public static ImageSize2 resolveTargetSize(ImageAware aware, ImageSize2 defaultSize) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(aware, defaultSize, null, 230635449192474L);
            if (result.isSupported) {
                return (ImageSize2) result.result;
            }
        }
        int width = aware.getWidth();
        // Each side falls back to the default on its own, so a view measured only in width keeps
        // that width and takes the default height.
        if (width <= 0) {
            width = defaultSize.getWidth();
        }
        int height = aware.getHeight();
        if (height <= 0) {
            height = defaultSize.getHeight();
        }
        return new ImageSize2(width, height);
    }

    static {
        // Largest texture size reported by the GL driver (3379), but at least 2048
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(3379, maxSize, 0);
        // The query writes a single value, which is used for both sides. If it writes nothing, the
        // array stays 0 and the 2048 floor applies.
        int width = maxSize[0];
        if (width < 2048) {
            width = 2048;
        }
        int height = width;
        maxTextureSize = new ImageSize2(width, height);
    }
}
