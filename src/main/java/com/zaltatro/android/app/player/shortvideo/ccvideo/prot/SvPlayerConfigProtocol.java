package com.zaltatro.android.app.player.shortvideo.ccvideo.prot;

import com.zaltatro.android.common.entity.INotObfuscateEntity;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import java.util.Map;

import retrofit2.Call;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * Fetches the short video player config (SvPlayerConfigResponse.Config) that SvPlayerConfigHelper
 * caches.
 */
public class SvPlayerConfigProtocol {

    /** The answer: status 1 carries the config in data. */
    public static class Result implements INotObfuscateEntity {
        public int status;
        public SvPlayerConfigResponse.Config data;
    }

    interface IService {
        @GET
        Call<Result> get(@QueryMap Map<String, String> params);
    }

    /**
     * Blocking (execute() on the calling thread; the helper calls it from its background task).
     * Null when the call fails, the status is not 1 or no config came.
     */
    public static SvPlayerConfigResponse.Config fetchPlayerConfig() {
        try {
            Retrofit retrofit = new MultiUrlRetrofitBuilder()
                    .name("SvPlayerConfigProtocol")
                    .baseUrls(Utils.getUrlsOrDefault(null, "https://gateway.example/sv/v1/player_config"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .applyDefaults()
                    .build();
            Map<String, String> params = ParamGenerator.create().addCommonParams().buildQueryMap();
            Response<Result> response = retrofit.create(IService.class).get(params).execute();
            Result result = response.body();
            if (result != null && result.status == 1) {
                return result.data;
            }
        } catch (Throwable e) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("SvPlayerConfigProtocol", "fetchPlayerConfig error: " + e.getMessage());
            }
        }
        return null;
    }
}
