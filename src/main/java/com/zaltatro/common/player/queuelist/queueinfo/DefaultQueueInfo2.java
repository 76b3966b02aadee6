/*
 * Holds generic queue info, sourceType 12 with an empty extraTag, identified by a title and an id.
 * fillFromWrapper reads both from the wrapper's music link ext info, substitutes sourceType and
 * extraTag when either is missing, and then lets a non-empty queueTitle from the wrapper's
 * ExtraInfo replace the title. getQueueSignOrEmpty writes the same title and id pair that
 * parseJson9 reads.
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

public class DefaultQueueInfo2 extends QueueInfoEntity {
    public DefaultQueueInfo2() {
        sourceType = 12;
        extraTag = "";
    }

    /**
     * Missing keys give an empty title and id 0; input that cannot be parsed is printed and leaves
     * both fields as they were.
     */
    private void parseJson9(String jsonStringFromCustomData) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(jsonStringFromCustomData, this, 459368227844650L).isSupported) {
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
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 459363932877353L);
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
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(talleRel, this, 459359637910056L).isSupported) {
            return;
        }
        super.fillFromWrapper(talleRel);
        if (!TextUtils.isEmpty(talleRel.getMusicLinkExtInfo())) {
            parseJson9(talleRel.getMusicLinkExtInfo());
        }
        // Example: ext info {"title":"X"} with no id gives songId 0, so songId becomes 12 and the
        // title becomes the empty extraTag, discarding X.
        if (TextUtils.isEmpty(title) || songId == 0) {
            songId = sourceType;
            title = extraTag;
        }

        // Runs last, so a non-empty ExtraInfo.queueTitle wins over both the parsed title and the
        // fallback title, while the id from the earlier steps is kept.
        ExtraInfo info = talleRel.getExtraInfo();
        if (info != null && !TextUtils.isEmpty(info.queueTitle)) {
            title = info.queueTitle;
        }
    }

}
