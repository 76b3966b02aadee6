/*
 * Starts countersign sharing and keeps the values that the share dialogs pass between each other.
 * shareCounterSign checks input, network and the top activity, shows a progress dialog and asks
 * RemixSongManager for the song's mix status. It then opens a privacy prompt, calls shareSong, or
 * shows an error toast. shareSong stores the share data and params in the static in-memory map
 * before showShareDialog, which either routes to the share page or reads those two entries back to
 * show a ShareSongDelegate. Persisted values live in ACache and are removed as they are read.
 */
package app.countersign;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import app.context2.AppState;
import app.evvivo.launcher.EvvivoPageLauncher;
import app.evlelio.capsule.RemixSongManager;
import app.network5.ForbiddenTipsHelper;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import notice.MessageDialog;
import router2.Router;

import com.zaltatro.android.share.countersign.entity.ShareAttributes;
import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.android.share.countersign.utils.ShareTextUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.base.AbsFrameworkActivity;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exit.ActivityHolder;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.ACache;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.fanxing.util.ClickDebounceUtils;
import com.zaltatro.framework.share.delegateImpl.ShareSongDelegate;
import com.zaltatro.framework.share.entity.ShareList;
import com.zaltatro.framework.share.entity.ShareSong;
import com.norratra.cylevel.network.Callback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class CounterSignShareHelper {

    /**
     * Process-wide map shared by every caller; entries stay until they are removed or overwritten,
     * and clearShareCache drops only a fixed set of share keys.
     */
    private static HashMap<String, Object> memoryCache = new HashMap<>();

    /**
     * Skips finishing activities, so a callback that arrives while the activity is closing does
     * not touch its dialog.
     */
    static void hideProgressDialog(final AbsFrameworkActivity activity) {

        if ((activity != null) && (!activity.isFinishing())) {
            activity.dismissProgressDialog();
        }
    }

    static void promptPrivacySetting(final Context context, final ShareSongInfo shareInfo, final long remixId) {
        showPrivacyDialog(context, shareInfo, remixId);
    }

    /**
     * 发送交换密码入口
     */
    public static void shareCounterSign(final boolean useRouter, final Context context, final Initiator initiator,
                                        final ShareSongInfo shareInfo, final Object shareData, Object params) {
        if ((shareInfo == null) || (context == null)) {
            return;
        }
        // A true result from ClickDebounceUtils.isRapidFirst(500) drops this call before any
        // network check or request.
        if (ClickDebounceUtils.isRapidFirst(500)) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.tt_no_net);
            return;
        }
        final Activity currentActivity = ActivityHolder.getInstance().getTopActivity();
        // The progress dialog and the later hide calls need an AbsFrameworkActivity; any other top
        // activity ends the call without a message.
        if (!(currentActivity instanceof AbsFrameworkActivity)) {
            return;
        }
        final AbsFrameworkActivity frameworkActivity = (AbsFrameworkActivity) currentActivity;
        frameworkActivity.showProgressDefaultDialog();
        // The song's start time serves as the remix id, both for the request and, as a string, for
        // the lookup in the result map; a start time of 42 is looked up under "42".
        final long remixId = shareInfo.getStartTime();
        RemixSongManager.INSTANCE.requestMixStatus(remixId, new Callback<Map<String, RemixSongManager.MixStatus>, Throwable>() {
            @Override public void onResult(Map<String, RemixSongManager.MixStatus> map) {

                // The progress dialog is hidden first in both callbacks, so it closes whatever the
                // outcome.
                hideProgressDialog(frameworkActivity);
                final RemixSongManager.MixStatus status;
                if ((map != null) && !map.isEmpty()) {
                    status = map.get(String.valueOf(remixId));
                } else {
                    status = null;
                }
                // A null or empty map, or one without this id, counts as a request error.
                // isPublished is checked before isShareable, so a status that passes both leads to
                // the privacy prompt, not to the share.
                if (status == null) {
                    ToastUtil.show(context, R.string.tt_share_request_error);
                } else if (RemixSongManager.isPublished(status)) {
                    promptPrivacySetting(context, shareInfo, remixId);
                } else if (RemixSongManager.isShareable(status)) {
                    shareSong(useRouter, context, initiator, shareInfo, shareData, params);
                } else {
                    ToastUtil.show(context, R.string.tt_share_song_error);
                }
            }

            @Override public void onError(@NotNull Throwable throwable) {
                hideProgressDialog(frameworkActivity);
                ToastUtil.show(context, R.string.tt_share_request_error);
            }
        });
    }

    private static void dismissDialogSafely(AbsFrameworkActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            activity.dismissProgressDialog();
        }
    }

    /**
     * 获取缓存值
     */
    public static Object getCachedValue(String key) {
        return memoryCache.get(key);
    }

    /**
     * 移除缓存的值
     */
    public static Object removeCachedValue(String key) {
        // Returns the value held before removal, or null when the key was absent.
        Object object = memoryCache.get(key);
        memoryCache.remove(key);
        return object;
    }

    /**
     * 获取持久化值
     */
    public static Object getPersistedValue(String key) {
        // Reading also deletes the entry, so each persisted value can be read once.
        final ACache cache = ACache.get(AppState.getContext());
        Object object = cache.getAsObject(key);
        cache.remove(key);
        return object;
    }

    /**
     * Returns -2 when the key is missing or does not hold an Integer. Any other stored Integer is
     * returned and -1002 is written back, so a stored 5 yields 5 now and -1002 on every later
     * call, since -1002 is itself written back each time.
     */
    public static int getPersistedInt(String key) {
        Object object = getPersistedValue(key);
        int result = -2;
        if (object != null && object instanceof Integer) {
            result = (int) object;
            if (result != -2) {
                putPersistedValue(key, -1002);
            }
        }
        return result;
    }

    /**
     * 添加值到缓存中
     */
    public static void putCachedValue(String key, Object value) {
        memoryCache.put(key, value);
    }

    /**
     * 存储一个持久化值
     */
    public static void putPersistedValue(String key, Serializable value) {
        final ACache cache = ACache.get(AppState.getContext());
        cache.put(key, value);
    }

    /**
     * 清除缓存值
     */
    public static void clearShareCache() {
        final ACache cache = ACache.get(AppState.getContext());
        if (cache != null) {
            cache.remove("com.zaltatro.android.share.countersign.CounterSignSharer.keyType");
        }
        // The share-channel key is not among these; CounterSignPage.initView resets that one by
        // storing null.
        if (memoryCache != null) {
            memoryCache.remove("com.zaltatro.android.share.countersign.CounterSignSharer.curLink");
            memoryCache.remove("share_data");
            memoryCache.remove("params");
            memoryCache.remove("mem_cache_stat_fo");
            memoryCache.remove("meme_cache_mem_bundle");
        }
    }

    /**
     * Only a ShareList is changed: its subtitle is replaced in place by
     * ShareTextUtils.localizeListName, built from the current subtitle, cover URL and status.
     * Other objects pass through untouched.
     */
    private static void attachCountersignContent(Object shareData) {
        if (shareData != null && shareData instanceof ShareList) {
            ShareList list = (ShareList) shareData;
            list.setShareSubtitle(ShareTextUtils.localizeListName(AppState.getContext(), list.getShareSubtitle(), list.getCoverUrl(), list.getStatus()));
        }
    }

    /**
     * 分享单曲
     */
    public static void shareSong(final boolean useRouter, Context context, final Initiator initiator, final ShareSongInfo myExr, Object shareData,
                                 Object params) {
        //没有网络
        if (!SystemUtils.isNetworkConnected(context)) {
            ToastUtil.show(context, R.string.no_network);
            return;
        }
        // After the connection check, CommonEnvManager.checkNetMode must also pass, otherwise the
        // net-mode dialog is shown in place of sharing.
        if (!CommonEnvManager.checkNetMode()) {
            SystemUtils.showNetModeDialog(context);
            return;
        }

        if (ForbiddenTipsHelper.isRoaming()) {
            attachCountersignContent(shareData);
            // Both entries must be cached before showShareDialog, because its non-router branch
            // reads them back to build the ShareSongDelegate.
            putCachedValue("share_data", shareData);
            putCachedValue("params", params);
            // Type 1, with the song info as the single extra value, so it is stored under "params"
            // in the attributes.
            showShareDialog(useRouter, context, initiator, 1, myExr);
            putCachedValue("mem_cache_stat_fo", "单曲");
            ShareStats.reportShareResult("单曲");
        } else {
            // When isRoaming is false, nothing is cached and only the broadcast with code 1006 is
            // sent.
            ForbiddenTipsHelper.sendForbiddenBroadcast(1006);
        }
    }

    private static void showPrivacyDialog(final Context context, final ShareSongInfo shareInfo, long remixId) {
        // The settings page URL comes from this config key; an empty value falls back to the
        // built-in address, and the song's start time is appended to the end of it.
        ConfigKey configKey = new ConfigKey("listen.song.evvivo_public");
        new MessageDialog(context).setTitleText("仅自己可见作品无法分享").setMessageCentered(false)
                .setMessageText("是否设置为所有人可见？")
                .setPositiveButtonText("去设置", new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        String url = ConfigManager2.getInstance().getString(configKey);
                        if (TextUtils.isEmpty(url)) {
                            url = "https://miniapp.example/node/v2?type=3&id=379&songid=";
                        }
                        EvvivoPageLauncher.INSTANCE.openUrlInFragment(url + shareInfo.getStartTime(),
                                null);
                    }
                }).setNegativeButtonText("取消", new View.OnClickListener() {
            @Override public void onClick(View v) {
            }
        }).show();
    }

    /**
     * 显示分享页面
     */
    private static void showShareDialog(boolean useRouter, Context context, Initiator initiator, int type, Object... params) {
        // Extra values are stored with the first under "params" and each later one under "params"
        // plus its index, so three values land at "params", "params1" and "params2"; null or empty
        // varargs add nothing.
        ShareAttributes attributes = new ShareAttributes();
        attributes.setType(type);
        if (params != null && params.length > 0) {
            for (int i = 0, len = params.length; i < len; i++) {
                if (i == 0) {
                    attributes.putParam("params", params[0]);
                } else {
                    attributes.putParam(("params" + i), params[i]);
                }
            }
        }
        // The attributes leave this method only through this cache entry, which clearShareCache
        // removes.
        putCachedValue("meme_cache_mem_bundle", attributes);
        if (useRouter) {
            // The route carries the initiator and a flag that is true only for type 5; shareSong
            // passes type 1, so the flag is false there.
            Router.getInstance().buildUriRoute(Uri.parse("kgrouter://com.zaltatro.android/116751992"))
                    .withParcelable("extra_key_initiator", initiator).withBoolean("show_queue_as_countersign", type == 5).attach(context);
        } else {
            final Object shareData = CounterSignShareHelper.getCachedValue("share_data");
            final Object target = CounterSignShareHelper.getCachedValue("params");
            // Without the router, a delegate is shown only when the cached data is a ShareSong and
            // the cached params an Integer; any other pair shows nothing.
            if (shareData instanceof ShareSong && target instanceof Integer) {
                ShareSongDelegate delegate = new ShareSongDelegate((ShareSong) shareData, (Integer) target);
                delegate.show(context, initiator);
            }
        }
    }
}
