/*
 * Answers where a fragment sits in the app's fragment tree by walking parents or each container's
 * current page. containsFragment recurses down from a parent through whatever current child each
 * known container type exposes, and isVisibleInMain runs that walk from TopFragmentProvider's
 * current fragment after ruling out paused or hidden fragments. The other checks climb parent
 * links a fixed number of levels to find the main page, the fun main page, or an independent X
 * main parent. Each method first asks SwordProxy with no receiver, and when it reports the call as
 * supported, the proxy's result is used and the body is skipped.
 */
package com.zaltatro.ktv.android.main.activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.delegate.FragmentSwipeDelegate;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.SongRoomMainPageCallback;
import com.zaltatro.common.base.IKGTingMainFragmentCallback;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.ktv.android.common.activity.AbsKtvFragmentContainer;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.zaltatro.ktv.android.common.activity.KtvSwipeFragmentContainer;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.concurrent.atomic.AtomicLong;

public abstract class KtvMainUtil {

    /**
     * Starts at 1; being an AtomicLong, concurrent increments never hand out the same value twice.
     */
    public static final AtomicLong sIdGenerator = new AtomicLong(1);

    /**
     * 检查父fragment是否包含子fragment的层级
     */
    public static boolean containsFragment(@Nullable Fragment parent, @NonNull Fragment child) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(parent, child, null, 210225764297754L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // The recursion ends at null (false) or at the child itself (true); each container type
        // yields only its current page, so a child on a non-current tab is not found. The first
        // matching type decides, so a fragment matching several types is followed through the
        // earlier branch.
        if (parent == null) {
            return false;
        } else if (parent == child) {
            return true;
        } else if (parent instanceof MainFragmentContainer) {
            return containsFragment(((MainFragmentContainer) parent).getCurrentFragment(), child);
        } else if (parent instanceof KtvMainFragment) {
            return containsFragment(((KtvMainFragment) parent).getCurrentTabFragment(), child);
        } else if (parent instanceof KtvXMainFragment) {
            return containsFragment(((KtvXMainFragment) parent).getCurrentSubFragment(), child);
        } else if (parent instanceof KtvAbsMainFragment) {
            return containsFragment(((KtvAbsMainFragment) parent).getCurrentPageFragment(), child);
        } else if (parent instanceof AbsKtvFragmentContainer) {
            return containsFragment(((AbsKtvFragmentContainer) parent).getCurrentFragment3(), child);
        } else if (parent instanceof KtvSwipeFragmentContainer) {
            return containsFragment(((KtvSwipeFragmentContainer) parent).getCurrentFragment(), child);
        } else if (parent instanceof DelegateFragment) {
            FragmentSwipeDelegate delegate = ((DelegateFragment) parent).getSwipeDelegate();
            if (delegate != null) {
                int position = delegate.getCurrentTab();
                FragmentSwipeDelegate.FragmentTabAdapter adapter = delegate.getFragmentAdapter();
                // The tab position must lie within [0, count), otherwise the walk stops with
                // false.
                if (position >= 0 && adapter != null && adapter.getCount() > 0 && adapter.getCount() > position) {
                    return containsFragment(adapter.getItem(position), child);
                }
            }
        }

        return false;
    }

    public static boolean isFunMainShowing(@Nullable AbsFrameworkFragment owner) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(owner, null, 210199994493468L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // With an owner, its main container's current tab fragment is checked; without one, the
        // current main container from TopFragmentProvider is used.
        AbsFrameworkFragment current = null;
        if (owner != null) {
            current = owner.getMainFragmentContainer() != null ? owner.getMainFragmentContainer().getCurrentTabFragment() : null;
        } else {
            ViewPagerFrameworkDelegate delegate = TopFragmentProvider.getCurrentDelegate();
            MainFragmentContainer mainFragment = delegate != null ? delegate.getMainContainer() : null;
            if (mainFragment != null) {
                current = mainFragment.getCurrentFragment();
            }
        }

        if (current == null) {
            return false;
        } else if (current instanceof KtvXMainFragment ||
                current instanceof SongRoomMainPageCallback) {
            return true;
        } else if (current instanceof DelegateFragment) {
            FragmentSwipeDelegate delegate = ((DelegateFragment) current).getSwipeDelegate();
            if (delegate != null) {
                int position = delegate.getCurrentTab();
                FragmentSwipeDelegate.FragmentTabAdapter adapter = delegate.getFragmentAdapter();
                if (adapter != null && adapter.getCount() > 0 && adapter.getCount() > position) {
                    return adapter.getItem(position) instanceof KtvFunMainFragment;
                }
            } else if (current instanceof IKGTingMainFragmentCallback) {
                return ((IKGTingMainFragmentCallback) current).getMainFragment() instanceof KtvFunMainFragment;
            }
        }

        return false;
    }

    /**
     * 当前父fragment是否未KtvXMainIndependentFragment
     */
    public static boolean isParentXMainIndependent(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 210212879395359L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only the direct parent is checked; a KtvXMainIndependentFragment further up does not
        // count.
        return fragment != null && fragment.getParentFragment() instanceof KtvXMainIndependentFragment;
    }

    /**
     * 当前fragment是否是主页面的直接子页面
     */
    public static boolean isChildOfMainPage(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 210204289460765L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // True when the direct parent is KtvXMainFragment or KtvFunMainFragment, or when the
        // grandparent is a MainFragmentContainer.
        boolean ret = false;
        if (fragment != null) {
            Fragment parent = fragment.getParentFragment();
            ret = parent instanceof KtvXMainFragment || parent instanceof KtvFunMainFragment;
            if (!ret && parent != null) {
                ret = parent.getParentFragment() instanceof MainFragmentContainer;
            }
        }
        return ret;
    }

    /**
     * 当前Fragment是否位于fun主页中
     */
    public static boolean isInFunMainTab(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 210208584428062L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Looks for a KtvFunMainFragment whose own parent is an IKGTingMainFragmentCallback,
        // testing the fragment itself and then up to three ancestors; for example, page,
        // container, KtvFunMainFragment, tab host matches the second ancestor test. Anything
        // nested deeper returns false.
        boolean visible = false;
        if (fragment != null) {
            if (fragment instanceof KtvFunMainFragment && fragment.getParentFragment() instanceof IKGTingMainFragmentCallback) {
                visible = true;
            } else {
                Fragment parent = fragment.getParentFragment();
                if (parent instanceof KtvFunMainFragment && parent.getParentFragment() instanceof IKGTingMainFragmentCallback) {
                    visible = true;
                } else if (parent != null && parent.getParentFragment() instanceof KtvFunMainFragment && parent.getParentFragment().getParentFragment() instanceof IKGTingMainFragmentCallback) {
                    visible = true;
                } else if (parent != null && parent.getParentFragment() != null && parent.getParentFragment().getParentFragment() instanceof KtvFunMainFragment && parent.getParentFragment().getParentFragment().getParentFragment() instanceof IKGTingMainFragmentCallback) {
                    visible = true;
                }
            }
        }

        return visible;
    }

    public static boolean isVisibleInMain(@Nullable KtvBaseFragment fragment) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, null, 210221469330457L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Paused or hidden fragments are rejected before any tree walk.
        if (fragment == null || fragment.paused3 || fragment.isHidden()) {
            return false;
        }
        return containsFragment(TopFragmentProvider.getCurrentFragment(), fragment);
    }

    /**
     * Holds only tab key strings; fields in an annotation type are implicitly public static final.
     */
    public @interface IKtvXMainTabKey {
        String X_TAB_VIDEO_KEY = "KtvXVideoTab";
        String X_TAB_SQUARE_KEY = "KtvXSquareTab";
        String X_TAB_SING_KEY = "KtvXSingTab";
        String X_TAB_YUSHENG_KEY = "KtvXYushengTab";
    }
}
