/*
 * Keeps a process-wide, ordered list of weak references to Flexo web fragments, oldest first and
 * newest (the top page) last, so pages can be closed, refreshed, reloaded or shown by their
 * position. addFragment appends entries and removeFragment drops them. finishRecent,
 * isTopFragment, refreshFragmentAt and notifyFragmentAt all read positions from that same list, so
 * they rely on fragments being added and removed in step with their lifetime. Each public method
 * first checks SwordSwitches.switches1; when it is non-null and SwordProxy reports the call as
 * supported, the proxy's result is used and the method's own body does not run.
 */
package com.zaltatro.android.app.flexowebview;

import androidx.fragment.app.FragmentActivity;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.web.IWebRequestCloseCallback;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flexo Fragment 最新记录
 */
public class FlexoWebRecorder {

    /**
     * 进行关闭操作时给出的统一型回调命令
     */
    public interface CmdCallback {
        /**
         * Implemented by a host activity. finishRecent runs it just before that activity would be
         * finished, and it runs even when the close is then intercepted.
         */
        void execute();
    }

    /**
     * 单例
     */
    public volatile static FlexoWebRecorder instance;
    /**
     * Weak references let fragments be collected without being removed. Cleared entries stay in
     * the list, still take up positions, and are skipped wherever they are read.
     */
    List<WeakReference<AbsBaseFlexoWebFragment>> webFragments = new ArrayList<>();

    /**
     * Private, so getInstance is the only way to create the shared recorder.
     */
    private FlexoWebRecorder() {

    }

    public static FlexoWebRecorder getInstance() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 69157564430349L);
            if (result.isSupported) {
                return (FlexoWebRecorder) result.result;
            }
        }
        // Double-checked locking: the outer check avoids taking the lock once the recorder exists.
        // The inner check stops two threads that both saw null from creating two recorders, and
        // the volatile field makes the published instance visible to other threads.
        if (instance == null) {
            synchronized (FlexoWebRecorder.class) {
                if (instance == null) {
                    instance = new FlexoWebRecorder();
                }
            }
        }
        return instance;
    }

    //直播间页面不直接finish Activity
    private boolean isLiveRoomActivity(FragmentActivity activity) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(activity, this, 69200514103823L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Matches on the activity's simple class name, ignoring case; a null activity never counts
        // as a live room.
        if (activity == null) return false;
        return "FALiveRoomInOneActivity".equalsIgnoreCase(activity.getClass().getSimpleName());
    }

    /**
     * 关闭Flexo最新webView
     */
    public void finishRecent(int count) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(count, this, 69196219136526L).isSupported) {
            return;
        }
        if (webFragments.size() == 0) return;
        // Works on a copy, so the selection below stays fixed even if webFragments changes while
        // pages are being finished.
        List<WeakReference<AbsBaseFlexoWebFragment>> fragments = new ArrayList<>(webFragments);
        //最上层页面处于持久化且非活跃状态时，不参与关闭
        WeakReference<AbsBaseFlexoWebFragment> last = fragments.get(fragments.size() - 1);
        AbsBaseFlexoWebFragment topWebFragment = null;
        if (last != null) topWebFragment = last.get();
        // Only the top entry is checked. A persistable, inactive top page is dropped from the
        // copy, so the count starts from the page beneath it.
        if (topWebFragment instanceof FragmentPersistableEx && ((FragmentPersistableEx) topWebFragment).isPersistEnable() &&
                !topWebFragment.isActive()) {
            fragments.remove(last);
        }
        final int len = fragments.size();
        if (len == 0) return;
        List<WeakReference<AbsBaseFlexoWebFragment>> needFinish = new ArrayList<>();
        // Example: with the copy [A, B, C] (len 3) and count 2, j takes 2 then 1, giving indices 1
        // and 2, so B then C are finished. A count of 3 or more takes all three entries, and a
        // count of 0 or less takes none.
        if (count > len) {
            for (WeakReference<AbsBaseFlexoWebFragment> weakReference : fragments) {
                needFinish.add(weakReference);
            }
        } else {
            for (int j = count; j > 0; j--) {
                int index = len - j;
                if (index >= 0 && index < len) {
                    needFinish.add(fragments.get(index));
                }
            }
        }
        for (WeakReference<AbsBaseFlexoWebFragment> fragment : needFinish) {
            AbsBaseFlexoWebFragment fw = fragment.get();
            // Cleared references were still counted against count, so fewer pages than asked for
            // may close.
            if (fw == null) continue;

            // A page that has a delegate, or sits in a live-room activity, closes only itself;
            // otherwise its whole host activity is finished.
            if (fw.getDelegate() != null || isLiveRoomActivity(fw.getActivity())) {
                fw.finish();
            } else {
                FragmentActivity act = fw.getActivity();
                if (act instanceof CmdCallback) ((CmdCallback) act).execute();
                // Either the fragment or its activity can veto the close. The activity then stays
                // open, even though CmdCallback has already run.
                if ((fw instanceof IWebRequestCloseCallback && ((IWebRequestCloseCallback) fw).interceptRequestClose()) ||
                        (act instanceof IWebRequestCloseCallback && ((IWebRequestCloseCallback) act).interceptRequestClose())) {
                    continue;
                }
                act.finish();
            }
        }
    }

    /**
     * Returns the recorder's own list, not a copy, so any change the caller makes is seen by every
     * other method.
     */
    public List<WeakReference<AbsBaseFlexoWebFragment>> getFragments() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 69161859397646L);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        return webFragments;
    }

    public boolean isTopFragment(AbsBaseFlexoWebFragment fragment) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(fragment, this, 69179039267338L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        if (fragment == null || webFragments == null) return false;
        int len = webFragments.size();
        if (len <= 0) return false;
        // The result is true only when fragment is the referent of the last entry; if that entry
        // has been cleared, no fragment counts as the top.
        WeakReference<AbsBaseFlexoWebFragment> last = webFragments.get(len - 1);
        if (last != null) {
            AbsBaseFlexoWebFragment lastFragment = last.get();
            if (lastFragment != null && lastFragment == fragment) return true;
        }
        return false;
    }

    public void loadUrlInOthers(String url, AbsBaseFlexoWebFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(url, fragment, this, 69191924169229L).isSupported) {
            return;
        }
        // Calls loadUrlFrom1322 on every live fragment except the given one; passing null reaches
        // all of them.
        for (WeakReference<AbsBaseFlexoWebFragment> weakReference : webFragments) {
            AbsBaseFlexoWebFragment fw = weakReference.get();
            if (fw != null && fw != fragment) fw.loadUrlFrom1322(url);
        }
    }

    /**
     * 从currentFragment（含）开始往后的页面中，是否有参数要求支付后保留页面
     *
     * @param currentFragment 起始页面
     * @return true表示存在，false则是没有
     */
    public boolean hasActiveArgsFrom(AbsBaseFlexoWebFragment currentFragment) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(currentFragment, this, 69166154364943L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Once currentFragment is reached, it and each later (newer) page are checked for
        // getHoldPageAfterPay. If currentFragment is not in the list, nothing is checked and the
        // result is false.
        boolean found = false;
        AbsBaseFlexoWebFragment fragment;
        for (WeakReference<AbsBaseFlexoWebFragment> weakRef : webFragments) {
            fragment = weakRef.get();
            if (fragment == null) continue;
            if (fragment == currentFragment) {
                found = true;
            }
            if (found) {
                FlexoWebArgsParser.FlexoWebConfig config = fragment.getEvleNiaArgs();
                if (config != null && config.getHoldPageAfterPay()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 从管理webview列表中移除该webFragment
     */
    public void removeFragment(AbsBaseFlexoWebFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, this, 69174744300041L).isSupported) {
            return;
        }
        // Removes only the first entry whose referent is this exact fragment. Breaking right after
        // the removal stops the iterator from being used on the changed list. A null argument
        // removes the first cleared entry.
        Iterator<WeakReference<AbsBaseFlexoWebFragment>> iterator = webFragments.iterator();
        while (iterator.hasNext()) {
            WeakReference<AbsBaseFlexoWebFragment> next = iterator.next();
            if (next.get() == fragment) {
                webFragments.remove(next);
                break;
            }
        }
    }

    /**
     * 把新创建的webFragmet加入到管理webview列表中
     */
    public void addFragment(AbsBaseFlexoWebFragment fragment) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(fragment, this, 69170449332744L).isSupported) {
            return;
        }
        // Appends, so the newest fragment becomes the top page; adding the same fragment twice
        // creates two entries.
        webFragments.add(new WeakReference<>(fragment));
    }

    public void refreshFragmentAt(int count) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(count, this, 69204809071624L).isSupported) {
            return;
        }
        int len = webFragments.size();
        if (len <= 0) return;
        // eg: 5 ... webview(0) webview(1) webview(2) webview(3) webview(4)
        if (count >= 0 && count < len) {
            // count is a position counted from the oldest entry, as in the example above: 0 is
            // webview(0) and len - 1 is the top page. Out-of-range counts and cleared entries do
            // nothing.
            WeakReference<AbsBaseFlexoWebFragment> reference = webFragments.get(count);
            final AbsBaseFlexoWebFragment d = reference.get();
            if (d != null) {
                // reFresh is posted through the fragment's own runOnUITread rather than called
                // directly.
                d.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        d.reFresh();
                    }
                });
            }
        }

    }

    public void notifyFragmentAt(DelegateFragment delegateSFWebFragment, int count, final boolean tabSelect) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(delegateSFWebFragment, count, tabSelect, this, 69209104038921L).isSupported) {
            return;
        }
        int len = webFragments.size();
        if (len <= 0) return;
        // eg: 5 ... webview(0) webview(1) webview(2) webview(3) webview(4)
        if (count >= 0 && count < len) {
            // Indexed the same way as refreshFragmentAt: 0 is the oldest entry, and out-of-range
            // counts are ignored.
            WeakReference<AbsBaseFlexoWebFragment> reference = webFragments.get(count);
            final AbsBaseFlexoWebFragment e = reference.get();
            if (e != null) {
                // The runnable runs on delegateSFWebFragment's UI thread and asks that fragment's
                // delegate to show the fragment found at count, passing tabSelect along.
                delegateSFWebFragment.runOnUITread(new Runnable() {
                    @Override
                    public void run() {
                        delegateSFWebFragment.getDelegate().showFragment(e, tabSelect);
                    }
                });
            }
        }

    }
}
