/*
 * Builds Android background drawables and controls frame animations inside drawable trees. The
 * factory methods return a rounded solid-color GradientDrawable, a linear gradient whose direction
 * comes from an angle, or a NinePatchDrawable decoded from a file, and they return null when the
 * input cannot be used. hasBegun, startAnimation and stopAnimation look through LayerDrawable
 * layers recursively to reach every nested AnimationDrawable. Start and stop share one private
 * traversal that hands each AnimationDrawable it finds to a visitor callback.
 */
package com.tencent.vectorlayout.vnutil.tool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import sdk.SdkLoadIndicator_111;
import sdk.SdkMark;

@SdkMark(code = 111)
public class DrawableUtils {

    /**
     * Value left in color when neither string parses; the String overload of createCornerDrawable
     * returns null whenever color still equals it.
     */
    private final static int COLOR_ERROR= -1;

    static {
        // Runs once when the class is initialized, before any static method here can execute.
        SdkLoadIndicator_111.trigger();
    }

    /**
     * 圆角背景
     * @param backgroundColor
     * @param cornerRadius
     * @return
     */
    public static Drawable createCornerDrawable(int backgroundColor, float cornerRadius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(cornerRadius);
        gradientDrawable.setColor(backgroundColor);
        return gradientDrawable;
    }

    /**
     *
     * @param backgroundColor 带有#号的16进制tag
     * @param backupBackgroundColor 兜底颜色，也是带有#号的16进制tag
     * @return
     */
    public static Drawable createCornerDrawable(String backgroundColor, String backupBackgroundColor, float cornerRadius) {
        // The backup string is parsed only if the first parse throws. Color.parseColor rejects
        // malformed or unknown strings, and a null string also lands in the catch. For example,
        // "#zz" with backup "#FF0000" gives a red drawable.
        int color = COLOR_ERROR;
        try {
            color = Color.parseColor(backgroundColor);
        } catch (Exception e) {
            try {
                color = Color.parseColor(backupBackgroundColor);
            } catch (Exception e1) {
            }
        }
        if (color != COLOR_ERROR) {
            return createCornerDrawable(color, cornerRadius);
        }
        return null;
    }

    /**
     * 渐变色背景
     * @param orientation
     * @param colors
     * @return
     */
    public static Drawable createGradientDrawable(int orientation, int[] colors) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColors(colors);

        // Maps an angle in degrees to one of eight directions in 45-degree buckets, each including
        // its lower bound. For example, 100 falls in [90, 135) and gives LEFT_RIGHT, and 0 gives
        // BOTTOM_TOP. Negative values and values of 360 or more match no branch and keep
        // GradientDrawable's default orientation.
        if (0 <= orientation && orientation < 45) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
        } else if (45 <= orientation && orientation < 90) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BL_TR);
        } else if (90 <= orientation && orientation < 135) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        } else if (135 <= orientation && orientation < 180) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TL_BR);
        } else if (180 <= orientation && orientation < 225) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        } else if (225 <= orientation && orientation < 270) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TR_BL);
        } else if (270 <= orientation && orientation < 315) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        } else if (315 <= orientation && orientation < 360) {
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BR_TL);
        }

        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        return gradientDrawable;
    }

    /**
     * 九宫格图
     * @param resources
     * @param filePath
     * @return
     */
    public static Drawable createNinePatchDrawable(Resources resources, String filePath) {
        // A null or empty path returns null before any file access.
        if (TextUtils.isEmpty(filePath)) return null;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // decodeFile returns null for a missing or undecodable file. The bitmap is used only when
        // it also carries a valid nine-patch chunk; otherwise the method returns null.
        if (bitmap != null && NinePatch.isNinePatchChunk(bitmap.getNinePatchChunk())) {
            // The empty Rect gives zero padding, and the empty string is the source name.
            NinePatchDrawable ninePatchDrawable = new NinePatchDrawable(resources, bitmap, bitmap.getNinePatchChunk(), new Rect(), "");
            return ninePatchDrawable;
        }
        return null;
    }

    /**
     * Reports whether an AnimationDrawable, or any one nested at any depth in LayerDrawable
     * layers, is running or is showing its last frame. With 3 frames, a finished one-shot resting
     * on frame 2 counts as begun. Any other drawable type, and null, gives false.
     */
    public static boolean hasBegun(final Drawable drawable) {
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            return animationDrawable.isRunning()
                    || drawable.getCurrent() == animationDrawable.getFrame(animationDrawable.getNumberOfFrames() - 1);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int count = layerDrawable.getNumberOfLayers();
            for (int index = 0; index < count; index++) {
                Drawable childDrawable = layerDrawable.getDrawable(index);
                if (hasBegun(childDrawable)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void startAnimation(Drawable drawable) {
        IAnimationDrawableVisitor animationVisitor = new IAnimationDrawableVisitor() {
            @Override
            public void onAnimationDrawableVisit(AnimationDrawable animationDrawable) {
                animationDrawable.start();
            }
        };
        traverseAnimationDrawable(drawable, animationVisitor);
    }

    public static void stopAnimation(Drawable drawable) {
        IAnimationDrawableVisitor animationVisitor = new IAnimationDrawableVisitor() {
            @Override
            public void onAnimationDrawableVisit(AnimationDrawable animationDrawable) {
                animationDrawable.stop();
                // Rewinding to frame 0 after stopping means hasBegun no longer reports this
                // drawable through its last-frame check, unless the animation has only one frame.
                animationDrawable.selectDrawable(0);
            }
        };
        traverseAnimationDrawable(drawable, animationVisitor);
    }

    /**
     * Depth-first walk. Each AnimationDrawable is passed to the visitor and not descended into,
     * LayerDrawable layers are visited in index order, and any other drawable, including null, is
     * ignored.
     */
    private static void traverseAnimationDrawable(Drawable drawable, IAnimationDrawableVisitor visitor) {
        if (drawable instanceof AnimationDrawable) {
            final AnimationDrawable animationDrawable = (AnimationDrawable) drawable;
            visitor.onAnimationDrawableVisit(animationDrawable);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int count = layerDrawable.getNumberOfLayers();
            for (int index = 0; index < count; index++) {
                Drawable childDrawable = layerDrawable.getDrawable(index);
                traverseAnimationDrawable(childDrawable, visitor);
            }
        }
    }

    /**
     * Callback applied by traverseAnimationDrawable to each AnimationDrawable it reaches.
     */
    @SdkMark(code = 111)
    private interface IAnimationDrawableVisitor {
        void onAnimationDrawableVisit(AnimationDrawable animationDrawable);
    }
}
