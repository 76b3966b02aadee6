/*
 * Builds a layered background from an inflated layout: a blur view inserted at the bottom of a
 * container, with a separate mask view whose color callers set. setBg samples the bottom quarter
 * of a bitmap on an IO thread to get a lightened color with its alpha replaced using 0.7. It then
 * tints the blur view with that color on the main thread and blurs the bitmap into it. If the blur
 * view does not exist yet, the bitmap is held weakly, and attachBlurBgView replays it. Every
 * method first checks SwordSwitches.switches1, and when SwordProxy reports the call as supported
 * it returns early, or returns the proxy's result instead of running its own body.
 */
package com.zaltatro.android.app.nplayer.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import app.skin2.SkinColorUtil;
import app.color.ThemeColors;
import app.resources3.LayoutResources;
import app.resources3.ViewResources;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class NPlayerCDBgLayout extends FrameLayout {
    /**
     * Held weakly so that a queued bitmap is not kept alive by this view; if it is collected
     * before attachBlurBgView runs, nothing is replayed.
     */
    private WeakReference<Bitmap> pendingBitmap;
    /**
     * Created in attachBlurBgView; setBg checks it to choose between queueing the bitmap and
     * rendering it.
     */
    private CDModeBlurBgView blurBgView;
    private ViewGroup blurBgContainer;
    private View maskView;

    public NPlayerCDBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both constructors end here, so the layout is inflated and the blur view attached during
     * construction.
     */
    public NPlayerCDBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * add模糊背景图
     */
    private void attachBlurBgView() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14620068893195L).isSupported) {
            return;
        }
        if (blurBgView == null) {
            blurBgView = new CDModeBlurBgView(getContext());
        }
        ViewGroup blurContainer = getBlurBgContainer();
        // The indexOfChild check stops repeated calls from adding the same view twice; index 0
        // places it beneath the container's other children.
        if (blurContainer != null && blurContainer.indexOfChild(blurBgView) == -1) {
            blurContainer.addView(blurBgView, 0);
        }
        // Replays a bitmap that setBg queued while blurBgView was still null.
        if (pendingBitmap != null && pendingBitmap.get() != null) {
            setBg(pendingBitmap.get());
        }
    }

    @SuppressLint("CheckResult")
    private void initViews() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 14615773925898L).isSupported) {
            return;
        }
        // With attachToRoot true, inflate returns this layout itself, so the lookups below search
        // the newly inflated children.
        View view = LayoutInflater.from(getContext()).inflate(LayoutResources.nplayerCdBgLayout,
                this, true);
        blurBgContainer = view.findViewById(ViewResources.blurBgContainer);
        maskView = view.findViewById(ViewResources.maskView);

        // Must come after the lookups, because attachBlurBgView adds into blurBgContainer; if the
        // container is null, the blur view is created but not added.
        attachBlurBgView();
    }

    public ViewGroup getBlurBgContainer() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 14637248762383L);
            if (result.isSupported) {
                return (ViewGroup) result.result;
            }
        }
        return blurBgContainer;
    }

    @SuppressLint("CheckResult")
    public void setBg(final Bitmap bitmap) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(bitmap, this, 14624363860492L).isSupported) {
            return;
        }
        // A null bitmap is only logged, and the current background stays as it is.
        if (bitmap == null) {
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logReleasePair("lzq-test", "NPlayerCDBgLayout setBg");
            }
            return;
        }
        // Queues the bitmap for attachBlurBgView; a later call replaces the queued one.
        if (blurBgView == null) {
            pendingBitmap = new WeakReference<>(bitmap);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("lzq-test", "NPlayerCDBgLayout setBg but not addBlurBgView");
            }
            return;
        }
        // Emits a single placeholder item so that the color sampling runs through the schedulers
        // below instead of on the caller's thread.
        Observable.just("")
                .map(new Func1<String, Integer>() {
                    @Override
                    public Integer call(String s) {
                        if (SwordSwitches.switches1 != null) {
                            SwordProxyResult result = SwordProxy.proxy1Arg(s, this, 14667313533966L);
                            if (result.isSupported) {
                                return (Integer) result.result;
                            }
                        }
                        // Uses the bottom quarter, e.g. for a 400x800 bitmap colorHeight is 200
                        // and the crop is the 400x200 strip starting at y 600.
                        int colorHeight = bitmap.getHeight() / 4;
                        Bitmap colorPart = BitmapCropUtils.cropBitmap(bitmap, 0, bitmap.getHeight() - colorHeight, bitmap.getWidth(), colorHeight);
                        int defColor = ThemeColors.getLightenedColor(colorPart);

                        defColor = SkinColorUtil.replaceAlpha(defColor, 0.7f);
                        return defColor;
                    }
                })
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer defColor) {
                        if (SwordSwitches.switches1 != null
                                && SwordProxy.proxy1Arg(defColor, this, 14663018566669L).isSupported) {
                            return;
                        }
                        // The tint is set before blurBitmap runs; SRC_ATOP lays the color only
                        // over pixels that already have alpha, keeping the destination's
                        // transparency.
                        blurBgView.setColorFilter(new PorterDuffColorFilter(defColor, PorterDuff.Mode.SRC_ATOP));
                        blurBgView.blurBitmap(bitmap, true);
                    }

                }, new Action1<Throwable>() {
                    // Errors from cropping or color extraction are dropped, so the previous
                    // background stays.
                    @Override
                    public void call(Throwable throwable) {
                        // 取色失败时忽略
                    }
                });
    }

    public void setMaskColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int colorInt) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(colorInt, this, 14632953795086L).isSupported) {
            return;
        }
        maskView.setBackgroundColor(resolveMaskColor(colorInt));
    }

    /**
     * Returns colorInt unchanged unless the proxy supplies a replacement, so a fully transparent
     * color (alpha 0) reaches the mask as is.
     */
    private int resolveMaskColor(@IntRange(from = Integer.MIN_VALUE, to = Integer.MAX_VALUE) int colorInt) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(colorInt, this, 14628658827789L);
            if (result.isSupported) {
                colorInt = (Integer) result.result;
            }
        }
        // 支持 mask 全透明
        return colorInt;
    }


}
