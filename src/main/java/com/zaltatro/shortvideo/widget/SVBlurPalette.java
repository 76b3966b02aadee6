/*
 * Builds a blurred background for a target view from the image shown in a source ImageView,
 * cropped to the part of the image that lies under the target. When the source's drawable changes,
 * onDrawableChange first tries a cached result keyed by the source's String tag. Otherwise it
 * posts task on the source, which records both views' window positions and hands blurTask to
 * TaskExecutor. blurTask renders the overlapping region into a bitmap, shrinks and blurs it, then
 * posts back to the source to install an SVBlurBgDrawable on the target and cache it. The static
 * pause flag, shared by all instances, makes task re-post itself every 80 ms until start clears
 * it.
 */
package com.zaltatro.shortvideo.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.collection.LruCache;

import com.zaltatro.common.base.BlurUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.uilib.widget.imageview.delegate.impl.PaletteDelegate;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

/**
 * 模糊处理
 * 1.scale 提升处理速度
 * 2.支持路径裁切
 */
public class SVBlurPalette implements PaletteDelegate.PaletteListener {

    /**
     * Shared across instances: up to 20 keys, each a source view's String tag, mapped to weak
     * references. An entry can stay in the cache after its drawable has been collected, and
     * checkAsCache treats that as a miss.
     */
    private static LruCache<String, WeakReference<SVBlurBgDrawable>> sCache = new LruCache<>(20);
    /**
     * Static, so pause and start act on every instance at once; task and onDrawableChange read it.
     */
    private static boolean isPause = false;
    private final View target;
    private final ImageView source;
    private final boolean fromGlide;
    private boolean done;
    private Path clipPath = null;
    private int color = 0;
    /**
     * Base blur level; generateLevel divides it by a step derived from the image size, and
     * setLevel changes it.
     */
    private int level = 64;
    /**
     * Level above which the bitmap is shrunk; the scale factor is level / 4 in integer arithmetic.
     */
    private final int MAX_RADIUS = 4;
    /**
     * Window coordinates filled by getLocation; blurTask reads their difference as the target's
     * offset inside the source.
     */
    int[] targetLocation = new int[2];
    int[] sourceLocation = new int[2];
    private boolean isIgnore = false;

    /**
     * Runs on the source's message queue. When fromGlide is true and the source already holds a
     * BitmapDrawable, it does nothing. In every other unpaused case it captures the locations
     * before handing off, so the background work reads fixed coordinates.
     */
    Runnable task = new Runnable() {
        @Override
        public void run() {
            if (!isPause) {
                if (fromGlide) {
                    final Drawable sourceDrawable = source.getDrawable();
                    if (!(sourceDrawable instanceof BitmapDrawable)) {
                        getLocation();
                        TaskExecutor.execute(blurTask);
                    }
                } else {
                    getLocation();
                    TaskExecutor.execute(blurTask);
                }
            } else {
                // While paused it polls every 80 ms instead of dropping the request, so a change
                // made during a pause is still handled after start.
                source.postDelayed(this, 80);
            }
        }
    };

    Runnable blurTask = new Runnable() {
        @Override
        public void run() {
            //属于异步填充
            try {
                long start = System.currentTimeMillis();
                Drawable drawable = source.getDrawable();
                //LayerDrawable 取最上层
                if (drawable instanceof LayerDrawable) {
                    // With layers, only the topmost layer is measured and drawn.
                    drawable = ((LayerDrawable) drawable).getDrawable(((LayerDrawable) drawable).getNumberOfLayers() - 1);
                }
                //将normal bitmap 当做 background bitmap loading
                Matrix imageMatrix = source.getImageMatrix();
                if (imageMatrix == null) {
                    return;
                }
                int intrinsicWidth = drawable.getMinimumWidth();
                int intrinsicHeight = drawable.getMinimumHeight();
                // Offset is target minus source in window coordinates: a target at (0, 600) over a
                // source at (0, 100) gives offsetY 500.
                int offsetX = targetLocation[0] - sourceLocation[0];
                int offsetY = targetLocation[1] - sourceLocation[1];
                float width = target.getWidth();
                float height = target.getHeight();
                // Clamps the bitmap so it ends at the source's right and bottom edges: with source
                // height 800, offsetY 500 and target height 400, height becomes 300. If the target
                // lies wholly outside the source, the size drops to zero or below, createBitmap
                // throws, and the catch below logs it.
                if (offsetX + width > source.getWidth()) {
                    width = source.getWidth() - offsetX;
                }
                if (offsetY + height > source.getHeight()) {
                    height = source.getHeight() - offsetY;
                }
                //避免偏移导致越界
                Bitmap sourceBitmap = Bitmap.createBitmap(
                        (int) (width),
                        (int) (height),
                        Bitmap.Config.RGB_565);
                Canvas cas = new Canvas(sourceBitmap);
                //通用缩放处理
                boolean needScaleModel = false;
                // An image under 130 px in either intrinsic dimension takes the small-image path:
                // the offset is divided by 3 (integer division) and the blur radius below rises
                // from 20 to 60.
                if (intrinsicWidth < 130 || intrinsicHeight < 130) {
                    needScaleModel = true;
                }
                if (needScaleModel) {
                    //缩放调高模糊程度
                    cas.translate(-(offsetX / 3), -(offsetY / 3));
                } else {
                    cas.translate(-offsetX, -offsetY);
                }
                // The translate is applied before the image matrix, so the drawable is laid out as
                // the source displays it and then shifted to put the target's top-left at the
                // bitmap origin.
                cas.concat(imageMatrix);
                drawable.draw(cas);
                /**
                 * 细节处理： 根据source的实际分辨率 进行缩放处理
                 */
                float scale = 1;
                // This local shadows the field of the same name; generateLevel returns the field
                // value divided by a size step.
                int level = generateLevel(drawable);
                if (level > MAX_RADIUS) {
                    // Integer division: level 64 gives scale 16 and level 6 gives 1, so scale
                    // exceeds 1 only when level is at least 8.
                    scale = level / MAX_RADIUS;
                }
                if (scale > 1) {
                    // The scaled size comes from the target's full dimensions: a 320×480 target at
                    // scale 16 becomes 20×30.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, (int) (target.getWidth() / scale), (int) (target.getHeight() / scale), false);
                    sourceBitmap.recycle();
                    sourceBitmap = scaledBitmap;
                }
                DebugLog.logDebugPair("BlurPalette", "scale cost(ms):" + (System.currentTimeMillis() - start));
                // Blur radius is 60 for small images and 20 otherwise. start is captured by the
                // posted runnable, so the later log covers scaling, blurring and the hop back.
                final Bitmap finalSourceBitmap = BlurUtil.blur(target.getContext(), sourceBitmap, needScaleModel ? 60 : 20, false);
                //回调主线程
                source.post(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the source's queue via post. clipPath and color are read at this
                        // moment, so setClipPath or setColorFilter calls made during blurring
                        // still apply.
                        SVBlurBgDrawable bgDrawable = new SVBlurBgDrawable(target.getResources(), finalSourceBitmap, clipPath, color);
                        target.setBackgroundDrawable(bgDrawable);
                        cacheDrawable(bgDrawable);
                        DebugLog.logDebugPair("BlurPalette", "blur cost(ms):" + (System.currentTimeMillis() - start));
                    }
                });
            } catch (Exception e) {
                // Any exception, such as a null drawable or an invalid bitmap size, ends the
                // attempt with only a log; the target keeps whatever background it had.
                DebugLog.logErrorPair("BlurPalette", "blur error ");
                e.printStackTrace();
            }
        }
    };

    public SVBlurPalette(final ImageView source, final View target) {
        this(source, target, true);
    }

    public SVBlurPalette(final ImageView source, final View target, final boolean fromGlide) {
        this(source, target, fromGlide, null);
    }

    public SVBlurPalette(final ImageView source, final View target, final boolean fromGlide, final Path clipPath) {
        this.source = source;
        this.target = target;
        this.fromGlide = fromGlide;
        this.clipPath = clipPath;
    }

    /**
     * Divides the base level by init / (intrinsic area), all in integers. A 150×1536 image has
     * step 1 and keeps level 64, and a 75×768 image (a quarter of that area) has step 4 and gives
     * 16. Any image larger than 230400 pixels has step 0 and keeps the base level. A zero
     * intrinsic dimension divides by zero and throws, which blurTask's catch logs.
     */
    private int generateLevel(final Drawable drawable) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(drawable, this, 310925567484448L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        //level变化
        int init = 150 * 1536;
        int step = init / (drawable.getIntrinsicHeight() * drawable.getIntrinsicWidth());
        if (step > 0) {
            return SVBlurPalette.this.level / step;
        }
        return SVBlurPalette.this.level;
    }

    /**
     * Static: blocks new blur work on every instance and also makes onDrawableChange skip the
     * cache.
     */
    public static void pause() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 310874027875876L).isSupported) {
            return;
        }
        isPause = true;
    }

    public static void start() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(null, 310878322843173L).isSupported) {
            return;
        }
        isPause = false;
    }

    /**
     * Only sources tagged with a non-empty String are cached. The key is the tag at the moment the
     * blur finishes, so a tag changed during blurring files the result under the new key, and a
     * repeated key replaces the older entry.
     */
    public void cacheDrawable(SVBlurBgDrawable drawable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(drawable, this, 310921272516647L).isSupported) {
            return;
        }
        Object tag = source.getTag();
        String as = "";
        if (tag instanceof String) {
            as = (String) tag;
        }
        if (!TextUtils.isEmpty(as)) {
            WeakReference<SVBlurBgDrawable> wd = new WeakReference(drawable);
            sCache.put(as, wd);
            DebugLog.logDebugPair("BlurPalette", "cacheDrawable:" + sCache.size() + "  key =" + as);
        }
    }

    /**
     * Returns true and installs the cached drawable only when the tag is a non-empty String whose
     * entry still holds a live drawable. The same drawable instance can become the background of
     * several targets that share a tag.
     */
    public boolean checkAsCache() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310916977549350L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        Object tag = source.getTag();
        if (tag instanceof String) {
            String as = (String) tag;
            if (TextUtils.isEmpty(as)) {
                return false;
            }
            WeakReference<SVBlurBgDrawable> drawableWeakReference = sCache.get(as);
            if (drawableWeakReference != null) {
                SVBlurBgDrawable drawable = null;
                if ((drawable = drawableWeakReference.get()) != null) {
                    //更新位置
                    getLocation();
                    target.setBackgroundDrawable(drawable);
                    DebugLog.logDebugPair("BlurPalette", "checkAsCache:" + sCache.size() + "  as =" + tag);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both positions are relative to the window, so their difference is the target's offset within
     * the source.
     */
    public void getLocation() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310912682582053L).isSupported) {
            return;
        }
        target.getLocationInWindow(targetLocation);
        source.getLocationInWindow(sourceLocation);
    }

    public boolean isIgnore() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 310886912777767L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isIgnore;
    }

    @Override
    public void onDrawableChange() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310904092647459L).isSupported) {
            return;
        }
        if (!isIgnore) {
            // Removing a pending task first collapses rapid changes into one blur run; a blurTask
            // already handed to TaskExecutor is not cancelled.
            source.removeCallbacks(task);
            // While paused the cache is not consulted and task is always posted, where it waits in
            // the 80 ms loop.
            if (!isPause && checkAsCache()) {
                //如果是暂停状态下 不使用缓存
            } else {
                source.post(task);
                // A placeholder mask color is set unless the background is already a
                // ColorDrawable, so an earlier blurred drawable is replaced until the new one
                // arrives.
                if (!(target.getBackground() instanceof ColorDrawable)) {
                    target.setBackgroundColor(SVBlurBgDrawable.BLUR_MASK_COLOR);
                }
            }
        }
    }

    /**
     * Drops a queued task and shows the plain mask color; a blurTask already running can still
     * replace it when it finishes.
     */
    public void resetBgColor() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 310908387614756L).isSupported) {
            return;
        }
        if (!isIgnore) {
            source.removeCallbacks(task);
            target.setBackgroundColor(SVBlurBgDrawable.BLUR_MASK_COLOR);
        }
    }

    public void setClipPath(Path path) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(path, this, 310891207745568L).isSupported) {
            return;
        }
        clipPath = path;
    }


    /**
     * A value of 0 makes SVBlurBgDrawable fall back to BLUR_MASK_COLOR; the value is read when the
     * next blur result is installed.
     */
    public void setColorFilter(@ColorInt final int color) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(color, this, 310899797680162L).isSupported) {
            return;
        }
        this.color = color;
    }

    /**
     * When true, onDrawableChange and resetBgColor do nothing.
     */
    public void setIgnore(boolean ignore) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(ignore, this, 310882617810470L).isSupported) {
            return;
        }
        isIgnore = ignore;
    }

    /**
     * Returns this for chaining; the new value takes effect on the next blur.
     */
    public SVBlurPalette setLevel(int level) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(level, this, 310895502712865L);
            if (result.isSupported) {
                return (SVBlurPalette) result.result;
            }
        }
        this.level = level;
        return this;
    }
}
