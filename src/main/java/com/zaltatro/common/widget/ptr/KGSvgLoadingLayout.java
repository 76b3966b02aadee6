/*
 * Pull-to-refresh header that drives a Lottie animation from the pull offset and the refresh
 * lifecycle. onPull scales, fades and shifts the animation with the offset and records it.
 * refreshing plays the animation only when that offset reached 1, and schedules a tint change
 * after holdSeconds. reset pauses the animation, hides the after-loading container, collapses the
 * animation after a full pull and cancels the pending tint. animateCollapse sets animDuration,
 * which getHideDelay reuses so the host waits for the collapse and fade before scrolling back.
 */
package com.zaltatro.common.widget.ptr;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.SimpleColorFilter;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;
import com.zaltatro.common.R;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.common.widget.loading.TimeSpec;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.EmptyLoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.TimeUnit;

public class KGSvgLoadingLayout extends EmptyLoadingLayout {
    private LottieAnimationView lottieView;
    private FrameLayout afterLoadingContainer;
    private Context context;

    public KGSvgLoadingLayout(Context context, PullMode mode, ScrollDirection scrollDirection, TypedArray attrs) {
        contentView = LayoutInflater.from(context).inflate(R.layout.kg_loadding_svg_header_layout, null, false);
        lottieView = contentView.findViewById(R.id.loadding_animation_view);
        afterLoadingContainer = contentView.findViewById(R.id.after_loading_container);
        this.context = context;
        // The handler runs on the main looper, so the delayed tint posted by refreshing runs on
        // the UI thread wherever this layout was built.
        handler = new Handler(Looper.getMainLooper());
        colorRunnable = new Runnable() {
            @Override
            public void run() {
                setHeaderColor(context.getResources().getColor(R.color.x_common_loadiing_change_color));
            }
        };
    }

    /**
     * Last offset passed to onPull. Values of 1 or more count as a full pull in refreshing, reset
     * and getHideDelay.
     */
    private float mScrollOffset;
    /**
     * Tint last applied through setHeaderColor. It starts at 0 until the first call.
     */
    private int headerColor;

    private void updateIconColor(float mScrollOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(mScrollOffset, this, 547866028761143L).isSupported) {
            return;
        }
        int normalColor = context.getResources().getColor(R.color.x_common_loadiing_icon_normal_color);
        // Checking headerColor first avoids adding a new value callback on every pull frame. The
        // normal color is only reapplied when another tint, such as the one colorRunnable sets, is
        // in place.
        if (mScrollOffset < 1 && headerColor != normalColor) {
            setHeaderColor(normalColor);
        }
    }

    /**
     * Length in milliseconds of the most recent collapse. It is 0 until animateCollapse runs and
     * is read by getHideDelay.
     */
    private int animDuration;


    private void animateCollapse() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547883208630835L).isSupported) {
            return;
        }
        // The animation finishes toward the nearer-looking end at 1600 ms per full unit of
        // progress. For example, progress 0.75 runs forward to 1 in (int)(1600*0.25)=400 ms, and
        // progress 0.1 runs back to 0 in 160 ms.
        float currentProcess = lottieView.getProgress();
        DebugLog.logInfo("ptr loadding svgDone 0-1 progress " + currentProcess);
        float targetProcess = 0;
        animDuration = 0;
        if (currentProcess <= 0.2f) {
            animDuration = (int) (1600 * currentProcess);
            targetProcess = 0;
        } else {
            animDuration = (int) (1600 * (1 - currentProcess));
            targetProcess = 1;
        }
        ValueAnimator rotAnim = ValueAnimator.ofFloat(currentProcess, targetProcess);
        rotAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                DebugLog.logInfo("ptr loadding svgDone animatedValue " + animatedValue);
                // Progress is set frame by frame instead of through Lottie playback, so the
                // collapse follows this animator's duration.
                lottieView.setProgress(animatedValue);
            }
        });
        rotAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 547810194185778L).isSupported) {

                    return;
                }
                DebugLog.logInfo("ptr loadding svgDone onAnimationEnd ");
                // Hiding starts only after the progress animation finishes, so the fade never cuts
                // the collapse short.
                hideView(lottieView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(animation, this, 547814489153075L).isSupported) {
                    return;
                }
                DebugLog.logInfo("ptr loadding svgDone onAnimationStart ");
            }
        });
        // At progress exactly 0 or 1 the duration is 0. The animator then ends at once and still
        // calls onAnimationEnd, so hideView runs.
        rotAnim.setDuration(animDuration);
        rotAnim.start();
    }

    private IAfterLoadingView afterLoadingView;

    /**
     * Supplies the view held in afterLoadingContainer. createView is called once per
     * setAfterLoadingView, onViewShow when hideView reveals the container, and getExtraDelay is
     * added to getHideDelay.
     */
    public interface IAfterLoadingView {
        View createView(Context context);

        void onViewShow();

        /**
         * 额外的加载等待时间
         */
        int getExtraDelay();
    }

    /**
     * Replaces whatever the container held with a freshly created view. loadingView must be
     * non-null because createView is called on it. The container stays in its current visibility
     * until hideView or reset changes it.
     */
    public void setAfterLoadingView(IAfterLoadingView loadingView) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(loadingView, this, 547900388500023L).isSupported) {
            return;
        }
        this.afterLoadingView = loadingView;
        afterLoadingContainer.removeAllViews();
        afterLoadingContainer.addView(afterLoadingView.createView(afterLoadingContainer.getContext()));
    }

    /**
     * Read once when the layout is constructed, so later changes to the LoadingManager time spec
     * do not affect this instance.
     */
    private int holdSeconds = TimeSpec.toSeconds(LoadingManager.getInstance().getTimeSpec());
    private Handler handler;

    /**
     * Returns how long the host should wait before scrolling the header away. This is the last
     * collapse time plus 250 ms for the fade, plus any extra delay, minus 150 ms. For example,
     * animDuration 400 with no after-loading view gives 400+250-150=500 ms, and an extra delay of
     * 300 gives 800 ms. It reflects the current pull only if reset has already run
     * animateCollapse.
     */
    public long getHideDelay() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547896093532726L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        // A pull that never reached full offset triggers no collapse, so no wait is needed.
        if (mScrollOffset < 1) {
            return 0;
        }
        int dalyExtra = 250;
        if (afterLoadingView != null) {
            int extraDelay = afterLoadingView.getExtraDelay();
            dalyExtra += extraDelay;
        }
        int totalDelay = animDuration + dalyExtra;
        DebugLog.logInfo("ptr loadding svgDone getPullToRefreshScrollDelay " + totalDelay);
        return totalDelay - 150;
    }

    private Runnable colorRunnable;

    /**
     * Fades the view out over 250 ms, the same 250 that getHideDelay adds. Without an
     * after-loading view it also shrinks to zero and slides down. With one, it reveals the
     * container and notifies onViewShow instead. The view stays at these end values until the next
     * onPull sets them again.
     */
    public void hideView(final View view) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(view, this, 547891798565429L).isSupported) {
            return;
        }
        int duration = 250;
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, View.ALPHA, 1, 0);
        alphaAnim.setDuration(duration).start();
        if (afterLoadingView == null) {
            ObjectAnimator sxAnim = ObjectAnimator.ofFloat(view, View.SCALE_X, 1, 0);
            sxAnim.setDuration(duration).start();
            ObjectAnimator syAnim = ObjectAnimator.ofFloat(view, View.SCALE_Y, 1, 0);
            syAnim.setDuration(duration).start();
            // 0.4 of the 50 dp content size is 20 dp, the same shift onPull applies at zero pull,
            // so the shrink ends where a new pull begins.
            float targetScaleH = getContentSize() * 0.4f;
            ObjectAnimator trAnim = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0, targetScaleH);
            trAnim.setDuration(duration).start();
        } else {
            afterLoadingContainer.setVisibility(View.VISIBLE);
            afterLoadingView.onViewShow();
        }
        DebugLog.logInfo("ptr loadding svgDone hideView ");
    }

    @Override
    public int getContentSize() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547853143859252L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // The header reports a fixed 50 dp size, converted to pixels for the device.
        return DeviceInfoUtils.dpToPx(context, 50f);
    }

    private View contentView;

    @Override
    public View getContentView() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 547857438826549L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return contentView;
    }

    @Override
    public void pullToRefresh() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547870323728944L).isSupported) {
            return;
        }
        DebugLog.logInfo("ptr loadding svg pullToRefresh ");
    }

    @Override
    public void refreshing() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547874618696241L).isSupported) {
            return;
        }
        DebugLog.logInfo("ptr loadding svg refreshing mScrollOffset " + mScrollOffset);
        // Only a full pull plays the animation and schedules the tint change. holdSeconds is
        // converted to milliseconds for the handler.
        if (mScrollOffset >= 1) {
            lottieView.playAnimation();
            handler.postDelayed(colorRunnable, TimeUnit.SECONDS.toMillis(holdSeconds));
        }
    }

    @Override
    public void onPull(float scrollOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(scrollOffset, this, 547861733793846L).isSupported) {
            return;
        }
        // Below full offset the animation is returned to its first frame. The progress check skips
        // redundant setProgress calls while dragging.
        if (scrollOffset < 1 && lottieView.getProgress() != 0) {
            lottieView.setProgress(0);
        }
        updateIconColor(scrollOffset);
        this.mScrollOffset = scrollOffset;
        DebugLog.logInfo("ptr loadding svg onPull " + scrollOffset);
        // The offset is capped at 1 for scale, alpha and shift. For example, offset 0.5 gives
        // scale 0.5, alpha 0.5 and translationY 0.5*50dp*0.4=10 dp, while any offset of 1 or more
        // shows the view full size with no shift.
        float curValue = Math.min(scrollOffset, 1);
        lottieView.setScaleX(curValue);
        lottieView.setScaleY(curValue);
        float targetScaleH = (1 - curValue) * getContentSize() * 0.4f;
        lottieView.setTranslationY(targetScaleH);
        lottieView.setAlpha(curValue);
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 547878913663538L).isSupported) {
            return;
        }
        DebugLog.logInfo("ptr loadding svg reset mCurrentProcess " + lottieView.getProgress());
        lottieView.pauseAnimation();
        afterLoadingContainer.setVisibility(View.GONE);
        // A collapse runs only after a full pull, because shorter pulls never started the
        // animation.
        if (mScrollOffset >= 1) {
            animateCollapse();
        }
        // Cancelling here keeps the delayed tint from firing after the refresh has ended.
        handler.removeCallbacks(colorRunnable);
    }

    public void setHeaderColor(int headerColor) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(headerColor, this, 547887503598132L).isSupported) {
            return;
        }
        SimpleColorFilter colorFilter = new SimpleColorFilter(headerColor);
        // The "**" key path matches every layer, so the filter tints the whole animation. Each
        // call adds a value callback for that path.
        KeyPath keyPath = new KeyPath("**");
        LottieValueCallback<ColorFilter> callback = new LottieValueCallback<>(colorFilter);
        lottieView.addValueCallback(keyPath, LottieProperty.COLOR_FILTER, callback);
        this.headerColor = headerColor;
    }
}
