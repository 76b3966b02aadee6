/*
 * Asks the server for the signed-in user's cloud list versions and turns the reply into a
 * PlaylistUpdate. requestVersion builds a fresh VersionRequest and VersionResponse, hands both to
 * NetworkManager, then lets the response's fill parse the decrypted body that setContext stored.
 * The inner request writes the outer requestLog while building its body, and the response writes
 * netApmData in onRecord, so after each call both describe only the latest request. A reply with a
 * non-1 status still counts as read; only an absent or unreadable body makes the call return null.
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
import netapm.NetApmData;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取云端歌单版本号请求: the signed-in user's overall cloud list version and each list's id and
 * version, as a PlaylistUpdate (status 144 on success, version, items with the list id in albumId
 * and its version in userId, as CloudPlaylistSyncTask reads them; on failure the error code in
 * total). Same request shape as CloudListDeleteRequestor.
 */
public class CloudMusicGetVersionProtocol {

    private static final String TAG = "CloudMusicGetVersionProtocol";

    /** The body of the last request sent, for the sync report (getRequestLog). */
    private String requestLog = "";

    public String getRequestLog() {
        return requestLog;
    }

    /** The network record of the last request (error type, params), null before any. */
    private NetApmData netApmData;

    public NetApmData getNetApmData() {
        return netApmData;
    }

    /** Sends the request once; null when no reply could be read. */
    public PlaylistUpdate requestVersion() {
        VersionRequest request = new VersionRequest();
        // The response takes the request's key and iv for decodeResponse.
        VersionResponse response = new VersionResponse(request.key, request.iv);
        NetworkManager nm = NetworkManager.HttpClientFactory();
        try {
            nm.sendRequest(request, response);
        } catch (Exception e) {
            Logger2.errorWithThrowable(TAG, e, "req err");
            // A failed send is logged and reported to the request but not retried. The code below
            // still runs; with no stored body, fill returns false and the call gives null.
            request.onRequestError();
        }
        PlaylistUpdate update = new PlaylistUpdate();
        // The update keeps NetworkManager's download record whether or not the send succeeded.
        update.setResponse(nm.getDownloadRequest());
        return response.fill(update) ? update : null;
    }

    public class VersionRequest extends BaseSignedProtocol {
        @Override
        public String getUrl() {
            return ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlGetVersionV4);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("userid", CommonEnvManager.getUserId());
                jsonObj.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
                // Stored as plain JSON before encryption, so the sync report shows the readable
                // body even when the encryption below then throws.
                requestLog = jsonObj.toString();
                Logger2.info(TAG, "get version req : %s", jsonObj);
                byte[] encryptData = AesCrypto.encryptString(jsonObj.toString(), "UTF-8", this.aesKey, aesIv);
                // The body sent is the Base64 text of the AES ciphertext, as a UTF-8 string
                // entity; any exception above yields a null entity.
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

    public class VersionResponse extends CachedJsonRequest<PlaylistUpdate> {
        private String responseBody = null;

        public VersionResponse(String key, String iv) {
            super(key, iv);
        }

        @Override
        public ResponseType getResponseType() {
            return ResponseType.JSON;
        }

        @Override
        public void onRecord(NetApmData data) {
            netApmData = data;
        }

        @Override
        public void setContext(byte[] cx) {
            // A null or empty reply leaves responseBody unset. A body that fails to decode is
            // reported and also leaves it unset, so fill returns false.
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
        public void getResponseData(PlaylistUpdate update) {
            fill(update);
        }

        /**
         * Returns true whenever the body could be read, even for a server error. For example,
         * {"status":0,"error_code":3} sets status 0 and total 3 and adds no items.
         */
        boolean fill(PlaylistUpdate update) {
            if (this.responseBody == null) {
                return false;
            }
            try {
                Logger2.info(TAG, "get version resp %s", this.responseBody);
                JSONObject root = new JSONObject(this.responseBody);
                if (root.optInt("status") != 1) {
                    update.setStatus((short) root.optInt("status"));
                    update.setTotal(root.optInt("error_code"));
                    return true;
                }
                JSONObject dataObj = root.getJSONObject("data");
                CachedJsonRequest.restoreLocationCache(dataObj);
                update.setStatus((short) 144);
                update.setVersion(dataObj.optInt("list_ver"));
                update.setUpdateTime(dataObj.optLong("update_time"));
                JSONArray info = dataObj.optJSONArray("info");
                if (info != null) {
                    // Page size counts every entry, null ones included. Each item gets its index
                    // i, so a skipped null entry leaves a gap in those indexes.
                    update.setPageSize(info.length());
                    for (int i = 0; i < info.length(); i++) {
                        JSONObject item = info.optJSONObject(i);
                        if (item == null) {
                            continue;
                        }
                        update.addItem(item.optInt("listid"), item.optInt("list_ver"), item.optString("name"),
                                item.optString("intro"), item.optInt("type"), item.optInt("sort"),
                                item.optInt("count"), item.optInt("is_pri"), 0, i);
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
