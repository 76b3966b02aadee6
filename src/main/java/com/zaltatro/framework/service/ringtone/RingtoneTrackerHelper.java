/*
 * Fetches a tracker download URL for a ringtone from one of two endpoints and reports it through
 * GetUrlCallBack, and separately decides whether a ringtone's stored URL has expired.
 * fetchTrackerUrl picks the endpoint and query parameters from getIs_np(), builds a Retrofit
 * client around RingtoneTrackerServices and enqueues the request. Its anonymous Callback parses
 * the JSON reply and maps each outcome to onSuccess or a numbered onError. isUrlExpired reads only
 * the ringtone's url, createTime and url_valid_duration.
 */
package com.zaltatro.framework.service.ringtone;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.module.ringtone.model.SimpleRingtone;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import com.zaltatro.common.utils.Md5Hasher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class RingtoneTrackerHelper {

    public interface RingtoneTrackerServices {
        @GET
        Call<ResponseBody> getTrackerUrlInfo(@QueryMap Map<String, String> map);
    }

    public static void fetchTrackerUrl(final SimpleRingtone simpleRingtone, final GetUrlCallBack callBack) {

        // Every SwordSwitches check in this file works the same way: when switches4 is set and
        // SwordProxy reports the call as supported, the method returns at once, with the proxy's
        // result where one is returned.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(simpleRingtone, callBack, null, 349996885558305L).isSupported) {
            return;
        }

        ParamGenerator builder;
        Retrofit retrofit;
        // An is_np of 0 selects the older endpoint with ring_id and is_kugou. Any other value
        // selects the newer endpoint, which needs ringId, a dateline in seconds and a token.
        if (simpleRingtone.getIs_np() == 0) {

            builder = ParamGenerator.create().withAppInfo()
                    .withDeviceInfo().withUserInfo().withClientVersion().withChannel().putString("ring_id", simpleRingtone.getId())
                    .putInt("plat", 1).putInt("is_kugou", simpleRingtone.getIs_kugou());


            retrofit = new MultiUrlRetrofitBuilder().name("Ringtone").addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.ringtoneDownloadTracker, "https://ringtone.api.example/v2/ring/get_play_url"))
                    .applyDefaults().addConverterFactory(GsonConverterFactory.create()).build();
        } else {
            //新版对新鲜音乐彩铃链接下载的接口

            builder = ParamGenerator.create().withAppInfo()
                    .withDeviceInfo().withUserInfo().withClientVersion().withChannel().putString("ringId", simpleRingtone.getId())
                    .putInt("plat", 1).putString("dateline", String.valueOf(System.currentTimeMillis() / 1000));

            // The token covers only the parameters present at this point, so the ones
            // appendSignature adds later are not part of it.
            Map<String, String> map = builder.toMap();

            // Each entry becomes key followed by value with no separator, and the joined strings
            // are sorted rather than the keys alone. For example, plat=1 and ringId=42 give
            // "plat1" and "ringId42", which join as "plat1ringId42".
            List<String> list = new ArrayList<>();
            for (String str : map.keySet()) {
                list.add(str + map.get(str));
            }
            Collections.sort(list);

            // The sorted strings sit between the same salt string on both sides, and the whole
            // string is hashed with Md5Hasher into the token parameter.
            StringBuilder stringBuilder = new StringBuilder("YOUR_TOKEN_SALT");
            for (String str : list) {
                stringBuilder.append(str);
            }

            stringBuilder.append("YOUR_TOKEN_SALT");

            builder.putString("token", Md5Hasher.hash(stringBuilder.toString()));


            retrofit = new MultiUrlRetrofitBuilder().name("Ringtone").addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.ringtonePaidDownloadTracker, "https://ringtone.api.example/v2/ring/ring_tracker"))
                    .applyDefaults().addConverterFactory(GsonConverterFactory.create()).build();
        }

        RingtoneTrackerServices Services = retrofit.create(RingtoneTrackerServices.class);

        Map<String, String> map = builder.appendSignature().toMap();
        // Exceptions thrown while creating or enqueuing the call are swallowed here, and in that
        // case the callback is never called.
        try {

            // The errorNo passed to onError tells the cases apart: 3 is a network failure, 0 an
            // empty body, 1 a resCode other than "000000" (passed as extra), and 2 an exception
            // while reading or parsing.
            Services.getTrackerUrlInfo(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable throwable) {

                    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(call, throwable, this, 349992590591008L).isSupported) {
                        return;
                    }

                    if (null != callBack) {
                        callBack.onError(throwable.getMessage(), 3, "");
                    }
                }

                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> oRsp) {
                    if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(call, oRsp, this, 349988295623207L).isSupported) {
                        return;
                    }
                    try {

                        if (null == oRsp.body()) {
                            if (null != callBack) {
                                callBack.onError("", 0, "");
                            }
                            return;
                        }

                        String body = new String(oRsp.body().bytes());

                        JSONObject jsonObject = new JSONObject(body);

                        // resCode is compared case-insensitively. If a successful reply has no
                        // "response" object, neither callback method runs. A missing tracker_url
                        // reaches onSuccess as an empty string.
                        if ("000000".equalsIgnoreCase(jsonObject.getString("resCode"))) {

                            JSONObject jsonObject1 = jsonObject.optJSONObject("response");
                            if (null != jsonObject1) {
                                String tracker_url = jsonObject1.optString("tracker_url");
                                if (null != callBack) {
                                    callBack.onSuccess(tracker_url);
                                }
                            }
                        } else {
                            if (null != callBack) {
                                callBack.onError("", 1, jsonObject.getString("resCode"));
                            }
                        }

                    } catch (Throwable e) {
                        // Catching Throwable sends both IO errors from reading the body and JSON
                        // errors, such as a missing resCode, to onError with errorNo 2.
                        e.printStackTrace();
                        if (null != callBack) {
                            callBack.onError(e.getMessage(), 2, "");
                        }

                    }

                }
            });

        } catch (Exception e) {
        }

    }

    /**
     * 彩铃下载链接是否过期
     */
    public static boolean isUrlExpired(SimpleRingtone simpleRingtone) {

        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordResult = SwordProxy.proxy1Arg(simpleRingtone, null, 350001180525602L);
            if (swordResult.isSupported) {
                return (boolean) swordResult.result;
            }
        }
        // A null ringtone passes this check and then throws NullPointerException in the try block,
        // which the catch turns into true.
        if (simpleRingtone != null) {
            if (TextUtils.isEmpty(simpleRingtone.getUrl())) {
                return true;
            }
        }
        // The URL is fresh only if it is non-empty and its age since createTime is at most
        // url_valid_duration seconds. For example, a duration of 600 allows 600000 ms, so a URL
        // created 300000 ms ago is valid and one created 600001 ms ago is expired.
        try {
            final long currentTime = System.currentTimeMillis();
            final long removeTime = currentTime - simpleRingtone.createTime;
            // The cast to long comes before the multiplication so that large second counts do not
            // overflow int.
            final long valideTime = ((long) simpleRingtone.url_valid_duration) * 1000;

            if (!TextUtils.isEmpty(simpleRingtone.getUrl()) && removeTime <= valideTime) {
                return false;
            }
        } catch (Exception e) {
            return true;
        }
        return true;
    }

    public interface GetUrlCallBack {
        public void onSuccess(String url);

        public void onError(String msg, int errorNo, String extra);
    }

}
