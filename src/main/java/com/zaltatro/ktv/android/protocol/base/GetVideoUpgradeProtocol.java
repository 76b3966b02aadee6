/*
 * Fetches VideoUpgradeInfo from the URL configured under videoUpgradeUrl and relays the outcome to
 * an optional callback. fetchUpgradeInfo resolves the URL with getFallbackConfig. It wraps the
 * listener in a ResponseCallback2 that forwards success and error unchanged, dropping the
 * fromCache flag, and hands both to ProtocolClient.requestWithListenerAndCallback.
 */
package com.zaltatro.ktv.android.protocol.base;

import android.content.Context;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.VideoUpgradeInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class GetVideoUpgradeProtocol extends ProtocolClient {

    public interface Callback extends ProtocolCallback<VideoUpgradeInfo> {
    }

    public GetVideoUpgradeProtocol(Context context) {
        super(context);
    }

    /**
     * A null listener is allowed; the request is still sent and its result is discarded.
     */
    public void fetchUpgradeInfo(final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 197190539895831L).isSupported) {
            return;
        }
        ConfigKey configKey = KtvConfigKeys.videoUpgradeUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        ResponseCallback2<VideoUpgradeInfo> responseCallback = new ResponseCallback2<VideoUpgradeInfo>(
                VideoUpgradeInfo.class) {
            @Override
            public void onSuccess(VideoUpgradeInfo t, boolean fromCache) {
                // If the proxy handles this call, the listener is not notified from here.
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(t, fromCache, this, 197250669438997L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onSuccess(t);
                }
            }

            @Override
            public void onError(int errType, String errMsg, CommentListError fileCacheError) {
                // Error type, message and cache error pass through unchanged to the listener's
                // onFailure.
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errType, errMsg, fileCacheError, this, 197254964406294L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errType, errMsg, fileCacheError);
                }
            }
        };
        super.requestWithListenerAndCallback(configKey, url, responseCallback, listener);
    }
}
