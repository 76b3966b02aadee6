/*
 * Holds a proxy host with a plain port and an SSL port. create builds one only when the
 * active-card check passes, resolving the host from the unicomKcardNetAgentUrl config value. While
 * SwordSwitches.switches4 is set, every method first offers the call to SwordProxy and returns its
 * result when it reports isSupported.
 */
package app.net.proxy;

import android.text.TextUtils;

import app.realtime.ConfigManager2;
import com.zaltatro.common.business.unicom.UnicomProxyManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.ipc.iservice.netgate.AckServiceProxy;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.download4.DebugLogger;

public class ProxyConfig {

    private String host;
    private int port;
    private int sslPort;

    public ProxyConfig(String host, int port, int sslPort) {
        this.host = host;
        this.port = port;
        this.sslPort = sslPort;
    }

    /**
     * Callers must null-check the result: null means the card check failed. Otherwise the ports
     * are always 8000 and 443, and only the host comes from config.
     */
    public static ProxyConfig create() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 404731949594145L);
            if (result.isSupported) {
                return (ProxyConfig) result.result;
            }
        }
        // The markStart/logElapsed pair times only the card check, and only while some debug
        // logging is enabled.
        if (DebugLog.anyLogEnabled) DebugLogger.markStart("HttpProxyServer-ProxyConfig");
        boolean isCanUserProxy = UnicomProxyManager.isUnicomCardActive(false);
        if (DebugLog.anyLogEnabled)
            DebugLogger.logElapsed("HttpProxyServer-ProxyConfig", "isCanUserProxy：" + isCanUserProxy + ",time");

        if (!isCanUserProxy) {
            return null;
        }

        String host = AckServiceProxy.resolveHost(ConfigManager2.getInstance().getString(CommonConfigKeys.unicomKcardNetAgentUrl));
        // A null or empty resolved host falls back to the built-in default, so a config returned
        // from here never has an empty host.
        if (TextUtils.isEmpty(host)) {
            host = "proxy-gateway.example";
        }
        if (DebugLog.anyLogEnabled) DebugLog.logInfoWithStack("HttpProxyServer-ProxyConfig", "host:" + host);
        ProxyConfig config = new ProxyConfig(host, 8000, 443);
        return config;
    }

    public String getHost() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404719064691750L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return host;
    }

    public int getPort() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404723359659047L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return port;
    }

    public int getSslPort() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 404727654626848L);
            if (result.isSupported) {
                return (Integer) result.result;
            }
        }
        return sslPort;
    }
}
