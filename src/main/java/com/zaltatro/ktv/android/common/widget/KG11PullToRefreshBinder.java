/*
 * Wires an externally placed KG11RefreshingLoadingView to a KG11PullToRefreshBase. After
 * construction, bind must be called once. It hands the loading view to the base, hides it, and
 * registers it as the base's pull-to-upper loading view. It also toggles the view's visibility
 * from head-scroll events and, on delayed completion, shows a tip from the MessageObtainer. The
 * obtainer can be set before or after bind because the completion callback reads the field each
 * time.
 */
package com.zaltatro.ktv.android.common.widget;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 给Kg11PullToRefreshBase绑定loading view。
 */
public class KG11PullToRefreshBinder<T extends KG11PullToRefreshBase, L extends KG11RefreshingLoadingView> {
    private L loadingView;
    private T kg11PullToRefreshBase;
    private FrameLayout root;
    private MessageObtainer messageObtainer;

    /**
     * Delay returned from onDelayCompleting whenever a tip is shown.
     */
    public static final long DELAY_TIME = 2000;

    public KG11PullToRefreshBinder(FrameLayout root, L loadingView, T kg11PullToRefreshBase) {
        this.root = root;
        this.loadingView = loadingView;
        this.kg11PullToRefreshBase = kg11PullToRefreshBase;
    }

    public void bind() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226864467850268L).isSupported) {
            return;
        }
        // The loading view is linked to the base and starts hidden; it only appears once the
        // header has been pulled.
        loadingView.setPullToRefreshBase(kg11PullToRefreshBase);
        loadingView.setVisibility(View.GONE);
        kg11PullToRefreshBase.setProxyCallback(new PullToUpperLoadingViewProxy.Callback() {
            @Override
            public KG11RefreshingLoadingView getPullToUpperLoadingView() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult result = SwordProxy.proxy0Arg(this, 228011224135199L);
                    if (result.isSupported) {
                        return (KG11RefreshingLoadingView) result.result;
                    }
                }
                return loadingView;
            }
        });

        kg11PullToRefreshBase.setPullScrollListener(new KGUIPullToRefreshBase.OnPullScrollListener() {
            @Override
            public void onHeadScroll(int scrolledDistance, boolean isPullEnd) {
                if (SwordSwitches.switches3 != null
                        && SwordProxy.proxy2Arg(scrolledDistance, isPullEnd, this, 229827995328542L).isSupported) {
                    return;
                }
                // Positive distances are ignored and leave visibility unchanged; a negative
                // distance shows the view and zero hides it. For example -40 shows it, 0 hides it,
                // and 15 changes nothing.
                if (scrolledDistance > 0)
                    return;

                if (Math.abs(scrolledDistance) > 0) {
                    loadingView.setVisibility(View.VISIBLE);
                } else {
                    loadingView.setVisibility(View.GONE);
                }
            }
        });
        kg11PullToRefreshBase.setOnDelayCompleteCallback(new KGUIPullToRefreshBase.OnDelayCompleteCallback() {
            @Override
            public long onDelayCompleting() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 227654741844508L);
                    if (proxyResult.isSupported) {
                        return (Long) proxyResult.result;
                    }
                }
                // Returns 0 and shows no tip when there is no obtainer, when it yields null, or
                // when its text is empty. Otherwise the tip is shown with its positive flag and
                // DELAY_TIME (2000) is returned.
                if (messageObtainer == null)
                    return 0;
                KG11RefreshResult result = messageObtainer.obtainMessage();
                if (result == null)
                    return 0;
                if (TextUtils.isEmpty(result.getText()))
                    return 0;
                loadingView.showMessageTip(result.getText(), result.isPositive());
                return DELAY_TIME;
            }
        });
    }

    public void setMessageObtainer(MessageObtainer messageObtainer) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(messageObtainer, this, 226860172882971L).isSupported) {
            return;
        }
        this.messageObtainer = messageObtainer;
    }

    /**
     * Supplies the result text and whether it is positive each time a refresh completes; returning
     * null skips the tip.
     */
    public interface MessageObtainer {
        KG11RefreshResult obtainMessage();
    }
}
