/*
 * Adapts a KG11RefreshingLoadingView to the ILoadingLayout and ISkinViewUpdate interfaces used by
 * the pull-to-refresh widget. The widget gets a blank placeholder View as its content, while pull
 * and state events go to the real view once it is known. That view is either set directly with
 * setPullToUpperLoadingView or fetched lazily from the Callback, but only inside onPull and
 * refreshing. Every other forwarding method does nothing while the view is still null, and until
 * then getContentSize reports defaultHeight.
 */
package com.zaltatro.ktv.android.common.widget;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.context2.AppState;

public class PullToUpperLoadingViewProxy implements ILoadingLayout, ISkinViewUpdate {

    /**
     * Supplies the real loading view on demand; it may return null, in which case the proxy asks
     * again on a later onPull or refreshing.
     */
    public interface Callback {
        KG11RefreshingLoadingView getPullToUpperLoadingView();
    }

    /**
     * Cached after the first non-null lookup and not fetched again unless it is replaced through
     * setPullToUpperLoadingView.
     */
    private KG11RefreshingLoadingView kg11RefreshingLoadingView;
    private Callback callback;

    /**
     * Fallback size reported while the real view is unknown; the factory overwrites it with its
     * own header height.
     */
    private int defaultHeight = (int) KG11RefreshingLoadingView.OFFSET_MAX;

    /**
     * Created from the application context when the proxy is constructed; getContentView always
     * returns this view and never the real loading view.
     */
    private View viewPlaceHolder = new View(AppState.getContext());

    @Override
    public int getContentSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226696964123165L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // Once the real view is known its size replaces defaultHeight; before that, with the
        // initial default, the widget gets OFFSET_MAX truncated to an int.
        if (kg11RefreshingLoadingView != null) {
            return kg11RefreshingLoadingView.getContentSize();
        }
        return defaultHeight;
    }

    @Override
    public View getContentView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226727028894748L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        return viewPlaceHolder;
    }

    @Override
    public void onPull(float pull) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pull, this, 226692669155868L).isSupported) {
            return;
        }
        // One of only two places that resolve the real view; if the callback still yields null,
        // this pull is dropped.
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.onPull(pull);
        } else {
            if (callback != null) {
                kg11RefreshingLoadingView = callback.getPullToUpperLoadingView();
            }
            if (kg11RefreshingLoadingView != null) {
                kg11RefreshingLoadingView.onPull(pull);
            }
        }
    }

    @Override
    public void onScrollOffset(int dx) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(dx, this, 226722733927451L).isSupported) {
            return;
        }
        // Offsets that arrive before the view is resolved are dropped, because this method never
        // asks the callback.
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.onScrollOffset(dx);
        }

    }

    @Override
    public void pullToRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226701259090462L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.pullToRefresh();
        }
    }

    @Override
    public void refreshing() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226705554057759L).isSupported) {
            return;
        }
        // Resolves the view the same way onPull does, so entering the refreshing state works even
        // when no pull was forwarded first.
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.refreshing();
        } else {
            if (callback != null) {
                kg11RefreshingLoadingView = callback.getPullToUpperLoadingView();
            }
            if (kg11RefreshingLoadingView != null) {
                kg11RefreshingLoadingView.refreshing();
            }
        }
    }

    @Override
    public void releaseToRefresh() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226709849025560L).isSupported) {
            return;
        }
        // Does not resolve the view, so before the first onPull or refreshing this call has no
        // effect; reset and the label setters below behave the same way.
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.releaseToRefresh();
        }
    }

    @Override
    public void reset() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 226714143992857L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.reset();
        }
    }

    public void setCallback(Callback callback) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(callback, this, 226731323862045L).isSupported) {
            return;
        }
        this.callback = callback;
    }

    /**
     * Matters only to getContentSize, and only while no real view is known.
     */
    public void setDefaultHeight(int defaultHeight) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(defaultHeight, this, 226658309416988L).isSupported) {
            return;
        }
        this.defaultHeight = defaultHeight;
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(label, this, 226666899351582L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(imageDrawable, this, 226671194318879L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setLoadingDrawable(imageDrawable);
        }
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(paddingTop, this, 226718438960154L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setPaddingTop(paddingTop);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pullLabel, this, 226675489286680L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setPullLabel(pullLabel);
        }
    }

    /**
     * Replaces any cached view; passing null makes the next onPull or refreshing ask the callback
     * again.
     */
    public void setPullToUpperLoadingView(KG11RefreshingLoadingView kg11RefreshingLoadingView) {
        if (SwordSwitches.switches3 != null
                && SwordProxy.proxy1Arg(kg11RefreshingLoadingView, this, 226662604384285L).isSupported) {
            return;
        }
        this.kg11RefreshingLoadingView = kg11RefreshingLoadingView;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(refreshingLabel, this, 226679784253977L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(releaseLabel, this, 226684079221274L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setReleaseLabel(releaseLabel);
        }
    }

    public void setTextTypeface(Typeface tf) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(tf, this, 226688374188571L).isSupported) {
            return;
        }
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setTextTypeface(tf);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Applies only to the real view; the placeholder returned by getContentView keeps its own
        // visibility.
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.setVisibility(visibility);
        }
    }

    @Override
    public void updateSkin() {
        if (kg11RefreshingLoadingView != null) {
            kg11RefreshingLoadingView.updateSkin();
        }
    }
}
