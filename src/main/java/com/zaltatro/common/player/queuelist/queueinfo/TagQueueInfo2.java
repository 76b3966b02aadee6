/*
 * Holds queue info with sourceType 9, identified by a title and an id. fillFromWrapper reads both
 * from the wrapper's music link ext info through parseJson7, falls back to sourceType and extraTag
 * when either is missing, and then lets the wrapper's ExtraInfo set both extraTag and title.
 * getQueueSignOrEmpty writes the same title and id pair that parseJson7 reads.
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

public class TagQueueInfo2 extends QueueInfoEntity {
    public TagQueueInfo2() {
        sourceType = 9;
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459475602028587L);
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

    /**
     * Missing keys give an empty title and id 0; malformed input is printed and leaves both fields
     * unchanged.
     */
    private void parseJson7(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459479896995884L).isSupported) {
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
    public void fillFromWrapper(KGTalleRel talleRel) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459467012093993L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        if (!TextUtils.isEmpty(talleRel.getMusicLinkExtInfo())) {
            parseJson7(talleRel.getMusicLinkExtInfo());
        }
        // This class's constructor does not set extraTag, so the fallback title is whatever
        // extraTag holds at this point, while the id becomes 9.
        if (TextUtils.isEmpty(title) || songId == 0) {
            songId = sourceType;
            title = extraTag;
        }

        // Unlike DefaultQueueInfo2, any non-null ExtraInfo overrides both extraTag and title, even
        // when queueTitle is empty or null; the id from the earlier steps is kept.
        ExtraInfo info = talleRel.getExtraInfo();
        if (info != null) {
            extraTag = info.queueTitle;
            title = info.queueTitle;
        }
    }
}
