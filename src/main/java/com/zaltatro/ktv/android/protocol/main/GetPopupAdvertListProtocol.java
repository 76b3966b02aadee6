/*
 * Fetches the list of popup ads for one display position. fetchPopupAdvertList sets "showPlace",
 * resolves the URL with ConfigReader.getPrefixedConfig and sends it through
 * requestWithListenerAndCallback, asking for the body as a plain String. onSuccess then parses
 * that String into a List<KtvFloatAd> with Gson. An empty body is turned into a failure that goes
 * through the same onError used for request errors. isOfflineMode and useParamsForKey both answer
 * true unless the proxy supplies a value.
 */
package com.zaltatro.ktv.android.protocol.main;

import app.filecache.ProtocolClient;
import app.filecache.ResponseCallback2;
import app.filecache.CommentListError;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.dto.sing.main.KtvFloatAd;
import com.zaltatro.ktv.android.common.constant.KtvConfigKeys;
import com.zaltatro.ktv.android.protocol.base.ProtocolCallback;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import app.config8.ConfigReader;

public class GetPopupAdvertListProtocol extends ProtocolClient {


    public GetPopupAdvertListProtocol(Context mContext) {
        super(mContext);
    }

    /**
     * Returns true unless switches2 is set and the proxy reports support, in which case the
     * proxy's Boolean is returned.
     */
    @Override
    public boolean isOfflineMode() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197894914543123L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }

    /**
     * Same default as in GetKrcTokenByKrcIdProtocol: true unless the proxy supplies a value.
     */
    @Override
    public boolean useParamsForKey() {
        if (SwordSwitches.switches2 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 197899209510420L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return true;
    }


    public void fetchPopupAdvertList(@IntRange(from = Integer.MIN_VALUE) final int showPlace, final ProtocolCallback<List<KtvFloatAd>> listener) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(showPlace, listener, this, 197890619575826L).isSupported) {
            return;
        }
        final ConfigKey key = KtvConfigKeys.popupAdvertListUrl;
        String url = ConfigReader.getPrefixedConfig(key);
        putParam("showPlace", showPlace);
        // ResponseCallback2 takes a Class token, which cannot express List<KtvFloatAd>, so the
        // body is requested as a String and parsed below with a TypeToken.
        super.requestWithListenerAndCallback(key, url, new ResponseCallback2<String>(String.class) {
            @Override
            public void onSuccess(String data, boolean isCache) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy2Arg(data, isCache, this, 197882029641232L).isSupported) {
                    return;
                }
                if (listener != null) {
                    // Parsing happens only when a listener exists; with a null listener neither
                    // the parse nor the empty-body failure takes place.
                    if(!TextUtils.isEmpty(data)){
                        Gson gson = new Gson();
                        // The anonymous TypeToken subclass captures List<KtvFloatAd> so that Gson
                        // builds KtvFloatAd elements. Malformed JSON makes Gson throw here instead
                        // of reaching onError, and a body of "null" gives a null list.
                        List<KtvFloatAd>  list =  gson.fromJson(data, new TypeToken<List<KtvFloatAd>>() {
                        }.getType());
                        listener.onSuccess(list);
                    }else {
                        // An empty or null body is reported as a failure with code -1, an empty
                        // message and CommentListError.server. It passes through this handler's onError,
                        // including its proxy check.
                        onError(-1,"", CommentListError.server);
                    }
                }
            }

            // This is reached both from the base class when a request fails and directly from
            // onSuccess when the body is empty.
            @Override
            public void onError(int errorCode, String errorMessage, CommentListError task) {
                if (SwordSwitches.switches2 != null
                        && SwordProxy.proxy3Arg(errorCode, errorMessage, task, this, 197886324608529L).isSupported) {
                    return;
                }
                if (listener != null) {
                    listener.onFailure(errorCode, errorMessage, task);
                }
            }
        }, listener);
    }


}
