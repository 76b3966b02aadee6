/*
 * Wraps a fragment's content view so it can be shown at an adapted width on wide screens.
 * createView asks the FragmentViewProvider for the root view and, when the provider reports
 * support, nests it inside a KGAdaptiveLayout. onViewCreated then runs initAdaptive, which builds
 * a WebAdaptiveWidthController with this helper as both of its listeners. The controller calls
 * back notifyWidthAboveScreen or notifyIfScreenWidthExceeded, and the helper adjusts gravity,
 * margin, background and navigation bar width before forwarding the call to the change listener.
 * The container kept by createView is used later, so createView must run before initAdaptive.
 */
package com.zaltatro.android.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zaltatro.android.app.flexowebview.KGAdaptiveLayout;
import com.zaltatro.android.app.flexowebview.KGWebAdaptiveChangeListener;
import com.zaltatro.android.app.flexowebview.KGWebAdaptiveListener;
import com.zaltatro.android.app.flexowebview.WebAdaptiveWidthController;
import com.zaltatro.android.app.player.utils.ScreenLayoutHelper;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.uiframe.FragmentTransparentViewBasePage;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * Fragment 适配屏幕宽度
 *
 */
public class AdaptiveFragmentHelper implements KGWebAdaptiveChangeListener, KGWebAdaptiveListener,
        WebUrlHeader.WebHeaderAction {

    private final AbsFrameworkFragment fragment;
    /**
     * Receives the width and close notifications after the helper has adjusted its own views; each
     * forward is skipped when it is null.
     */
    private final KGWebAdaptiveChangeListener changeListener;
    /**
     * Supplies the real content view and decides whether it gets wrapped.
     */
    private final FragmentViewProvider viewProvider;

    /**
     * Implemented by the host fragment: createRootView builds its content, and isSupported is
     * asked on each createView to choose wrapping.
     */
    public interface FragmentViewProvider {
        View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

        boolean isSupported(ViewGroup container, Bundle savedInstanceState);
    }

    /**
     * The provider's view, kept whether it is returned directly or wrapped; the width callbacks
     * reposition it inside adaptiveLayout.
     */
    private View rootView;
    /**
     * Set by createView only when the provider accepts wrapping; while null, the width callbacks
     * just forward to the change listener.
     */
    private KGAdaptiveLayout adaptiveLayout;
    /**
     * Created by initAdaptive and only when adaptiveLayout exists; while null, width queries fall
     * back to defaults.
     */
    private WebAdaptiveWidthController adaptiveController;

    private Bundle savedState;
    /**
     * Checked later for FragmentTransparentViewBasePage to reach its touch, blink, mask and
     * navigation-bar hooks.
     */
    private ViewGroup container;
    private LayoutInflater inflater;

    public AdaptiveFragmentHelper(AbsFrameworkFragment fragment,
                                  FragmentViewProvider viewProvider,
                                  KGWebAdaptiveChangeListener changeListener) {
        this.fragment = fragment;
        this.viewProvider = viewProvider;
        this.changeListener = changeListener;
    }

    public int getContentWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265660908013085L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Returns -1 until initAdaptive has created the controller, for example when the provider
        // declined wrapping.
        if (adaptiveController != null) {
            return adaptiveController.getTargetWidth();
        }
        return -1;
    }

    public void initAdaptive() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265639433176600L).isSupported) {
            return;
        }
        // Without the wrapper there is nothing to size, so no controller is created and every
        // width callback stays inert.
        if (adaptiveLayout != null) {
            // The null check makes repeated calls reuse one controller and register the touch
            // listener only once.
            if (adaptiveController == null) {
                adaptiveController = new WebAdaptiveWidthController(this, this);
                // Touch events dispatched to a transparent page container are handed to the
                // controller so it can react to gestures on the page.
                if (container instanceof FragmentTransparentViewBasePage) {
                    ((FragmentTransparentViewBasePage) container).setMOnDispatchTouchEventListener(
                            new Function1<MotionEvent, Unit>() {
                        @Override
                        public Unit invoke(MotionEvent motionEvent) {
                            if (SwordSwitches.switches3 != null) {
                                SwordProxyResult result = SwordProxy.proxy1Arg(motionEvent, this, 253738078621725L);
                                if (result.isSupported) {
                                    return (Unit) result.result;
                                }
                            }
                            if (adaptiveController != null) {
                                adaptiveController.handleTouchEvent(motionEvent);
                            }
                            return null;
                        }
                    });
                }
            }
            // Runs on every call with an adaptive layout, even when the controller already
            // existed.
            adaptiveController.init(fragment.getContext());
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newConfig, this, 265673792915480L).isSupported) {
            return;
        }
        // A configuration change only refreshes an existing controller; without one the fragment
        // lays out normally.
        if (adaptiveController != null) {
            adaptiveController.refresh();
        }
    }

    /**
     * 获取当前Fragment的UI容器以及内容的大小
     *
     */
    @Override
    public WebUrlHeader.ContainerInfo getContainerInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265669497947679L);
            if (result.isSupported) {
                return (WebUrlHeader.ContainerInfo) result.result;
            }
        }
        // Width follows the controller's target width when present, while height is always the app
        // screen height; a target of 600 gives ContainerInfo(600, app screen height).
        final int containW = getContainerWidth();
        final int containH = getContainerHeight();
        return new WebUrlHeader.ContainerInfo(containW, containH);
    }

    /**
     * 获取当前Fragment的UI容器宽度
     *
     */
    @Override
    public int getWindowWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265656613045788L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }

        // Inside a media activity with screen layout enabled, getScreenWidthOrDefault is reported
        // instead of getAppScreenWidth.
        if (fragment.getActivity() instanceof IMediaActivity && ScreenLayoutHelper.isLayoutEnabled()) {
            return SystemUtils.getScreenWidthOrDefault();
        }
        return SystemUtils.getAppScreenWidth();
    }

    /**
     * 获取当前Fragment的UI容器高度
     *
     */
    private int getContainerHeight() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265699562719262L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Ignores adaptive state: the height is the app screen height whether or not the view is
        // narrowed.
        return SystemUtils.getAppScreenHeight();
    }

    /**
     * 获取当前Fragment的UI容器宽度
     *
     */
    private int getContainerWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265695267751965L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Falls back to the screen width when no controller exists, unlike getContentWidth, which
        // returns -1.
        if (adaptiveController != null) {
            return adaptiveController.getTargetWidth();
        }
        return SystemUtils.getScreenWidthOrDefault();
    }

    /**
     * 创建根节点
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 265635138208799L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }

        // Kept for later calls; container in particular is read by initAdaptive,
        // checkAdaptiveLayout and the width callbacks.
        this.inflater = inflater;
        this.container = container;
        this.savedState = savedInstanceState;
        // The root view is built first so it can either be returned as is or placed inside the
        // wrapper.
        this.rootView = viewProvider.createRootView(inflater, container, savedInstanceState);
        // checkAdaptiveLayout also sets the container's blink config as a side effect.
        if (checkAdaptiveLayout(container, savedInstanceState)) {
            // The wrapper holds the root view at full size; the width callbacks later change its
            // gravity and margin to narrow it.
            adaptiveLayout = new KGAdaptiveLayout(container.getContext());
            adaptiveLayout.setFragment(fragment);
            adaptiveLayout.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return adaptiveLayout;
        } else {
            return rootView;
        }
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Controller setup waits until the view exists because it needs the adaptiveLayout built
        // in createView.
        initAdaptive();
    }

    private boolean checkAdaptiveLayout(ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(container, savedInstanceState, this, 265630843241502L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The provider's answer is also passed to setBlinkConfig on a transparent page container,
        // so the container learns whether wrapping is on.
        if (viewProvider != null) {
            boolean isSupported = viewProvider.isSupported(container, savedInstanceState);
            if (container instanceof FragmentTransparentViewBasePage) {
                ((FragmentTransparentViewBasePage) container).setBlinkConfig(isSupported);
            }
            return isSupported;
        }
        return false;
    }

    /**
     * 更新窄屏容器宽度和高度
     *
     */
    public void updateLayoutSize(int w, int h) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(w, h, this, 265690972784668L).isSupported) {
            return;
        }
        // Ignored until initAdaptive has made the controller.
        if (adaptiveController != null) {
            adaptiveController.updateWidth(w, h);
        }
    }

    @Override
    public boolean isSlideOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 265665202980382L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Slide-open means the controller judged the screen wide enough; false while no controller
        // exists.
        if (adaptiveController != null) {
            return adaptiveController.isScreenWideEnough();
        }
        return false;
    }

    /**
     * 当前页面的宽度是否超出了屏幕宽度
     *
     */
    @Override
    public void notifyWidthAboveScreen(int leftVisibleWidth, int visibleWidth, int leftContainerBgColor) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(leftVisibleWidth, visibleWidth, leftContainerBgColor, this, 265643728143897L).isSupported) {
            return;
        }

        // Wide case: the root view is pinned right, the wrapper background takes
        // leftContainerBgColor, and visibleWidth is applied to the root view margin and the
        // navigation bar; with visibleWidth 800, both get 800.
        if (adaptiveLayout != null) {
            ViewUtils.setLayoutGravity(rootView, Gravity.RIGHT);
            adaptiveLayout.setBackgroundColor(leftContainerBgColor);

            if (container instanceof FragmentTransparentViewBasePage) {
                FragmentTransparentViewBasePage ftv = (FragmentTransparentViewBasePage) container;
                FragmentViewBase topNdView = ftv.getTopndContainerView();

                // The view from getTopndContainerView gets mask alpha 0.5 and visibleWidth as its
                // content width.
                if (topNdView instanceof FragmentTransparentViewBasePage) {
                    ((FragmentTransparentViewBasePage) topNdView).setMaskAlpha(0.5f);
                    ((FragmentTransparentViewBasePage) topNdView).setContentWidth(visibleWidth);
                }
            }
            ViewUtils.setMarginWidth(rootView, visibleWidth);
            applyNavigationBarWidth(visibleWidth);
        }
        // Forwarded after the local layout changes, so the listener sees the updated views.
        if (changeListener != null) {
            changeListener.notifyWidthAboveScreen(leftVisibleWidth, visibleWidth, leftContainerBgColor);
        }
    }

    @Override
    public void onClose() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 265652318078491L).isSupported) {
            return;
        }

        // Closing is delegated entirely; without a listener nothing happens.
        if (changeListener != null) {
            changeListener.onClose();
        }
    }

    /**
     * 当前页面的宽度是否超出了屏幕宽度
     *
     * @param leftVisibleWidth 剩余可见区域宽度
     * @param visibleWidth     当前可见区域宽度
     * @param leftBgColor      剩余区域需要设置的背景色
     */
    @Override
    public void notifyIfScreenWidthExceeded(int leftVisibleWidth, int visibleWidth, int leftBgColor) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(leftVisibleWidth, visibleWidth, leftBgColor, this, 265648023111194L).isSupported) {
            return;
        }
        // Narrow case reverses the wide case: no gravity, the new background color, and -1 passed
        // where notifyWidthAboveScreen passed visibleWidth.
        if (adaptiveLayout != null) {
            ViewUtils.setLayoutGravity(rootView, Gravity.NO_GRAVITY);
            adaptiveLayout.setBackgroundColor(leftBgColor);
            ViewUtils.setMarginWidth(rootView, -1);
            applyNavigationBarWidth(-1);

        }
        if (changeListener != null) {
            changeListener.notifyIfScreenWidthExceeded(leftVisibleWidth, visibleWidth, leftBgColor);
        }
    }

    private void applyNavigationBarWidth(int width) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(width, this, 265703857686559L).isSupported) {
            return;
        }

        // Only a transparent page container takes a navigation bar width; other containers are
        // left alone.
        if (container instanceof FragmentTransparentViewBasePage) {
            ((FragmentTransparentViewBasePage) container).setNavigationBarWidth(width);
        }
    }

}
