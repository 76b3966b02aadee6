/*
 * Base fragment that routes view creation through AdaptiveFragmentHelper when adaptive width is
 * allowed. onCreate creates the helper, the final onCreateView lets it wrap what the subclass's
 * createRootView returns, and onViewCreated starts its controller. Width queries forward to the
 * helper, or return -1, false or null without one. The fragment is both the helper's change
 * listener and the source of its view provider, so width notifications come back here and onClose
 * finishes the fragment. Subclasses supply createRootView and may override isSupported to decline
 * wrapping.
 */
package com.zaltatro.android.app;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;

import com.zaltatro.android.app.flexowebview.KGWebAdaptiveChangeListener;
import com.zaltatro.android.app.flexowebview.KGWebAdaptiveListener;
import com.zaltatro.android.app.flexowebview.WebAdaptiveWidthController;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.ssr.WebUrlHeader;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class DelegateAllowHalfScreenFragment extends DelegateFragment implements
        KGWebAdaptiveListener, KGWebAdaptiveChangeListener, WebUrlHeader.WebHeaderAction {

    /**
     * Null when isAdaptiveAllowed was false at onCreate; adaptive behaviour is then off and
     * onCreateView returns createRootView directly.
     */
    private AdaptiveFragmentHelper helper;

    private void initAdaptiveLayoutHelper() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232370616005662L).isSupported) {
            return;
        }
        // Checked once in onCreate; the provider bridges back to this fragment's overridable
        // isSupported and createRootView.
        if (WebAdaptiveWidthController.Companion.isAdaptiveAllowed()) {
            helper = new AdaptiveFragmentHelper(this, new AdaptiveFragmentHelper.FragmentViewProvider() {
                @Override
                public boolean isSupported(ViewGroup container, Bundle savedInstanceState) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy2Arg(container, savedInstanceState, this, 263191301781022L);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                    }
                    // Qualified with the outer class because inside the anonymous provider, this
                    // refers to the provider.
                    return DelegateAllowHalfScreenFragment.this.isSupported(container, savedInstanceState);
                }

                @Override
                public View createRootView(LayoutInflater inflater, ViewGroup container,
                                           Bundle savedInstanceState) {
                    if (SwordSwitches.switches3 != null) {
                        SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 263187006813725L);
                        if (result.isSupported) {
                            return (View) result.result;
                        }
                    }
                    return DelegateAllowHalfScreenFragment.this.createRootView(inflater, container, savedInstanceState);
                }
            }, this);
        }
    }

    /**
     * 获取UI容器宽度
     *
     */
    @Override
    public int getWindowWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232392090842651L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // -1 means no helper, the same value getContentWidth uses.
        return helper != null ? helper.getWindowWidth() : -1;
    }

    @Override
    public boolean isSlideOpen() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232400680777245L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return helper != null && helper.isSlideOpen();
    }

    /**
     * 是否启用自适应宽度布局
     *
     */
    public boolean isSupported(ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(container, savedInstanceState, this, 232379205940760L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // By default this repeats the allowance check; a subclass can return false to keep the
        // full-width view even though the helper exists.
        return WebAdaptiveWidthController.Companion.isAdaptiveAllowed();
    }

    /**
     * 获取当前Fragment的UI容器以及内容的大小
     *
     */
    @Override
    public WebUrlHeader.ContainerInfo getContainerInfo() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232404975744542L);
            if (result.isSupported) {
                return (WebUrlHeader.ContainerInfo) result.result;
            }
        }
        // Returns null when no helper was created.
        return helper != null ? helper.getContainerInfo() : null;
    }

    /**
     * 已废弃，始终返回 null
     */
    @Deprecated
    public View getContentRootView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232374910972959L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return null;
    }

    /**
     * 创建根节点
     *
     */
    public abstract View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public int getContentWidth() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 232396385809948L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return helper != null ? helper.getContentWidth() : -1;
    }

    @Override
    @CallSuper
    public void notifyIfScreenWidthExceeded(int leftVisibleWidth, int visibleWidth, int leftBgColor) {
        // Does nothing beyond the proxy check; subclasses override it to react, and CallSuper asks
        // them to call through.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(leftVisibleWidth, visibleWidth, leftBgColor, this, 232417860646937L).isSupported) {
            return;
        }
    }

    @Override
    @CallSuper
    public void notifyWidthAboveScreen(int leftVisibleWidth, int visibleWidth, int leftBgColor) {
        // Same empty hook for the wide case; subclasses override it and are expected to call
        // super.
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy3Arg(leftVisibleWidth, visibleWidth, leftBgColor, this, 232413565679640L).isSupported) {
            return;
        }
    }

    @Override
    @CallSuper
    public void onClose() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 232387795875354L).isSupported) {
            return;
        }
        // The helper forwards close requests here, so closing the adaptive view finishes the whole
        // fragment.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(newConfig, this, 232409270711839L).isSupported) {
            return;
        }
        // The base class handles the change first, then the helper refreshes its controller.
        super.onConfigurationChanged(newConfig);
        if (helper != null) {
            helper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 232366321038365L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The helper must exist before onCreateView, which the fragment lifecycle calls after
        // onCreate.
        initAdaptiveLayoutHelper();
    }

    /**
     * Final so subclasses build their views through createRootView and cannot bypass the helper.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 232383500908057L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // With a helper, the returned view may be a KGAdaptiveLayout holding the root view rather
        // than the root view itself.
        if (helper != null) {
            return helper.createView(inflater, container, savedInstanceState);
        }
        return createRootView(inflater, container, savedInstanceState);
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper's controller setup runs after the base class has handled the new view.
        if (helper != null) {
            helper.onViewCreated(view, savedInstanceState);
        }
    }


}
