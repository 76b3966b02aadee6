/*
 * Queue entity that takes title and id from the wrapper's link extra info, falls back to
 * sourceType 10 and an empty tag when either is missing, and finally lets the wrapper's ExtraInfo
 * replace the title. Its signature is the JSON of title and id.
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

public class IdTitleQueueInfo extends QueueInfoEntity {

    public IdTitleQueueInfo() {
        sourceType = 10;
        extraTag = "";
    }

    private void parseJson3(String jsonStr) {

        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459273738562604L).isSupported) return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            title = jsonObject.optString("title");
            // optInt returns 0 for a missing id, which triggers the fallback in fillFromWrapper.
            songId = jsonObject.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459269443595307L);
            if (swordProxyResult.isSupported) return (String) swordProxyResult.result;
        }

        String queueSign = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("id", songId);
            queueSign = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queueSign;
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 459265148628010L).isSupported) return;
        }

        super.fillFromWrapper(wrapper);
        if (!TextUtils.isEmpty(wrapper.getMusicLinkExtInfo())) {
            parseJson3(wrapper.getMusicLinkExtInfo());
        }
        // Example: with no link extra info and a base fill that leaves songId at 0, songId becomes
        // 10 and title becomes "".
        if (TextUtils.isEmpty(title) || songId == 0) {
            songId = sourceType;
            title = extraTag;
        }

        // Runs after the fallback, so a present ExtraInfo replaces the parsed or fallback title
        // while songId is kept.
        ExtraInfo extraInfo = wrapper.getExtraInfo();
        if (extraInfo != null) {
            title = extraInfo.queueTitle;
        }
    }

}
