package app.playlimit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.zaltatro.common.filemanager.protocol.AuthThrough;
import com.zaltatro.framework.service.entity.KGTalleRel;

import org.json.JSONObject;

import app.broadcast.BroadcastUtils;

/**
 * Song play limits from the song url answer: the daily device limit of VIP songs (player error
 * 39 / 180010 / 180011, url error 20030) and a changed payment state that needs a newer version
 * (player error 40 / 180012, url error 20031). The player reports them by broadcast.
 */
public class SongPlayLimitUtils {
    public static final String ACTION_SONG_PLAY_LIMIT = "com.zaltatro.android.action.song_play_limit";
    public static final String ACTION_PAYMENT_STATUS_CHANGE = "com.zaltatro.android.action.payment_status_change";

    /**
     * True while the player is in its cold start: limit notices are not shown then. Like
     * FeeLormeTecManager.updateFirstStartPlayer, a new value lands 3 seconds later during the
     * cold start and at once afterwards.
     */
    private static volatile boolean firstStartPlayer = true;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void scheduleFirstStart(final boolean isFirstStart) {
        if (firstStartPlayer) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    firstStartPlayer = isFirstStart;
                }
            }, 3000L);
        } else {
            firstStartPlayer = isFirstStart;
        }
    }

    public static boolean shouldSkipLimitNotice() {
        return firstStartPlayer;
    }

    public static void onSongPlayLimit(KGTalleRel media) {
        sendSongPlayLimitBroadcast(media);
    }

    public static void onPaymentStatusChange() {
        sendPaymentStatusChangeBroadcast();
    }

    public static void sendSongPlayLimitBroadcast(KGTalleRel media) {
        Intent intent = new Intent(ACTION_SONG_PLAY_LIMIT);
        if (media != null) {
            intent.putExtra("mixid", media.getMixId());
            intent.putExtra("song_name", media.getSongDisplayName());
        }
        BroadcastUtils.sendBroadcast(intent);
    }

    public static void sendPaymentStatusChangeBroadcast() {
        BroadcastUtils.sendBroadcast(new Intent(ACTION_PAYMENT_STATUS_CHANGE));
    }

    /** The url answer's error_code is the daily device limit of VIP songs. */
    public static boolean isPlayLimitedByJson(JSONObject json) {
        if (json == null) {
            return false;
        }
        int errorCode = json.optInt("error_code");
        return errorCode == 39 || errorCode == 180010 || errorCode == 180011;
    }

    /** The url answer's error_code says the payment state changed and a newer version is needed. */
    public static boolean handleUpgradeTips(JSONObject json) {
        if (json == null) {
            return false;
        }
        int errorCode = json.optInt("error_code");
        return errorCode == 40 || errorCode == 180012;
    }

    /**
     * Copies tracker_through's user_attr0 onto the auth info, as the callers do with
     * musicpack_advance; the parsed value stays when it is absent.
     */
    public static void applyUserAttr(JSONObject json, AuthThrough authThrough) {
        if (json == null || authThrough == null) {
            return;
        }
        JSONObject tracker = json.optJSONObject("tracker_through");
        if (tracker != null && tracker.has("user_attr0")) {
            authThrough.setUserAttr0(tracker.optInt("user_attr0"));
        }
    }
}
