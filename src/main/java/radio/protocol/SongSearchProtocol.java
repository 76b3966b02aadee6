/*
 * Searches songs for a singer over a GET endpoint and converts the reply into a PlaybackQueue of
 * KGSong objects inside a SongSearchResult. searchSongsBySinger builds a signed parameter map,
 * sends it through a SongSearchRequest, and lets SongSearchResponse pass the raw text plus the
 * stored source name to SongSearchParser. The parser cuts the JSON object out of any wrapper,
 * records status and error code, and builds one KGSong per entry of data.songs. setSourceName has
 * to be called before a search to label its songs; an empty name falls back to a fixed default
 * label.
 */
package radio.protocol;

import android.text.TextUtils;

import app.playback.queue.PlaybackQueue;
import app.realtime.ConfigManager2;
import track.FileNameInfo;
import drabenor.DrabeNorDispatcher;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.common.utils.SongTitleParser;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.RequestPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.UrlUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SongSearchProtocol {
    public static class SongSearchParser {
        // takes the outermost JSON object out of a callback-wrapped response
        public static JSONObject extractJson(String jsonStr) {
            JSONObject jsonObject = null;
            try {
                // The greedy match runs from the first "{" to the last "}", e.g. cb({"a":{}})
                // yields {"a":{}}; "." does not cross line breaks, so the match is confined to a
                // single line.
                Matcher matcher = Pattern.compile("\\{.*\\}").matcher(jsonStr);
                if (matcher.find()) {
                    jsonObject = new JSONObject(matcher.group());
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            // Null means no braces were found or the matched text was not valid JSON.
            return jsonObject;
        }

        /**
         * Returns false for empty text, unparsable text, a status of 0 (also when "status" is
         * missing, as optInt gives 0) or a JSONException; status and errorCode are stored before
         * the status check, so callers can still read them after a false return.
         */
        public static boolean parseSongs(String jsonString, SongSearchResult searchResult, String sourceName) {
            if (TextUtils.isEmpty(jsonString)) {
                return false;
            }
            try {
                JSONObject jobj = extractJson(jsonString);
                if (jobj == null) {
                    return false;
                }
                int status = jobj.optInt("status");
                searchResult.status = status;
                int errorCode = jobj.optInt("error_code");
                searchResult.errorCode = errorCode;
                if (status == 0) {
                    return false;
                }
                // getJSONObject and getJSONArray throw when "data" or "songs" is missing, which
                // ends in the false path with typeInfo possibly created but holding no song list.
                jobj = jobj.getJSONObject("data");
                searchResult.imageUrlLarge = jobj.optString("imgurl150");
                searchResult.imageUrlSmall = jobj.optString("imgurl32");
                searchResult.imageUrl = jobj.optString("imgurl");
                // A new queue per parse: fmtype is stored through setPlayCount and the current
                // index is set to -1.
                searchResult.typeInfo = new PlaybackQueue();
                searchResult.typeInfo.setPlayCount(jobj.optInt("fmtype"));
                searchResult.typeInfo.setCurrentIndex(-1);
                JSONArray list = jobj.getJSONArray("songs");
                ArrayList<KGSong> mList = new ArrayList();
                if (list != null) {
                    // An empty source name is replaced by a fixed default label, so each song gets
                    // a non-empty source.
                    if (TextUtils.isEmpty(sourceName)) {
                        sourceName = "歌手内页歌手电台";
                    }
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject radioFileObj = list.getJSONObject(i);
                        KGSong radioSong = new KGSong(sourceName);
                        radioSong.setPlaySource(sourceName);
                        // The "name" field is normalised and then split by SongTitleParser; only
                        // its display name is used here.
                        FileNameInfo fileNameInfo = SongTitleParser.parseTitle(StringUtils2.normalizeFileName(radioFileObj.optString("name")));
                        radioSong.setSongType(1);
                        radioSong.setSongId(radioFileObj.optLong("sid"));
                        radioSong.setDisplayName(fileNameInfo.getDisplayName());
                        String hashLow = radioFileObj.optString("hash");
                        if (hashLow != null) {
                            radioSong.setHashValue(hashLow.toLowerCase());
                            radioSong.setHashType(300);
                        }
                        radioSong.setSize(radioFileObj.optInt("size"));
                        radioSong.setExtName(radioFileObj.optString("ext"));
                        radioSong.setDuration(radioFileObj.optInt("time"));
                        radioSong.setBitrate(radioFileObj.optInt("bitrate"));
                        radioSong.setArtistName(radioSong.getSingerName());
                        radioSong.setSourceType("10");
                        radioSong.setTrac(radioFileObj.optInt("trac"));
                        // optString yields "" for a missing key, so toLowerCase on these hashes
                        // never meets null and absent hashes become empty strings.
                        radioSong.setM4aHash(radioFileObj.optString("m4ahash").toLowerCase());
                        radioSong.setM4aSize(radioFileObj.optInt("m4asize"));
                        radioSong.setHqHash(radioFileObj.optString("320hash").toLowerCase());
                        radioSong.setHqFileSize(radioFileObj.optInt("320size"));
                        radioSong.setSqHash(radioFileObj.optString("hash_ape").toLowerCase());
                        radioSong.setSqSize(radioFileObj.optInt("filesize_ape"));
                        radioSong.setMvHashValue(radioFileObj.optString("mvhash").toLowerCase());
                        radioSong.setVipSong(radioFileObj.optInt("vip"));
                        try {
                            // A missing or non-numeric privilege key throws here; the catch keeps
                            // the song without setPrivileges being called.
                            radioSong.setPrivileges(radioFileObj.getInt("privilege"), radioFileObj.getInt("320privilege"), radioFileObj.getInt("sqprivilege"));
                            DebugLog.logInfoWithStack("jdoe", "privilege:" + radioFileObj.getInt("privilege") + "320privilege:" + radioFileObj.getInt("320privilege") + "sqprivilege:" + radioFileObj.getInt("sqprivilege"));
                        } catch (Exception e) {
                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logInfoWithStack("jdoe", "privilege:" + SongSearchProtocol.class.getName());
                            }
                        }
                        radioSong.setCoverUrl(radioFileObj.optString("pic"));
                        radioSong.setAlbumId(radioFileObj.optString("album_id"));
                        MusicPkgFeeUtilsV3.applyTransParam(radioFileObj, radioSong);
                        radioSong.setSourceCode(2728);
                        // transformSong runs after every other setter, so it sees the fully filled
                        // song together with its raw JSON entry.
                        DrabeNorDispatcher.transformSong(radioSong, radioFileObj);
                        mList.add(radioSong);
                    }
                }
                // The list is attached only after every entry parsed; a JSONException from one
                // entry leaves the loop and no songs are attached.
                searchResult.typeInfo.setSongs(mList);
                return true;
            } catch (JSONException e2) {
                DebugLog.reportException(e2);
                return false;
            }
        }
    }

    public static class SongSearchRequest implements RequestPackage {
        private Map<String, Object> params;

        public SongSearchRequest(Map<String, Object> params) {
            this.params = params;
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getString(KGConfigKeys.FmGetSingerSongListUrl);
        }

        @Override
        public String getGetRequestParams() {
            // A null or empty map gives an empty string; otherwise pairs are joined with "&" and
            // the trailing one removed, e.g. offset 0 and size 30 give "offset=0&size=30" in
            // HashMap order.
            if (this.params == null || this.params.size() <= 0) {
                return "";
            }
            StringBuilder paramStr = new StringBuilder();
            for (String key : this.params.keySet()) {
                paramStr.append(key).append("=").append(this.params.get(key)).append("&");
            }
            paramStr.deleteCharAt(paramStr.length() - 1);
            return paramStr.toString();
        }

        @Override
        public String getRequestType() {
            return "GET";
        }

        @Override
        public Header[] getHttpHeaders() {
            // No extra headers are supplied, and a GET request carries no body, so both return
            // null.
            return null;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return getClass().getSimpleName();
        }
    }

    public static class SongSearchResponse extends BaseProtocolResponse<SongSearchResult> {
        private String sourceName;

        public void setSourceName(String mSourceName) {
            this.sourceName = mSourceName;
        }

        @Override
        public ResponseType getResponseType() {
            // TEXT rather than JSON, because the parser first cuts the JSON object out of the
            // surrounding text.
            return ResponseType.TEXT;
        }

        @Override
        public void getResponseData(SongSearchResult result) {
            // The parse outcome is ignored; callers read status and typeInfo instead.
            SongSearchParser.parseSongs(this.mJsonString, result, this.sourceName);
        }
    }

    public static class SongSearchResult implements Serializable {
        public int errorCode;
        public String imageUrl;
        public String imageUrlLarge;
        public String imageUrlSmall;
        public int status;
        /**
         * Stays null unless parsing got past the status check.
         */
        public PlaybackQueue typeInfo;
    }

    private String sourceName;

    /**
     * singerid is added only when non-empty, so searchSongs, which passes "", omits it. The same
     * nowTime feeds clienttime and key, so key is the MD5 of "fm" followed by that millisecond
     * value, e.g. 1000 gives MD5 of "fm1000".
     */
    private Map<String, Object> buildParams(String singerName, String singerId, int offset, int size, int isHq, String callback) {
        Map<String, Object> params = new HashMap();
        Long nowTime = Long.valueOf(System.currentTimeMillis());
        if (!TextUtils.isEmpty(singerId)) {
            params.put("singerid", singerId);
        }
        // singername is URL-encoded as UTF-8 here, since getGetRequestParams appends values as
        // they are stored.
        params.put("singername", UrlUtils.encodeUrlWithCharset(singerName, "UTF-8"));
        params.put("offset", Integer.valueOf(offset));
        params.put("size", Integer.valueOf(size));
        params.put("ishq", Integer.valueOf(isHq));
        params.put("callback", callback);
        params.put("clienttime", nowTime);
        params.put("key", new Md5Hasher().hash(new StringBuilder("fm").append(nowTime).toString()));
        return params;
    }

    public SongSearchResult searchSongs(String singerName, int offset, int size, int isHq, String callback) {
        // Searches by name alone by delegating with an empty singer id.
        return searchSongsBySinger(singerName, "", offset, size, isHq, callback);
    }

    /**
     * Returns a SongSearchResult even when the request throws; the exception is reported and the
     * result keeps status 0 and a null typeInfo.
     */
    public SongSearchResult searchSongsBySinger(String singerName, String singerId, int offset, int size, int isHq, String callback) {
        Map<String, Object> params = buildParams(singerName, singerId, offset, size, isHq, callback);
        SongSearchRequest method = new SongSearchRequest(params);
        SongSearchResponse response = new SongSearchResponse();
        // The source name is read at call time, so only a setSourceName call made before the
        // search affects the songs' labels.
        response.setSourceName(this.sourceName);
        SongSearchResult songSearchResult = new SongSearchResult();
        try {
            NetworkManager.HttpClientFactory().request(method, (ResponsePackage) response);
            response.getResponseData(songSearchResult);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return songSearchResult;
    }

    public void setSourceName(String mSourceName) {
        this.sourceName = mSourceName;
    }
}
