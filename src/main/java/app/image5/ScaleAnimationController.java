/*
 * Animates one View between three scale levels: full size 1, maxScale and minScale. setView stores
 * the view and recomputes the two scales from the screen height. Each of the four animate methods
 * runs a 300 ms linear ValueAnimator between two fixed levels: up goes from maxScale to 1, down
 * from 1 to maxScale, toMin from maxScale to minScale, and back from minScale to maxScale. Each
 * method ignores a call while its own animator is running, and cancels only its reverse. Every
 * frame sets both scales and shifts the view by (value - 1) * height / 2.
 */
package app.image5;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.base.NavigationBarCompat;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;
public class ScaleAnimationController {

    // 默认缩放比例，setView 时按屏幕高度重新计算
    private static float maxScale = 0.89f;
    /**
     * Both scales are static, so every instance shares the values written by the latest
     * calculateScaleParams.
     */
    private static float minScale = 0.74f;
    /**
     * Holder idiom: the JVM creates INSTANCE lazily and thread-safely when getInstance first
     * touches this class.
     */
    private static class InstanceHolder {
        private static final ScaleAnimationController INSTANCE = new ScaleAnimationController();

        static ScaleAnimationController getInstance() {
            return INSTANCE;
        }
    }

    private View view;
    private ValueAnimator scaleUpAnimator;
    private ValueAnimator scaleDownAnimator;
    private ValueAnimator scaleToMinAnimator;
    private ValueAnimator scaleBackAnimator;

    /**
     * Worked example, with a 2400 px screen, density 3 and no translucent navigation bar. topSpace
     * is 120, maxPanelSpace 648, minPanelSpace 864 and margin 36, so contentSpace is 2280.
     * maxScale = 1596 / 2280 / 0.6849 ≈ 1.022, which is clamped to 1. minScale = 1380 / 2280 /
     * 0.6849 ≈ 0.884.
     */
    private void calculateScaleParams() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115465900970003L).isSupported) {
            return;
        }
        int screenHeight = SystemUtils.getScreenHeight(AppState.getContext());
        int topSpace = SystemUtils.dip2px(40f);
        int maxPanelSpace = SystemUtils.dip2px(216f);
        int minPanelSpace = SystemUtils.dip2px(288f);
        int bottom = 0;
        // The navigation bar height is only subtracted when the bar is translucent.
        if (NavigationBarCompat.isTranslucentNavigationBar()) {
            bottom = NavigationBarCompat.getNavigationBarHeight();
        }
        int margin = SystemUtils.dip2px(12f);

        // 扣除顶部、面板、间距和导航栏后的可用高度占比
        int contentSpace = screenHeight - topSpace;
        int contentSpaceActual = contentSpace - maxPanelSpace - margin - bottom;
        int contentSpaceActual2 = contentSpace - minPanelSpace - margin - bottom;
        // Each scale is the share of content height left after the panel, margin and bar, divided
        // by the fixed factor 0.6849. minScale is not clamped, but it stays below the unclamped
        // maxScale because it subtracts the larger panel space.
        maxScale = (float)(contentSpaceActual) * 1.0f / contentSpace / 0.6849f;
        minScale = (float)(contentSpaceActual2) * 1.0f / contentSpace / 0.6849f;

        if (maxScale > 1.0f) {
            maxScale = 1f;
        }
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logInfo("calculateScaleParams: 1: " + maxScale + ", 2: " + minScale);
        }
    }

    public static ScaleAnimationController getInstance() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 115457311035409L);
            if (result.isSupported) {
                return (ScaleAnimationController) result.result;
            }
        }
        return ScaleAnimationController.InstanceHolder.getInstance();
    }

    /**
     * The constructor is public, so extra instances can exist, but they share the static scales.
     */
    public ScaleAnimationController() {
    }

    /**
     * Must be called before any animate method, since those do nothing while view is null. Each
     * call recomputes the shared scales.
     */
    public void setView(View view) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 115461606002706L).isSupported) {
            return;
        }
        this.view = view;
        calculateScaleParams();
    }

    public void animateScaleUp() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115474490904597L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        // A repeated trigger during the same animation is ignored rather than restarting it.
        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            return;
        }
        // Cancelling the reverse animator stops two animators from writing the same properties.
        // The new animator starts from its fixed start value, not from wherever the cancelled one
        // stopped.
        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            scaleDownAnimator.cancel();
        }
        // A new animator and listener are built on every call. The field only keeps the latest one
        // so its running state can be checked.
        scaleUpAnimator = ValueAnimator.ofFloat(maxScale, 1f);
        scaleUpAnimator.setRepeatCount(0);
        scaleUpAnimator.setDuration(300L);
        scaleUpAnimator.setInterpolator(new LinearInterpolator());
        scaleUpAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setScaleX(value);
                    view.setScaleY(value);
                    // The shift offsets the centre-pivot scaling so the top edge stays put. With
                    // height 1000 and value 0.89, scaling moves the top down by 55 and the
                    // translation of -55 moves it back.
                    view.setTranslationY((value - 1) * view.getHeight() / 2f);
                }
            }
        });
        scaleUpAnimator.start();
    }

    public void animateScaleBack() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115483080839191L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        if (scaleBackAnimator != null && scaleBackAnimator.isRunning()) {
            return;
        }
        // Only the toMin animator, the reverse of this one, is cancelled. The up and down
        // animators are left alone.
        if (scaleToMinAnimator != null && scaleToMinAnimator.isRunning()) {
            scaleToMinAnimator.cancel();
        }
        // Returns from minScale to maxScale, not to full size.
        scaleBackAnimator = ValueAnimator.ofFloat(minScale, maxScale);
        scaleBackAnimator.setRepeatCount(0);
        scaleBackAnimator.setDuration(300L);
        scaleBackAnimator.setInterpolator(new LinearInterpolator());
        scaleBackAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setScaleX(value);
                    view.setScaleY(value);
                    view.setTranslationY((value - 1) * view.getHeight() / 2f);
                }
            }
        });
        scaleBackAnimator.start();
    }

    public void animateScaleDown() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115470195937300L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        if (scaleDownAnimator != null && scaleDownAnimator.isRunning()) {
            return;
        }
        // Cancels the reverse scale-up so the two don't fight over the view.
        if (scaleUpAnimator != null && scaleUpAnimator.isRunning()) {
            scaleUpAnimator.cancel();
        }
        scaleDownAnimator = ValueAnimator.ofFloat(1f, maxScale);
        scaleDownAnimator.setRepeatCount(0);
        scaleDownAnimator.setDuration(300L);
        scaleDownAnimator.setInterpolator(new LinearInterpolator());
        scaleDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setScaleX(value);
                    view.setScaleY(value);
                    view.setTranslationY((value - 1) * view.getHeight() / 2f);
                }
            }
        });
        scaleDownAnimator.start();
    }

    public void animateScaleToMin() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 115478785871894L).isSupported) {
            return;
        }
        if (view == null) {
            return;
        }
        if (scaleToMinAnimator != null && scaleToMinAnimator.isRunning()) {
            return;
        }
        // Cancels the reverse scale-back so the two don't fight over the view.
        if (scaleBackAnimator != null && scaleBackAnimator.isRunning()) {
            scaleBackAnimator.cancel();
        }
        // Shrinks from maxScale down to minScale.
        scaleToMinAnimator = ValueAnimator.ofFloat(maxScale, minScale);
        scaleToMinAnimator.setRepeatCount(0);
        scaleToMinAnimator.setDuration(300L);
        scaleToMinAnimator.setInterpolator(new LinearInterpolator());
        scaleToMinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setScaleX(value);
                    view.setScaleY(value);
                    view.setTranslationY((value - 1) * view.getHeight() / 2f);
                }
            }
        });
        scaleToMinAnimator.start();
    }
}
