/*
 * Holds queue info for a chart source, sourceType 7: a rank id plus descriptive fields such as
 * depend id and type, volume data, intro text, page URL, banner and album image. fillFromWrapper
 * parses the wrapper's music link ext info with parseJson5, maps rankId to songId and title2 to
 * title, and prefers the music's image over the album field. parseJson applies that mapping in
 * reverse. getQueueSignOrEmpty writes every field, including the rank id and title, while
 * getExtInfoOrEmpty and parseExtInfo leave both out and rely on songId and title to carry them.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class RankQueueInfo extends QueueInfoEntity {
    /**
     * Key names for the JSON that this class reads and writes; the rank title is stored under the
     * plain "title" key, not under any of these.
     */
    public final String rankIdKey = "rank_id";
    public final String dependIdKey = "depend_id";
    public final String rankTypeKey = "rank_type";
    public final String dependTypeKey = "depend_type";
    public final String volIdKey = "vol_id";
    public final String isVolKey = "is_vol";
    public final String rankIntroKey = "rank_intro";
    public final String webPageUrlKey = "web_page_url";
    public final String bannerKey = "banner9";
    public final String albumKey = "album9";
    public int rankId;
    public int dependId;
    public int dependType;
    public String volId;
    public int isVol;
    public String rankIntro;
    public String webPageUrl;
    /**
     * The rank's own title, kept apart from the inherited title: parseJson5 fills it from "title",
     * and fillFromWrapper copies it into title.
     */
    public String title2;//rankTitle
    public String banner;
    public String album;

    /**
     * Written under rank_type by both getExtInfoOrEmpty and getQueueSignOrEmpty; none of the
     * parsers in this class assign it.
     */
    public int rankType;


    public RankQueueInfo() {
        extraTag = "排行榜";
        sourceType = 7;
    }

    @Override
    public void parseJson(String result) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(result, this, 459531436604456L).isSupported) {
            return;
        }
        // After the base parse, songId and title are copied into rankId and title2, the reverse of
        // the mapping that fillFromWrapper applies.
        super.parseJson(result);
        rankId = songId;
        title2 = title;

    }

    /**
     * Null or empty input leaves every field untouched. Missing keys give 0 or an empty string,
     * and malformed JSON is printed with no field changed.
     */
    private void parseJson5(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459540026539050L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(jsonStringFromCustomData)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStringFromCustomData);
            rankId = jsonObject.optInt(rankIdKey);
            dependId = jsonObject.optInt(dependIdKey);
            dependType = jsonObject.optInt(dependTypeKey);
            volId = jsonObject.optString(volIdKey);
            isVol = jsonObject.optInt(isVolKey);
            rankIntro = jsonObject.optString(rankIntroKey);
            webPageUrl = jsonObject.optString(webPageUrlKey);
            title2 = jsonObject.optString("title");
            banner = jsonObject.optString(bannerKey);
            album = jsonObject.optString(albumKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves out rank_id and the title, which travel as songId and title on the base side; returns
     * an empty string only when building the JSON fails.
     */
    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459548616473644L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(dependIdKey, dependId);
            jsonObject.put(dependTypeKey, dependType);
            jsonObject.put(volIdKey, volId);
            jsonObject.put(isVolKey, isVol);
            jsonObject.put(rankIntroKey, rankIntro);
            jsonObject.put(webPageUrlKey, webPageUrl);
            jsonObject.put(rankTypeKey, rankType);
            jsonObject.put(bannerKey, banner);
            jsonObject.put(albumKey, album);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Holds everything getExtInfoOrEmpty writes plus rank_id and title2 under "title". A null
     * string field is dropped by put, and parseJson5 then reads it back as an empty string.
     */
    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459535731571753L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(rankIdKey, rankId);
            jsonObject.put(dependIdKey, dependId);
            jsonObject.put(dependTypeKey, dependType);
            jsonObject.put(volIdKey, volId);
            jsonObject.put(isVolKey, isVol);
            jsonObject.put(rankIntroKey, rankIntro);
            jsonObject.put(webPageUrlKey, webPageUrl);
            jsonObject.put(rankTypeKey, rankType);
            jsonObject.put("title", title2);
            jsonObject.put(bannerKey, banner);
            jsonObject.put(albumKey, album);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void parseExtInfo(String extInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(extInfo, this, 459544321506347L).isSupported) {
            return;
        }
        // Reads back the keys that getExtInfoOrEmpty writes except rank_type; empty or malformed
        // extInfo is caught and leaves these fields as they were.
        super.parseExtInfo(extInfo);
        try {
            JSONObject jsonObject = new JSONObject(extInfo);
            dependId = jsonObject.optInt(dependIdKey);
            dependType = jsonObject.optInt(dependTypeKey);
            volId = jsonObject.optString(volIdKey);
            isVol = jsonObject.optInt(isVolKey);
            rankIntro = jsonObject.optString(rankIntroKey);
            webPageUrl = jsonObject.optString(webPageUrlKey);
            banner = jsonObject.optString(bannerKey);
            album = jsonObject.optString(albumKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459527141636655L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        // parseJson5 must come before the two copies. If the ext info is empty, rankId and title2
        // keep their prior values, so a fresh instance ends with songId 0 and a null title.
        parseJson5(talleRel.getMusicLinkExtInfo());
        songId = rankId;
        title = title2;
        // A non-empty image URL on the wrapper's music wins; otherwise the album value from the
        // ext info is used, and that value may be empty or null.
        if (talleRel.getMusic() != null && !TextUtils.isEmpty(talleRel.getMusic().getImgUrl())) {
            this.imgUrl = talleRel.getMusic().getImgUrl();
        } else {
            this.imgUrl = album;
        }
    }

}
