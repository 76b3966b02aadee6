/*
 * Decides whether the chat slide panel may stay as the main pager's page changes, and tracks the
 * attached chat fragment together with a pending-destroy flag. attachChat and detachChatFragment
 * set or drop chatSlideFragment. onPageSelected passes the container's current fragment to
 * handleFragmentChange, which checks its page id against an exclusion list and recomputes
 * needDestroyPriribexChat through updateNeedDestroy. detachChat clears the flag and removes an
 * attached chat from the top of the pager. Each method can be replaced by a supported SwordProxy
 * result when switches5 is set.
 */
package valrinia;

import android.content.res.Configuration;

import androidx.annotation.IntRange;
import androidx.fragment.app.Fragment;

import app.pageinfo.ActivityUtils;

import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.priribex.kuqunchat.IPriribexChatSlideFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.MainFragmentContainer;
import com.zaltatro.common.base.ViewPagerFrameworkDelegate;
import com.zaltatro.common.base.priribex.IPriribexMiniPlaybar;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 专门负责处理酷群逻辑
 */
public class PriribexFrameworkDelegate {

    /**
     * This is the attached chat panel or null. In this class only attachChat sets it and only
     * detachChatFragment clears it.
     */
    private IPriribexChatSlideFragment chatSlideFragment;
    private IPriribexMiniPlaybar miniPlaybar;
    /**
     * The pending-destroy flag. It is cleared on attach and detach and for two specific page ids
     * in handleFragmentChange, and otherwise recomputed only by updateNeedDestroy.
     */
    private boolean needDestroyPriribexChat;
    private ViewPagerFrameworkDelegate viewPagerDelegate;

    /**
     * Page ids where the chat is not allowed. They are used whenever excludedPageIds has not been
     * set.
     */
    static final int[] defaultExcludedPageIds = new int[]{
            697663169, 135191141, 345315664, 311536657, 276477263, 668268273, 252139057, 192619799,
            524255353, 314108494, 641269331, 116851165
    };

    /**
     * 不显示酷群的页面
     */
    private static int[] excludedPageIds;
    /**
     * Priribex starts enabled. Only a proxy result can override this here.
     */
    private static boolean enabled = true;

    public static boolean isPriribexEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 417264662814255L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return enabled;
    }

    /**
     * A linear scan of the exclusion list: a page id found in it gives false, and any other id
     * gives true. A null list is first replaced by a reference to the default array, which is
     * shared rather than copied.
     */
    private static boolean isPageAllowed(@IntRange(from = Integer.MIN_VALUE) int pageId) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(pageId), null, 417380626933290L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (excludedPageIds == null) {
            excludedPageIds = defaultExcludedPageIds;
        }
        for (int exPageId : excludedPageIds) {
            if (pageId == exPageId) {
                return false;
            }
        }
        return true;
    }

    /**
     * Resolves the fragment's page id through ActivityUtils and applies the same exclusion list.
     * With report logging on, getClass is called on the fragment, so it must be non-null then.
     */
    public static boolean isFragmentAllowed(Fragment fragment) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, null, 417376331965993L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        int pageId = ActivityUtils.getPageId(fragment);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("PriribexFrameworkDele", "页面是：" + fragment.getClass().getSimpleName() + " pageId:" + pageId);
        }
        return isPageAllowed(pageId);
    }

    private void handleFragmentChange(Fragment fragment) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(fragment, this, 417367742030895L).isSupported) {
            return;
        }
        if (fragment != null) {
            // A MainFragmentContainer is replaced by its current fragment when it has one, so the
            // page id checked is that of the visible page rather than the container.
            AbsFrameworkFragment frameworkFragment = fragment instanceof MainFragmentContainer ? ((MainFragmentContainer) fragment).getCurrentFragment() : null;
            if (frameworkFragment != null) {
                fragment = frameworkFragment;
            }
            int pageId = ActivityUtils.getPageId(fragment);

            // These two page ids clear the pending flag and return before any chat or exclusion
            // check, so nothing is destroyed for them whatever the exclusion list holds.
            switch (pageId) {
                case 198881822:
                case 828889179:
                    needDestroyPriribexChat = false;
                    return;
                default:
                    break;
            }
            // With no attached chat there is nothing to update, and the flag keeps its old value.
            if (chatSlideFragment == null) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logDebugPair("PriribexFrameworkDele", "不存在kuqunFragment");
                }
                return;
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logDebugPair("PriribexFrameworkDele", "当前页面是：" + fragment.getClass().getSimpleName() + " pageId:" + pageId + " needDestroyPriribexChat:" + needDestroyPriribexChat);
            }
            // destroy is true for excluded pages. An allowed page with no pending destroy needs no
            // work. Otherwise updateNeedDestroy(true, destroy) sets the flag to
            // shouldKeepChat(destroy). For example, an excluded page gives true when the chat is
            // showing or its slide is enabled.
            boolean destroy = !isPageAllowed(pageId);
            if (!destroy && !needDestroyPriribexChat) {
                return;
            }
            updateNeedDestroy(true, destroy);
            updateMiniBar(destroy);
        }
    }

    /**
     * The chat is kept when it is showing. With filterSlide set, an enabled slide also counts, so
     * a hidden but slide-enabled chat gives false for filterSlide false and true for filterSlide
     * true.
     */
    public boolean shouldKeepChat(boolean filterSlide) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(Boolean.valueOf(filterSlide), this, 417337677259816L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return isChatShowing() || (filterSlide && isChatSlideVisible());
    }

    /**
     * Clears the pending flag. An attached chat is hidden and removed from the top of the pager.
     * Without a chat, the notification is disabled only when the priribex switch is on.
     */
    public void detachChat() {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy0Arg(this, 417341972227113L).isSupported) {
            this.needDestroyPriribexChat = false;
            IPriribexChatSlideFragment iPriribexChatSlideFragment = this.chatSlideFragment;
            if (iPriribexChatSlideFragment != null) {
                // The reference is not cleared here, so hiding the slide first is what makes
                // isChatShowing report false afterwards.
                iPriribexChatSlideFragment.setSlideShowing(false);
                this.viewPagerDelegate.removeTopFragment(this.chatSlideFragment);
            } else if (PriribexUtilsCommon.isSwitchOn()) {
                PlaybackServiceUtil.setNotificationEnabled(false);
            }
        }
    }

    public IPriribexMiniPlaybar getMiniPlaybar() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417277547716650L);
            if (proxyResult.isSupported) {
                return (IPriribexMiniPlaybar) proxyResult.result;
            }
        }
        // This may return null; onConfigChanged checks for that before forwarding.
        return this.miniPlaybar;
    }

    public boolean isChatShowing() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417324792357421L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // This and isChatSlideVisible both return false when no chat is attached.
        return this.chatSlideFragment != null && this.chatSlideFragment.isSlideShowing();
    }

    public boolean isChatSlideVisible() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 417333382292015L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.chatSlideFragment != null && this.chatSlideFragment.isSlideEnabled();
    }

    public void attachChat(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(fragment, this, 417281842683947L).isSupported) {
            // Only IPriribexChatSlideFragment instances are recorded. Any other fragment leaves the
            // current chat and flag unchanged.
            if (fragment instanceof IPriribexChatSlideFragment) {
                this.chatSlideFragment = (IPriribexChatSlideFragment) fragment;
                this.needDestroyPriribexChat = false;
            }
        }
    }

    public void onConfigChanged(Configuration newConfig) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(newConfig, this, 417307612488233L).isSupported) {
            IPriribexMiniPlaybar iPriribexMiniPlaybar = this.miniPlaybar;
            if (iPriribexMiniPlaybar != null) {
                // Configuration changes are forwarded only when a mini playbar exists.
                iPriribexMiniPlaybar.onConfigurationChanged(newConfig);
            }
        }
    }

    public void onPageSelected(@IntRange(from = Integer.MIN_VALUE) int position) {
        AbsFrameworkFragment frameworkFragment;
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Integer.valueOf(position), this, 417372036998696L).isSupported) {
            // Page changes are handled only when the container and its current fragment both exist
            // and priribex is enabled.
            if (this.viewPagerDelegate != null && this.viewPagerDelegate.getMainContainer() != null && (frameworkFragment = this.viewPagerDelegate.getMainContainer().getCurrentFragment()) != null && isPriribexEnabled()) {
                handleFragmentChange(frameworkFragment);
            }
        }
    }

    public void setDestroyPending(boolean needDestroy) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(needDestroy), this, 417346267194410L).isSupported) {
            // Passes needDestroy on as scheduleDestroyChat's updateMiniBar argument, with a delay
            // of 0.
            scheduleDestroyChat(needDestroy, 0);
        }
    }

    public void scheduleDestroyChat(boolean updateMiniBar, @IntRange(from = 0) long delay) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(updateMiniBar), Long.valueOf(delay), this, 417350562161707L).isSupported) {
            throw null;
        }
    }

    public void updateMiniBar(boolean update) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(Boolean.valueOf(update), this, 417363447063598L).isSupported) {
        }
    }

    public void updateNeedDestroy(boolean notTop, boolean recheck) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy2Arg(Boolean.valueOf(notTop), Boolean.valueOf(recheck), this, 417303317520936L).isSupported) {
            // notTop false always clears the flag because of the short-circuit. With notTop true,
            // recheck becomes shouldKeepChat's filterSlide.
            this.needDestroyPriribexChat = notTop && shouldKeepChat(recheck);
        }
    }

    public void detachChatFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches5 == null || !SwordProxy.proxy1Arg(fragment, this, 417354857129004L).isSupported) {
            // Other fragment types are ignored. After the chat reference is dropped, a destroy is
            // scheduled with needDestroy true only when the top fragment has a priribex mini bar.
            if (fragment instanceof IPriribexChatSlideFragment) {
                this.chatSlideFragment = null;
                this.needDestroyPriribexChat = false;
                AbsFrameworkFragment main = this.viewPagerDelegate.getTopFragment();
                // When there is no top fragment this passes false.
                setDestroyPending(main != null && main.hasPriribexMiniBar());
            }
        }
    }

}
