/*
 * Holds a message's type, alert text and two flow figures, remaining and quantity, as a plain bean
 * with getters and setters. Each getter returns the SwordProxy result, and each setter skips its
 * store, when SwordSwitches.switches5 is non-null and the proxy reports the call as supported;
 * otherwise the fields are read or written directly.
 */
package com.zaltatro.common.business.chinaunicom;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnicomMsgEntity implements INotObfuscateEntity {

    private int msgtype;
    private String alert;
    /**
     * Both flow values are doubles with no unit or range checked here; an instance whose setters
     * were never called reads 0.0 for each.
     */
    private double flow_remain;
    private double flow_quantity;

    public String getAlert() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488183163862575L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return alert;
    }

    public double getFlow_quantity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488200343732267L);
            if (result.isSupported) {
                // The proxy result arrives boxed, so it is cast to Double and unboxed; a result of
                // any other type would throw ClassCastException.
                return ((Double) result.result).doubleValue();
            }
        }
        return flow_quantity;
    }

    public double getFlow_remain() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488191753797673L);
            if (result.isSupported) {
                return ((Double) result.result).doubleValue();
            }
        }
        return flow_remain;
    }

    public int getMsgtype() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488208933666861L);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
        }
        return msgtype;
    }

    public void setAlert(String alert) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(alert, this, 488187458830376L).isSupported) {
                return;
            }
        }
        this.alert = alert;
    }

    /**
     * The parameter is named flow_total but is stored as flow_quantity, the value getFlow_quantity
     * returns.
     */
    public void setFlow_quantity(double flow_total) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(flow_total, this, 488204638699564L).isSupported) {
                return;
            }
        }
        this.flow_quantity = flow_total;
    }

    /**
     * Stored as flow_remain whatever the parameter is called, so getFlow_remain returns it.
     */
    public void setFlow_remain(double flow_residue) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(flow_residue, this, 488196048764970L).isSupported) {
                return;
            }
        }
        this.flow_remain = flow_residue;
    }

    /**
     * No range check is made; any int is kept as the message type.
     */
    public void setMsgtype(int msgtype) {
        if (SwordSwitches.switches5 != null) {
            if (SwordProxy.proxy1Arg(msgtype, this, 488213228634158L).isSupported) {
                return;
            }
        }
        this.msgtype = msgtype;
    }
}
