/*
 * Sends exposure and action statistics for recommendation slots to a reporting endpoint, with user
 * and device fields and a per-day counter for each id and metric. The counters are kept in a
 * static cached map and persisted as one "#"-joined string of "id-metric-count" entries under
 * KEY_BI_COUNT_CONTENT, with KEY_BI_COUNT_DATE marking the day they belong to. sendBIReport builds
 * the JSON body, bumps each id's counter through incrementCount, writes the counters back with
 * saveCounts, and then posts on the io scheduler. The URL helpers pull a slot name and an ad id
 * out of a path-like source string and pass them to reportSingle.
 */
package com.zaltatro.android.netmusic.report;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.network.ParamGenerator;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.BiReportUtils;
import com.zaltatro.common.utils.CmtUtils;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.crash.KGUncaughtHandler;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import plugin2.StorageUtils;

import app.user.CommonEnvManager;

import prefs.ChannelHelper;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import app.context2.AppState;

/**
 * 推荐位 BI 统计上报
 */

public class RecBIReporter {

    /**
     * Source-only int constants for selectType; sendBIReport maps each one to a metric string and
     * sends only EXPOSE to the expose URL list.
     */
    @IntDef({ReportType.EXPOSE, ReportType.CLICK, ReportType.PLAY, ReportType.COLLECT, ReportType.DOWNLOAD})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {
        /**
         * 曝光
         */
        int EXPOSE = 0;


        /**
         * 点击
         */
        int CLICK = 1;


        /**
         * 播放
         */
        int PLAY = 2;


        /**
         * 收藏
         */
        int COLLECT = 3;

        /**
         * 下载
         */
        int DOWNLOAD = 4;
    }


    /**
     * Today's counters, keyed "itemId_metric". This is null until incrementCount first runs and
     * again after a day rollover; while it is null, getCounts reparses the stored string.
     */
    private static HashMap<String, BiCountItem> cachedCounts;

    /**
     * One counter: how many times an id was reported under one metric today. It is stored as
     * "itemId-metric-count".
     */
    public static class BiCountItem {
        int itemId;
        int metric;
        int count;

        /**
         * Returns null for empty text, for fewer than three dash parts, or for non-integer parts,
         * because the out-of-bounds and number-format exceptions are caught. For example, "12-1-5"
         * gives itemId 12, metric 1 and count 5; any parts after the third are ignored.
         */
        public static BiCountItem parse(String text) {
            if (TextUtils.isEmpty(text)) {
                return null;
            }
            String[] arr = text.split("-");
            try {
                BiCountItem biCountItem = new BiCountItem();
                biCountItem.itemId = Integer.parseInt(arr[0]);
                biCountItem.metric = Integer.parseInt(arr[1]);
                biCountItem.count = Integer.parseInt(arr[2]);
                return biCountItem;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * getCounts hands out these copies, so changing a returned item leaves cachedCounts
         * untouched until the whole map is stored back.
         */
        public BiCountItem copy() {
            BiCountItem item = new BiCountItem();
            item.itemId = itemId;
            item.metric = metric;
            item.count = count;
            return item;
        }

        @Override
        public String toString() {
            return itemId + "-" + metric + "-" + count;
        }
    }

    /**
     * When a cache exists, returns a new map holding a copy of each cached item. Otherwise it
     * builds the map from the stored setting, skips entries that don't parse, and returns an empty
     * map if the setting is empty. A later stored entry with the same id and metric replaces an
     * earlier one.
     */
    public static HashMap<String, BiCountItem> getCounts() {
        if (cachedCounts != null) {
            HashMap<String, BiCountItem> result = new HashMap<>();
            for (Map.Entry<String, BiCountItem> entry : cachedCounts.entrySet()) {
                if (entry != null) {
                    result.put(entry.getKey(), entry.getValue().copy());
                }
            }
            return result;
        }

        String countConfig = (String) ChannelHelper.get(AppState.getContext(), "KEY_BI_COUNT_CONTENT", "");
        HashMap<String, BiCountItem> result = new HashMap<>();
        if (!TextUtils.isEmpty(countConfig)) {
            // saveCounts ends the string with "#", and split drops the trailing empty element this
            // leaves, so "12-1-5#7-0-2#" yields two items.
            String[] countItems = countConfig.split("#");
            for (int i = 0; i < countItems.length; i++) {
                BiCountItem item = BiCountItem.parse(countItems[i]);
                if (item != null) {
                    result.put(item.itemId + "_" + item.metric, item);
                }
            }
        }
        return result;
    }

    /**
     * Returns today's count for the id and metric after adding one. The first use gives 1, and a
     * stored 5 becomes 6. The new map replaces cachedCounts but is not written to settings here,
     * so saveCounts must follow to persist it.
     */
    public static int incrementCount(@IntRange(from = Integer.MIN_VALUE) int itemId, @IntRange(from = Integer.MIN_VALUE) int reportType) {
        long lastDate = (long) ChannelHelper.get(AppState.getContext(), "KEY_BI_COUNT_DATE", -1L);
        // When the stored timestamp is not today, the date is reset to now and both the stored
        // string and the cache are cleared, so every counter restarts at 1.
        if (!BiReportUtils.isToday(lastDate)) {
            //跨天了，重置计数
            ChannelHelper.put(AppState.getContext(), "KEY_BI_COUNT_DATE", System.currentTimeMillis());
            ChannelHelper.put(AppState.getContext(), "KEY_BI_COUNT_CONTENT", "");
            // Clearing the cache makes getCounts read the now-empty setting instead of copying the
            // previous day's counts.
            cachedCounts = null;
        }
        HashMap<String, BiCountItem> countItemHashMap = getCounts();
        BiCountItem item = countItemHashMap.get(itemId + "_" + reportType);
        int num = 1;
        if (item != null) {
            // Increments the item in place; no put is needed because the whole map becomes the
            // cache below.
            num = ++item.count;
        } else {
            item = new BiCountItem();
            item.itemId = itemId;
            item.metric = reportType;
            item.count = num;
            countItemHashMap.put(itemId + "_" + reportType, item);
        }
        cachedCounts = countItemHashMap;
        return num;
    }


    /**
     * Wraps the single id in a list so it follows the same counting and posting path as a batch.
     */
    public static void reportSingle(String pos, @IntRange(from = 0, to = Integer.MAX_VALUE) int albumId, @ReportType int type) {
        List<Integer> ids = new ArrayList<>();
        ids.add(albumId);
        sendBIReport(pos, ids, type);
    }

    /**
     * Builds and posts one report covering all ids under one metric. It returns at once; the
     * network call runs later on the io scheduler, and its response and any error are discarded.
     */
    public static void sendBIReport(String pos, List<Integer> ids, @ReportType int selectType) {
        String[] apiHosts = selectType == ReportType.EXPOSE ? Utils.getUrlsOrDefault(KGConfigKeysBase.yuekuStatExpose, "https://gateway.example/musicadservice/v1/stat_expose") :
                Utils.getUrlsOrDefault(KGConfigKeysBase.yuekuStatClick, "https://gateway.example/musicadservice/v1/stat_action");
        // An int outside the five constants gives an empty metric string, and the report is still
        // built and sent.
        String metric = selectType == ReportType.EXPOSE ? "expose" :
                selectType == ReportType.CLICK ? "click" :
                        selectType == ReportType.PLAY ? "play" :
                                selectType == ReportType.COLLECT ? "collect" :
                                        selectType == ReportType.DOWNLOAD ? "download" :
                                                "";

        // A new service is built on every call from the URL list chosen above.
        RecBIReporterService recBIReporterService = new MultiUrlRetrofitBuilder()
                .name("new_song")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrls(apiHosts)
                .applyDefaults()
                .useSecondaryClient(true)
                .build()
                .create(RecBIReporterService.class);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userid", CommonEnvManager.getUserId());
            jsonObject.put("vip_type", CommonEnvManager.getUnicomCardType());
            jsonObject.put("m_type", CommonSettingPrefs.getInstance().getMType());
            jsonObject.put("net_type", NetworkUtils.getNetType(AppState.getContext()));
            jsonObject.put("plat", SystemUtils.getNetworkType2(AppState.getContext()));
            jsonObject.put("isp", SystemUtils.getRomType());
            jsonObject.put("brand", SystemUtils.getBrand());
            jsonObject.put("sysmodel", SystemUtils.getDeviceModel());

            jsonObject.put("pos", pos);
            jsonObject.put("metric", metric);

            // With null or empty ids, no info array is sent and no counter is changed or saved.
            if (ids != null && ids.size() > 0) {
                JSONArray infoArr = new JSONArray();
                for (Integer albumId : ids) {
                    JSONObject item = new JSONObject();
                    item.put("id", albumId);
                    // The timestamp is in seconds, not milliseconds.
                    item.put("ts", System.currentTimeMillis() / 1000);
                    // Each id bumps its own counter, so an id repeated in the list counts twice:
                    // [5, 5] on a fresh day sends counts 1 and 2.
                    item.put("count", incrementCount(albumId, selectType));
                    infoArr.put(item);
                }
                // Called once after the loop so every increment made above is written to settings
                // together.
                saveCounts();
                jsonObject.put("info", infoArr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The common query params are derived from the same JSON text that becomes the body, so
        // both must be built from the finished jsonObject.
        final Map<String, String> params =
                ParamGenerator.getInstance().withCommonParams()
                        .withBody(jsonObject.toString())
                        .build();
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json;charset=utf-8"),
                        jsonObject.toString());
        // observeOn moves the blocking execute onto the io scheduler. The empty error subscriber
        // keeps a runtime failure in the call from reaching RxJava's missing-onError handling.
        Observable.just("")
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        Call<ResponseBody> call = recBIReporterService.reportBI(params, body);
                        try {
                            // A failed request is printed and dropped, with no retry.
                            call.execute();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                })
                .subscribe(new Action1<String>() {

                    @Override
                    public void call(String s) {
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


    /**
     * A Retrofit interface: one blocking POST that carries query parameters and a request body.
     */
    public interface RecBIReporterService {
        @POST
        Call<ResponseBody> reportBI(
                @QueryMap Map<String, String> params,
                @Body RequestBody body
        );
    }

    /**
     * Writes each cached item as "id-metric-count#"; for example, a single item 12-1-6 becomes
     * "12-1-6#". It does nothing while the cache is null, so calling getCounts alone never writes.
     * Exceptions go to the crash handler instead of being thrown.
     */
    public static void saveCounts() {
        try {
            HashMap<String, BiCountItem> countItemHashMap = cachedCounts;
            if (countItemHashMap != null) {
                StringBuilder contentBuilder = new StringBuilder();
                for (String key : countItemHashMap.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        BiCountItem item = countItemHashMap.get(key);
                        if (item != null) {
                            contentBuilder.append(item.toString());
                            contentBuilder.append("#");
                        }
                    }
                }
                ChannelHelper.put(AppState.getContext(), "KEY_BI_COUNT_CONTENT", contentBuilder.toString());
            }
        } catch (Exception e) {
            KGUncaughtHandler.sendCrashToBugTree(e);
        }
    }

    // 歌单广场-广告
    private static void reportSonglistAd(String url, @RecBIReporter.ReportType int type) {
        // Only sources containing both the square section marker and the ad-id marker are
        // reported, under pos "songlist".
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.contains("/歌单广场/") && url.contains("广告id_")) {
                // Takes the text from the ad-id marker up to, but not including, the last
                // character. The id is then the text between the first "_" and the next "/". So
                // "…广告id_123/x/" gives "广告id_123/x" and an id of 123. If no "/" follows the id,
                // substring throws, and the exception is only logged.
                String contFromWebview = url.substring(url.indexOf("广告id_"), url.length() - 1);
                int adId = CmtUtils.parseInt(contFromWebview.substring(contFromWebview.indexOf("_") + 1, contFromWebview.indexOf("/")));
                // Ids that parse to zero or below are not reported.
                if (adId > 0) {
                    RecBIReporter.reportSingle("songlist", adId, type);
                }
            }
        } catch (Exception e) {
            DebugLog.printException(e);
        }
    }

    /**
     * Goes to the action URL list with metric "download".
     */
    public static void reportSonglistAdClick(String url) {
        reportSonglistAd(url, RecBIReporter.ReportType.DOWNLOAD);
    }

    /**
     * Uses PLAY, so it goes to the action URL list with metric "play" rather than to the expose
     * endpoint.
     */
    public static void reportSonglistAdExpose(String url) {
        reportSonglistAd(url, RecBIReporter.ReportType.PLAY);
    }

    public static final byte[] LOCK = new byte[0];

    public static void reportHomeFeedCard(String adId) {
        if (TextUtils.isEmpty(adId)) {
            return;
        }
        // Unlike the URL helpers, this path has no positive-id check, so whatever
        // parseIntOrDefault returns is reported.
        int id = StorageUtils.parseIntOrDefault(adId, 0);
        RecBIReporter.reportSingle("home_feed_card", id, RecBIReporter.ReportType.PLAY);

    }

    // 乐库推荐位-广告
    public static void reportLibraryAd(String url, @RecBIReporter.ReportType int type) {
        // The slot name comes from the first marker that matches in the order checked below. The
        // editor-pick and top-banner navigation paths reuse the slot names of the daily-recommend
        // and banner sections.
        DebugLog.log("RecBIReporter", "source = " + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            if (url.contains("乐库/推荐/新歌") ||
                    url.contains("乐库/推荐/新碟") ||
                    url.contains("乐库/推荐/头部banner内容") ||
                    url.contains("乐库/推荐/今日推荐") ||
                    url.contains("乐库/推荐/推荐视频") ||
                    url.contains("导航栏/乐库/编辑精选") ||
                    url.contains("导航栏/乐库/顶部banner")) {
                String pos = "";
                if (url.contains("乐库/推荐/新歌")) {

                    pos = "newsong_publish";
                } else if (url.contains("乐库/推荐/新碟")) {

                    pos = "mobile_newalbum";
                } else if (url.contains("乐库/推荐/头部banner内容")) {

                    pos = "mobile_listen_banner";
                } else if (url.contains("乐库/推荐/今日推荐")) {

                    pos = "mobile_daily_recommend";
                } else if (url.contains("乐库/推荐/推荐视频")) {
                    pos = "mobile_recommendmv";
                } else if (url.contains("导航栏/乐库/编辑精选")) {
                    pos = "mobile_daily_recommend";
                } else if (url.contains("导航栏/乐库/顶部banner")) {
                    pos = "mobile_listen_banner";
                }
                // The ad id is extracted the same way as in reportSonglistAd: the text between the
                // marker's "_" and the next "/", after the last character is dropped.
                if (url.contains("广告id_") && !TextUtils.isEmpty(pos)) {
                    String contFromWebview = url.substring(url.indexOf("广告id_"), url.length() - 1);
                    int adId = CmtUtils.parseInt(contFromWebview.substring(contFromWebview.indexOf("_") + 1, contFromWebview.indexOf("/")));
                    if (adId > 0) {
                        RecBIReporter.reportSingle(pos, adId, type);
                    }
                }
            }

        } catch (Throwable ex) {
            // Any Throwable, including a substring failure, is reported through DebugLog rather
            // than propagated.
            DebugLog.reportException(ex);
        }
    }

    public static void reportLibraryAdClick(String url) {
        // Sends metric "download" to the action URL list.
        reportLibraryAd(url, RecBIReporter.ReportType.DOWNLOAD);
    }

    public static void reportLibraryAdExpose(String url) {
        // Sends metric "play" to the action URL list.
        reportLibraryAd(url, RecBIReporter.ReportType.PLAY);
    }
}
