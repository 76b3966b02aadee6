/*
 * Resolves a countersign through the server and creates new ones for a play queue, a single song
 * or a share URL, turning each JSON reply into a ParsedResult or CountersignResult. Each network
 * call sits in a try whose catch calls handleError, which always throws a
 * WrappedCountersignException. Replies must have status 1; any other status raises
 * CountersignServerException with the server's err_code, while empty replies or bad JSON raise
 * CountersignException. The only instance state is mixId, which createUrlCountersign passes on as
 * the request timeout in milliseconds. The exception classes are inner classes, so they are
 * created from an instance.
 */
package app.playlist;

import netapm.NetApmData;

import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.share.apm.ShareApmReporter;
import app.user.CommonEnvManager;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.share.countersign.entity.ParsedResult;
import com.zaltatro.android.share.countersign.entity.ShareSongInfo;
import com.zaltatro.android.share.countersign.utils.UrlParamUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.EncodeUtils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.fanxing.util.StringCodecUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;

import exception.report.ErrorCodeHelper;
import drabenor.DrabeNorDispatcher;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口令数据处理
 */
public class CountersignService {

    /**
     * Stays -1 until setMixId is called; since only values above zero set a timeout, the default
     * sends the URL request without one.
     */
    private long mixId = -1;

    /**
     * Signs with key = md5(appid + appkey + clientver + clienttime), clienttime in whole seconds;
     * appid "A", appkey "K", version 100 and time 12345 hash the string "AK10012345".
     */
    public ParsedResult getCountersignInfo(String data) throws WrappedCountersignException, CountersignException,
            CountersignServerException {

        String appid = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
        String appkey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
        int clientver = SystemUtils.getVersionCode(AppState.getContext());
        String mid = SystemUtils.getAppIdentifier(AppState.getContext());
        long clienttime = System.currentTimeMillis() / 1000;
        String key = Md5Hasher.md5(appid + appkey + String.valueOf(clientver) + String.valueOf(clienttime));
        String response = null;
        try {
            response = CountersignRequests.requestTCommand(appid, clientver, mid, clienttime, key, data);
        } catch (Exception e) {
            // handleError always throws, so a failed request never falls through; a null or empty
            // string returned without an exception is caught by the check below.
            handleError("createCounterSignForPlayableQueue", e);
        }
        if (TextUtils.isEmpty(response)) {
            throw new CountersignException("Response JSON is Empty");
        }

        try {

            JSONObject jsonResponse = new JSONObject(response);

            // status and err_code are read with getInt, so a missing or non-numeric value becomes
            // a CountersignException, while the message falls back to "".
            // CountersignServerException is not a JSONException, so it leaves the try unchanged.
            int status = jsonResponse.getInt("status");
            if (status != 1) {
                int err_code = jsonResponse.getInt("err_code");
                String err_msg = jsonResponse.optString("data");
                throw new CountersignServerException(err_code, err_msg);
            }
            ParsedResult countersignResult = new ParsedResult();
            // A missing data or info object is not an error; the result comes back with only the
            // parts that were present.
            JSONObject dataObj = jsonResponse.optJSONObject("data");
            if (dataObj != null) {
                JSONObject infoObj = dataObj.optJSONObject("info");
                if (infoObj != null) {
                    countersignResult.setType(infoObj.optInt("type"));
                    String name = infoObj.optString("name");
                    // decodeIfEncoded may return null, in which case the raw name is kept.
                    String decodedName = StringCodecUtils.decodeIfEncoded(name);
                    countersignResult.setTitle(decodedName != null ? decodedName : name);
                    String username = infoObj.optString("username");
                    String decodedUsername = StringCodecUtils.decodeIfEncoded(username);
                    countersignResult.setContent(decodedUsername != null ? decodedUsername : username);
                    // JSON keys land in differently named setters: img_size to icon URL, id to
                    // duration, global_collection_id to share URL, and below hash to image URL,
                    // userid to start time and collect_type to flag.
                    countersignResult.setIconUrl(infoObj.optString("img_size"));
                    countersignResult.setDuration(infoObj.optLong("id"));
                    countersignResult.setShareUrl(infoObj.optString("global_collection_id"));
                    // isEdit is probed as a string first so an absent key leaves 0; a present but
                    // non-numeric value makes getInt throw and ends the parse as a
                    // CountersignException.
                    String isEdit = infoObj.optString("isEdit");
                    int intEdit = 0;
                    if (!TextUtils.isEmpty(isEdit)) {
                        intEdit = infoObj.getInt("isEdit");
                    }
                    // When isEdit is 2 and copy_gcid is non-empty, copy_gcid replaces
                    // global_collection_id as the share URL.
                    if (2 == intEdit) {
                        String copy_gcid = infoObj.optString("copy_gcid");
                        if (!copy_gcid.isEmpty()) {
                            countersignResult.setShareUrl(infoObj.optString("copy_gcid"));
                        }
                    }
                    countersignResult.setImgUrl(infoObj.optString("hash"));
                    countersignResult.setCount(infoObj.optInt("count"));
                    countersignResult.setStartTime(infoObj.optLong("userid"));
                    countersignResult.setFlag(infoObj.optInt("collect_type"));


                    // Title and content go through decodeIfEncoded once more; a null or empty
                    // result keeps the value already stored.
                    String title = countersignResult.getTitle();
                    if (title != null) {
                        String str = StringCodecUtils.decodeIfEncoded(title);
                        if (!TextUtils.isEmpty(str)) {
                            countersignResult.setTitle(str);
                        }
                    }

                    String content = countersignResult.getContent();
                    if (content != null) {
                        String encoded = StringCodecUtils.decodeIfEncoded(content);
                        if (!TextUtils.isEmpty(encoded)) {
                            countersignResult.setContent(encoded);
                        }
                    }

                }
                // list may be an array or a single object; a lone object is wrapped in a
                // one-element array so both shapes share the loop.
                JSONArray list = dataObj.optJSONArray("list");
                if (list == null) {
                    JSONObject listData = dataObj.optJSONObject("list");
                    if (listData != null) {
                        list = new JSONArray();
                        list.put(listData);
                    }
                }
                // The music list is set only when list has elements; an array holding only invalid
                // entries still sets an empty list.
                if (list != null) {
                    int length = list.length();
                    if (length > 0) {
                        ArrayList<KGMusic> musicList = new ArrayList<>();
                        for (int i = 0; i < length; i++) {
                            JSONObject songMap = list.optJSONObject(i);
                            if (songMap != null) {
                                KGMusic music = new KGMusic();
                                // An entry is kept only if hash, sqhash or 320hash is non-empty;
                                // one with only sqhash is kept, one with none is skipped.
                                boolean valid = false;
                                String hash = songMap.optString("hash");
                                if (!TextUtils.isEmpty(hash)) {
                                    music.setHashValue(hash);
                                    valid = true;
                                }
                                String sqhash = songMap.optString("sqhash");
                                if (!TextUtils.isEmpty(sqhash)) {
                                    music.setSqHash(sqhash);
                                    valid = true;
                                }
                                String hash320 = songMap.optString("320hash");
                                if (!TextUtils.isEmpty(hash320)) {
                                    music.setHash320(hash320);
                                    valid = true;
                                }
                                if (valid) {
                                    music.setDisplayName(songMap.optString("filename"));
                                    music.setSize320(songMap.optLong("320filesize"));
                                    music.setBitrate(songMap.optInt("bitrate"));
                                    music.setDuration(songMap.optLong("duration"));
                                    music.setSize(songMap.optLong("filesize"));
                                    music.setSqSize(songMap.optLong("sqfilesize"));
                                    // Absent keys default to 0 for album_audio_id, fail_process
                                    // and pay_type, -1 for old_cpy, and to optLong/optInt's 0 or
                                    // optString's "" elsewhere.
                                    music.setMixId(songMap.optLong("album_audio_id", 0L));
                                    music.setOldCpy(songMap.optInt("old_cpy", -1));
                                    music.setFailProcess(songMap.optInt("fail_process", 0));
                                    music.setPayType(songMap.optInt("pay_type", 0));
                                    music.setBelriVikType(songMap.optString("type"));
                                    music.setFeeAlbumId(songMap.optString("album_id"));
                                    music.setUpdateFeeStatusTime(SystemUtils.getServerTime());
                                    // The raw entry reaches MusicPkgFeeUtilsV3 and
                                    // DrabeNorDispatcher only after the plain fields are filled,
                                    // so whatever they set comes after those values.
                                    MusicPkgFeeUtilsV3.applyTransParam(songMap, music);
                                    music.setMusicCharge(
                                            songMap.optInt("privilege"),
                                            songMap.optInt("320privilege"),
                                            songMap.optInt("sqprivilege")
                                    );
                                    DrabeNorDispatcher.transformMusic(music, songMap);
                                    musicList.add(music);
                                }
                            }
                        }
                        countersignResult.setMusicList(musicList);
                    }
                }
            }
            return countersignResult;

        } catch (JSONException e) {
            throw new CountersignException("JSON Exception :" + e.getMessage());
        }
    }

    /**
     * 获取口令的异常
     */
    public class WrappedCountersignException extends Exception {

        /**
         * 0 unless set; handleError fills it from ErrorCodeHelper when it has an exception.
         */
        private int errorCode = 0;

        private NetApmData errorInfo = null;

        public WrappedCountersignException(String str) {
            super(str);
        }

        public NetApmData getErrorInfo() {
            return errorInfo;
        }

        public int getErrorCode() {
            return errorCode;
        }

        /**
         * Both setters return this so handleError can chain them in a single throw.
         */
        public WrappedCountersignException setErrorInfo(NetApmData errorInfo) {
            this.errorInfo = errorInfo;
            return this;
        }

        public WrappedCountersignException setErrorCode(int errorCode) {
            this.errorCode = errorCode;
            return this;
        }
    }

    /**
     * 口令的异常
     */
    public class CountersignException extends Exception {

        public CountersignException(String str) {
            super(str);
        }
    }

    /**
     * 后台服务的异常
     */
    public class CountersignServerException extends Exception {

        private int errCode;

        public CountersignServerException(int errCode, String str) {
            super(str);

            this.errCode = errCode;
        }

        public int getErrCode() {
            return errCode;
        }
    }

    public class CountersignResult {
        /**
         * Once parseCountersignResponse returns, data is non-empty; imageSize is the top-level
         * img_size and may be "".
         */
        public String data;
        public String imageSize;
    }


    /**
     * {"status":1,"data":"abc"} gives data "abc" and imageSize ""; {"status":1,"data":""} throws
     * "Counter Sign Cannot Be Empty".
     */
    public CountersignResult parseCountersignResponse(String response) throws CountersignException, CountersignServerException {

        if (TextUtils.isEmpty(response)) {
            throw new CountersignException("Response JSON is Empty");
        }

        try {
            JSONObject jsonResponse = new JSONObject(response);
            int status = jsonResponse.getInt("status");
            if (status != 1) {
                int err_code = jsonResponse.getInt("err_code");
                String err_msg = jsonResponse.optString("data");
                throw new CountersignServerException(err_code, err_msg);
            }

            CountersignResult result = new CountersignResult();
            result.data = jsonResponse.optString("data");
            if (TextUtils.isEmpty(result.data)) {
                throw new CountersignException("Counter Sign Cannot Be Empty");
            }
            result.imageSize = jsonResponse.optString("img_size");
            return result;

        } catch (JSONException e) {
            throw new CountersignException("JSON Exception :" + e.getMessage());
        }
    }

    public void setMixId(long mixId) {
        this.mixId = mixId;
    }

    /**
     * The message is e's message, or name plus " Got Exception" when e is null; a null message
     * becomes the text "null" through concatenation. The error code is 0 for a null e, and the
     * error info comes from ShareApmReporter.parseException either way.
     */
    public void handleError(String name, Exception e) throws WrappedCountersignException {
        String msg = (e == null ? name + " Got Exception" : "" + e.getMessage());
        if (DebugLog.anyLogEnabled) {
            DebugLog.logError(msg);
        }
        throw new WrappedCountersignException(msg).setErrorCode(e != null ? ErrorCodeHelper.getErrorCode(e) : 0).setErrorInfo(ShareApmReporter.parseException(e));
    }


    /**
     * 创建当前播放队列的口令。
     */
    public CountersignResult createPlayableQueueCountersign(ArrayList<KGTalleRel> data, String title, int is_short) throws WrappedCountersignException, CountersignException, CountersignServerException {
        // A null or empty queue returns null with no request, so callers must handle a null result
        // as well as exceptions.
        if (data == null || data.size() < 1) {
            return null;
        }
        String appid = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppId);
        String appkey = ConfigManager2.getInstance().getConfig(CommonConfigKeys.tunedAppKey);
        int clientver = SystemUtils.getVersionCode(AppState.getContext());
        String mid = SystemUtils.getAppIdentifier(AppState.getContext());
        long clienttime = System.currentTimeMillis() / 1000;
        String key = Md5Hasher.md5(appid + appkey + String.valueOf(clientver) + String.valueOf(clienttime));
        // Signed as in getCountersignInfo. The card's name is the ku_playable_queue resource and
        // its username the user's real name, or the guest resource when logged out; the icon is
        // the first track's image URL.
        String usrName = CommonEnvManager.isLoggedIn() ? CommonEnvManager.getUserRealName9() : AppState.getContext().getString(R.string.ku_user_name_guest);
        String defaultTitle = AppState.getContext().getString(R.string.ku_playable_queue);
        String icon = null;
        ArrayList<ShareSongInfo> shlist = new ArrayList<>();
        for (int i = 0, size = data.size(); i < size; i++) {
            KGTalleRel talleRel = data.get(i);
            if (i == 0) {
                icon = talleRel.getImgUrl();
            }
            // Each track becomes a ShareSongInfo built from its hash, display name, null and mix
            // id, in queue order.
            ShareSongInfo shareSong = new ShareSongInfo(talleRel.getHashValue2(), talleRel.getSongDisplayName(), null, talleRel.getMixId());
            shlist.add(shareSong);
        }
        String response = null;
        try {
            response = CountersignRequests.requestAppList(appid, clientver, mid, clienttime, key, is_short, null, defaultTitle, usrName, icon, shlist);
        } catch (Exception e) {
            handleError("createCounterSignForPlayableQueue", e);
        }
        CountersignResult countersignResult = parseCountersignResponse(response);
        return countersignResult;
    }

    /**
     * 创建单曲的口令
     */
    public CountersignResult createSingleFileCountersign(String hash, String filename, int is_short, String p_speed, long album_audio_id) throws WrappedCountersignException, CountersignException, CountersignServerException {
        // filename goes in as it is: CountersignRequester URL-encodes every query value.
        // The md5 parameter is the MD5 of the hash followed by the fixed salt.
        String key = Md5Hasher.md5(hash + "SHARE_SALT_PLACEHOLDER");
        // cmid 1, an empty chl and caller "mlist" are fixed for every single-song request.
        String response = null;
        try {
            response = CountersignRequests.requestShortUrl(1, hash, filename, is_short, key, "", "mlist", null, p_speed, album_audio_id);
        } catch (Exception e) {
            handleError("createCounterSignForSingleFile", e);
        }
        CountersignResult countersignResult = parseCountersignResponse(response);
        return countersignResult;
    }

    /**
     * 创建口令，来源收藏 ID 为空。
     */
    public CountersignResult createCountersignWithDefaults(String type, long id, String global_collection_id, int is_short, Integer listType, Long userId, String username) throws WrappedCountersignException, CountersignException, CountersignServerException {
        // Passes "" as src_collection_id, so the URL gets no global_collection_id key and an empty
        // src_collection_id.
        return createCountersignWithCollection(type, id, "", global_collection_id, is_short, listType, userId, username);
    }

    /**
     * 创建口令，不单独指定 src_collection_id。
     */
    public CountersignResult createCountersignWithCollection(String type, long id, String src_collection_id, String global_collection_id, int is_short, Integer listType, Long userId, String username) throws WrappedCountersignException, CountersignException, CountersignServerException {
        // Passes "" as global_collection_id2, so the URL's src_collection_id key falls back to
        // src_collection_id.
        return createUrlCountersign(type, id, src_collection_id, global_collection_id, is_short, listType, userId, username, "");
    }

    public CountersignResult createUrlCountersign(String type,
                                             @IntRange(from = -9223372036854775808L, to = 9223372036854775807L) long id,
                                             String src_collection_id,
                                             String global_collection_id,
                                             @IntRange(from = -2147483648L, to = 2147483647L) int is_short,
                                             Integer listType,
                                             Long userId,
                                             String username,
                                             String global_collection_id2) throws WrappedCountersignException, CountersignException, CountersignServerException {
        String response = null;
        int cmid = 5;
        String callback = null;
        Bundle bundle = new Bundle();
        // id is added only when positive and userid only for type "collect";
        // createCountersignWithDefaults("collect", 0, "gc1", 0, null, 7L, "u") gives no id, an
        // empty src_collection_id and userid 7.
        bundle.putString("share_type", type);

        if (id > 0) {
            bundle.putLong("id", id);
        }
        // Names cross over: src_collection_id goes under the global_collection_id key, and the
        // src_collection_id key takes global_collection_id2 when non-empty, else
        // src_collection_id.
        if (!TextUtils.isEmpty(src_collection_id)) {
            bundle.putString("global_collection_id", src_collection_id);
        }
        if (!TextUtils.isEmpty(global_collection_id2)) {
            bundle.putString("src_collection_id", global_collection_id2);
        } else {
            bundle.putString("src_collection_id", src_collection_id);
        }

        bundle.putString("action", "single");
        bundle.putString("microblog", "2");
        bundle.putString("isnew", "1");
        bundle.putString("username", username);

        if (listType != null) {
            bundle.putInt("type", listType);
        }
        if (userId != null && "collect".equals(type)) {
            bundle.putLong("userid", userId);
        }

        String url = "http://web.share.example/index.html" + UrlParamUtils.bundleToQuery(bundle);
        // With an empty global_collection_id the key is md5(salt + lowercase md5(url)), so any
        // query value changes it; otherwise it is md5(salt + global_collection_id), "gc1" in the
        // example above.
        String key2 = global_collection_id;
        if (TextUtils.isEmpty(key2)) {
            // signature is computed over the unencoded url
            String md5 = Md5Hasher.md5(url).toLowerCase();
            key2 = Md5Hasher.md5("SHARE_SALT_PLACEHOLDER" + md5);
        } else {
            key2 = Md5Hasher.md5("SHARE_SALT_PLACEHOLDER" + global_collection_id);
        }

        try {
            // global_collection_id is sent as the hash parameter; cmid 5 and caller "mlist" are
            // fixed, and callback stays null.
            response = CountersignRequests.requestShortUrlWithTimeout(cmid, url, global_collection_id, is_short, key2, "mlist", callback, username, mixId);
        } catch (Exception e) {
            handleError("createCounterSignForUrl", e);
        }
        CountersignResult countersignResult = parseCountersignResponse(response);
        return countersignResult;
    }


}
