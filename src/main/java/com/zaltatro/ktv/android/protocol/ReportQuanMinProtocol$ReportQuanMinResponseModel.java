/*
 * Gson model for the reply to the report call. It holds a status code, a message, a long times
 * value and a nested DataBean with three song identifiers. Every getter and setter first offers
 * the call to SwordProxy. A getter returns the proxy's result, and a setter leaves its field
 * unchanged, whenever the proxy reports the call as supported. Otherwise they read or write the
 * field directly.
 */
package com.zaltatro.ktv.android.protocol;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ReportQuanMinProtocol$ReportQuanMinResponseModel implements INotObfuscateEntity {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private DataBean data;
    @SerializedName("msg")
    private String msg;
    @SerializedName("times")
    private long times;

    /**
     * Filled only by Gson from the "data" object. No getters or setters are defined here, so
     * outside code can see these ids only through toString.
     */
    public static class DataBean {
        @SerializedName("kgID")
        private int kgId;
        @SerializedName("ksongID")
        private int ksongId;
        @SerializedName("ksongMID")
        private String ksongMid;

        @NonNull
        @Override
        public String toString() {
            return "DataBean{kgID=" + this.kgId + ", ksongID=" + this.ksongId + ", ksongMID='" + this.ksongMid + "'}";
        }
    }

    public int getCode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198633648928791L);
            if (result.isSupported) {
                // The proxy result is boxed, so it is cast and unboxed to match the primitive
                // return type.
                return ((Integer) result.result).intValue();
            }
        }
        return this.code;
    }

    public DataBean getData() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198659418733077L);
            if (result.isSupported) {
                return (DataBean) result.result;
            }
        }
        // Null when the reply had no "data" object.
        return this.data;
    }

    public String getMsg() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198642238863889L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return this.msg;
    }

    public long getTimes() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 198650828798483L);
            if (result.isSupported) {
                // As with getCode, the boxed Long from the proxy is unboxed before it is returned.
                return ((Long) result.result).longValue();
            }
        }
        return this.times;
    }

    public void setCode(int code) {
        // The field is written only when the proxy is absent or declines the call. A supported
        // proxy call leaves the old value in place.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(Integer.valueOf(code), this, 198637943896592L).isSupported) {
            this.code = code;
        }
    }

    public void setData(DataBean data) {
        // A null argument is stored as given, with no check.
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(data, this, 198663713700374L).isSupported) {
            this.data = data;
        }
    }

    public void setMsg(String msg) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(msg, this, 198646533831186L).isSupported) {
            this.msg = msg;
        }
    }

    public void setTimes(long times) {
        if (SwordSwitches.switches2 == null || !SwordProxy.proxy1Arg(Long.valueOf(times), this, 198655123765780L).isSupported) {
            this.times = times;
        }
    }

    @NonNull
    @Override // java.lang.Object
    public String toString() {
        // The data part goes through DataBean.toString, and a null data prints as "null".
        return "ReportQuanMinResponseModel{code=" + this.code + ", msg='" + this.msg + "', times=" + this.times + ", data=" + this.data + '}';
    }
}
