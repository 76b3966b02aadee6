/*
 * Holds a server reply to updating the song now playing: status, errcode and errmsg, plus a data
 * bean. The data bean carries device info and a CurSongInfo made of mixid, ims and pos. Only
 * getData and setData pass through SwordProxy first, and only while SwordSwitches.switches5 is
 * non-null. The other accessors read and write their fields directly. The nested beans expose
 * their fields only through toString.
 */
package com.zaltatro.common.player.queueupload;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 上传队列信息给玩和音箱，更新当前玩歌的信息
 */
public class QueueInfoUpdateCurSongResp implements INoProguard {

    private int status;
    private int errcode;
    private String errmsg;
    private DataBean data;

    public DataBean getData() {
        if (SwordSwitches.switches5 != null) {

            // When the proxy reports isSupported, its result is cast to DataBean and returned in
            // place of the field.
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 442038034546735L);

            if (swordProxyResult.isSupported) {

                return (DataBean) swordProxyResult.result;

            }
        }
        return data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean dataBean) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dataBean, this, 442042329514536L).isSupported) return;

        this.data = dataBean;
    }

    /**
     * The range covers every int value, so any errcode passes.
     */
    public void setErrcode(@IntRange(from =
            -2147483648L, to = 2147483647L) int i) {
        this.errcode = i;
    }

    public void setErrmsg(String str) {
        this.errmsg = str;
    }

    public void setStatus(@IntRange(from =
            -2147483648L, to = 2147483647L) int i) {
        this.status = i;
    }

    @Override
    public String toString() {
        // Chains down through DataBean, DevInfo and CurSongInfo, so one call prints the whole
        // reply tree.
        return "QueueInfoUploadSongsResp{status=" + this.status + ", errcode=" + this.errcode + ", errmsg='" + this.errmsg + '\'' + ", data=" + this.data + '}';
    }

    public static class DataBean implements INoProguard {
        private DevInfo dev_info;
        /**
         * Printed after dev_info. Either may be null, and toString then shows the word null.
         */
        private CurSongInfo curr_song;

        @Override
        public String toString() {
            return "DataBean{dev_info=" + this.dev_info + ", curr_song=" + this.curr_song + '}';
        }

    }

    public static class DevInfo implements INoProguard {
        private String pid;
        private String id;
        private String name;

        @Override
        public String toString() {
            return "DevInfo{pid='" + this.pid + '\'' + ", id='" + this.id + '\'' + ", name='" + this.name + '\'' + '}';
        }

    }

    public static class CurSongInfo implements INoProguard {
        /**
         * The fields are primitives, so an unset CurSongInfo prints CurSongInfo{mixid=0, ims=0,
         * pos=0} rather than nulls.
         */
        private long mixid;
        private long ims;
        private int pos;

        @Override
        public String toString() {
            return "CurSongInfo{mixid=" + this.mixid + ", ims=" + this.ims + ", pos=" + this.pos + '}';
        }

    }
}
