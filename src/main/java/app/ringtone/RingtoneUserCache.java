/*
 * Reports whether the ringtone feature is available and stores the user id in ringtone
 * preferences. isRingtoneAllowed delegates to checkRingtonePermission, which asks the
 * RingtoneBridge singleton; each method first lets SwordProxy supply a result and skips its own
 * body when the proxy reports support.
 */
package app.ringtone;

import com.zaltatro.android.ringtone.RingtoneBridge;
import com.zaltatro.common.module.ringtone.model.Ringtone;
import com.zaltatro.common.module.ringtone.model.VideoShow;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import ringtone.RingPrefs;

/**
 * 铃声用户缓存管理
 */
public class RingtoneUserCache {

    private static List<Ringtone> cachedRingtones = new ArrayList<>();
    private static ArrayList<VideoShow> cachedVideoShows = new ArrayList<>();

    private static boolean checkRingtonePermission() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 410620349844516L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        RingtoneBridge ringtoneBridge = RingtoneBridge.getInstance();
        // A null bridge is treated as available, so the feature is allowed unless a bridge exists
        // and reports itself unavailable.
        return ringtoneBridge == null || ringtoneBridge.isAvailable();
    }

    /**
     * 获取铃声功能是否可用
     *
     * @return {@code false} 不可用；{@code true} 可用
     */
    public static boolean isRingtoneAllowed() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 410594580040230L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        return checkRingtonePermission();
    }

    /**
     * 保存用户 id
     */
    public static void saveUserId(long id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, null, 410585990105636L);
            if (result.isSupported) {
                return;
            }
        }
        // Stored as a long under the KEY_USER_ID key through RingPrefs.
        RingPrefs.putLongPref("KEY_USER_ID", id);
    }
}
