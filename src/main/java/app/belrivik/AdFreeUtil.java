/*
 * Reads the free_for_ad value from a JSON object's trans_param section and copies it onto a song
 * or music entity. applyFreeForAd gets its value from getFreeForAd. Both methods first let
 * SwordProxy answer the call when SwordSwitches.switches4 is set and the proxy reports the call
 * supported.
 */
package app.belrivik;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONObject;

/**
 * 免广告标志读取工具
 */
public class AdFreeUtil {
    public static int getFreeForAd(JSONObject json) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(json, null, 371952758702625L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        // A null object, or one without a trans_param object, gives 0. A trans_param without an
        // int free_for_ad gives -1, the default passed to optInt.
        if (json == null) return 0;
        JSONObject transParam = json.optJSONObject("trans_param");
        return transParam != null ? transParam.optInt("free_for_ad", -1) : 0;
    }

    public static void applyFreeForAd(JSONObject json, Object music) {
        if ((SwordSwitches.switches4 != null) && SwordProxy.proxy2Arg(json, music, null, 371948463735328L).isSupported) {
            return;
        }
        // Returns before touching the entity when trans_param is absent, so the entity keeps its
        // previous value rather than getting getFreeForAd's 0.
        if (json == null || music == null || json.optJSONObject("trans_param") == null) return;
        int freeForAd = getFreeForAd(json);
        // KGSong is tested before KGMusic, and an entity of any other type is left unchanged.
        if (music instanceof KGSong) {
            ((KGSong) music).setFreeForAd(freeForAd);
        } else if (music instanceof KGMusic) {
            ((KGMusic) music).setFreeForAd(freeForAd);
        }
    }
}
