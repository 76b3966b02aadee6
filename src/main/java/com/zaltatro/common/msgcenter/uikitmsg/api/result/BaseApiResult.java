/*
 * Holds the common fields of an API reply: status, error code, error text and a server time as a
 * long. Error text and server time go through the SwordProxy check when SwordSwitches.switches6 is
 * set, so a supported proxy result replaces the getter value or skips the setter write. Errcode
 * and status are read and written directly.
 */
package com.zaltatro.common.msgcenter.uikitmsg.api.result;

import com.zaltatro.common.base.INoProguard;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * @note 基础API结果
 */
public class BaseApiResult implements INoProguard {
    private int errcode;
    private String error;
    /**
     * The underscore in this name is kept in its accessors, getServer_time and setServer_time.
     */
    private long server_time;
    private int status;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getError() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523560808471092L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return error;
    }

    public void setError(String error) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(error, this, 523565103438389L).isSupported) {
            return;
        }
        this.error = error;
    }

    public long getServer_time() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 523569398405686L);
            if (result.isSupported) {
                // Cast to Long and unboxed to the primitive long return; server_time is 0 until it
                // is set.
                return (Long) result.result;
            }
        }
        return server_time;
    }

    public void setServer_time(long server_time) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(server_time, this, 523573693372983L).isSupported) {
            return;
        }
        this.server_time = server_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
