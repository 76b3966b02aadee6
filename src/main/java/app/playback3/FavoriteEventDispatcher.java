package app.playback3;

import android.os.Bundle;

import com.zaltatro.common.event.UserInfoChangeBridge;
import com.zaltatro.common.utils.DebugLog;

import de.greenrobot.event.EventBus;

public final class FavoriteEventDispatcher {

    /**
     * Volatile, so a bridge set on one thread is seen by dispatches running on other threads.
     */
    private static volatile UserInfoChangeBridge userInfoBridge;

    public static void setUserInfoBridge(UserInfoChangeBridge bridge) {
        userInfoBridge = bridge;
    }

    /**
     * 从收藏状态 Bundle 派发事件：解析 evleLioId + type，发送 {@link SongFavoriteEvent}；
     * 并转发到可选的 {@link UserInfoChangeBridge}（存在时）。
     *
     * @param bundle 收藏操作结果 Bundle（含 evleLioId、type）
     */
    public static void dispatchFavoriteBundle(Bundle bundle) {
        if (bundle == null) return;
        String mixId = bundle.getString("evleLioId");
        int type = bundle.getInt("type");
        // Only type 20 or 21 posts an event, and a missing or blank evleLioId is skipped. A
        // missing type reads as 0 and is ignored.
        if (mixId != null && !mixId.trim().isEmpty()
                && (type == 20 || type == 21)) {
            boolean isFavorite = (type == 20);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("lsl_song_favorite", "post mixId=" + mixId + ", isFavorite=" + isFavorite);
            }
            EventBus.getDefault().post(new SongFavoriteEvent(mixId, isFavorite));
        }
        // Read once into a local so that a concurrent setUserInfoBridge cannot change the value
        // between the check and the call. Every non-null bundle is forwarded, even one that posted
        // no event.
        UserInfoChangeBridge bridge = userInfoBridge;
        if (bridge != null) {
            bridge.onUserInfoChanged(bundle);
        }
    }
}
