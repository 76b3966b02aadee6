/*
 * Plain data holder for a reverse-geocoding response: a status code, an error message, an error
 * code and a nested data object, each with a getter and a setter, plus a toString that prints all
 * four. The data and error accessors first offer the call to SwordProxy and use its outcome when
 * it reports the call as supported. The status and errcode accessors always read or write the
 * field directly.
 */
package com.zaltatro.common.location.RegeocodeQuery;

import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 逆地址编码响应数据对象
 */
public class RefeocodeBean implements PtcBaseEntity {

    private int status;
    private String error;
    private RegeocodeData data;
    private int errcode;

    public RegeocodeData getData() {
        if (SwordSwitches.switches5 != null) {
            // When switches5 is set and the proxy reports isSupported, its result is cast and
            // returned instead of the field.
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 480022725878827L);
            if (proxy.isSupported) {
                return (RegeocodeData) proxy.result;
            }
        }
        return this.data;
    }

    public int getErrcode() {
        return errcode;
    }

    public String getError() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 480014135944233L);
            if (proxy.isSupported) {
                return (String) proxy.result;
            }
        }
        return this.error;
    }

    public int getStatus() {
        return this.status;
    }

    public void setData(RegeocodeData data) {
        // A supported proxy call takes over the setter and leaves the field unchanged.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(data, this, 480027020846124L).isSupported) {
            return;
        }
        this.data = data;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public void setError(String error) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(error, this, 480018430911530L).isSupported) {
            return;
        }
        this.error = error;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "RefeocodeBean{status=" + this.status + ", error='" + this.error + '\'' + ", data=" + this.data + ", errcode=" + this.errcode + '}';
    }

    /**
     * Inner (non-static) class with no members, so each instance needs an enclosing RefeocodeBean,
     * and toString prints Object's default class-and-hash form for it.
     */
    public class RegeocodeData {

    }
}
