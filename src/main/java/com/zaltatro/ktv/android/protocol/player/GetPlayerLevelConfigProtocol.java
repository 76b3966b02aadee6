/*
 * Requests the level configuration list from the URL stored under playerLevelConfigUrl and parses
 * it into a LevelConfigList. The request goes through ProtocolClient.requestWithListener. An
 * anonymous ResponseCallback2 forwards the parsed list on success, or the status code, message and
 * error on failure, to the caller's Callback. If the Callback is null, both outcomes are ignored.
 * Three overrides tune the base client: parameters count toward the key, offline mode is on, and
 * results are not cached. Each method except the constructor first gives SwordProxy the chance to
 * handle the call and returns early if it does.
 */
package com.zaltatro.ktv.android.protocol.player;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.scommon.LevelConfigList;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetPlayerLevelConfigProtocol extends ProtocolClient {

    public GetPlayerLevelConfigProtocol(Context context) {
        super(context);
    }

    /**
     * Reads the URL with ConfigReader.getFallbackConfig and sends the request at once. No
     * parameters are added here, so the base client sends only what it sets itself.
     */
    public void loadLevelConfig(final Callback listener) {
        if (SwordSwitches.switches2 != null) {
            if (SwordProxy.proxy1Arg(listener, this, 197508367480849L).isSupported) {
                return;
            }
        }
        ConfigKey configKey = KtvConfigKeys.playerLevelConfigUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        super.requestWithListener(configKey, url, new ResponseCallback2<LevelConfigList>(LevelConfigList.class) {
            @Override
            public void onSuccess(LevelConfigList list, boolean isCache) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy2Arg(list, Boolean.valueOf(isCache), this, 197615741664786L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onSuccess(list);
                }
            }

            @Override
            public void onError(int statusCode, String errorMessage, CommentListError error) {
                if (SwordSwitches.switches2 != null) {
                    if (SwordProxy.proxy3Arg(statusCode, errorMessage, error, this, 197620036632083L).isSupported) {
                        return;
                    }
                }
                if (listener != null) {
                    listener.onFailure(statusCode, errorMessage, error);
                }
            }
        });
    }

    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197516957415443L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Answers false, unlike useParamsForKey and isOfflineMode, which answer true. This is the only
     * cache-related difference from the other level requests in this package.
     */
    @Override
    public boolean shouldCacheResult() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197521252382740L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }

    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 197512662448146L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return true;
    }

    /**
     * Listener type for loadLevelConfig. onSuccess receives the parsed LevelConfigList.
     */
    public interface Callback extends ProtocolCallback<LevelConfigList> {}
}
