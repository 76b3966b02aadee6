/*
 * Describes a queue entry opened from a web page: its URL, its type name (kept in extraTag), its
 * title and its identity id, and moves them to and from JSON. Two JSON layouts are read. The JSON
 * constructor takes jump_url and identityId. parseExtInfo and fillFromWrapper, through
 * parseMusicLinkExtInfo, take web_page_url, type_name, title and identity_id, which is also the
 * layout that getExtInfoOrEmpty and getQueueSignOrEmpty write. equals and hashCode add identityId
 * on top of the base comparison. While SwordSwitches.switches5 is non-null, SwordProxy may take
 * over each proxied method.
 */
package com.zaltatro.common.player.queuelist.queueinfo;

import android.text.TextUtils;

import com.zaltatro.common.player.queuelist.QueueInfoEntity;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单曲，H5页面的队列信息
 */
public class WebPageQueueInfo extends QueueInfoEntity {
    /**
     * These keys define the ext-info format. The title is written and read under the literal key
     * "title" rather than a key field.
     */
    public final String webPageUrlKey = "web_page_url";
    public final String typeNameKey = "type_name";
    public final String identityIdKey = "identity_id";
    /***
     * m端跳转h5链接
     */
    public String webPageUrl;

    /***
     * h5跳转的唯一标识id
     */
    public String identityId;


    /**
     * Both constructors set the same calreDexObserver value, so keep them in sync.
     */
    public WebPageQueueInfo() {
        // Sets musicLinkSource to 1039, the same value the JSON constructor uses.
        this.musicLinkSource = 1039;
    }

    /**
     * A null json gives an instance with only calreDexObserver set. This reads jump_url and
     * identityId, not web_page_url and identity_id.
     */
    public WebPageQueueInfo(JSONObject json) {
        this.musicLinkSource = 1039;
        if (json != null) {
            // optString yields an empty string for each absent key, so a non-null json leaves all
            // four fields non-null.
            this.extraTag = json.optString("type_name");
            this.title = json.optString("title");
            this.webPageUrl = json.optString("jump_url");
            this.identityId = json.optString("identityId");
        }
    }


    @Override
    public String getExtInfoOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459346753007661L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject json;
        try {
            json = new JSONObject();
            // Any null among webPageUrl, extraTag, title or identityId is left out of the object
            // rather than written as a null value.
            json.put(this.webPageUrlKey, this.webPageUrl);
            json.put(this.typeNameKey, this.extraTag);
            json.put("title", this.title);
            json.put(this.identityIdKey, this.identityId);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String getQueueSignOrEmpty() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 459338163073067L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        JSONObject json;
        try {
            json = new JSONObject();
            // Produces the same output as getExtInfoOrEmpty, so equal page data gives equal signs.
            json.put(this.webPageUrlKey, this.webPageUrl);
            json.put(this.typeNameKey, this.extraTag);
            json.put("title", this.title);
            json.put(this.identityIdKey, this.identityId);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public boolean equals(Object obj) {
        boolean equals = super.equals(obj);
        // identityId is compared only after super.equals returns true. TextUtils.equals counts two
        // null ids as equal.
        return equals ? TextUtils.equals(this.identityId, ((WebPageQueueInfo) obj).identityId) : equals;
    }

    /**
     * Arrays.hashCode hashes a null identityId as 0, so an entry without an id still gets a stable
     * hash.
     */
    @Override
    public int hashCode() {
        // The hash uses songId, calreDexObserver, playFromUserId and identityId. Update it
        // together with equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.songId), Integer.valueOf(this.musicLinkSource), Long.valueOf(this.playFromUserId), this.identityId});
    }


    @Override
    public void parseExtInfo(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 459342458040364L).isSupported) {
            return;
        }
        super.parseExtInfo(str);
        try {
            JSONObject json = new JSONObject(str);
            // A missing web_page_url or type_name resets that field to an empty string, but a
            // missing title or identity_id keeps the current value through the fallback argument.
            // Example: {"title":"X"} gives webPageUrl "", extraTag "" and title "X", and leaves
            // identityId unchanged.
            this.webPageUrl = json.optString(this.webPageUrlKey);
            this.extraTag = json.optString(this.typeNameKey);
            this.title = json.optString("title", this.title);
            this.identityId = json.optString(this.identityIdKey, this.identityId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fillFromWrapper(KGTalleRel wrapper) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(wrapper, this, 459333868105770L).isSupported) {
            return;
        }
        super.fillFromWrapper(wrapper);
        // This is called even when the wrapper's ext info is empty; parseMusicLinkExtInfo then
        // changes nothing.
        parseMusicLinkExtInfo(wrapper.getMusicLinkExtInfo());
    }

    private void parseMusicLinkExtInfo(String str) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(str, this, 459351047974958L).isSupported) {
            return;
        }
        // Unlike parseExtInfo, this path skips the base-class parse and returns without effect on
        // a null or empty string.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject json = new JSONObject(str);
                this.webPageUrl = json.optString(this.webPageUrlKey);
                this.extraTag = json.optString(this.typeNameKey);
                this.title = json.optString("title", this.title);
                this.identityId = json.optString(this.identityIdKey, this.identityId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
