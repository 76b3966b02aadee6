/*
 * Downloads all cloud playlists of one user, page by page, into one PlaylistQueue. fetchAllLists
 * builds a Retrofit instance whose ResponseConverter is bound to that queue, then calls
 * requestPage in a loop. The converter parses each page's JSON reply, fills queue-level fields and
 * inserts one PlaylistDraft per listed playlist into that same queue. For the current user the
 * loop advances by page number until the first reported list count is covered; for anyone else it
 * follows next_offset until has_more is no longer 1. The network outcome of the latest page is
 * kept for getListResult.
 */
package com.zaltatro.framework.mymusic.playlist.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import netapm.NetApmData;
import app.logging.Logger2;
import app.playlist.trans.PlistTransParamsParser;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.AIMusicBean;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.CloudUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.mymusic.CloudLostPrefs;
import com.zaltatro.framework.mymusic.LoseMusicStatisticsUtils;
import com.zaltatro.framework.mymusic.cloudtool.CloudPlaylistUtil;
import com.zaltatro.framework.mymusic.cloudtool.CloudSyncManager;
import com.zaltatro.framework.setting.operator.SettingPrefs;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * An instance keeps paging state between calls: totalCount is fixed by the first successful page
 * and pageSize may be lowered, and both stay changed if fetchAllLists runs again on the same
 * object.
 */
public class CloudMusicGetAllListProtocol {
    /**
     * Sent as the "type" field in every request body; the constructor argument replaces the
     * initial 2.
     */
    private int listType;
    /**
     * Overwritten after every page request, so it describes only the last page attempted.
     */
    private NetApmData listResult;
    /**
     * Starts from the stored preference and is sent as "pagesize"; fetchAllLists also uses it to
     * decide when the owner's paging is done.
     */
    private int pageSize;
    /**
     * -1 means not yet known; the converter records list_count from the first successful page here
     * and never updates it afterwards.
     */
    private int totalCount;
    private boolean started;
    /**
     * Whose lists are fetched; comparing it with CommonEnvManager.getUserId() picks between the
     * owner request and the other-user request.
     */
    private long userId;

    public CloudMusicGetAllListProtocol(long userId, int type) {
        this.totalCount = -1;
        this.listType = 2;
        this.pageSize = CommonSettingPrefs.getInstance().getCloudListPageSize();
        this.started = false;
        this.userId = userId;
        this.listType = type;
    }

    /**
     * The converter factory is bound to the given queue, so every response decoded through this
     * Retrofit is written into that one queue object.
     */
    private Retrofit createRetrofit(PlaylistQueue queue) {
        // When the switch array is non-null and the proxy reports the call as supported, the
        // proxy's result is returned and the body below is skipped; each method here starts with
        // this same check.
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(queue, this, 322186971901990L);
            if (proxyResult.isSupported) {
                return (Retrofit) proxyResult.result;
            }

        }
        // The owner endpoint needs both a matching id and a logged-in session; in every other case
        // the other-user offset endpoint is used.
        boolean isSingleShareMyPlist = userId == CommonEnvManager.getUserId() &&
                CommonEnvManager.isLoggedIn();
        String[] urls;
        if (isSingleShareMyPlist) {
            // Each endpoint list comes from the config key, falling back to the single built-in
            // address when the key gives none.
            urls = Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlGetAllListV8,
                    "https://cloudlist.service.example/v8/get_all_list");
        } else {
            urls = Utils.getUrlsOrDefault(CommonConfigKeys.cloudListModuleUrlGetOtherOffsetListV2,
                    "https://gateway.example/cloudlist.service/v2/get_other_offset_list");
        }
        String TAG = "CloudMusicGetAllListProtocol";
        return new MultiUrlRetrofitBuilder()
                .name(TAG)
                .addConverterFactory(new ResponseConverter(queue))
                .baseUrls(urls)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
    }

    /**
     * Sends one page request synchronously and returns the decoded body, which is the shared queue
     * filled by ResponseConverter, or null when building or executing the call throws.
     */
    private PlaylistQueue requestPage(ICloudListGetListService service, @IntRange(from = 0) long userId, @IntRange(from = 0) int page, @IntRange(from = 0, to = 2147483647L) int pageSize, @IntRange(from = 0) int offset) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy5Arg(service, userId, page, pageSize, offset, this, 322199856804385L);
            if (proxyResult.isSupported) {
                return (PlaylistQueue) proxyResult.result;
            }
        }
        // Stays null and is returned only when no response was obtained.
        PlaylistQueue response = null;
        Response<PlaylistQueue> pageResponse = null;
        JSONObject paramsJson = new JSONObject();
        try {
            // The owner request pages by page number and sends its token and stored total version.
            // The check here uses only the id, not the login state used in createRetrofit.
            if (userId == CommonEnvManager.getUserId()) {
                paramsJson.put("userid", CommonEnvManager.getUserId());
                paramsJson.put("token", CommonEnvManager.getUnicomAccountTokenOrName());
                paramsJson.put("total_ver", CommonSettingPrefs.getInstance().getCloudTotalVersion());
                paramsJson.put("support_per", 1);
                paramsJson.put("support_theme", 1);
                paramsJson.put("page", page);
            } else {
                // Other users' lists are paged by offset and name the target user through
                // t_userid.
                paramsJson.put("ret_empty_list", 0);
                paramsJson.put("t_userid", this.userId);
                paramsJson.put("change_default_name", 1);
                paramsJson.put("offset", offset);
            }
            // These fields are sent in both modes.
            paramsJson.put("pagesize", pageSize);
            paramsJson.put("type", this.listType);
            paramsJson.put("support_pub", 1);
            paramsJson.put("support_set", 1);
            paramsJson.put("support_player", 1);
            // Added only when non-empty, so an absent or blank area leaves the key out of the
            // body.
            String priority_area = CloudSyncManager.getPriorityArea();
            if (!TextUtils.isEmpty(priority_area)) {
                paramsJson.put("priority_area", priority_area);
            }
            MediaType mediaType = MediaType.parse("application/json");
            RequestBody requestBody = RequestBody.create(mediaType, paramsJson.toString());
            // This map, after ParamGenerator.addParams adds to it, is sent as headers; the JSON
            // string is also passed through buildRequestParamsAlt to form the query map.
            Map<String, String> params = CloudPlaylistUtil.getKgTidParams();
            ParamGenerator.addParams(params);
            // execute() blocks the calling thread until the reply is decoded, so this must not run
            // on a thread that cannot block.
            pageResponse = service.getAllList(params, CloudPlaylistUtil.buildRequestParamsAlt(paramsJson.toString()), requestBody)
                    .execute();
            // Monitoring data for the successful call replaces whatever the previous page left.
            listResult = Utils.buildApmDataFromResponse(pageResponse);
        } catch (Exception e) {
            e.printStackTrace();
            // On any exception the monitoring data records the error instead, and null is returned
            // because pageResponse was never assigned.
            listResult = Utils.buildErrorApmData(e);
        }
        return pageResponse != null ? pageResponse.body() : response;
    }

    /**
     * These static accessors let the anonymous converter reach the outer instance's fields through
     * an explicit reference.
     */
    private static long getUserId(CloudMusicGetAllListProtocol protocol){
        return protocol.userId;
    }

    private static int getTotalCount(CloudMusicGetAllListProtocol protocol) {
        return protocol.totalCount;
    }

    private static void setTotalCount(CloudMusicGetAllListProtocol protocol, int count) {
        protocol.totalCount = count;
    }

    /**
     * Decodes every response body into the PlaylistQueue given at construction rather than into a
     * new object, so repeated pages accumulate into the same queue.
     */
    public class ResponseConverter extends Converter.Factory {
        private PlaylistQueue response;

        public ResponseConverter(PlaylistQueue response) {
            this.response = response;
        }

        @Nullable
        @Override
        public Converter<ResponseBody, PlaylistQueue> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (SwordSwitches.switches4 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy3Arg(type, annotations, retrofit, this, 320237056720928L);
                if (proxyResult.isSupported) {
                    return (Converter) proxyResult.result;
                }
            }
            // Returned for any requested type without checking it, so this factory handles all
            // bodies passed through the Retrofit instance.
            return new Converter<ResponseBody, PlaylistQueue>() {
                @Nullable
                @Override
                public PlaylistQueue convert(ResponseBody value) throws IOException {
                    if (SwordSwitches.switches4 != null) {
                        SwordProxyResult proxyResult = SwordProxy.proxy1Arg(value, this, 321126114964007L);
                        if (proxyResult.isSupported) {
                            return (PlaylistQueue) proxyResult.result;
                        }
                    }
                    // string() reads the body completely; the result is kept in jsonString and
                    // used for all later logging and parsing.
                    String jsonString = value.string();
                    // The full reply is written to Logger2 only when the viewed user is the
                    // logged-in user.
                    if (getUserId(CloudMusicGetAllListProtocol.this) == CommonEnvManager.getUserId() &&
                            CommonEnvManager.isLoggedIn()) {
                        Logger2.info("CloudMusicGetAllListProtocol", "get all list response : " + jsonString);
                    }
                    try {
                        if (DebugLog.isDebug) {
                            DebugLog.logChunked("devuser_cloud", "get all list response:" + jsonString);
                        }
                        // An empty body leaves the queue unchanged, with no rank, status or drafts
                        // added.
                        if (TextUtils.isEmpty(jsonString)) {
                            return response;
                        }
                        JSONObject jsonObject = new JSONObject(jsonString);
                        // Only status 1 fills the queue with data; any other status takes the
                        // error branch below.
                        if (jsonObject.optInt("status") == 1) {
                            if (DebugLog.isDebug) {
                                DebugLog.logDebug("devuser_cloud_get_all", "get all list: " + jsonString);
                            }
                            JSONObject data = jsonObject.getJSONObject("data");
                            // This fixed marker is what fetchAllLists checks to decide that a page
                            // succeeded.
                            response.setRank((short)144);
                            // The reply's userid is stored here, and later steps compare it with
                            // the current user id to decide whether to save local preferences.
                            response.setTimestamp(data.optLong("userid"));
                            int count = data.getInt("list_count");
                            response.setSpan(count);
                            // Only the first successful page sets the total; later pages cannot
                            // change it even if their list_count differs.
                            if (getTotalCount(CloudMusicGetAllListProtocol.this) == -1)
                                setTotalCount(CloudMusicGetAllListProtocol.this, count);
                            // has_more and next_offset are stored for offset paging in
                            // fetchAllLists; total_ver must be present or getInt throws.
                            response.setMaxLevel(data.optInt("has_more"));
                            response.setMinLevel(data.optInt("next_offset"));
                            response.setOffset(data.getInt("total_ver"));
                            JSONArray infos = data.getJSONArray("info");
                            int infoCount = infos.length();
                            // Collects count records for lists whose source is 1; they are saved
                            // after the loop.
                            JSONArray infoJsonArray = new JSONArray();
                            // Ensures the merge-dialog preference is written at most once per
                            // reply.
                            boolean isShowPostMergeDialog = false;
                            for (int i = 0; i < infoCount; ++i) {
                                JSONObject obj = infos.getJSONObject(i);
                                PlaylistDraft draft = new PlaylistDraft();
                                draft.setShuffleMode(0);
                                // listid, count, name, list_ver, sort and type are read with
                                // getInt or getString, so a missing key throws, stops parsing at
                                // this entry and keeps the drafts inserted before it.
                                int listId = obj.getInt("listid");
                                boolean isPri = obj.optInt("is_pri") == 1;
                                draft.setPinned(isPri);
                                // Device ids are joined with commas in their JSON order, e.g. [3,
                                // 7] becomes "3,7"; a missing or empty array leaves the field
                                // unset.
                                JSONArray jsonArray = obj.optJSONArray("devids");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    int devIds = jsonArray.length();
                                    StringBuilder scatteringRoute = new StringBuilder();
                                    for (int j = 0; j < devIds; ++j) {
                                        int devId = jsonArray.optInt(j);
                                        scatteringRoute.append(devId);
                                        if (j < devIds - 1) {
                                            scatteringRoute.append(",");
                                        }
                                    }
                                    draft.setCoverUrl(scatteringRoute.toString());
                                }
                                // From here, each JSON key is copied to the setter next to it; the
                                // setter names do not match the keys, so follow the key when
                                // tracing a value.
                                int version = obj.optInt("is_del");
                                draft.setPlayCount(version);
                                long create_time = obj.optInt("is_drop");
                                draft.setTrackCount((int)create_time);
                                boolean edit = obj.optInt("is_edit") == 1;
                                draft.setHidden(edit);
                                draft.setGrade(obj.optInt("is_edit"));
                                long present = obj.optLong("create_time");
                                draft.setCreateTime(present);
                                draft.setUpdateTime(obj.optLong("update_time"));
                                // These values are reused below for the count records and the
                                // favourite-list preference, not only for the draft.
                                int listCount = obj.getInt("count");
                                String listName = obj.getString("name");
                                draft.setType(listId);
                                int listVersion = obj.getInt("list_ver");
                                draft.setQuality(listVersion);
                                int presentSort = obj.getInt("sort");
                                draft.setSubType(presentSort);
                                draft.setCount(listCount);
                                int level = obj.getInt("type");
                                draft.setLevel(level);
                                draft.setName(listName);
                                int scatteringCount = obj.optInt("source");
                                draft.setPrivacy(scatteringCount);
                                // list_create_gid serves twice: as the folder key for the pictures
                                // of source 100, and as the description when the source is not 2.
                                String description = obj.optString("list_create_gid");
                                // For source 100 the picture URLs are saved under the folder key
                                // and attached to the draft; a missing or empty pics array skips
                                // both.
                                if (draft.getPrivacy() == 100) {
                                    jsonArray = obj.optJSONArray("pics");
                                    if (jsonArray != null && jsonArray.length() > 0) {
                                        int picCount = jsonArray.length();
                                        ArrayList<String> picList = new ArrayList<>(picCount);
                                        for (int j = 0; j < picCount; ++j) {
                                            String pic = jsonArray.optString(j);
                                            picList.add(pic);
                                        }
                                        CloudUtil.savePlaylistFolder(description, picList);
                                        draft.setTagList(picList);
                                    }
                                }
                                String cover = obj.optString("pic");
                                draft.setTitle(cover);
                                // The variable is reused to carry list_create_listid.
                                scatteringCount = obj.optInt("list_create_listid");
                                draft.setFolderId(scatteringCount);
                                long originId = obj.optLong("list_create_userid");
                                draft.setLastPlayTime(originId);
                                // This creator name can be replaced further down when an authors
                                // array is present.
                                String originPath = obj.optString("list_create_username");
                                draft.setOwnerName(originPath);
                                String summary = obj.optString("intro");
                                draft.setCover(summary);
                                String tags = obj.optString("tags");
                                draft.setSummary(tags);
                                int sortIndex = obj.optInt("radio_id");
                                draft.setSortIndex(sortIndex);
                                int priority = obj.optInt("radio_status");
                                draft.setPriority(priority);
                                int weight = obj.optInt("radio_type");
                                draft.setWeight(weight);
                                boolean isCustomPic = obj.optInt("is_custom_pic") == 1;
                                draft.setCollaborative(isCustomPic);
                                int musicLibId = obj.optInt("musiclib_id");
                                draft.setVisibility(musicLibId);
                                // Source 2 entries skip this block, so their locked flag,
                                // per_count and description stay unset.
                                if (draft.getPrivacy() != 2) {
                                    obj.optInt("is_per");
                                    boolean privacy5 = draft.getPrivacy() == 5;
                                    draft.setLocked(privacy5);
                                    int perCount = obj.optInt("per_count");
                                    draft.setMode(perCount);
                                    draft.setDescription(description);
                                    draft.setLocked(privacy5);
                                }
                                String gcid = obj.optString("global_collection_id");
                                draft.setTag(gcid);
                                int isPublish = obj.optInt("ifpublish");
                                draft.setSortType(isPublish);
                                // A missing is_featured counts as 0, and a missing status defaults
                                // to 1, not 0.
                                int isFeatured = obj.optInt("is_featured", 0);
                                draft.setShared(isFeatured == 1);
                                int pubNew = obj.optInt("pub_new");
                                draft.setStatus(pubNew);
                                int pubType = obj.optInt("pub_type");
                                draft.setOwnerLevel(pubType);
                                int status = obj.optInt("status", 1);
                                draft.setPubStatus(status);
                                // The sound object is optional; without it the sound fields keep
                                // their defaults.
                                if (obj.optJSONObject("sound") != null) {
                                    JSONObject sound = obj.optJSONObject("sound");
                                    String soundId = sound.optString("id");
                                    draft.setSoundPath(soundId);
                                    int soundType = sound.optInt("type");
                                    draft.setSoundDuration(soundType);
                                    String soundName = sound.optString("args");
                                    draft.setSoundTitle(soundName);
                                }
                                // Author names are joined with a one-character separator after
                                // each name, then the final separator is cut off, e.g. names A and
                                // B give "A、B、" and then "A、B".
                                jsonArray = obj.optJSONArray("authors");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    StringBuilder authors = new StringBuilder();
                                    for(int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject authorObject = jsonArray.optJSONObject(j);
                                        authors.append(authorObject.optString("author_name"));
                                        authors.append("、");
                                    }
                                    draft.setOwnerName(authors.subSequence(0, authors.length() - 1).toString());
                                }
                                // Only for the current user's own reply and a type 0 entry: if
                                // pub_new is 0 and pub_type is above 0, the dialog preference is
                                // set once and later entries skip the check.
                                if (!isShowPostMergeDialog && CommonEnvManager.getUserId() == response.getTimestamp() &&
                                        level == 0) {
                                    if (draft.getStatus() == 0 && draft.getOwnerLevel() > 0) {
                                        SettingPrefs.getInstance().setShowPostMergeDialog(true);
                                        isShowPostMergeDialog = true;
                                    }
                                }
                                // Each source 1 entry adds a record of its id, count, version and
                                // the current time to the array saved after the loop.
                                if (draft.getPrivacy() == 1) {
                                    JSONObject countObj = new JSONObject();
                                    countObj.put("listid", listId);
                                    countObj.put("count", listCount);
                                    countObj.put("version", listVersion);
                                    countObj.put("type", "all_list");
                                    countObj.put("time", System.currentTimeMillis());
                                    infoJsonArray.put(countObj);
                                }
                                // The full entry object is given to the parser, whether or not
                                // trans_param is present.
                                draft.setTransParams(PlistTransParamsParser.parse("CloudMusicGetAllListProtocol", obj));
                                // trans_param is read with getJSONObject, and the skin object too
                                // when present, so a non-object value throws and aborts the rest
                                // of the parse.
                                if (obj.has("trans_param")) {
                                    JSONObject transParamObject = obj.getJSONObject("trans_param");
                                    if (transParamObject.has("skin")) {
                                        JSONObject jsonObj = transParamObject.getJSONObject("skin");
                                        draft.setSkinThemeId(jsonObj.optString("id"));
                                    }
                                    JSONObject aiMusicJson = transParamObject.optJSONObject("aimusic");
                                    if (aiMusicJson != null) {
                                        AIMusicBean aiMusicBean = AIMusicBean.fromJson(aiMusicJson);
                                        draft.setAiMusic(aiMusicBean);
                                    }
                                    jsonArray = transParamObject.optJSONArray("cmts");
                                    // The flag is true only when cmts is a non-empty array.
                                    draft.setFeaturedFlag(
                                            jsonArray != null && jsonArray.length() > 0 ? true : false);
                                    int pp = transParamObject.optInt("aisonglist", 0);
                                    draft.setSecondaryFlag(pp == 1);
                                }
                                // For the current user's own type 0 list with this exact name, its
                                // id and song count are stored as the favourite-list values for
                                // that user.
                                if (CommonEnvManager.getUserId() == response.getTimestamp() &&
                                        listName.equals("我喜欢") && level == 0) {
                                    CloudLostPrefs lostPrefs = CloudLostPrefs.getInstance();
                                    lostPrefs.setFavListId(CommonEnvManager.getUserId(), listId);
                                    lostPrefs.setFavListCount(CommonEnvManager.getUserId(), listCount);
                                }
                                // The draft is inserted only after all fields are set; an
                                // exception earlier in the entry means it is never added.
                                response.insert(draft);
                            }
                            // The collected count records are saved only for the current user's
                            // own reply, even when the array is empty.
                            if (CommonEnvManager.getUserId() == response.getTimestamp()) {
                                LoseMusicStatisticsUtils.saveCloudCountArray(infoJsonArray);
                            }
                        } else {
                            // A failed status stores the server's error_code, defaulting to 0 when
                            // absent, and inserts no drafts.
                            response.setCapacity(jsonObject.optInt("error_code"));
                            if (DebugLog.isDebug) {
                                DebugLog.logInfoWithStack("CloudMusicGetLMRequestor", jsonString);
                            }
                        }
                        // Records the raw status for both branches; it is skipped if parsing threw
                        // first.
                        response.setBound(jsonObject.optInt("status"));
                    } catch (Exception e) {
                        DebugLog.reportException(e);
                    }
                    // Always the constructor-supplied queue, never a new instance.
                    return response;
                }
            };
        }
    }

    /**
     * Creates a new queue and service for each call and loops until a page fails or paging is
     * complete; the queue holds every draft that was decoded.
     */
    public PlaylistQueue fetchAllLists(@IntRange(from = 0) int offset) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(offset, this, 322195561837088L);
            if (proxyResult.isSupported) {
                return (PlaylistQueue) proxyResult.result;
            }
        }
        // Any user other than the current one is treated as a shared list and paged by offset.
        boolean isShareList = userId != CommonEnvManager.getUserId();
        PlaylistQueue response = new PlaylistQueue();
        Retrofit retrofit = createRetrofit(response);
        ICloudListGetListService service = retrofit.create(ICloudListGetListService.class);
        boolean isEnd = false;
        int page = 1;
        // lists of other users are fetched at most 100 per page
        if (isShareList) {
            // The lower value is written back into the field, so it also applies to later calls on
            // this instance.
            pageSize = Math.min(pageSize, 100);
        }
        while (!isEnd) {
            // Each call returns the shared queue, so data and response refer to the same object
            // whenever a body was decoded.
            PlaylistQueue data = requestPage(service, userId, page, pageSize, offset);
            // A null result or a missing success marker ends the loop at once.
            if (data == null || data.getRank() != (short)144) {
                isEnd = true;
            } else {
                // Always taken from the latest reply; only the offset request sends it.
                offset = data.getMinLevel();
                if (!isShareList) {
                    if (DebugLog.isDebug) {
                        DebugLog.logDebug("devuser_cloud", "new get all list " + page + ", total:" + totalCount);
                    }
                    // E.g. pageSize 30 and totalCount 70: page 1 gives 30 < 70, page 2 gives 60 <
                    // 70, page 3 gives 90 >= 70 and ends, after three requests.
                    isEnd = page * pageSize >= totalCount;
                    if (!isEnd) {
                        page++;
                    }
                    if (DebugLog.isDebug) {
                        DebugLog.logDebug("devuser_cloud", "new get all list, isEnd " + isEnd);
                    }
                } else {
                    // Offset paging continues only while has_more is exactly 1.
                    isEnd = data.getMaxLevel() != 1;
                }
            }
        }
        return response;
    }

    /**
     * Returns the monitoring data of the most recent page request, or null before any request has
     * run.
     */
    public NetApmData getListResult() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 322182676934693L);
            if (proxyResult.isSupported) {
                return (NetApmData) proxyResult.result;
            }
        }
        return listResult;
    }

    /**
     * The first map is sent as request headers, the second as query parameters, and the JSON body
     * built in requestPage as the POST body.
     */
    public interface ICloudListGetListService {
        @POST
        Call<PlaylistQueue> getAllList(@HeaderMap Map<String, String> headers, @QueryMap Map<String, String> params, @Body RequestBody body);
    }
}
