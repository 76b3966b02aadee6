/*
 * Asks the server for matching tag parameters for an earphone, given its Bluetooth name and a
 * model name, and returns the reply as an Observable of LabelEffectBean. Each call builds a new
 * Retrofit instance over the configured base URLs, with Gson conversion and RxJava call
 * adaptation. The query is then built through ParamGenerator and sent with
 * SongQualityCALabelAndEffectApi.matchTagParam.
 */
package com.zaltatro.android.app.eq.protocol;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.app.eq.entity.LabelEffectBean;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class SongQualityLabelService {

    public static Observable<LabelEffectBean> getMatchTags(@Nullable String bluetoothName,String modelName){
        if (SwordSwitches.switches3 != null) {
            // When the proxy guard reports the call as supported, its result replaces the request
            // built below.
            SwordProxyResult proxyThreeArg = SwordProxy.proxy2Arg(bluetoothName, modelName,
                    null, 241755119687199L);
            if (proxyThreeArg.isSupported) {
                return (Observable) proxyThreeArg.result;
            }
        }

        // The base URLs come from the earphoneSoundMatchTagUrl config key, with the built-in
        // gateway address passed as the default.
        String[] url = Utils.getUrlsOrDefault(
                KGConfigKeys.earphoneSoundMatchTagUrl,
                "https://gateway.service.example/ocean/v5/earphone_sound/match_tag_param");

        // The RxJava call adapter is what lets the API method return an Observable, and the Gson
        // converter parses the reply into LabelEffectBean.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("SongQualityCALabelAndEffectService")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(url)
                .applyDefaults().build();

        SongQualityCALabelAndEffectApi api = retrofit.create(SongQualityCALabelAndEffectApi.class);
        // A null or empty Bluetooth name is sent as an empty string. modelName is passed as given,
        // so it is not normalised the same way.
        String bluetoothNameparam = TextUtils.isEmpty(bluetoothName) ? "" : bluetoothName;

        return api.matchTagParam(ParamGenerator.create()
                .put("bluetooth_name", bluetoothNameparam)
                .put("model_name", modelName)
                .setExtra("")
                .build());
    }
}
