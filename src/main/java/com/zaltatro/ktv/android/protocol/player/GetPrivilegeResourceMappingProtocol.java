/*
 * Requests a PrivilegeResourceInfo from the URL stored under playerLevelResourceConfigUrl through
 * ProtocolClient.requestWithListener. The parsed object is passed to the caller's Callback on
 * success, and the status code, message and error on failure. If the Callback is null, both
 * outcomes are ignored. No base-class behaviour is overridden, so caching, keys and threading
 * follow ProtocolClient's defaults.
 */
package com.zaltatro.ktv.android.protocol.player;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.PrivilegeResourceInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetPrivilegeResourceMappingProtocol extends ProtocolClient {

    public GetPrivilegeResourceMappingProtocol(Context context) {
        super(context);
    }

    /**
     * Unless SwordProxy handles the call, it reads the URL with ConfigReader.getFallbackConfig and
     * sends the request without extra parameters. The isCache flag of the response is not
     * forwarded.
     */
    public void loadResourceMapping(final Callback listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 197547022187026L).isSupported) {
                return;
            }
        }
        ConfigKey configKey = KtvConfigKeys.playerLevelResourceConfigUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        super.requestWithListener(configKey, url, new ResponseCallback2<PrivilegeResourceInfo>(PrivilegeResourceInfo.class) {
            @Override
            public void onSuccess(PrivilegeResourceInfo result, boolean isCache) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(result, Boolean.valueOf(isCache), this, 197671576240151L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 197675871207952L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onFailure(statusCode, errorMessage, error);
                }
            }
        });
    }

    /**
     * Listener type for loadResourceMapping, typed to PrivilegeResourceInfo.
     */
    public interface Callback extends ProtocolCallback<PrivilegeResourceInfo> {}
}
