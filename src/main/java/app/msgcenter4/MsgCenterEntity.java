/*
 * Mutable record for one message-center entry, holding display text, counters, identifiers and
 * nested message data in public fields. copy builds a new entity from a chosen subset of fields,
 * and copyWithExtras adds the badge, total, pinned and parent fields on top of that. equals
 * serialises copy() of both sides to JSON with Gson and compares the two strings, so only the
 * fields that copy carries decide equality. isOfficialNumber checks tag against a fixed marker
 * string.
 */
package app.msgcenter4;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.common.msgcenter.entity.MsgEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

public class MsgCenterEntity {
    public String title;
    public String firstMsg;
    public String url;
    public String objectId;
    public String objectPic;
    public int count;
    public int resource;
    public String tag;
    public long time;
    public int status;
    public long msgId;
    public long uid;
    public long userId;
    public int groupId;
    public int source;
    public String message;
    /**
     * Only its sendState is carried over by copy; every other field of the nested message is left
     * at the new object's defaults.
     */
    public MsgEntity msgEntity;
    public int needCount;
    /**
     * Shared by reference between an entity and its copies, so changing the list through one is
     * visible through the other.
     */
    public List<MsgEntity> kgcList;
    public int msgType;
    public boolean hasEcho;
    public MsgPayload notification;
    public boolean noFollowUserMsg;
    public int noFollowNoReadCount;
    public int noFollowDoNotDisturbNoReadCount;
    public int noFollowBadge;
    public int noFollowTotal;
    public boolean pinned;
    /**
     * Carried over only by copyWithExtras, and only as a reference.
     */
    public MsgCenterEntity parent;
    public String extraInfo;
    public int subType;

    // =======================================================================================
    // 功能扩展
    // =======================================================================================
    @NonNull
    public MsgCenterEntity copy() {
        // Builds a partial copy. objectId, objectPic, noFollowBadge, noFollowTotal, pinned and
        // parent stay at their defaults, and strings, kgcList and notification are shared
        // references.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 517577918938675L);
            if (proxyResult.isSupported) {
                return (MsgCenterEntity) proxyResult.result;
            }
        }

        MsgCenterEntity entity = new MsgCenterEntity();

        // 首先是简单的数值和字符串
        entity.title = this.title;
        entity.firstMsg = this.firstMsg;
        entity.url = this.url;
        entity.count = this.count;
        entity.resource = this.resource;
        entity.tag = this.tag;
        entity.time = this.time;
        entity.status = this.status;
        entity.msgId = this.msgId;
        entity.uid = this.uid;
        entity.userId = this.userId;
        entity.groupId = this.groupId;
        entity.source = this.source;
        entity.message = this.message;

        // msg_entity
        entity.msgEntity = new MsgEntity();
        if (this.msgEntity != null) {
            entity.msgEntity.sendState = this.msgEntity.sendState;
        }

        entity.needCount = this.needCount;

        // 直接复制列表
        entity.kgcList = this.kgcList;

        entity.msgType = this.msgType;
        entity.hasEcho = this.hasEcho;

        // notification
        entity.notification = this.notification;

        entity.noFollowUserMsg = this.noFollowUserMsg;
        entity.noFollowNoReadCount = this.noFollowNoReadCount;
        entity.noFollowDoNotDisturbNoReadCount = this.noFollowDoNotDisturbNoReadCount;

        entity.extraInfo = this.extraInfo;
        entity.subType = this.subType;
        return entity;
    }

    @NonNull
    public MsgCenterEntity copyWithExtras() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 517573623971378L);
            if (proxyResult.isSupported) {
                return (MsgCenterEntity) proxyResult.result;
            }
        }

        // Starts from copy() and fills four of the fields that copy leaves out; objectId and
        // objectPic remain unset.
        MsgCenterEntity entity = this.copy();

        entity.noFollowBadge = this.noFollowBadge;
        entity.noFollowTotal = this.noFollowTotal;
        entity.pinned = this.pinned;
        entity.parent = this.parent;
        return entity;
    }

    public boolean isOfficialNumber() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 517582213905972L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // The literal is on the left, so a null tag gives false instead of throwing.
        return "__official_number__".equals(this.tag);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else {
            if (o instanceof MsgCenterEntity) {
                MsgCenterEntity other = (MsgCenterEntity) o;
                Gson gson = new Gson();
                String left = gson.toJson(this.copy());
                String right = gson.toJson(other.copy());
                return TextUtils.equals(left, right);
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        // Prints fields up to noFollowDoNotDisturbNoReadCount; noFollowBadge, noFollowTotal,
        // pinned, parent, extraInfo and subType are not included.
        return "MsgCenterEntity{" +
                "title='" + title + '\'' +
                ", first_msg='" + firstMsg + '\'' +
                ", url='" + url + '\'' +
                ", objectId='" + objectId + '\'' +
                ", objectPic='" + objectPic + '\'' +
                ", count=" + count +
                ", resource=" + resource +
                ", tag='" + tag + '\'' +
                ", time=" + time +
                ", status=" + status +
                ", msgid=" + msgId +
                ", uid=" + uid +
                ", user_id=" + userId +
                ", groupid=" + groupId +
                ", source=" + source +
                ", message='" + message + '\'' +
                ", msgEntity=" + msgEntity +
                ", needCount=" + needCount +
                ", kgcList=" + kgcList +
                ", msgtype=" + msgType +
                ", hasEcho=" + hasEcho +
                ", notification=" + notification +
                ", isNoFollowUserMsg=" + noFollowUserMsg +
                ", noFollowNoReadCount=" + noFollowNoReadCount +
                ", noFollowDoNotDisturbNoReadCount=" + noFollowDoNotDisturbNoReadCount +
                '}';
    }

}
