/*
 * Queries per-track analysis data (chords, beats, tonality, segments and related fields) from a
 * server, either by hashes or by album audio ids, and parses the reply into AudioClimaxInfo
 * objects. Each query method first stores its id lists in the outer fields. It then creates an
 * AudioClimaxInfoRequest, whose constructor reads those fields to size and build the JSON body and
 * sign the parameters, and runs the request through NetworkManager. AudioClimaxInfoResponse then
 * fills the list, using the same fields to check the reply's length. Because the inner classes
 * read shared instance state, calls on one instance must not overlap, and the fields must be set
 * before the request is constructed.
 */
package com.zaltatro.android.app.eq.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import netapm.NetApmData;
import app.user.CommonEnvManager;
import exception.report.ErrorCodeHelper;

public class AudioClimaxInfoProtocol2 {

    /**
     * These fields hold the inputs of the current query and are read by the inner request and
     * response classes; wherever both are set, albumAudioIds takes priority over hashes.
     */
    private ArrayList<Integer> audioIds = null;
    private ArrayList<String> hashes = null;
    private ArrayList<Long> albumAudioIds = null;

    /**
     * Returns the parsed list, which is empty when the reply is unusable, or null when the request
     * throws; in that case the error code goes into netApmData. When audioIds is non-empty, it
     * supplies audio_id by index and needs at least as many entries as hashes.
     */
    public ArrayList<AudioClimaxInfo> queryByAudioIds(ArrayList<Integer> audioIds, ArrayList<String> hashes, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy3Arg(audioIds, hashes, netApmData, this, 241845314001948L);
            if (result.isSupported) {
                return (ArrayList<AudioClimaxInfo>) result.result;
            }
        }
        final ArrayList<AudioClimaxInfo> audioClimaxInfoList = new ArrayList<>();
        // These are assigned before the request is built because the request's constructor reads
        // them.
        this.hashes = hashes;
        this.audioIds = audioIds;
        AudioClimaxInfoRequest request = new AudioClimaxInfoRequest();
        ResponsePackage response = new AudioClimaxInfoResponse();
        try {
            NetworkManager.getInstance().execute(request, response);
            // The response class catches its own parse errors, so this catch sees failures coming
            // from execute.
            response.getResponseData(audioClimaxInfoList);
        } catch (Exception e) {
            netApmData.setErrorCode(ErrorCodeHelper.getErrorCode(e));
            DebugLog.reportException(e);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("AudioClimaxInfoProtocol", "getAudioClimaxInfo exception: " + e.getMessage());
            }
            return null;
        }
        return audioClimaxInfoList;
    }

    /**
     * Album-id variant: builds the request with getUrl true, which asks for the extra dj_file_resp
     * field and targets the standard-url config key; results and failure handling match
     * queryByAudioIds.
     */
    public ArrayList<AudioClimaxInfo> queryByAlbumAudioIds(ArrayList<Long> albumAudioIds, NetApmData netApmData) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(albumAudioIds, netApmData, this, 241849608969245L);
            if (result.isSupported) {
                return (ArrayList<AudioClimaxInfo>) result.result;
            }
        }
        final ArrayList<AudioClimaxInfo> audioClimaxInfoList = new ArrayList<>();
        this.albumAudioIds = albumAudioIds;
        AudioClimaxInfoRequest request = new AudioClimaxInfoRequest(true);
        ResponsePackage response = new AudioClimaxInfoResponse();
        try {
            NetworkManager.getInstance().execute(request, response);
            response.getResponseData(audioClimaxInfoList);
        } catch (Exception e) {
            netApmData.setErrorCode(ErrorCodeHelper.getErrorCode(e));
            DebugLog.reportException(e);
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logInfoWithStack("AudioClimaxInfoProtocol", "getAudioClimaxInfo exception: " + e.getMessage());
            }
            return null;
        }
        return audioClimaxInfoList;
    }


    /**
     * Builds the whole POST body and the signed parameters in its constructor, so the outer lists
     * are read at construction time.
     */
    private class AudioClimaxInfoRequest extends ConfigKeyPackage {
        private StringEntity requestEntity;
        private int itemCount;
        private boolean getUrl;

        public AudioClimaxInfoRequest() {
            this(false);
        }

        public AudioClimaxInfoRequest(boolean getUrl) {
            this.getUrl = getUrl;
            // itemCount comes from albumAudioIds, else from hashes; if both are null it stays 0,
            // which gives an empty data array.
            if (albumAudioIds != null)
                itemCount = albumAudioIds.size();
            else if (hashes != null)
                itemCount = hashes.size();
            mParams = new Hashtable<>();
            mParams.put("userid", String.valueOf(CommonEnvManager.getUserId()));
            mParams.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            // The body is built before signing because appendSign takes the body text; if reading
            // the entity throws, bodyString keeps its initial value for signing.
            requestEntity = buildRequestEntity();
            String bodyString = "";
            try {
                bodyString = EntityUtils.toString(requestEntity);
            } catch (IOException e) {
                e.printStackTrace();
            }

            ParamGenerator.appendSign(mParams, bodyString);
        }

        /**
         * Non-url requests start from SignedRequestParams.buildSignedParams() and add fields; url
         * requests start from an empty object and also get get_url 1. A JSONException stops
         * filling early, but the body built so far is still encoded, and an encoding failure
         * returns null.
         */
        private StringEntity buildRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 242115896945691L);
                if (result.isSupported) {
                    return (StringEntity) result.result;
                }
            }
            StringEntity r = null;
            JSONObject body = new JSONObject();
            JSONArray dataArray = new JSONArray();
            try {
                if (getUrl) {
                    body.put("fields", "hash,chords,dbeats,tonality,segments,drumbeats,dbeat_dbn,dj_file_resp");
                } else {
                    body = SignedRequestParams.buildSignedParams();
                    body.put("fields", "hash,chords,dbeats,tonality,segments,drumbeats,dbeat_dbn");
                }

                for (int i = 0; i < itemCount; i++) {
                    JSONObject item = new JSONObject();
                    // audio_id is audioIds[i] when that list is non-empty, otherwise 0, and every
                    // item carries version 2 plus the album_audio_id or hash at the same index.
                    // Example: hashes [h1, h2] with audioIds [7, 9] give {audio_id 7, version 2,
                    // hash h1} and {audio_id 9, version 2, hash h2}.
                    if (audioIds != null && audioIds.size() > 0) {
                        item.put("audio_id", audioIds.get(i));
                    } else {
                        item.put("audio_id", 0);
                    }
                    item.put("version", 2);

                    if (albumAudioIds != null) {
                        item.put("album_audio_id", albumAudioIds.get(i));
                    } else if (hashes != null) {
                        item.put("hash", hashes.get(i));
                    }
                    dataArray.put(i, item);
                }
                body.put("data", dataArray);
                if (getUrl)
                    body.put("get_url", 1);

            } catch (JSONException e) {
                DebugLog.reportException(e);
            }

            try {
                r = new StringEntity(body.toString(), "UTF-8");
            } catch (java.nio.charset.UnsupportedCharsetException e) {
                DebugLog.reportException(e);
            }
            return r;
        }

        /**
         * Returns the entity built in the constructor, which is null if encoding failed.
         */
        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 242111601978394L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            return requestEntity;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 242120191912988L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "AudioClimaxInfoProtocol";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 242124486880285L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 242128781847582L);
                if (result.isSupported) {
                    return (ConfigKey) result.result;
                }
            }
            // getUrl picks the config key, so album-id queries and hash queries go to different
            // configured addresses.
            if (getUrl) {
                return CommonConfigKeys.climaxAudioStandardUrl;
            } else {
                return CommonConfigKeys.climaxAudioUrl;
            }
        }
    }

    private class AudioClimaxInfoResponse extends BaseProtocolResponse<ArrayList<AudioClimaxInfo>> {

        @Override
        public void getResponseData(ArrayList<AudioClimaxInfo> audioClimaxInfoList) {
            if (SwordSwitches.switches3 != null) {
                if (SwordProxy.proxy1Arg(audioClimaxInfoList, this, 241832429100057L).isSupported) {
                    return;
                }
            }
            // mJsonString is the raw reply held by the base response class; an empty reply leaves
            // the list untouched.
            if (!TextUtils.isEmpty(mJsonString)) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logInfoWithStack("AudioClimaxInfoProtocol",
                            "respStr: " + mJsonString);
                }
                try {
                    JSONObject responseData = new JSONObject(mJsonString);
                    int status = responseData.optInt("status");
                    // Only status 1 is accepted, and the data array must be non-empty and exactly
                    // as long as the request's list (albumAudioIds, else hashes). For example, 3
                    // hashes and 2 returned entries add nothing to the list.
                    if (status == 1) {
                        JSONArray jsonArray = responseData.optJSONArray("data");
                        int size = 0;
                        if (albumAudioIds != null)
                            size = albumAudioIds.size();
                        else if (hashes != null)
                            size = hashes.size();
                        if (jsonArray != null && jsonArray.length() > 0 && jsonArray.length() == size) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("AudioClimaxInfoProtocol",
                                        "jsonArray length: "
                                                + jsonArray.length());
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                if (jsonObject != null) {
                                    // optString yields an empty string for absent keys, so missing
                                    // fields become empty strings, and url is empty when
                                    // dj_file_resp is absent.
                                    String hash = jsonObject.optString("hash");
                                    String chords = jsonObject.optString("chords");
                                    String dbeats = jsonObject.optString("dbeats");
                                    String tonality = jsonObject.optString("tonality");
                                    String segments = jsonObject.optString("segments");
                                    String drumbeats = jsonObject.optString("drumbeats");
                                    String dbeatDbn = jsonObject.optString("dbeat_dbn");
                                    JSONObject djFileResp = jsonObject.optJSONObject("dj_file_resp");
                                    String url = djFileResp != null ? djFileResp.optString("url") : "";
                                    if (TextUtils.isEmpty(hash)) {
                                        // 脏数据, 无效数据
                                        continue;
                                    }
                                    AudioClimaxInfo audioClimaxInfo = new AudioClimaxInfo(hash, chords, dbeats, tonality, segments, drumbeats, dbeatDbn, url);
                                    audioClimaxInfoList.add(audioClimaxInfo);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // A parse error partway through keeps the entries already added, so the caller
                    // may receive a partial list rather than null.
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
