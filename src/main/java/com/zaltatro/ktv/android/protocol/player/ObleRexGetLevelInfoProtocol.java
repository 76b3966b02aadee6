/*
 * Requests a UserLevelInfo from the URL stored under giftPlayerLevelInfoUrl through
 * ProtocolClient.requestWithListener. The parsed object is passed to the caller's listener on
 * success, and the status code, message and error on failure. If the listener is null, both
 * outcomes are ignored. Unlike GetPlayerLevelConfigProtocol, useParamsForKey answers false here.
 * Each method except the constructor first gives SwordProxy the chance to handle the call and
 * returns early if it does.
 */
package com.zaltatro.ktv.android.protocol.player;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.player.UserLevelInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class ObleRexGetLevelInfoProtocol extends ProtocolClient {

    public ObleRexGetLevelInfoProtocol(Context context) {
        super(context);
    }

    /**
     * Takes a raw ProtocolCallback, so any listener type is accepted. The nested Callback is one
     * listener type that fits, and it receives a UserLevelInfo through onSuccess.
     */
    public void loadLevelInfo(final ProtocolCallback listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 197581381925906L).isSupported) {
                return;
            }
        }
        ConfigKey configKey = KtvConfigKeys.giftPlayerLevelInfoUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        super.requestWithListener(configKey, url, new ResponseCallback2<UserLevelInfo>(UserLevelInfo.class) {
            @Override
            public void onSuccess(UserLevelInfo result, boolean isCache) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(result, Boolean.valueOf(isCache), this, 197693051077140L).isSupported) {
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
                    if (SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 197697346044437L).isSupported) {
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
     * Answers false to the base client, whereas the other level requests in this package answer
     * true.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197585676893203L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * Listener type matching the UserLevelInfo delivered by loadLevelInfo.
     */
    public interface Callback extends ProtocolCallback<UserLevelInfo> {}
}
