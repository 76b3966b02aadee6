/*
 * Fetches one popup ad as a KtvFloatAd and sets no request parameters. fetchPopupAdvert resolves
 * the URL through ConfigReader.getPrefixedConfig for KtvConfigKeys.popupAdvertUrl and sends it
 * with requestWithListenerAndCallback. The listener goes both inside the ResponseCallback2 and as
 * the last argument. The callback passes the parsed ad, or the error code, message and
 * CommentListError, to the Callback.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;

import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.config8.ConfigReader;

public class GetPopupAdvertProtocol extends ProtocolClient {


    public GetPopupAdvertProtocol(Context mContext) {
        super(mContext);
    }


    /**
     * Unlike GetPopupAdvertListProtocol, this method sets no showPlace, and the class overrides
     * neither isOfflineMode nor useParamsForKey.
     */
    public void fetchPopupAdvert(final Callback listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(listener, this, 197912094412311L).isSupported) {
            return;
        }
        ConfigKey key = KtvConfigKeys.popupAdvertUrl;
        String url = ConfigReader.getPrefixedConfig(key);
        super.requestWithListenerAndCallback(key, url, new ResponseCallback2<KtvFloatAd>(KtvFloatAd.class) {
            @Override
            public void onSuccess(KtvFloatAd data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 198049533367831L).isSupported) {
                    return;
                }
                // A null data object is forwarded unchanged; only a null listener stops delivery.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 198053828335632L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        }, listener);
    }


    /**
     * The success payload is a single parsed KtvFloatAd.
     */
    public interface Callback extends ProtocolCallback<KtvFloatAd> {
    }
}
