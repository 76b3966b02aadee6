/*
 * Holds static roaming state: a JSON array of liked songs, an empty config object and a text
 * value. The liked list is loaded from the playback queue info when the class initializes. Each
 * add or remove writes the whole list back through PlaybackServiceUtil.setQueueInfo.
 * requestSceneRecommend posts the current song and list to a recommendation endpoint and returns
 * the JSON reply. playSceneSongs turns a status/data.song_list JSON string into songs and either
 * starts playback with them or appends them to a queue that is still roaming.
 */
package com.zaltatro.android.mymusic.roam;

import android.util.Log;

import androidx.annotation.WorkerThread;

import com.google.gson.JsonObject;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.tallerel.TalleRelFactory;
import app.user.CommonEnvManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public class RoamHelper {

    /**
     * Read through getRoamText, which turns null into an empty string.
     */
    private static String roamText = "";

    private static volatile JSONObject roamConfig = new JSONObject();

    /**
     * volatile because requestSceneRecommend, which runs on a worker thread, can replace the array
     * while other methods read it.
     */
    private static volatile JSONArray roamLikeSongs = new JSONArray();

    static {
        // Restores the liked list from the string saved in the queue info when the class loads; if
        // parsing fails, the list stays an empty array.
        QueueInfo queueInfo = PlaybackServiceUtil.getQueueInfo();
        if (queueInfo != null) {
            try {
                roamLikeSongs = new JSONArray(queueInfo.getCurRoamLikeSong());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static void addRoamLikeSong(KGMusic music) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, null, 267503449010714L).isSupported) {
            return;
        }

        // Each entry stores three ids, but removeRoamLikeSong matches on mixsongid alone.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mixsongid", music.getMixId());
            jsonObject.put("scid", music.getAudioId());
            jsonObject.put("songid", music.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // There is no duplicate check, so adding the same song twice gives two entries.
        roamLikeSongs.put(jsonObject);
        // The whole array is serialized back into the queue info, where the static block reads it
        // on the next class load.
        QueueInfo queueInfo = PlaybackServiceUtil.getQueueInfo();
        if (queueInfo != null) {
            queueInfo.setCurRoamLikeSong(roamLikeSongs.toString());
            PlaybackServiceUtil.setQueueInfo(queueInfo);
        }
    }

    public static JSONObject getRoamConfig() {

        // When the proxy check reports the call as supported, its result is returned instead of
        // the normal value; void methods skip their body. Every public method here opens with this
        // guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 267494859076120L);
            if (result.isSupported) {
                return (JSONObject) result.result;
            }
        }

        return roamConfig;
    }

    public static String getRoamText() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 267486269141022L);
            if (result.isSupported) {
                return (String) result.result;
            }
        }

        return roamText == null ? "" : roamText;
    }


    public static JSONArray getRoamLikeSongs() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 267512038945308L);
            if (result.isSupported) {
                return (JSONArray) result.result;
            }
        }

        // Returns the shared array itself, so a caller's changes alter the stored list.
        return roamLikeSongs;
    }


    public static boolean isPlayRoaming() {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(null, 267477679206428L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Read from the current queue info on each call, and false when there is none.
        QueueInfo queueInfo = PlaybackServiceUtil.getQueueInfo();
        if (queueInfo != null) {
            return queueInfo.isPlayRoaming();
        }
        return false;
    }

    /**
     * Blocks on the network through Call.execute, which is why it is marked for a worker thread.
     */
    @WorkerThread
    public static JsonObject requestSceneRecommend(String curSongInfo, String curSongList, Boolean isFirst) {

        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(curSongInfo, curSongList, isFirst, null, 267516333912605L);
            if (result.isSupported) {
                return (JsonObject) result.result;
            }
        }

        // A first request starts an empty liked list in memory; the copy in the queue info is not
        // rewritten here.
        if (isFirst) {
            roamLikeSongs = new JSONArray();
        }
        // The base URL comes from the playerLeftRoam config key, with a built-in default used when
        // none is configured.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("sceneRecommend")
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeysBase.playerLeftRoam, "https://gateway.example/rec.songwalk/v1/get_songs"))
                .applyDefaults().build();
        JSONObject jsonObject = new JSONObject();
        try {
            // curSongInfo must be a JSON object string, and song_list is added only for a
            // non-empty string; a parse failure is logged and the request is still sent with
            // whatever fields were already added.
            jsonObject.put("song_info", new JSONObject(curSongInfo));
            if (!curSongList.isEmpty()) {
                jsonObject.put("song_list", new JSONArray(curSongList));
            }
        } catch (Exception e) {
            Log.e("RoamHelper", e.toString());
        }

        // buildWithBody receives the same JSON text that goes out as the request body below.
        Map<String, String> params = ParamGenerator.create()
                .appendAppId("appid")
                .appendClientTime("clienttime")
                .appendClientVer("clientver")
                .appendDfid("dfid")
                .appendMid("mid")
                .appendUuid("uuid")
                .appendInt("module_id", 1)
                .append("userid", String.valueOf(CommonEnvManager.getUserId()))
                .append("area_code", CommonEnvManager.getLanguageCode())
                .buildWithBody(jsonObject.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());

        Call<JsonObject> result = retrofit.create(GetSceneRecommendService.class).getSceneRecommend(body, params);
        Response<JsonObject> response = null;
        try {
            response = result.execute();
        } catch (Exception e) {
            DebugLog.logErrorPair("RoamHelper", e.toString());
        }
        // Returns null on an exception, a non-success status or a missing body; only a successful
        // response with a body is returned.
        if (response == null) {
            return null;
        }
        JsonObject data = response.body();
        if (response.isSuccessful()) {
            if (data != null) {
                return data;
            }
        } else {
            DebugLog.logErrorPair("RoamHelper", "Net request error");
        }
        return null;
    }

    public static void playSceneSongs(String data, boolean isFirst, DelegateFragment fragment) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy3Arg(data, isFirst, fragment, null, 267481974173725L).isSupported) {
            return;
        }

        try {
            List<KGSong> songs = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            int status = jsonObject.optInt("status");
            // Only status 1 yields songs; any other status, or a missing data or song_list, leaves
            // the list empty, and that empty array is still passed on below.
            if (status == 1) {
                JSONObject dataJson = jsonObject.optJSONObject("data");
                if (dataJson != null) {
                    JSONArray songJsonList = dataJson.optJSONArray("song_list");
                    if (songJsonList != null) {
                        for (int i = 0; i < songJsonList.length(); i++) {
                            JSONObject songJson = songJsonList.getJSONObject(i);
                            // Each parsed song is tagged with source type 1051 and a fixed source
                            // path before it is queued.
                            KGSong song = RoamSongParser.parse(songJson, true, "", true, 240);
                            song.setSourceType(1051);
                            song.setSourcePath("播放页/侧滑推荐位/歌曲漫游");
                            songs.add(song);
                        }
                    }
                }
            }
            KGSong[] roamSongs = songs.toArray(new KGSong[]{});
            // A first batch starts playback and closes the fragment's progress dialog; later
            // batches are appended only while isPlayRoaming is still true, so a batch that arrives
            // after roaming has ended is dropped.
            if (isFirst) {
                PlaybackServiceUtil.playSongsByType(fragment.getContext(),
                        roamSongs,
                        0,
                        3,
                        0,
                        Initiator.fromId(134217728L),
                        fragment.getContext().getValreNixDelegate(),
                        false);
                fragment.dismissProgressDialog();
            } else if (isPlayRoaming()) {
                PlaybackServiceUtil.appendWrappersWithFees(TalleRelFactory.wrapSongs(roamSongs, Initiator.fromId(134217728L)),
                        true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void removeRoamLikeSong(KGMusic music) {

        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(music, null, 267507743978011L).isSupported) {
            return;
        }

        int index = -1;
        // The scan runs to the end, so index ends up at the last matching entry, and one call
        // removes at most one entry.
        for (int i = 0; i < roamLikeSongs.length(); i++) {
            if (roamLikeSongs.optJSONObject(i).optLong("mixsongid") == music.getMixId()) {
                index = i;
            }
        }
        if (index > -1) {
            roamLikeSongs.remove(index);
        }
        // The queue info is rewritten even when nothing matched.
        QueueInfo queueInfo = PlaybackServiceUtil.getQueueInfo();
        if (queueInfo != null) {
            queueInfo.setCurRoamLikeSong(roamLikeSongs.toString());
            PlaybackServiceUtil.setQueueInfo(queueInfo);
        }
    }

    /**
     * Sends the JSON body with the generated parameters as the query string and returns the reply
     * parsed by Gson.
     */
    private interface GetSceneRecommendService {
        @POST
        Call<JsonObject> getSceneRecommend(@Body RequestBody body, @QueryMap Map<String, String> params);
    }

}
