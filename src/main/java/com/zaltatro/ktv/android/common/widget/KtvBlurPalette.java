/*
 * Listens for drawable changes on a KGUIImageView and turns the part of that image lying behind a
 * target view into a blurred background for the target. Control runs from onDrawableChange to
 * task, which is posted on the source view; task hands blurTask to TaskExecutor; blurTask posts a
 * runnable back to the source, and that runnable sets a KtvBlurBgDrawable on the target.
 * getLocation fills the two window-location arrays that blurTask reads, so it runs before every
 * blur. A static pause flag, shared by all instances, makes task retry every 80 ms instead of
 * blurring.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;

import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.uilib.widget.imageview.KGUIImageView;
import com.zaltatro.uilib.widget.imageview.delegate.impl.PaletteDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvBlurPalette implements PaletteDelegate.PaletteListener {

    private Path clipPath = null;
    private final View target;
    private final KGUIImageView source;
    /**
     * Base blur level; generateLevel scales it down for small drawables, and blurTask divides the
     * result by MAX_RADIUS to get the downsampling factor.
     */
    private int level = 64;
    private final int MAX_RADIUS = 4;
    private static boolean isPause;
    /**
     * When true, task skips blurring whenever the source holds a plain BitmapDrawable.
     */
    private final boolean fromGlide;
    private int color = 0;

    public KtvBlurPalette(KGUIImageView source, View target) {
        this(source, target, true);
    }

    public KtvBlurPalette(KGUIImageView source, View target, boolean fromGlide) {
        this.source = source;
        this.target = target;
        this.fromGlide = fromGlide;
    }

    public KtvBlurPalette(KGUIImageView source, View target, boolean fromGlide, Path clipPath) {
        this.source = source;
        this.target = target;
        this.fromGlide = fromGlide;
        this.clipPath = clipPath;
    }


    public KtvBlurPalette setLevel(int level) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, this, 230089988337691L);
            if (result.isSupported) {
                return (KtvBlurPalette) result.result;
            }
        }
        this.level = level;
        return this;
    }


    private int generateLevel(Drawable drawable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(drawable, this, 230111463174680L);
            if (result.isSupported) {
                return (int) result.result;
            }
        }
        // zoom is the integer ratio of a 360x640 area to the drawable's area. For 180x320 (57600),
        // zoom is 4 and the result is 64 / 4 = 16. Drawables larger than 360x640 give zoom 0, and
        // the level is returned unchanged. A zero intrinsic area makes the division throw, and
        // blurTask's catch logs that.
        int intrinsicArea = 360 * 640;
        int currentSize = drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth();
        int zoom = intrinsicArea / currentSize;
        return zoom > 0 ? this.level / zoom : this.level;
    }

    /**
     * Static, so it pauses every instance at once; pending tasks keep reposting until start clears
     * it.
     */
    public static void pause() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 230068513500702L)
                .isSupported) {
            isPause = true;
        }
    }

    public static void start() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(null, 230072808467999L)
                .isSupported) {
            isPause = false;
        }
    }

    /**
     * Window coordinates, as {x, y}, written on the UI thread by getLocation and read by blurTask
     * on the executor thread.
     */
    int[] targetLocation = new int[2];
    int[] sourceLocation = new int[2];

    public void getLocation() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 230107168206879L).isSupported) {
            return;
        }
        target.getLocationInWindow(targetLocation);
        source.getLocationInWindow(sourceLocation);
    }

    /**
     * When true, onDrawableChange and resetBgColor do nothing.
     */
    private boolean isIgnore = false;

    public boolean isIgnore() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 230081398403097L);
            if (result.isSupported) {
                return (boolean) result.result;
            }
        }
        return this.isIgnore;
    }

    public void setIgnore(boolean ignore) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(ignore, this, 230077103435800L).isSupported) {
            return;
        }
        this.isIgnore = ignore;
    }

    Runnable task = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                if (KtvBlurPalette.this.fromGlide) {
                    // In fromGlide mode, only non-BitmapDrawable content, such as a LayerDrawable,
                    // is blurred.
                    if (!(source.getDrawable() instanceof BitmapDrawable)) {
                        getLocation();
                        TaskExecutor.execute(blurTask);
                    }
                } else {
                    getLocation();
                    TaskExecutor.execute(blurTask);
                }
            } else {
                // Reposts itself every 80 ms while paused; removeCallbacks in onDrawableChange or
                // resetBgColor ends the loop.
                source.postDelayed(this, 80);
            }
        }
    };
    Runnable blurTask = new Runnable() {
        @Override
        public void run() {
            try {
                long time = System.currentTimeMillis();
                Drawable d = KtvBlurPalette.this.source.getDrawable();
                if (d instanceof LayerDrawable) {
                    // For a layered drawable, only the topmost layer (the last index) is captured.
                    d = ((LayerDrawable) d).getDrawable(((LayerDrawable) d).getNumberOfLayers() - 1);
                }
                Matrix matrix = KtvBlurPalette.this.source.getImageMatrix();
                if (matrix == null) {
                    return;
                }
                int w = d.getMinimumWidth();
                int h = d.getMinimumHeight();

                // Offset of the target inside the source, taken from the locations stored by
                // getLocation.
                int x = targetLocation[0] - sourceLocation[0];
                int y = targetLocation[1] - sourceLocation[1];
                float width = target.getWidth();
                float height = target.getHeight();

                // Clamps the crop so it does not pass the source's right or bottom edge. Example:
                // source width 1080, x = 900, target width 300 gives width 180. An offset at or
                // beyond the edge gives a size of zero or less, createBitmap throws, and the catch
                // below handles it.
                width = x + width > source.getWidth() ? source.getWidth() - x : width;
                height = y + height > source.getHeight() ? source.getHeight() - y : height;

                boolean scale = true;

                Bitmap bitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.RGB_565);

                Canvas canvas = new Canvas(bitmap);

                // Drawables under 130 px on either side are translated by only a third of the
                // offset and blurred with radius 60. Larger ones are translated by the full offset
                // and blurred with radius 20.
                if (w < 130 || h < 130) {
                    scale = true;
                    canvas.translate(-(x / 3), -(y / 3));
                } else {
                    scale = false;
                    canvas.translate(-x, -y);
                }
                // Applying the ImageView's matrix after the translation draws the drawable as it
                // appears on screen, shifted so the target's region starts at the bitmap origin.
                canvas.concat(matrix);
                d.draw(canvas);

                int level = generateLevel(d);

                // Example: level 64 gives sampleSize 64 / 4 = 16, so a 320x160 target becomes a
                // 20x10 bitmap. A level of 4 or less keeps full size. The scaled size uses the
                // target's full size, not the clamped width and height.
                int sampleSize = level > MAX_RADIUS ? level / MAX_RADIUS : 1;
                if (sampleSize > 1) {
                    int bitmapWidth = target.getWidth() / sampleSize;
                    int bitmapHeight = target.getHeight() / sampleSize;
                    Bitmap tmp = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight, false);
                    // The full-size bitmap is recycled here because only the scaled copy is used
                    // from now on.
                    bitmap.recycle();
                    bitmap = tmp;
                }

                DebugLog.logDebugPair("BlurPalette", "scale cost(ms):" + (System.currentTimeMillis() - time));

                Bitmap result = BlurUtil.blur(source.getContext(), bitmap, scale ? 60 : 20, false);
                // Views may only be changed on the UI thread, so the result goes back through the
                // source's message queue. clipPath and color are read when this runs, so later
                // setter calls still apply.
                source.post(new Runnable() {
                    @Override
                    public void run() {
                        KtvBlurBgDrawable drawable = new KtvBlurBgDrawable(target.getResources(), result,
                                KtvBlurPalette.this.clipPath, KtvBlurPalette.this.color);
                        target.setBackgroundDrawable(drawable);
                        DebugLog.logDebugPair("BlurPalette", "blur cost(ms):" + (System.currentTimeMillis() - time));
                    }
                });

            } catch (Throwable throwable) {
                DebugLog.logErrorPair("BlurPalette", "blur error ");
                throwable.printStackTrace();
            }
        }
    };

    private boolean done = false;

    @Override
    public void onDrawableChange() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 230098578272285L).isSupported) {
            if (!isIgnore) {
                // Removing first leaves at most one pending task, so several quick drawable
                // changes lead to a single blur.
                source.removeCallbacks(this.task);
                source.post(this.task);
                // Shows the flat mask color until the blur arrives. A KtvBlurBgDrawable is not a
                // ColorDrawable, so a previous blur is replaced here.
                if (!(target.getBackground() instanceof ColorDrawable)) {
                    target.setBackgroundColor(KtvBlurBgDrawable.BLUR_MASK_COLOR);
                }
            }
        }
    }

    public void resetBgColor() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 230102873239582L).isSupported) {
            if (!this.isIgnore) {
                // This removes only the pending task; a blurTask already handed to TaskExecutor
                // still runs and posts its result.
                source.removeCallbacks(this.task);
                target.setBackgroundColor(KtvBlurBgDrawable.BLUR_MASK_COLOR);
            }
        }
    }

    public void setClipPath(Path clipPath) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(clipPath, this, 230085693370394L).isSupported) {
            return;
        }
        this.clipPath = clipPath;
    }

    /**
     * Stored and passed to each new KtvBlurBgDrawable; 0 selects BLUR_MASK_COLOR.
     */
    public void setColorFilter(int color) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(color, this, 230094283304988L).isSupported) {
            return;
        }
        this.color = color;
    }
}
