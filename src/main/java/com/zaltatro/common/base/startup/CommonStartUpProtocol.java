/*
 * Builds the startup POST, which gathers one request object from each ICreateRequestJson into a
 * single JSON body, and returns the server reply as an Observable of the raw string. The
 * no-argument overload uses the list registered in CommonStartUpManager. The service is rebuilt on
 * every call with a string converter and the RxJava call adapter. Its base URL comes from the
 * GetStartupInfoFromUser config key, with a fixed fallback.
 */
package com.zaltatro.common.base.startup;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.rallatia.protocol.GetAudioInfoProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class CommonStartUpProtocol {

    /**
     * Retrofit service that carries caller-supplied headers, query parameters and JSON body in one
     * POST and yields the reply as a string.
     */
    public interface IGetUserInfoForMusicService {
        @POST()
        Observable<String> getMusicInfoFromUser(@HeaderMap  Map<String, String> header, @QueryMap Map<String, String> params, @Body RequestBody body);
    }
    public static Observable<String> getCommonStartUpInfo() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 424673481510444L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        return getCommonStartUpInfo(CommonStartUpManager.getInstance().getList());
    }
    public static Observable<String> getCommonStartUpInfo(List<ICreateRequestJson> list) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(list, null, 424677776477741L);
            if (result.isSupported) {
                return (Observable) result.result;
            }
        }
        IGetUserInfoForMusicService api = new MultiUrlRetrofitBuilder().name("getCommonStartUpInfo").addConverterFactory(GetAudioInfoProtocol.StringConverterFactory.create()).baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.GetStartupInfoFromUser,"https://gateway.example/pxy/v1/combo/startup")).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build().create(IGetUserInfoForMusicService.class);

        JSONObject requestJson = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Entries that return null are left out, so an empty or all-null list still sends
        // {"requests":[]}.
        for (ICreateRequestJson json : list){
            JSONObject jsonObject = json.createRequestJson();
            if (jsonObject!= null){
                jsonArray.put(jsonObject);
            }
        }
        try {
            requestJson.put("requests",jsonArray);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        // Query parameters and headers are both assembled by ParamGenerator under the given names;
        // clienttime, mid and uuid appear in both.
        Map<String, String> params =  ParamGenerator.getInstance().addAppId("appid").addClientVer("clientver").addClientTime("clienttime").addMid("mid").addUuid("uuid").addDfid().buildQueryParams();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());
        // Nothing is sent until the returned Observable is subscribed, as
        // CommonStartUpManager.request() does.
        return api.getMusicInfoFromUser(getHeader(),params,body);
    }

    private static Map<String,String> getHeader(){
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 424682071445038L);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        return  ParamGenerator.getInstance().addClientTime("clienttime").addMid("mid").addUuid("uuid").addUserId("userid").addDfid("dfid").buildHeaders();
    }

}
