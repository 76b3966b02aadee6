/*
 * Holds four carrier-related strings (operator, phone number, IMSI, ICCID) behind getters and
 * setters. Each accessor first checks SwordSwitches.switches1, and when it is non-null hands the
 * call to SwordProxy with its own numeric id. If the result reports isSupported, a getter returns
 * that result and a setter returns without storing, so the plain field access is skipped.
 */
package carrier;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CarrierInfo {
    /**
     * All four fields start as the four-character text "null", not a Java null. A getter called
     * before its setter returns that text, while a setter can still store a real null.
     */
    private String phoneNumber = "null";
    private String iccid = "null";
    private String imsi = "null";
    private String operator = "null";

    public String getOperator() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77506980978189L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return operator;
    }

    public String getPhoneNumber() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77498391043595L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return phoneNumber;
    }

    public String getImsi() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77489801109001L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return imsi;
    }

    public String getIccid() {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 77481211173903L);
            if (proxyResult.isSupported) return (String) proxyResult.result;
        }
        return iccid;
    }

    public void setOperator(String operator) {
        if (SwordSwitches.switches1 != null) {
            // When the proxy handles the call, the field keeps its old value, so a later
            // getOperator may not see the argument.
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(operator, this, 77511275945486L);
            if (proxyResult.isSupported) return;
        }
        this.operator = operator;
    }

    public void setPhoneNumber(String phoneNumber) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(phoneNumber, this, 77502686010892L);
            if (proxyResult.isSupported) return;
        }
        this.phoneNumber = phoneNumber;
    }

    public void setImsi(String imsi) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(imsi, this, 77494096076298L);
            if (proxyResult.isSupported) return;
        }
        this.imsi = imsi;
    }

    public void setIccid(String iccid) {
        if (SwordSwitches.switches1 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(iccid, this, 77485506141704L);
            if (proxyResult.isSupported) return;
        }
        this.iccid = iccid;
    }
}
