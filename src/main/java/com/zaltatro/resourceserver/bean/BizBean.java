package com.zaltatro.resourceserver.bean;

/**
 * Base of the resource-server beans that ContentListProtocol returns (the ringtone, share-card and
 * rank beans here, MVOperateResource). No code of the tree reads a member through it, so it
 * declares none.
 */
public class BizBean {

    /**
     * The business ids a content-list entry carries (biz type, id, biz group), which the
     * ringtone diversion-bar statistics report as ivar6 to ivar8; 0 when the entry has none.
     * The JSON keys are read from the getter names (GUESS: the protocol is not in the tree).
     */
    @com.google.gson.annotations.SerializedName("t_biz")
    private long t_biz;
    @com.google.gson.annotations.SerializedName("t_id")
    private long t_id;
    @com.google.gson.annotations.SerializedName("t_biz_group")
    private long t_biz_group;

    public long getTBiz() {
        return t_biz;
    }

    public long getTId() {
        return t_id;
    }

    public long getTBizGroup() {
        return t_biz_group;
    }
}
