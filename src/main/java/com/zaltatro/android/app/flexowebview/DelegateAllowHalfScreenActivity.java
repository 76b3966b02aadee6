/*
 * A base activity whose content can be narrowed into a panel instead of filling the screen. When
 * adaptive mode is allowed and the subclass accepts a source in isSupported, initBlinkWidth
 * creates a WebAdaptiveWidthController. It also turns off swipe-back and fades in a dark window
 * background. From then on the controller receives every touch and configuration change. It drives
 * layout through the two notify callbacks and supplies content width, panel height and slide
 * state. A "DelegateAllowHalfScreenOpen" extra is read in onCreate and copied onto intents passed
 * through startActivityForResult. Each method first asks SwordProxy: when switches1 is non-null
 * and the result is supported, that result replaces the method body.
 */
package com.zaltatro.android.app.flexowebview;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.zaltatro.android.app.swipeback.KGSwipeBackActivity;
import com.zaltatro.common.utils.ColorUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.ViewUtils;

/**
 * <p>
 *     支持半屏展示的页面基类，半屏时页面宽度由 {@link WebAdaptiveWidthController} 控制。
 * </p>
 */
public abstract class DelegateAllowHalfScreenActivity extends KGSwipeBackActivity implements KGWebAdaptiveListener, KGWebAdaptiveChangeListener, WebUrlHeader.WebHeaderAction {
    /**
     * Stays null until initBlinkWidth accepts a source; while null, the getters return full-screen
     * defaults and finish skips the background change.
     */
    private WebAdaptiveWidthController slideController;
    /**
     * True when launched with the extra, or after the opening animation has run. Once true,
     * animateWindowBackground only sets a transparent background.
     */
    private boolean halfScreenOpen = false;

    @Override
    public int getWindowWidth() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69097434887183L);
            if (res.isSupported) {
                return ((Integer) res.result).intValue();
            }
        }
        return SystemUtils.getScreenWidth();
    }

    /**
     * Repeated calls reuse the existing controller but call init again. The second
     * animateWindowBackground(true) finds halfScreenOpen already true, so it sets a transparent
     * background instead of animating.
     */
    public void initBlinkWidth(Object source) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(source, this, 69088844952589L).isSupported) {
                return;
            }
        }
        // Returning here leaves slideController null, so the activity keeps its plain full-screen
        // behaviour.
        if (!WebAdaptiveWidthController.Companion.isAdaptiveAllowed()) {
            return;
        }
        if (isSupported(source)) {
            if (this.slideController == null) {
                this.slideController = new WebAdaptiveWidthController(this, this);
            }
            // Once a source is accepted, swipe-back stays disabled; no method in this class
            // enables it again.
            setCanSwipe(false);
            WebAdaptiveWidthController controller = this.slideController;
            controller.init(this);
            animateWindowBackground(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(newConfig, this, 69084549985292L).isSupported) {
                return;
            }
        }
        super.onConfigurationChanged(newConfig);
        WebAdaptiveWidthController controller = this.slideController;
        if (controller != null) {
            // Runs after super so the controller recomputes its widths against the new
            // configuration.
            controller.refresh();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(ev, this, 69080255017995L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        WebAdaptiveWidthController controller = this.slideController;
        if (controller != null) {
            // The controller sees each event before normal dispatch. Its handling does not change
            // the return value, and the event always continues to super.
            controller.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public abstract View getContentRootView();

    public abstract boolean isSupported(Object obj);

    @Override
    @CallSuper
    public void notifyIfScreenWidthExceeded(int noFoldScreenWidthPx, int foldableScreenWidthPx, int foldScreenWidthPx) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(noFoldScreenWidthPx, foldableScreenWidthPx, foldScreenWidthPx, this, 69114614756875L).isSupported) {
                return;
            }
        }
        // This callback and the one below differ only in what they pass to ViewUtils: margin -1
        // with gravity 0 here, versus foldableScreenWidthPx with gravity 5 there.
        ViewUtils.setMarginWidth(getContentRootView(), -1);
        ViewUtils.setLayoutGravity(getContentRootView(), 0);
    }

    @Override
    @CallSuper
    public void notifyWidthAboveScreen(int noFoldScreenWidthPx, int foldableScreenWidthPx, int foldScreenWidthPx) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(noFoldScreenWidthPx, foldableScreenWidthPx, foldScreenWidthPx, this, 69110319789578L).isSupported) {
                return;
            }
        }
        // Only foldableScreenWidthPx is used; the other two widths are ignored.
        ViewUtils.setMarginWidth(getContentRootView(), foldableScreenWidthPx);
        ViewUtils.setLayoutGravity(getContentRootView(), 5);
    }

    @Override
    @CallSuper
    public void onClose() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69118909724172L).isSupported) {
                return;
            }
        }
        // Closing goes through finish, which also updates the window background when a controller
        // exists.
        finish();
    }

    public int getContentWidth() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69101729854984L);
            if (res.isSupported) {
                return ((Integer) res.result).intValue();
            }
        }
        // Returns the controller's target width, or -1 when there is no controller.
        WebAdaptiveWidthController controller = this.slideController;
        if (controller != null) {
            return controller.getTargetWidth();
        }
        return -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(savedInstanceState, this, 69075960050698L).isSupported) {
                return;
            }
        }
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to false, so the opening animation can run.
            this.halfScreenOpen = intent.getBooleanExtra("DelegateAllowHalfScreenOpen", false);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(intent, requestCode, options, this, 69123204691469L).isSupported) {
                return;
            }
        }
        if (intent == null) {
            // A null intent is replaced so the flag can still be attached before delegating.
            intent = new Intent();
        }
        // Passes this activity's current flag to the started activity. After this page's own
        // opening animation the flag is true, so the child takes the transparent-background path.
        intent.putExtra("DelegateAllowHalfScreenOpen", this.halfScreenOpen);
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public boolean isSlideOpen() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69106024822281L);
            if (res.isSupported) {
                return ((Boolean) res.result).booleanValue();
            }
        }
        WebAdaptiveWidthController controller = this.slideController;
        if (controller != null) {
            // Reports whether the controller judges the screen wide enough, not the animation
            // state; it is false without a controller.
            return controller.isScreenWideEnough();
        }
        return false;
    }

    @Override
    @CallSuper
    public void finish() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69093139919886L).isSupported) {
                return;
            }
        }
        if (this.slideController != null) {
            // With a controller, halfScreenOpen is already true here unless the proxy intercepted
            // the opening. The call therefore sets a transparent background before super.finish
            // runs.
            animateWindowBackground(false);
        }
        super.finish();
    }

    @Override
    public WebUrlHeader.ContainerInfo getContainerInfo() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69131794626063L);
            if (res.isSupported) {
                return (WebUrlHeader.ContainerInfo) res.result;
            }
        }
        // With a controller, the panel height reported is its target width; otherwise it is
        // SystemUtils' default panel height.
        int panelHeight = getPanelHeight();
        int statusBarHeight = getStatusBarHeight();
        WebUrlHeader.ContainerInfo result = new WebUrlHeader.ContainerInfo(panelHeight, statusBarHeight);
        return result;
    }

    private int getPanelHeight() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69136089593864L);
            if (res.isSupported) {
                return ((Integer) res.result).intValue();
            }
        }
        WebAdaptiveWidthController controller = this.slideController;
        if (controller != null) {
            return controller.getTargetWidth();
        }
        return SystemUtils.getDefaultPanelHeight();
    }

    private int getStatusBarHeight() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult res = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 69140384561161L);
            if (res.isSupported) {
                return ((Integer) res.result).intValue();
            }
        }
        return SystemUtils.getStatusBarHeight();
    }

    private void animateWindowBackground(boolean anmOpen) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            if (com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(anmOpen, this, 69127499658766L).isSupported) {
                return;
            }
        }
        try {
            Window window = getWindow();
            if (window == null) {
                return;
            }
            if (this.halfScreenOpen) {
                // Color 0 is fully transparent, so no dimming is drawn.
                window.setBackgroundDrawable(new ColorDrawable(0));
                return;
            }
            // Records the requested state so later calls take the transparent branch once an
            // opening run has started.
            this.halfScreenOpen = anmOpen;
            // The opening run accelerates the fraction from 0 to 0.5 over 600 ms. The closing run
            // goes from 0.3 to 0 over 20 ms.
            ValueAnimator va = anmOpen ? ValueAnimator.ofFloat(0f, 0.5f) : ValueAnimator.ofFloat(0.3f, 0f);
            va.setDuration(anmOpen ? 600 : 20);
            va.setInterpolator(new AccelerateInterpolator());
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = (float) animation.getAnimatedValue();
                    // The animated fraction sets black's alpha, so the opening run ends at black
                    // with fraction 0.5.
                    int alpha = ColorUtils2.withAlpha(Color.BLACK, fraction);
                    Drawable drawable = new ColorDrawable(alpha);
                    window.setBackgroundDrawable(drawable);
                }
            });
            va.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
