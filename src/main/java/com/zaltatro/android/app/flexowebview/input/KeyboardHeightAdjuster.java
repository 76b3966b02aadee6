/*
 * Keeps a fragment's root view clear of the soft keyboard by giving it bottom padding equal to the
 * gap between the view's height and the visible window height. The constructor finds the view of
 * the outermost parent fragment and registers a global layout listener, so adjustLayout runs on
 * every layout pass. adjustLayout reads the usable height from getWindowVisibleDisplayFrame and
 * acts only when that height has changed. When the gap falls to 100 or below after having been
 * larger, it calls onSoftInputChanged.
 */
package com.zaltatro.android.app.flexowebview.input;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.widget.ViewTreeObserverRegister;
import com.zaltatro.common.widget.ViewUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KeyboardHeightAdjuster {
    private View contentView;
    /**
     * Last usable height that was acted on. It starts at 0, so the first non-zero reading counts
     * as a change.
     */
    private int usableHeight;
    private ViewTreeObserverRegister layoutRegister;

    // 页面是否需要适配键盘事件
    private boolean enabled = false;
    /**
     * Records whether the last gap exceeded 100, so onSoftInputChanged fires only on the change
     * from shown to hidden.
     */
    private boolean keyboardShown = false;
    // 新版本里usableHeight已经不需要再扣除下方虚拟导航条高度了
    private boolean newVersionOfHeight = false;

    public KeyboardHeightAdjuster(Fragment fragment, boolean enabled) {
        contentView = findContentView(fragment);
        // Without a root view no layout listener is registered, so this instance never adjusts
        // anything.
        if (contentView == null)
            return;

        this.enabled = enabled;

        layoutRegister = new ViewTreeObserverRegister();
        layoutRegister.register(contentView, new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81436876112904L).isSupported) {
                    return;
                }
                adjustLayout();
            }
        });
    }

    private int getUsableHeight() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 81454055982092L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // In the new mode the frame's bottom edge is the usable height. In the old mode the usable
        // height is the frame's height, and adjustLayout adds the navigation bar height back.
        if (newVersionOfHeight)
            return (r.bottom);
        else {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("kbdebug_key", "r.top: " + r.top + " ,r.bottom: " + r.bottom + " ,h:" + (r.bottom - r.top));
            return r.bottom - r.top;
        }
    }

    private View findContentView(Fragment fragment) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, this, 81445466047498L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        // Padding goes on the outermost fragment's view, so a nested fragment adjusts the whole
        // page.
        Fragment rootFrag = findRootFragment(fragment);
        return rootFrag != null ? rootFrag.getView() : null;
    }

    private Fragment findRootFragment(Fragment fragment) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, this, 81441171080201L);
            if (result.isSupported) {
                return (Fragment) result.result;
            }
        }
        // Walks up one parent at a time. A null fragment is returned as is, and findContentView
        // then yields null.
        if (fragment != null && fragment.getParentFragment() != null) {
            return findRootFragment(fragment.getParentFragment());
        }

        return fragment;
    }

    private void adjustLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81449761014795L).isSupported) {
            return;
        }
        if (!enabled)
            return;

        int usableHeightNow = getUsableHeight();
        // Each padding change causes another layout pass. Without this check, adjustLayout would
        // reapply the padding on every one of those passes.
        if (usableHeightNow != usableHeight) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("kbdebug_key", "usableHeightNow: " + usableHeightNow + " " + SystemUtils.getNavBarHeight() + " " + contentView.getHeight());
            usableHeight = usableHeightNow;
            int importantHeight = usableHeightNow + (newVersionOfHeight ? 0 : SystemUtils.getNavBarHeight());
            // 新版的写法，已经适配了底部虚拟导航按键，所以不需要再考虑底部虚拟按键的高度了。
            // 计算输入法的高度
            int bottom = contentView.getHeight() - importantHeight;
            // Example in the old mode: a view height of 2000, a frame height of 1100 and a
            // navigation bar of 100 give importantHeight 1200 and a padding of 800, which marks
            // the keyboard as shown. When the frame returns to 1900, the padding becomes 0 and
            // onSoftInputChanged fires.
            ViewUtils.setPaddingBottom(contentView, bottom);
            // A gap of 100 or less counts as no keyboard. The callback runs only if the previous
            // state was shown.
            if (bottom <= 100) {
                if (keyboardShown) {
                    // 键盘隐藏了
                    keyboardShown = false;
                    onSoftInputChanged();
                }

            }
            if (bottom > 100) {
                // 键盘显示了
                keyboardShown = true;
            }
        }
    }

    // 需由子类覆盖，基类实现直接抛出异常
    public void onSoftInputChanged() {
        // Reached from adjustLayout each time the keyboard goes from shown to hidden.
        throw null;
    }

    private void resetLayout() {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 81466940883983L).isSupported) {
            return;
        }
        ViewUtils.setPaddingBottom(contentView, 0);
    }

    public void setEnabled(boolean enabled) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(enabled, this, 81475530819081L).isSupported) {
            return;
        }
        this.enabled = enabled;
        // Disabling clears the padding. Enabling does not reapply it until the usable height next
        // changes.
        if (!enabled)
            resetLayout();
    }

    public void setNewVersionOfHeight(boolean newVersionOfHeight) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(newVersionOfHeight, this, 81462645916686L).isSupported) {
            return;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("kbdebug_key", "newVersionOfHeight: " + newVersionOfHeight);
        // Takes effect the next time adjustLayout sees a different usable height.
        this.newVersionOfHeight = newVersionOfHeight;
    }
}
