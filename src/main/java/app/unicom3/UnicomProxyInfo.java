/*
 * Holds status fields on top of UnicomResult: user and SIM flags, a phone number, product and
 * state tag, a SOCKS proxy info object, direction, and free-flow data. Every accessor here first
 * offers the call to SwordProxy, with its own fixed id, whenever SwordSwitches.switches5 is
 * non-null. If the proxy reports the call as supported, a getter returns the proxy's result and a
 * setter returns without storing anything. Otherwise the plain field is read or written. toString
 * reads the fields directly, so proxy results never show there.
 */
package app.unicom3;

import app.proxy.UnicomSocksProxyInfo;
import com.zaltatro.common.business.unicomv2.entity.UnicomDirection;
import com.zaltatro.common.business.unicomv2.entity.UnicomQrySubedProductEntity;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class UnicomProxyInfo extends UnicomResult {

    private boolean hasUser;
    private boolean isSameSimcard;
    private String phoneNumber;
    private boolean sync;
    private boolean isOld;
    /**
     * product and stateTag are public, so reading or writing them directly skips the proxy check
     * in getProduct, setProduct, getStateTag and setStateTag.
     */
    public String product;
    public String stateTag;

    private UnicomSocksProxyInfo unicomSocksProxyInfo;
    private UnicomQrySubedProductEntity.DataBean.NodesBean nodesBean;
    private UnicomDirection direction;
    private UnicomQrySubedProductEntity.DataBean.FreeFlowBean freeFlow;
    public void setSameSimcard(boolean sameSimcard) {
        // The && short-circuits, so the proxy is never called while switches5 is null and the
        // field is always written then.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sameSimcard, this, 488539646153770L).isSupported) {
            return;
        }
        isSameSimcard = sameSimcard;
    }

    public void setPhoneNumber(String phoneNumber) {
        // Same pattern: a supported proxy call leaves phoneNumber as it was.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(phoneNumber, this, 488548236088364L).isSupported) {
            return;
        }
        this.phoneNumber = phoneNumber;
    }

    public void setSync(boolean sync) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(sync, this, 488556826022958L).isSupported) {
            return;
        }
        this.sync = sync;
    }

    public void setOld(boolean old) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(old, this, 488565415958056L).isSupported) {
            return;
        }
        isOld = old;
    }

    public void setProduct(String product) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(product, this, 488574005892650L).isSupported) {
            return;
        }
        this.product = product;
    }

    public void setStateTag(String stateTag) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(stateTag, this, 488582595827244L).isSupported) {
            return;
        }
        this.stateTag = stateTag;
    }

    public void setSocksProxyInfo(UnicomSocksProxyInfo socksProxyInfo) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(socksProxyInfo, this, 488513876349484L).isSupported) {
            return;
        }
        // Named for socksProxyInfo, but stores into unicomSocksProxyInfo, which getSocksProxyInfo
        // and toString read.
        this.unicomSocksProxyInfo = socksProxyInfo;
    }

    public void setHasUser(boolean hasUser) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(hasUser, this, 488531056219176L).isSupported) {
            return;
        }
        this.hasUser = hasUser;
    }

    public UnicomDirection getDirection() {
        if (SwordSwitches.switches5 != null) {
            // The proxy's result is cast to the return type, so a supported result has to be a
            // UnicomDirection or null.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488492401512495L);
            if (result.isSupported) {
                return (UnicomDirection) result.result;
            }
        }
        return direction;
    }

    public UnicomQrySubedProductEntity.DataBean.FreeFlowBean getFreeFlow() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488500991447593L);
            if (result.isSupported) {
                // Same cast rule: a supported result has to be a FreeFlowBean or null.
                return (UnicomQrySubedProductEntity.DataBean.FreeFlowBean) result.result;
            }
        }
        return freeFlow;
    }

    public void setDirection(UnicomDirection direction) {
        // A supported proxy call leaves direction unchanged, so a later getDirection with the
        // proxy off returns the older value.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(direction, this, 488496696480296L).isSupported) {
            return;
        }
        this.direction = direction;
    }

    public void setFreeFlow(UnicomQrySubedProductEntity.DataBean.FreeFlowBean freeFlow) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(freeFlow, this, 488505286414890L).isSupported) {
            return;
        }
        this.freeFlow = freeFlow;
    }

    public String getPhoneNumber() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488543941121067L);
            if (result.isSupported) {
                // Phone number, product and state tag all follow the same read rule: the proxy's
                // String if it is supported, otherwise the field.
                return (String) result.result;
            }
        }
        return phoneNumber;
    }

    public String getProduct() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488569710925353L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return product;
    }

    public String getStateTag() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488578300859947L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return stateTag;
    }

    @Override
    public String toString() {
        // The base fragment starts with a comma and is placed just after the opening brace; the
        // field values come after it.
        return "UnicomStatusResult{" +
                super.toString() +
                "hasUser=" + hasUser +
                ", isSameSimcard=" + isSameSimcard +
                ", phoneNumber='" + phoneNumber + '\'' +
                ", sync=" + sync +
                ", isOld=" + isOld +
                ", product='" + product + '\'' +
                ", statetag='" + stateTag + '\'' +
                ", unicomSocksProxyInfo=" + unicomSocksProxyInfo +
                ", nodesBean=" + nodesBean +
                '}';
    }

    public UnicomSocksProxyInfo getSocksProxyInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488509581382187L);
            if (result.isSupported) {
                // The cast has to match UnicomSocksProxyInfo, or a ClassCastException is thrown.
                return (UnicomSocksProxyInfo) result.result;
            }
        }
        return unicomSocksProxyInfo;
    }

    public boolean isHasUser() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488526761251375L);
            if (result.isSupported) {
                // Cast to Boolean and then unboxed, so a supported result has to be a non-null
                // Boolean, or a NullPointerException is thrown.
                return (Boolean) result.result;
            }
        }
        return hasUser;
    }

    public boolean isSync() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 488552531055661L);
            if (result.isSupported) {
                // Same rule as isHasUser: a null supported result throws when it is unboxed.
                return (Boolean) result.result;
            }
        }
        return sync;
    }
}
