/*
 * Builds a signed POST request asking the server for the "classmap" field of one audio entity, and
 * returns the reply as an Rx Observable of AudioClassMapResponse. The request body holds a data
 * list with a single entry keyed by entity_id. RequestSigner.signWithBase derives the signed
 * parameter map from that body, and both are handed to RetrofitHttpRequest. The nested classes are
 * the Gson shapes of the reply: a response with status, error code, message and a list of items,
 * each item wrapping an EqAttribute under the classmap key.
 */
package com.zaltatro.android.app.eq.protocol;

import androidx.annotation.IntRange;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.musiczone.util.RequestSigner;
import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class AudioClassMapProtocol {
    public Observable<AudioClassMapResponse> fetchClassMap(@IntRange(from = Long.MIN_VALUE) long audioId) {
        // Each method here starts with this guard: when SwordSwitches.switches3 is set and
        // SwordProxy reports the call as supported, the proxy's result is returned and the body
        // below is skipped.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyOneArg = SwordProxy.proxy1Arg(audioId, this, 241965573088280L);
            if (proxyOneArg.isSupported) {
                return (Observable) proxyOneArg.result;
            }
        }
        // requestParams serves as the body and as the input to signing, so it must be complete
        // before signWithBase runs; for audioId 42 it becomes {fields: classmap, data:
        // [{entity_id: 42}]}.
        HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put("fields", "classmap");
        ArrayList<HashMap<String, Object>> data = new ArrayList<>();
        HashMap<String, Object> dataItem = new HashMap<>();
        dataItem.put("entity_id", audioId);
        data.add(dataItem);
        requestParams.put("data", data);
        Map<String, Object> params = RequestSigner.signWithBase(null, requestParams);
        // The server URLs are read from the RED_SONG_JUDGEMENT config key, with the built-in
        // gateway address passed as the default.
        String[] urlSongClassMap = Utils.getUrlsOrDefault(KGConfigKeysBase.RED_SONG_JUDGEMENT,
                "https://gateway.service.example/openapi/kmr/v2/audio");
        // The class's simple name is passed as the request name, and the reply body is parsed into
        // AudioClassMapResponse.
        return RetrofitHttpRequest.postObservableAs(
                urlSongClassMap,
                params,
                requestParams,
                AudioClassMapProtocol.class.getSimpleName(),
                AudioClassMapResponse.class
        );
    }

    public static class ClassMapItem {
        @SerializedName("classmap")
        EqAttribute classMap;

        public EqAttribute getClassMap() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241780889491485L);
                if (proxyOneArg.isSupported) {
                    return (EqAttribute) proxyOneArg.result;
                }
            }
            return classMap;
        }
    }

    public static class AudioClassMapResponse {
        @SerializedName("status")
        int status;
        @SerializedName("error_code")
        int errorCode;
        @SerializedName("msg")
        String message;
        @SerializedName("data")
        List<ClassMapItem> items;

        public List<ClassMapItem> getItems() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyOneArg = SwordProxy.proxy0Arg(this, 241952688185885L);
                if (proxyOneArg.isSupported) {
                    return (List) proxyOneArg.result;
                }
            }
            return items;
        }

        public int getStatus() {
            return status;
        }
    }
}
