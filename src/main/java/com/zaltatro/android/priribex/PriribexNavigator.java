/*
 * Static entry points that open priribex screens. Each one gets an IPriribexModuleUtilsDele from
 * CommonModuleFactory and passes it a page id, source tags and a Bundle of extras. Most public
 * methods are thin overloads that fill in defaults and then call one of a few async dispatchers:
 * showPriribexSplash for the activity, openPriribexFragment, openPriribexFragmentWithBundle and
 * updatePriribexFragment for fragments, openPriribexWithFragment for delegate fragments, and
 * sendBundleToModule for bundle-only starts. Load failures are only logged, except in
 * showPriribexSplash, which dismisses the progress dialog and shows a toast. isPriribexPluginReady
 * is the only synchronous check.
 */
package com.zaltatro.android.priribex;

import android.os.Bundle;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.priribex.follow.MiniChildBean2;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.router.OnPluginSucceed;

import java.util.List;

import net.jaltador.small.Plugin;

import app.context2.AppState;
import app.plugin.PluginUtil;
import app.router.CommonModuleFactory;

public class PriribexNavigator implements IPririBexNavigationUtils {

    /**
     * Returns true only when the plugin is loaded and a synchronously fetched delegate exists and
     * reports ready. A missing delegate counts as not ready.
     */
    public static boolean isPriribexPluginReady() {
        if (PluginUtil.getInstance(AppState.getContext()).isLoaded2(Plugin.ANDROIDKUQUN)) {
            IPriribexModuleUtilsDele dele = CommonModuleFactory.getInstance().getSingleImpl(IPriribexModuleUtilsDele.class);
            if (dele == null) {
                return false;
            }
            return dele.isReady();
        }
        return false;
    }

    /**
     * Fire-and-forget: the delegate starts the room with the bundle once it loads. A load failure
     * is only logged, and only when report logging is on, so callers get no signal either way.
     */
    private static void sendBundleToModule(final Bundle args) {
        CommonModuleFactory factory = CommonModuleFactory.getInstance();
        factory.getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                dele.startPriribexRoom(args);
            }

            @Override
            public void onFailed(Object obj) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("torahlog", "obj = " + obj);
                }
            }
        });
    }

    /**
     * Passes captainId 0, which showPriribexSplash leaves out of the args.
     */
    @Deprecated
    public static void startPriribexActivity(AbsBaseActivity activity, int pageId, int loadSourcePageId, String entryId, String loadSourcePageName, boolean autoChoose) {
        // The call chain runs through startPriribexWithCaptain and then startPriribexSplash. That
        // path supplies fxAdId 0, no follow list, no slide-add and no extras.
        startPriribexWithCaptain(activity, pageId, 0L, loadSourcePageId, entryId, loadSourcePageName, autoChoose);
    }

    public static void startPriribexSplash(AbsBaseActivity activity, @IntRange(from = -2147483648L, to = 2147483647L) int pageId, @IntRange(from = 0L, to = 9223372036854775807L) long captainId, int loadSourcePageId, String entryId, String loadSourcePageName, @IntRange(from = -2147483648L, to = 2147483647L) int fxAdId, boolean autoChoose) {
        // The casts only select parameter types. The null follow list reaches updateFollowList as
        // it is.
        showPriribexSplash(activity, pageId, captainId, loadSourcePageId, entryId, loadSourcePageName, fxAdId, autoChoose, (List) null, false, (Bundle) null);
    }

    /**
     * The args are built inside the success callback, so the captured final parameters are read
     * only after the module loads, which can be after this method has returned.
     */
    public static void showPriribexSplash(final AbsBaseActivity activity, @IntRange(from = -2147483648L, to = 2147483647L) final int pageId, @IntRange(from = 0L, to = 9223372036854775807L) final long captainId, final int loadSourcePageId, final String entryId, final String loadSourcePageName, @IntRange(from = -2147483648L, to = 2147483647L) final int fxAdId, final boolean autoChoose, final List<MiniChildBean2> followList, final boolean slideAddFollow, final Bundle extras) {
        CommonModuleFactory factory = CommonModuleFactory.getInstance();
        factory.getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
                activity.dismissProgressDialog();
                // Passes the message through replacePriribexName so the configured display name
                // replaces the default one.
                activity.showToast(PriribexUtilsCommon.replacePriribexName("加载酷群失败"));
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                Bundle args = new Bundle();
                // fxAdId is always written, widened to long, even when it is 0.
                args.putLong("priribex_splash_enter_fx_ad_id", (long) fxAdId);
                // The captain id is written only when positive. For example, the 0 that
                // startPriribexActivity passes leaves the key absent.
                if (captainId > 0L)
                    args.putLong("ys_room_captain_id", captainId);
                args.putBoolean("need_slide_add_follow", slideAddFollow);
                // The extras are merged last, so any of their keys, including the ones set above,
                // override the values written here.
                if (extras != null) {
                    args.putAll(extras);
                }
                // The follow list is handed over before the activity starts, using the same
                // pageId.
                dele.updateFollowList(followList, pageId, slideAddFollow);
                dele.startPriribexActivity(activity, pageId, loadSourcePageId, entryId, loadSourcePageName, args, autoChoose);
            }
        });
    }

    public static void startPriribexWithCaptain(AbsBaseActivity activity, @IntRange(from = -2147483648L, to = 2147483647L) int pageId, @IntRange(from = 0L, to = 9223372036854775807L) long captainId, int loadSourcePageId, String entryId, String loadSourcePageName, boolean autoChoose) {
        startPriribexSplash(activity, pageId, captainId, loadSourcePageId, entryId, loadSourcePageName, 0, autoChoose);
    }

    public static void startPriribexSimple(AbsBaseActivity activity, int pageId, String entryId, String loadSourcePageName) {
        // Fills loadSourcePageId with 0 and autoChoose with true.
        startPriribexActivity(activity, pageId, 0, entryId, loadSourcePageName, true);
    }

    /**
     * On success, calls startFragment and then startFragmentWithTitle on the delegate with the
     * same page and extras. Only the second call receives entryId, headerId and headerTitle.
     */
    public static void openPriribexFragment(final AbsFrameworkFragment fragment, final int pageId, final int entryId, final int headerId, final String headerTitle, final Bundle extras) {
        CommonModuleFactory factory = CommonModuleFactory.getInstance();
        factory.getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("torahlog", "obj = " + obj);
                }
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                dele.startFragment(fragment, pageId, extras);
                dele.startFragmentWithTitle(fragment, pageId, entryId, headerId, headerTitle, extras);
            }
        });
    }

    public static void openFxEntry(AbsFrameworkFragment fragment, int entryId, int headerId, String headerTitle, String entryKey) {
        Bundle extras = new Bundle();
        extras.putString("fx_entry_id", entryKey);
        // Passes entryId in the pageId position and -1 as the entry id. The fresh bundle carries
        // only the entry key.
        openPriribexFragment(fragment, entryId, -1, headerId, headerTitle, extras);
    }

    public static void openFxEntryWithBundle(AbsFrameworkFragment fragment, @IntRange(from = 0L, to = 2147483647L) int entryId, int headerId, String headerTitle, String entryKey, Bundle extras) {
        // A caller-supplied bundle is written to directly, so the caller's own bundle gains
        // fx_entry_id. A null bundle gets a new one.
        Bundle config = extras == null ? new Bundle() : extras;
        config.putString("fx_entry_id", entryKey);
        openPriribexFragment(fragment, entryId, -1, headerId, headerTitle, config);
    }

    public static void openPriribexFragmentWithBundle(final AbsFrameworkFragment fragment, final int pageId, final Bundle extras) {
        CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("torahlog", "obj = " + obj);
                }
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                // Calls startFragment and then startFragmentForResult with the same page and
                // extras.
                dele.startFragment(fragment, pageId, extras);
                dele.startFragmentForResult(fragment, pageId, extras);
            }
        });
    }

    @Deprecated
    public static void openPriribexFragmentDefault(AbsFrameworkFragment fragment, int pageId, String headerTitle) {
        // Traced through the chain, headerTitle arrives as the sourceTag and ends up as the header
        // title, with header id 0 and entry key ys_001.
        openPriribexFragmentWithSource(fragment, pageId, headerTitle, "ys_001");
    }

    public static void openPriribexFragmentWithSource(AbsFrameworkFragment fragment, int pageId, String sourceTag, String entryKey) {
        openPriribexFragmentWithArgs(fragment, pageId, sourceTag, entryKey, new Bundle());
    }

    public static void openPriribexFragmentWithArgs(AbsFrameworkFragment fragment, @IntRange(from = 0L, to = 2147483647L) int pageId, String sourceTag, String entryKey, Bundle extras) {
        // sourceTag becomes the header title, pageId becomes the page id, and the header id is
        // fixed at 0.
        openFxEntryWithBundle(fragment, pageId, 0, sourceTag, entryKey, extras);
    }

    public static void updatePriribexFragment(final AbsFrameworkFragment fragment, final int pageId, final Bundle extras) {
        CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("torahlog", "obj = " + obj);
                }
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                // Unlike the other fragment dispatchers, this one makes a single call,
                // startFragmentInNewTask.
                dele.startFragmentInNewTask(fragment, pageId, extras);
            }
        });
    }

    public static void openPriribexTab(int tabIndex, String sourceTag) {
        Bundle extras = new Bundle();
        // tabIndex 1 becomes a main-screen jump to tab 2. Every other index, including 0 and
        // negatives, is sent unchanged as the discovery preselect tab; for example, 3 sends
        // discovery tab 3.
        if (tabIndex == 1) {
            extras.putInt("priribex_main_start_jump_tab", 2);
        } else {
            extras.putInt("priribex_discovery_pre_select_tab", tabIndex);
        }
        extras.putString("source", sourceTag);
        sendBundleToModule(extras);
    }

    public static void openPriribexFromSource(String sourceTag) {
        // Uses the same default entry key, ys_001, as openPriribexFragmentDefault.
        openPriribexFromSourceWithEntry(sourceTag, "ys_001");
    }

    public static void openPriribexFromSourceWithEntry(String sourceTag, String entryKey) {
        Bundle extras = new Bundle();
        extras.putString("source", sourceTag);
        extras.putString("fx_entry_id", entryKey);
        sendBundleToModule(extras);
    }

    public static void openPriribexAutoApplyGroup(String sourceTag) {
        Bundle extras = new Bundle();
        // Jumps to tab 2, the same value openPriribexTab uses for index 1, and sets the auto-apply
        // flag.
        extras.putInt("priribex_main_start_jump_tab", 2);
        extras.putInt("priribex_discovery_auto_apply_group", 1);
        extras.putString("source", sourceTag);
        sendBundleToModule(extras);
    }

    public static void openPriribexWithFragment(final DelegateFragment fragment, final String sourceTag) {
        CommonModuleFactory.getInstance().getAsyncImpl(IPriribexModuleUtilsDele.class, new OnPluginSucceed<IPriribexModuleUtilsDele>() {
            @Override
            public void onFailed(Object obj) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logWarning("torahlog", "obj = " + obj);
                }
            }

            @Override
            public void onSucceed(IPriribexModuleUtilsDele dele) {
                // This is the only callback here that null-checks the delegate; the others call it
                // directly.
                if (dele != null) {
                    dele.openDelegateFragment(fragment, sourceTag);
                }
            }
        });
    }
}
