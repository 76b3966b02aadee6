/*
 * Mirrors EvbeVikRequest method for method: the same module name, GET type, null POST body,
 * inherited GET parameters, longauUrl config key and silent-gated China-IP check. Every method
 * first consults the SwordProxy hook when SwordSwitches.switches5 is loaded and returns the hook's
 * result when it is supported.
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

public class EvbeVikStreamRequest extends ConfigKeyPackage implements AbsHttpClient.INoState,AbsHttpClient.ICheckChinaIP,ISSARequest {

    private boolean encrypted;
    private boolean silent;

    /**
     * Only silent affects behavior here: it decides whether checkChinaIP reaches IpChecker.
     */
    public EvbeVikStreamRequest(boolean encrypted, boolean silent) {
        this.encrypted = encrypted;
        this.silent = silent;

    }

    @Override
    public boolean isSsaEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501106720649256L);
            if (spr5.isSupported) {
                return ((Boolean) spr5.result).booleanValue();
            }
        }
        // Without interception this returns the shared TrackRiskModel risk flag.
        return TrackRiskModel.getInstance().isRiskEnabled();
    }

    @Override
    public String getRequestModuleName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501089540779564L);
            return spr5.isSupported ? (String) spr5.result : "NetEvbeVik";
        }
        return "NetEvbeVik";
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501085245812267L);
            // The default GET type pairs with the null POST entity below.
            return spr5.isSupported ? (String) spr5.result : "GET";
        }
        return "GET";
    }


    @Override
    public HttpEntity getPostRequestEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501076655877673L);
            if (spr5.isSupported) {
                return (HttpEntity) spr5.result;
            }
        }
        return null;
    }

    @Override
    public String getGetRequestParams() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501080950844970L);
            // Without interception the query string comes from ConfigKeyPackage.
            return spr5.isSupported ? (String) spr5.result : super.getGetRequestParams();
        }
        return super.getGetRequestParams();
    }

    @Override
    public void checkChinaIP() throws Exception {
        if (SwordSwitches.switches5 != null) {
            // A supported hook call returns here, bypassing both the silent check and IpChecker.
            if (SwordProxy.proxy0Arg(this, 501098130714158L).isSupported) {
                return;
            }
        }
        if (silent) {
            return;
        }
        // Non-silent requests pass themselves to IpChecker. Exceptions propagate, since none are
        // caught.
        IpChecker.getInstance().request(this);
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult spr5 = SwordProxy.proxy0Arg(this, 501102425681455L);
            // Same default config key as EvbeVikRequest, CommonConfigKeys.longauUrl.
            return spr5.isSupported ? (ConfigKey) spr5.result : CommonConfigKeys.longauUrl;
        }
        return CommonConfigKeys.longauUrl;
    }
}
