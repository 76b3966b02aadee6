/*
 * Queue entity identified by title alone: the signature is JSON holding only title, and after the
 * base fill the wrapper's ExtraInfo, when present, supplies that title. It sets no sourceType or
 * extraTag of its own.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.json.JSONException;
import org.json.JSONObject;

public class TitleQueueInfo extends QueueInfoEntity {
    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459316688236078L);
            if (swordProxyResult.isSupported) return (String) swordProxyResult.result;
        }

        // Stays empty if building the JSON fails; a null title gives "{}" because put drops null
        // values.
        String queueSign = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            queueSign = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queueSign;
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(wrapper, this, 459312393268781L);
            if (swordProxyResult.isSupported) return;
        }

        super.fillFromWrapper(wrapper);
        ExtraInfo extraInfo = wrapper.getExtraInfo();
        // Replaces whatever title the base fill set, even with a null queueTitle.
        if (extraInfo != null) {
            title = extraInfo.queueTitle;
        }
    }
}
