/*
 * Builds, sends and parses one delete of songs from a cloud list. The constructor, the setters and
 * addFileId fill the outer fields, and all of them must be set before request(). The inner
 * DeleteSongsRequest is non-static and reads those fields only when the network layer asks it for
 * its body. request() pairs that request with a DeleteSongsResponse built from the request's key
 * and iv, sends them, and then parses whatever reply text the response holds into a new
 * AudioQualityInfo.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.utils.DebugLog;

import app.account3.Base64Codec;
import app.logging.Logger2;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import crypto2.AesCrypto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除云端歌单歌曲请求: the cloud file ids collected by addFileId are deleted from one cloud list
 * (list id, base list version, owner type). The reply comes back as an AudioQualityInfo: type 144
 * on success, quality the new list version, duration the base version the server held, channels
 * the song count after the delete. Same request shape as CloudListDeleteRequestor.
 */
public class DeletePlaylistSongsProtocol {

    private static final String TAG = "DeletePlaylistSongsProtocol";

    private long userId;
    private int listId;
    private int listVer;
    private int ownerType;
    private boolean needRefresh;
    private int deleteType;
    /**
     * Ids keep the order they were added in and duplicates are not dropped, so an id added twice
     * is sent twice; with no ids the data array goes out empty.
     */
    private final List<Integer> fileIds = new ArrayList<Integer>();

    public DeletePlaylistSongsProtocol(long userId, int listId, int listVer, int ownerType) {
        this.userId = userId;
        this.listId = listId;
        this.listVer = listVer;
        this.ownerType = ownerType;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    /** What triggered the delete (CloudDeleteMusicsThread.DELETE_TYPE), sent as it is. */
    public void setDeleteType(int deleteType) {
        this.deleteType = deleteType;
    }

    public void addFileId(int fileId) {
        fileIds.add(fileId);
    }

    /** Sends the delete, with one retry after a failure; null when no reply could be read. */
    public AudioQualityInfo request() {
        // Both attempts share this one request and one response, so fill reads whichever reply
        // text setContext stored last.
        DeleteSongsRequest request = new DeleteSongsRequest();
        DeleteSongsResponse response = new DeleteSongsResponse(request.key, request.iv);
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
        AudioQualityInfo info = new AudioQualityInfo();
        // Null only when no reply text was decoded or it could not be parsed; a status other than
        // 1 still returns the info, with the error code in its bitrate.
        return response.fill(info) ? info : null;
    }

    public class DeleteSongsRequest extends BaseSignedProtocol {
        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlDeleteSongsV4);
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
                jsonObj.put("delete_type", deleteType);
                // Sent as 1 or 0, not as a JSON boolean.
                jsonObj.put("need_refresh", needRefresh ? 1 : 0);
                JSONArray data = new JSONArray();
                for (Integer fileId : fileIds) {
                    JSONObject item = new JSONObject();
                    item.put("fileid", fileId);
                    data.put(item);
                }
                jsonObj.put("data", data);
                Logger2.info(TAG, "del songs req : %s", jsonObj);
                // The JSON text is encrypted as UTF-8 with this request's aesKey and aesIv and
                // then Base64-encoded, so the posted body is that Base64 text.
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

    public class DeleteSongsResponse extends CachedJsonRequest<AudioQualityInfo> {
        private String responseBody = null;

        public DeleteSongsResponse(String key, String iv) {
            super(key, iv);
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] cx) {
            // A null or empty reply, or one decodeResponse cannot decode, leaves responseBody
            // null, so fill returns false and request() returns null.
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

        /**
         * The boolean from fill is not passed on through this path.
         */
        @Override
        public void getResponseData(AudioQualityInfo info) {
            fill(info);
        }

        /** Status 1 fills type 144 and the versions and count; false without a readable reply. */
        boolean fill(AudioQualityInfo info) {
            if (this.responseBody == null) {
                return false;
            }
            try {
                Logger2.info(TAG, "del songs resp %s", this.responseBody);
                JSONObject root = new JSONObject(this.responseBody);
                // A status other than 1 stores error_code as the bitrate and returns true without
                // setting the type, so only type 144 marks success; status 0 with error_code 20
                // gives bitrate 20, and a missing error_code reads as 0.
                if (root.optInt("status") != 1) {
                    info.setBitrate(root.optInt("error_code"));
                    return true;
                }
                // getJSONObject throws when data is missing, which ends in the catch and returns
                // false; the fields inside use optInt, so a missing one reads as 0.
                JSONObject dataObj = root.getJSONObject("data");
                CachedJsonRequest.restoreLocationCache(dataObj);
                info.setType((short) 144);
                info.setQuality(dataObj.optInt("list_ver"));
                info.setDuration(dataObj.optInt("pre_list_ver"));
                info.setChannels(dataObj.optInt("count"));
                return true;
            } catch (Exception e) {
                Logger2.errorWithThrowable(TAG, e, "parse rsp err");
                DebugLog.reportException(e);
                return false;
            }
        }
    }
}
