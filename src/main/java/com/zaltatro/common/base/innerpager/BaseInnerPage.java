/*
 * Provides the default page for the inner pager: a page backed by one View, built once in the
 * constructor through the overridable createView, which returns an empty FrameLayout unless a
 * subclass supplies another view. InnerPageGroupImpl calls the lifecycle callbacks
 * (onPageScrolled, onVisibilityChanged, onPageSwipe, onSwipeStateChanged) as the pager moves, and
 * reads getType to decide how to attach the page. Nearly every method first hands its call to
 * SwordProxy when SwordSwitches.switches5 is non-null, and uses the proxy's result when it reports
 * isSupported; otherwise the local body runs.
 */
package com.zaltatro.common.base.innerpager;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 滑动页基类
 */
public class BaseInnerPage implements InnerPage {

    /**
     * Kept as given to the constructor; the group's createPage passes the host's Activity here.
     */
    protected Context context;
    protected View view;

    /**
     * createView is called from the constructor, so a subclass override runs before that
     * subclass's own field initializers and constructor body and must not rely on them. Making the
     * view clickable lets it consume touches that land on the page.
     */
    public BaseInnerPage(Context context) {
        super();
        this.context = context;
        view = createView(context);
        view.setClickable(true);
    }

    public View createView(Context context) {
        return new FrameLayout(context);
    }

    /**
     * Final, so subclasses cannot override it, and apart from the SwordProxy hook the body is
     * empty. The group's updatePageState passes !initial, the page's prior state code, the new
     * distance code and the previous one.
     */
    @Override
    public final void onPageScrolled(final boolean useCache, final int oldState, int position, int previousPosition) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy4Arg(Boolean.valueOf(useCache), Integer.valueOf(oldState), Integer.valueOf(position), Integer.valueOf(previousPosition), this, 421877457759273L);
        }
    }

    /**
     * Final and empty apart from the hook; the group's activatePage calls it once each time the
     * page becomes the active one, with initial true only on the first activation.
     */
    @Override
    public final void onVisibilityChanged(final boolean initial, final int oldState) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(Boolean.valueOf(initial), Integer.valueOf(oldState), this, 421873162791976L);
        }
    }

    /**
     * Falls back to a fixed constant, so every instance without a proxy result reports the same
     * ID.
     */
    @Override
    public int getPageID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421898932595758L);
            if ($hackRet.isSupported)
                return ((Integer) $hackRet.result).intValue();
        }
        return 528178838;
    }

    /**
     * Final, so every subclass of this class also reports 0 unless the proxy answers. The group's
     * adapter treats 0 as a view page, attached through PioneerExecution and removed in
     * destroyItem, and 1 as an AbsInnerFragment.
     */
    @Override
    public final int getType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421855982922284L);
            if ($hackRet.isSupported)
                return ((Integer) $hackRet.result).intValue();
        }
        return 0;
    }

    /**
     * The adapter's isViewFromObject compares pager children against this reference, so it has to
     * keep returning the same object built in the constructor.
     */
    @Override
    public View getView() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421851687954987L);
            if ($hackRet.isSupported)
                return (View) $hackRet.result;
        }
        return view;
    }

    /**
     * Unlike the other key callbacks it has no SwordProxy hook; false leaves the event unhandled,
     * and the group's onKeyDown passes this result straight back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(Integer.valueOf(keyCode), event, this, 421933292334638L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(Integer.valueOf(keyCode), event, this, 421937587301935L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy3Arg(Integer.valueOf(keyCode), Integer.valueOf(repeatCount), event, this, 421941882269736L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        return false;
    }

    /**
     * Final and empty apart from the hook; the group's setPageOffset calls it only when the offset
     * actually changes, passing the new and old visible fractions in 0 to 1.
     */
    @Override
    public final void onPageSwipe(float offset, float oldOffset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(Float.valueOf(offset), Float.valueOf(oldOffset), this, 421868867824175L);
        }
    }

    @Override
    public final void onSwipeStateChanged(boolean visible, float offset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxy.proxy2Arg(Boolean.valueOf(visible), Float.valueOf(offset), this, 421881752726570L);
        }
    }
}
