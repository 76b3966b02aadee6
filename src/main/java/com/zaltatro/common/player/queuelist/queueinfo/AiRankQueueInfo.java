/*
 * Holds queue info for an AI rank source, tagged with musicLinkSource 1048, made of a rank id, a
 * rank URL and a volume id that move in and out of JSON. fillFromWrapper reads them from the
 * wrapper's music link ext info through parseJson10, then copies rankId into songId and sets the
 * title from defaultTitle. parseJson maps the other way, copying the inherited songId into rankId.
 * getQueueSignOrEmpty writes all three fields, but getExtInfoOrEmpty and parseExtInfo carry only
 * the URL and volume id, so rankId must come back through songId. Every method except the
 * constructor first offers the call to SwordProxy when SwordSwitches.switches5 is set, and returns
 * early if the proxy reports it supported.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import app.realtime.ConfigManager2;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class AiRankQueueInfo extends QueueInfoEntity {

    /**
     * Reads the title from ConfigManager2 under suonaRankTitleName and falls back to the built-in
     * literal when that value is null or empty; a supported proxy result replaces both.
     */
    public static String defaultTitle() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 459402587583530L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String title = ConfigManager2.getInstance().getString(KGConfigKeysBase.suonaRankTitleName);
        return TextUtils.isEmpty(title) ? "AI音乐榜·唢呐" : title;
    }

    /**
     * Key names shared by parseJson10, getExtInfoOrEmpty, getQueueSignOrEmpty and parseExtInfo, so
     * renaming one changes the stored format for all of them.
     */
    public final String rankIdKey = "rankId";
    public final String rankUrlKey = "rankUrl";
    public final String rankVolIdKey = "rankVolId";
    /**
     * Kept in step with the inherited songId: parseJson copies songId into it, and fillFromWrapper
     * copies it back into songId.
     */
    public int rankId;
    public String rankUrl;
    public String volId;

    public AiRankQueueInfo() {
        musicLinkSource = 1048;
    }

    /**
     * Null or empty input leaves the fields untouched, and malformed JSON is printed with no field
     * changed, because the constructor throws before any assignment. Missing keys give 0 for
     * rankId and an empty string for the other two.
     */
    private void parseJson10(String jsonString) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonString, this, 459415472485421L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(jsonString)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            rankId = jsonObject.optInt(rankIdKey);
            volId = jsonObject.optString(rankVolIdKey);
            rankUrl = jsonObject.optString(rankUrlKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseJson(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459406882550827L).isSupported) {
            return;
        }
        // The base parse runs first so that songId is filled before it is copied into rankId; the
        // title is always replaced with defaultTitle, whatever the JSON held.
        super.parseJson(jsonStringFromCustomData);
        rankId = this.songId;
        this.title = defaultTitle();
    }

    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459424062420015L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Leaves out rankId, unlike getQueueSignOrEmpty, and returns an empty string only if
        // building the JSON fails.
        String string = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(rankVolIdKey, volId);
            jsonObject.put(rankUrlKey, rankUrl);
            string = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459411177518124L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // JSONObject.put with a null value removes the key, so an unset volId or rankUrl is simply
        // absent from the signature.
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(rankIdKey, rankId);
            jsonObject.put(rankVolIdKey, volId);
            jsonObject.put(rankUrlKey, rankUrl);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void parseExtInfo(String extInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extInfo, this, 459419767452718L).isSupported) {
            return;
        }
        // With empty or malformed extInfo the JSONObject constructor throws, and that is caught,
        // so volId and rankUrl keep their previous values once the base class has parsed.
        super.parseExtInfo(extInfo);
        try {
            JSONObject jsonObject = new JSONObject(extInfo);
            volId = jsonObject.optString(rankVolIdKey);
            rankUrl = jsonObject.optString(rankUrlKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459398292616233L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        // parseJson10 must run before songId is overwritten from rankId. If the ext info is empty,
        // rankId keeps its prior value, so a fresh instance ends with songId 0.
        parseJson10(talleRel.getMusicLinkExtInfo());
        songId = rankId;
        title = defaultTitle();
    }

    /**
     * The IntRange annotation records the non-negative expectation; nothing in this method checks
     * it.
     */
    public void setRankId(@IntRange(from = 0L) int rankId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rankId, this, 459385407713838L).isSupported) {
            return;
        }
        this.rankId = rankId;
    }

    public void setRankUrl(String rankUrl) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(rankUrl, this, 459393997648936L).isSupported) {
            return;
        }
        this.rankUrl = rankUrl;
    }

    public void setVolId(String volId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(volId, this, 459389702681135L).isSupported) {
            return;
        }
        this.volId = volId;
    }
}
