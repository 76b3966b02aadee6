/*
 * Lets a fragment host a group of inner pages by forwarding page queries, paging, visibility and
 * key events to an InnerPageGroupImpl built around itself in onViewCreated. Most methods first
 * offer the call to SwordProxy when SwordSwitches.switches5 is non-null, and a result marked
 * isSupported replaces the normal body. The delegate stays null until onViewCreated runs, so any
 * forwarding call made earlier throws NullPointerException.
 */
package com.zaltatro.common.base.innerpager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * show pager group's view in Fragment container
 */
public abstract class AbsInnerFragmentGroup extends AbsInnerFragment implements InnerPageGroup {
    private final String tag = "AbsInnerFragmentGroup";
    /**
     * Created in onViewCreated with this fragment as its owner; every forwarding method below
     * depends on it being non-null.
     */
    private InnerPageGroup delegate;

    @Override
    public Class getPageClass() {
        if (SwordSwitches.switches5 != null) {
            // If the proxy reports isSupported, its result is cast and returned and the delegate
            // is skipped; otherwise, or when the switch field is null, the delegate answers.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422242529984558L);
            if (result.isSupported) {
                return (Class) result.result;
            }
        }
        return delegate.getPageClass();
    }

    @Override
    public final void setCurrentPage(int i) {
        // The condition short-circuits: the proxy is consulted only when switches5 is non-null,
        // and the delegate runs unless the proxy claims the call.
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 422229645082667L).isSupported) {
            delegate.setCurrentPage(i);
        }
    }

    @Override
    public String getPageTitle(int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 422255414886953L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return delegate.getPageTitle(i);
    }

    @Override
    public InnerPage getPage(int i) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(i), this, 422246824951855L);
            if (result.isSupported) {
                // A proxy result here must be a BaseInnerPage, or the cast throws
                // ClassCastException.
                return (BaseInnerPage) result.result;
            }
        }
        return delegate.getPage(i);
    }

    @Override
    public void onPageScrolled(boolean isSettle, int pos, int prePos, int scrollX) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy4Arg(isSettle, pos, prePos, scrollX, this, 422302659527724L).isSupported) {
            super.onPageScrolled(isSettle, pos, prePos, scrollX);
            // After the base handling, prePos (the third argument) is passed to setCurrentPage,
            // which goes through its own proxy check before reaching the delegate.
            setCurrentPage(prePos);
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visible, int reason) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(visible, reason, this, 422298364560427L).isSupported) {
            super.onVisibilityChanged(visible, reason);
            // Visibility is mapped onto the group's shown and hidden hooks, so callers only report
            // visibility changes; both hooks are final and end at the delegate.
            if (visible) {
                onPageShown();
            } else {
                onPageHidden();
            }
        }
    }

    @Override
    public boolean canLeftSwipe() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422272594756141L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return delegate.canLeftSwipe();
    }

    @Override
    public boolean canRightSwipe() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 422276889723438L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return delegate.canRightSwipe();
    }

    @Override
    public final void onPageShown() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 422225350115370L).isSupported) {
            delegate.onPageShown();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Unlike the other key handlers, this one has no proxy check; the delegate gets the first
        // chance, and the superclass sees the event only when the delegate returns false.
        if (delegate.onKeyDown(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(keyCode), keyEvent, this, 422212465212975L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Delegate first, then the superclass; true from the delegate stops the event from
        // reaching the superclass.
        if (delegate.onKeyLongPress(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyLongPress(keyCode, keyEvent);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(Integer.valueOf(keyCode), Integer.valueOf(repeatCount), keyEvent, this, 422221055148073L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (delegate.onKeyMultiple(keyCode, repeatCount, keyEvent)) {
            return true;
        }
        return super.onKeyMultiple(keyCode, repeatCount, keyEvent);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Integer.valueOf(keyCode), keyEvent, this, 422216760180776L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (delegate.onKeyUp(keyCode, keyEvent)) {
            return true;
        }
        return super.onKeyUp(keyCode, keyEvent);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The superclass runs first, then a new delegate is built around this fragment and given
        // the same view and saved state; each call here replaces any earlier delegate.
        this.delegate = new InnerPageGroupImpl(this);
        delegate.onViewCreated(view, bundle);
    }

    @Override
    public final void onPageHidden() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 422233940049964L).isSupported) {
            delegate.onPageHidden();
        }
    }
}
