package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.cloudtool.CloudMusicModel;

import app.account3.Base64Codec;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import crypto2.AesCrypto;
import netapm.NetApmData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 添加/替换云端歌单歌曲请求: the songs collected by addSong / addLocalSong are sent to one cloud
 * list (list id, base list version, owner type), and the reply becomes a PlaylistSnapshot: type
 * 144 on success, with the base version (position), new version (order), song count and the
 * added tracks; otherwise the error code (tier). Same request shape as CloudListDeleteRequestor.
 */
public class CloudMusicSetFileRequestor {

    /** How the songs are added: 1 from a menu / the add button, 2 by the sync of offline entries. */
    public @interface TYPE_ADD {
        int MENU = 1;
        int SYNC = 2;
    }

    private static final String TAG = "CloudMusicSetFileRequestor";

    private long userId;
    private int listId;
    private int listVer;
    private int ownerType;
    private int addType;
    private int listType;
    private int sortType;
    private int replaceType;
    private boolean forceUpload;
    private String sourceInfo;
    private long relatedId;
    private final List<JSONObject> songs = new ArrayList<JSONObject>();
    private NetApmData result;

    public CloudMusicSetFileRequestor(long userId, int listId, int listVer, int ownerType, int addType) {
        this.userId = userId;
        this.listId = listId;
        this.listVer = listVer;
        this.ownerType = ownerType;
        this.addType = addType;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setReplaceType(int replaceType) {
        this.replaceType = replaceType;
    }

    public void setForceUploadFlag(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    public String getSourceInfo() {
        return sourceInfo;
    }

    public void setSourceInfo(String sourceInfo) {
        this.sourceInfo = sourceInfo;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    public int getSongCount() {
        return songs.size();
    }

    /** The network record of the last request (error type, code), null before any. */
    public NetApmData getResult() {
        return result;
    }

    /** A song of the music library (or the cloud disk) to add. */
    public void addSong(int hashType, int fileId, String hash, int duration, int size, int weight, short bitrate,
                        String name, int format, String mvHash, String mvTracks, int mvType, String feeAlbumId,
                        long mixId, boolean isCaltaBex, String extraId, int webHasFile, int collectLevelCount,
                        long sid) {
        JSONObject song = buildSong(hashType, fileId, hash, duration, size, weight, bitrate, name, format, mvHash,
                mvTracks, mvType, feeAlbumId, mixId, isCaltaBex, extraId, webHasFile);
        put(song, "collect_level", collectLevelCount);
        put(song, "sid", sid);
        songs.add(song);
    }

    /** A song replaced in place (CloudModifySongsThread): its cloud file id, source type and kind. */
    public void addSong(int hashType, int fileId, String hash, int duration, int size, int weight, short bitrate,
                        String name, int format, String mvHash, String mvTracks, int mvType, int sourceType,
                        String kind, String feeAlbumId, String extraId, int webHasFile, String cloudFid) {
        JSONObject song = buildSong(hashType, fileId, hash, duration, size, weight, bitrate, name, format, mvHash,
                mvTracks, mvType, feeAlbumId, 0, false, extraId, webHasFile);
        put(song, "source_type", sourceType);
        put(song, "kind", kind);
        put(song, "cloud_fid", cloudFid);
        songs.add(song);
    }

    /** A local song whose hash was looked up in the music library before it is added. */
    public void addLocalSong(int hashType, int fileId, String hash, int duration, int size, int weight, short bitrate,
                             String name, int format, String mvHash, String mvTracks, int mvType, String feeAlbumId,
                             long mixId, boolean isCaltaBex, String extraId, int webHasFile, long sid) {
        JSONObject song = buildSong(hashType, fileId, hash, duration, size, weight, bitrate, name, format, mvHash,
                mvTracks, mvType, feeAlbumId, mixId, isCaltaBex, extraId, webHasFile);
        put(song, "sid", sid);
        put(song, "is_local", 1);
        songs.add(song);
    }

    private static JSONObject buildSong(int hashType, int fileId, String hash, int duration, int size, int weight,
                                        short bitrate, String name, int format, String mvHash, String mvTracks,
                                        int mvType, String feeAlbumId, long mixId, boolean isCaltaBex,
                                        String extraId, int webHasFile) {
        JSONObject song = new JSONObject();
        put(song, "type", hashType);
        put(song, "fileid", fileId);
        put(song, "hash", hash);
        put(song, "timelen", duration);
        put(song, "size", size);
        put(song, "sort", weight);
        put(song, "bitrate", bitrate);
        put(song, "name", name);
        put(song, "format", format);
        put(song, "mvhash", mvHash);
        put(song, "mvtrack", mvTracks);
        put(song, "mvtype", mvType);
        put(song, "album_id", feeAlbumId);
        put(song, "mixsongid", mixId);
        put(song, "is_cloud", isCaltaBex ? 1 : 0);
        put(song, "extra_id", extraId);
        put(song, "web_has_file", webHasFile);
        return song;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            if (value != null) {
                object.put(key, value);
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
    }

    public PlaylistSnapshot execute() {
        return execute(null);
    }

    /**
     * Sends the songs once, with one retry after a failure (as CloudListDeleteRequestor). The model
     * only names the source already taken into sourceInfo; null when nothing could be parsed.
     */
    public PlaylistSnapshot execute(CloudMusicModel model) {
        SetFileRequest request = new SetFileRequest();
        SetFileResponse response = new SetFileResponse(request.key, request.iv);
        try {
            NetworkManager.HttpClientFactory().sendRequest(request, response);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "req err");
            request.onRequestError();
            try {
                NetworkManager.HttpClientFactory().sendRequest(request, response);
            } catch (Exception e2) {
                Logger2.errorWithThrowable(TAG, e2, "req 2 err");
                request.onRequestError();
            }
        }
        PlaylistSnapshot snapshot = new PlaylistSnapshot();
        if (!response.getResponseData2(snapshot)) {
            return null;
        }
        return snapshot;
    }

    public class SetFileRequest extends BaseSignedProtocol {
        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlAddSongV6);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("userid", userId);
                jsonObj.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
                jsonObj.put("listid", listId);
                jsonObj.put("list_ver", listVer);
                jsonObj.put("type", ownerType);
                jsonObj.put("add_type", addType);
                jsonObj.put("list_type", listType);
                jsonObj.put("sort_type", sortType);
                jsonObj.put("replace_type", replaceType);
                jsonObj.put("force_upload", forceUpload ? 1 : 0);
                if (!TextUtils.isEmpty(sourceInfo)) {
                    jsonObj.put("source", sourceInfo);
                }
                if (relatedId > 0) {
                    jsonObj.put("related_id", relatedId);
                }
                JSONArray data = new JSONArray();
                for (JSONObject song : songs) {
                    data.put(song);
                }
                jsonObj.put("data", data);
                Logger2.info(TAG, "set file req : %s", jsonObj);
                byte[] encryptData = AesCrypto.encryptString(jsonObj.toString(), "UTF-8", this.aesKey, aesIv);
                return new StringEntity(Base64Codec.encode(encryptData), "utf-8");
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, e, "create req err");
                DebugLog.reportException(e);
            }
            return null;
        }

        @Override
        public String getRequestModuleName() {
            return "CloudMusic";
        }

        @Override
        public String getRequestType() {
            return "POST";
        }
    }

    public class SetFileResponse extends CachedJsonRequest<PlaylistSnapshot> {
        private String responseBody = null;

        public SetFileResponse(String key, String iv) {
            super(key, iv);
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData netApmData) {
            result = netApmData;
        }

        @Override
        public void setContext(byte[] cx) {
            if (cx != null && cx.length > 0) {
                try {
                    this.responseBody = decodeResponse(cx);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }

        public void onHeaderException(int status, String statusText, int headerType, Header[] headers) {
        }

        @Override
        public void getResponseData(PlaylistSnapshot snapshot) {
            getResponseData2(snapshot);
        }

        /**
         * Fills the snapshot from the reply; false when there was no reply or it could not be read.
         * Status 1: type 144, base version, new version, song count, edit flag and the tracks the
         * list now holds of them; otherwise the error code goes into tier.
         */
        boolean getResponseData2(PlaylistSnapshot snapshot) {
            if (this.responseBody == null) {
                return false;
            }
            try {
                Logger2.info(TAG, "set file resp %s", this.responseBody);
                JSONObject root = new JSONObject(this.responseBody);
                if (root.optInt("status") != 1) {
                    snapshot.setTier(root.optInt("error_code"));
                    return true;
                }
                JSONObject dataObj = root.getJSONObject("data");
                CachedJsonRequest.restoreLocationCache(dataObj);
                snapshot.setType((short) 144);
                snapshot.setPlaylistId(dataObj.optLong("listid"));
                snapshot.setPosition(dataObj.optInt("pre_list_ver"));
                snapshot.setOrder(dataObj.optInt("list_ver"));
                snapshot.setCount(dataObj.optInt("count"));
                snapshot.setTotal(dataObj.optInt("is_edit"));
                JSONArray info = dataObj.optJSONArray("info");
                if (info != null) {
                    for (int i = 0; i < info.length(); i++) {
                        JSONObject song = info.optJSONObject(i);
                        if (song == null) {
                            continue;
                        }
                        PlaylistTrack track = snapshot.addSong(song.optInt("mixsongid"), song.optInt("fileid"),
                                song.optString("hash"), song.optInt("timelen"), song.optInt("size"), 0,
                                (short) song.optInt("bitrate"), song.optString("name"), 0, song.optString("singerid"),
                                0, song.optInt("privilege"), "", song.optLong("album_id"),
                                song.optString("album_name"), false, null, null, null, null, null, null, null, 0);
                        track.setHash(song.optString("hash"));
                        track.setSongId(song.optLong("mixsongid"));
                        track.setState(song.optInt("state", 1));
                        track.setImgUrl(song.optString("img"));
                        track.setLevel(song.optInt("level"));
                        track.setOrder(song.optInt("sort"));
                        long fileId = song.optLong("fileid");
                        if (song.optInt("is_delete") == 1) {
                            snapshot.addSongId(fileId);
                        }
                    }
                }
                return true;
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, e, "parse rsp err");
                DebugLog.reportException(e);
                return false;
            }
        }
    }
}
