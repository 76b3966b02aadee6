package com.zaltatro.common.player.queueupload;

import com.zaltatro.common.base.INoProguard;

/**
 * Answer of the device-queue service to deleting songs from the queue shared with a speaker (Gson bean: status,
 * errcode, errmsg).
 */
public class QueueInfoDeleteSongsResp implements INoProguard {

    private int status;
    private int errcode;
    private String errmsg;

    @Override
    public String toString() {
        return "QueueInfoDeleteSongsResp{status=" + status + ", errcode=" + errcode + ", errmsg='" + errmsg + "'}";
    }
}
