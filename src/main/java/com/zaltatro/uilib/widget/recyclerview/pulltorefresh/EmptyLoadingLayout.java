/*
 * An ILoadingLayout with no view and no behaviour: its size is 0, its view is null, and every
 * pull, state and label call does nothing. Each method except setVisibility first checks
 * SwordSwitches.switches7. While it is non-null, the call goes to SwordProxy under that method's
 * own fixed key. A result marked supported is returned in place of the default.
 */
package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EmptyLoadingLayout implements ILoadingLayout {
    @Override
    public int getContentSize() {
        // With switches7 null the proxy is never called, and the default below is returned
        // directly.
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 637948672633917L);
            if (proxy.isSupported) {
                // The proxied result is cast to Integer, so a result of another type would throw
                // ClassCastException here.
                return ((Integer) proxy.result).intValue();
            }
        }
        // The default size is zero because this layout has no content to measure.
        return 0;
    }

    @Override
    public View getContentView() {
        if (SwordSwitches.switches7 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 637978737405500L);
            if (proxy.isSupported) {
                return (View) proxy.result;
            }
        }
        // Callers get no view to add or measure from this layout unless the proxy supplies one.
        return null;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        // The short-circuit calls proxy1Arg only when switches7 is non-null. The empty body means
        // the method ends the same way whether or not the proxy accepts the call.
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(scaleOfLayout, this, 637944377666620L).isSupported) {
        }
    }

    @Override
    public void onScrollOffset(int y) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(y, this, 637974442438203L).isSupported) {
        }
    }

    @Override
    public void pullToRefresh() {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 637952967601214L).isSupported) {
        }
    }

    @Override
    public void refreshing() {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 637957262568511L).isSupported) {
        }
    }

    @Override
    public void releaseToRefresh() {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 637961557536312L).isSupported) {
        }
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy0Arg(this, 637965852503609L).isSupported) {
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        // The label is discarded and not stored, so nothing can read it back later.
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(label, this, 637918607862334L).isSupported) {
        }
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(drawable, this, 637922902829631L).isSupported) {
        }
    }

    @Override
    public void setPaddingTop(int i) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(i, this, 637970147470906L).isSupported) {
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(pullLabel, this, 637927197797432L).isSupported) {
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(refreshingLabel, this, 637931492764729L).isSupported) {
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (SwordSwitches.switches7 == null || !SwordProxy.proxy1Arg(releaseLabel, this, 637935787732026L).isSupported) {
        }
    }

    /**
     * Unlike every other method here, this one never consults SwordProxy, so visibility changes
     * are always ignored.
     */
    @Override
    public void setVisibility(int visibility) {
    }
}
