/*
 * Holds a collect-level response read by Gson: status and error_code map to JSON keys of the same
 * names, and data, having no SerializedName, maps to the key "data".
 */
package com.zaltatro.framework.mymusic.collectlevel;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CollectLevelBean implements PtcBaseEntity {
    @SerializedName("status")
    private int status;
    @SerializedName("error_code")
    private int error_code;
    /**
     * Nested payload; Gson leaves it null when the JSON has no data key, so getData may return
     * null.
     */
    private CollectLevelDataBean data;

    public CollectLevelDataBean getData() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324493369374247L);
            if (_result.isSupported) {
                return (CollectLevelDataBean) _result.result;
            }
        }
        return data;
    }

    public int getError_code() {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult _result = SwordProxy.proxy0Arg(this, 324497664342048L);
            if (_result.isSupported) {
                return ((Integer) _result.result).intValue();
            }
        }
        return error_code;
    }

    /**
     * Unlike getData and getError_code, the status getter and setter skip the proxy step.
     */
    public int getStatus() {
        return status;
    }

    public void setError_code(@IntRange(from = -2147483648L) int error_code) {

        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(error_code, this, 324501959309345L).isSupported) {
            this.error_code = error_code;
        }
    }

    public void setStatus(@IntRange(from = -2147483648L) int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // data is printed through its own toString, or as "null" when absent.
        return "CollectLevelBean{" +
                "status=" + status +
                ", error_code=" + error_code +
                ", data=" + data +
                '}';
    }
}
