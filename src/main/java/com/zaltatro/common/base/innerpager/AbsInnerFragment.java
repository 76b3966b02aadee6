/*
 * Abstract base for a fragment that serves as an inner page of an AbsFrameworkFragmentGroup. The
 * InnerPage callbacks for visibility, scrolling and swipe state are funnelled into the overridable
 * hooks onActive2, onPassive2 and onMutative2, so subclasses react by overriding those hooks. The
 * alive flag is true from onViewCreated until onDestroyView. The enclosing group is found by
 * walking up the parent fragments and is cached once found. By default the key handlers report
 * keys as unconsumed.
 */
package com.zaltatro.common.base.innerpager;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltatro.common.base.AbsSkinFragment;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public abstract class AbsInnerFragment extends AbsSkinFragment implements InnerPage {
    private final String tag = "AbsInnerFragment";

    /**
     * Cached result of getParentGroup; null until a group has been found.
     */
    private AbsFrameworkFragmentGroup group;
    /**
     * True only while the view exists: set after onViewCreated's superclass call and cleared
     * before onDestroyView's.
     */
    private boolean alive = false;
    /**
     * Last level passed to onPageSwipe.
     */
    private float level = 0;

    public AbsInnerFragment() {

    }

    @Override
    public void onPageScrolled(boolean z, int i, int i2, int i3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(z), Integer.valueOf(i),
                Integer.valueOf(i2), Integer.valueOf(i3), this, 422130860833324L).isSupported) {
            return;
        }
        // Arguments pass through unchanged, so the second int arrives in onPassive2 as degree.
        onPassive2(z, i, i2, i3);
    }

    public AbsFrameworkFragmentGroup getParentGroup() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 422105091029038L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragmentGroup) proxyResult.result;
            }
        }
        AbsFrameworkFragmentGroup absFrameworkFragmentGroup = this.group;
        if (absFrameworkFragmentGroup != null) {
            return absFrameworkFragmentGroup;
        }
        // walk up the parent chain to the enclosing group
        Fragment parentFragment;
        // The loop body is empty: the header climbs one parent per step and stops at the first
        // AbsFrameworkFragmentGroup or at null. Example: for a fragment inside fragment A inside
        // group G, A is tested and passed over, then G ends the walk and is cached.
        for (parentFragment = getParentFragment();
             parentFragment != null && !(parentFragment instanceof AbsFrameworkFragmentGroup);
             parentFragment = parentFragment.getParentFragment()) {
        }
        // When no ancestor is a group, null is stored and returned. Because the cache check above
        // fails on null, the next call walks the chain again.
        this.group = (AbsFrameworkFragmentGroup) parentFragment;
        return this.group;
    }

    /**
     * Default visibility hook, reached from onVisibilityChanged; it only passes the class name and
     * the first-time flag to DebugLog, and the degree argument is not used.
     */
    public void onActive2(boolean z, int degree) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(z), Integer.valueOf(degree),
                this, 422139450767918L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("AbsInnerFragment-short",
                getClass().getSimpleName() + ".onActive(), isFirst = " + z);
    }

    @Override
    public void onVisibilityChanged(boolean z, int degree) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(z), Integer.valueOf(degree),
                this, 422126565866027L).isSupported) {
            return;
        }
        onActive2(z, degree);
    }

    /**
     * Default swipe-state hook, reached from onSwipeStateChanged; it only passes the flag and the
     * level to DebugLog.
     */
    public void onMutative2(boolean z, float level) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(z), Float.valueOf(level),
                this, 422148040703016L).isSupported) {
            return;
        }
        DebugLog.logErrorPair("AbsInnerFragment", getClass().getSimpleName() + ".onMutative(), activeOnce = " + z + ", level = " + level);
    }

    public void onPassive2(boolean z, int i, int degree, int i3) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy4Arg(Boolean.valueOf(z), Integer.valueOf(i),
                Integer.valueOf(degree), Integer.valueOf(i3), this, 422143745735215L).isSupported) {
            return;
        }
        DebugLog.logInfoWithStack("AbsInnerFragment-short", getClass().getSimpleName() + ".onPassive(), degree = " + degree + ", activeOnce = " + z);
    }

    @Override
    public int getPageID() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 422165220572204L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // A fixed ID shared by every subclass that does not override this method.
        return 528178838;
    }

    /**
     * Final, so every inner fragment reports type 1 unless the proxy supplies another value.
     */
    @Override
    public final int getType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 422109385996335L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return 1;
    }

    @Override
    public boolean isAlive() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 422169515539501L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.alive;
    }

    @Override
    public boolean isPlayerFragmentShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 422190990376490L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Needs an enclosing group: if getParentGroup returns null, this call throws
        // NullPointerException.
        return getParentGroup().isPlayerFragmentShowing();
    }

    @Override
    public void onDestroyView() {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy0Arg(this, 422100796061741L).isSupported) {
            return;
        }
        // The flag is cleared before the superclass tears the view down, so isAlive already reads
        // false during that teardown.
        this.alive = false;
        super.onDestroyView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Passes the class name to DebugLog and returns false, which reports the key as not
        // consumed to whatever dispatched it.
        DebugLog.logErrorPair("AbsInnerFragment", "onKeyDown:" + getClass().getSimpleName());
        return false;
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keyCode, keyEvent, this, 422199580311084L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult =
                    SwordProxy.proxy3Arg(keyCode, repeatCount, keyEvent, this, 422208170245678L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keyCode, keyEvent, this, 422203875278381L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.alive = true;
    }

    @Override
    public final void onPageSwipe(float level, float offset) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Float.valueOf(level), Float.valueOf(offset),
                this, 422122270898730L).isSupported) {
            return;
        }
        // Only the level is kept; the offset argument is dropped.
        this.level = level;
    }

    @Override
    public void onSwipeStateChanged(boolean z, float level) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy2Arg(Boolean.valueOf(z), Float.valueOf(level),
                this, 422135155800621L).isSupported) {
            return;
        }
        // The flag and level pass straight to onMutative2 unchanged.
        onMutative2(z, level);
    }
}
