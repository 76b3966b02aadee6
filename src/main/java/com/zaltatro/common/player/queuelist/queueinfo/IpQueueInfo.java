/*
 * Keeps a queue entry's numeric id and display name and moves them through a two-key JSON object
 * under ipId and ipName. The constructor sets extraTag. parseExtInfo and fillFromWrapper read that
 * JSON into ipId and ipName, and fillFromWrapper then copies them into songId and title.
 * getExtInfoOrEmpty and getQueueSignOrEmpty write the pair back out. While SwordSwitches.switches5
 * is non-null, each method here except the constructor first offers itself to SwordProxy, and
 * returns early, with the proxy's result where it has one, if isSupported is true.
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

/**
 * 品牌的队列信息
 */
public class IpQueueInfo extends QueueInfoEntity {
    /**
     * The same key fields are used to write and to read the JSON, so renaming a key changes the
     * stored format on both sides.
     */
    public final String ipIdKey = "ipId";
    public final String ipNameKey = "ipName";

    private int ipId;
    private String ipName;

    public IpQueueInfo() {
        extraTag = "专区";
    }

    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459604451049513L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject json;
        try {
            json = new JSONObject();
            // put with a null ipName removes that key, so an entry with no name serializes as just
            // {"ipId":N}.
            json.put(this.ipIdKey, this.ipId);
            json.put(this.ipNameKey, this.ipName);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            // Builds exactly the same JSON as getExtInfoOrEmpty, so the queue sign and the ext
            // info stay identical for the same id and name.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459591566147118L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject json;
        try {
            json = new JSONObject();
            json.put(this.ipIdKey, this.ipId);
            json.put(this.ipNameKey, this.ipName);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void parseExtInfo(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 459600156082216L).isSupported) {
            return;
        }
        // The base fields are parsed first. Here optInt gives 0 and optString gives an empty
        // string for a missing key, while malformed JSON is caught and leaves both fields as they
        // were.
        super.parseExtInfo(str);
        try {
            JSONObject json = new JSONObject(str);
            this.ipId = json.optInt(this.ipIdKey);
            this.ipName = json.optString(this.ipNameKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(wrapper, this, 459570091310633L).isSupported) {
            return;
        }
        super.fillFromWrapper(wrapper);
        // Only a non-empty ext string is parsed. The copy below still runs, so with empty ext info
        // songId and title take whatever ipId and ipName already hold, which is 0 and null on a
        // fresh object.
        if (!TextUtils.isEmpty(wrapper.getMusicLinkExtInfo())) {
            parseMusicLinkExtInfo(wrapper.getMusicLinkExtInfo());
        }
        // Example: ext info {"ipId":7,"ipName":"A"} ends with songId 7 and title "A".
        this.songId = this.ipId;
        this.title = this.ipName;
    }

    private void parseMusicLinkExtInfo(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 459595861114415L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                this.ipId = json.optInt(this.ipIdKey);
                this.ipName = json.optString(this.ipNameKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void setIpId(int id) {
        // The id is boxed with Integer.valueOf because proxy1Arg takes an object argument.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(Integer.valueOf(id), this, 459578681245227L).isSupported) {
            return;
        }
        this.ipId = id;
    }

    public void setIpName(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 459587271179821L).isSupported) {
            return;
        }
        this.ipName = str;
    }
}
