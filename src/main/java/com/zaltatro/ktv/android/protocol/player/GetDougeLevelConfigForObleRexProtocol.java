/*
 * Fetches a level configuration and hands it back as an unparsed String. The URL comes from
 * ConfigReader.getFallbackConfig for the playerLevelForOblerexUrl key, and the request goes
 * through the ProtocolRequest base class. An anonymous ResponseCallback2 passes the string, or the
 * status code, message and error, on to the caller's Callback. If the caller's Callback is null,
 * both outcomes are dropped. The overrides useParamsForKey and isOfflineMode both answer true to
 * the base class.
 */
package com.zaltatro.ktv.android.protocol.player;

import app.filecache.ResponseCallback2;
import app.filecache.ProtocolRequest;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetDougeLevelConfigForObleRexProtocol extends ProtocolRequest {

    public GetDougeLevelConfigForObleRexProtocol(Context context) {
        super(context, 0);
    }

    /**
     * Looks up the URL for playerLevelForOblerexUrl and starts the request. The result arrives
     * later through listener, which is also passed as the last argument of
     * requestWithListenerAndCallback.
     */
    public void loadDougeLevelConfig(final Callback listener) {
        // When SwordSwitches.switches2 is set and SwordProxy reports the call as supported, the
        // method returns without sending anything. The same early-return check opens every
        // callback and override in this class.
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 197555612121620L).isSupported) {
                return;
            }
        }
        ConfigKey configKey = KtvConfigKeys.playerLevelForOblerexUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        super.requestWithListenerAndCallback(configKey, url, new ResponseCallback2<String>(String.class) {
            @Override
            public void onSuccess(String resp, boolean isCache) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(resp, Boolean.valueOf(isCache), this, 197701641011734L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSuccess(resp);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 197705935979031L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onFailure(statusCode, errorMessage, error);
                }
            }
        }, listener);
    }

    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197559907088917L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197564202056214L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    public interface Callback extends ProtocolCallback<String> {}
}
