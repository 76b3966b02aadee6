/*
 * Holds red-point state for one user and one data tag: the count, plus the highest read, received
 * and deleted message ids. It is a plain bean filled through the full constructor or the setters
 * and read through the getters. Each getter and setter first offers the call to SwordProxy, and
 * when the proxy reports isSupported it returns the proxy's value or skips the write.
 */
package com.zaltatro.common.msgcenter.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class RedPointEntity implements PtcBaseEntity {
    /** 我的ID */
    private long myuid;
    /** 数据标签 */
    private String tag;
    /** 红点数 */
    private int redPoint;
    /** 最大已读消息ID */
    private long readMaxMsgId;
    /** 最大消息ID */
    private long maxMsgId;
    /** 已删除最大msgid **/
    private long deleteMaxMsgId;

    /**
     * Sets tag to an empty string instead of null and the count to 0; myuid and the three id
     * fields keep Java's default of 0.
     */
    public RedPointEntity() {
        this.tag = "";
        this.redPoint = 0;
    }

    /**
     * Stores each argument directly, with no ordering check between the read, max and delete ids
     * and no null check on tag.
     */
    public RedPointEntity(long myuid, String tag, int redPoint, long readMaxMsgId, long maxMsgId, long deleteMaxMsgId) {
        this.myuid = myuid;
        this.tag = tag;
        this.redPoint = redPoint;
        this.readMaxMsgId = readMaxMsgId;
        this.maxMsgId = maxMsgId;
        this.deleteMaxMsgId = deleteMaxMsgId;
    }

    /**
     * Returns the stored id unless the proxy supplies a Long instead; the other getters follow the
     * same pattern with their own types.
     */
    public long getDeleteMaxMsgId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518114789858864L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return deleteMaxMsgId;
    }

    public long getMaxMsgId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518106199923766L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return maxMsgId;
    }

    public long getMyuid() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518071840184886L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return myuid;
    }

    public long getReadMaxMsgId() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518097609989172L);
            if (result.isSupported) {
                return (Long) result.result;
            }
        }
        return readMaxMsgId;
    }

    public int getRedPoint() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518089020054578L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return redPoint;
    }

    public String getTag() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 518080430119984L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return tag;
    }

    /**
     * When the proxy reports isSupported the field is left unchanged; otherwise the value is
     * written without validation. The other setters behave the same way.
     */
    public void setDeleteMaxMsgId(long deleteMaxMsgId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(deleteMaxMsgId, this, 518119084826161L).isSupported) {
            return;
        }
        this.deleteMaxMsgId = deleteMaxMsgId;
    }

    public void setMaxMsgId(long maxMsgId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(maxMsgId, this, 518110494891063L).isSupported) {
            return;
        }
        this.maxMsgId = maxMsgId;
    }

    public void setMyuid(long myuid) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(myuid, this, 518076135152183L).isSupported) {
            return;
        }
        this.myuid = myuid;
    }

    public void setReadMaxMsgId(long readMaxMsgId) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(readMaxMsgId, this, 518101904956469L).isSupported) {
            return;
        }
        this.readMaxMsgId = readMaxMsgId;
    }

    public void setRedPoint(int redPoint) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(redPoint, this, 518093315021875L).isSupported) {
            return;
        }
        this.redPoint = redPoint;
    }

    /**
     * Accepts null, which replaces the empty-string default set by the no-argument constructor.
     */
    public void setTag(String tag) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(tag, this, 518084725087281L).isSupported) {
            return;
        }
        this.tag = tag;
    }
}
