/*
 * A title quick-action popup set up as a menu of 45dp rows with no indicator. It does not dismiss
 * itself automatically and wraps its content. prepareLayout measures the content view and pins the
 * popup's top edge to the anchor's bottom plus a vertical offset, so setYOffset must be called
 * before the window is laid out. Most methods first consult SwordProxy and either skip their body
 * or return its result when it reports the call supported.
 */
package com.zaltatro.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.zaltatro.common.utils.SystemUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class MsgCenterMenuSelectWindow extends TitleQuickActionWindow {

    private int yOffset;
    private int customHeight;
    private boolean autoDismiss;

    public MsgCenterMenuSelectWindow(Context context, int toolbarHeight, int itemCount, TitleMenuItemClickListener listener) {
        super(context, toolbarHeight, itemCount, listener);
        this.autoDismiss = false;
        this.customHeight = 0;
        this.yOffset = 0;
        setMenuStyle(1);
    }

    @Override
    public int getItemHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558461713238578L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Converted from dp on each call, so the row height follows the device density.
        return SystemUtils.dipToPx(45.0f);
    }

    @Override
    public int getMenuHeight() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558470303173172L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A non-zero customHeight overrides the height the base window computes.
        if (this.customHeight != 0) {
            return this.customHeight;
        }
        return super.getMenuHeight();
    }

    @Override
    public boolean showsIndicator() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558466008205875L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean isAutoDismiss() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558483188075063L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.autoDismiss;
    }

    @Override
    public boolean isWrapContent() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 558478893107766L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    public void setYOffset(int yOffset) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(yOffset, this, 558487483042864L).isSupported) {
            return;
        }
        this.yOffset = yOffset;
    }

    @Override
    public void prepareLayout(Rect anchor, View root) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy2Arg(anchor, root, this, 558491778010161L).isSupported) {
            return;
        }
        // Layout params for the root: full width (-1) and wrap-content height (-2).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
        root.setLayoutParams(layoutParams);
        // The width spec is -2 while isWrapContent is true, as it is here. Otherwise it is exactly
        // the screen width minus 50 px. The height spec is -2 in both cases.
        root.measure(isWrapContent() ? -2 : View.MeasureSpec.makeMeasureSpec(getScreenWidth() - 50, 1073741824), -2);
        // 48 is Gravity.TOP, OR-ed into whatever gravity is already set.
        setPopupGravity(gravity | 48);
        // Example: an anchor bottom at 120 px with yOffset 10 puts the popup's top at 130.
        setTopPosition(anchor.bottom + this.yOffset, false);
    }
}
