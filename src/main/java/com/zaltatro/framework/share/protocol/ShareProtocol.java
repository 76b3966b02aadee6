/*
 * Fetches share data for a song over Retrofit. This covers a config request that yields either
 * share text or a milestone status, a process-wide cached form of it, and a milestone request
 * whose JSON is copied into ShareMelistoneData by hand. All requests run synchronously with
 * execute(), so they block the caller, and each builds a fresh ShareService. Failures are logged
 * and turned into null returns rather than thrown. configSubscription is the only static state
 * here; requestShareConfig and release both unsubscribe it.
 */
package com.zaltatro.framework.share.protocol;

import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.sharev2.tools.BaseShareActivity;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.share.entity.ShareConfig;
import com.zaltatro.framework.share.entity.ShareConfigData;
import com.zaltatro.framework.share.entity.ShareMelistone;
import com.zaltatro.framework.share.entity.ShareMelistoneData;
import com.zaltatro.framework.share.entity.ShareNumberUnit;
import com.zaltatro.framework.share.entity.ShareSong;

import java.util.Map;

import app.account3.SubscriptionUtils;

import app.util8.StringUtils2;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Subscription;

public class ShareProtocol {
    /**
     * Shared by all callers. It is unsubscribed before each config request and by release(), and
     * only release() resets it to null.
     */
    private static Subscription configSubscription;

    /** Drops the share config request still running, if any. */
    public static void release() {
        SubscriptionUtils.unsubscribeArray(configSubscription);
        configSubscription = null;
    }

    /**
     * getShareConfig parses into a typed ShareConfigData, while getShareMelistone returns a raw
     * JsonObject that fetchMelistoneData reads field by field.
     */
    public interface ShareService {
        @GET
        Call<ShareConfigData> getShareConfig(@QueryMap Map<String, String> params);

        @GET
        Call<JsonObject> getShareMelistone(@QueryMap Map<String, String> params);
    }

    /**
     * Always asks without milestone status, so the result is the server's text object or null.
     */
    public static ShareConfig fetchShareConfig(@IntRange(from = 0) long albumAudioId, String hash,
            String chl, @IntRange(from = 0) long albumId) {
        return requestShareConfig(albumAudioId, hash, chl, albumId, false);
    }

    public static ShareConfig requestShareConfig(@IntRange(from = 0) long albumAudioId, String hash, String chl, @IntRange(from = 0) long albumId,
            boolean isMilestone) {
        // A new service is built on every call, from the configured base URLs or the built-in
        // default.
        ShareService commonServiceApi = new MultiUrlRetrofitBuilder()
                .name("getShareConfig")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.shareCommonInfo,
                        "https://t.service.zaltatro.com/v1/share/common_info"))
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults().build().create(ShareService.class);

        try {
            // Any subscription still held in configSubscription is dropped before the blocking
            // request starts.
            SubscriptionUtils.unsubscribeArray(configSubscription);

            // ret_text is 1 only when chl is exactly yszzr, the channel fetchCachedShareConfig
            // passes, and 0 for any other chl. ret_milestone_status mirrors isMilestone as 1 or 0.
            ShareConfigData shareConfigData = commonServiceApi.getShareConfig(
                    ParamGenerator.create()
                            .putNumber("album_audio_id", albumAudioId)
                            .putString("hash", hash)
                            .putString("biz", chl)
                            .putNumber("ret_text", TextUtils.equals("yszzr", chl) ? 1 : 0)
                            .putNumber("ret_milestone_status", isMilestone ? 1 : 0)
                            .putNumber("albumId", albumId)
                            .putNumber("apiver",2)
                            .appendSignature("")
                            .build()).execute().body();

            // Gson serialization runs only for a non-null body, so building this log line does not
            // throw on an empty response.
            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "dataBean " + shareConfigData
                    + " json " + (shareConfigData != null ? new Gson().toJson(shareConfigData) : "2"));
            // With isMilestone true and data present, the text is discarded and a new ShareConfig
            // carrying only milestoneStatus is returned. With isMilestone false, the text object
            // is returned as parsed.
            if (shareConfigData != null && shareConfigData.data != null && isMilestone) {
                DebugLog.logInfoWithStack("ShareMelistoneDataDelegate",
                        "milestone_status " + shareConfigData.data.milestone_status);

                ShareConfig shareConfig = new ShareConfig();
                shareConfig.milestoneStatus = shareConfigData.data.milestone_status;
                return shareConfig;
            }
            // A null body or null data reaches the catch below through this dereference and yields
            // null.
            return shareConfigData.data.text;
        } catch (Throwable e) {
            // Any Throwable, whether from transport, parsing or the lines above, is logged and
            // becomes null, so callers see failure and absence the same way.
            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "e " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The cache is process-wide. The first non-null result is stored in
     * BaseShareActivity.Share_Config and returned for every later song, whatever its id. A null
     * result is not stored, so the next call goes to the network again. The first call blocks on
     * the network.
     */
    public static ShareConfig fetchCachedShareConfig(ShareSong song) {
        // A null song returns null without reading or filling the cache.
        if (song == null) {
            return null;
        }
        // Only an empty cache triggers a request. Because the channel is fixed at yszzr, the
        // cached value was always fetched with ret_text 1.
        if (BaseShareActivity.Share_Config == null) {
            BaseShareActivity.Share_Config = fetchShareConfig(song.getId(),
                    song.hashValue, "yszzr",
                    StringUtils2.parseIntOrLogged(song.albumId, -1));
        }
        return BaseShareActivity.Share_Config;
    }

    /**
     * Synchronous. The data object must contain the milestone, accumulate and album keys, even if
     * their values are JSON null: get on an absent key returns null, isJsonNull then throws, and
     * the catch returns null.
     */
    public static ShareMelistoneData.DataBean fetchMelistoneData(@IntRange(from = 0) long evlelioId) {
        ShareService commonServiceApi = new MultiUrlRetrofitBuilder()
                .name("getShareMelistone")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.shareMelistone,
                        "https://gateway.zaltatro.com/count/v1/song_milestone"))
                .addConverterFactory(GsonConverterFactory.create())
                .applyDefaults().build().create(ShareService.class);

        try {
            JsonObject dataBean = commonServiceApi.getShareMelistone(ParamGenerator.create()
                    .putNumber("mixsongid", evlelioId).appendSignature("")
                    .build()).execute().body();

            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "data " + dataBean);
            // A null body or a body without a data object throws here and ends in the catch.
            JsonObject dataObject = dataBean.getAsJsonObject("data");

            JsonObject milestoneObject = !dataObject.get("milestone").isJsonNull() ? dataObject.getAsJsonObject(
                    "milestone") : null;
            JsonObject accumulateObject = !dataObject.get("accumulate").isJsonNull() ? dataObject.getAsJsonObject(
                    "accumulate") : null;
            JsonObject albumObject = !dataObject.get("album").isJsonNull() ? dataObject.getAsJsonObject("album") : null;

            // Filled only when the milestone object is present; otherwise data.milestone is never
            // assigned.
            ShareMelistone milestone = new ShareMelistone();
            ShareMelistoneData.DataBean data = new ShareMelistoneData.DataBean();
            if (milestoneObject != null) {
                // Every count below follows one pattern. A JSON null leaves the field untouched;
                // otherwise number is read as an int and unit as a string. A missing key or a
                // non-numeric number throws into the catch and discards the whole result.
                JsonObject playCountObject = milestoneObject.get("play_count_show").isJsonNull() ? null : milestoneObject.getAsJsonObject("play_count_show");
                ShareNumberUnit playCount = new ShareNumberUnit();
                if (playCountObject != null) {
                    // For {"number":12,"unit":"k"}, playCount gets number 12 and unit k before it
                    // is attached to the milestone.
                    playCount.number = playCountObject.get("number").getAsInt();
                    playCount.unit = playCountObject.get("unit").getAsString();
                    milestone.play_count_show = playCount;
                }

                JsonObject collectCountObject =
                        milestoneObject.get("collect_count_show").isJsonNull() ? null : milestoneObject.getAsJsonObject("collect_count_show");
                ShareNumberUnit collectCount = new ShareNumberUnit();
                if (collectCountObject != null) {
                    collectCount.number = collectCountObject.get("number").getAsInt();
                    collectCount.unit = collectCountObject.get("unit").getAsString();
                    milestone.collect_count_show = collectCount;
                }

                JsonObject shareCountObject =
                        milestoneObject.get("share_count_show").isJsonNull() ? null : milestoneObject.getAsJsonObject("share_count_show");
                ShareNumberUnit shareCount = new ShareNumberUnit();
                if (shareCountObject != null) {
                    shareCount.number = shareCountObject.get("number").getAsInt();
                    shareCount.unit = shareCountObject.get("unit").getAsString();
                    milestone.share_count_show = shareCount;
                }

                JsonObject commentCountObject =
                        milestoneObject.get("comment_count_show").isJsonNull() ? null : milestoneObject.getAsJsonObject("comment_count_show");
                ShareNumberUnit commentCount = new ShareNumberUnit();
                if (commentCountObject != null) {
                    commentCount.number = commentCountObject.get("number").getAsInt();
                    commentCount.unit = commentCountObject.get("unit").getAsString();
                    milestone.comment_count_show = commentCount;
                }

                // The milestone section ends with highest_listening_count_show, where the
                // accumulate section ends with rank_count_show; the other four keys are read in
                // both.
                JsonObject listeningCountObject =
                        milestoneObject.get("highest_listening_count_show").isJsonNull() ? null : milestoneObject.getAsJsonObject("highest_listening_count_show");
                ShareNumberUnit listeningCount = new ShareNumberUnit();
                if (listeningCountObject != null) {
                    listeningCount.number = listeningCountObject.get("number").getAsInt();
                    listeningCount.unit = listeningCountObject.get("unit").getAsString();
                    milestone.highest_listening_count_show = listeningCount;
                }
                data.milestone = milestone;
            }

            // A second ShareMelistone holds the accumulate counts and is assigned to
            // data.accumulate only when that object is present.
            ShareMelistone melistone = new ShareMelistone();
            if (accumulateObject != null) {
                JsonObject playCountObject = accumulateObject.get("play_count_show").isJsonNull() ? null : accumulateObject.getAsJsonObject("play_count_show");
                ShareNumberUnit playCount = new ShareNumberUnit();
                if (playCountObject != null) {
                    playCount.number = playCountObject.get("number").getAsInt();
                    playCount.unit = playCountObject.get("unit").getAsString();
                    melistone.play_count_show = playCount;
                }

                JsonObject collectCountObject =
                        accumulateObject.get("collect_count_show").isJsonNull() ? null : accumulateObject.getAsJsonObject("collect_count_show");
                ShareNumberUnit collectCount = new ShareNumberUnit();
                if (collectCountObject != null) {
                    collectCount.number = collectCountObject.get("number").getAsInt();
                    collectCount.unit = collectCountObject.get("unit").getAsString();
                    melistone.collect_count_show = collectCount;
                }

                JsonObject shareCountObject =
                        accumulateObject.get("share_count_show").isJsonNull() ? null : accumulateObject.getAsJsonObject("share_count_show");
                ShareNumberUnit shareCount = new ShareNumberUnit();
                if (shareCountObject != null) {
                    shareCount.number = shareCountObject.get("number").getAsInt();
                    shareCount.unit = shareCountObject.get("unit").getAsString();
                    melistone.share_count_show = shareCount;
                }

                JsonObject commentCountObject =
                        accumulateObject.get("comment_count_show").isJsonNull() ? null : accumulateObject.getAsJsonObject("comment_count_show");
                ShareNumberUnit commentCount = new ShareNumberUnit();
                if (commentCountObject != null) {
                    commentCount.number = commentCountObject.get("number").getAsInt();
                    commentCount.unit = commentCountObject.get("unit").getAsString();
                    melistone.comment_count_show = commentCount;
                }

                // Only the accumulate section reads rank_count_show.
                JsonObject rankCountObject =
                        accumulateObject.get("rank_count_show").isJsonNull() ? null : accumulateObject.getAsJsonObject("rank_count_show");
                ShareNumberUnit rankCount = new ShareNumberUnit();
                if (rankCountObject != null) {
                    rankCount.number = rankCountObject.get("number").getAsInt();
                    rankCount.unit = rankCountObject.get("unit").getAsString();
                    melistone.rank_count_show = rankCount;
                }
                data.accumulate = melistone;
            }

            // The album section carries only sale_num_show and rank_name. rank_name must be
            // present and non-null, or getAsString throws and the whole result becomes null.
            if (albumObject != null) {
                ShareMelistone album = new ShareMelistone();
                JsonObject saleNumObject = albumObject.get("sale_num_show").isJsonNull() ? null : albumObject.getAsJsonObject("sale_num_show");
                ShareNumberUnit saleNum = new ShareNumberUnit();
                if (saleNumObject != null) {
                    saleNum.number = saleNumObject.get("number").getAsInt();
                    saleNum.unit = saleNumObject.get("unit").getAsString();
                    album.sale_num_show = saleNum;
                }
                album.rank_name = albumObject.get("rank_name").getAsString();
                data.album = album;
            }
            // Sections that are null in the response stay unset, so a response whose three
            // sections are all null yields an empty DataBean rather than null.
            return data;
        } catch (Throwable e) {
            DebugLog.logInfoWithStack("ShareMelistoneDataDelegate", "e " + e.getMessage());
            e.printStackTrace();
        }

        // Reached only after an exception, so partial results are never returned.
        return null;
    }
}
