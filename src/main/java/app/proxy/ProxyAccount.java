/*
 * Holds four values for one account: an address, a label, a ProxyEntry and a ProxyCredential, each
 * reached through a getter and setter pair. Every accessor first checks SwordSwitches.switches5.
 * When that is set and the SwordProxy call reports isSupported, a getter returns the proxy's
 * result, and a setter returns without storing anything. Otherwise the accessors read and write
 * the fields directly.
 */
package app.proxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyAccount {
    private String address;
    private String label;
    /**
     * Holds a ProxyEntry. The ProxyCredential is kept in info below.
     */
    private ProxyEntry credential;
    private ProxyCredential info;

    public String getAddress() {
        if (SwordSwitches.switches5 != null){
            // The proxy result is cast straight to String, so a handled call has to supply a
            // String or null.
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490867518463016L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return address;
    }

    public String getLabel() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490858928527918L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return label;
    }

    public ProxyEntry getCredential() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490884698332204L);
            if (result.isSupported){
                return (ProxyEntry) result.result;
            }
        }
        return credential;
    }

    public ProxyCredential getInfo() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490876108397610L);
            if (result.isSupported){
                return (ProxyCredential) result.result;
            }
        }
        return info;
    }

    public void setAddress(String address) {
        if (SwordSwitches.switches5 != null){
            // When the proxy handles this call, address keeps its old value and the argument is
            // dropped.
            SwordProxyResult result = SwordProxy.proxy1Arg(address, this, 490871813430313L);
            if (result.isSupported){
                return;
            }
        }
        this.address = address;
    }

    public void setLabel(String label) {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy1Arg(label, this, 490863223495215L);
            if (result.isSupported){
                return;
            }
        }
        this.label = label;
    }

    public void setCredential(ProxyEntry credential) {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy1Arg(credential, this, 490888993299501L);
            if (result.isSupported){
                return;
            }
        }
        this.credential = credential;
    }

    public void setInfo(ProxyCredential info) {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy1Arg(info, this, 490880403364907L);
            if (result.isSupported){
                return;
            }
        }
        this.info = info;
    }

}
