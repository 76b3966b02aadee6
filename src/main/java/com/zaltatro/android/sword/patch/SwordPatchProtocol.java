/*
 * Builds the network requests for Sword patches as RxJava Observables. getSwordPatchResult asks
 * the patch service for patches, sending the given local patch ids plus device and build
 * parameters. If a startup prefetch already holds a sword_patch response, that body is parsed once
 * and consumed instead. getSwordPatchReport sends a patch key to the report endpoint. DataResult
 * and its nested types are the Gson model of the patch response.
 */
package com.zaltatro.android.sword.patch;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.base.startup.BaseStartUpBean;
import com.zaltatro.common.base.startup.CommonStartUpManager;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import java.util.List;
import java.util.Map;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscriber;

import app.context2.AppState;
import device.info.DeviceInfo2;

public class SwordPatchProtocol {

    /**
     * Both calls are plain GETs whose query string comes from the parameter map.
     */
    interface SwordPatchServices {
        @GET
        Observable<DataResult> getSwordPatchResult(@QueryMap Map<String, String> params);

        @GET
        Observable<String> getSwordPatchReport(@QueryMap Map<String, String> params);
    }

    /**
     * Gson model of the patch response: errcode, status and errmsg sit next to the data payload.
     */
    public static class DataResult implements PtcBaseEntity{

        @SerializedName("errcode")
        public int errcode;
        @SerializedName("status")
        public int status;
        @SerializedName("errmsg")
        public String errmsg;
        @SerializedName("data")
        public DataEntity data;


        public static class DataEntity implements PtcBaseEntity{
            @SerializedName("patches")
            public List<patches> patches;

            public static class patches implements PtcBaseEntity{

                @SerializedName("hash")
                public String hash;
                public String downloadPath;
                public String extname;

                @SerializedName("url")
                public String url;
                @SerializedName("stat")
                public int stat;
                @SerializedName("patch")
                public patch patch;
                @SerializedName("md5")
                public String md5;
                @SerializedName("patch_key")
                public int patch_key;
                @SerializedName("channelID")
                public int channelID;
                @SerializedName("patchid")
                public int patchid;
                @SerializedName("is_unload")
                public int is_unload;

                @SerializedName("is_dev")
                public int is_dev;

                @SerializedName("valid_duration")
                public int valid_duration;
                @SerializedName("version")
                public String version;


                public String getDownloadPath() {
                    return downloadPath;
                }

                public int getIs_dev() {
                    return is_dev;
                }

                public int getValid_duration() {
                    return valid_duration;
                }

                public void setDownloadPath(String downloadPath) {
                    this.downloadPath = downloadPath;
                }

                public void setIs_dev(int is_dev) {
                    this.is_dev = is_dev;
                }

                public void setValid_duration(int valid_duration) {
                    this.valid_duration = valid_duration;
                }

                public static class patch implements PtcBaseEntity{

                    @SerializedName("base_md5")
                    public String base_md5;
                    @SerializedName("hash")
                    public String hash;
                    @SerializedName("url")
                    public String url;
                    @SerializedName("md5")
                    public String md5;
                    @SerializedName("base_hash")
                    public String base_hash;
                }
            }
        }
    }

    public static Observable<String> getSwordPatchReport(@IntRange(to = Integer.MAX_VALUE) int key) {


        // A new Retrofit instance is built per call, using the configured URL list or the default
        // report URL, a Gson converter and the RxJava call adapter.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.listenUtilmoduleUrlSwordPatchReport, "https://tools.example/api/v1/sword/report"))
                .name("getSwordPatchReport").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults()
                .build();

        // Query parameters include the patch key and the platform API level.
        Map<String, String> params = ParamGenerator.newBuilder()
                .putInt("patch_key", key)
                .putInt("apiver", Build.VERSION.SDK_INT)
                .setExtra(null).toMap();

        // Retrofit's RxJava adapter returns a cold Observable, so no request goes out until a
        // subscriber attaches.
        return retrofit.create(SwordPatchServices.class).getSwordPatchReport(params);
    }

    public static Observable<DataResult> getSwordPatchResult(String localPatchIds) {

        // Presence is checked when this method is called, but the entry is read and removed only
        // on subscribe; after that, later calls go to the network.
        if (CommonStartUpManager.getInstance().getMaps().containsKey("sword_patch")) {
            return Observable.create(new Observable.OnSubscribe<DataResult>() {
                @Override
                public void call(Subscriber<? super DataResult> emitter) {
                    try {
                        BaseStartUpBean item = (BaseStartUpBean) CommonStartUpManager.getInstance().getMaps().get("sword_patch");
                        // Removing the entry makes the prefetched response single-use.
                        CommonStartUpManager.getInstance().getMaps().remove("sword_patch");
                        DebugLog.debug("teststartup", " KEY_SWORD DataResult ");
                        // A missing body or malformed JSON ends in onError rather than a crash,
                        // since the whole block sits inside the try.
                        DataResult result = new Gson().fromJson(item.getBody(), DataResult.class);
                        emitter.onNext(result);
                        emitter.onCompleted();
                    } catch(Exception e){
                        emitter.onError(e);
                    }
                }
            });

        }


        // Without a prefetched response, the request goes to the configured patch URLs or the
        // default one.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.listenUtilmoduleUrlSwordPatchV3, "https://tools.example/api/v1/sword/patch"))
                .name("SwordPatchProtocol").addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults()
                .build();

        // cpu_bits is "32" only when the ROM build info is exactly armeabi-v7a and "64" for any
        // other value; channel_id carries the device UUID from SystemUtils.
        Map<String, String> params = ParamGenerator.newBuilder()
                //patchid
                .put("patchids", localPatchIds)
                //cpu指令集
                .put("cpu_bits", TextUtils.equals(SystemUtils.getRomBuildInfo(), "armeabi-v7a") ? "32" : "64")
                .put("gitversion", DeviceInfo2.getLocalIdHex())
                .put("patchappid", "43")
                .putInt("apiver", Build.VERSION.SDK_INT)
                .put("channel_id", SystemUtils.getDeviceUuid(AppState.getContext()))
                .setExtra(null).toMap();

        return retrofit.create(SwordPatchServices.class).getSwordPatchResult(params);
    }


}
