/*
 * Response entity for editing young mode, holding a status, an error code and a nested message
 * object. The error code and message accessors first check SwordSwitches.switches5; when it is
 * non-null they offer the call to SwordProxy, and a supported result replaces the normal field
 * read or write. The status accessors skip that check and touch the field directly.
 */
package com.zaltatro.common.youngmode;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EditYoungModeResponse implements PtcBaseEntity {
    int status;
    int error_code;
    Data data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getError_code() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427675663694895L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.error_code;
    }

    public void setError_code(int error_code) {
        // The value is stored when the switch is null or when the proxy does not support the call;
        // a supported call leaves the field unchanged.
        if (SwordSwitches.switches5 == null) {
            this.error_code = error_code;
        } else if (!SwordProxy.proxy1Arg(Integer.valueOf(error_code), this, 427679958662696L).isSupported) {
            this.error_code = error_code;
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing response.
     */
    public class Data implements PtcBaseEntity {
        String msg;

        public String getMsg() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 428483117558827L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return this.msg;
        }

        public void setMsg(String msg) {
            if (SwordSwitches.switches5 == null) {
                this.msg = msg;
            } else if (!SwordProxy.proxy1Arg(msg, this, 428487412526124L).isSupported) {
                this.msg = msg;
            }
        }

        public String toString() {
            return "Data{msg='" + this.msg + "'}";
        }
    }

    public String getMsg() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 427684253629993L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Reads the nested object once into a local; a response without data yields an empty
        // string rather than null.
        Data data = this.data;
        return data != null ? data.getMsg() : "";
    }

    public String toString() {
        return "YoungModeEditResponse{status=" + this.status + ", error_code=" + this.error_code + ", data='" + this.data + "'}";
    }
}
