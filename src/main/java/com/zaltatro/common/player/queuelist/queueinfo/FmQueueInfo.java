/*
 * Queue entity for a radio channel, carrying channel type, class, fm type, parent id, a mode value
 * and an optional list of earlier wrappers. Channel fields come from the wrapper's link extra info
 * through parseJson2; getExtInfoOrEmpty and parseExtInfo round-trip them along with the history
 * list under fm_history_queue. queueId and queueTitle snapshot songId and title after parseJson or
 * fillFromWrapper, and the queue signature is built from those snapshots rather than from songId
 * and title.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FmQueueInfo extends QueueInfoEntity {

    public int channelType;
    public String className;
    public int classId;
    public int fmType;
    /**
     * Starts as "0"; parseExtInfo also uses "0" when the key is absent.
     */
    public String parentId = "0";
    public int dradeRexMode;
    public int queueId;
    public String queueTitle;
    /**
     * Marked transient so Java serialization skips it; it is written instead as the
     * fm_history_queue array in the extra info.
     */
    public transient List<KGTalleRel> historyWrappers;

    public FmQueueInfo() {
        sourceType = 6; //电台
        extraTag = "音乐电台";
    }

    private void parseJson2(String jsonStr) {

        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459226493921833L).isSupported) return;
        }

        // Null or empty input leaves every field as it was.
        if (TextUtils.isEmpty(jsonStr))
            return;
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            channelType = jsonObject.optInt("channel_type");
            className = jsonObject.optString("class_name");
            classId = jsonObject.optInt("class_id");
            fmType = jsonObject.optInt("fm_type");
            // The channel id and title land in the base songId and title, which fillFromWrapper
            // then copies into queueId and queueTitle.
            songId = jsonObject.optInt("id");
            title = jsonObject.optString("title");
            // With no default given, a missing key sets parentId to an empty string.
            parentId = jsonObject.optString("parent_id");
            dradeRexMode = jsonObject.optInt("guess_you_like_mode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void parseJson(String jsonStr) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459222198954536L).isSupported) return;
        }

        super.parseJson(jsonStr);
        // Copied after the base parse so the signature keeps this id and title even if songId or
        // title change later.
        queueId = songId;
        queueTitle = title;
    }

    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459217903986735L);
            if (swordProxyResult.isSupported) return (String) swordProxyResult.result;
        }

        // The extra info holds channel fields but not id or title; those go into the signature.
        String extInfo = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_type", channelType);
            jsonObject.put("class_name", className);
            jsonObject.put("class_id", classId);
            jsonObject.put("fm_type", fmType);
            jsonObject.put("parent_id", parentId);
            jsonObject.put("guess_you_like_mode", dradeRexMode);

            // History is written only when present and non-empty, with each wrapper as its own
            // JSON element.
            if (historyWrappers != null && !historyWrappers.isEmpty()) {
                JSONArray array = new JSONArray();
                for (KGTalleRel wrapper : historyWrappers) {
                    array.put(wrapper.toJson());
                }

                jsonObject.put("fm_history_queue", array);
            }
            extInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return extInfo;
    }

    @Override
    public String getQueueSignOrEmpty() {

        if (SwordSwitches.switches5 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 459209314052141L);
            if (swordProxyResult.isSupported) return (String) swordProxyResult.result;
        }

        String queueSign = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("channel_type", channelType);
            jsonObject.put("class_name", className);
            jsonObject.put("class_id", classId);
            jsonObject.put("fm_type", fmType);
            jsonObject.put("id", queueId);
            jsonObject.put("title", queueTitle);
            jsonObject.put("parent_id", parentId);
            jsonObject.put("guess_you_like_mode", dradeRexMode);
            queueSign = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return queueSign;
    }

    @Override
    public void parseExtInfo(String jsonStr) {

        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(jsonStr, this, 459213609019438L).isSupported) return;
        }

        super.parseExtInfo(jsonStr);
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            channelType = jsonObject.optInt("channel_type");
            className = jsonObject.optString("class_name");
            classId = jsonObject.optInt("class_id");
            fmType = jsonObject.optInt("fm_type");
            dradeRexMode = jsonObject.optInt("guess_you_like_mode");
            // Default "0" matches the field initializer when the key is missing.
            parentId = jsonObject.optString("parent_id", "0");

            JSONArray fmHistoryArray = jsonObject.optJSONArray("fm_history_queue");
            // A missing or empty array leaves historyWrappers as it was.
            if (fmHistoryArray != null && fmHistoryArray.length() > 0) {

                // The list is assigned before filling, so if building one wrapper throws, the
                // broad catch keeps the wrappers already added.
                historyWrappers = new ArrayList<>();
                for (int i = 0; i < fmHistoryArray.length(); i++) {
                    JSONObject musicObject = fmHistoryArray.optJSONObject(i);
                    KGTalleRel talleRel = new KGTalleRel(musicObject);
                    historyWrappers.add(talleRel);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(wrapper, this, 459205019084844L).isSupported) return;
        }

        super.fillFromWrapper(wrapper);
        // Null or empty link extra info makes parseJson2 return without changes, so queueId and
        // queueTitle then take the base-filled values.
        parseJson2(wrapper.getMusicLinkExtInfo());
        queueId = songId;
        queueTitle = title;
    }

}
