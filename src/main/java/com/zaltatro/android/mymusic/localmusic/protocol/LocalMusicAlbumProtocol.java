/*
 * Sends the local song list to a remote album-matching service and turns the JSON reply into album
 * records. A constructor first fills jsonItems with one {filename, hash} object per song; for
 * LocalMusic input it normalizes the display names beforehand and keeps the changed originals by
 * index. requestAlbums or requestAlbumList then wraps jsonItems as {"data": [...]}, escapes it
 * through escapeUnicode, sends it with NetworkManager using AlbumRequestPackage, and lets a
 * response class parse the reply into a list the method returns. AlbumMatchResponse pairs the i-th
 * reply entry with the i-th local song, so jsonItems, localMusics and originalNames must stay in
 * the same order.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.mymusic.model.AlbumBaseInfo;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地音樂專輯比對數據接口
 */
public class LocalMusicAlbumProtocol {
    private ArrayList<LocalMusic> localMusics;//本地歌曲列表
    /**
     * Request payload with one {filename, hash} object per song in list order; filled by a
     * constructor and read by both request methods and by AlbumRequestPackage.
     */
    private JSONArray jsonItems;
    /**
     * Display names from before normalization, keyed by song index and present only for songs
     * whose name changed; AlbumMatchResponse reads it by reply position.
     */
    private Hashtable<Integer, String> originalNames;
    private Context context;
    /**
     * File names of the LocalMusic songs, appended by buildJsonItems in the same order as
     * jsonItems; it stays empty with the KGMusic constructor.
     */
    public ArrayList<String> filePaths = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy, so normalizeDisplayNames changes the
     * display names on the caller's LocalMusic objects. Null or empty input leaves an empty list
     * and an empty payload, so a request then sends {"data":[]}.
     */
    public LocalMusicAlbumProtocol(Context context, ArrayList<LocalMusic> musics) {
        this.context = context;
        jsonItems = new JSONArray();
        localMusics = new ArrayList<>();
        originalNames = new Hashtable<>();
        if (musics != null && musics.size() > 0) {
            localMusics = musics;
            // Normalizing must run before buildJsonItems so that the payload carries the
            // normalized names.
            normalizeDisplayNames();
            try {
                buildJsonItems();
            } catch (JSONException e) {
                // After a JSON error the payload may hold only the songs added before the failure.
                DebugLog.reportException(e);
            }
        }
    }

    /**
     * Builds the payload straight from KGMusic entries without normalizing. localMusics stays null
     * here, so AlbumMatchResponse gives every result an empty path and id -1, and filePaths stays
     * empty.
     */
    public LocalMusicAlbumProtocol(List<KGMusic> list) {
        jsonItems = new JSONArray();
        originalNames = new Hashtable<>();
        if (list != null && !list.isEmpty()) {
            try {
                for (KGMusic m : list) {
                    String name = m.getDisplayName();
                    String hash = m.getHashValue();
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("filename", name);
                    jsonItem.put("hash", TextUtils.isEmpty(hash) ? "0" : hash);
                    jsonItems.put(jsonItem);
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }

    private void normalizeDisplayNames() {
        // When the SwordSwitches hook is set and SwordProxy reports the call as supported, the
        // proxy handles it and the body below is skipped; each method except the constructors
        // opens with this check.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 267902880974879L).isSupported) {
            return;
        }
        for (int i = 0; i < localMusics.size(); i++) {
            String fileName = localMusics.get(i).getDisplayName();
            String normalizedName = StringUtils2.normalizeFileName(fileName);
            if (DebugLog.isDebug)
                DebugLog.debug("AlbumMatch", "requestDataByFileName:  MusicName: " + fileName);
            // Only changed names are recorded, so originalNames.get(i) is null for a song whose
            // name was already normalized; the null check also keeps a null value out of the
            // Hashtable, which rejects nulls.
            if (fileName != null && !fileName.equals(normalizedName)) {
                originalNames.put(i, fileName);
                localMusics.get(i).setDisplayName(normalizedName);//replace fileName with Normalized fileName
            }
        }
    }

    private void buildJsonItems() throws JSONException {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 267898586007582L).isSupported) {
            return;
        }
        for (int i = 0; i < localMusics.size(); i++) {
            String name;
            // shouldUseFileName picks the file's name over the display name for the filename
            // field, while filePaths below always takes the file name.
            if (localMusics.get(i).shouldUseFileName()) {
                name = localMusics.get(i).getFile().getFileName();
            } else {
                name = localMusics.get(i).getDisplayName();
            }
            filePaths.add(localMusics.get(i).getFile().getFileName());
            String hash = localMusics.get(i).getHashValue();
            JSONObject jsonItem = new JSONObject();
            // Empty names go out as "" and empty or null hashes as "0", so each song yields
            // exactly one entry and the indexes stay aligned with localMusics.
            jsonItem.put("filename", TextUtils.isEmpty(name) ? "" : name);
            jsonItem.put("hash", TextUtils.isEmpty(hash) ? "0" : hash);
            jsonItems.put(jsonItem);
        }
    }

    /**
     * Returns the matched albums, an empty list when the reply has status 0 or no base entries, or
     * null when an exception reaches the catch below, so callers must treat null as failure rather
     * than as no match.
     */
    public ArrayList<SongClassification> requestAlbums() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267889996072988L);
            if (proxyResult.isSupported) {
                return (ArrayList<SongClassification>) proxyResult.result;
            }
        }
        ArrayList<SongClassification> classifications = new ArrayList<>();
        RequestBase requestPackage = new AlbumRequestPackage();
        AlbumMatchResponse responseHandler = new AlbumMatchResponse();
        // ParamGenerator collects the common client fields plus the escaped body, and its map is
        // copied into a new Hashtable for this request.
        ParamGenerator paramGenerator = ParamGenerator.getInstance();
        paramGenerator.addAppId();
        paramGenerator.addClientVersion();
        paramGenerator.addMid();
        paramGenerator.addUserId();
        paramGenerator.addClientTime();
        JSONObject object = new JSONObject();
        try {
            object.put("data", jsonItems);
            // If building the JSON fails, no body is set but the request is still sent.
            String httpParams = escapeUnicode(object.toString());
            paramGenerator.setBody(httpParams);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        requestPackage.setParams(new Hashtable<>(paramGenerator.getParams()));

        NetworkManager networkManager = NetworkManager.getInstance();
        try {
            networkManager.request(requestPackage, (ResponsePackage) responseHandler);
            // getResponseData runs only after request returns and parses the reply text the
            // handler holds in mJsonString into classifications.
            responseHandler.getResponseData(classifications);
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.isDebug) {
                DebugLog.debug("TIMON", "异常:" + e.getMessage());
            }
            return null;
        }
        return classifications;
    }

    /**
     * Sends the same payload to the same endpoint as requestAlbums, but AlbumListResponse parses
     * the reply into AlbumBaseInfo items; it also returns null when an exception reaches the
     * catch.
     */
    public List<AlbumBaseInfo> requestAlbumList() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267894291040285L);
            if (proxyResult.isSupported) {
                return (List<AlbumBaseInfo>) proxyResult.result;
            }
        }
        List<AlbumBaseInfo> albumBaseInfoList = new ArrayList<>();
        RequestBase requestPackage = new AlbumRequestPackage();
        AlbumListResponse responseHandler = new AlbumListResponse();
        ParamGenerator paramGenerator = ParamGenerator.getInstance();
        paramGenerator.addAppId();
        paramGenerator.addClientVersion();
        paramGenerator.addMid();
        paramGenerator.addUserId();
        paramGenerator.addClientTime();
        JSONObject object = new JSONObject();
        try {
            object.put("data", jsonItems);
            String httpParams = escapeUnicode(object.toString());
            paramGenerator.setBody(httpParams);
        } catch (JSONException e) {
            DebugLog.reportException(e);
        }
        requestPackage.setParams(new Hashtable<>(paramGenerator.getParams()));

        NetworkManager networkManager = NetworkManager.getInstance();
        try {
            networkManager.request(requestPackage, (ResponsePackage) responseHandler);
            responseHandler.getResponseData(albumBaseInfoList);
        } catch (Exception e) {
            DebugLog.reportException(e);
            if (DebugLog.isDebug)
                DebugLog.debug("TIMON", "异常:" + e.getMessage());
            return null;
        }
        return albumBaseInfoList;
    }

    public String escapeUnicode(String s) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(s, this, 267907175942680L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        String msg = "";
        try {
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);

                if (c >= 0x4e00 && c <= 0x29FA5) {
                    msg += "\\u" + Integer.toHexString(c);
                } else {
                    msg += s.charAt(i);
                }
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return msg;
    }

    /**
     * Describes a POST to the endpoint named by its config key, with an entity rebuilt here from
     * jsonItems using the same escaping as the request bodies above.
     */
    private class AlbumRequestPackage extends ConfigKeyPackage {
        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267756852084765L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }
            StringEntity se = null;
            JSONObject object = new JSONObject();
            try {

                object.put("data", jsonItems);
                String client_data = escapeUnicode(object.toString());

                // Sent as UTF-8 JSON; after escapeUnicode the escaped characters are plain ASCII
                // text. On either caught exception se stays null, so null is returned.
                se = new StringEntity(client_data, "UTF-8");
                se.setContentType("application/json");
            } catch (JSONException e) {
                DebugLog.reportException(e);
            } catch (UnsupportedCharsetException e) {
                if (DebugLog.isDebug)
                    DebugLog.error("BLUE", "JsonRequestPackage getPostRequestEntity error");
                DebugLog.reportException(e);
            }
            return se;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267765442019359L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return null;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267761147052062L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }
            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267769736987160L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }
            // The endpoint address comes from this config key rather than from a fixed URL.
            return KGConfigKeys.listenAlbummoduleUrlAlbumHash;
        }
    }

    /**
     * Parses a status-1 reply into SongClassification records and appends them to the caller's
     * list in reply order.
     */
    private class AlbumMatchResponse extends BaseProtocolResponse<ArrayList<SongClassification>> {
        @Override
        public void getResponseData(ArrayList<SongClassification> classifications) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(classifications, this, 267795506790942L).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(mJsonString)) {
                try {
                    JSONObject jsonResult = new JSONObject(mJsonString);
                    int status = jsonResult.getInt("status");
                    // Status 0, and any status other than 1, leave the list untouched.
                    if (status == 0) {
                        if (DebugLog.isDebug)
                            DebugLog.debug("TIMON", "异常");
                        return;
                    } else if (status == 1) {
                        JSONArray jsonResults = jsonResult.getJSONArray("data");
                        if (jsonResults != null) {
                            for (int i = 0; i < jsonResults.length(); i++) {
                                JSONObject data = jsonResults.getJSONObject(i);
                                if (data != null) {
                                    // Entries without base are skipped, but i still advances, so
                                    // later entries stay paired with their own songs.
                                    if (data.has("base")) {
                                        JSONObject jsobBase = data.getJSONObject("base");
                                        SongClassification classification = new SongClassification();
                                        // getLong and getString throw on a missing key, and the
                                        // catch then ends parsing while keeping the records
                                        // already added; optString lets publish_date be absent.
                                        classification.setAlbumId(jsobBase.getLong("album_id"));
                                        classification.setName(jsobBase.getString("album_name"));
                                        classification.setIcon(jsobBase.getString("cover"));//专辑封面
                                        classification.setAlbumPublishTime(jsobBase.optString("publish_date"));//专辑发行时间
                                        classification.setType(1);
                                        classification.setOid(0L);
                                        classification.setOrid(0L);
                                        String path = "";
                                        long id = -1;
                                        // Reply entry i is tied to local song i: the parent folder
                                        // of its file becomes the image url and its sid the id. If
                                        // the reply has more entries than localMusics, get(i)
                                        // throws and parsing stops there.
                                        if (localMusics != null) {
                                            path = FileUtil.getParentPath(localMusics.get(i).getFile().getFilePath());
                                            id = localMusics.get(i).getSid();
                                        }
                                        if (!TextUtils.isEmpty(path))
                                            classification.setImageUrl(path);
                                        classification.setId(id);
                                        classification.setShowName(originalNames.get(i));
                                        classifications.add(classification);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267799801758239L);
                if (proxyResult.isSupported) {
                    return (ResponseType) proxyResult.result;
                }
            }
            return ResponseType.JSON;
        }
    }

    /**
     * Parses the same reply shape as AlbumMatchResponse into AlbumBaseInfo items without reading
     * any local song data, so it works with either constructor.
     */
    private class AlbumListResponse extends BaseProtocolResponse<List<AlbumBaseInfo>> {
        @Override
        public void getResponseData(List<AlbumBaseInfo> albumBaseInfoList) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(albumBaseInfoList, this, 268014550126617L).isSupported) {
                return;
            }
            if (!TextUtils.isEmpty(mJsonString)) {
                try {
                    JSONObject jsonResult = new JSONObject(mJsonString);
                    int status = jsonResult.getInt("status");
                    if (status == 0) {
                        if (DebugLog.isDebug)
                            DebugLog.debug("TIMON", "异常");
                        return;
                    } else if (status == 1) {
                        JSONArray jsonResults = jsonResult.getJSONArray("data");
                        if (jsonResults != null) {
                            for (int i = 0; i < jsonResults.length(); i++) {
                                JSONObject data = jsonResults.getJSONObject(i);
                                if (data != null) {
                                    if (data.has("base")) {
                                        AlbumBaseInfo info = new AlbumBaseInfo();
                                        JSONObject jsobBase = data.getJSONObject("base");
                                        info.setUpdateTime(jsobBase.getLong("album_id"));
                                        info.setCover(jsobBase.getString("album_name"));
                                        info.setIntro(jsobBase.optString("publish_date"));
                                        info.setUrl(jsobBase.getString("cover"));
                                        albumBaseInfoList.add(info);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 268018845093914L);
                if (proxyResult.isSupported) {
                    return (ResponseType) proxyResult.result;
                }
            }
            return ResponseType.JSON;
        }
    }
}
