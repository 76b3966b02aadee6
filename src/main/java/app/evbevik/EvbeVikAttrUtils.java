/*
 * Reads a "trans_param" object from a JSON response and copies its audiobook pay fields onto a
 * KGSong or KGMusic. Both methods return early, with 0 or doing nothing, when the JSON, the target
 * object or trans_param is missing.
 */
package app.evbevik;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;

import org.json.JSONObject;

public class EvbeVikAttrUtils {
    private static final String TRANS_TAG = "EvbeVikAttrUtils";

    /**
     * Returns trans_param.pay_block_tpl, with optInt giving 0 when the key is absent or not a
     * number.
     */
    public static int getPayBlockTemplate(JSONObject jSONObject) {
        JSONObject optJsonObject;
        if (jSONObject == null || (optJsonObject = jSONObject.optJSONObject("trans_param")) == null) {
            return 0;
        }
        return optJsonObject.optInt("pay_block_tpl");
    }

    public static void applyTransParams(JSONObject jSONObject, Object obj) {
        if (jSONObject == null || obj == null) {
            return;
        }
        JSONObject optJSONObject = jSONObject.optJSONObject("trans_param");
        if (optJSONObject == null) {
            return;
        }
        int optInt = optJSONObject.optInt("pay_block_tpl");
        // Nothing is changed unless AudiobookPayUtils.isAlbumType accepts the template; the inner
        // isAlbumType checks below repeat this one.
        if (AudiobookPayUtils.isAlbumType(optInt)) {
            // Both default to -1 when absent. free_for_ad is still written as -1 then, while
            // special_tag is written only when it is 0 or more:
            // {"pay_block_tpl":t,"special_tag":3} with an accepted t sets freeForAd -1 and tag 3.
            int optInt2 = optJSONObject.optInt("free_for_ad", -1);
            int optInt3 = optJSONObject.optInt("special_tag", -1);
            if (obj instanceof KGSong) {
                KGSong kGSong = (KGSong) obj;
                // An item not already counted as an audiobook is given audio type 2 first; the
                // following isAudiobookSong call then decides, on the updated item, whether the
                // pay fields are copied.
                if (!AudiobookPayUtils.isAudiobookSong(kGSong) && AudiobookPayUtils.isAlbumType(optInt)) {
                    kGSong.setAudioType(2);
                }
                if (AudiobookPayUtils.isAudiobookSong(kGSong)) {
                    kGSong.setFreeForAd(optInt2);
                    if (optInt3 >= 0) {
                        kGSong.setAudioSpecialTag(optInt3);
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TRANS_TAG, "jsonTransParams:" + kGSong.getDisplayName() + "freeForAd:" + optInt2 + ",specialTag:" + optInt3);
                }
            } else if (obj instanceof KGMusic) {
                KGMusic kGMusic = (KGMusic) obj;
                if (!AudiobookPayUtils.isAudiobookMusic(kGMusic) && AudiobookPayUtils.isAlbumType(optInt)) {
                    kGMusic.setAudioType(2);
                }
                if (AudiobookPayUtils.isAudiobookMusic(kGMusic)) {
                    kGMusic.setFreeForAd(optInt2);
                    if (optInt3 >= 0) {
                        kGMusic.setAudioSpecialTag(optInt3);
                    }
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TRANS_TAG, "jsonTransParams:" + kGMusic.getDisplayName() + "freeForAd:" + optInt2 + ",specialTag:" + optInt3);
                }
            }
        }
    }
}
