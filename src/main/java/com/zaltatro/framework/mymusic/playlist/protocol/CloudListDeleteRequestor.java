/*
 * Asks the cloud server to delete playlists with one AES-encrypted POST and turns the reply into a
 * SetLMResponseData. execute() pairs a DeleteRequest with a DeleteResponse made from that
 * request's key and iv, sends them, retries once after a failed send, then lets the response fill
 * a fresh result. The multi flag picks both the URL and the body shape, single list or batch; the
 * only constructor sets it to false and stores one playlist. On a successful reply for the current
 * user id, each deleted list id is passed to LoseMusicStatisticsUtils.deletePlaylistCount2. Most
 * methods first let SwordProxy take over the call and return its result.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.LoseMusicStatisticsUtils;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.logging.Logger2;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import app.account3.Base64Codec;
import crypto2.AesCrypto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除歌单请求
 */
public class CloudListDeleteRequestor {

    private long id;
    /**
     * Sent as total_ver; in batch mode it appears once at the top level, not per list.
     */
    private int totalVer;
    /**
     * Selects the batch URL and body when true; read by both the request and the response.
     */
    private boolean multi = false;
    private List<Object> pending = null;
    /**
     * Index 0 is the list used in single mode, both for the body and for the statistics call after
     * a successful reply.
     */
    private ArrayList<Playlist> playlists;

    /**
     * A failed send is logged, onRequestError() is called and the same request and response
     * objects are sent once more; a second failure is only logged and printed. The reply is parsed
     * either way, so on the non-proxy path the result is never null.
     */
    public SetLMResponseData execute() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 320778222607910L);
            if (proxyRst.isSupported)
                return (SetLMResponseData) proxyRst.result;
        }
        CloudRequest request = new DeleteRequest();
        ResponsePackage response = new DeleteResponse(request.key, request.iv);
        SetLMResponseData dataObject = new SetLMResponseData();
        try {
            NetworkManager.HttpClientFactory().sendRequest(request, response);
        } catch (Exception e) {
            Logger2.errorWithThrowable("CloudMusicSetLMDeleteRequestor", e, "req err");
            request.onRequestError();
            DebugLog.reportException(e);
            try {
                NetworkManager.HttpClientFactory().sendRequest(request, response);
            } catch (Exception e2) {
                Logger2.errorWithThrowable("CloudMusicSetLMDeleteRequestor", e2, "req 2 err");
                request.onRequestError();
                e2.printStackTrace();
            }
        }
        // With no reply body stored, the fresh object is returned unchanged and the log lines show
        // its defaults.
        response.getResponseData(dataObject);
        Logger2.info("MyCollectSongLost", "setLMListsRequest() lmlist: %s", dataObject);
        LMFileLog.logMessage("MyCollectSongLost", "setLMListsRequest() lmlist: " + dataObject.toString());
        return dataObject;
    }

    /**
     * Wraps the single playlist in a one-element list; a null playlist is stored as is and later
     * makes body building throw, giving a null entity.
     */
    public CloudListDeleteRequestor(long id, int totalVer, Playlist playlist) {
        this.id = id;
        this.totalVer = totalVer;
        playlists = new ArrayList<Playlist>();
        playlists.add(playlist);
        multi = false;
        if (null == pending) {
            pending = new ArrayList<Object>(1);
        }
    }

    public class DeleteRequest extends BaseSignedProtocol {
        @Override
        public String getUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 320563474240036L);
                if (proxyRst.isSupported)
                    return (String) proxyRst.result;
            }
            // Single deletes use cloudListModuleUrlDeleteListV2 and batch deletes
            // cloudListModuleUrlDeleteMultyListV2.
            if (!multi) {
                return ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlDeleteListV2);
            } else {
                return ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlDeleteMultyListV2);
            }
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 320550589338145L);
                if (proxyRst.isSupported)
                    return (HttpEntity) proxyRst.result;
            }
            try {
                if (playlists != null && !playlists.isEmpty()) {
                    if (!multi) {
                        Playlist mPlaylist = playlists.get(0);
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("listid", mPlaylist.getPosition());
                        jsonObj.put("total_ver", totalVer);
                        jsonObj.put("type", mPlaylist.getOwnerType());
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("zhpu_cloud", "delete list req :  " + jsonObj.toString());
                        }
                        Logger2.info("CloudMusicSetLMDeleteRequestor", "del list req : %s", jsonObj);
                        byte[] encryptData = AesCrypto.encryptString(jsonObj.toString(), "UTF-8", this.aesKey, aesIv);
                        StringEntity strEntity = new StringEntity(Base64Codec.encode(encryptData), "utf-8");
                        return strEntity;
                    } else {
                        JSONArray multiArray = new JSONArray();
                        for (Playlist mPlaylist : playlists) {
                            JSONObject jsonObj = new JSONObject();
                            jsonObj.put("listid", mPlaylist.getPosition());
                            jsonObj.put("type", mPlaylist.getOwnerType());
                            multiArray.put(jsonObj);
                        }
                        JSONObject mobj = new JSONObject();
                        mobj.put("total_ver", totalVer);
                        mobj.put("data", multiArray);
                        Logger2.info("CloudMusicSetLMDeleteRequestor", "delete multi list req : %s", mobj);
                        byte[] encryptData = AesCrypto.encryptString(mobj.toString(), "UTF-8", this.aesKey, aesIv);
                        StringEntity strEntity = new StringEntity(Base64Codec.encode(encryptData), "utf-8");
                        return strEntity;
                    }
                }
            } catch (Exception e) {
                Logger2.errorWithThrowable("CloudMusicSetLMDeleteRequestor", e, "create req err");
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            return null;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 320559179272739L);
                if (proxyRst.isSupported)
                    return (String) proxyRst.result;
            }
            return "CloudMusic";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 320554884305442L);
                if (proxyRst.isSupported)
                    return (String) proxyRst.result;
            }
            return "POST";
        }

    }

    public class DeleteResponse extends CachedJsonRequest<SetLMResponseData> {
        private String responseBody = null;

        public DeleteResponse(String url, String parser) {
            super(url, parser);
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 321847669480487L);
                if (proxyRst.isSupported)
                    return (ResponseType) proxyRst.result;
            }
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] cx) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cx, this, 321843374513190L).isSupported)
                return;
            if (cx != null && cx.length > 0) {
                try {
                    this.responseBody = decodeResponse(cx);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }

        public void onHeaderException(int status, String statusText, int headerType, Header[] headers) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(status, statusText, headerType, headers, this, 321851964448288L).isSupported)
                return;
        }

        public void onContentException(int status, String statusText, int headerType, byte[] cx) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(status, statusText, headerType, cx, this, 321856259415585L).isSupported)
                return;
        }

        /**
         * Acts only on status 1; any other status leaves dataObject untouched and records no error
         * code. data, total_ver, pre_total_ver and list_count are read with get* methods, so a
         * missing one throws, is logged and reported, and skips the statistics update; userid
         * defaults to 0 through optLong.
         */
        public void getResponseData(SetLMResponseData dataObject) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dataObject, this, 321839079545893L).isSupported)
                return;
            if (this.responseBody != null) {
                try {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhpu_cloud", "delete list resp \uff1a " + this.responseBody);
                    }
                    Logger2.info("CloudMusicSetLMDeleteRequestor", "delete list resp %s", this.responseBody);
                    JSONObject root = new JSONObject(this.responseBody);
                    // 说明校验成功
                    if (root.optInt("status") == 1) {
                        JSONObject dataObj = root.getJSONObject("data");
                        CachedJsonRequest.restoreLocationCache(dataObj);
                        dataObject.setCmd((short) 144);
                        dataObject.setUserId(dataObj.optLong("userid"));
                        dataObject.setLmVersion(dataObj.getInt("total_ver"));
                        dataObject.setBaseLMVersion(dataObj.getInt("pre_total_ver"));
                        dataObject.setLmCount(dataObj.getInt("list_count"));
                        if (!multi) {
                            Logger2.info("MyCollectSongLost", "getResponseData() playlistid: " + playlists.get(0).getPosition() + ", id: " + playlists.get(0).getListId());
                            LMFileLog.logMessage("MyCollectSongLost", "getResponseData() playlistid: " + playlists.get(0).getPosition() + ", id: " + playlists.get(0).getListId());
                            // Counts only when the returned user id equals the current one, using
                            // the playlist's position as list id; a missing userid reads as 0 and
                            // so does not match a non-zero current id.
                            if (CommonEnvManager.getUserId() == dataObject.getUserId())
                                LoseMusicStatisticsUtils.deletePlaylistCount2(playlists.get(0).getPosition());
                        } else {
                            // Each info entry counts only if its code is 1 and its listid is
                            // present and non-negative:
                            // [{code:1,listid:5},{code:0,listid:6},{code:1}] counts only 5, the
                            // last one reading -1.
                            JSONArray multiArray = dataObj.optJSONArray("info");
                            if (multiArray != null && multiArray.length() > 0) {
                                for (int i = 0; i < multiArray.length(); i++) {
                                    JSONObject mObj = multiArray.optJSONObject(i);
                                    if (mObj != null && mObj.optInt("code") == 1) {
                                        int listId = mObj.optInt("listid", -1);
                                        if (listId >= 0 && CommonEnvManager.getUserId() == dataObject.getUserId())
                                            LoseMusicStatisticsUtils.deletePlaylistCount2(listId);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    // Parse errors go to the log, the file log and the exception report; fields
                    // set before the error stay on dataObject.
                    Logger2.errorWithThrowable("CloudMusicSetLMDeleteRequestor", e, "%s parse rsp err", "MyCollectSongLost");
                    LMFileLog.logMessage("MyCollectSongLost", "SetLMResponse() Exception: " + e.getMessage());
                    DebugLog.reportException(e);
                }
            }
        }

    }

}
