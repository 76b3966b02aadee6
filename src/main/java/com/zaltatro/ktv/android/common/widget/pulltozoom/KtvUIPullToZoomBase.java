/*
 * Adapts the pull-to-refresh base so that a downward pull from the top stretches a header view
 * instead of showing a loading indicator. getPtrLoadingLayoutFactory gives the framework a factory
 * that builds the zoom layout from createZoomLayout for a vertical pull from the start, and falls
 * back to the default factory otherwise. The zoom layout's onScrollOffset sets the header's height
 * to its resting height plus the pull distance. It shares mZoomView, mZoomVHeight and mOffsetY
 * with this class through the static read and write accessors. attachZoomView must be called
 * first; until it is, onScrollOffset does nothing.
 */
package com.zaltatro.ktv.android.common.widget.pulltozoom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KtvUIPullToZoomBase<T extends View> extends KGUIPullToRefreshBase<T> {
    /**
     * Used only as the tag for the debug log in onScrollOffset.
     */
    private static final String TAG = "PULL_FROM_START";
    /**
     * Absolute pull distance in pixels from the latest onScrollOffset call; getOffsetY returns it,
     * and it is added to the resting height.
     */
    private int mOffsetY;
    /**
     * Resting height of the zoom view. attachZoomView sets it to -1, and any value of 0 or below
     * makes the next onScrollOffset replace it with the view's measured height.
     */
    private int mZoomVHeight;
    private View mZoomView;

    public KtvUIPullToZoomBase(Context context) {
        super(context);
    }

    /**
     * These static accessors let the anonymous zoom layout inside createZoomLayout read and write
     * the outer instance's private fields.
     */
    static int readOffsetY(KtvUIPullToZoomBase ktvUIPullToZoomBase) {
        return ktvUIPullToZoomBase.mOffsetY;
    }

    static int readZoomVHeight(KtvUIPullToZoomBase ktvUIPullToZoomBase) {
        return ktvUIPullToZoomBase.mZoomVHeight;
    }

    static View readZoomView(KtvUIPullToZoomBase ktvUIPullToZoomBase) {
        return ktvUIPullToZoomBase.mZoomView;
    }

    static void writeOffsetY(KtvUIPullToZoomBase ktvUIPullToZoomBase, int i) {
        ktvUIPullToZoomBase.mOffsetY = i;
    }

    static void writeZoomVHeight(KtvUIPullToZoomBase ktvUIPullToZoomBase, int i) {
        ktvUIPullToZoomBase.mZoomVHeight = i;
    }

    /**
     * Reports 0 as its content size and a new empty View as its content, so the visible effect
     * comes only from onScrollOffset resizing mZoomView.
     */
    private ILoadingLayout createZoomLayout() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229132210616348L);
            if (proxy0Arg.isSupported) {
                return (ILoadingLayout) proxy0Arg.result;
            }
        }
        return new IZoomLoadingLayout() {
            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
            public int getContentSize() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy0Arg1 = SwordProxy.proxy0Arg(this, 229265354604571L);
                    if (proxy0Arg1.isSupported) {
                        return ((Integer) proxy0Arg1.result).intValue();
                    }
                }
                return 0;
            }

            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
            public View getContentView() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy0Arg2 = SwordProxy.proxy0Arg(this, 229273944539165L);
                    if (proxy0Arg2.isSupported) {
                        return (View) proxy0Arg2.result;
                    }
                }
                // A fresh empty View is created on every call, tied to this base's context.
                return new View(KtvUIPullToZoomBase.this.getContext());
            }

            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
            public void onPull(float f) {
                if (SwordSwitches.switches3 != null) {
                    boolean isSupported = SwordProxy.proxy1Arg(Float.valueOf(f), this, 229261059637274L).isSupported;
                }
            }

            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ILoadingLayout
            public void onScrollOffset(int i) {
                // A supported proxy call replaces the whole resize.
                if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 229269649571868L).isSupported) {
                    return;
                }
                View readZoomView = KtvUIPullToZoomBase.readZoomView(KtvUIPullToZoomBase.this);
                if (readZoomView != null) {
                    // The height is measured lazily. After attachZoomView resets it to -1, the
                    // first offset callback captures the view's current height, for example 400,
                    // and later pulls grow from that base.
                    if (KtvUIPullToZoomBase.readZoomVHeight(KtvUIPullToZoomBase.this) <= 0) {
                        KtvUIPullToZoomBase.writeZoomVHeight(KtvUIPullToZoomBase.this, readZoomView.getHeight());
                    }
                    // Math.abs makes the stretch independent of the offset's sign. For example, i
                    // = -120 with a base of 400 gives a height of 120 + 400 = 520.
                    KtvUIPullToZoomBase.writeOffsetY(KtvUIPullToZoomBase.this, Math.abs(i));
                    ViewGroup.LayoutParams layoutParams = readZoomView.getLayoutParams();
                    layoutParams.height = KtvUIPullToZoomBase.readOffsetY(KtvUIPullToZoomBase.this) + KtvUIPullToZoomBase.readZoomVHeight(KtvUIPullToZoomBase.this);
                    // Setting the params again is what triggers the view to re-layout at the new
                    // height.
                    readZoomView.setLayoutParams(layoutParams);
                    DebugLog.logDebugPair(KtvUIPullToZoomBase.TAG, "onPull : " + KtvUIPullToZoomBase.readOffsetY(KtvUIPullToZoomBase.this));
                }
            }
        };
    }

    /**
     * Stores the view to stretch and marks its height unknown with -1. A following setZoomVHeight
     * can supply a known height; otherwise the first pull measures the view.
     */
    public void attachZoomView(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 229136505583645L).isSupported) {
            return;
        }
        this.mZoomView = view;
        this.mZoomVHeight = -1;
    }

    public int getOffsetY() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229145095518239L);
            if (proxy0Arg.isSupported) {
                return ((Integer) proxy0Arg.result).intValue();
            }
        }
        // This is the last pull distance, or 0 if no pull has happened since construction.
        return this.mOffsetY;
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase
    public LoadingLayoutFactory getPtrLoadingLayoutFactory() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229127915649051L);
            if (proxy0Arg.isSupported) {
                return (LoadingLayoutFactory) proxy0Arg.result;
            }
        }
        return new LoadingLayoutFactory() {
            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutFactory
            public ILoadingLayout createLoadingLayout(Context context, PullMode pullMode, ScrollDirection scrollDirection, TypedArray typedArray, LoadingLayoutConfig loadingLayoutConfig) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy5Arg = SwordProxy.proxy5Arg(context, pullMode, scrollDirection, typedArray, loadingLayoutConfig, this, 229222404931097L);
                    if (proxy5Arg.isSupported) {
                        return (ILoadingLayout) proxy5Arg.result;
                    }
                }
                // Only a vertical pull from the start gets the zoom layout. A PULL_FROM_END pull
                // or a horizontal direction is built by LoadingLayoutFactory.getDefault().
                return (pullMode != PullMode.PULL_FROM_START || scrollDirection != ScrollDirection.VERTICAL) ? LoadingLayoutFactory.getDefault().createLoadingLayout(context, pullMode, scrollDirection, typedArray, loadingLayoutConfig) : KtvUIPullToZoomBase.this.createZoomLayout();
            }
        };
    }

    @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229149390486040L);
            if (proxy0Arg.isSupported) {
                return (ScrollDirection) proxy0Arg.result;
            }
        }
        // Always VERTICAL, which matches the direction the factory requires before it returns the
        // zoom layout.
        return ScrollDirection.VERTICAL;
    }

    /**
     * Sets the base height directly. A value of 0 or below, such as the -2 passed by the
     * one-argument addZoomView, makes the next offset callback measure the view instead.
     */
    public void setZoomVHeight(@IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 229140800550942L).isSupported) {
            return;
        }
        this.mZoomVHeight = i;
    }

    public KtvUIPullToZoomBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
