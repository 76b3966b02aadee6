/*
 * Queue entity whose title and id come from the wrapper's link extra info as JSON, falling back to
 * its own sourceType and extraTag when either is missing. The queue signature is the JSON of just
 * title and id, so two entries with the same pair sign alike.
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

public class FallbackTitleQueueInfo extends QueueInfoEntity {

    public FallbackTitleQueueInfo() {
        extraTag = "新歌";
        sourceType = 8;
    }

    private void parseJson4(String jsonStr) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459441242289707L).isSupported) return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            title = jsonObject.optString("title");
            // optInt gives 0 when "id" is absent or not numeric, which fillFromWrapper treats as
            // missing.
            songId = jsonObject.optInt("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459436947322410L);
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
            if (SwordProxy.proxy1Arg(wrapper, this, 459428357387816L).isSupported) return;
        }

        super.fillFromWrapper(wrapper);

        // Empty link extra info skips parsing, leaving title and songId as the base fill set them.
        if (!TextUtils.isEmpty(wrapper.getMusicLinkExtInfo())) {
            parseJson4(wrapper.getMusicLinkExtInfo());
        }

        // Example: ext info {"title":"","id":5} leaves title empty, so songId becomes 8 and title
        // becomes the constructor's tag.
        if (TextUtils.isEmpty(title) || songId == 0) {
            songId = sourceType;
            title = extraTag;
        }
    }
}
