/*
 * Places a KtvUIPullToZoomBase and a header view in a FrameLayout, so that a pull at the top
 * stretches the header and normal scrolling moves it with the content. init creates the base,
 * forwards its view creation and pull-readiness checks to this class's abstract methods, and adds
 * it to fill the frame. addZoomView inserts the header at index 0, beneath the base, and hands it
 * to the base for stretching. A ViewTreeObserver scroll listener on the refreshable view shifts
 * the header by getRefreshableScrollY on every scroll change. The listener is registered when the
 * refreshable view is created or, if none exists yet, on attach, and it is removed on detach.
 */
package com.zaltatro.ktv.android.common.widget.pulltozoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.uilib.AppContextHolder;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class KtvUIPullToZoomLayout<T extends View> extends FrameLayout {
    /**
     * Holds the current scroll-listener registration. Null means no listener, which
     * onAttachedToWindow checks before registering again.
     */
    private ViewTreeObserverRegister mRegister;
    /**
     * Assigned in init, which both constructors call, so it is non-null in every other method.
     */
    private KtvUIPullToZoomBase<T> mZoomBase;
    /**
     * The header currently stretched and translated; it is replaced by each addZoomView call.
     */
    protected View mZoomView;

    public KtvUIPullToZoomLayout(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public void addZoomView(View view) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(view, this, 229235289832988L).isSupported) {
            return;
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the header keeps its own height and the
        // base measures it on the first pull.
        addZoomView(view, -2);
    }

    public abstract T createRefreshableView(Context context, AttributeSet attributeSet);

    public abstract int getRefreshableScrollY();

    public T getRefreshableView() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229243879767582L);
            if (proxy0Arg.isSupported) {
                return (T) proxy0Arg.result;
            }
        }
        return this.mZoomBase.getRefreshableView();
    }

    public KtvUIPullToZoomBase<T> getZoomBase() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229230994865691L);
            if (proxy0Arg.isSupported) {
                return (KtvUIPullToZoomBase) proxy0Arg.result;
            }
        }
        return this.mZoomBase;
    }

    public abstract boolean isReadyForPullEnd();

    public abstract boolean isReadyForPullStart();

    @Override // android.view.ViewGroup, android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Skips registration when bindScrollListener already registered during view creation, but
        // registers again after a detach has cleared mRegister.
        if (this.mRegister == null && getRefreshableView() != null) {
            addScrollChangedListener(getRefreshableView());
        }
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering here sets mRegister back to null, so a later re-attach installs a fresh
        // listener.
        destroyViewTreeObserver();
    }

    /**
     * Resizes the header at once to the current pull offset plus the new base; for example, offset
     * 50 and i = 300 give 350. It then records the base so later pulls grow from it.
     */
    public void setZoomVHeight(@IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(Integer.valueOf(i), this, 229256764669977L).isSupported) {
            return;
        }
        View view = this.mZoomView;
        if (view != null) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Assumes the header already has layout params, which addZoomView always gives it.
            layoutParams.height = this.mZoomBase.getOffsetY() + i;
            this.mZoomView.setLayoutParams(layoutParams);
        }
        this.mZoomBase.setZoomVHeight(i);
    }

    private void destroyViewTreeObserver() {
        if (SwordSwitches.switches3 == null || !SwordProxy.proxy0Arg(this, 229252469702680L).isSupported) {
            ViewTreeObserverRegister viewTreeObserverRegister = this.mRegister;
            if (viewTreeObserverRegister != null) {
                viewTreeObserverRegister.unregister();
                this.mRegister = null;
            }
        }
    }

    /**
     * Sets the application context in AppContextHolder's settings before building the base. The
     * anonymous base forwards createRefreshableView, isReadyForPullEnd and isReadyForPullStart to
     * this layout, so subclasses implement them once here.
     */
    private void init(Context context, AttributeSet attributeSet) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(context, attributeSet, this, 229226699898394L).isSupported) {
            return;
        }
        AppContextHolder.getInstance().getSettings().setAppContext(context.getApplicationContext());
        KtvUIPullToZoomBase<T> ktvUIPullToZoomBase = new KtvUIPullToZoomBase<T>(context, attributeSet) {
            @Override // com.zaltatro.ktv.android.common.widget.pulltozoom.KtvUIPullToZoomBase, com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase
            public T createRefreshableView(Context context2, AttributeSet attributeSet2) {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context2, attributeSet2, this, 229115030747160L);
                    if (proxy2Arg.isSupported) {
                        return (T) proxy2Arg.result;
                    }
                }
                T createRefreshableView = KtvUIPullToZoomLayout.this.createRefreshableView(context2, attributeSet2);
                // Registering as soon as the view exists means onAttachedToWindow later finds
                // mRegister set and does not register a second listener.
                KtvUIPullToZoomLayout.bindScrollListener(KtvUIPullToZoomLayout.this, createRefreshableView);
                return createRefreshableView;
            }

            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase
            public boolean isReadyForPullEnd() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229119325714457L);
                    if (proxy0Arg.isSupported) {
                        return ((Boolean) proxy0Arg.result).booleanValue();
                    }
                }
                return KtvUIPullToZoomLayout.this.isReadyForPullEnd();
            }

            @Override // com.zaltatro.uilib.widget.recyclerview.pulltorefresh.KGUIPullToRefreshBase
            public boolean isReadyForPullStart() {
                if (SwordSwitches.switches3 != null) {
                    SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 229123620681754L);
                    if (proxy0Arg.isSupported) {
                        return ((Boolean) proxy0Arg.result).booleanValue();
                    }
                }
                return KtvUIPullToZoomLayout.this.isReadyForPullStart();
            }
        };
        this.mZoomBase = ktvUIPullToZoomBase;
        // -1 is MATCH_PARENT for width and height; addZoomView later inserts the header at index
        // 0, so the base is drawn above it.
        addView(ktvUIPullToZoomBase, -1, -1);
    }

    public void addZoomView(View view, @IntRange(from = Long.MIN_VALUE) int i) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(view, Integer.valueOf(i), this, 229239584800285L).isSupported) {
            return;
        }
        View view2 = this.mZoomView;
        if (view2 != null) {
            // removeViewInLayout drops the old header without requesting a layout of its own; the
            // addView that follows requests one.
            removeViewInLayout(view2);
        }
        this.mZoomView = view;
        // Index 0 puts the header beneath the base. Its width is MATCH_PARENT and its height is i.
        addView(view, 0, new FrameLayout.LayoutParams(-1, i));
        // attachZoomView resets the base height to -1, so setZoomVHeight must come after it, or i
        // would be lost.
        this.mZoomBase.attachZoomView(view);
        this.mZoomBase.setZoomVHeight(i);
    }

    public KtvUIPullToZoomLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    /**
     * Static bridge that lets the anonymous base in init reach the private
     * addScrollChangedListener.
     */
    static void bindScrollListener(KtvUIPullToZoomLayout ktvUIPullToZoomLayout, View view) {
        ktvUIPullToZoomLayout.addScrollChangedListener(view);
    }

    private void addScrollChangedListener(T t) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(t, this, 229248174734879L).isSupported) {
            return;
        }
        // Clears any earlier registration so that only one scroll listener is active at a time.
        destroyViewTreeObserver();
        ViewTreeObserverRegister viewTreeObserverRegister = new ViewTreeObserverRegister();
        this.mRegister = viewTreeObserverRegister;
        viewTreeObserverRegister.register(t, new ViewTreeObserver.OnScrollChangedListener() {
            @Override // android.view.ViewTreeObserver.OnScrollChangedListener
            public void onScrollChanged() {
                if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 229218109963800L).isSupported) {
                    return;
                }
                KtvUIPullToZoomLayout<T> ktvUIPullToZoomLayout = KtvUIPullToZoomLayout.this;
                View view = ktvUIPullToZoomLayout.mZoomView;
                if (view != null) {
                    // For the scrollable subclass this value is the negated content position, so
                    // content scrolled up by 80 moves the header up by 80.
                    view.setTranslationY(ktvUIPullToZoomLayout.getRefreshableScrollY());
                }
            }
        });
    }
}
