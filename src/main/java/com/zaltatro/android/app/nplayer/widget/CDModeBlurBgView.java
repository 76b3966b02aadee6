/*
 * Turns a bitmap into a blurred background shaped like the view and can tell a listener when it is
 * ready. blurBitmap cancels any running request, then, on an io thread, picks the source or an
 * avatar file, crops its centre to the view's aspect ratio, scales it to a quarter and blurs it.
 * On the main thread the result becomes the view background with the stored colour filter and is
 * passed to the callback. viewWidth and viewHeight start from the screen size, are replaced in
 * onSizeChanged, and are read by the worker step when it runs.
 */
package com.zaltatro.android.app.nplayer.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ImageUtil;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.iservice.lyravataropr.LyrAvatarOperatorClient;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CDModeBlurBgView extends View {

    /**
     * Screen-based defaults until onSizeChanged supplies the laid-out size; their ratio decides
     * the crop in blurBitmap.
     */
    private int viewWidth = 0;
    private int viewHeight = 0;
    private BitmapCallback bitmapCallback;
    /**
     * The in-flight blur, replaced on each blurBitmap call so only the newest request can set the
     * background.
     */
    private Subscription blurSubscription;
    private ColorFilter colorFilter;

    public CDModeBlurBgView(Context context) {
        this(context, null);
    }

    public CDModeBlurBgView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CDModeBlurBgView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    /**
     * Gives the crop a ratio before the first layout; when SwordProxy takes the call both stay 0,
     * and blurBitmap produces nothing until onSizeChanged runs.
     */
    private void initDimensions(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, this, 14594299088909L).isSupported) {
            return;
        }

        viewWidth = SystemUtils.getAppScreenWidth();
        viewHeight=SystemUtils.getScreenHeightPixels();
    }


    /**
     * 裁剪、缩小并模糊图片后设为背景
     */
    public void blurBitmap(final Bitmap source, final boolean onlyBlur) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(source, onlyBlur, this, 14611478958601L).isSupported) {
            return;
        }


        // Cancelling the older chain keeps its result from reaching the main-thread step, so a
        // slow earlier blur cannot overwrite a newer background.
        if (blurSubscription != null && !blurSubscription.isUnsubscribed()) {
            blurSubscription.unsubscribe();
        }
        // The zero delay on Schedulers.io() moves the map step below off the main thread; the
        // emitted item itself is not used.
        blurSubscription = Observable.just("")
                .delay(0, TimeUnit.MILLISECONDS, Schedulers.io())
                .map(new Func1<String, Bitmap>() {
                    @Override
                    public Bitmap call(String id) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 14590004121612L);
                            if (result.isSupported) {
                                return (Bitmap) result.result;
                            }
                        }
                        // Returning null skips the update, because the subscriber ignores null, so
                        // the background stays as it is for a missing, recycled or zero-height
                        // source, or before any height is known.
                        if (source == null || source.isRecycled() || source.getHeight() == 0
                                || viewHeight == 0) {
                            return null;
                        }
                        Bitmap avatarBitmap = source;
                        // Unless onlyBlur is set, the avatar image replaces the source; an empty
                        // path, an unreadable file (decodeFile returns null) or an
                        // OutOfMemoryError falls back to the source.
                        if (!onlyBlur) {
                            String mAvatarPath = LyrAvatarOperatorClient.getAvatarPath();
                            if (!TextUtils.isEmpty(mAvatarPath)) {
                                try {
                                    avatarBitmap = BitmapFactory.decodeFile(mAvatarPath);
                                } catch (OutOfMemoryError oom) {
                                    oom.printStackTrace();
                                }
                            }

                            if (avatarBitmap == null) {
                                avatarBitmap = source;
                            }
                        }
                        int clipW;
                        int clipH;
                        Bitmap clipBmp;
                        // Landscape view: keep the full width and take a vertically centred band.
                        // For a 2400x1080 view and a 1000x1000 image, clipH = 1000*1080/2400 =
                        // 450, starting at y = (1000-450)/2 = 275.
                        if (viewWidth > viewHeight) {
                            clipW = avatarBitmap.getWidth();
                            clipH = avatarBitmap.getHeight() * viewHeight / viewWidth;
                            clipBmp = BitmapCropUtils.cropBitmap(avatarBitmap,
                                    0,
                                    (avatarBitmap.getHeight() - clipH) / 2,
                                    clipW,
                                    clipH);
                        } else {
                            // Portrait or square view: keep the full height and take a
                            // horizontally centred band; a 1080x2400 view on a 1000x1000 image
                            // gives clipW 450 starting at x = 275.
                            clipW = avatarBitmap.getWidth() * viewWidth / viewHeight;
                            clipH = avatarBitmap.getHeight();
                            clipBmp = BitmapCropUtils.cropBitmap(avatarBitmap,
                                    (avatarBitmap.getWidth() - clipW) / 2,
                                    0,
                                    clipW,
                                    clipH);
                        }
                        if (DebugLog.anyLogEnabled) {
                            Log.i("CDModeBlurBgView", "doBlur call: clipW=" + clipW + " clipH=" + clipH + " srcBmp.getWidth()=" + avatarBitmap.getWidth() + " srcBmp.getHeight()=" + avatarBitmap.getHeight() + "\n" + avatarBitmap.getPixel(
                                    0,
                                    0) + " ," + avatarBitmap.getPixel(1,
                                    1) + " ," + avatarBitmap.getPixel(2,
                                    2) + " ," + avatarBitmap.getPixel(3,
                                    3));
                        }
                        if (DebugLog.anyLogEnabled) {
                            Log.i("CDModeBlurBgView", "doBlur createBitmap: \n" + clipBmp.getPixel(0,
                                    0) + " ," + clipBmp.getPixel(1,
                                    1) + " ," + clipBmp.getPixel(2,
                                    2) + " ," + clipBmp.getPixel(3,
                                    3));
                        }

                        // A quarter in each direction with integer division: 450x1000 becomes
                        // 112x250, a sixteenth of the pixels for the blur. A crop under 4 pixels
                        // on either side gives a zero size, which createScaledBitmap rejects with
                        // an exception that ends in the error handler.
                        Bitmap resized = Bitmap.createScaledBitmap(clipBmp,
                                clipBmp.getWidth() / 4,
                                clipBmp.getHeight() / 4,
                                true);

                        if (DebugLog.anyLogEnabled) {
                            Log.i("CDModeBlurBgView", "doBlur createScaledBitmap: \n" + resized.getPixel(0, 0) + " ," + resized.getPixel(1, 1) + " ," + resized.getPixel(2, 2) + " ," + resized.getPixel(3, 3));
                        }

                        int width = resized.getWidth();
                        int height = resized.getHeight();

                        final long call = System.currentTimeMillis();
                        Bitmap blurBmp = ImageUtil.blurBitmap(getContext(),
                                resized,
                                width,
                                height,
                                25);

                        // resized must not be read after this line; only blurBmp leaves the
                        // worker.
                        resized.recycle();
                        if (DebugLog.anyLogEnabled) {
                            Log.i("CDModeBlurBgView", "doBlur call: " + (System.currentTimeMillis() - call) + "\n"
                                    + blurBmp.getPixel(0, 0) + " ,"
                                    + blurBmp.getPixel(1, 1) + " ,"
                                    + blurBmp.getPixel(2, 2) + " ,"
                                    + blurBmp.getPixel(3, 3));
                        }
                        return blurBmp;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap blurBmp) {
                        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(blurBmp, this, 14658723599372L).isSupported) {
                            return;
                        }
                        // Drops the null from the worker and any empty or recycled result.
                        if (blurBmp == null || blurBmp.isRecycled() || blurBmp.getWidth() <= 0 || blurBmp.getHeight() <= 0) {
                            return;
                        }
                        Drawable background = new BitmapDrawable(getResources(), blurBmp);
                        if (colorFilter != null) background.setColorFilter(colorFilter);
                        CDModeBlurBgView.this.setBackground(background);
                        // The callback receives the same bitmap that backs the new background, on
                        // the main thread.
                        if (bitmapCallback != null) bitmapCallback.onBitmapReady(blurBmp);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable t) {
                        // Any failure in the chain ends here and leaves the existing background in
                        // place.
                        t.printStackTrace();
                        DebugLog.logError("CDModeBlurBgView", t.getMessage());
                    }
                });
    }

    @Override
    public void onSizeChanged(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int w, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int h, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldw, @IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Later blurBitmap runs crop to this laid-out size; a worker already running reads
        // whatever values are present when it reaches the check and the crop.
        viewWidth = w;
        viewHeight = h;
        if (DebugLog.anyLogEnabled) {
            Log.i("CDModeBlurBgView", "onSizeChanged: w=" + w + " h=" + h + " oldw=" + oldw + " oldh=" + oldh);
        }
    }

    /**
     * 解析完成后绘图完毕的回调
     */
    public void setBitmapCallback(BitmapCallback bitmapCallback) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bitmapCallback, this, 14598594056206L).isSupported) {
            return;
        }

        // Read as each result arrives; null turns notification off, since delivery checks for it.
        this.bitmapCallback = bitmapCallback;
    }

    /**
     * The filter is read when a result is delivered, so it applies only to later backgrounds; the
     * current one is not re-filtered.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(colorFilter, this, 14602889023503L).isSupported) {
            return;
        }

        this.colorFilter = colorFilter;
    }

    /**
     * onBitmapReady runs on the main thread right after the blurred bitmap has been set as the
     * background.
     */
    public interface BitmapCallback {

        void onBitmapReady(Bitmap bitmap);
    }
}
