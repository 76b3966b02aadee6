/*
 * Response body that Gson fills from the JSON keys status, errcode, errmsg and data. Only getData
 * and setData go through SwordProxy when switches3 is set; the other getters and setters read and
 * write their fields directly.
 */
package com.zaltatro.android.app.player.marquee.protocol;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class NetResponse implements INotObfuscateEntity {
    @SerializedName("status")
    private int status;
    @SerializedName("errcode")
    private int errcode;
    @SerializedName("errmsg")
    private String errmsg;
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 260030205804062L);
            if (proxyResult.isSupported) {
                return (DataBean) proxyResult.result;
            }
        }
        return this.data;
    }

    public int getErrcode() {
        return this.errcode;
    }

    public String getErrmsg() {
        return this.errmsg;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(DataBean data) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(data, this, 260034500771359L);
            if (proxyResult.isSupported) {
                return;
            }
        }
        this.data = data;
    }

    public void setErrcode(@IntRange(to = Integer.MAX_VALUE) int errcode) {
        this.errcode = errcode;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * As with errcode, the annotation puts no lower bound on status.
     */
    public void setStatus(@IntRange(to = Integer.MAX_VALUE) int status) {
        this.status = status;
    }


    /**
     * DataBean declares no fields, so whatever the "data" object holds is dropped when parsed.
     */
    public static class DataBean implements INotObfuscateEntity {
    }
}
