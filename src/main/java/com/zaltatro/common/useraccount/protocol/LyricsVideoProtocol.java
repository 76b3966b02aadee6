/*
 * Sends the lyrics-video network requests and defines the Gson and Parcelable entities their
 * responses map into. The requests cover an image compliance check, batch upload authorization,
 * default and in-app resource configuration, video publishing and feed publishing. Each public
 * static method first gives SwordProxy a chance to answer. It then builds a fresh Retrofit from a
 * configured URL list, with a built-in fallback, fills query parameters through ParamGenerator and
 * calls the ShareVideoService interface. validateImage blocks and returns the parsed body or null.
 * The other methods return an rx Observable, which Retrofit's RxJava adapter only sends once it is
 * subscribed to. The volatile size fields are shared state that publishLyricsVideo reads.
 */
package com.zaltatro.common.useraccount.protocol;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.norrovel.entity.VideoModel;
import com.zaltatro.android.syvavo.entity.CheckImg;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.CollectionUtils;
import com.zaltatro.common.utils.FileExtUtil;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.common.utils.Md5Hasher;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import app.user.CommonEnvManager;
import app.download6.FileHolderType;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public class LyricsVideoProtocol {
    /**
     * Built once at class load from the type id and name of FILE_HOLDER_TYPE_RESOURCE, so every
     * reader shares this one FileHolder instance.
     */
    public static final FileHolder defaultResourceHolder =
            new FileHolder(FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getType(), FileHolderType.FILE_HOLDER_TYPE_RESOURCE.getName());
    /**
     * Volatile, so a path written on one thread is visible to readers on other threads without
     * extra locking.
     */
    public static volatile String defaultResourcePath;
    /**
     * Pixel sizes sent as-is in the publish payload when source is 7. Callers must set them before
     * calling publishLyricsVideo, or the defaults of 360x640 for the cover and 1280x720 for the
     * video are sent.
     */
    public static volatile int coverWidth = 360, coverHeight = 640, videoWidth = 1280, videoHeight = 720;

    /**
     * 校验图片是否合规
     */
    public static CheckImg validateImage(String fileName, String bucket, @IntRange(from = 0) int busType) {
        // When SwordSwitches.switches5 is non-null and the SwordProxy result reports isSupported,
        // that result is returned and nothing below runs. Every method in this file opens with the
        // same gate, each with its own long id.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(fileName,bucket,busType,null,439370859816490L);
            if (proxyResult.isSupported) {
                return (CheckImg) proxyResult.result;
            }
        }
        // A new Retrofit is built on every call. The Gson converter parses the response into
        // CheckImg, and this method goes through a plain Call rather than the RxJava adapter.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenSharemoduleUrlShareImgCheck, "https://gateway.musicservice.example/musicphoto/v1/share/img_check"))
                .name("checkImgValid")
                .applyDefaults()
                .build();
        ShareVideoService service = retrofit.create(ShareVideoService.class);

        // A JSONException is only printed, so the request still goes out with whichever fields
        // were added before it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("filename", fileName);
            jsonObject.put("bucket", bucket);
            jsonObject.put("bus_type", busType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is the JSON serialized as UTF-8 with a JSON media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                jsonObject.toString());
        // withBody receives the same serialized JSON as the request body, so both must be built
        // from this one jsonObject and must not diverge.
        ParamGenerator paramGenerator = ParamGenerator.create()
                .putUserId("userid")
                .putDefaultParams()
                .withBody(jsonObject.toString());
        try {
            // execute() blocks the calling thread, so this must not run on Android's main thread.
            // For a non-2xx response Retrofit's body() is null, and that null is returned.
            Response<CheckImg> execute = service.checkImgValid(paramGenerator.buildParams(), requestBody).execute();
            return execute.body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, so the caller must treat null as meaning no result.
        return null;
    }

    /**
     * 获取批量上传鉴权信息
     */
    public static Observable<BatchAuthResult> requestBatchUploadAuth(String bucket, String method, List<String> fileList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(bucket,method,fileList,null,439332205110313L);
            if (proxyResult.isSupported) {
                return (Observable<BatchAuthResult>) proxyResult.result;
            }
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.bssulAuthUrl, "http://bssul.musicservice.example/v3/authorization"))
                .name("LyricsVideoProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        ShareVideoService service = retrofit.create(ShareVideoService.class);

        JsonArray jsonArray = new JsonArray();
        if (fileList != null) {
            for (String item : fileList) {
                if (!TextUtils.isEmpty(item)) {
                    File file = new File(item);
                    String fileMD5 = Md5Hasher.getFileMd5(file);
                    jsonArray.add(fileMD5 + "." + FileExtUtil.getFileExtension(file));
                }
            }
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("filename_list", jsonArray);

        // The user id, token, app id, client version, mid, dfid and client time go into the query
        // map alongside bucket and method.
        Map<String, String> paramsMap = ParamGenerator.create()
                .put("bucket", bucket)
                .put("method", method)
                .put("userid", String.valueOf(CommonEnvManager.getUserId()))
                .put("token", CommonEnvManager.getUnicomAccountTokenOrName())
                .putAppId()
                .putClientVer()
                .putMid()
                .putDfid()
                .putClientTime()
                .toMap();
        // The host header is passed explicitly as a fixed host name, independent of which base URL
        // the builder picks.
        return service.getBatchUploadAuth("bssul.musicservice.example", paramsMap, jsonObject);
    }

    /**
     * 获取默认歌词视频背景配图
     */
    public static Observable<CommonResult> fetchDefaultResource() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null,439340795044907L);
            if (proxyResult.isSupported) {
                return (Observable<CommonResult>) proxyResult.result;
            }
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.resourceDefaultOut,
                        "https://musicphoto.musicservice.example/v1/video/out_config"))
                .name("LyricsVideoProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        // withBody(null) because this GET carries no body.
        Map<String, String> params = ParamGenerator.create()
                .put("user_id", String.valueOf(CommonEnvManager.getUserId()))
                .withBody(null)
                .toMap();
        return retrofit.create(ShareVideoService.class).getDefaultResource(params);
    }

    /**
     * 获取配置信息
     *
     * @param materialMode 素材模式
     */
    public static Observable<ResConfigResult> fetchResourceConfig(int materialMode) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(materialMode,null,439306435306027L);
            if (proxyResult.isSupported) {
                return (Observable<ResConfigResult>) proxyResult.result;
            }
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.resourceConfigIn,
                        "https://musicphoto.musicservice.example/v1/video/in_config"))
                .name("LyricsVideoProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        ShareVideoService service = retrofit.create(ShareVideoService.class);
        // materialMode 1 maps to is_aik 1 and 2 maps to 2. Any other value, for example 0 or 5,
        // sends is_aik 0.
        int isAik = 0;
        switch (materialMode) {
            case 1:
                isAik = 1;
                break;
            case 2:
                isAik = 2;
                break;
            default:
                break;
        }
        Map<String, String> paramsMap = ParamGenerator.create()
                .put("user_id", String.valueOf(CommonEnvManager.getUserId()))
                .putInt("is_aik", isAik)
                .withBody(null)
                .toMap();
        return service.getResourceConfig(paramsMap);
    }

    /**
     * 保存歌词视频
     *
     * @param videoTitle      视频标题
     * @param videoBssImg     背景图bss路径
     * @param videoBssName    视频bss路径
     * @param videoHash       视频HASH
     * @param videoTimeLength 视频时长
     * @param videoFileSize   视频文件大小
     * @param songId          歌曲ID
     * @param songName        歌曲名称
     * @param singerName      歌手名称
     * @param isDefaultTitle  对应 singer_pic 参数
     * @param source          视频类型
     * @param tid             模板ID
     * @param isSync          是否同步到动态
     * @param city            城市
     * @param activityDesc    描述
     * @param imgList         图片列表
     */
    public static Observable<PublishResult> publishLyricsVideo(String videoTitle, String videoBssImg,
                                                               String videoBssName, String videoHash, long videoTimeLength, long videoFileSize,
                                                               int songId, String songName, String singerName, boolean isDefaultTitle, int source,
                                                               int tid, boolean isSync, String city, String activityDesc, List<String> imgList) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxyALotArgs(new Object[]{videoTitle,videoBssImg,videoBssName,videoHash,videoTimeLength,videoFileSize,songId,songName,singerName,isDefaultTitle,source,tid,isSync,city,activityDesc,imgList},null,439327910143016L);
            if (proxyResult.isSupported) {
                return (Observable<PublishResult>) proxyResult.result;
            }
        }
        // source 7 selects the videoSaveNew URL list and, further down, publishVideoWithPhoto.
        // Every other source uses videoSave and publishVideo.
        String[] urls = source == 7 ? Utils.getUrlsOrDefault(CommonConfigKeys.videoSaveNew, "https://musicphoto.musicservice.example/v1/video/save") :
                Utils.getUrlsOrDefault(CommonConfigKeys.videoSave, "https://sharevideo.musicservice.example/v1/video_save");
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create()).baseUrls(urls)
                .name("LyricsVideoProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().useSecondaryClient(true).build();

        //视频数据
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("video_title", videoTitle);
        jsonObject.addProperty("video_hash", videoHash); /* 视频hash */
        jsonObject.addProperty("video_bss_filename", videoBssName); /* 远程存储路径 */
        jsonObject.addProperty("video_bss_img", videoBssImg);  /* 背景图BSS路径 */
        jsonObject.addProperty("video_timelength", videoTimeLength); /* 视频时长 */
        jsonObject.addProperty("video_filesize", videoFileSize); /* 视频文件大小 */
        // song_id is sent as a string, for example 12345 becomes "12345". The other numeric fields
        // go as JSON numbers.
        jsonObject.addProperty("song_id", String.valueOf(songId)); /* 歌曲ID 字符串 */
        jsonObject.addProperty("song_name", songName);
        jsonObject.addProperty("singer_name", singerName);
        jsonObject.addProperty("source", source);

        // city and desc are left out when null or empty, rather than sent as empty strings.
        if (!TextUtils.isEmpty(city)) {
            jsonObject.addProperty("city", city);
        }
        if (!TextUtils.isEmpty(activityDesc)) {
            jsonObject.addProperty("desc", activityDesc);
        }

        // With source not 7 and tid not -1, only client_tid is added. With source 7, the four size
        // fields and template_id are added even when tid is -1. With source 3 and tid -1, no
        // template key is sent at all.
        if (tid != -1 && source != 7) {
            jsonObject.addProperty("client_tid", tid);
        } else if (source == 7) {
            jsonObject.addProperty("video_width", videoWidth);
            jsonObject.addProperty("video_height", videoHeight);
            jsonObject.addProperty("video_cover_width", coverWidth);
            jsonObject.addProperty("video_cover_height", coverHeight);
            jsonObject.addProperty("template_id", tid);
            //当选择纯视频 不设置模板的时候传图片列表
            if (tid == -1 && !CollectionUtils.isEmpty(imgList)) {
                JsonArray jsonArray = new JsonArray();
                for (String item : imgList) {
                    jsonArray.add(item);
                }
                jsonObject.add("img_list", jsonArray);
            }
        }

        // The boolean is sent as 1 or 0.
        jsonObject.addProperty("sync_to_musichub", isSync ? 1 : 0);

        // singer_pic comes from isDefaultTitle as "1" or "0", and version is always 10101.
        // withBody takes the JSON as it stands at this point, so every property must be added
        // above this line to match the body that is sent.
        Map<String, String> params = ParamGenerator.create()
                .putUserId("userid")
                .put("token", CommonEnvManager.getUnicomAccountTokenOrName())
                .put("singer_pic", String.valueOf(isDefaultTitle ? 1 : 0))
                .putInt("version", 10101)
                .withBody(jsonObject.toString())
                .toMap();
        ShareVideoService service = retrofit.create(ShareVideoService.class);
        // Both service methods receive the same params and the same jsonObject. Only the response
        // path and the endpoint differ.
        return 7 == source ? service.publishVideoWithPhoto(params, jsonObject) : service.publishVideo(params, jsonObject);
    }

    /**
     * 通用参数协议
     */
    public static class CommonResult implements PtcBaseEntity {
        /**
         * Gson fills these fields by name, so renaming a field breaks the mapping to its response
         * key.
         */
        public int status;
        public int errcode;
        public String error;
        public Data data;

        /**
         * Holds the default background resources, the song poster config and the guide flag. Gson
         * leaves any field absent from the response at null or false.
         */
        public static class Data implements PtcBaseEntity {
            /**
             * 默认背景图
             */
            public String resource_default;
            /**
             * 默认背景图v2
             */
            public String resource_default_v2;
            /**
             * 歌曲海报配置
             */
            public SongPoster song_poster;
            /**
             * 是否显示引导图
             */
            public boolean need_guide_202106;
        }
    }

    /**
     * Posts to the feed publish endpoint using query parameters only. publish_time is the current
     * time in whole seconds, for example 1234567 ms becomes "1234".
     */
    public static Observable<CommonResult> publishToMusicHub(String uniqueId, String s, String dt, String event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(uniqueId,s,dt,event,null,439345090012204L);
            if (proxyResult.isSupported) {
                return (Observable<CommonResult>) proxyResult.result;
            }
        }
        Retrofit retrofit = new MultiUrlRetrofitBuilder().addConverterFactory(GsonConverterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(KGConfigKeys.listenMusichubUfeedsPublishV5, "https://musichubservice.musicservice.example/v5/publish"))
                .name("LyricsVideoProtocol")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .applyDefaults()
                .build();
        // withBody(null) because syncToMusicZome declares no @Body.
        Map<String, String> params = ParamGenerator.create()
                .put("userid", String.valueOf(CommonEnvManager.getUserId()))
                .put("unique_id", uniqueId)
                .put("s", s)
                .put("dt", dt)
                .put("publish_time", String.valueOf((System.currentTimeMillis() / 1000)))
                .put("event", event)
                .put("token", CommonEnvManager.getUnicomAccountTokenOrName())
                .withBody(null)
                .toMap();
        return retrofit.create(ShareVideoService.class).syncToMusicZome(params);
    }

    interface ShareVideoService {
        @POST
        Observable<CommonResult> audit(@QueryMap Map<String, String> params, @Body JsonElement body);

        @POST
        Call<CheckImg> checkImgValid(@QueryMap Map<String, String> params, @Body RequestBody body);

        /**
         * The host is a method argument, so callers choose the Host header independently of the
         * base URL.
         */
        @POST
        Observable<BatchAuthResult> getBatchUploadAuth(@Header("host") String host, @QueryMap Map<String, String> params,
                @Body JsonElement body);

        @GET
        Observable<IdentityImgResult> getCategoryMusicList(@QueryMap Map<String, String> params);

        @GET
        Observable<CommonResult> getDefaultResource(@QueryMap Map<String, String> params);

        @GET
        Observable<FilterResult> getFilters(@QueryMap Map<String, String> params);

        @GET
        Observable<SpecialEffectResult> getGifs(@QueryMap Map<String, String> params);

        @POST
        Observable<MaterialInfoResult> getMaterialList(@QueryMap Map<String, String> params);

        @GET
        Observable<IdentityImgResult> getRandomRecommendSongs(@QueryMap Map<String, String> params);

        @POST
        Observable<ResConfigResult> getResourceConfig(@QueryMap Map<String, String> params);

        @GET
        Observable<TagListResult> getTagList(@Header("host") String host, @QueryMap Map<String, String> params);

        @POST
        Observable<IdentityImgResult> identityImg(@Header("host") String host, @QueryMap Map<String, String> params,
                @Body RequestBody body);

        @POST
        Observable<PublishResult> publishVideo(@QueryMap Map<String, String> params, @Body JsonElement body);

        @POST
        Observable<PublishResult> publishVideoWithPhoto(@QueryMap Map<String, String> params, @Body JsonElement body);

        @POST
        Observable<CommonResult> syncToMusicZome(@QueryMap Map<String, String> params);
    }

    /**
     * 歌手默认海报配置
     */
    public static class SongPoster implements PtcBaseEntity {
        /**
         * 海报模板id
         */
        public int template_id;
        /**
         * Kept as raw JSON text. Gson does not parse it, so readers must parse it themselves.
         */
        public String json_str;
    }

    /**
     * 歌曲海报信息
     */
    public static class SongPosterInfo implements PtcBaseEntity {
        /**
         * 海报模板id
         */
        public int template_id;
        /**
         * 海报名称,"简约风"
         */
        public String name;
        /**
         * 海报预览图
         */
        public String thumb;
        /**
         * 海报配置 {\"frame\":\"黑\",\"blur\":1,\"color\":\"bwDark\"}
         */
        public String json_str;
    }

    /**
     * 图库及动态数据
     */
    public static class ResultData implements PtcBaseEntity {
        /**
         * Gson maps each list straight from the response key of the same name, and a list stays
         * null when its key is absent.
         */
        public List<SongPosterInfo> song_poster;
        public String template_sort;
        public List<VideoModel> list_template;
        /**
         * 特效滤镜
         */
        public List<SpecialEffectGifInfo> list_pic_special;
        /**
         * 配乐GIF
         */
        public List<SpecialEffectGifInfo> list_pic_flash;
    }

    /**
     * 图库及动态协议
     */
    public static class ResConfigResult implements PtcBaseEntity {
        public int status;
        public int errcode;
        public String error;
        public ResultData data;
    }

    /**
     * 滤镜协议
     */
    public static class FilterResult implements PtcBaseEntity {
        public int status;
        public int errcode;
        public String error;
        public List<FilterInfo> data;
    }

    /**
     * 滤镜实体类
     */
    public static class FilterInfo implements PtcBaseEntity {
        public String pic_url;
        public int pic_id;
    }

    /**
     * 动图配乐等协议
     */
    public static class SpecialEffectResult implements PtcBaseEntity {
        /**
         * Gson builds this class without running its constructor, because there is no no-arg one.
         * Field initializers then do not run, so status is 1 only for objects made through the
         * constructor below.
         */
        public int status = 1;
        public int errcode;
        public String error;
        public List<SpecialEffectGifInfo> data;

        /**
         * Builds a result locally from a list, with status preset to 1 and errcode 0.
         */
        public SpecialEffectResult(List<SpecialEffectGifInfo> list) {
            this.data = list;
        }
    }

    /**
     * 图库及动态配置，特效滤镜和配乐
     */
    public static class SpecialEffectGifInfo implements PtcBaseEntity {
        public String pic_url;
        public String pic_txt;
        public int pic_id;
    }

    /**
     * 素材信息
     */
    public static class MaterialInfo implements PtcBaseEntity, Parcelable {
        /**
         * Android uses CREATOR to rebuild MaterialInfo objects and arrays from a Parcel. Both
         * methods go through the proxy gate before the plain path.
         */
        public static final Creator<MaterialInfo> CREATOR = new Creator<MaterialInfo>() {
            @Override
            public MaterialInfo createFromParcel(Parcel in) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in,this,439211946023981L);
                    if (proxyResult.isSupported) {
                        return (MaterialInfo) proxyResult.result;
                    }
                }
                return new MaterialInfo(in);
            }

            @Override
            public MaterialInfo[] newArray(int size) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size,this,439216240991278L);
                    if (proxyResult.isSupported) {
                        return (MaterialInfo[]) proxyResult.result;
                    }
                }
                return new MaterialInfo[size];
            }
        };
        public int id;
        public String cover;
        public String title;
        public String zip_url;
        public int version;
        public int mode;
        public String filehash;

        /**
         * Reads must follow the exact order that writeToParcel writes: int, three Strings, two
         * ints, String. Any mismatch shifts every later field.
         */
        public MaterialInfo(Parcel in) {
            id = in.readInt();
            cover = in.readString();
            title = in.readString();
            zip_url = in.readString();
            version = in.readInt();
            mode = in.readInt();
            filehash = in.readString();
        }

        /**
         * Returns 0 because the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,439147521513518L);
                if (proxyResult.isSupported) {
                    return (int) proxyResult.result;
                }
            }
            return 0;
        }

        @Override
        public String toString() {
            return "MaterialInfo{id=" + id + ", cover='" + cover + "', title='" + title + "', zip_url='" + zip_url
                    + "', version=" + version + ", mode=" + mode + ", filehash='" + filehash + "'}";
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest,flags,this,439151816480815L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // This write order is the contract with the Parcel constructor above, so a new field
            // must be added at the same position in both.
            dest.writeInt(id);
            dest.writeString(cover);
            dest.writeString(title);
            dest.writeString(zip_url);
            dest.writeInt(version);
            dest.writeInt(mode);
            dest.writeString(filehash);
        }
    }

    public static class MaterialInfoResult implements PtcBaseEntity {
        public List<MaterialInfo> data;
        public int errcode;
        public String error;
        public int status;
    }

    /**
     * Parcelable tag entry. Its CREATOR follows the same pattern as MaterialInfo.
     */
    public static class Tag implements PtcBaseEntity, Parcelable {
        public static final Creator<Tag> CREATOR = new Creator<Tag>() {
            @Override
            public Tag createFromParcel(Parcel in) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(in,this,439375154783787L);
                    if (proxyResult.isSupported) {
                        return (Tag) proxyResult.result;
                    }
                }
                return new Tag(in);
            }

            @Override
            public Tag[] newArray(int size) {
                if (SwordSwitches.switches5 != null) {
                    SwordProxyResult proxyResult = SwordProxy.proxy1Arg(size,this,439379449751084L);
                    if (proxyResult.isSupported) {
                        return (Tag[]) proxyResult.result;
                    }
                }
                return new Tag[size];
            }
        };
        public String tag;
        public String img;
        public int id;

        /**
         * A no-arg constructor so that Gson and other code can create an empty Tag.
         */
        public Tag() {
        }

        /**
         * Reads tag, img and id in the order writeToParcel writes them.
         */
        public Tag(Parcel in) {
            tag = in.readString();
            img = in.readString();
            id = in.readInt();
        }

        @Override
        public int describeContents() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this,439388039685678L);
                if (proxyResult.isSupported) {
                    return (int)proxyResult.result;
                }
            }
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult proxyResult = SwordProxy.proxy2Arg(dest,flags,this,439392334652975L);
                if (proxyResult.isSupported) {
                    return;
                }
            }
            // The order String, String, int must stay in step with the Parcel constructor.
            dest.writeString(tag);
            dest.writeString(img);
            dest.writeInt(id);
        }
    }

    public static class TagListResult implements PtcBaseEntity {
        public List<Tag> data;
        public int errcode;
        public String error;
        public int status;
    }

    /**
     * One authorization entry per file name returned in BatchAuthResult.data.
     */
    public static class AuthResult implements PtcBaseEntity {
        public String authorization;
        public String filename;
    }

    public static class IdentitySong implements PtcBaseEntity {
        public String img;
        public int lyricid;
        public List<Integer> singerids;
        public String singername;
        public String songname;
        public int timelength;
        public String hash;
        public long mixsongid;
    }

    /**
     * Response of getBatchUploadAuth, with data parsed by Gson from the response key of the same
     * name.
     */
    public static class BatchAuthResult implements PtcBaseEntity {
        public int errcode;
        public String error;
        public int status;
        public List<AuthResult> data;
    }

    public static class IdentityImgResult implements PtcBaseEntity {
        public int errcode;
        public String error;
        public int status;
        public List<IdentitySong> data;
    }

    /**
     * 发布结果
     */
    public static class PublishResult implements PtcBaseEntity {
        /**
         * The response can carry both errcode and error_code. toString prints error_code only.
         */
        public String data;
        public int errcode;
        public String error;
        public int error_code;
        public int status;

        @Override
        public String toString() {
            return "PublishResult{status=" + status + ", error_code=" + error_code + ", error='" + error + "', data='"
                    + data + "'}";
        }
    }
}
