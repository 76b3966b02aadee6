/*
 * Describes an HTTP GET request for the CloudMusic module and answers the network client's
 * questions about it: which config key holds its settings, whether SSA is enabled, and whether an
 * IP check runs before sending. Every method first asks the SwordProxy hook, and when the hook
 * reports that it supports the call, the hook's result is returned instead of the local logic. The
 * constructor flags are stored once; skipQueue is read by checkChinaIP and useGlobalConfig by
 * getConfigKey.
 */
package com.zaltatro.common.filemanager.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.AbsHttpClient;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ISSARequest;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import org.apache.http.HttpEntity;

import app.network5.IpChecker;

public class CloudUrlRequest extends ConfigKeyPackage implements AbsHttpClient.IKugouResTag, AbsHttpClient.INoState, AbsHttpClient.ICheckChinaIP, ISSARequest {
    private boolean encrypted;
    /**
     * When true, checkChinaIP returns without handing this request to IpChecker.
     */
    private boolean skipQueue;
    /**
     * Chooses between the two tracker config keys in getConfigKey.
     */
    private boolean useGlobalConfig;

    public CloudUrlRequest(boolean encrypted, boolean skipQueue, boolean useGlobalConfig) {
        this.encrypted = encrypted;
        this.skipQueue = skipQueue;
        this.useGlobalConfig = useGlobalConfig;
    }

    @Override
    public boolean isSsaEnabled() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503215549622827L);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
        }
        // Without a hook result, SSA follows the TrackRiskModel risk setting, which is read again
        // on every call rather than cached.
        return TrackRiskModel.getInstance().isRiskEnabled();
    }

    @Override
    public void checkChinaIP() throws Exception {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503206959688233L);
            if (result.isSupported) {
                return;
            }
        }
        if (this.skipQueue) {
            return;
        }
        // The request object itself is passed, so IpChecker receives the same instance the client
        // is about to send.
        IpChecker.getInstance().request(this);
    }

    @Override
    public String getRequestModuleName() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503198369753135L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "CloudMusic";
    }

    @Override
    public String getRequestType() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503194074785838L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }
        return "GET";
    }

    @Override
    public ConfigKey getConfigKey() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503211254655530L);
            if (result.isSupported) {
                return (ConfigKey) result.result;
            }
        }
        // true selects caltaBexTrackerV2 and false selects the original caltaBexTracker key.
        return this.useGlobalConfig ? CommonConfigKeys.caltaBexTrackerV2 : CommonConfigKeys.caltaBexTracker;
    }

    @Override
    public HttpEntity getPostRequestEntity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 503189779818541L);
            if (result.isSupported) {
                return (HttpEntity) result.result;
            }
        }
        // No body is supplied, matching the GET request type reported by getRequestType.
        return null;
    }
}
