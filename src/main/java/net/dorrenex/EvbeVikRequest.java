/*
 * Describes a request built on ConfigKeyPackage and exposes its module name, request type, POST
 * body, GET parameters and config key through the interfaces it implements. It also runs a
 * China-IP check that the silent flag can skip. Each method first asks the SwordProxy hook, but
 * only when SwordSwitches.switches5 is loaded. If the hook reports the call as supported, its
 * result is returned; otherwise the built-in value below applies. The encrypted and silent flags
 * are fixed at construction.
 */
package net.dorrenex;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.filemanager.protocol.TrackRiskModel;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.network5.IpChecker;

import org.apache.http.HttpEntity;

public class EvbeVikRequest extends ConfigKeyPackage implements AbsHttpClient.INoState, AbsHttpClient.ICheckChinaIP, ISSARequest {

    private boolean encrypted;
    private boolean silent;

    public EvbeVikRequest(boolean encrypted, boolean silent){
        this.encrypted = encrypted;
        this.silent = silent;
    }

    @Override
    public boolean isSsaEnabled() {
        // Unintercepted, the answer is the shared TrackRiskModel risk flag, so every instance
        // agrees.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501072360910376L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        return TrackRiskModel.getInstance().isRiskEnabled();
    }

    @Override
    public String getRequestModuleName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501055181040684L);
            // "NetEvbeVik" is the module name, shared with the stream request.
            return spr5.isSupported ? (String) spr5.result : "NetEvbeVik";
        }
        return "NetEvbeVik";
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501050886073387L);
            if (spr5.isSupported) {
                return (String) spr5.result;
            }
        }
        // Without interception the request is GET, which matches the null entity returned by
        // getPostRequestEntity.
        return "GET";
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501046591106090L);
            if (spr5.isSupported) {
                return (HttpEntity) spr5.result;
            }
        }
        return null;
    }

    @Override
    public String getGetRequestParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501042296138793L);
            // Unintercepted, the GET query string is whatever ConfigKeyPackage builds.
            return spr5.isSupported ? (String) spr5.result : super.getGetRequestParams();
        }
        return super.getGetRequestParams();
    }

    @Override
    public void checkChinaIP() throws Exception {
        if (SwordSwitches.switches5 != null) {
            // A supported hook call returns before the silent check, so the hook fully replaces
            // the IP check.
            if (SwordProxy.proxy0Arg(this, 501063770975278L).isSupported) {
                return;
            }
        }
        // A silent request skips the IP check entirely. Otherwise this request is handed to
        // IpChecker, and any exception it raises propagates because nothing is caught here.
        if (silent) {
            return;
        }
        IpChecker.getInstance().request(this);
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501068065942575L);
            // The default key is CommonConfigKeys.longauUrl, the same one the stream request
            // reports.
            return spr5.isSupported ? (ConfigKey) spr5.result : CommonConfigKeys.longauUrl;
        }
        return CommonConfigKeys.longauUrl;
    }

}
