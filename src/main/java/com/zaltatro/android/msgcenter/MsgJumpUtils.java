/*
 * Turns a message-center payload into an in-app action. handleJump parses the payload's icon text
 * as JSON, and doJump then dispatches on the message kind: it opens a web page, starts a track and
 * then the player page, or offers an app update. When a jump for kind 25 or 26 succeeds, it is
 * reported with the payload's groupid. For jump type 4, kinds rejected by isSupportedKind skip the
 * dispatch and go straight to the update check, and getSourceName picks the playback source label
 * from the same type. All members are static and share no state, and JSON failures are reported
 * through DebugLog rather than thrown.
 */
package com.zaltatro.android.msgcenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.app.MediaActivity;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.flexowebview.KGFelxoWebFragment;
import com.zaltatro.android.app.flexowebview.KugouWebUtils;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.common.base.TopFragmentProvider;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.statistics.easytrace.task.KeywordTask;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;

import app.realtime.ConfigManager2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

import app.context2.AppState;

import app.msgcenter4.MsgPayload;

import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent;

import app.update.check.DialogUpdateChecker;

import reporting.StatisticsReporter;

/**
 * 消息跳转工具
 */
public class MsgJumpUtils {

    /**
     * Source-retained marker for the jump type argument. It declares no allowed values, so any int
     * is accepted, and this code only ever tests for 4.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface JumpType {
    }

    /**
     * Does nothing when msg is null or its icon is empty, because icon carries the JSON
     * parameters. Reporting depends on doJump returning true. For example, kind 26 with
     * {"groupid":7} reports IMAGE_TEXT_GROUP_CLICK with ivarr2 "7", and a missing groupid reports
     * "0" because optInt defaults to 0.
     */
    public static void handleJump(AbsFrameworkFragment fragment, MsgPayload msg, @JumpType int type) {
        if (msg == null || TextUtils.isEmpty(msg.icon)) return;
        int kind = msg.kind;
        try {
            // Icon text that is not JSON throws here, so no jump happens and the catch below
            // reports it.
            JSONObject params = new JSONObject(msg.icon);
            if (DebugLog.anyLogEnabled)
                DebugLog.debug("msgjump", "params:" + msg.icon);
            // buttonText reaches doJump as its title argument. Case 1 forwards it as the button
            // title, which is stored under web_bi_msg_id.
            if (doJump(fragment, msg.buttonText, kind, params, type)) {
                if (kind == 25) {
                    int groupId = params.optInt("groupid");
                    StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.HOTRANK_GROUP_CLICK).setIvarr2(String.valueOf(groupId)));
                } else if (kind == 26) {
                    int groupId = params.optInt("groupid");
                    StatisticsReporter.report(new KeywordTask(AppState.getContext(), EasyTraceEvent.IMAGE_TEXT_GROUP_CLICK).setIvarr2(String.valueOf(groupId)));
                }
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Returns whether the message was handled. Every switch branch that completes sets true, so
     * false comes only from a required field read with getInt or getString that is absent or of
     * the wrong type. Optional fields use opt* and fall back to 0 or an empty string. fragment
     * must be non-null for the type-4 early return, kind 19 and the default branch, since each of
     * them dereferences it.
     */
    private static boolean doJump(AbsFrameworkFragment fragment, String title, int kind, JSONObject params, @JumpType int type) {
        Activity context;
        // For example, type 4 with kind 19 opens the update check instead of playing, while type 4
        // with kind 3 still jumps to the album.
        if (type == 4 && !isSupportedKind(kind)) {
            context = fragment.getActivity();
            checkUpdate(context);
            return true;
        }
        boolean result = false;
        try {
            switch (kind) {
                case 3:
                    // albumid is required, so this throws if it is absent; albumname may be
                    // missing.
                    int albumId = params.getInt("albumid");
                    String albumName = params.optString("albumname");
                    jumpToAlbum(albumId, albumName);
                    result = true;
                    break;
                case 4:
                    // All three singer fields are required, and a missing tab ends the jump with
                    // result false.
                    int singerId = params.getInt("singerid");
                    String singerName = params.getString("singername");
                    int tab = params.getInt("tab");
                    jumpToSinger(singerName, singerId, tab);
                    result = true;
                    break;
                case 58: {
                    result = true;
                    break;
                }
                // Uses the JSON title as the page title and passes no identifier. openWebPage
                // quietly returns when title or url is empty, yet result is still true.
                case 1: {
                    String title2 = params.optString("title");
                    String url = params.optString("url");
                    openWebPage(url, title2, title, null);
                    result = true;
                    break;
                }
                case 20: {
                    // The room id is checked as optional, and the branch counts as handled whether
                    // or not it is present.
                    if (!TextUtils.isEmpty(params.optString("roomid")) && fragment != null) {
                        fragment.getActivity();
                    }
                    result = true;
                    break;
                }
                case 19: {
                    // Builds a one-track list from the required hash and filename, with albumid
                    // defaulting to 0. The initiator is built from the fragment's page key plus
                    // the label chosen by getSourceName.
                    KGMusic kgMusic = new KGMusic();
                    kgMusic.setHashValue(params.getString("hash"));
                    kgMusic.setDisplayName(params.getString("filename"));
                    kgMusic.setAlbumID(params.optInt("albumid"));
                    kgMusic.setCharge(2730);
                    playRadio(fragment, kgMusic, Initiator.fromPageKey(fragment.getPageKey()).withArg(getSourceName(type)), true);
                    result = true;
                    break;
                }
                default:
                    // Any other kind, including kinds this switch does not list, leads to the
                    // update check and counts as handled.
                    context = fragment.getActivity();
                    checkUpdate(context);
                    result = true;
                    break;
            }
        } catch (JSONException ex) {
            DebugLog.reportException(ex);
        }
        return result;
    }

    /**
     * 专辑跳转
     */
    public static void jumpToAlbum(int albumId, String albumName) {
    }

    /**
     * app更新
     */
    public static void checkUpdate(Activity activity) {
        // A null activity, such as one from a detached fragment, skips the check.
        if (activity == null) return;
        DialogUpdateChecker checker = new DialogUpdateChecker(activity);
        checker.checkUpdate();
    }

    /**
     * 歌手跳转
     */
    public static void jumpToSinger(String singerName, int singerId, int tab) {
    }

    /**
     * 打开web页
     */
    public static void openWeb(String url, String title) {
        // Opens nothing unless both title and url are non-empty.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url))
            return;
        KugouWebUtils.openWebFragment(title, url);
    }

    /**
     * 打开web页
     */
    public static void openWebPage(String url, String title, String btnTitle, String identifier) {
        // Requires both title and url. btnTitle and identifier are added only when non-empty, so
        // the web fragment finds those keys absent rather than empty. The playing bar flag is
        // always set to true.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) return;
        Bundle bundle = new Bundle();
        bundle.putString("web_title", title);
        bundle.putString("web_url", url);
        bundle.putBoolean("felxo_fragment_has_playing_bar", true);
        if (!TextUtils.isEmpty(btnTitle)) {
            bundle.putString("web_bi_msg_id", btnTitle);
        }
        if (!TextUtils.isEmpty(identifier)) {
            bundle.putString("key_identifier", identifier);
        }
        TopFragmentProvider.openFragment(KGFelxoWebFragment.class, bundle);
    }

    /**
     * 播放电台
     */
    public static void playRadio(AbsFrameworkFragment fragment, KGMusic kgMusic, Initiator initiator, boolean isFullScreen) {
        // A null track does nothing at all, not even opening the player page. While the player is
        // busy, no playback starts, but the player page is still scheduled below.
        if (kgMusic == null)
            return;
        if (!PlaybackServiceUtil.isPlayerBusy()) {
            // If the track is already the current song, it is only resumed: after 400 ms, and only
            // when full-screen is requested and playback is paused. Otherwise the one-item array
            // is played from index 0.
            if (PlaybackServiceUtil.isCurrentSong(kgMusic)) {
                if (isFullScreen && !PlaybackServiceUtil.isPlaying()) {
                    SafeHandler safeHandler = new SafeHandler();
                    safeHandler.postDelayed(new Runnable() {
                        public void run() {
                            PlaybackServiceUtil.play();
                        }
                    }, 400L);
                }
            } else {
                // The host activity must be a MediaActivity, because the cast supplies the
                // delegate that playMusicArray needs.
                PlaybackServiceUtil.playMusicArray(isFullScreen, fragment.getActivity(),
                        new KGMusic[] {kgMusic}, 0, -3L, initiator,
                        ((MediaActivity) fragment.getActivity()).getValreNixDelegate());
            }
        }
        // Delay in milliseconds before the player page opens, read from remote config with a
        // default of 500.
        int config = ConfigManager2.getInstance().getInt(KGConfigKeys.msgPlayerPageDelay, 500);
        SafeHandler safeHandler = new SafeHandler();
        safeHandler.postDelayed(new Runnable() {
            public void run() {
                // Runs after the delay, so the activity may already be gone or closing; in that
                // case the player page is not opened.
                Activity activity = fragment.getActivity();
                if (activity == null)
                    return;
                if (activity.isFinishing()) {
                    return;
                }
                if (activity.isDestroyed()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Selects index 0, which matches the single-track array played above.
                bundle.putInt("PLAYER_FRAGMENT_SELECT_CURRENT_INDEX", 0);
                fragment.getDelegate().startPlayerFragmentWithBundle(true, bundle);
            }
        }, config);
    }

    /**
     * Type 4 gets its own label and every other type gets the message-center label.
     */
    public static String getSourceName(int type) {
        if (type == 4)
            return "实时喇叭";
        return "消息中心通知";
    }

    /**
     * Lists the kinds that type 4 may dispatch. A listed kind without a matching switch case still
     * ends in the default update check, and kinds 4, 19 and 58 are not listed at all.
     */
    private static boolean isSupportedKind(int kind) {
        if (kind == 1 ||
                kind == 2 ||
                kind == 3 ||
                kind == 5 ||
                kind == 6 ||
                kind == 7 ||
                kind == 8 ||
                kind == 14 ||
                kind == 20 ||
                kind == 11 ||
                kind == 26 ||
                kind == 37)
            return true;
        return false;
    }

}
