/*
 * A player panel that slides vertically into and out of its stack, tilts its content as it is
 * scrolled sideways, and can check once whether it painted as a black or empty frame.
 * setupFromArgs stores a vertical offset and moves the view there; startEnterAnimation then
 * animates translationY back to 0, and animateExit animates it out to the same offset. scrollTo
 * records the horizontal scroll, onSizeChanged computes the scroll range, and dispatchDraw uses
 * the two to shift and rotate the canvas. Each method first asks SwordProxy and returns early when
 * the result reports isSupported.
 */
package com.zaltatro.common.base.uiframe;

import app.anim.easing.EaseOutCubicInterpolator;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import app.stats.EasyTraceReporter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.app.player.data.PlayerCachePool;
import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.common.utils.BitmapCropUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.crash.KGUncaughtHandler;
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import com.zaltatro.renderthread.RenderThread;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import animation.AnimationHelper;

/**
 * 底部滚动面板实现
 */
public class FragmentViewPlayer3 extends FragmentViewNormal3 {
    /**
     * Java runs field initializers before the constructor body, whatever their position in the
     * source. So the false initializer on blackSwitchOpen is overwritten here by the config value,
     * which defaults to true.
     */
    FragmentViewPlayer3(@NonNull Context context) {
        super(context);
        blackSwitchOpen = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.PlayerBlackSwitch, true);
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("qa_black", "blackSwitchIsOpen " + blackSwitchOpen);
        }
    }

    /**
     * Both offsets come from the page argument of setupFromArgs. targetOffset is where the exit
     * animation ends.
     */
    private int startOffset;
    private int targetOffset;

    /**
     * Horizontal scroll distance that maps to a full 90 degree tilt. It stays 0 until
     * onSizeChanged sees a nonzero height, and getPercentOpen treats 0 as no tilt.
     */
    private int maxScrollX = 0;
    /**
     * Last x passed to scrollTo, read by dispatchDraw and getPercentOpen.
     */
    private int scrollXValue;
    private boolean isIdle = true;
    private boolean blackSwitchOpen = false;
    /**
     * Shared by the draw report and the draw exception report, so at most one of them is ever
     * sent.
     */
    private boolean hasLoggedDraw = false;

    private OnEnterAnimFinishListener enterAnimFinishListener;
    private boolean delayEnter;

    /**
     * These flags are set by the exit animator listener and only appear in the draw report.
     */
    private boolean hasStartPlayerAnim = false;
    private boolean hasEndPlayerAnim = false;

    /**
     * 设置延迟进场动画,该方法需要在{@link FragmentViewPlayer3#startEnterAnimation(int)}
     * 之前调用.
     */
    public void setDelayEnter(boolean delayEnter) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(delayEnter, this, 425953381783598L).isSupported)
            return;

        // startEnterAnimation reads this once and resets it, so each call delays only the next
        // enter animation.
        this.delayEnter = delayEnter;
    }

    @Nullable
    private FragmentViewBase getTop1stContainerView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425974856620587L);
            if (result.isSupported)
                return (FragmentViewBase) result.result;
        }

        // Returns null when the parent is not a FragmentStackView, for example before the view is
        // attached.
        return getParent() instanceof FragmentStackView
                ? ((FragmentStackView) getParent()).getTop1stContainerView()
                : null;
    }

    private Bitmap drawViewToBitmap(View view) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(view, this, 425936201914410L);
            if (result.isSupported)
                return (Bitmap)result.result;
        }

        // Bitmap.createBitmap throws when the view has zero width or height. The only caller runs
        // inside a try that swallows exceptions.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Drawable bgDrawable = view.getBackground();

        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        }

        view.draw(canvas);
        return bitmap;
    }

    private boolean isBitmapBlank(Bitmap bitmap) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(bitmap, this, 425931906947113L);
            if (result.isSupported)
                return ((Boolean)result.result).booleanValue();
        }

        //判断bitmap是否完全为黑色
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                int color = bitmap.getPixel(x, y);
                //如果不为黑色,提前返回
                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);
                // Pixels that are fully transparent, or black at any alpha, count as blank. For
                // example, (a=255, r=g=b=0) and (a=0, r=g=b=255) both pass, while (a=128, r=10,
                // g=0, b=0) returns false at once. The loop stops at the first non-blank pixel.
                if (a != 0 && (r != 0 || g != 0 || b != 0)) {
                    return false;
                }
            }
        }

        return true;
    }

    private boolean isInAlphaContainer() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425970561653290L);
            if (result.isSupported)
                return ((Boolean)result.result).booleanValue();
        }

        FragmentViewBase container = getTop1stContainerView();
        // A null container fails both instanceof tests, so this returns false when there is no
        // stack parent.
        return container instanceof FragmentViewAlpha || container instanceof FragmentPanelAlphaPage;
    }

    @Override
    public void startEnterAnimation(int duration) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(duration, this, 425914727077421L).isSupported)) {
            return;
        }

        // Stays false until EnterAnimatorListener reports end or cancel.
        isIdle = false;
        setScrollY(0);
        final FragmentViewPlayer3 targetView = this;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The duration argument is not used; the animation always runs for
                // DEFAULT_DURATION.
                ViewPropertyAnimator animator = AnimationHelper.getInstance().animate(targetView);
                animator.translationY(0.0F);
                animator.setDuration(DEFAULT_DURATION);
                animator.setInterpolator(new EaseOutCubicInterpolator());
                animator.setListener(getEnterAnimatorListener());
                RenderThread.startAnimator(targetView, animator);
            }
        };

        // With delayEnter the start waits 500 ms. Otherwise, above API 30, it is posted to the
        // next message-loop turn, and on older versions it starts synchronously. In both posted
        // cases setState runs before the animator starts.
        if (delayEnter) {
            this.postDelayed(runnable, 500L);
            delayEnter = false;
        } else {
            if (Build.VERSION.SDK_INT > 30) {
                this.postDelayed(runnable, 0L);
            } else {
                runnable.run();
            }
        }
        setState(2, false);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(canvas, this, 425927611979816L).isSupported)) {
            return;
        }

        try {
            canvas.save();

            int xOffset = scrollXValue;
            // The absolute value is used, so scrolling in either direction shifts the content
            // right by the same distance.
            canvas.translate(Math.abs(xOffset), 0.0f);

            // 根据偏移量动态计算旋转角度: 0~90
            float percentOpen = getPercentOpen() * 90;
            int width = getWidth();
            int height = getHeight();
            canvas.rotate(percentOpen, width >>> 1, height >>> 1);

            // The first frame that is shifted, tilted or has no size is reported once, together
            // with the animation flags, translations and size.
            if (!hasLoggedDraw &&
                (xOffset != 0 || percentOpen != 0 || width <= 0 || height <= 0)) {
                EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceKeys2.PlayerDrawInfo)
                        .setSvar1(" hasStartPlayerAnim: " + hasStartPlayerAnim +
                                " hasEndPlayerAnim: " + hasEndPlayerAnim +
                                " mScrollXValue: " + xOffset +
                                " percentOpen: " + percentOpen +
                                " translationX: " + getTranslationX() +
                                " translationY: " + getTranslationY() +
                                " width: " + width +
                                " height: " + height)
                        .setAbsSvar5("info"));
                hasLoggedDraw = true;
            }

            super.dispatchDraw(canvas);

            // Restoring before the check means the later capture is not affected by this frame's
            // translate and rotate.
            canvas.restore();
            boolean isOpen = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.CheckPlayerBgStatus, false);
            if (!isOpen) {
                return;
            }

            // Both the config switch and the shared cache flag must be on. Each frame that reaches
            // here posts its own runnable.
            if (!PlayerCachePool.enableFlagCapG) {
                return;
            }

            //延迟处理请求
            long delayMilliseconds = ConfigManager2.getInstance().getLong(KGConfigKeysBase.CheckPlayerBgDelay,0);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The flag is checked again and cleared inside the runnable. Of the many
                        // runnables posted by successive frames, only the first to run performs
                        // the capture.
                        if (!PlayerCachePool.enableFlagCapG) {
                            return;
                        }
                        PlayerCachePool.enableFlagCapG = false;
                        Bitmap rawBitmap = drawViewToBitmap(FragmentViewPlayer3.this);
                        // The capture is cropped with a 0.05 factor before the blank scan.
                        Bitmap bitmap = BitmapCropUtils.cropBitmap(rawBitmap, 0.05f);
                        boolean result = isBitmapBlank(bitmap);
                        String info = "result:" + result
                                + ",width:" + bitmap.getWidth()
                                + ",height:" + bitmap.getHeight()
                                + ",slide:" + PlayerCachePool.getLyricType();
                        // Only a blank result is logged as an event, together with a dump of the
                        // view tree. Debug logging records every result.
                        if (result) {
                            String evt = info;
                            PlayerUtils.logPlayerEvent(evt, true, "qa_black_check");
                            Logger2.info("qa_black_check", info + "\n" + PlayerUtils.dumpViewTree());
                        }

                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logDebugPair("qa_check_black", info + "\n" + PlayerUtils.dumpViewTree());
                        }
                    } catch (Exception ignore) {
                    }
                }
            },delayMilliseconds);

        } catch (Exception e) {
            // Only the first draw exception is sent, and only if no draw report has been sent yet.
            if (!hasLoggedDraw) {
                KGUncaughtHandler.sendCrashToBugTree(e);
                hasLoggedDraw = true;
            }
        }
    }

    @Override
    public void dismissPanel() {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy0Arg(this, 425961971718696L).isSupported)) {
            return;
        } else if (isInAlphaContainer()) {
            return;
        }
        super.dismissPanel();
    }

    /**
     * 获取进场动画的监听器,特殊场景可以重写。
     */
    public Animator.AnimatorListener getEnterAnimatorListener() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425957676750895L);
            if (result.isSupported) {
                return (Animator.AnimatorListener) result.result;
            }
        }

        return new EnterAnimatorListener();
    }


    /**
     * Returns the fraction of maxScrollX scrolled, ignoring direction. It returns 0 when
     * maxScrollX is still 0, which avoids dividing by zero.
     */
    public float getPercentOpen() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 425940496881707L);
            if (result.isSupported) {
                return (Float) result.result;
            }
        }

        if (maxScrollX == 0) {
            return 0.0f;
        }

        return Math.abs((float) scrollXValue) / maxScrollX;
    }

    @Override
    public void animateExit(FragmentViewBase childFragmentView) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(childFragmentView, this, 425919022044718L).isSupported)) {
            return;
        }

        // Reverses the enter animation by moving the view down to targetOffset, with the same
        // duration and easing.
        final ViewPropertyAnimator exitAnimator = AnimationHelper.getInstance().animate(this).setDuration(DEFAULT_DURATION).translationY(targetOffset)
                .setInterpolator(new EaseOutCubicInterpolator());
        // Start, end and cancel are forwarded to this listener for the pair of views, then this
        // view's own state is updated.
        final PairAnimatorListener pairListener = new PairAnimatorListener(this, childFragmentView);
        exitAnimator.setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(animation, this, 426730770875947L).isSupported)) {
                    return;
                }

                hasStartPlayerAnim = true;
                pairListener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(animation, this, 426735065843244L).isSupported)) {
                    return;
                }

                pairListener.onAnimationEnd(animation);
                // The listener is removed because AnimationHelper may return a reused
                // ViewPropertyAnimator for this view, and a later animation must not fire these
                // callbacks.
                exitAnimator.setListener(null);
                hasEndPlayerAnim = true;

                // When the switch is on, the final position is set directly even if the animator
                // did not reach it.
                if (blackSwitchOpen) {
                    setTranslationY(targetOffset);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(animation, this, 426739360810541L).isSupported)) {
                    return;
                }

                pairListener.onAnimationCancel(animation);
                exitAnimator.setListener(null);

                if (blackSwitchOpen) {
                    setTranslationY(targetOffset);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(animation, this, 426743655777838L).isSupported)) {
                    return;
                }
                pairListener.onAnimationCancel(animation);
            }
        });
        RenderThread.startAnimator(this, exitAnimator);
    }

    @Override
    public void setupFromArgs(int state, int page, Bundle args) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy3Arg(state, page, args, this, 425910432110124L).isSupported)) {
            return;
        }

        isIdle = false;
        if (args == null) {
            args = new Bundle();
        }
        // The state argument is not used. The page value is both the starting offset and the exit
        // target, so the panel exits to where it entered from.
        startOffset = page;
        targetOffset = page;
        setTranslationY(startOffset);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero height is ignored, which keeps any earlier maxScrollX and avoids dividing by
        // zero.
        if (h == 0) {
            return;
        }

        float f2 = w * 1.5f / (h * 2.0f);
        // maxScrollX is the width divided by atan(1.5w / 2h) taken as a fraction of 90 degrees,
        // then rounded. For example, with w = 1080 and h = 1920, f2 = 0.4219, atan gives about
        // 22.87 degrees, 22.87 / 90 = 0.2541, and maxScrollX is about 4250. This uses getWidth()
        // rather than w.
        maxScrollX = (int) (getWidth() / (Math.toDegrees(Math.atan(f2)) / 90.0d) + 0.5d);
    }

    @Override
    public void collapsePanel() {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy0Arg(this, 425966266685993L).isSupported)) {
            return;
        } else if (isInAlphaContainer()) {
            return;
        }
        super.collapsePanel();
    }

    @Override
    public void scrollTo(int x, int y) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy2Arg(x, y, this, 425923317012015L).isSupported)) {
            return;
        }

        super.scrollTo(x, y);
        // View.scrollBy also goes through scrollTo, so scrollXValue follows every scroll change
        // made through these methods.
        scrollXValue = x;
    }

    public void setOnEnterAnimFinishListener(OnEnterAnimFinishListener enterAnimFinishListener) {
        if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(enterAnimFinishListener, this, 425949086816301L).isSupported)) {
            return;
        }
        this.enterAnimFinishListener = enterAnimFinishListener;
    }

    public interface OnEnterAnimFinishListener {
        void onEnterAnimFinish();
    }

    /**
     * End and cancel are handled the same way: the view becomes idle, the finish callback fires,
     * and, when the switch is on, translationY is pinned to 0. A cancelled enter is therefore also
     * reported as finished.
     */
    class EnterAnimatorListener extends SlideAnimatorListener {

        @Override
        public void onAnimationEnd(Animator animation) {
            if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(animation, this, 426520317475370L).isSupported)) {
                return;
            }

            super.onAnimationEnd(animation);
            isIdle = true;
            if (enterAnimFinishListener != null) {
                enterAnimFinishListener.onEnterAnimFinish();
            }
            if (blackSwitchOpen) {
                setTranslationY(0);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            if ((SwordSwitches.switches5 != null) && (SwordProxy.proxy1Arg(animation, this, 426524612442667L).isSupported)) {
                return;
            }

            super.onAnimationCancel(animation);
            if (blackSwitchOpen) {
                setTranslationY(0);
            }
            isIdle = true;
            if (enterAnimFinishListener != null) {
                enterAnimFinishListener.onEnterAnimFinish();
            }
        }
    }
}
