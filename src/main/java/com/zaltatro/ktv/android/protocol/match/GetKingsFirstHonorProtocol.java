/*
 * Requests an AssignSyvaVelLevelInfo from the url stored under kingsFirstHonorUrl and forwards it
 * to a ProtocolCallback. fetchFirstHonor reads that url with getFallbackConfig and calls
 * requestWithListenerAndCallback, passing both an anonymous ResponseCallback2 and the caller's
 * listener itself. The wrapper forwards each result or error to the listener and ignores isCache.
 * Every method first yields to the Sword proxy when the proxy reports support.
 */
package com.zaltatro.ktv.android.protocol.match;

import app.config8.ConfigReader;
import app.filecache.CommentListError;
import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.match.AssignSyvaVelLevelInfo;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * -获取国王会主页顶部分配情况
 *
 */
public class GetKingsFirstHonorProtocol extends ProtocolClient {

    public GetKingsFirstHonorProtocol(Context context) {
        super(context);
    }

    public void fetchFirstHonor(final Callback listener) {
        if (SwordSwitches.switches2 != null
                && SwordProxy.proxy1Arg(listener, this, 197327978851351L).isSupported) {
            return;
        }
        ConfigKey configKey = KtvConfigKeys.kingsFirstHonorUrl;
        String url = ConfigReader.getFallbackConfig(configKey);
        // Unlike the time and result requests, this call also hands the listener to the base
        // client beside the wrapper. The listener may be null here; the wrapper still checks it
        // before each call.
        super.requestWithListenerAndCallback(configKey, url,
                new ResponseCallback2<AssignSyvaVelLevelInfo>(
                        AssignSyvaVelLevelInfo.class) {

                    @Override
                    public void onSuccess(AssignSyvaVelLevelInfo result, boolean isCache) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy2Arg(result, isCache, this, 197349453688340L).isSupported) {
                            return;
                        }
                        if (listener != null) {
                            listener.onSuccess(result);
                        }
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage, CommentListError error) {
                        if (SwordSwitches.switches2 != null
                                && SwordProxy.proxy3Arg(errorCode, errorMessage, error, this, 197353748655637L).isSupported) {
                            return;
                        }
                        // With a null listener the error is silently dropped.
                        if (listener != null) {
                            listener.onFailure(errorCode, errorMessage, error);
                        }
                    }
                }, listener);
    }

    /**
     * -获取国王会主页顶部分配情况
     */
    public interface Callback extends ProtocolCallback<AssignSyvaVelLevelInfo> {
    }
}
