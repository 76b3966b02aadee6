/*
 * Stores host, port, protocol, username, password, region, appId and appKey values. The same
 * object also serves as a store for subscription query results, whose read views at the end reuse
 * port, protocol, host, password and region. Most accessors first pass through SwordProxy when
 * SwordSwitches.switches5 is set, returning the proxy result, or skipping the write, when the
 * proxy reports that it handles the call. getPort, setPort and those read views use the fields
 * directly.
 */
package app.proxy;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ProxyConfig {
    private String appId;
    private String appKey;
    private int port;
    private int protocol;
    private String host;
    private String username;
    private String password;
    private String region;

    /**
     * Reads port with no proxy check, so it always matches the value last stored by setPort.
     */
    public int getPort() {
        return port;
    }

    public String getPassword() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490566870747690L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return password;
    }

    public String getHost() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490549690877998L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return host;
    }

    /**
     * A handled call's result is unboxed from Integer, so the proxy has to return a non-null
     * Integer here.
     */
    public int getProtocol() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490541100943404L);
            if (result.isSupported){
                return (Integer) result.result;
            }
        }
        return protocol;
    }

    public String getRegion() {
        if (SwordSwitches.switches5 != null){
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 490575460682284L);
            if (result.isSupported){
                return (String) result.result;
            }
        }
        return region;
    }

    public void setAppId(String appId) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(appId, this, 490459496563753L).isSupported){
            return;
        }
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(appKey, this, 490468086498347L).isSupported){
            return;
        }
        this.appKey = appKey;
    }

    /**
     * Unlike the other setters, this one writes with no proxy check, so the value always lands in
     * port and is then seen by both getPort and getStatus.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public void setPassword(String password) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(password, this, 490571165714987L).isSupported){
            return;
        }
        this.password = password;
    }

    public void setHost(String host) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(host, this, 490553985845295L).isSupported){
            return;
        }
        this.host = host;
    }

    public void setProtocol(int protocol) {
        // When the call is handled, protocol stays unchanged, and getValidSeconds, which reads the
        // same field, reports the old value too.
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(protocol, this, 490545395910701L).isSupported){
            return;
        }
        this.protocol = protocol;
    }

    public void setRegion(String region) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(region, this, 490579755649581L).isSupported){
            return;
        }
        this.region = region;
    }

    public void setUsername(String username) {
        if (SwordSwitches.switches5 != null && SwordProxy.proxy1Arg(username, this, 490562575780393L).isSupported){
            return;
        }
        this.username = username;
    }

    // Read views of the subscribed product UnicomSubedQuery stores here: status in port,
    // try_left_time in protocol, try_end in host, sub_time in password, un_sub_time in region.

    /** The product's subscription status (subed status). */
    public int getStatus() {
        // Reads the same field as getPort, so after setPort(2) both getStatus() and getPort()
        // return 2.
        return port;
    }

    /** When the product was subscribed (sub_time), as the server's time text. */
    public String getStartTime() {
        return password;
    }

    /** When the product was unsubscribed (un_sub_time), as the server's time text. */
    public String getEndTime() {
        return region;
    }

    /** When the trial ends (try_end), as the server's time text. */
    public String getExpireTime() {
        // getHost may take its value from the proxy, but this view always reads the host field
        // itself.
        return host;
    }

    /** The trial time left (try_left_time), in seconds. */
    public long getValidSeconds() {
        // The int in protocol is widened to long, so a stored 3600 comes back as 3600L, and no
        // value beyond the int range can be held.
        return protocol;
    }
}
