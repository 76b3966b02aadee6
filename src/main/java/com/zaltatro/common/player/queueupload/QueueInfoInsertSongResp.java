/*
 * Holds a server reply to adding a song: status, errcode and errmsg, plus a data bean that nests
 * device info (pid, id, name). The outer fields have plain getters and setters. Only getData and
 * setData may be taken over by SwordProxy, and only while SwordSwitches.switches5 is non-null. The
 * nested beans have no accessors, so their fields show only through toString.
 */
package com.zaltatro.common.player.queueupload;

import androidx.annotation.IntRange;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 上传歌曲给玩，添加播放歌曲
 */
public class QueueInfoInsertSongResp implements INoProguard {

    private int status;
    private int errcode;
    private String errmsg;
    private DataBean data;

    public DataBean getData() {
        if (SwordSwitches.switches5 != null) {

            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 442046624481833L);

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
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(dataBean, this, 442050919449130L).isSupported) return;

        this.data = dataBean;
    }

    /**
     * The IntRange bounds span the whole int range, so the annotation adds no limit.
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
        // Nests the DataBean and DevInfo output, for example
        // ...data=DataBean{dev_info=DevInfo{pid='p', id='i', name='n'}}}. An unset data prints
        // data=null.
        return "QueueInfoUploadSongsResp{status=" + this.status + ", errcode=" + this.errcode + ", errmsg='" + this.errmsg + '\'' + ", data=" + this.data + '}';
    }

    public static class DataBean implements INoProguard {

        /**
         * This is the only field of the bean, and toString prints it as dev_info=null when it is
         * unset.
         */
        private DevInfo dev_info;

        @Override
        public String toString() {
            return "DataBean{dev_info=" + this.dev_info + '}';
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
}
