/*
 * Fetches a page of running-radio songs for a given BPM and tag from a remote service and turns
 * the JSON reply into KGSong objects. requestRunningSongs builds a JSON parameter string,
 * including an MD5 key over appid, appkey, client version and time, and a JSON body holding step
 * history. It wraps them in a RadioRequestPackage, which turns them into a signed POST query, and
 * sends it through NetworkManager. The reply goes into a RadioResponsePackage, whose
 * getResponseData hands the raw JSON to RadioResultParser to fill a RadioResult. The inner package
 * classes are non-static, so they need an enclosing RunningRadioProtocol, whose context supplies
 * the client version.
 */
package radio.protocol;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.Time;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.netmusic.radio.runner.RunModePreference;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunningRadioProtocol {
    /**
     * Outcome of one request; its fields are written only by RadioResultParser, which can reach
     * them because it is nested in the same outer class.
     */
    public class RadioResult {
        /**
         * Stays 0 unless the reply's status was 1, so a failed or unparsed request reads as
         * unsuccessful.
         */
        private int status;
        private int errCode;
        /**
         * Starts empty, so a caller gets an empty list rather than null when nothing was parsed.
         */
        private ArrayList<KGSong> songs = new ArrayList();

        public ArrayList<KGSong> getSongs() {
            return this.songs;
        }

        /**
         * Callers should check this rather than the parser's return value, which
         * requestRunningSongs discards.
         */
        public boolean isSuccess() {
            return this.status == 1 && this.songs != null;
        }
    }

    public static class RadioResultParser {
        /**
         * Returns true only when the reply's status is 1 and the data list was read without a JSON
         * error. With any other status, result is left untouched.
         */
        public static boolean parseResult(String jsonString, RadioResult result) {
            boolean parsed;
            try {
                JSONObject jobj = new JSONObject(jsonString);
                int status = jobj.getInt("status");
                if (status == 1) {
                    JSONArray list;
                    result.status = status;
                    // errcode is required here, so a status-1 reply without it goes to the
                    // JSONException branch.
                    result.errCode = jobj.getInt("errcode");
                    jobj = jobj.getJSONObject("data");
                    list = jobj.getJSONArray("list");
                    // Replaces any earlier list, so reusing a RadioResult does not mix songs from
                    // two replies.
                    result.songs = new ArrayList();
                    if (list != null) {
                        for (int i = 0; i < list.length(); i++) {
                            JSONObject radioFileObj = list.getJSONObject(i);
                            // The source path is read once per song, so every song in this page
                            // carries the run mode's current source.
                            String sourcePath = RunModePreference.getInstance().getCurrentSourcePath();
                            KGSong radioSong = new KGSong(sourcePath);
                            radioSong.setSongType(1);
                            radioSong.setSongId(radioFileObj.optLong("sid"));
                            radioSong.setAlbumAudioId(radioFileObj.optLong("album_audio_id"));
                            // Display name joins author and title, e.g. author "A" and songname
                            // "B" give "A - B", and it also becomes the track name.
                            radioSong.setDisplayName(new StringBuilder(String.valueOf(radioFileObj.optString("author_name"))).append(" - ").append(radioFileObj.optString("songname")).toString());
                            radioSong.setTrackName(radioSong.getDisplayName());
                            radioSong.setArtistName(radioFileObj.optString("author_name"));
                            String hashLow = radioFileObj.optString("hash");
                            if (hashLow != null) {
                                radioSong.setHashValue(hashLow.toLowerCase());
                                radioSong.setHashType(300);
                            }
                            radioSong.setSize(radioFileObj.optInt("filesize"));
                            radioSong.setExtName(radioFileObj.optString("extname"));
                            radioSong.setDuration(radioFileObj.optInt("timelength"));
                            radioSong.setBitrate(radioFileObj.optInt("bitrate"));
                            radioSong.setSourceType("10");
                            radioSong.setChannelName("跑步电台");
                            try {
                                // getInt throws if any of the three privilege fields is missing or
                                // not numeric, in which case setPrivileges is skipped and the song
                                // keeps its default privileges.
                                radioSong.setPrivileges(radioFileObj.getInt("privilege"), radioFileObj.getInt("320privilege"), radioFileObj.getInt("sqprivilege"));
                                DebugLog.logInfoWithStack("jdoe", "privilege:" + radioFileObj.getInt("privilege") + "320privilege:" + radioFileObj.getInt("320privilege") + "sqprivilege:" + radioFileObj.getInt("sqprivilege"));
                            } catch (Exception e2) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logInfoWithStack("jdoe", "privilege:" + RunningRadioProtocol.class.getName());
                                }
                            }
                            radioSong.setCoverUrl(radioFileObj.optString("cover"));
                            radioSong.setAlbumId(radioFileObj.optString("album_id"));
                            radioSong.setAlbumAudioId(radioFileObj.optLong("album_audio_id", 0));
                            radioSong.setOldCpy(radioFileObj.optInt("old_cpy", -1));
                            radioSong.setServerTime(SystemUtils.getServerTime());
                            // Called last, after the fields above are set, and before the song is
                            // added to the result.
                            MusicPkgFeeUtilsV3.applyTransParam(radioFileObj, radioSong);
                            result.songs.add(radioSong);
                        }
                    }
                    parsed = true;
                } else {
                    parsed = false;
                }
                return parsed;
            } catch (JSONException e) {
                DebugLog.reportException(e);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("RunningRadioProtocol", "出错了:" + e.getMessage());
                }
                return false;
            }
        }
    }

    public class RadioRequestPackage extends ConfigKeyPackage {
        /**
         * JSON sent as the POST body; it is also passed to the signature.
         */
        private String bodyJson;
        /**
         * JSON holding bpm, tag, page and page_size, which getGetRequestParams reads back into the
         * query.
         */
        private String paramsJson;

        public RadioRequestPackage(String paramsJson, String bodyJson) {
            this.paramsJson = paramsJson;
            this.bodyJson = bodyJson;
        }

        @Override
        public String getUrl() {
            // Prefers the URL from remote config and falls back to a fixed gateway URL when that
            // value is empty or absent.
            String url = ConfigManager2.getInstance().getString(CommonConfigKeys.sceneAudioListByBpm);
            if (TextUtils.isEmpty(url)) {
                return "https://gateway.example/scene//v1/run/frequency";
            }
            return url;
        }

        @Override
        public ConfigKey getConfigKey() {
            return CommonConfigKeys.sceneAudioListByBpm;
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getGetRequestParams() {
            // The query takes its own clienttime at the moment it is built, separate from the one
            // placed in paramsJson.
            Time nowDate = new Time();
            nowDate.setToNow();
            String clienttime = String.valueOf(nowDate.toMillis(false));
            StringBuilder params = new StringBuilder();
            params.append("?");
            // Order of a HashMap is not fixed, so parameter order in the query can vary; the
            // signature is computed from the same map.
            Map<String, Object> paramsMap = new HashMap();
            paramsMap.put("dfid", CommonSettingPrefs.getInstance().getDfid());
            paramsMap.put("mid", SystemUtils.getAppIdentifier(AppState.getContext()));
            paramsMap.put("userid", CommonEnvManager.getUserId());
            paramsMap.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
            paramsMap.put("appid", ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId));
            paramsMap.put("clientver", Integer.valueOf(SystemUtils.getVersionCode(RunningRadioProtocol.this.context)));
            paramsMap.put("clienttime", clienttime);
            try {
                // Numeric strings such as "120" are turned into ints by optInt. page and page_size
                // default to 1 and 20 when absent. If paramsJson is not valid JSON, these four
                // fields are left out of both the query and the signature.
                JSONObject paramsObject = new JSONObject(this.paramsJson);
                paramsMap.put("bpm", Integer.valueOf(paramsObject.optInt("bpm")));
                paramsMap.put("tag", paramsObject.optString("tag"));
                paramsMap.put("page", Integer.valueOf(paramsObject.optInt("page", 1)));
                paramsMap.put("page_size", Integer.valueOf(paramsObject.optInt("page_size", 20)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                // The first entry follows "?" directly, so the query begins "?&".
                params.append("&").append(entry.getKey()).append("=").append(entry.getValue());
            }
            // the signature covers the query parameters and the post body
            params.append("&signature=").append(Utils.getSignFromMap(SystemUtils.getDefaultKey(), paramsMap, this.bodyJson));
            return params.toString();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            // Null is returned if UTF-8 is reported as unsupported, leaving the request without a
            // body.
            StringEntity stringEntity = null;
            try {
                return new StringEntity(this.bodyJson, "UTF-8");
            } catch (UnsupportedCharsetException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("RunningRadioProtocol", "JsonRequestPackage getPostRequestEntity error");
                }
                DebugLog.reportException(e);
                return stringEntity;
            }
        }

        @Override
        public String getRequestModuleName() {
            return "RunningRadioProtocol";
        }
    }

    public class RadioResponsePackage extends BaseProtocolResponse<RadioResult> {
        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void getResponseData(RadioResult result) {
            // mJsonString holds the raw reply kept by the base response class; the parse outcome
            // is recorded only in the result's status and songs.
            RadioResultParser.parseResult(this.mJsonString, result);
        }
    }

    /**
     * Used for the app identifier and version code here, and by RadioRequestPackage for clientver.
     */
    private Context context;

    public RunningRadioProtocol(Context context) {
        this.context = context;
    }

    /**
     * Always returns a RadioResult, never null. Network or parse failures are reported and leave
     * it with status 0, so isSuccess is false.
     */
    public RadioResult requestRunningSongs(int bpm, int curPage, int pagesize, int tag) {
        int i = 0;
        JSONObject paramsObj = new JSONObject();
        // A non-positive page size falls back to 20, matching the default the request package
        // uses.
        if (pagesize <= 0) {
            pagesize = 20;
        }
        // A tag of -1001 is sent as 0, while the step history below is still looked up with the
        // tag as passed in.
        if (tag != -1001) {
            i = tag;
        }
        String appid = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
        String appkey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
        String clientver = String.valueOf(SystemUtils.getVersionCode(this.context));
        String mid = SystemUtils.getAppIdentifier(this.context);
        Time nowDate = new Time();
        nowDate.setToNow();
        String clienttime = String.valueOf(nowDate.toMillis(false));
        // request key: md5 of appid + appkey + clientver + clienttime
        String keyStr = new StringBuilder(String.valueOf(appid)).append(appkey).append(clientver).append(clienttime).toString();
        Md5Hasher hasher = new Md5Hasher();
        String keyStrMd5 = hasher.hash(keyStr);
        try {
            paramsObj.put("appid", appid);
            paramsObj.put("clientver", clientver);
            paramsObj.put("mid", mid);
            paramsObj.put("clienttime", clienttime);
            paramsObj.put("key", keyStrMd5);
            // Values are stored as strings; the request package converts bpm and page_size back to
            // ints with optInt.
            paramsObj.put("bpm", bpm + "");
            paramsObj.put("tag", i + "");
            paramsObj.put("page", 1);
            paramsObj.put("page_size", pagesize + "");
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        Map<String, Object> bodyMap = new HashMap();
        // The body is a single history_data entry serialised to JSON, and it is both sent and
        // covered by the signature.
        bodyMap.put("history_data", RunModePreference.getInstance().getStepExposedData(tag));
        RadioRequestPackage posturl = new RadioRequestPackage(paramsObj.toString(), new JSONObject(bodyMap).toString());
        ResponsePackage pkg = new RadioResponsePackage();
        RadioResult mResult = new RadioResult();
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("RunningRadioProtocol", new StringBuilder("request url:").append(posturl.getUrl()).toString());
            }
            NetworkManager.HttpClientFactory().request(posturl, pkg);
            // Parses whatever the response package received; if request throws, this line is
            // skipped and mResult stays unsuccessful.
            pkg.getResponseData(mResult);
        } catch (Exception e2) {
            DebugLog.reportException(e2);
        }
        return mResult;
    }
}
