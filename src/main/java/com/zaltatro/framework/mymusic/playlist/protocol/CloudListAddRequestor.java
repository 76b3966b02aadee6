/*
 * Creates one playlist on the cloud server with a single POST and turns the reply into a
 * PlaylistInfo. execute() pairs an AddRequest with an AddResponse made from that request's key and
 * iv, sends them through NetworkManager's HTTP client, then lets the response fill a fresh
 * PlaylistInfo. The request body is plain JSON assembled from the outer playlist, totalVer,
 * duplicate and groupTarget fields, read only when the URL and body are built, so setDuplicate and
 * setGroupTarget must be called before execute(). Most methods first ask SwordProxy whether it
 * handles the call and, if so, return its result instead of running their own body.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.Playlist;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.ResponseType;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.mymusic.cloudtool.CloudFavManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;
import app.user.CommonEnvManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加列表
 */
public class CloudListAddRequestor {
    private long id;
    /**
     * Sent unchanged as total_ver in the add body.
     */
    private int totalVer;
    private Playlist playlist;
    /**
     * Takes effect only when CloudFavManager.isDuplicateUploadEnabled() is also true; then
     * from_duplicate, pic, tags and sound are added to the body.
     */
    private boolean duplicate = false;//区分是用户手动创建的歌单，还是拷贝他人歌单创建的
    /**
     * When true, the request goes to the V3AddOtherCollectList URL and, for a playlist with a
     * non-empty tag, also carries target_gid.
     */
    private boolean groupTarget = false;//区分是否群的添加动作

    /**
     * Only stores the arguments; nothing is sent until execute(). A null playlist makes body
     * building throw, which is caught there and yields a null entity.
     */
    public CloudListAddRequestor(long id, int totalVer, Playlist playlist) {
        this.id = id;
        this.totalVer = totalVer;
        this.playlist = playlist;
    }

    public void setDuplicate(boolean duplicate) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(duplicate, this, 322762497528356L).isSupported)
            return;
        this.duplicate = duplicate;
    }

    /**
     * Sends the request once: a send failure is only reported and parsing still runs, so on the
     * non-proxy path the result is never null but may keep its default values when no reply body
     * arrived.
     */
    public PlaylistInfo execute() {
        if (SwordSwitches.switches4 != null) {
            // When switches4 is set and the proxy reports this method id as supported, the proxy's
            // result is returned as is and nothing below runs; the same guard, each with its own
            // id, opens the other methods.
            SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 322766792495653L);
            if (proxyRst.isSupported) {
                return (PlaylistInfo) proxyRst.result;
            }
        }
        CloudRequest request = new AddRequest();
        // The response is built from this request's key and iv, so each execute() pairs a new
        // request with its own response.
        ResponsePackage response = new AddResponse(request.key, request.iv);
        PlaylistInfo playlistInfo = new PlaylistInfo();
        try {
            NetworkManager.HttpClientFactory().sendRequest(request, response);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        // Runs even after a caught failure; with no body stored, getResponseData leaves
        // playlistInfo untouched.
        response.getResponseData(playlistInfo);
        return playlistInfo;
    }

    /**
     * 设置本次添加是否为群添加，true为群添加，默认为false
     */
    public CloudListAddRequestor setGroupTarget(boolean groupTarget) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(groupTarget, this, 322753907593762L);
            if (proxyResult.isSupported) {
                return (CloudListAddRequestor) proxyResult.result;
            }
        }
        this.groupTarget = groupTarget;
        return this;
    }

    public class AddRequest extends BaseSignedProtocol {
        @Override
        public String getUrl() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 321894914121762L);
                if (proxyRst.isSupported)
                    return (String) proxyRst.result;
            }
            // Group adds use the V3AddOtherCollectList config URL; ordinary adds use
            // cloudListModuleUrlAddListV5.
            if (groupTarget) {
                return ConfigManager2.getInstance().getConfig(KGConfigKeysBase.V3AddOtherCollectList);
            } else {
                return ConfigManager2.getInstance().getConfig(CommonConfigKeys.cloudListModuleUrlAddListV5);
            }
        }

        public void prepareRequest() {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 321877734252070L).isSupported)
                return;
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 321886324187168L);
                if (proxyRst.isSupported)
                    return (String) proxyRst.result;
            }
            return "POST";
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 321882029219367L);
                if (proxyRst.isSupported)
                    return (HttpEntity) proxyRst.result;
            }
            try {
                JSONObject root = new JSONObject();
                root.put("userid", CommonEnvManager.getUserId());
                root.put("token", CommonEnvManager.getToken());
                root.put("total_ver", totalVer);
                root.put("name", playlist.getPlaylistName());
                root.put("type", playlist.getOwnerType());
                root.put("source", playlist.getSourceType());
                //歌单是否隐私，0:公开 1:隐私
                root.put("is_pri", playlist.isMuted() ? 1 : 0);
                // 只上传第一个设备id
                if (!TextUtils.isEmpty(playlist.getSourceTag())) {
                    // Only the first comma-separated entry is sent, as an int: "12,34" gives devid
                    // 12. A tag of only commas such as "," splits to an empty array, so no devid
                    // is put; a non-numeric first entry throws NumberFormatException and the whole
                    // body becomes null.
                    String[] devInfo = playlist.getSourceTag().split(",");
                    if (devInfo.length > 0) {
                        root.put("devid", Integer.parseInt(devInfo[0]));
                    }
                }
                // 此处上传来源用户的 id
                root.put("list_create_userid", playlist.getUpdateSeq());
                // A non-empty tag marks a source group: list_create_gid takes it and
                // list_create_listid is forced to 0; otherwise list_create_listid carries
                // getSourceId() and no gid keys are sent.
                String gid = playlist.getTag();
                if (!TextUtils.isEmpty(gid)) {
                    root.put("list_create_gid", gid);
                    root.put("list_create_listid", 0);
                    if (groupTarget)
                        root.put("target_gid", gid);
                } else {
                    root.put("list_create_listid", playlist.getSourceId());
                }
                if (!TextUtils.isEmpty(playlist.getKgId())) {
                    root.put("copy_from_name", playlist.getKgId());
                }
                if (!TextUtils.isEmpty(playlist.getSourceName())) {
                    root.put("copy_from_id", playlist.getSourceName());
                }

                // 如果是其他用户歌单的拷贝，重传图片、tag、sound
                if (duplicate && CloudFavManager.isDuplicateUploadEnabled()) {
                    root.put("from_duplicate", 1);
                    // 重传添加其他用户歌单本地的封面路径给云端
                    if (!TextUtils.isEmpty(playlist.getListIconPath())) {
                        root.put("pic", playlist.getListIconPath());
                    }
                    // 重传添加其他用户歌单本地的签名给云端
                    if (!TextUtils.isEmpty(playlist.getDescription())) {
                        root.put("tags", playlist.getDescription());
                    }
                    // 重传添加其他用户歌单本地的音效给云端
                    if (playlist.getSound() != null) {
                        putSound(root, playlist.getSound());
                    }
                }
                // 上传 AI 音乐给云端
                if (playlist.getAiMusic() != null) {
                    // An AI-music object whose magicType is empty is still sent, as
                    // "aimusic":{"id":""}.
                    putAiMusic(root, playlist.getAiMusic());
                }
                // 上传皮肤给云端
                putSkin(root, playlist.getBannerUrl());
                // Only an origin of exactly 1 sends 1; every other value, including 0 and 2, sends
                // 0.
                root.put("from_shupinmv", playlist.getOrigin() == 1 ? 1 : 0);

                // The token is removed from a copy parsed back from the text, so the log omits it
                // while root still sends it.
                if (DebugLog.anyLogEnabled) {
                    JSONObject logRoot = new JSONObject(root.toString());
                    logRoot.remove("token");
                    DebugLog.logDebugPair("zhpu_cloud", "add list request: " + logRoot.toString());
                }
                // 上报空列表id的情况
                if (playlist.getOwnerType() == 1 && playlist.getSourceType() == 1 && playlist.getSourceId() == 0) {
                    ERM.getInstance().report(11687795, "uid:" + CommonEnvManager.getUserId() + ",name:" +
                            playlist.getPlaylistName() + ",cuid:" +
                            playlist.getUpdateSeq() + ",clistid:0");
                }
                // mParams is rebuilt on each call: addLastPlayParams fills it, each entry is
                // copied into the generator, then the generator's output for the finished body is
                // merged back. Every body field must be put before this point, since the
                // parameters are derived from root.toString() here and the same text is sent
                // below.
                mParams = new Hashtable<>();
                addLastPlayParams(mParams);
                ParamGenerator generator = ParamGenerator.newInstance();
                if (mParams.size() > 0) {
                    Iterator iterator = mParams.entrySet().iterator();
                    while (iterator.hasNext()) {
                        Map.Entry mapEntry = (Map.Entry) iterator.next();
                        generator.addParam((String) mapEntry.getKey(), mapEntry.getValue());
                    }
                }
                mParams.putAll((generator.setBody(root.toString()).buildParams()));
                return new StringEntity(root.toString(), "utf-8");
            } catch (Exception e) {
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.reportException(e);
                }
            }
            return null;
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 321890619154465L);
                if (proxyRst.isSupported)
                    return (String) proxyRst.result;
            }
            return "CloudMusic";
        }
    }

    /**
     * Writes a sound object with id, type and args, using an empty string when args is null; a
     * null sound yields {"id":""}.
     */
    private void putSound(JSONObject root, Playlist.Sound sound) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(root, sound, this, 322792562299939L).isSupported)
            return;
        JSONObject jsonObject = new JSONObject();
        if (sound != null) {
            jsonObject.put("id", sound.getSoundId());
            jsonObject.put("type", sound.getSoundType());
            jsonObject.put("args", sound.getSoundArgs() != null ? sound.getSoundArgs() : "");
        } else {
            jsonObject.put("id", "");
        }
        root.put("sound", jsonObject);
    }

    /**
     * Only a non-empty magicType sends id and args; otherwise just an empty id is sent. With
     * org.json, a null aiArgs removes the args key rather than storing null.
     */
    private void putAiMusic(JSONObject root, Playlist.AIMusic aiMusic) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(root, aiMusic, this, 322796857267236L).isSupported)
            return;
        JSONObject jsonObject = new JSONObject();
        if (aiMusic != null && !TextUtils.isEmpty(aiMusic.magicType)) {
            jsonObject.put("id", aiMusic.magicType);
            jsonObject.put("args", aiMusic.aiArgs);
        } else {
            jsonObject.put("id", "");
        }
        root.put("aimusic", jsonObject);
    }

    /**
     * Adds {"skin":{"id":url}} only for a non-empty URL; with an empty URL no skin key is written
     * at all.
     */
    private void putSkin(JSONObject root, String skinUrl) throws JSONException {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy2Arg(root, skinUrl, this, 322788267332642L).isSupported)
            return;
        if (!TextUtils.isEmpty(skinUrl)) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("id", skinUrl);
            root.put("skin", jsonObject);
        }
    }

    /**
     * Holds the raw reply text between setContext and getResponseData; it stays null if no content
     * arrives.
     */
    public class AddResponse extends CachedJsonRequest<PlaylistInfo> {
        private String responseBody = null;

        public AddResponse(String url, String parser) {
            super(url, parser);
        }

        @Override
        public ResponseType getResponseType() {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyRst = SwordProxy.proxy0Arg(this, 322809742169127L);
                if (proxyRst.isSupported)
                    return (ResponseType) proxyRst.result;
            }
            return ResponseType.JSON;
        }

        @Override
        public void setContext(byte[] cx) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(cx, this, 322805447201830L).isSupported)
                return;
            if (cx != null && cx.length > 0) {
                try {
                    this.responseBody = new String(cx);
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }

        @Override
        public void onHeaderException(int status, String statusText, int headerType, Header[] headers) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(status, statusText, headerType, headers, this, 322814037136928L).isSupported)
                return;
        }

        @Override
        public void onContentException(int status, String statusText, int headerType, byte[] cx) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy4Arg(status, statusText, headerType, cx, this, 322818332104225L).isSupported)
                return;
        }

        @Override
        public void getResponseData(PlaylistInfo dataObject) {
            if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(dataObject, this, 322801152234533L).isSupported)
                return;
            if (this.responseBody != null) {
                try {
                    JSONObject root = new JSONObject(this.responseBody);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("zhpu_cloud", "add list response: " + this.responseBody);
                    }
                    // 说明校验成功
                    if (root.optInt("status") == 1) {
                        int result = 0;
                        JSONObject dataObj = root.getJSONObject("data");
                        JSONObject info = dataObj.getJSONObject("info");
                        CachedJsonRequest.restoreLocationCache(dataObj);
                        // need_to_upfile is saved before info.code is checked, so it is stored
                        // even when code is not 1; when absent, 0 is stored.
                        result = dataObj.optInt("need_to_upfile");
                        CloudLostPrefs.getInstance().putInt("keys_need_upload_songs", result);
                        if (info.getInt("code") == 1) {
                            String globalClollectionId = info.optString("list_create_gid");
                            String coverAndName = info.optString("global_collection_id");
                            dataObject.setPublic(info.optInt("is_pri", 0) == 1);
                            JSONArray devJsonArray = info.optJSONArray("devids");
                            // Device ids are joined with commas, e.g. [3, 7] becomes "3,7"; an
                            // empty or missing array leaves the description unchanged.
                            if (devJsonArray != null && devJsonArray.length() > 0) {
                                int devLen = devJsonArray.length();
                                StringBuilder sb = new StringBuilder();
                                for (int i = 0; i < devLen; i++) {
                                    sb.append(devJsonArray.optInt(i));
                                    if (i < devLen - 1) {
                                        sb.append(",");
                                    }
                                }
                                dataObject.setDescription(sb.toString());
                            }
                            dataObject.setType((short) 144);
                            dataObject.setCreateTime(dataObj.optLong("userid"));
                            dataObject.setTotalVer(dataObj.getInt("total_ver"));
                            dataObject.setTrackCount(dataObj.getInt("pre_total_ver"));
                            dataObject.setPlayCount(dataObj.getInt("list_count"));
                            dataObject.setStatus(info.optInt("listid"));
                            dataObject.setSort(info.optInt("sort"));
                            dataObject.setPosition(info.optInt("type"));
                            dataObject.setOffset(info.optInt("count"));
                            dataObject.setMinIndex(info.optInt("is_edit"));
                            result = info.optInt("source");
                            dataObject.setTotal(result);
                            dataObject.setLikeCount(info.optInt("list_ver"));
                            // result now holds info.source; with source 2, name and cover are not
                            // written and keep whatever dataObject held before.
                            if (result != 2) {
                                dataObject.setName(globalClollectionId);
                                dataObject.setCover(coverAndName);
                            }
                            dataObject.setUpdateTime(info.optLong("list_create_userid"));
                            dataObject.setFlag(info.optInt("list_create_listid"));
                            dataObject.setTag(info.optString("list_create_username"));
                            dataObject.setAuthor(info.getString("name"));
                            dataObject.setLink(info.optString("pic"));
                            dataObject.setUrl(info.optString("tags"));
                            dataObject.setTitle(info.optString("intro"));
                            dataObject.setDeleted(info.optInt("is_featured") == 1);
                            dataObject.setHasMore(info.optInt("is_copy") == 1);
                        }
                    } else {
                        // error_code defaults to 0 when absent.
                        dataObject.setShareCount(root.optInt("error_code"));
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
            }
        }
    }
}
