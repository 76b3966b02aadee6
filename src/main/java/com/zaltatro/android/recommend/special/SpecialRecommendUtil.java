/*
 * Marks songs as coming from a featured recommended playlist, copies that playlist metadata
 * between song objects, and uploads report records for marked songs. reportSongs and reportMusics
 * filter their input through isRecommendedSong, wrap each hit in a ReportItem, and pass the batch
 * to reportItems. reportItems reads a config gate into the shared cachedReportLimit, then signs
 * and posts one JSON request holding every item.
 */
package com.zaltatro.android.recommend.special;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import app.context2.AppState;
import app.user.CommonEnvManager;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.network.Utils;
import com.zaltatro.common.utils.Md5Hasher;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ZTCMarkUtil;
import com.zaltatro.framework.service.entity.KGTalleRel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.MultiUrlRetrofitBuilder;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 特色推荐歌单相关工具类
 */
public class SpecialRecommendUtil {
    /**
     * -1 means the config has not been read yet; loadReportLimit replaces it with a value of 0 or
     * more, and reportItems only checks whether that value is positive.
     */
    public static volatile int cachedReportLimit = -1;

    /**
     * 是否是特色推荐歌单中的歌曲
     */
    public static boolean isRecommendedSong(Object song) {
        // Only KGSong, KGMusic and KGTalleRel can carry the flag; any other type, like null, gives
        // false.
        if (song == null)
            return false;
        if (song instanceof KGSong) {
            if (((KGSong) song).getExtraInfo() != null && ((KGSong) song).getExtraInfo().needReportSpecial) {
                return true;
            }
        } else if (song instanceof KGMusic) {
            if (((KGMusic) song).getExtraInfo() != null && ((KGMusic) song).getExtraInfo().needReportSpecial) {
                return true;
            }
        } else if (song instanceof KGTalleRel) {
            if (((KGTalleRel) song).getExtraInfo() != null && ((KGTalleRel) song).getExtraInfo().needReportSpecial) {
                return true;
            }
        }
        return false;
    }

    /**
     * 拷贝特色推荐歌单相关信息
     */
    public static void copyRecInfo(KGMusic musicTo, Object from) {
        // The checks are separate ifs rather than else-ifs, so each type check that matches copies
        // its fields onto musicTo; a source of an unrelated type leaves musicTo unchanged.
        if (musicTo == null || from == null) {
            return;
        }
        if (from instanceof KGSong) {
            KGSong songFrom = (KGSong) from;
            musicTo.setDradeRexBiString(songFrom.getDradeRexBiString());
            musicTo.applyExtraInfo(songFrom.getExtraInfo());
            musicTo.setGlobalCollectionId(songFrom.getGlobalCollectionId());
            musicTo.setSpecialId(songFrom.getSpecialId());
            musicTo.setZtcmark(songFrom.getZtcmark());
            musicTo.setExpContent(songFrom.getExpContent());
        }
        if (from instanceof KGMusic) {
            KGMusic musicFrom = (KGMusic) from;
            musicTo.setDradeRexBiString(musicFrom.getDradeRexBiString());
            musicTo.applyExtraInfo(musicFrom.getExtraInfo());
            musicTo.setGlobalCollectionId(musicFrom.getGlobalCollectionId());
            musicTo.setSpecialId(musicFrom.getSpecialId());
            musicTo.setZtcmark(musicFrom.getZtcmark());
            musicTo.setExpContent(musicFrom.getExpContent());
        }
        if (from instanceof KGTalleRel) {
            KGTalleRel talleRelFrom = (KGTalleRel) from;
            musicTo.setDradeRexBiString(talleRelFrom.getDradeRexBiString());
            musicTo.applyExtraInfo(talleRelFrom.getExtraInfo());
            musicTo.setGlobalCollectionId(talleRelFrom.getGlobalCollectionId());
            musicTo.setSpecialId(talleRelFrom.getSpecialId());
            // Unlike the other two branches, the mark for a KGTalleRel is computed through
            // ZTCMarkUtil instead of read from a getter.
            musicTo.setZtcmark(ZTCMarkUtil.getZtcMark(talleRelFrom));
            musicTo.setExpContent(talleRelFrom.getExpContent());
        }
    }

    private static void loadReportLimit() {
        // The config is read at most once per process unless the field is reset to -1; a negative
        // config value is stored as 0, which turns reporting off.
        if (cachedReportLimit == -1) {
            int limit = ConfigManager2.getInstance().getInt(CommonConfigKeys.dradeRexSonglistReport, 0);
            cachedReportLimit = limit >= 0 ? limit : 0;
        }
    }

    private static void reportItems(List<ReportItem> list) {
        loadReportLimit();
        // A limit of 0, from the config or from the clamp, drops the whole batch without a
        // request.
        if (cachedReportLimit <= 0) {
            return;
        }
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        // A new Gson and Retrofit client is built on every call; the base URLs come from config,
        // with the literal as the fallback.
        Retrofit retrofit = new MultiUrlRetrofitBuilder().name("recommend").baseUrls(Utils.getUrlsOrDefault(CommonConfigKeys.everydayReport, "http://everydayrec.example/api/v1/report")).addConverterFactory(GsonConverterFactory.create(gson)).addCallAdapterFactory(RxJavaCallAdapterFactory.create()).applyDefaults().build();
        JSONArray arr = new JSONArray();
        for (ReportItem item : list) {
            arr.put(item.toJsonObject());
        }
        JSONObject jsonObject = new JSONObject();
        int appId = ConfigManager2.getInstance().getInt(CommonConfigKeys.tunedAppId);
        String appKey = ConfigManager2.getInstance().getString(CommonConfigKeys.tunedAppKey);
        int clienVer = SystemUtils.getVersionCode(AppState.getContext());
        // Seconds rather than milliseconds; this same value is both signed and sent as clienttime,
        // so the two must stay equal.
        long clientTime = System.currentTimeMillis() / 1000;
        // The signature input is the plain concatenation with no separators, e.g. appid 1005, key
        // "abc", version 9100 and time 1234567890 give "1005abc91001234567890", which is then
        // MD5-hashed.
        String keySource = "" + appId + appKey + clienVer + clientTime;
        String md5Key = new Md5Hasher().getMd5(keySource);
        String mid = StringUtils2.toSafeString(SystemUtils.getChannelId(AppState.getContext()));
        // If a put throws, the exception is only printed and the request is still sent with the
        // fields added so far.
        try {
            jsonObject.put("appid", appId);
            jsonObject.put("clientver", clienVer);
            jsonObject.put("platform", "android");
            jsonObject.put("mid", mid);
            jsonObject.put("clienttime", clientTime);
            jsonObject.put("special_list", arr);
            jsonObject.put("key", md5Key);
            jsonObject.put("userid", "" + CommonEnvManager.getUserId());
            jsonObject.put("area_code", CommonEnvManager.getLanguageCode());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        SpecialRecomendReportProtocol protocol = retrofit.create(SpecialRecomendReportProtocol.class);
        // The request runs on the IO scheduler and the response is ignored, so callers return
        // before the upload finishes.
        protocol.report(body).subscribeOn(Schedulers.io()).subscribe(new Action1<SpecialRecomendReportProtocol.ReportResult>() {
            @Override
            public void call(SpecialRecomendReportProtocol.ReportResult reportResult) {
            }
        });
    }

    /**
     * 特殊推荐歌单歌曲上报
     */
    public static void reportSongs(KGSong songs[]) {
        // Empty input returns early so no request is made.
        if (songs == null || songs.length == 0) {
            return;
        }
        List<ReportItem> list = new ArrayList<>();
        for (int i = 0; i < songs.length; i++) {
            KGSong song = songs[i];
            // isRecommendedSong has already confirmed getExtraInfo() is non-null, so the
            // dereference on the next lines is reached only for flagged songs.
            if (isRecommendedSong(song)) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("h", song.getHashValue());
                // Items from KGSong arrays are tagged with source type "2"; reportMusics uses "1"
                // for the same fields.
                ReportItem item = new ReportItem(song.getGlobalCollectionId(), song.getSpecialId(), song.getExtraInfo().reportInfo, "2", extras);
                list.add(item);
            }
        }
        // reportItems is called only when at least one song was flagged, so a batch with no
        // flagged songs sends nothing.
        if (list.size() > 0) {
            reportItems(list);
        }
    }

    /**
     * 特殊推荐歌单歌曲上报
     */
    public static void reportMusics(List<? extends KGMusic> musics) {
        if (musics == null || musics.size() == 0) {
            return;
        }
        List<ReportItem> list = new ArrayList<>();
        // Elements of any KGMusic subclass go through the same flag check as KGSong entries.
        for (int i = 0; i < musics.size(); i++) {
            KGMusic music = musics.get(i);
            if (isRecommendedSong(music)) {
                Map<String, Object> extras = new HashMap<>();
                extras.put("h", music.getHashValue());
                ReportItem item = new ReportItem(music.getGlobalCollectionId(), music.getSpecialId(), music.getExtraInfo().reportInfo, "1", extras);
                list.add(item);
            }
        }
        if (list.size() > 0) {
            reportItems(list);
        }
    }

    /**
     * 有特色推荐歌单相关信息的歌曲
     */
    public interface RecInfoHolder {
    }

    /**
     * One entry of the special_list array; the fields map one-to-one onto JSON keys in
     * toJsonObject.
     */
    public static class ReportItem {
        public String globalCollectionId;
        public int specialId;
        public String reportInfo;
        public String sourceType;
        /**
         * Extra key/value pairs merged into the top level of the item's JSON; the callers here
         * supply only the song hash under "h".
         */
        Map<String, Object> extras;

        public ReportItem(String globalCollectionId, int specialId, String reportInfo, String sourceType, Map<String, Object> extras) {
            this.globalCollectionId = globalCollectionId;
            this.specialId = specialId;
            this.reportInfo = reportInfo;
            this.sourceType = sourceType;
            this.extras = extras;
        }

        public JSONObject toJsonObject() {
            JSONObject jsonObject = new JSONObject();
            try {
                // report_info is left out entirely when null or empty instead of being sent as an
                // empty string.
                if (!TextUtils.isEmpty(reportInfo)) {
                    jsonObject.put("report_info", reportInfo);
                }
                jsonObject.put("special_id", specialId);
                jsonObject.put("global_collection_id", globalCollectionId);
                // sourceType must be a decimal string: Integer.valueOf throws
                // NumberFormatException for anything else, and the JSONException catch below does
                // not handle it.
                jsonObject.put("A", Integer.valueOf(sourceType));
                if (extras != null) {
                    // Extras are written last, so an extras key equal to one of the fixed keys
                    // replaces the value set above.
                    for (String key : extras.keySet()) {
                        jsonObject.put(key, extras.get(key));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jsonObject;
        }
    }
}
