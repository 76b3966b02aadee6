/*
 * Adapts a loading spinner view to the ILoadingLayout callbacks. The constructor inflates the
 * layout holding the spinner and keeps both views; getContentView hands the layout out,
 * getContentSize gives a fixed extent, and the state callbacks drive the spinner: pullToRefresh,
 * releaseToRefresh and reset each scale it to 1.0 while refreshing starts its animation. The
 * label, drawable, padding, typeface, pull and offset callbacks do nothing of their own beyond the
 * SwordProxy check. Every method except setVisibility, updateSkin and the constructor makes that
 * check first.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.R;
import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.KG11CommLoadingView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToLoadingMoreProxy implements ILoadingLayout, ISkinViewUpdate {
    /**
     * Spinner found inside vLoadingLayout; null if the inflated layout has no v_loading view,
     * which the state callbacks check for.
     */
    private KG11CommLoadingView vLoading;
    private FrameLayout vLoadingLayout;

    /**
     * Empty, so visibility requests from the list neither hide nor show the content view.
     */
    @Override
    public void setVisibility(int visibility) {
    }

    public PullToLoadingMoreProxy(Context context) {
        // Inflated with a null parent, so the root's layout_ attributes are dropped and its layout
        // params come from whichever container it is added to.
        vLoadingLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.kg11_view_loading_cmm, null);
        vLoading = (KG11CommLoadingView) vLoadingLayout.findViewById(R.id.v_loading);
    }

    /**
     * A fixed size of 50 passed through SystemUtils.dip2px, independent of the inflated layout's
     * measured size.
     */
    @Override
    public int getContentSize() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229703441275417L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return SystemUtils.dip2px(50.0f);
    }

    @Override
    public View getContentView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229733506047000L);
            if (proxyResult.isSupported) {
                return (View) proxyResult.result;
            }
        }
        return this.vLoadingLayout;
    }

    @Override
    public void onPull(float scaleOfLayout) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(scaleOfLayout, this, 229699146308120L);
        }
    }

    @Override
    public void onScrollOffset(int offset) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(offset, this, 229729211079199L);
        }
    }

    /**
     * The pulling, release-ready and reset states each scale the spinner to the same 1.0 rather
     * than tracking the pull distance, which onPull ignores.
     */
    @Override
    public void pullToRefresh() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 229707736242714L).isSupported) && this.vLoading != null) {
            this.vLoading.scaleInside(1.0f);
        }
    }

    /**
     * Starts the spinner's animation when the list reports the refreshing state.
     */
    @Override
    public void refreshing() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 229712031210011L).isSupported) && this.vLoading != null) {
            this.vLoading.startLoading();
        }
    }

    @Override
    public void releaseToRefresh() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 229716326177308L).isSupported) && this.vLoading != null) {
            this.vLoading.scaleInside(1.0f);
        }
    }

    @Override
    public void reset() {
        if ((SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 229720621144605L).isSupported) && this.vLoading != null) {
            this.vLoading.scaleInside(1.0f);
        }
    }

    /**
     * Forwards the skin change to the spinner, bypassing the SwordProxy check the other callbacks
     * make.
     */
    @Override
    public void updateSkin() {
        this.vLoading.updateSkin();
    }

    /**
     * Holds no label of its own; the value reaches only the SwordProxy call.
     */
    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(label, this, 229673376503834L);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(imageDrawable, this, 229677671471131L);
        }
    }

    @Override
    public void setPaddingTop(int paddingTop) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(paddingTop, this, 229724916111902L);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(pullLabel, this, 229681966438428L);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(refreshingLabel, this, 229686261405725L);
        }
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(releaseLabel, this, 229690556373022L);
        }
    }

    /**
     * Not an ILoadingLayout override; like the label setters it only passes the typeface to the
     * SwordProxy call.
     */
    public void setTextTypeface(Typeface tf) {
        if (SwordSwitches.switches3 != null) {
            SwordProxy.proxy1Arg(tf, this, 229694851340319L);
        }
    }
}
