/*
 * Fetches artist avatar metadata for one track from a remote endpoint and turns it into
 * AvatarPathEntity records that are saved and broadcast. fetchSingerImage wraps the track fields
 * in a one-element JSON array, requestSingerImage sends it as a signed query through a Retrofit
 * client that adds identity headers, and parseSingerImageResponse walks the nested author lists to
 * build per-author download entries. For each author it prefers the HIGHSMALL image list, falls
 * back to SMALL, and trims the entries through AvatarFileUtil. Every parsed entity is recorded
 * through AuthorAvatarDao and triggers a broadcast of the list built so far. Failures are
 * swallowed, so callers get an empty holder or an empty or partial list.
 */
package com.zaltatro.framework.avatar;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.avatar.entity.AvatarPathEntity;
import com.zaltatro.framework.database.AuthorAvatarDao;

import album.AvatarUrlHolder;
import app.artist.CollectionUtils;
import app.avatar.AvatarSyncHelper;
import avatar.util.AvatarFileUtil;
import avatar.util.AvatarPathHelper;
import avatar.util.AvatarUrlUtil;
import app.broadcast.BroadcastUtils;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import ralrario.RalraRioConfig;
import app.user.CommonEnvManager;

import java.io.IOException;
import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.KGOKHttpClientExt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public class AvatarImageUtil {
    /**
     * String constants used as keys of the imgs map in the response; this class reads only
     * HIGHSMALL and SMALL.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PHOTO {
        String NONE = "0"; //无头像
        String BIG = "2"; //大头像
        String HIGH = "3"; //高清头像
        String HIGHSMALL = "4"; //高清小头像
        String SMALL = "5"; //小头像
        String SUPERBIG = "6"; //超大头像
    }

    /**
     * Gson model of the response body; data is a list of author lists, and the parser never checks
     * status or errorCode.
     */
    private class ImageListResponse<T> {
        @SerializedName("status")
        public int status;
        @SerializedName("error_code")
        public int errorCode;
        @SerializedName("data")
        private List<List<AuthorInfo2>> data;
    }

    private class AuthorInfo2 {
        @SerializedName("author_id")
        public int authorId;
        @SerializedName("ip_id")
        public int ipId;
        @SerializedName("author_name")
        public String authorName;
        @SerializedName("is_publish")
        public String isPublish;
        @SerializedName("reshash")
        public String resHash;
        @SerializedName("avatar")
        public String avatar;
        @SerializedName("sizable_avatar")
        public String sizableAvatar;
        @SerializedName("imgs")
        public Map<String, List<ImageFileInfo>> imgs;
    }

    /**
     * Of these fields the parser reads only fileHash and sizablePortraitUrl.
     */
    public class ImageFileInfo implements Serializable {
        @SerializedName("file_hash")
        public String fileHash;
        @SerializedName("filename")
        public String fileName;
        @SerializedName("sizable_portrait")
        public String sizablePortraitUrl;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as unset, so either one falls back to the built-in
     * default base URL.
     */
    public static String getSingerImageUrl() {
        String domain = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.authorAudioCdnV2Url);
        if (TextUtils.isEmpty(domain)) {
            domain = "https://images.example/v2/author_image/audio";
        }
        return domain;
    }

    /**
     * Blocks the calling thread, because the request below is run with a synchronous execute; the
     * returned holder stays empty unless at least one entity is parsed.
     */
    public static AvatarUrlHolder fetchSingerImage(String hash, long album_auditoid, long auditoid, String filename) {
        AvatarUrlHolder holder = new AvatarUrlHolder();
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("album_audio_id", album_auditoid);
            jsonObj.put("audio_id", auditoid);
            jsonObj.put("hash", hash);
            jsonObj.put("filename", filename);
            JSONArray jSONArray = new JSONArray();
            jSONArray.put(jsonObj);
            // If the request fails, requestSingerImage returns null; parseSingerImageResponse then
            // fails inside its own try and returns an empty list, so the holder stays empty.
            Response<ResponseBody> response = requestSingerImage(jSONArray, getSingerImageUrl());
            List<AvatarPathEntity> list = parseSingerImageResponse(response);


            // Only the first entity fills the holder, but the whole list is passed on for
            // persistence.
            if (list.size() > 0) {
                AvatarPathEntity authorPath = list.get(0);
                holder.setAuthorId(String.valueOf(authorPath.getAuthorId()));
                holder.setAvatarUrl(authorPath.getSmallAvatarUrl());
                AvatarSyncHelper.persistAuthorData(false, hash, filename, list, null, 0L);
            }
        } catch (Exception e) {
            // Exceptions are logged only when debug logging is on; the holder is returned with
            // whatever fields were already set.
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("getSingerImage", "Exception: \n" + e.getMessage());
            }
        }
        return holder;
    }

    public static List<AvatarPathEntity> parseSingerImageResponse(Response<ResponseBody> response) {
        List<AvatarPathEntity> list = new ArrayList();
        try {
            // A null response throws here and is caught below, giving an empty list; an exception
            // partway through returns the entities added so far.
            if (response.isSuccessful() && response.body() != null) {
                String str = response.body().string();
                ImageListResponse imageListResponse = new Gson().fromJson(str, ImageListResponse.class);
                List<List<AuthorInfo2>> userInfoList = imageListResponse.data;
                if (CollectionUtils.isNotEmpty(userInfoList)) {
                    for (List<AuthorInfo2> authorInfoList : userInfoList) {
                        for (AuthorInfo2 info : authorInfoList) {
                            if (info != null) {
                                AvatarPathEntity pathEntity = new AvatarPathEntity();
                                pathEntity.setAuthorId(info.authorId);
                                pathEntity.setAuthorName(info.authorName);
                                pathEntity.setIpId(info.ipId);
                                pathEntity.setSizableAvatarUrl(AvatarUrlUtil.replaceSizeWithConfig(info.sizableAvatar));
                                int fileCount = 0;
                                // An author with no imgs map is still saved and broadcast, just
                                // without a URL list.
                                if (!CollectionUtils.isMapNotEmpty(info.imgs)) {
                                    saveAndBroadcastAvatar(list, pathEntity);
                                } else {
                                    List<ImageFileInfo> originList = info.imgs.get(PHOTO.HIGHSMALL);
                                    if (originList != null) {
                                        fileCount = originList.size();
                                    }
                                    // When the DAO already marks the author as 720, the SMALL
                                    // fallback is skipped: a missing HIGHSMALL list then leaves
                                    // fileCount at 0 and the entity is saved without URLs.
                                    boolean is720p = AuthorAvatarDao.isUpdatedTo720(pathEntity.authorId, pathEntity.authorName);
                                    if (!is720p) {
                                        // Example: not yet marked, HIGHSMALL has 3 files, so
                                        // is720p becomes true and those 3 are used; with HIGHSMALL
                                        // empty, the SMALL list is read and is720p stays false.
                                        if (fileCount > 0) {
                                            is720p = true;
                                        } else {
                                            originList = info.imgs.get(PHOTO.SMALL);
                                            if (originList != null) {
                                                fileCount = originList.size();
                                            } else {
                                                fileCount = 0;
                                            }
                                        }

                                    }
                                    if (fileCount <= 0) {
                                        saveAndBroadcastAvatar(list, pathEntity);
                                    } else {
                                        List<AvatarPathEntity.AvatarDownInfo> avatarUrlList = new ArrayList(4);
                                        for (int index = 0; index < fileCount; index++) {
                                            ImageFileInfo detail = originList.get(index);
                                            String fileName;
                                            String format;
                                            String hash = "";
                                            // A null portrait URL becomes "", which yields an
                                            // empty file name and skips the entry.
                                            String _720Url = detail.sizablePortraitUrl == null ? "" : detail.sizablePortraitUrl;
                                            // lastIndexOf gives -1 when there is no slash, so the
                                            // whole string is taken; "a/b/abcdefgh1234.jpg" gives
                                            // "abcdefgh1234.jpg".
                                            fileName = _720Url.substring(_720Url.lastIndexOf("/") + 1);
                                            if (!TextUtils.isEmpty(fileName)) {
                                                // The first eight characters are passed as a
                                                // separate argument, so non-720 names must be longer
                                                // than 8 to be used.
                                                if (is720p || fileName.length() > 8) {
                                                    format = AvatarUrlUtil.buildPortraitUrl(fileName.substring(0, 8), fileName, is720p);
                                                    // In the 720 case the entry keeps the original
                                                    // portrait URL as url, the file hash (or "") as
                                                    // hash, and the built URL as format.
                                                    if (is720p) {
                                                        if (detail.fileHash != null) {
                                                            hash = detail.fileHash;
                                                        }
                                                    } else {
                                                        // 非高清时只保留拼接后的地址
                                                        hash = null;
                                                        _720Url = format;
                                                        format = null;
                                                    }
                                                    avatarUrlList.add(new AvatarPathEntity.AvatarDownInfo(_720Url, hash, format));
                                                }
                                            }
                                        }
                                        // Each author gets its own directory under the avatar
                                        // root, which the limiting helpers receive together with
                                        // the maximum count.
                                        String saveDir = AvatarPathHelper.getAuthorDir(GlobalEnv.AUTHOR_AVATAR_PATH, pathEntity.authorId);
                                        List<AvatarPathEntity.AvatarDownInfo> saveList;
                                        if (is720p) {
                                            // In the 720 case the server order is reversed before
                                            // limiting.
                                            Collections.reverse(avatarUrlList);
                                            saveList = AvatarFileUtil.limitAvatarUrlsWithLog(avatarUrlList, saveDir, getImageQualityType(false));
                                        } else {
                                            // The non-720 list is sorted by url in descending
                                            // string order; a comparison that throws counts as
                                            // equal.
                                            Collections.sort(avatarUrlList, new Comparator<AvatarPathEntity.AvatarDownInfo>() {
                                                @Override
                                                public int compare(AvatarPathEntity.AvatarDownInfo lhs, AvatarPathEntity.AvatarDownInfo rhs) {
                                                    try {
                                                        return rhs.url.compareTo(lhs.url);
                                                    } catch (Exception e) {
                                                        return 0;
                                                    }
                                                }
                                            });
                                            saveList = AvatarFileUtil.sortAndLimitAvatarUrls(avatarUrlList, saveDir, getImageQualityType(false));
                                        }
                                        // The 720 flag and the trimmed list are set before saving
                                        // so the broadcast carries them.
                                        pathEntity.set720Avatar(is720p);
                                        pathEntity.setUrlList(saveList);
                                        saveAndBroadcastAvatar(list, pathEntity);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    /**
     * Returns null on any exception, including IO failure; an unsuccessful HTTP response is still
     * returned and left for the parser to reject.
     */
    public static Response<ResponseBody> requestSingerImage(JSONArray array, String url) {
        Response<ResponseBody> response;
        try {
            // A new client and Retrofit instance are built on every call; retryOnConnectionFailure
            // lets OkHttp retry after connection-level failures.
            OkHttpClient mOkHttpClient = KGOKHttpClientExt.onlyCallByKGHttpClient2().addInterceptor(new Interceptor() {
                @Override
                public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                    Request originalRequest = chain.request();
                    // The interceptor reads these values when each request is sent, so they
                    // reflect the current user and device at that moment.
                    Request build = originalRequest.newBuilder()
                            .header("userid", CommonEnvManager.getUserId() + "")
                            .header("mid", SystemUtils.getAppIdentifier(AppState.getContext()))
                            .header("dfid", CommonSettingPrefs.getInstance().getDfid())
                            .header("token", CommonEnvManager.getUnicomAccountTokenOrName() == "" ? " " : CommonEnvManager.getUnicomAccountTokenOrName())
                            .header("appid", DeviceInfoUtils.getAvailableMemory() + "")
                            .header("uuid", CommonSettingPrefs.getInstance().getUuid(88))
                            .header("clientVer", SystemUtils.getVersionCode(AppState.getContext()) + "")
                            .build();
                    return chain.proceed(build);
                }
            }).retryOnConnectionFailure(true).build();

            // The given URL is the only base URL, and the Gson converter is registered, although
            // the call returns a raw ResponseBody.
            Retrofit mRetrofit = new MultiUrlRetrofitBuilder().name
                    ("SingerImage").addConverterFactory(GsonConverterFactory.create()).baseUrls(new String[]{url}).applyDefaults().client(mOkHttpClient).build();
            SingerImageInterface singerImageInterface = mRetrofit.create(SingerImageInterface.class);

            // The type value lists the same keys the parser reads (HIGHSMALL and SMALL), and data
            // carries the JSON array as a string; sign() runs after every parameter is in place,
            // before toMap() builds the query map.
            Map<String, String> params = ParamGenerator.create().addCommonParams().addDeviceParams()
                    .putString("type", "4,5")
                    .putInt("isCdn", 1)
                    .putString("data", array.toString())
                    .sign().toMap();
            Call<ResponseBody> mCall = singerImageInterface.getSingerImage(params);
            // execute() runs synchronously on the current thread.
            response = mCall.execute();
        } catch (Exception e) {
            e.printStackTrace();
            response = null;
        }
        return response;
    }

    /**
     * The flag is ignored; the result is the configured maximum load count, used as the limit for
     * how many avatar entries are kept.
     */
    public static int getImageQualityType(boolean flag) {
        return RalraRioConfig.getLoadMaxCount();
    }

    private interface SingerImageInterface {
        @GET
        Call<ResponseBody> getSingerImage(@QueryMap Map<String, String> params);
    }

    /**
     * Each call broadcasts the whole accumulated list, so parsing 3 authors sends broadcasts with
     * 1, then 2, then 3 entries.
     */
    private static void saveAndBroadcastAvatar(List<AvatarPathEntity> list, AvatarPathEntity avatarPathEntity) {
        AuthorAvatarDao.saveAuthor(avatarPathEntity.authorId, avatarPathEntity.authorName);
        list.add(avatarPathEntity);
        broadcastAvatars(list);
    }

    /**
     * Entities are copied into an ArrayList of Parcelable because the intent extra needs that
     * element type; the action string is also used as the extra key.
     */
    public static void broadcastAvatars(List<AvatarPathEntity> list) {
        ArrayList<Parcelable> ep = new ArrayList();
        for (AvatarPathEntity filteredEntity : list) {
            ep.add(filteredEntity);
        }
        Intent localIntent = new KGIntent("com.zaltatro.android.action.author_base_detail");
        localIntent.putParcelableArrayListExtra("com.zaltatro.android.action.author_base_detail", ep);
        BroadcastUtils.sendBroadcast(localIntent);
    }
}
