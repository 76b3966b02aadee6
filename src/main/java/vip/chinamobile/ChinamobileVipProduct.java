/*
 * Holds one product's sku code and ware point with an update time, plus two boolean flags,
 * needUpdate and updateResult, that callers set after construction. The constructor fixes the
 * first three fields and only the flags have setters. Each accessor first lets the proxy supply
 * the value, unboxing its result to the field's primitive type.
 */
package vip.chinamobile;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ChinamobileVipProduct {

    private String skuCode;
    private int warePoint;

    /**
     * Stored as given; nothing in this class compares it or changes it.
     */
    private long updateTime;
    private boolean needUpdate;
    private boolean updateResult;

    public ChinamobileVipProduct(String skuCode, int warePoint, long updateTime) {
        this.skuCode = skuCode;
        this.warePoint = warePoint;
        this.updateTime = updateTime;
    }

    public String getSkuCode() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 358750029037607L);
            if (proxyRet.isSupported) {
                return (String) proxyRet.result;
            }
        }
        return skuCode;
    }

    public int getWarePoint() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 358758618972705L);
            if (proxyRet.isSupported) {
                return ((Integer) proxyRet.result).intValue();
            }
        }
        return warePoint;
    }

    public long getUpdateTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 358767208907299L);
            if (proxyRet.isSupported) {
                return ((Long) proxyRet.result).longValue();
            }
        }
        return updateTime;
    }

    public boolean isNeedUpdate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 358741439103013L);
            if (proxyRet.isSupported) {
                return ((Boolean) proxyRet.result).booleanValue();
            }
        }
        return needUpdate;
    }

    public void setNeedUpdate(boolean needUpdate) {
        if (SwordSwitches.switches4 != null) {
            // The flag is boxed for the proxy; when the proxy handles the call, the field is left
            // unchanged.
            if (SwordProxy.proxy1Arg(Boolean.valueOf(needUpdate), this, 358745734070310L).isSupported) return;
        }
        this.needUpdate = needUpdate;
    }

    public boolean isUpdateResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyRet = SwordProxy.proxy0Arg(this, 358732849168419L);
            if (proxyRet.isSupported) {
                return ((Boolean) proxyRet.result).booleanValue();
            }
        }
        return updateResult;
    }

    public void setUpdateResult(boolean updateResult) {
        if (SwordSwitches.switches4 != null) {
            if (SwordProxy.proxy1Arg(Boolean.valueOf(updateResult), this, 358737144135716L).isSupported) return;
        }
        this.updateResult = updateResult;
    }

    @Override
    public String toString() {
        // Labels sku_code and ware_point in snake_case but the rest in camelCase; only skuCode is
        // quoted, so a null code prints as 'null'.
        return "ChinamobileVipProduct" +
                "{sku_code='" + skuCode + '\'' +
                ", ware_point=" + warePoint +
                ", updateTime=" + updateTime +
                ", needUpdate=" + needUpdate +
                ", updateResult=" + updateResult +
                '}';
    }
}
