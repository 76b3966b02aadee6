/*
 * Holds queue info with sourceType 11 whose extraTag literal also serves as the fallback title.
 * fillFromWrapper reads a title and id from the wrapper's music link ext info through parseJson8,
 * substitutes sourceType and extraTag when either is missing, and then lets a non-empty queueTitle
 * from the wrapper's ExtraInfo replace the title. getQueueSignOrEmpty writes the same title and id
 * pair that parseJson8 reads.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class RoamingQueueInfo extends QueueInfoEntity {
    public RoamingQueueInfo() {
        sourceType = 11;
        extraTag = "歌曲漫游";
    }

    /**
     * Missing keys give an empty title and id 0; malformed input is printed and leaves both fields
     * unchanged.
     */
    private void parseJson8(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459329573138473L).isSupported) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStringFromCustomData);
            title = jsonObject.optString("title");
            songId = jsonObject.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459325278171176L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String result = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("id", songId);
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459320983203375L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        if (!TextUtils.isEmpty(talleRel.getMusicLinkExtInfo())) {
            parseJson8(talleRel.getMusicLinkExtInfo());
        }
        // Example: ext info {"id":5} sets the title to an empty string, so id 5 is dropped in
        // favour of 11, and the title becomes the extraTag literal.
        if (TextUtils.isEmpty(title) || songId == 0) {
            songId = sourceType;
            title = extraTag;
        }

        // Applied last, so only the title can change here; the id chosen above is kept.
        ExtraInfo info = talleRel.getExtraInfo();
        if (info != null && !TextUtils.isEmpty(info.queueTitle)) {
            title = info.queueTitle;
        }

    }
}
