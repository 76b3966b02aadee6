/*
 * Sends a rename request for one playlist to the cloud playlist service and returns the server's
 * parsed result. renamePlaylist builds a JSON payload from the playlist and the new name, and the
 * put helpers fill in fixed default sections. Encrypted fields are then added using the AES values
 * held in the three instance fields, and the payload is posted through a Retrofit service built
 * for each call. buildParamGenerator registers a callback that writes those AES fields, so the
 * signing generator and the payload share state through this instance. The request runs
 * synchronously, and every failure becomes a null result.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;
import androidx.annotation.WorkerThread;

import app.requestparams.RequestHeaderFactory;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.android.musiczone.entity.PlaylistPostResultEntity;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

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
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * 歌单重命名接口
 */
public class PlaylistRenameProtocol {
    /**
     * These start empty and are overwritten by the callback registered in buildParamGenerator.
     * CloudPlaylistUtil.addEncryptedParams reads whatever they hold when the payload is built, and
     * because they live on the instance, all renames through one object share them.
     */
    private String aesKey = "", aesIv = "", aesSign = "";

    /**
     * Retrofit interface for the modify endpoint. The caller supplies the headers, a raw JSON body
     * and the signed query parameters, and Gson converts the response.
     */
    private interface PlaylistPostService {
        @POST("/v4/modify_list")
        Call<com.zaltatro.android.musiczone.entity.PlaylistPostResultEntity> postOrEditPlaylist(@HeaderMap Map<String, String> headers,
                                                                                             @Body RequestBody requestBody,
                                                                                             @QueryMap Map<String, String> params);
    }


    /**
     * Blocks on the network call, so it must run off the main thread. Returns null when the
     * playlist is null, the new name is null or empty, any step throws, or the HTTP response has
     * no body; otherwise returns the server's result entity. total is passed through unchanged as
     * total_ver.
     */
    @WorkerThread
    public com.zaltatro.android.musiczone.entity.PlaylistPostResultEntity renamePlaylist(@IntRange(from = Integer.MIN_VALUE) int total, Playlist playlist, String newName) {
        // When the switch object exists and the proxy reports the call as supported, the proxy's
        // result replaces the whole method body.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(total, playlist, newName, this, 320572064174630L);
            if (result.isSupported) {
                return (PlaylistPostResultEntity) result.result;
            }
        }
        // Input is rejected before any network work; TextUtils.isEmpty treats both null and "" as
        // empty.
        if (playlist == null || TextUtils.isEmpty(newName))
            return null;

        // Created before the payload, so the AES callback that writes aesSign, aesKey and aesIv is
        // attached to this instance ahead of the encryption step.
        ParamGenerator paramGenerator = buildParamGenerator();
        // Stays null if anything below throws, which turns into a null return.
        Response<com.zaltatro.android.musiczone.entity.PlaylistPostResultEntity> response = null;
        try {
            JSONObject payLoad = new JSONObject();
            payLoad.put("total_ver", total);
            payLoad.put("type", playlist.getOwnerType());
            payLoad.put("listid", playlist.getPosition());
            // The name key is sent only when it differs from the current name, so renaming "Road"
            // to "Road" posts a payload without a name field.
            if (!newName.equals(playlist.getPlaylistName())) {
                payLoad.put("name", newName);
            }
            payLoad.put("list_create_gid", playlist.getTag());
            // is_pri is 1 when isMuted() is true and 0 otherwise; is_mutual is always 0 and
            // support_pub is always 1.
            payLoad.put("is_pri", playlist.isMuted() ? 1 : 0);
            payLoad.put("is_mutual", 0);
            payLoad.put("support_pub", 1);
            // All four helpers get null here. The skin key is left out, musiclib_tags becomes [],
            // and both sound and aimusic become {"id":""}.
            putSkin(payLoad, null);
            putMusicLibTags(payLoad, null);
            putSound(payLoad, null);
            putAiMusic(payLoad, null);
            // Called after all plain fields are in place. It receives the finished payload
            // together with the three AES fields as they stand at this moment; those fields start
            // as empty strings.
            CloudPlaylistUtil.addEncryptedParams(payLoad, aesSign, aesKey, aesIv);

            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), payLoad.toString());

            // Candidate endpoints are read from config under cloudListModuleUrlModifyListV4, with
            // the literal URL given as the default.
            String[] mUrls = Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlModifyListV4, "http://cloudlist.service.musicapp.example/v4/modify_list");
            // A new Retrofit instance is built on every call, using Gson for the response and the
            // secondary HTTP client.
            Retrofit retrofit = new MultiUrlRetrofitBuilder()
                    .name("editPlaylistName")
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrls(mUrls)
                    .useSecondaryClient(true)
                    .applyDefaults()
                    .build();

            PlaylistPostService service = retrofit.create(PlaylistPostService.class);
            Map<String, String> headers = RequestHeaderFactory.buildModuleParams(27);
            // The query parameters are signed over payLoad.toString(), the same string used as the
            // body. The payload must not change between building the body and signing.
            Call<com.zaltatro.android.musiczone.entity.PlaylistPostResultEntity> call = service.postOrEditPlaylist(headers, requestBody, paramGenerator.signWith(payLoad.toString()).build());
            response = call.execute();
        } catch (Exception e) {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("PlaylistRenameProtocol", "editPlaylistName error=" + e);
            } else {
                DebugLog.reportException(e);
            }
        }

        // Retrofit's body() is null for non-2xx responses, so HTTP errors also come back as null.
        return response != null ? response.body() : null;
    }

    /**
     * With null music, aimusic is {"id":""}; otherwise id is magicType and args is aiArgs.
     */
    private void putAiMusic(JSONObject payload, Playlist.AIMusic music) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(payload, music, this, 320593539011619L).isSupported) {
            return;
        }
        JSONObject obj = new JSONObject();
        if (music != null) {
            obj.put("id", music.magicType);
            obj.put("args", music.aiArgs);
        } else {
            obj.put("id", "");
        }
        payload.put("aimusic", obj);
    }

    /**
     * Unlike the other helpers, this adds nothing when skinId is null or empty, so such payloads
     * have no skin key.
     */
    private void putSkin(JSONObject payload, String skinId) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(payload, skinId, this, 320589244044322L).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(skinId)) {
            JSONObject obj = new JSONObject();
            obj.put("id", skinId);
            payload.put("skin", obj);
        }
    }

    /**
     * Always writes a sound object. args falls back to "" when getSoundArgs() is null, and a null
     * sound yields only an empty id.
     */
    private void putSound(JSONObject payload, Playlist.Sound sound) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(payload, sound, this, 320584949077025L).isSupported) {
            return;
        }
        JSONObject obj = new JSONObject();
        if (sound != null) {
            obj.put("id", sound.getSoundId());
            obj.put("type", sound.getSoundType());
            obj.put("args", sound.getSoundArgs() != null ? sound.getSoundArgs() : "");
        } else {
            obj.put("id", "");
        }
        payload.put("sound", obj);
    }

    /**
     * tagsList is never read, so the payload always gets an empty musiclib_tags array.
     */
    private void putMusicLibTags(JSONObject payload, Object tagsList) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(payload, tagsList, this, 320580654109728L).isSupported) {
            return;
        }
        JSONArray array = new JSONArray();
        payload.put("musiclib_tags", array);
    }

    /**
     * Builds the signing generator with the appid, clientver, clienttime, mid and dfid keys. It
     * also hooks the AES callback that feeds this instance's fields.
     */
    private ParamGenerator buildParamGenerator() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 320576359141927L);
            if (result.isSupported) {
                return (ParamGenerator) result.result;
            }
        }
        return ParamGenerator.newInstance()
                .addAppId("appid")
                .addClientVer("clientver")
                .addClientTime("clienttime")
                .addMid("mid")
                .addDfid("dfid")
                .useNewAes(new ParamGenerator.NewAesCallback() {
                    @Override
                    public void onAesParams(String aesSign, String aesKey, String aesIv) {
                        // Writes into the outer PlaylistRenameProtocol instance, not the anonymous
                        // class, so renamePlaylist sees the new values on its next read.
                        if (SwordSwitches.switches4 != null
                                && SwordProxy.proxy3Arg(aesSign, aesKey, aesIv, this, 322822627071522L).isSupported) {
                            return;
                        }
                        PlaylistRenameProtocol.this.aesSign = aesSign;
                        PlaylistRenameProtocol.this.aesKey = aesKey;
                        PlaylistRenameProtocol.this.aesIv = aesIv;
                    }
                });
    }
}
