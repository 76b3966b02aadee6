/*
 * Turns a playlist-sync push message into a one-time playing-bar bubble text, stored per user in
 * SharedPreferences under keys of the form userId_name. handleSyncMessage parses a nested JSON
 * message and, for biz_type playlist_sync with status 3, starts a cloud playlist update. On
 * success for the same logged-in user, postNotice stores the new count for the web layer and posts
 * events. Unless the user has already had a bubble, it also saves a pending bubble with a
 * channel-specific text. consumePendingText later returns that text, clears the pending flag and
 * marks the bubble shown, so later syncs no longer arm one for that user.
 */
package com.zaltatro.android.app.additionalui.playingbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.payload.MessageEventInfo;
import app.user.CommonEnvManager;

import com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file.FileBridgeHandler;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 外部歌单同步成功后的播放栏提示。
 */
public final class PlaylistSyncNotice {
    /**
     * Clears only the current user's pending flag; the stored text and the shown flag stay.
     */
    public static void clearPendingBubble(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 67400922780172L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        getPrefs(context).edit().putBoolean(buildUserKey("bubble_pending"), false).apply();
    }

    /**
     * Returns "" for a null context or when no bubble is pending. Otherwise it returns the stored
     * text and, in one edit, clears pending and sets bubble_shown, so a second call returns "".
     */
    public static String consumePendingText(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 67396627812875L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = getPrefs(context);
        String pendingKey = buildUserKey("bubble_pending");
        if (!prefs.getBoolean(pendingKey, false)) {
            return "";
        }
        String text = prefs.getString(buildUserKey("bubble_text"), "");
        prefs.edit().putBoolean(pendingKey, false).putBoolean(buildUserKey("bubble_shown"), true).apply();
        return text != null ? text : "";
    }

    /**
     * Removes the pending and text keys of every user by suffix, for example 42_bubble_pending.
     * bubble_shown keys are kept, so postNotice still will not arm a bubble for users who already
     * saw one.
     */
    public static void clearBubbles(Context context) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(context, null, 67405217747469L).isSupported) {
            return;
        }
        if (context == null) {
            return;
        }
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Keys are read from getAll while removals collect on a separate editor, applied once
        // after the loop.
        for (String key : prefs.getAll().keySet()) {
            if (key.endsWith("_bubble_pending") || key.endsWith("_bubble_text")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    /**
     * Returns true as soon as the cloud update is started; the notice depends on that update's
     * later result. Example: content is a string holding JSON with biz_type playlist_sync, status
     * 3, channel 2 and new_playlist_count 5.
     */
    public static boolean handleSyncMessage(final Context context, String message) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, message, null, 67388037878281L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        if (context == null || TextUtils.isEmpty(message)) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(message);
            // content holds JSON as text and is parsed a second time.
            String contentText = json.optString("content");
            if (TextUtils.isEmpty(contentText)) {
                return false;
            }
            JSONObject content = new JSONObject(contentText);
            // A missing status defaults to -1 and is rejected, as is any biz_type other than
            // playlist_sync.
            if (!"playlist_sync".equals(content.optString("biz_type")) || content.optInt("status", -1) != 3) {
                return false;
            }
            final int channel = content.optInt("channel", 0);
            // Negative counts are clamped to 0, and a missing count becomes 0.
            final int newCount = Math.max(0, content.optInt("new_playlist_count", 0));
            // The application context and the user id are captured now for use in the listener.
            final Context applicationContext = context.getApplicationContext();
            final long userId = CommonEnvManager.getUserId();
            CloudSyncManager.updateCloudPlaylist(new CloudSyncManager.OnUpdateCloudPlaylistListener() {
                @Override
                public void onUpdateStart() {
                    if (SwordSwitches.switches1 != null) {
                        boolean isSupported = SwordProxy.proxy0Arg(this, 65674345901578L).isSupported;
                    }
                }

                @Override
                public void onUpdateResult(boolean success, String msg) {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy2Arg(success, msg, this, 65678640868875L).isSupported) {
                        // only notify when the same user is still logged in
                        if (success && userId > 0 && userId == CommonEnvManager.getUserId()) {
                            try {
                                // Any exception from showNotice is swallowed here. A non-positive
                                // captured id never reaches this call.
                                PlaylistSyncNotice.showNotice(applicationContext, userId, channel, newCount);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                @Override
                public void onUpdateEnd() {
                    if (SwordSwitches.switches1 == null || !SwordProxy.proxy0Arg(this, 65682935836172L).isSupported) {
                    }
                }
            });
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    /**
     * Package-level entry that goes straight to postNotice.
     */
    static void showNotice(Context context, long userId, int channel, int newCount) {
        postNotice(context, userId, channel, newCount);
    }

    private static String getSyncMessage(int channel) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(Integer.valueOf(channel), null, 67422397617161L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Channels 1, 2 and 3 each get a fixed service-specific text. Any other value, including
        // the default 0, gets the generic text.
        return channel == 1 ? "QQ音乐歌单已自动同步" : channel == 2 ? "酷我音乐歌单已自动同步" : channel == 3 ? "酷狗音乐歌单已自动同步" : "歌单已自动同步";
    }

    private static void postNotice(Context context, long userId, int channel, int newCount) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(context, Long.valueOf(userId), Integer.valueOf(channel), Integer.valueOf(newCount), null, 67392332845578L).isSupported) {
            return;
        }
        // The count is stored for the web layer, and the count event below is posted, on every
        // call, even when the bubble is skipped.
        FileBridgeHandler.webValueStorage("cylevel", "myCollectionUpdateNum", String.valueOf(newCount));
        SharedPreferences prefs = getPrefs(context);
        // A bubble is armed only if this user has never consumed one. Example: user 42 writes
        // 42_bubble_pending true and 42_bubble_text, then a PlayingBarConstants event is posted.
        if (!prefs.getBoolean(buildKey(userId, "bubble_shown"), false)) {
            prefs.edit().putBoolean(buildKey(userId, "bubble_pending"), true).putString(buildKey(userId, "bubble_text"), getSyncMessage(channel)).apply();
            EventBus.getDefault().post(new PlayingBarConstants());
        }
        EventBus.getDefault().post(MessageEventInfo.ofCount(newCount));
    }

    private static SharedPreferences getPrefs(Context context) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(context, null, 67409512714766L);
            if (result.isSupported) {
                return (SharedPreferences) result.result;
            }
        }
        // Mode 0 is Context.MODE_PRIVATE; one file holds the keys of all users.
        return context.getApplicationContext().getSharedPreferences("cylevel_playlist_sync_notice", 0);
    }

    private static String buildKey(long userId, String name) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(Long.valueOf(userId), name, null, 67418102649864L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Example: userId 42 and bubble_text give 42_bubble_text, the form that the suffix match
        // in clearBubbles relies on.
        return userId + "_" + name;
    }

    private static String buildUserKey(String name) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(name, null, 67413807682063L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        // Uses the user logged in at call time, which may differ from the id that postNotice was
        // given.
        return buildKey(CommonEnvManager.getUserId(), name);
    }
}
