/*
 * Provides an abstract ILoadingLayout whose pull-to-refresh state callbacks and label setters do
 * nothing by default. Subclasses only have to supply the content size, the content view, pull
 * progress handling and scroll-offset handling. When SwordSwitches.switches3 is set, each concrete
 * method first passes its arguments to SwordProxy.proxy0Arg or proxy1Arg. The returned isSupported
 * flag is stored in a local and then ignored, so the method ends the same way either way. The zoom
 * layout built in KtvUIPullToZoomBase extends this class and overrides only the four abstract
 * methods.
 */
package com.zaltatro.ktv.android.common.widget.pulltozoom;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.IntRange;

import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * A loading layout that shows no refresh text or indicator of its own; the pull gesture is handled
 * entirely through onPull and onScrollOffset in subclasses.
 */
public abstract class IZoomLoadingLayout implements ILoadingLayout {
    @Override
    public abstract int getContentSize();

    @Override
    public abstract View getContentView();

    @Override
    public abstract void onPull(float f);

    @Override
    public abstract void onScrollOffset(int i);

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void pullToRefresh() {
        // With switches3 null this is an empty no-op, so refresh state changes leave a zoom layout
        // untouched.
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 229179455257119L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void refreshing() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 229183750224920L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void releaseToRefresh() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 229188045192217L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void reset() {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy0Arg(this, 229192340159514L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setLastUpdatedLabel(CharSequence charSequence) {
        if (SwordSwitches.switches3 != null) {
            // Label text is not stored or shown, because this layout has no label view; the same
            // holds for the other label setters below.
            boolean isSupported = SwordProxy.proxy1Arg(charSequence, this, 229153685453337L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setLoadingDrawable(Drawable drawable) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(drawable, this, 229157980420634L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setPaddingTop(@IntRange(to = Long.MAX_VALUE) int paddingTop) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(Integer.valueOf(paddingTop), this, 229196635126811L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setPullLabel(CharSequence charSequence) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(charSequence, this, 229162275387931L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setRefreshingLabel(CharSequence charSequence) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(charSequence, this, 229166570355228L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setReleaseLabel(CharSequence charSequence) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(charSequence, this, 229170865322525L).isSupported;
        }
    }

    /**
     * Follows the same proxy-only pattern as the label setters; there is no text to restyle.
     */
    public void setTextTypeface(Typeface typeface) {
        if (SwordSwitches.switches3 != null) {
            boolean isSupported = SwordProxy.proxy1Arg(typeface, this, 229175160289822L).isSupported;
        }
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
    public void setVisibility(@IntRange(to = 9223372036854775807L) int i) {
    }
}
