/*
 * Reports saved search-tag history to an endpoint with one synchronous POST. Each call builds a
 * Retrofit client whose base URL comes from config with a fallback default. The JSON body holds
 * the user id, platform, version 2 and a keywords array of entries saved within the last seven
 * days, and the query parameters are derived from that body. The call runs on the calling thread
 * and blocks until a response arrives, and IO errors are only printed.
 */
package com.zaltatro.android.recommend;

import app.user.CommonEnvManager;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class UploadSearchTagProtocol {
    public void uploadSearchTags(List<RecommendUtil.SourceTag> list){
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("recommend").baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.reportSearchKeyword,"http://specialrec.service.example/api/v1/report_search_keyword"))
                .applyDefaults().addConverterFactory(GsonConverterFactory.create()).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).build();
        UploadSearchTag uploadApi = retrofit.create(UploadSearchTag.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid",CommonEnvManager.getUserId());
            jsonObject.put("platform","Android");
            jsonObject.put("version",2);
            JSONArray array = new JSONArray();
            for (int i = 0;i<list.size();i++){
                RecommendUtil.SourceTag sourceTag = list.get(i);
                // Uses 86400000 ms as one day, so the limit is 604,800,000 ms, which still fits in
                // an int; for example, an entry saved 8 days ago is 691,200,000 ms old and is
                // skipped.
                if((System.currentTimeMillis()-sourceTag.date) < 86400000*7){
                    JSONObject info = new JSONObject();
                    // The short keys k, m and n carry the tag, mixID and name.
                    info.put("k",sourceTag.tag);
                    info.put("m",sourceTag.mixID);
                    info.put("n",sourceTag.name);
                    array.put(info);
                }
            }
            jsonObject.put("keywords",array);
        }catch (JSONException ecp){
            // The JSON error is reported, and whatever body was built so far is still sent.
            DebugLog.reportException(ecp);
        }
        String json = jsonObject.toString();
        Call<Object> call = uploadApi.uploadSearchTag(ParamGenerator.create().withBody(json).build(), RequestBody.create(MediaType.parse("Content-type:application/json;charset=UTF-8"),
                json));
        try {
            // execute blocks the calling thread, so on Android this must run off the main thread;
            // the response is discarded.
            call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    public interface UploadSearchTag{
        @POST
        Call<Object> uploadSearchTag(@QueryMap Map<String, String> params,@Body RequestBody requestBody);
    }
}
