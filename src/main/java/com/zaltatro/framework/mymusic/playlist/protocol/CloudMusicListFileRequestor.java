/*
 * Downloads every song of one cloud list into a single PlaylistFolder, one 500-song page per
 * request. getFile sends page 1 and lets ListFileResponse parse it into the folder. It keeps
 * asking for the next page while the count the server reported is larger than the number of songs
 * gathered. The same request and response serve all pages: the request only bumps its page number,
 * and the response's parsed and empty flags tell getFile whether a page was read and whether the
 * server returned no song array. A page that cannot be parsed makes the whole result null.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import app.evbevik.EvbeVikAttrUtils;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.valrenix.entity.MusicTransParamEnenty;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import crypto2.AesCrypto;
import netapm.NetApmData;

import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取自己云端歌单的全部歌曲: the songs of one of the user's cloud lists, page by page, gathered into
 * one PlaylistFolder (type 144, count in order, list version in position). The own-list
 * counterpart of app.playlist.PlaylistFetcher, with the same request body and song reply; null on
 * any failure.
 */
public class CloudMusicListFileRequestor {

    private static final String TAG = "CloudMusicListFileRequestor";

    private long userId;
    private int listId;
    private int listVer;
    /** Kept as PlaylistFetcher keeps its encryptMode; the body is always AES-encrypted. */
    private int encryptMode;
    private int ownerType;

    /**
     * listId, listVer and ownerType go into every page's body as listid, list_ver and type. userId
     * is returned by the request's getUserId and is also sent as userid.
     */
    public CloudMusicListFileRequestor(long userId, int listId, int listVer, int encryptMode, int ownerType) {
        this.userId = userId;
        this.listId = listId;
        this.listVer = listVer;
        this.encryptMode = encryptMode;
        this.ownerType = ownerType;
    }

    /** The network record of the last page requested (error type, params), null before any. */
    private NetApmData responseInfo;

    public NetApmData getResponseInfo() {
        return responseInfo;
    }

    public PlaylistFolder getFile() {
        ListFileRequest request = new ListFileRequest();
        // The response takes the request's key and iv for decodeResponse; both objects are reused
        // for every page.
        ListFileResponse response = new ListFileResponse(request.key, request.iv);
        PlaylistFolder folder;
        try {
            folder = new PlaylistFolder();
            NetworkManager.HttpClientFactory().sendRequest(request, response);
            response.getResponseData(folder);
            // A first page with no body, a non-1 status or a parse error leaves parsed false, so
            // getFile returns null.
            if (!response.isCacheLoaded()) {
                return null;
            }
            // Further pages while the count the server reports exceeds the songs collected.
            while (folder.getOrder() > folder.getSongs().size()) {
                // For example, a count of 1200 gives 500 songs from page 1, 1000 after page 2 and
                // 1200 after page 3. The loop then stops after three requests.
                request.nextPage();
                NetworkManager.HttpClientFactory().sendRequest(request, response);
                response.getResponseData(folder);
                // A page without an info array ends paging but keeps the songs already gathered,
                // so the folder can hold fewer songs than its count.
                if (response.empty) {
                    break;
                }
                // A later page that fails to parse discards the earlier pages as well.
                if (!response.isCacheLoaded()) {
                    folder = null;
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception, from sending or from parsing, is reported to the request and yields
            // null.
            request.onRequestError();
            DebugLog.reportException(e);
            folder = null;
        }
        return folder;
    }

    /**
     * Builds one page's body. page starts at 1 and only nextPage moves it, so this one object
     * requests each page in turn.
     */
    private class ListFileRequest extends BaseSignedProtocol {
        private int page = 1;

        @Override
        protected long getUserId() {
            return userId;
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("listid", listId);
                jsonObject.put("list_ver", listVer);
                jsonObject.put("type", ownerType);
                jsonObject.put("page", page);
                jsonObject.put("pagesize", 500);
                jsonObject.put("userid", userId);
                // The JSON is AES-encrypted with the request's key and iv and sent as raw bytes,
                // not Base64. Any failure yields a null entity.
                byte[] postEntity = AesCrypto.encryptString(jsonObject.toString(), "UTF-8", key, iv);
                return new ByteArrayEntity(postEntity);
            } catch (Exception exception) {
                DebugLog.reportException(exception);
                return null;
            }
        }

        @Override
        public String getRequestModuleName() {
            return "CloudMusic";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }

        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getString(CommonConfigKeys.cloudListModuleUrlGetListAllFileV4);
        }

        void nextPage() {
            page += 1;
        }
    }

    private class ListFileResponse extends CachedJsonRequest<PlaylistFolder> {
        private String responseBody = null;
        private boolean parsed = false;
        private boolean empty = false;

        ListFileResponse(String key, String iv) {
            super(key, iv);
        }

        /** As PlaylistFetcher: the low 4 privilege bits copied into the level's bit field. */
        private int mergePrivilegeLevel(int privilege, int level) {
            switch (level) {
                case 2:
                    privilege |= (privilege & 0xf);
                    break;
                case 4:
                    privilege |= (privilege & 0xf) << 4;
                    break;
                case 5:
                    privilege |= (privilege & 0xf) << 8;
                    break;
                default:
                    break;
            }
            return privilege;
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.BYTES;
        }

        @Override
        public boolean isCacheLoaded() {
            // Reports whether the last getResponseData call finished a page, which getFile checks
            // after each request.
            return this.parsed;
        }

        @Override
        public void onContentException(int statusCode, String description, int contentLength, byte[] content) {
        }

        public void onHeaderException(int statusCode, String description, int contentLength, Header[] headers) {
        }

        @Override
        public void onRecord(NetApmData data) {
            responseInfo = data;
        }

        @Override
        public void setContext(byte[] array) {
            // Decoding failures are reported and not rethrown.
            try {
                responseBody = decodeResponse(array);
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

        @Override
        public void getResponseData(PlaylistFolder folder) {
            // Reset first, so a page that returns early below counts as unread.
            parsed = false;
            try {
                if (responseBody == null) {
                    return;
                }
                Logger2.info(TAG, "list file resp %s", responseBody);
                JSONObject responseJsonObject = new JSONObject(responseBody);
                if (responseJsonObject.optInt("status") != 1) {
                    return;
                }
                JSONObject jsonObject = responseJsonObject.getJSONObject("data");
                folder.setType((short) 144);
                // These fields are rewritten on every page, so the paging loop always compares
                // against the count from the latest reply. Because getInt is used, a missing
                // listid, count or list_ver makes the page a parse failure.
                folder.setFolderId(jsonObject.optLong("userid"));
                folder.setLevel(jsonObject.getInt("listid"));
                folder.setOrder(jsonObject.getInt("count"));
                folder.setPosition(jsonObject.getInt("list_ver"));
                JSONArray songsJsonArray = jsonObject.optJSONArray("info");
                if (songsJsonArray == null) {
                    // With no info array, the page is marked empty yet parsed, so getFile stops
                    // paging without failing.
                    empty = true;
                    parsed = true;
                    return;
                }
                for (int i = 0; i < songsJsonArray.length(); i++) {
                    // Each song needs fileid, name, size, timelen, bitrate, sort and hash. If any
                    // of them is missing, getInt or getString throws and the whole page counts as
                    // unparsed.
                    JSONObject songObject = songsJsonArray.getJSONObject(i);
                    int fileid = songObject.getInt("fileid");
                    String songName = songObject.getString("name");
                    int size = songObject.getInt("size");
                    int duration = songObject.getInt("timelen");
                    short bitrate = (short) songObject.getInt("bitrate");
                    int order = songObject.getInt("sort");
                    String mvhash = songObject.optString("mvhash");
                    int mvcount = songObject.optInt("mvtrack");
                    int mvtype = songObject.optInt("mvtype");
                    String hash = songObject.getString("hash");
                    String albumId = songObject.optString("album_id");
                    long songMixId = songObject.optLong("mixsongid", 0);
                    String collecttime = songObject.optString("collecttime");
                    // Padded with zeros to 13 digits (ms), as PlaylistFetcher does.
                    if (TextUtils.isDigitsOnly(collecttime) && collecttime.length() < 13) {
                        collecttime = collecttime + String.format(Locale.CHINA, "%1$0" + (13 - collecttime.length()) + "d", 0);
                    } else {
                        collecttime = "0";
                    }
                    String mediastype = songObject.optString("medistype");
                    int mediaOldCpy = songObject.optInt("media_old_cpy", -1);
                    int payType = 0;
                    int failProcess = 0;
                    JSONArray downloadJSONArray = songObject.optJSONArray("download");
                    // Only the first download entry's pay_type and fail_process are read; both
                    // stay 0 when the array is absent or empty.
                    if (downloadJSONArray != null && downloadJSONArray.length() > 0) {
                        JSONObject downloadObject = downloadJSONArray.getJSONObject(0);
                        if (downloadObject != null) {
                            payType = downloadObject.optInt("pay_type", 0);
                            failProcess = downloadObject.optInt("fail_process", 0);
                        }
                    }
                    int privilege = mergePrivilegeLevel(songObject.optInt("privilege"), songObject.optInt("level"));
                    JSONArray relateGoodsJsonAry = songObject.optJSONArray("relate_goods");
                    // Each relate_goods entry recomputes privilege from its own privilege and
                    // level, so when entries are present the song keeps the value from the last
                    // one.
                    if (relateGoodsJsonAry != null) {
                        for (int j = 0; j < relateGoodsJsonAry.length(); j++) {
                            JSONObject relateGoodsObject = relateGoodsJsonAry.getJSONObject(j);
                            privilege = mergePrivilegeLevel(relateGoodsObject.optInt("privilege"), relateGoodsObject.optInt("level"));
                        }
                    }
                    MusicTransParamEnenty musicTransParamEnenty = MusicPkgFeeUtilsV3.parseTransParam(songObject);
                    JSONObject albumInfoJson = songObject.optJSONObject("album_info");
                    String albumName = "";
                    // Album name stays empty and category stays 1 when album_info is absent.
                    int category = 1;
                    if (albumInfoJson != null) {
                        albumName = albumInfoJson.optString("album_name");
                        category = albumInfoJson.optInt("category", 1);
                    }
                    int m4aFreeTm = EvbeVikAttrUtils.getPayBlockTemplate(songObject);
                    // Each song is appended to the folder, so songs from later pages follow those
                    // of earlier ones.
                    folder.buildSong(0, fileid, hash, duration, size, order, bitrate,
                            songName, 0, mvhash, mvcount, mvtype, albumId, songMixId, payType, failProcess, mediastype, privilege, mediaOldCpy,
                            Long.parseLong(collecttime), musicTransParamEnenty, albumName, category, m4aFreeTm, null, null);
                }
                // Set only after every song of the page was built. An exception partway through is
                // reported and leaves parsed false, though songs added before it stay in the
                // folder.
                parsed = true;
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }
    }
}
