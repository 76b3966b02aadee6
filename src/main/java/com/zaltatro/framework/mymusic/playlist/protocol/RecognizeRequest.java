package com.zaltatro.framework.mymusic.playlist.protocol;

import android.content.Context;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;

import app.realtime.ConfigManager2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to recognize local files by their hashes (the song each one is) and parses the
 * reply into a RecognizeResponse, one entry per hash in the order sent. The request body has the
 * shape FileHashProtocol sends.
 */
public class RecognizeRequest {

    public Context context;

    public RecognizeRequest(Context context) {
        this.context = context;
    }

    /** The request json: app id, client version, mid, time, the signing key and the hashes. */
    private String buildRequestJson(List<String> list) {
        JSONObject jo = new JSONObject();
        try {
            String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
            String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
            String clientVer = String.valueOf(SystemUtils.getVersionCode(context));
            String mid = SystemUtils.getChannelId(context);
            String clienttime = String.valueOf(System.currentTimeMillis());
            // The key is the MD5 of appId, appKey, clientVer and clienttime joined in that order.
            String key = Md5Hasher.hash(appId + appKey + clientVer + clienttime);
            jo.put("appid", appId);
            jo.put("clientver", clientVer);
            jo.put("mid", mid);
            jo.put("clienttime", clienttime);
            jo.put("key", key);
            JSONArray jsonArr = new JSONArray();
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                json.putOpt("hash", list.get(i));
                jsonArr.put(json);
            }
            jo.put("data", jsonArr);
        } catch (JSONException e) {
            DebugLog.reportException(e);
            return "";
        }
        return jo.toString();
    }

    /**
     * The recognition of the hashes; null when the request fails. musicPriority is the request's
     * priority (0: the default; the shared client takes no other here).
     */
    public RecognizeResponse requestHashes(List<String> hashes, int musicPriority) {
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.SongId3InfoUrl);
        RecognizePost post = new RecognizePost(url, buildRequestJson(hashes));
        RecognizeResponsePackage responsePackage = new RecognizeResponsePackage();
        try {
            NetworkManager.getInstance().request(post, responsePackage);
            RecognizeResponse response = new RecognizeResponse();
            responsePackage.getResponseData(response);
            return response;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /** POSTs the request json to the url. */
    static class RecognizePost extends RequestBase {
        private final String url;
        private final String body;

        RecognizePost(String url, String body) {
            this.url = url;
            this.body = body;
        }

        @Override
        public String getUrl() {
            return url;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getGetRequestParams() {
            return "";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return new StringEntity(body, "UTF-8");
        }

        @Override
        public String getRequestModuleName() {
            return "RecognizeRequest";
        }
    }

    static class RecognizeResponsePackage implements ResponsePackage<RecognizeResponse> {
        private String body;

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] buffer) {
            try {
                this.body = new String(buffer, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void getResponseData(RecognizeResponse response) {
            parse(body, response);
        }
    }

    /**
     * Fills the response from the reply: status, total (error_code) and one entry per data
     * element (null for an empty one). False when the reply is not a status 1 reply with a data
     * array.
     */
    static boolean parse(String json, RecognizeResponse result) {
        if (json == null) {
            return false;
        }
        try {
            JSONObject jsonObj = new JSONObject(json);
            int status = jsonObj.getInt("status");
            if (status != 1) {
                return false;
            }
            result.status = status;
            result.total = jsonObj.optInt("error_code", 0);
            JSONArray array = jsonObj.optJSONArray("data");
            if (array == null) {
                return false;
            }
            result.list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                RecognizeResponse.CloudMusicSongData music = null;
                if (item != null && item.keys().hasNext()) {
                    music = new RecognizeResponse.CloudMusicSongData();
                    music.setHash(item.optString("hash", "").toLowerCase());
                    music.setFileSize(item.optLong("filesize", 0));
                    music.setSongName(item.optString("songname", ""));
                    music.setArtistName(item.optString("singername", ""));
                    music.setArtistId(item.optLong("singerid", 0));
                    music.setAlbumName(item.optString("album_name", ""));
                    music.setAlbumId(item.optLong("album_id", 0));
                    music.setSongId(item.optLong("audio_id", 0));
                    music.setBitrate(item.optLong("bitrate", 0));
                    music.setDuration(item.optLong("timelength", 0));
                    music.setCoverUrl(item.optString("imgurl", ""));
                    music.setRemark(item.optString("remark", ""));
                }
                result.list.add(music);
            }
            return true;
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        return false;
    }
}
