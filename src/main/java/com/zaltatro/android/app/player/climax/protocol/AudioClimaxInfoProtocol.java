/*
 * Asks a remote endpoint for the climax time range of each track in a list of ClimaxKey values and
 * turns the reply into AudioClimaxBean objects. fetchClimaxInfo builds a Retrofit service and
 * encodes the keys as a JSON array in the data query parameter. It then signs the query, adds
 * device and user headers, runs the request on the calling thread and hands the body to
 * parseResponse. The audioList field links the two methods: fetchClimaxInfo stores the keys, and
 * parseResponse pairs reply entries with them by index.
 */
package com.zaltatro.android.app.player.climax.protocol;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.zaltatro.android.app.player.climax.bean.AudioClimaxBean;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.rallatia.protocol.GetAudioInfoProtocol;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import climax2.ClimaxKey;

import app.realtime.ConfigManager2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;

/**
 * 获取音频高能信息接口
 */
public class AudioClimaxInfoProtocol {

    /**
     * Sent as the KG-TID header; when it is null or empty, the number 672 is sent in its place.
     */
    private String tid;
    /**
     * Keys of the most recent fetch, replaced on each call; parseResponse reads entry i to copy
     * the hash and mix id into the i-th result.
     */
    private ArrayList<ClimaxKey> audioList;

    public AudioClimaxInfoProtocol(String tid) {
        this.tid = tid;
    }

    private interface AudioClimaxInfoService {
        @GET
        Call<String> getAudioClimaxInfo(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params);

    }

    /**
     * Blocks until the reply arrives. Returns null on an IOException. Otherwise it returns a list
     * that is empty when the reply is missing, not status 1 or unusable, and holds one bean per
     * entry with a forward time range.
     */
    public ArrayList<AudioClimaxBean> fetchClimaxInfo(@NonNull ArrayList<ClimaxKey> audioList) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(audioList,
                    this, 256143260343325L);
            if (_swordProxyResult.isSupported) {
                return (ArrayList<AudioClimaxBean>) _swordProxyResult.result;
            }
        }

        // The service is built anew on every call; base URLs come from Utils.getUrlsOrDefault for
        // the climaxAudioCdnV3 config key, given a fixed address as its default.
        AudioClimaxInfoService protocol = new MultiUrlRetrofitBuilder()
                .name("AudioClimaxInfoProtocol")
                .useSecondaryClient(true)
                .addConverterFactory(GetAudioInfoProtocol.StringConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.climaxAudioCdnV3,"https://expendablekmrcdn.zaltatro.com/v3/audio_climax/audio"))
                .applyDefaults()
                .build()
                .create(AudioClimaxInfoService.class);

        this.audioList = audioList;

        JSONArray audioIds = new JSONArray();
        try {
            // Each key becomes one object: audio_id only when getExtraId() is positive, then
            // album_audio_id when getMixId() is positive, else hash. For example, extra id 7 with
            // mix id 0 gives audio_id 7 plus hash, while mix id 5 gives album_audio_id 5 and no
            // hash. A JSONException ends the loop and is reported.
            for (ClimaxKey climaxKey : audioList) {
                JSONObject obj = new JSONObject();
                long audioId = climaxKey.getExtraId();
                if (audioId > 0) {
                    obj.put("audio_id", audioId);
                }
                if (climaxKey.getMixId() > 0) {
                    obj.put("album_audio_id", climaxKey.getMixId());
                } else {
                    obj.put("hash", climaxKey.getHash());
                }
                audioIds.put(obj);
            }
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }

        ParamGenerator paramGenerator = ParamGenerator.create()
                .putInt("isCdn", 1)
                .appendClientVersion()
                .putString("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId))
                .putString("data", audioIds.toString());


        ParamGenerator paramGenerator2 = ParamGenerator.create()
                .appendAppId()
                .appendMid()
                .appendUuid()
                .appendClientVersion()
                .appendDfid()
                .appendClientTime()
                .appendUserId("userid")
                .appendToken();

        if (!TextUtils.isEmpty(tid)) {
            paramGenerator2.putString("KG-TID", tid);
        } else {
            paramGenerator2.putInt("KG-TID", 672);
        }

        try {
            ArrayList<AudioClimaxBean> beans = new ArrayList<>();
            // appendSignature runs only here, after every query parameter is set. body() is null
            // for an unsuccessful HTTP status, and parseResponse treats that as an empty reply.
            String respStr = protocol.getAudioClimaxInfo(paramGenerator2.toHeaderMap(), paramGenerator.appendSignature().toQueryMap()).execute().body();
            parseResponse(respStr, beans);
            return beans;
        } catch (IOException e) {
            return null;
        }
    }

    private void parseResponse(String respStr, ArrayList<AudioClimaxBean> beans) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(respStr, beans,
                this, 256138965376028L).isSupported) {
            return;
        }
        if (TextUtils.isEmpty(respStr)) {
            return;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.debug("AudioClimaxInfoProtocol","respStr: " + respStr);
        }

        try {
            JSONObject respJsonObj = new JSONObject(respStr);

            int  status = respJsonObj.optInt("status");
            // Only status 1 is parsed; any other status, or a missing one read as 0, leaves beans
            // empty.
            if (status == 1) {
                JSONArray jsonArray = respJsonObj.optJSONArray("data");
                // Reply entries are matched to request keys by position, so a count that differs
                // from audioList.size() drops the whole reply.
                if (jsonArray != null && jsonArray.length() > 0 && jsonArray.length() == audioList.size()) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.debug("AudioClimaxInfoProtocol","jsonArray length: " + jsonArray.length());
                    }
                    for (int i = 0; i < jsonArray.length(); i ++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        if (object != null && !object.isNull("start_time") && !object.isNull("end_time")) {
                            AudioClimaxBean audioClimaxBean = new AudioClimaxBean();

                            audioClimaxBean.setAudioId(object.optInt("audio_id"));

                            ClimaxKey climaxKey = audioList.get(i);
                            long mixId = climaxKey.getMixId();
                            String hash = climaxKey.getHash();

                            if (!TextUtils.isEmpty(hash)) {
                                audioClimaxBean.setHash(hash.toLowerCase());
                            }

                            if (mixId > 0) {
                                audioClimaxBean.setMixId(mixId);
                            }

                            long startTime = object.optLong("start_time");
                            long endTime = object.optLong("end_time");
                            audioClimaxBean.setStartTime(startTime);
                            audioClimaxBean.setEndTime(endTime);

                            // Only a forward range is kept: start 30000 with end 60000 is added,
                            // while a zero start, or start 60000 with end 30000, is dropped.
                            if ( startTime > 0 && endTime > 0 && startTime < endTime){
                                beans.add(audioClimaxBean);
                            }


                        }
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }
}
