/*
 * Matches songs to albums by hash: each song's hash and mix ID go into one signed POST, and the
 * server answers with one array of candidate albums per song, in request order. fetchAlbumsByHash
 * and matchLocalMusic first fill the instance fields hashValues and mixIds. AlbumMatchRequest, an
 * inner class, reads those fields when it builds the body, so one instance carries one batch at a
 * time. AlbumMatchResponse turns each answer into a SongClassification tied to the song at the
 * same position, while AlbumInfoResponse fills plain AlbumBaseInfo objects. Creating an
 * AlbumMatchResponse normalizes song display names right away through normalizeDisplayNames.
 */
package com.zaltatro.android.mymusic.localmusic.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.SongClassification;
import com.zaltatro.android.common.protocol.BaseProtocolResponse;
import com.zaltatro.android.mymusic.model.AlbumBaseInfo;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.ConfigKeyPackage;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//音乐自动匹配专辑
public class AlbumMatcher {

    //歌曲的Hash
    private List<String> hashValues;

    //音频id
    private List<Long> mixIds;

    /**
     * Null songs are skipped when collecting hashes, so request positions count only the non-null
     * songs. Returns the filled list on success, which stays empty when the status is not 1 or the
     * body is empty. Returns null only when the request itself throws.
     */
    public List<AlbumBaseInfo> fetchAlbumsByHash(List<KGMusic> musics) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musics, this, 267967305485342L);
            if (proxyResult.isSupported) {
                return (List<AlbumBaseInfo>) proxyResult.result;
            }
        }

        // Fresh lists on each call replace the previous batch; AlbumMatchRequest reads them
        // through AlbumMatcher.this when building the body.
        this.hashValues = new ArrayList<String>();
        this.mixIds = new ArrayList<Long>();

        Iterator<KGMusic> iterator = musics.iterator();
        while (iterator.hasNext()) {
            KGMusic music = iterator.next();
            if (music == null) {
                continue;
            }
            String hash = music.getHashValue();
            this.hashValues.add(hash);
            // A mix ID of 0 or below is still stored, but the request then sends only the hash for
            // that song.
            long mixId = music.getMixId();
            this.mixIds.add(mixId);
        }

        List<AlbumBaseInfo> basicInfos = new ArrayList<AlbumBaseInfo>();
        AlbumMatchRequest request = new AlbumMatchRequest();
        AlbumInfoResponse response = new AlbumInfoResponse();
        NetworkManager manager = NetworkManager.HttpClientFactory();
        try {
            manager.request(request, (ResponsePackage) response);
            // Results are appended in response order: entry i of data becomes element i of
            // basicInfos.
            response.getResponseData(basicInfos);
            return basicInfos;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    //根据本地歌曲的Hash请求专辑信息
    public List<SongClassification> matchLocalMusic(List<LocalMusic> musics) {
        // A supported proxy result replaces the whole method, so no names are normalized and no
        // request is sent.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musics, this, 267963010518045L);
            if (proxyResult.isSupported) {
                return (List<SongClassification>) proxyResult.result;
            }
        }

        // Same collection as fetchAlbumsByHash; the response later pairs answer i with
        // musics.get(i).
        this.hashValues = new ArrayList<String>();
        this.mixIds = new ArrayList<Long>();

        Iterator<LocalMusic> iterator = musics.iterator();
        while (iterator.hasNext()) {
            LocalMusic music = iterator.next();
            if (music == null) {
                continue;
            }
            String hash = music.getHashValue();
            this.hashValues.add(hash);
            long mixId = music.getMixId();
            this.mixIds.add(mixId);
        }

        List<SongClassification> classifications = new ArrayList<SongClassification>();
        AlbumMatchRequest request = new AlbumMatchRequest();
        // Display names are normalized here, before the request is sent, and the originals are
        // kept for show names.
        AlbumMatchResponse response = new AlbumMatchResponse(musics);
        NetworkManager manager = NetworkManager.HttpClientFactory();
        try {
            manager.request(request, (ResponsePackage) response);
            // A status other than 1 or an empty body leaves classifications empty, and it is
            // returned as an empty list, not null. Null comes only from an exception thrown by
            // request().
            response.getResponseData(classifications);
            return classifications;
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return null;
    }

    /**
     * Non-static, so the body can read the enclosing matcher's hashValues and mixIds; the GET
     * query is built the same way as in AlbumDetailFetcher.
     */
    class AlbumMatchRequest extends ConfigKeyPackage {

        AlbumMatchRequest() {
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267838456464920L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            String dfid = CommonSettingPrefs.getInstance().getDfid();
            String mid = SystemUtils.getMid(AppState.getContext());
            String userId = String.valueOf(CommonEnvManager.getUserId());
            String token = CommonEnvManager.getUnicomAccountTokenOrName();
            String appId = String.valueOf(SystemUtils.getConfiguredTimeout());
            String clientVerKey = "clientver";
            StringBuilder builder = new StringBuilder();
            builder.append("?");
            builder.append("dfid");
            builder.append("=");
            builder.append(dfid);
            builder.append("&");
            builder.append("mid");
            builder.append("=");
            builder.append(mid);
            builder.append("&");
            builder.append("userid");
            builder.append("=");
            builder.append(userId);
            builder.append("&");
            builder.append("token");
            builder.append("=");
            builder.append(token);
            builder.append("&");
            builder.append("appid");
            builder.append("=");
            builder.append(appId);
            builder.append("&");
            builder.append(clientVerKey);
            builder.append("=");
            builder.append(SystemUtils.getVersionCode(AppState.getContext()));
            return builder.toString();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267821276595228L);
                if (proxyResult.isSupported) {
                    return (HttpEntity) proxyResult.result;
                }
            }

            JSONObject requestJson = new JSONObject();
            StringEntity entity = null;
            JSONArray dataArray;
            try {
                String appId = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppId);
                String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
                String version = String.valueOf(SystemUtils.getVersionCode(AppState.getContext()));
                // The body's mid comes from the formatted channel ID, not from SystemUtils.getMid
                // as in the query string.
                String mid = StringUtils2.formatMid(SystemUtils.getChannelId(AppState.getContext())).toString();
                // Whole seconds since the epoch, e.g. 1234567 ms gives "1234".
                String clientTime = String.valueOf(System.currentTimeMillis() / 1000);
                // The key is the Md5Hasher digest of appid, appkey, clientver and clienttime
                // joined with no separator, in that order. The same clienttime and clientver
                // strings are sent alongside it, so each must come from one shared value.
                String search = "" + appId + appKey +
                                version + clientTime;
                String key = (new Md5Hasher()).digest(search);
                requestJson.put("appid", appId);
                requestJson.put("clientver", version);
                requestJson.put("mid", mid);
                requestJson.put("clienttime", clientTime);
                requestJson.put("key", key);
                requestJson.put("fields", "album_name,album_id,publish_date,author_name,sizable_cover");
                dataArray = new JSONArray();
                // data is filled only when both lists exist and match in size, which holds for the
                // callers above because they add to both in pairs; otherwise an empty array is
                // sent.
                if (AlbumMatcher.this.mixIds != null &&
                    AlbumMatcher.this.hashValues != null &&
                    AlbumMatcher.this.mixIds.size() == AlbumMatcher.this.hashValues.size()) {
                    for (int i = 0; i < AlbumMatcher.this.mixIds.size(); i++) {
                        long albumAudioId = AlbumMatcher.this.mixIds.get(i);
                        String hash = AlbumMatcher.this.hashValues.get(i);
                        JSONObject item = new JSONObject();
                        // album_audio_id is left out for mix IDs of 0 or below, so that item
                        // carries only the hash.
                        if (albumAudioId > 0) {
                            item.put("album_audio_id", albumAudioId);
                        }

                        item.put("hash", hash);
                        dataArray.put(item);
                    }
                }

                requestJson.put("data", dataArray);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }

            String body = requestJson.toString();
            try {
                // Sends a UTF-8 body with a JSON content type; the catch returns entity, which is
                // still null when the constructor threw.
                entity = new StringEntity(body, "UTF-8");
                entity.setContentType("application/json");
                return entity;
            } catch (UnsupportedCharsetException e) {
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logErrorPair("AlbumMatch", "JsonRequestPackage ALBUM DETAIL getPostRequestEntity error");
                }
                DebugLog.reportException(e);
                return entity;
            }
        }

        @Override
        public String getRequestModuleName() {
            // Shares ALBUM_DETAIL with AlbumDetailFetcher, although the endpoint comes from
            // songRelatedAudioAlbum.
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267834161497119L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return "ALBUM_DETAIL";
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267829866529822L);
                if (proxyResult.isSupported) {
                    return (String) proxyResult.result;
                }
            }

            return "POST";
        }

        @Override
        public ConfigKey getConfigKey() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 267825571562525L);
                if (proxyResult.isSupported) {
                    return (ConfigKey) proxyResult.result;
                }
            }

            // Both public methods use this one config key; only the response type decides how
            // results are read.
            return KGConfigKeys.songRelatedAudioAlbum;
        }
    }

    /**
     * Holds the songs list and the originals recorded by normalizeDisplayNames, both indexed by
     * position in musics.
     */
    public class AlbumMatchResponse extends BaseProtocolResponse<List<SongClassification>> {

        private Hashtable<Integer, String> originalNames;
        private List<LocalMusic> musics;

        /**
         * Runs normalizeDisplayNames on construction, so the songs' names change as soon as the
         * response is created.
         */
        private AlbumMatchResponse(List<LocalMusic> musics) {
            originalNames = normalizeDisplayNames(musics);
            this.musics = musics;
        }

        /**
         * album_id and album_name are required. getLong and getString throw JSONException, which
         * reaches getResponseData's catch and stops parsing, keeping earlier entries. The other
         * fields fall back to empty strings through optString. An index past the end of musics
         * throws and ends parsing there too.
         */
        private SongClassification parseAlbumEntry(JSONObject albumEntry, int index) throws JSONException {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(albumEntry, index, this, 267920060844571L);
                if (proxyResult.isSupported) {
                    return (SongClassification) proxyResult.result;
                }
            }

            SongClassification classification = new SongClassification();
            LocalMusic localMusic = musics.get(index);
            if (albumEntry != null) {
                long albumId = albumEntry.getLong("album_id");
                classification.setAlbumId(albumId);

                String field = albumEntry.getString("album_name");
                classification.setName(field);

                classification.setType(1);

                String publishDate = albumEntry.optString("publish_date");
                classification.setAlbumPublishTime(publishDate);

                field = albumEntry.optString("sizable_cover");
                classification.setIcon(field);

                field = albumEntry.optString("author_name");
                classification.setSubName(field);

                String imagePath = "";
                // The image path is set only when the song and its file exist and the parent path
                // is non-empty.
                if (localMusic != null && localMusic.getKgFile() != null) {
                    imagePath = FileUtil.getParentPath(localMusic.getKgFile().getFilePath());
                }

                if (!TextUtils.isEmpty(imagePath)) {
                    classification.setImageUrl(imagePath);
                }
            } else {
                classification.setType(0);
            }

            // The name recorded before normalization wins; otherwise the current display name is
            // used.
            if (originalNames.containsKey(index)) {
                String displayName = originalNames.get(index);
                classification.setShowName(displayName);
            } else if (localMusic != null) {
                classification.setShowName(localMusic.getDisplayName());
            }

            if (localMusic != null) {
                classification.setId(localMusic.getSid());
            } else {
                // -1 marks a classification with no song.
                classification.setId(-1L);
            }

            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("AlbumMatch", "generateSongClassification: " + classification.toString());
            }
            return classification;
        }

        @Override
        public void getResponseData(List<SongClassification> list) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 267915765877274L).isSupported) {
                return;
            }

            if (list == null) {
                return;
            } else if (!TextUtils.isEmpty(this.mJsonString)) {
                try {
                    JSONObject responseJson = new JSONObject(this.mJsonString);
                    int status = responseJson.getInt("status");
                    if (status != 0) {
                        if (status != 1) {
                            return;
                        }

                        JSONArray dataArray = responseJson.getJSONArray("data");
                        int i = 0;
                        while (i < dataArray.length()) {
                            // optJSONArray yields null for a missing or non-array item, which is
                            // handled as no match.
                            JSONArray albumArray = dataArray.optJSONArray(i);
                            if (albumArray != null && albumArray.length() > 0) {
                                SongClassification entry = this.parseAlbumEntry(albumArray.getJSONObject(0), i);
                                list.add(entry);
                            } else {
                                // Builds the same type 0 result that parseAlbumEntry gives for a
                                // null entry, with show name and id taken from the song at i.
                                KGMusic localMusic = musics.get(i);
                                SongClassification classification = new SongClassification();
                                classification.setType(0);
                                if (AlbumMatcher.AlbumMatchResponse.this.originalNames.containsKey(i)) {
                                    String displayName = AlbumMatcher.AlbumMatchResponse.this.originalNames.get(i);
                                    classification.setShowName(displayName);
                                } else if (localMusic != null) {
                                    classification.setShowName(localMusic.getDisplayName());
                                }

                                if (localMusic != null) {
                                    classification.setId(localMusic.getSid());
                                } else {
                                    classification.setId(-1L);
                                }

                                list.add(classification);
                            }

                            ++i;
                        }

                        return;
                    }

                    return;
                } catch (Exception e) {
                    DebugLog.reportException(e);
                    return;
                }
            }
        }
    }

    // 解析按Hash匹配得到的专辑基础信息
    public class AlbumInfoResponse extends BaseProtocolResponse<List<AlbumBaseInfo>> {
        /**
         * Uses the same status rule as AlbumMatchResponse and makes one AlbumBaseInfo per data
         * entry. An empty entry leaves its AlbumBaseInfo at defaults, so positions stay aligned
         * with the request. Values go to setters by this mapping: album_id to setUpdateTime,
         * album_name to setCover, publish_date to setIntro, sizable_cover to setUrl, author_name
         * to setTag.
         */
        @Override
        public void getResponseData(List<AlbumBaseInfo> list) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(list, this, 267713902411291L).isSupported) {
                return;
            } else if (list == null) {
                return;
            } else if (!TextUtils.isEmpty(this.mJsonString)) {
                try {
                    JSONObject responseJson = new JSONObject(this.mJsonString);
                    int status = responseJson.getInt("status");
                    if (status != 0) {
                        if (status != 1) {
                            return;
                        }

                        JSONArray dataArray = responseJson.getJSONArray("data");
                        int i = 0;
                        while (i < dataArray.length()) {
                            JSONArray albumArray = dataArray.optJSONArray(i);
                            AlbumBaseInfo albumBaseInfo = new AlbumBaseInfo();
                            if (albumArray != null && albumArray.length() > 0) {
                                JSONObject albumJson = albumArray.getJSONObject(0);
                                // getLong and getString make album_id and album_name required; a
                                // missing one throws and ends parsing through the catch below.
                                long albumId = albumJson.getLong("album_id");
                                albumBaseInfo.setUpdateTime(albumId);

                                String field = albumJson.getString("album_name");
                                albumBaseInfo.setCover(field);

                                field = albumJson.optString("publish_date");
                                albumBaseInfo.setIntro(field);

                                field = albumJson.optString("sizable_cover");
                                albumBaseInfo.setUrl(field);

                                field = albumJson.optString("author_name");
                                albumBaseInfo.setTag(field);
                            }
                            // Added even when the entry is empty, so element i always matches
                            // data[i].
                            list.add(albumBaseInfo);
                            ++i;
                        }

                        return;
                    }

                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
    }

    //获取原始名称，并把歌曲的显示名称替换为简化后的名称
    private Hashtable<Integer, String> normalizeDisplayNames(List<LocalMusic> musics) {
        // A supported proxy result replaces the table, and then no names are changed.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musics, this, 267971600452639L);
            if (proxyResult.isSupported) {
                return (Hashtable<Integer, String>) proxyResult.result;
            }
        }

        // Keys are positions in musics of songs whose name normalizeName changed, and those songs
        // now hold the simplified name. For three songs where only the third changes, the table is
        // {2: original name}. A null display name is neither recorded nor replaced, and a null
        // element in musics throws here.
        Hashtable<Integer, String> originalNames = new Hashtable<Integer, String>();
        for (int i = 0; i < musics.size(); ++i) {
            String displayName = musics.get(i).getDisplayName();
            String simpleName = localmusic.LocalMusicUtil.normalizeName(displayName);
            if (DebugLog.anyLogEnabled) {
                DebugLog.logInfoWithStack("AlbumMatch", "requestDataByHashName:  MusicName: " + displayName);
            }

            if (displayName != null && !displayName.equals(simpleName)) {
                originalNames.put(i, displayName);
                musics.get(i).setDisplayName(simpleName);
            }
        }
        return originalNames;
    }
}
