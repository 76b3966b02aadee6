/*
 * Builds an AES-encrypted POST that reports cover-picture paths for a list of playlists, then
 * decrypts and parses the JSON reply into a CardData. fetchUpdate creates the request and hands
 * the request's key and iv to the response, so the reply is decrypted with the same parameters
 * that encrypted the body. The request reads the outer playlists and totalVersion when its body is
 * built, so setTotalVersion should be called before fetchUpdate; otherwise total_ver is sent as 0.
 * On the reply side, setContext stores the decrypted text and getResponseData then parses it.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.context2.AppState;
import crypto2.AesCrypto;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONArray;
import org.json.JSONObject;

public class ModifyPlaylistPicProtocol {
    /**
     * The constructor stores the caller's list reference as is, and the request body iterates it
     * when it is built.
     */
    List<Playlist> playlists;
    private int totalVersion;

    public ModifyPlaylistPicProtocol(List<Playlist> playlist) {
        this.playlists = playlist;
    }

    public void setTotalVersion(int totalVersion) {
        // When the proxy hook reports support, it handles the call and the field is left
        // unchanged.
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(totalVersion, this, 321572791569447L).isSupported) {
            return;
        }
        this.totalVersion = totalVersion;
    }

    /**
     * Returns null if execution or parsing throws. If the reply was empty or could not be
     * decrypted, it returns a CardData that nothing has filled.
     */
    public CardData fetchUpdate() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 321577086537248L);
            if (result.isSupported) {
                return (CardData) result.result;
            }
        }
        ModifyPlaylistPicRequest request = new ModifyPlaylistPicRequest();
        // The response must share the request's key and iv, or decryption in setContext fails and
        // responseJson stays null.
        ModifyPlaylistPicResponse response = new ModifyPlaylistPicResponse(request.key, request.iv);
        try {
            NetworkManager.getInstance().execute(request, (ResponsePackage) response);
            CardData updateData = new CardData();
            response.getResponseData(updateData);
            return updateData;
        } catch (Exception e) {
            DebugLog.reportException(e);
            return null;
        }
    }

    /**
     * Encrypts its body with the key and iv fields inherited from CloudRequest.
     */
    private class ModifyPlaylistPicRequest extends CloudRequest {
        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321229194180647L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "CloudMusic";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321224899213350L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            return "POST";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321220604246053L);
                if (result.isSupported) {
                    return (String) result.result;
                }
            }
            // The endpoint comes from runtime configuration rather than a fixed string.
            return ConfigManager2.getInstance().getString(CommonConfigKeys.cloudListModuleUrlModifyListPic);
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            String reportPath;
            String uploadPath;
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321216309278756L);
                if (result.isSupported) {
                    return (HttpEntity) result.result;
                }
            }
            try {
                JSONArray jsonArrays = new JSONArray();
                for (int i = 0; i < ModifyPlaylistPicProtocol.this.playlists.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    Playlist playlist = ModifyPlaylistPicProtocol.this.playlists.get(i);
                    // The default "my favourites" list is not sent; its cover is only logged
                    if (playlist.getOwnerType() != 0 || !AppState.getContext().getString(R.string.kg_navigation_my_fav).equals(playlist.getPlaylistName())) {
                        // The list's position is sent as listid, together with its owner type.
                        jsonObject.put("listid", playlist.getPosition());
                        jsonObject.put("type", playlist.getOwnerType());
                        if (TextUtils.isEmpty(playlist.getPicUrl(-1))) {
                            uploadPath = "";
                        } else {
                            // Only the last path segment is kept, so a path like a/b/cover.jpg
                            // becomes stdmusic/cover.jpg. Because split drops trailing empty
                            // strings, a path ending in a slash uses the segment before that
                            // slash.
                            String[] splitPath = playlist.getPicUrl(-1).split("/");
                            uploadPath = "stdmusic/" + splitPath[splitPath.length - 1];
                        }
                        jsonObject.put("pic", uploadPath);
                        jsonArrays.put(jsonObject);
                    } else if (DebugLog.getReportLogEnabled()) {
                        // Derives the path the same way as above, but only for the log line.
                        if (TextUtils.isEmpty(playlist.getPicUrl(-1))) {
                            reportPath = "";
                        } else {
                            String[] splitPath2 = playlist.getPicUrl(-1).split("/");
                            reportPath = "stdmusic/" + splitPath2[splitPath2.length - 1];
                        }
                        DebugLog.logErrorPair("wwhCover", "我喜欢歌单不上传封面：" + reportPath);
                    }
                }
                JSONObject jsonRoot = new JSONObject();
                // The caller's version counter goes alongside the list entries.
                jsonRoot.put("total_ver", ModifyPlaylistPicProtocol.this.totalVersion);
                jsonRoot.put("data", jsonArrays);
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("zhpu_cloud_modify", "modify list pic request: " + jsonRoot.toString());
                }
                // The JSON text is encrypted as UTF-8 bytes with this request's key and iv.
                byte[] bytesCache = AesCrypto.encryptString(jsonRoot.toString(), "UTF-8", this.key, this.iv);
                // The buffer starts at 16 bytes and grows to fit the ciphertext before it is
                // copied out.
                ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(16);
                byteArrayBuffer.append(bytesCache, 0, bytesCache.length);
                return new ByteArrayEntity(byteArrayBuffer.toByteArray());
            } catch (Exception e) {
                // Either branch yields a null entity; the exception is reported only when report
                // logging is on.
                if (!DebugLog.getReportLogEnabled()) {
                    return null;
                }
                DebugLog.reportException(e);
                return null;
            }
        }
    }

    private class ModifyPlaylistPicResponse extends CachedJsonRequest<CardData> {
        /**
         * Stays null until setContext decrypts a non-empty reply.
         */
        private String responseJson;

        public ModifyPlaylistPicResponse(String key, String iv) {
            super(key, iv);
        }

        @Override
        public void getResponseData(CardData data) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(data, this, 321976518501413L).isSupported) {
                return;
            }
            // With no decrypted reply, data is left untouched, so the caller sees its default
            // values.
            if (this.responseJson != null) {
                try {
                    JSONObject jsonObject = new JSONObject(this.responseJson);
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("zhpu_cloud_modify", "modify list pic response: " + jsonObject.toString());
                    }
                    // optInt yields 0 when status is absent, which falls through to the error
                    // branch.
                    int status = jsonObject.optInt("status");
                    data.setStatus(status);
                    // Status 1 means success. Any other value records error_code instead, which is
                    // 0 if that key is absent.
                    if (status == 1) {
                        JSONObject dataJson = jsonObject.getJSONObject("data");
                        JSONArray infoArr = dataJson.getJSONArray("info");
                        List<CardData.CoverPicData> picDataList = new ArrayList<>();
                        if (infoArr != null) {
                            for (int i = 0; i < infoArr.length(); i++) {
                                JSONObject info = infoArr.getJSONObject(i);
                                CardData.CoverPicData coverPicData = new CardData.CoverPicData();
                                // Each info entry must carry listid, code, type and pic. A missing
                                // one throws, and the catch below overrides the status already
                                // set.
                                coverPicData.listId = info.getInt("listid");
                                coverPicData.code = info.getInt("code");
                                coverPicData.type = info.getInt("type");
                                coverPicData.pic = info.getString("pic");
                                picDataList.add(coverPicData);
                            }
                        }
                        data.setPicDataList(picDataList);
                        // userid is optional and defaults to 0, but the three version and count
                        // fields are required and throw when absent.
                        data.setUserid(dataJson.optLong("userid"));
                        data.setTotalVer(dataJson.getInt("total_ver"));
                        data.setPreTotalVer(dataJson.getInt("pre_total_ver"));
                        data.setListCount(dataJson.getInt("list_count"));
                        return;
                    }
                    data.setErrorCode(jsonObject.optInt("error_code"));
                } catch (Exception e) {
                    // Any parse failure marks the result with status -1 and error code -100.
                    data.setStatus(-1);
                    data.setErrorCode(-100);
                    DebugLog.reportException(e);
                }
            }
        }

        /**
         * Apart from the proxy hook, header failures are ignored here, and fetchUpdate relies on
         * getResponseData alone.
         */
        @Override
        public void onHeaderException(int httpCode, String message, int errorCode, Header[] headers) {
            if (SwordSwitches.switches4 != null) {
                SwordProxy.proxy4Arg(httpCode, message, errorCode, headers, this, 321985108436007L);
            }
        }

        /**
         * Content failures are likewise ignored beyond the proxy hook.
         */
        @Override
        public void onContentException(int httpCode, String message, int errorCode, byte[] jsonData) {
            if (SwordSwitches.switches4 != null) {
                SwordProxy.proxy4Arg(httpCode, message, errorCode, jsonData, this, 321989403403808L);
            }
        }

        @Override
        public void setContext(byte[] responseBytes) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(responseBytes, this, 321972223534116L).isSupported) {
                return;
            }
            if (responseBytes != null && responseBytes.length > 0) {
                try {
                    // Decryption errors are swallowed, leaving responseJson as it was.
                    this.responseJson = AesCrypto.decryptToString(responseBytes, "utf-8", this.key, this.iv);
                } catch (Exception e) {
                }
            }
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult result = SwordProxy.proxy0Arg(this, 321980813468710L);
                if (result.isSupported) {
                    return (ResponseType) result.result;
                }
            }
            // Asking for raw bytes is what lets setContext decrypt the body itself.
            return ResponseType.BYTES;
        }
    }
}
