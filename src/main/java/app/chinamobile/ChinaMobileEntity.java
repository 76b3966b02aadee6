/*
 * Holds one China Mobile proxy status result: pcid, product id, order status, effective and expire
 * times, a threshold and a succeed flag. ChinaMobileProtocol.queryProxyStatus fills it through the
 * setters and returns it. Every setter, and every getter except getEffectiveTime, first consults
 * SwordProxy when SwordSwitches.switches5 is non-null. If the proxy reports isSupported, a getter
 * returns the proxy result instead of the field, and a setter returns without storing, so the
 * field keeps its previous value.
 */
package app.chinamobile;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinaMobileEntity {
    /**
     * Filled from the response's flow_balance; it is 0 when that key is absent, because optInt
     * defaults to 0.
     */
    private int threshold;
    private String effectiveTime;
    private String expireTime;
    /**
     * Taken from order_status, or set to 0 when the server answers status 0 with errcode 6.
     */
    private int orderStatus;
    /**
     * queryProxyStatus sets this to true on both kinds of entity it returns.
     */
    private boolean succeed;
    private String productId;
    /**
     * Taken from user_pseudo_code in a full answer, otherwise the cached or fetched pcId.
     */
    private String pcid;

    public int getOrderStatus() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492344987234856L);
            if (proxyResult.isSupported) {
                // The proxy result must be an Integer here; any other type throws
                // ClassCastException.
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.orderStatus;
    }

    public String getPcid() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492362167104044L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        return this.pcid;
    }

    public int getThreshold() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492319217430570L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        return this.threshold;
    }

    public boolean isSucceed() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 492370757038638L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return this.succeed;
    }

    /**
     * Unlike the other getters, this reads the field directly with no proxy check.
     */
    public String getEffectiveTime() {
        return this.effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(effectiveTime, this, 492340692267055L).isSupported) {
            return;
        }
        this.effectiveTime = effectiveTime;
    }

    public void setExpireTime(String expireTime) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(expireTime, this, 492332102332461L).isSupported) {
            return;
        }
        this.expireTime = expireTime;
    }

    public void setOrderStatus(int orderStatus) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(orderStatus, this, 492349282202153L).isSupported) {
            return;
        }
        this.orderStatus = orderStatus;
    }

    public void setPcid(String pcid) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(pcid, this, 492366462071341L).isSupported) {
            return;
        }
        this.pcid = pcid;
    }

    public void setProductId(String productId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(productId, this, 492357872136747L).isSupported) {
            return;
        }
        this.productId = productId;
    }

    public void setSucceed(boolean succeed) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(succeed, this, 492375052005935L).isSupported) {
            return;
        }
        this.succeed = succeed;
    }

    public void setThreshold(int threshold) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(threshold, this, 492323512397867L).isSupported) {
            return;
        }
        this.threshold = threshold;
    }

    @Override
    public String toString() {
        // Reads the fields directly, so it shows stored values even where a proxied getter would
        // return something else; productId and pcid are quoted, the others are not.
        return "ChinaMobileEntity{threshold=" + this.threshold + ", expire_time=" + this.expireTime + ", effective_time=" + this.effectiveTime + ", order_status=" + this.orderStatus + ", product_id='" + this.productId + "', pcid='" + this.pcid + "', succeed=" + this.succeed + '}';
    }
}
