/*
 * Fetches the proxy list for one SIM with a single blocking POST and returns the parsed reply. The
 * body is the JSON {plat:1, simno} encrypted with a freshly generated key. That key and the client
 * time in seconds go into a second JSON, which is encrypted with a configured value and sent as
 * the __pkey query parameter along with the common signed parameters. Any exception or
 * unsuccessful response yields null, and the manager treats null as a failed update.
 */
package com.zaltatro.common.business.chiannet.proxy;

import android.util.Log;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

import java.util.Map;

import app.account3.SignUtils;
import app.account3.AesCipher;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

class ChinaTelecomProxyProtocol {
    ChinaTelecomProxyDataBean requestProxyList(String simno) {


        if (com.tencent.qqmusic.sword.SwordSwitches.switches5 != null) {
            com.tencent.qqmusic.sword.SwordProxyResult proxy = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(simno, this, 492125943899181L);
            if (proxy.isSupported) {
                return (com.zaltatro.common.business.chiannet.proxy.ChinaTelecomProxyDataBean) proxy.result;
            }
        }

        ChinaTelecomProxyDataBean result = null;
        try {
            // param1 is encrypted with this key and param3 carries the same key, so both values
            // must come from the same call.
            String token = SignUtils.generateKey();
            JSONObject object1 = new JSONObject();
            object1.put("plat", 1);
            object1.put("simno", simno);
            String data = object1.toString();
            String param1 = SignUtils.encrypt(data, token);


            // key和clienttime加密后
            long clienttime = System.currentTimeMillis() / 1000;
            // The clienttime value is milliseconds divided by 1000, so it is in seconds. The same
            // value is sent as the clienttime query parameter.
            JSONObject object2 = new JSONObject();
            object2.put("clienttime_ms", clienttime);
            object2.put("key", token);
            String param2 = object2.toString();
            // The encryption key for __pkey comes from remote config under tunedAppRsa.
            String param3 = AesCipher.encrypt(param2, ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppRsa));


            // The base URLs are read from config and fall back to the given default when that key
            // is missing.
            MultiUrlRetrofitBuilder retrofitBuilder = new MultiUrlRetrofitBuilder()

                    .name("playshortVideo")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory
                            .create())
                    .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenTelecomPackageProxyList, "http://telservice.example/api/v1/package/proxy_list"));
            // execute runs synchronously on the calling thread, which is why the manager calls
            // this method from its WorkScheduler.
            final Response<ChinaTelecomProxyDataBean> execute = retrofitBuilder
                    .applyDefaults()
                    .useSecondaryClient(false)
                    .build()
                    .create(IChinaTelecomProxyService.class)
                    .getChinaTelecomProxyIP(
                            ParamGenerator.getInstance().withCommonParams().putLong("clienttime", clienttime)
                                    .putString("__pkey", param3)
                                    .buildWithSign(param1),
                            RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                                    param1)).execute();

            // A non-successful HTTP status leaves result null, and a successful response with no
            // body also yields null.
            if (execute.isSuccessful()) {
                result = execute.body();

            }
        } catch (Exception e) {
            // Exceptions are only logged, so encryption, JSON or network failures all end as a
            // null return.
            e.printStackTrace();
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("ChinaTelecomProxyManager", "getSvVideoInfo:" + Log.getStackTraceString(e));
            }
        }
        return result;
    }

    /**
     * Retrofit builds the implementation. The query map carries the common and signed parameters,
     * and the body carries the encrypted JSON.
     */
    interface IChinaTelecomProxyService {
        @POST
        Call<ChinaTelecomProxyDataBean> getChinaTelecomProxyIP(@QueryMap Map<String, String> paramsMap,
                                                               @Body RequestBody body);


    }
}
