/*
 * Refreshes cached fee and privilege data for songs by querying an album-audio endpoint in batches
 * and turning each reply into KGSong objects. updateFeeCache drives the flow: it splits the keys
 * into groups of at most 50, calls fetchFeeResponse for each group, then parseSongs on that body,
 * and records each group as succeeded or failed. Both helpers catch their exceptions and return
 * null, so null is the only failure signal that reaches updateFeeCache. Each public method first
 * checks an optional proxy hook and returns the hook's result instead when it reports support.
 */
package com.zaltatro.framework.valrenix.feesmgr.cacheexpiration.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.feesmgr.FeeManager;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.context2.AppState;
import app.user.CommonEnvManager;
import drabenor.DrabeNorDispatcher;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
public class FeeCacheUpdateUtils {
  /**
   * Builds the Retrofit service and both parameter sets on every call; returns null when any step
   * throws, including building the JSON or the network call itself.
   */
  public static ResponseBody fetchFeeResponse(List<AlbumAudioKey> keys) {
    if (SwordSwitches.switches4 != null) {
      // When the switch object exists and the proxy reports support, the rest of the method is
      // skipped and the proxy result is cast to ResponseBody.
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(keys, null, new Long(361743621287968L));
      if (_sp.isSupported) {
        return (ResponseBody) _sp.result;
      }
    }
    // Base URLs come from configuration under the album-audio key, falling back to the built-in
    // default when none is configured.
    FeeCacheUpdateServices feeCacheUpdateServices = new MultiUrlRetrofitBuilder()
        .name("FeeCacheUpdate")
        .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.albumAudioV4, "https://audio-api.example/v4/album_audio/audio"))
        .applyDefaults().build()
        .create(FeeCacheUpdateServices.class);
    ResponseBody result = null;
    try {
      // Header values are gathered separately from query values; only the query generator is
      // signed later.
      ParamGenerator requestHeaderParamGenerator = ParamGenerator.create()
          .addDfid("dfid")
          .addMid("mid")
          .addUuid(141, "uuid")
          .addClientTime("clienttime")
          .addParam("KG-TID", "449");
      ParamGenerator requestParamGenerator = ParamGenerator.create();
      requestParamGenerator.addParam("area_code", CommonEnvManager.getLanguageCode());
      requestParamGenerator.addIntParam("show_privilege", 1);
      requestParamGenerator.addParam("show_album_info", "1");
      requestParamGenerator.addParam("is_publish", "");
      requestParamGenerator.addLongParam("appid", SystemUtils.getConfiguredTimeout());
      requestParamGenerator.addIntParam("clientver", SystemUtils.getVersionCode(AppState.getContext()));
      requestParamGenerator.addParam("fields", "album_audio_id,audio_info,album_id,songname,author_name");
      JSONArray jSONArrayData = new JSONArray();
      // A positive album audio id is sent in preference to the hash, so a key with id 0 and hash
      // "abc" becomes {"hash":"abc"}; an empty key list still sends "data" as "[]".
      for (AlbumAudioKey audioKey : keys) {
        JSONObject data = new JSONObject();
        if (audioKey.getAlbumAudioId() > 0) {
          data.put("album_audio_id", audioKey.getAlbumAudioId());
        } else {
          data.put("hash", audioKey.getHash());
        }
        jSONArrayData.put(data);
      }
      requestParamGenerator.addParam("data", jSONArrayData.toString());
      Map<String, String> requestHeaderParams = requestHeaderParamGenerator.buildHeaders();
      // sign() is called only after every query parameter, including the data array, has been
      // added.
      Map<String, String> requestParams = requestParamGenerator.sign().buildParams();
      // execute() blocks the calling thread; Retrofit's body() is null for a non-success HTTP
      // status, which parseSongs then treats as a failed batch.
      result = feeCacheUpdateServices.getFeeInfo(requestHeaderParams, requestParams).execute().body();
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("FeeCacheExpirationManager", "getFeeResponseBody:" + Log.getStackTraceString(e));
      }
    }
    return result;
  }

  public static List<KGSong> parseSongs(ResponseBody body) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(body, null, new Long(361752211222562L));
      if (_sp.isSupported) {
        return (List) _sp.result;
      }
    }
    // A null body yields null, which updateFeeCache counts as a failed batch.
    if (body == null) return null;
    String buffer = null;
    List<KGSong> kgsongs = null;
    try {
      // body.string() consumes the response, so the body can be read only once.
      buffer = body.string();
      JSONObject response = new JSONObject(buffer);
      // The list is created only when status is 1; any other status returns null, while status 1
      // with an empty data array returns an empty list that still counts as success.
      if (response.getInt("status") == 1) {
        JSONArray data = response.getJSONArray("data");
        kgsongs = new ArrayList<>();
        // Each element of data is itself an array; empty groups are skipped and only the first
        // entry of a group is used, so the result can hold fewer songs than keys were sent.
        for(int i=0, length=data.length();i < length;i++){
          JSONArray rawSongs = data.getJSONArray(i);
          if(rawSongs != null&&rawSongs.length()>0){
            // 只取每组的第一首
            JSONObject rawSong = rawSongs.getJSONObject(0);
            // Fields read with get* (audio_info, album_audio_id, album_id, hash_128, old_cpy,
            // fail_process, pay_type) throw when missing; the outer catch then returns the list
            // built so far, so earlier songs survive and the batch still counts as succeeded.
            JSONObject audioInfo = rawSong.getJSONObject("audio_info");


            KGSong song = new KGSong("");
            song.setAlbumAudioId(rawSong.getLong("album_audio_id"));
            song.setAlbumId(rawSong.getString("album_id"));
            String songName = rawSong.optString("songname");
            String artistName = rawSong.optString("author_name");

            // 设置歌名歌手或展示名
            if (!TextUtils.isEmpty(songName) && !TextUtils.isEmpty(artistName)) {
              song.setDisplayName(artistName + " - " + songName);
              song.setFullName(artistName + " - " + songName);
              song.setSongName(songName);
              song.setArtistName(artistName);
            } else if (!TextUtils.isEmpty(artistName)) {
              // 仅设置歌手
              song.setArtistName(artistName);
            } else if (!TextUtils.isEmpty(songName)) {
              // 仅设置歌名
              song.setSongName(songName);
            }

            // 设置时长
            song.setDuration(audioInfo.optLong("timelength"));
            // 设置128的hash
            song.setHash(audioInfo.getString("hash_128"));
            // 设置文件大小
            song.setFileSize(audioInfo.optLong("filesize"));
            song.setOldCpy(audioInfo.getInt("old_cpy"));
            // 设置320的hash
            song.setHash320(audioInfo.optString("hash_320"));
            song.setSize320(audioInfo.optInt("filesize_320"));

            // 设置flac的hash
            String flacHash = audioInfo.optString("hash_flac");
            // The lossless hash and size come from the flac fields first, then the super fields;
            // when both hashes are empty the lossless fields stay unset.
            if (!TextUtils.isEmpty(flacHash)) {
              song.setSqHash(flacHash);
              song.setSqSize(audioInfo.optInt("filesize_flac"));
            } else {
              // 没有flac时使用hash_super
              String apeHash = audioInfo.optString("hash_super");
              if (!TextUtils.isEmpty(apeHash)) {
                song.setSqHash(apeHash);
                song.setSqSize(audioInfo.optInt("filesize_super"));
              }
            }
            song.setFailProcess(audioInfo.getInt("fail_process"));
            song.setPayType(audioInfo.getInt("pay_type"));

            // Resource type defaults to "audio" when the field is absent.
            song.setResType(audioInfo.optString("type", "audio"));

            // 权限
            try {
              // Kept in its own try so a failure here skips only the privileges, not the whole
              // song; optInt gives 0 for a missing value.
              int privlige = audioInfo.optInt("privilege");
              int privlige320 = audioInfo.optInt("privilege_320");
              int privligeFlac = audioInfo.optInt("privilege_flac");
              song.setPrivileges(privlige, privlige320, privligeFlac);
            } catch (Exception e) {
              if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("inflateKGSong", Log.getStackTraceString(e));
              }
            }
            // These two calls run after every field above is set, so they see the complete song.
            MusicPkgFeeUtilsV3.applyTransParam(audioInfo, song);
            DrabeNorDispatcher.transformSong(song, rawSong);
            kgsongs.add(song);
          }
        }

      }
    } catch (Exception e) {
      if (DebugLog.anyLogEnabled) {
        DebugLog.logInfoWithStack("FeeCacheExpirationManager", "parseKSong:" + Log.getStackTraceString(e));
      }
    }
    return kgsongs;
  }
  /**
   * Batches run one after another, each with a blocking request; failures in one batch do not stop
   * the rest.
   */
  public static FeeUpdateResult updateFeeCache(List<AlbumAudioKey> keys) {
    if (SwordSwitches.switches4 != null) {
      final SwordProxyResult _sp = SwordProxy.proxy1Arg(keys, null, new Long(361735031352870L));
      if (_sp.isSupported) {
        return (FeeUpdateResult) _sp.result;
      }
    }
    FeeUpdateResult result = new FeeUpdateResult();
    // 每批最多50个
    List<List<AlbumAudioKey>> splitList = FeeListUtils.split(keys, 50);

    List<KGSong> allSongs = new ArrayList<>();
    for (List<AlbumAudioKey> list : splitList) {
      ResponseBody responseBody = null;

      responseBody = fetchFeeResponse(list);

      List<KGSong> songs = parseSongs(responseBody);
      if (songs != null) {
        allSongs.addAll(songs);
        // The whole batch is marked succeeded even when some of its keys produced no song.
        result.addSucceeded(list);
      } else {
        result.addFailed(list);
      }


    }
    // Fee manager and play queue updates happen only when at least one song was parsed; the play
    // queue is touched only in the master process.
    if (allSongs.size() > 0) {

      FeeManager.getInstance().createRequest(allSongs).execute();
      if(AppState.isMasterProcess()){
        LorreRelPartUtils.updatePlayQueueFromTimer(allSongs);
      }
    }
    return result;
  }

  /**
   * Request shape for the fee endpoint: the GET variant takes header and query maps built by
   * fetchFeeResponse.
   */
  interface FeeCacheUpdateServices {
    @POST
    Call<ResponseBody> getFeeInfo(@Body RequestBody body);

    @GET
    Call<ResponseBody> getFeeInfo(@HeaderMap Map<String, String> headers,
                                  @QueryMap Map<String, String> queryParams);
  }
}
