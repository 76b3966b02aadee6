/*
 * Fetches music card share templates over HTTP and returns them as an RxJava Observable.
 * requestModelData builds a Retrofit client on each call and maps the card type to the is_aik
 * query parameter. It then sends a GET to the base URL itself, because the service methods carry
 * no path. The Gson models below describe the response envelope of a rank and exponent request.
 */
package com.zaltatro.android.musiccard.protocol;

import com.google.gson.annotations.SerializedName;
import com.zaltatro.android.musiccard.entity.MusicCardData;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.Map;

import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;

import rx.Observable;

public class ShareMusicCardProtocol {
    public static Observable<MusicCardData> requestModelData(int type) {
        // The base URL comes from config and falls back to the default gateway address when no
        // config value is set.
        Retrofit retrofitWithUrl = new MultiUrlRetrofitBuilder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.musicCardShareModelUrl, "https://gateway.music.example/musicphoto/v1/share/template"))
                .name("ShareMusicCardProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        // Only types 1 and 2 pass through unchanged; every other value, including 0 and 3, sends
        // is_aik=0.
        int is_aik = 0;
        if(type == 1){
            is_aik = 1;
        }else if(type==2){
            is_aik = 2;
        }
        Map<String, String> params = ParamGenerator
                .create()
                .put("is_aik", is_aik)
                .putExtra(null).build();
        return retrofitWithUrl.create(ShareMusicCardProtocol.ShareMusicCardServices.class).getModelData(params);
    }

    /**
     * Gson model of an errcode, errmsg, status and data envelope. data holds rank, exponent and
     * listener figures, with exponent_diff and date kept as strings.
     */
    public static class RankAudioExponentResult implements PtcBaseEntity {
        @SerializedName("errcode")
        public int errcode;
        @SerializedName("errmsg")
        public String errmsg;
        @SerializedName("status")
        public int status;
        @SerializedName("data")
        public DataEntity data;

        public static class DataEntity implements PtcBaseEntity {
            @SerializedName("rank")
            public int rank;
            @SerializedName("exponent")
            public double exponent;
            @SerializedName("listener_num")
            public int listenerNum;
            @SerializedName("exponent_diff")
            public String exponent_diff;
            @SerializedName("date")
            public String date;
            @SerializedName("rank_diff")
            public int rankDiff;
            @SerializedName("listener_num_incr")
            public int listenerNumIncr;
        }
    }

    interface ShareMusicCardServices {
        @GET
        Observable<MusicCardData> getModelData(@QueryMap Map<String, String> params);
        @GET
        Observable<RankAudioExponentResult> getRankAudioExponentResult(@QueryMap Map<String, String> params);
    }
}
