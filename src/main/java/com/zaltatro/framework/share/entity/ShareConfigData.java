/*
 * Response envelope: status, error code and message, with a DataBean holding a milestone status
 * and the ShareConfig text.
 */
package com.zaltatro.framework.share.entity;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

public class ShareConfigData implements PtcBaseEntity {

    public int status;
    public int errcode;
    public String errmsg;
    public DataBean data;

    public static class DataBean implements PtcBaseEntity {

        public int milestone_status;
        public ShareConfig text;
    }
}
