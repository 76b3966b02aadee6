/*
 * Builds signed requests for the short-video backend: deleting a video, returned as an Rx
 * Observable, and fetching cover data for a list of video ids with a blocking call. Each method
 * first offers its call to SwordProxy when SwordSwitches.switches3 is set, and returns the proxy's
 * result if it reports isSupported. Otherwise it fills a ParamGenerator with client fields, signs
 * the current params with ParamGenerator.generateSignature and adds the result as "sign". It then
 * sends the params to URLs read from an SVConfigKeys entry through Utils.getUrlsOrDefault, with a
 * hard-coded URL as the default.
 */
package com.zaltatro.shortvideo.protocol;

import com.zaltatro.android.musiczone.util.RetrofitHttpRequest;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.shortvideo.config.SVConfigKeys;
import com.zaltatro.shortvideo.entity.CCCoverEntity;
import com.zaltatro.shortvideo.entity.SvShortCCDeleteData;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;

public class SvCCCommonProtocol {

    /**
     * Default argument to Utils.getUrlsOrDefault in delSvCcOpus when the config key is read.
     */
    public static final String SV_CC_OPUS_DEL_DEF_URL = "https://shortvideo-api.example/mfx-shortvideo/playPage/video/delete";
    public static final int VIDEO_MV = 1;//mv视频作品
    public static final int VIDEO_FAN = 2;//粉丝作品
    public static final int VIDEO_OTHER = 3;//其他视频
    //短视频 - 删除短视频

    public static rx.Observable<SvShortCCDeleteData> delSvCcOpus(int videoType, String videoId) {

        // The switch gates the proxy check; a supported proxy result replaces the whole request,
        // so no params are built or sent.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy2Arg(videoType, videoId, null,
                    306944134277657L);
            if (swordProxyResult.isSupported) {
                return (rx.Observable<SvShortCCDeleteData>) swordProxyResult.result;
            }
        }

        // Every field has to be added here, before the signature is made, because the sign covers
        // only the params present at that moment.
        ParamGenerator with = ParamGenerator.create()
                .addAppId("appid").addClientVer("clientver")
                .addMid("mid").addClientTime("clienttime")
                .addDfid("dfid").addPid("pid").addToken("token")
                .addUuid(149, "uuid").addDevice("device").addPlatform("platform")
                .putInt("video_type", videoType)
                .put("video_id", videoId);

        // Computed before "sign" is put, so the signature never includes itself.
        String sign = ParamGenerator.generateSignature(with.getParams(), null);
        with.put("sign", sign);

        // Copied after "sign" was added, so the map handed to postObservableAs carries the
        // signature.
        HashMap params = new HashMap(with.getParams());

        String[] url =Utils.getUrlsOrDefault(
                SVConfigKeys.LISTEN_SHORTVIDEO_URL_SV_CC_OPUS_VIDEO_DEL, SV_CC_OPUS_DEL_DEF_URL);
        // Posts the signed params and parses the response as SvShortCCDeleteData; the empty string
        // and the "SvCCCommonProtocol.delSvCcOpus" label are passed through unchanged.
        return RetrofitHttpRequest.postObservableAs(
                url, params,
                "", "SvCCCommonProtocol.delSvCcOpus", SvShortCCDeleteData.class);
    }


    /**
     * Deletes a contributed video; unlike delSvCcOpus it goes through a Retrofit service interface
     * instead of RetrofitHttpRequest.
     */
    public static Observable<SvShortCCDeleteData> deleteShortCCCall(String videoId) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(videoId, null,
                    306939839310360L);
            if (swordProxyResult.isSupported) {
                return (Observable<SvShortCCDeleteData>) swordProxyResult.result;
            }
        }
        // A new client named shortVideo is built on each call, with Gson to parse responses and
        // the RxJava adapter so the service method can hand back an Observable.
        ISVCCCommonService shortCCRetrofitManager = new MultiUrlRetrofitBuilder()
                .name("shortVideo")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(SVConfigKeys.listen_shortvideo_url_contribute_video_delete,
                        "https://shortvideo-api.example/mfx-shortvideo/contribute/video/delete")).addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build().create(
                        ISVCCCommonService.class);

        // Compared with delSvCcOpus there is no platform or video_type field and a different uuid
        // argument; the whole map is still signed.
        ParamGenerator with = ParamGenerator.create()
                .addAppId("appid").addClientVer("clientver")
                .addMid("mid").addClientTime("clienttime")
                .addDfid("dfid").addPid("pid").addToken("token")
                .addUuid(148, "uuid").addDevice("device")
                .put("video_id", videoId);

        String sign = ParamGenerator.generateSignature(with.getParams(), null);
        with.put("sign", sign);

        // Returns the service's Observable directly, with the signed map, sign included, as its
        // parameters.
        return shortCCRetrofitManager.deleteShortCCCall(with.getParams());
    }


    /*
     * 根据VideoId获取封面图
     * **/
    public static List<CCCoverEntity.DataBean> getCCCoverEntity(List<String> listVideoId) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(listVideoId, null,
                    306948429244954L);
            if (swordProxyResult.isSupported) {
                return (List<CCCoverEntity.DataBean>) swordProxyResult.result;
            }
        }
        // Built per call under the name cc_share; the RxJava adapter is added even though this
        // method runs the call synchronously with execute().
        ISVCCCommonService svccCommonService = new MultiUrlRetrofitBuilder()
                .name("cc_share")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(SVConfigKeys.listen_shortvideo_url_cc_share_covers,
                        "https://covers-api.example/shortvideo/chuanchuan/lv/share/covers")).addCallAdapterFactory(
                        RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build().create(
                        ISVCCCommonService.class);


        // No pid, device or video ids are put in the params; the ids travel in the JSON body
        // instead.
        ParamGenerator with = ParamGenerator.create()
                .addAppId("appid").addClientVer("clientver")
                .addMid("mid").addClientTime("clienttime")
                .addDfid("dfid").addToken("token")
                .addUuid(150, "uuid").addPlatform("platform");

        // Produces {"videoId":[...]} with ids in list order; an empty list sends an empty array,
        // and a null list throws NullPointerException in the loop.
        JSONObject json = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (String vid : listVideoId) {
                array.put(vid);
            }
            json.put("videoId", array);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        // Sent as raw application/json; the body is not in the params map passed to
        // generateSignature.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), s);
        String sign = ParamGenerator.generateSignature(with.getParams(), null);
        with.put("sign", sign);
        try {
            // execute() blocks the calling thread until the response arrives or an IOException is
            // thrown.
            CCCoverEntity body = (CCCoverEntity) svccCommonService.getCCCoverEntity(with.getParams(), requestBody)
                    .execute().body();
            // Only code 0 counts as success; a null body, any other code or an IOException all
            // lead to a null return, so callers must check for null.
            if (body != null && body.code == 0) {
                return body.data;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
