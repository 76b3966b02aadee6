/*
 * Reports a list of repeated song hashes to a personal FM endpoint and turns the reply into a
 * playback queue. fetchRecommendReport builds a RepeatedReportRequest, runs it through
 * NetworkManager with a ReportResponseParser, and then has the parser fill a ReportResult. The
 * request's JSON body combines base parameters, the stored FM mode, the hashes and a
 * remaining-song count that depends on playback state. The parser reads status fields and the
 * reply's mode, then parseSongs maps each song entry to a KGSong. In peak mode it keeps only
 * entries that have a climax segment. Every method first asks SwordProxy, and when the hook
 * reports support, the hook's result is returned in place of the method body.
 */
package app.draderex;

import android.content.Context;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.android.common.entity.ExtraInfo;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.SingerInfo;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.mymusic.PersonalFmModeHelper;
import com.zaltatro.android.mymusic.personalfm.model.RecSongInfo;
import com.zaltatro.android.recommend.RecommendRequest;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.network.NetworkManager;
import com.zaltatro.common.network.protocol.RequestBase;
import com.zaltatro.common.network.protocol.ResponsePackage;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.MusicConInfo;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.nio.charset.UnsupportedCharsetException;

import app.playback.queue.PlaybackQueue;
import app.radio.playback.PlaybackFacade;
import app.json.util.JsonConverter;
import app.realtime.ConfigManager2;
import apm.ApmResponseHandler;
import netapm.NetApmData;
import drabenor.DrabeNorDispatcher;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own: only the nested request, result and parser types and the single
 * static entry point that wires them together.
 */
public class PersonalFmReportFetcher {
    /**
     * Each instance carries one report: the hashes to send and a fallback remaining count, which
     * are used both for the prepared parameters and for the POST body.
     */
    public static class RepeatedReportRequest extends RequestBase {
        private Context context;
        private int remainSongCount;
        private List<String> songHashes;
        /**
         * Built once in the constructor to feed RecommendRequest. The POST body is rebuilt later
         * by getPostRequestEntity, so it reflects mode and queue state at send time rather than at
         * construction.
         */
        JSONObject payload;

        /**
         * songHashes and remainSongCount must be assigned before buildRequestJson runs, because it
         * reads both. The list is stored by reference, so later changes by the caller show up in a
         * rebuilt body.
         */
        public RepeatedReportRequest(Context context, List<String> list, int i) {
            this.context = context;
            this.songHashes = list;
            this.remainSongCount = i;
            this.payload = buildRequestJson();
            // Replaces the inherited parameter table with a fresh one, filled only from what
            // RecommendRequest derives from the JSON string.
            this.mParams = new Hashtable<>();
            RecommendRequest recommendRequest =
                    new RecommendRequest(this.payload.toString(), new HashMap(), true);
            // getParams is read only after prepare has run on the same RecommendRequest.
            recommendRequest.prepare();
            this.mParams.putAll(recommendRequest.getParams());
        }

        /**
         * Produces an object shaped like {base params..., "mode": name, "repeated_list": [{"h":
         * hash}, ...], "remain_songcnt": n}. An empty hash list yields an empty array, not a
         * missing key.
         */
        private JSONObject buildRequestJson() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274091928941080L);
                if (proxy0Arg.isSupported) {
                    return (JSONObject) proxy0Arg.result;
                }
            }
            // The mode stored in DefaultPrefs is converted to its name by PersonalFmModeHelper
            // before being added next to the base parameters.
            Hashtable<String, Object> paramsForRequest = DradeRexHelper.getBaseParams();
            paramsForRequest.put("mode",
                    PersonalFmModeHelper.getModeName(DefaultPrefs.getInstance().getPersonalFmMode()));
            JSONObject json = JsonConverter.hashtableToJson(paramsForRequest);
            JSONArray jSONArray = new JSONArray();
            for (String hash : this.songHashes) {
                JSONObject jSONObject = new JSONObject();
                try {
                    // If the put fails, the error is reported and the object is still appended, so
                    // the array always has one element per hash, even if that element is empty.
                    jSONObject.put("h", hash);
                } catch (JSONException e) {
                    DebugLog.reportException(e);
                }
                jSONArray.put(jSONObject);
            }
            try {
                json.put("repeated_list", jSONArray);
                // The count is computed at build time. A rebuilt body can therefore carry a
                // different value if playback moved on between builds.
                json.put("remain_songcnt", getRemainSongCount());
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            return json;
        }

        private int getRemainSongCount() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274096223908377L);
                if (proxy0Arg.isSupported) {
                    return ((Integer) proxy0Arg.result).intValue();
                }
            }
            // Uses the caller's count while radio is active or the guess channel is inactive.
            // Otherwise the count is what follows the current song: queue size 10 and index 6 give 10 - 6 - 1
            // = 3.
            if (PlaybackFacade.isRadioActive() || !DradeRexHelper.isGuessChannelActive()) {
                // Here the value is the fallback passed to the constructor, unchanged.
                return this.remainSongCount;
            } else {
                return (PlaybackServiceUtil.getQueueIndex2() - PlaybackServiceUtil
                        .getQueueIndex()) - 1;
            }
        }

        @Override
        public String getGetRequestParams() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274100518875674L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            // No extra GET parameters are added; the base class result is returned as is.
            return super.getGetRequestParams();
        }

        @Override
        public HttpEntity getPostRequestEntity() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274104813842971L);
                if (proxy0Arg.isSupported) {
                    return (HttpEntity) proxy0Arg.result;
                }
            }
            // The body is built fresh rather than reusing the cached payload.
            JSONObject buildRequestJson = buildRequestJson();
            try {
                return new StringEntity(buildRequestJson.toString(), "UTF-8");
            } catch (UnsupportedCharsetException e) {
                DebugLog.reportException(e);
                // On a charset failure the error is reported and a null entity is returned.
                return null;
            }
        }

        @Override
        public String getRequestModuleName() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274117698744862L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            // This resolves to "RepeatedReportRequest", since it is the simple name of the runtime
            // class.
            return getClass().getSimpleName();
        }

        @Override
        public String getRequestType() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274113403777565L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            // The body from getPostRequestEntity is therefore what carries the report.
            return "POST";
        }

        @Override
        public String getUrl() {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy0Arg =
                        SwordProxy.proxy0Arg(this, 274109108810268L);
                if (proxy0Arg.isSupported) {
                    return (String) proxy0Arg.result;
                }
            }
            // The address comes from the remote config key, with the built-in address as the
            // default.
            return StringUtils2
                    .getOrDefault(ConfigManager2.getInstance()
                            .getConfig(KGConfigKeys.listenFmPersonalReportRepeated),
                            "http://fm-api.example/v1/report_repeated");
        }
    }

    /**
     * Filled by ReportResponseParser.getResponseData. Fields it never reaches keep their defaults:
     * 0, null, false, and an empty mode string.
     */
    public static class ReportResult {
        public int errorCode;
        public PlaybackQueue info;
        public boolean isClean;
        public String mode = "";
        public int status;
    }

    /**
     * Turns the stored response text into a ReportResult. parseSongs builds the song queue from
     * the reply's data object.
     */
    public static class ReportResponseParser extends ApmResponseHandler<ReportResult> {
        public ReportResponseParser() {
        }

        /**
         * str is the mode read from the reply. The method returns null only for a null object. If
         * song_list is missing, the songs and con-info lists stay null. If an entry fails partway,
         * the songs parsed before it are kept.
         */
        private PlaybackQueue parseSongs(JSONObject jSONObject, String str) {
            SingerInfo[] singerInfos;
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult proxy2Arg =
                        SwordProxy.proxy2Arg(jSONObject, str, this, 274341037047834L);
                if (proxy2Arg.isSupported) {
                    return (PlaybackQueue) proxy2Arg.result;
                }
            }
            if (jSONObject == null) {
                return null;
            }
            PlaybackQueue playbackQueue = new PlaybackQueue();
            // The OlexpIds value is read once from the data object and copied onto every song.
            String optString = jSONObject.optString("OlexpIds");
            playbackQueue.setCurrentIndex(-1);
            playbackQueue.setPlayCount(9);
            // "normal" selects the suffix ending in 0 and "peak" the one ending in 1. Any other
            // mode, including an empty one, selects the suffix ending in 2. The chosen suffix is
            // appended to the current from-source.
            String str2 = "normal".equals(str) ? "/私人FM-0" : "peak".equals(str)
                    ? "/私人FM-1" : "/私人FM-2";
            String fromSource = PersonalFmSource.getFromSource() + str2;
            jSONObject.optInt("algorithm_id", -1);
            ArrayList<KGSong> arrayList2 = null;
            ArrayList<MusicConInfo> arrayList3 = null;
            try {
                JSONArray jSONArray = jSONObject.getJSONArray("song_list");
                arrayList2 = new ArrayList();
                arrayList3 = new ArrayList();
                int i2 = 0;
                while (i2 < jSONArray.length()) {
                    KGSong kGSong = new KGSong(fromSource);
                    kGSong.setListType(1);
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i2);
                    JSONObject optJSONObject = jSONObject2.optJSONObject("rec_song_info");
                    if (optJSONObject != null) {
                        kGSong.setRecSongInfo(RecSongInfo.fromJson(optJSONObject));
                    }
                    // preloadSong runs before the remaining fields are set. At this point it sees
                    // only the from-source, the list type and any rec_song_info.
                    DradeRexHelper.preloadSong(kGSong);
                    kGSong.setSongName(jSONObject2.optString("songname"));
                    kGSong.setSingerName(jSONObject2.optString("author_name"));
                    kGSong.setFileName(jSONObject2.optString("filename"));
                    kGSong.setHashValue(jSONObject2.optString("hash"));
                    kGSong.setSongId(jSONObject2.optInt("songid"));
                    kGSong.setOwnerCount(jSONObject2.optLong("owner_count"));
                    kGSong.setSize(jSONObject2.optLong("file_size"));
                    kGSong.setBitrate(jSONObject2.optInt("bitrate"));
                    kGSong.setExtName(jSONObject2.optString("extname"));
                    // time_length is treated as seconds and stored as milliseconds, so 215 becomes
                    // 215000.
                    kGSong.setDuration(jSONObject2.optLong("time_length") * 1000);
                    kGSong.setMvHashValue(jSONObject2.optString("mv_hash"));
                    kGSong.setTrac(jSONObject2.optInt("music_trac"));
                    kGSong.setHash320(jSONObject2.optString("hash_320"));
                    kGSong.setSqHash(jSONObject2.optString("hash_flac"));
                    kGSong.setSize320(jSONObject2.optInt("filesize_320"));
                    kGSong.setSqFileSize(jSONObject2.optInt("filesize_flac"));
                    kGSong.setSourceType(18);
                    kGSong.setSourceTag("10");
                    kGSong.setOlexpIds(optString);
                    kGSong.setAlbumId(jSONObject2.optString("album_id"));
                    // When absent, mixsongid defaults to 0 and old_cpy defaults to -1, while the
                    // other numeric fields default to 0.
                    kGSong.setMixId(jSONObject2.optLong("mixsongid", 0));
                    kGSong.setPayType(jSONObject2.optInt("pay_type"));
                    kGSong.setFailProcess(jSONObject2.optInt("fail_process"));
                    kGSong.setType(jSONObject2.optInt("type"));
                    kGSong.setOldCpy(jSONObject2.optInt("old_cpy", -1));
                    kGSong.setServerTime(SystemUtils.getServerTime());
                    kGSong.collectUserCount = jSONObject2.optInt("collect_usercnt", 0);
                    // Reads fee-related values straight from the raw entry onto the song.
                    MusicPkgFeeUtilsV3.applyTransParam(jSONObject2, kGSong);
                    JSONArray optJSONArray = jSONObject2.optJSONArray("singerinfo");
                    // A missing or empty singerinfo array leaves the song with null singer infos.
                    // Otherwise there is one SingerInfo per element, in order.
                    if (optJSONArray == null || optJSONArray.length() <= 0) {
                        singerInfos = null;
                    } else {
                        SingerInfo[] singerInfoArr =
                                new SingerInfo[optJSONArray.length()];
                        int i3 = 0;
                        while (i3 < optJSONArray.length()) {
                            SingerInfo singerInfo2 = new SingerInfo();
                            JSONObject jSONObject3 = optJSONArray.getJSONObject(i3);
                            singerInfo2.setSingerId(jSONObject3.optInt("id"));
                            singerInfo2.setSingerName(jSONObject3.optString("name"));
                            singerInfoArr[i3] = singerInfo2;
                            i3++;
                        }
                        kGSong.setSingerInfos(singerInfoArr);
                        singerInfos = singerInfoArr;
                    }
                    kGSong.setSingerInfos(singerInfos);
                    JSONArray optJSONArray2 = jSONObject2.optJSONArray("relate_goods");
                    int i4 = 0;
                    int i5 = 0;
                    int i6 = 0;
                    // Collects privileges by level: level 2 goes to the first argument, level 4 to
                    // the second, and level 5 to the third. Other levels are ignored, and a later
                    // entry with the same level overwrites an earlier one.
                    for (int i7 = 0;
                            i7 < optJSONArray2.length(); i7++) {
                        JSONObject optJSONObject2 = optJSONArray2.optJSONObject(i7);
                        int optInt2 = optJSONObject2.optInt("level");
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("xyz-log", "level: " + optInt2);
                        }
                        int optInt3 = optJSONObject2.optInt("privilege");
                        if (optInt2 == 2) {
                            i5 = optInt3;
                        } else if (optInt2 == 4) {
                            i6 = optInt3;
                        } else if (optInt2 == 5) {
                            i4 = optInt3;
                        }
                    }
                    // For [{level:4, privilege:10}, {level:2, privilege:8}] this calls
                    // setPrivileges(8, 10, 0).
                    kGSong.setPrivileges(i5, i6, i4);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("devuser",
                                "response song -- " + kGSong.getDisplayName() + "  id="
                                        + kGSong.getSongId());
                    }
                    int optInt4 = jSONObject2.optInt("climax_end_time");
                    // Start defaults to -1 so that a missing value fails the greater-than-zero
                    // check in peak mode. End and length default to 0, which fails it too.
                    int optInt5 = jSONObject2.optInt("climax_start_time", -1);
                    int optInt6 = jSONObject2.optInt("climax_timelength");
                    ExtraInfo extraInfo = new ExtraInfo();
                    extraInfo.climaxStart = optInt5;
                    // The extra info always records a fixed 30000 window after the start,
                    // independent of climax_end_time.
                    extraInfo.climaxEnd = optInt5 + 30000;
                    JSONObject optJSONObject3 = jSONObject2.optJSONObject("tracker_info");
                    if (optJSONObject3 != null) {
                        TrackerInfo trackerInfo = new TrackerInfo();
                        trackerInfo.setAuth(
                                optJSONObject3.optString("auth"));
                        trackerInfo.setModuleId(
                                optJSONObject3.optInt("module_id"));
                        trackerInfo.setOpenTime(
                                optJSONObject3.optString("open_time"));
                        // The scene is fixed at 2 for every tracker built here. Auth, module id
                        // and open time come from the reply.
                        trackerInfo.setScene(2);
                        extraInfo.trackerInfo = trackerInfo;
                    }
                    kGSong.setExtraInfo(extraInfo);
                    // Runs after all fields are set, so it may adjust any of them using the raw
                    // entry.
                    DrabeNorDispatcher.transformSong(kGSong, jSONObject2);
                    if ("peak".equals(str)) {
                        // Peak mode keeps only songs with a complete climax segment, capped to the song length.
                        if (optInt4 > 0
                                && optInt5 > 0
                                && optInt6 > 0) {
                            MusicConInfo musicConInfo = new MusicConInfo();
                            musicConInfo.setTag(kGSong.getHashValue());
                            musicConInfo.setRangeStart(optInt5);
                            // The end is capped at the song length. With start 200000 and duration
                            // 215000 the end is 215000, while start 60000 gives 90000. Because a
                            // con-info and its song are added together, index i in both lists
                            // refers to the same song.
                            musicConInfo.setRangeEnd(
                                    optInt5 + 30000 > kGSong.getDuration() ?
                                            (int) kGSong.getDuration() : optInt5 + 30000);
                            arrayList3.add(musicConInfo);
                            arrayList2.add(kGSong);
                        }
                    } else {
                        // Outside peak mode every entry is kept, and the con-info list stays
                        // empty.
                        arrayList2.add(kGSong);
                    }
                    i2++;
                }
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
            // The con-info list is set even when it is empty or null, so the queue matches the
            // song list as parsed.
            playbackQueue.setConInfos(arrayList3);
            playbackQueue.setSongs(arrayList2);
            return playbackQueue;
        }

        @Override
        public void onRecord(NetApmData netApmData) {
            if (SwordSwitches.switches3 != null) {
                SwordProxy.proxy1Arg(netApmData, this, 274332447113240L);
            }
        }

        @Override
        public void getResponseData(ReportResult reportResult) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(reportResult, this, 274336742080537L).isSupported) {
                return;
            }
            try {
                JSONObject jSONObject = new JSONObject(responseText);
                reportResult.status = jSONObject.optInt("status");
                reportResult.errorCode = jSONObject.optInt("error_code");
                JSONObject jSONObject2 = jSONObject.getJSONObject("data");
                reportResult.isClean = jSONObject2.optInt("is_clean") != 0;
                reportResult.mode = jSONObject2.optString("mode");
                // The mode just read decides the source suffix and whether peak filtering applies.
                reportResult.info = parseSongs(jSONObject2, reportResult.mode);
            } catch (JSONException e) {
                DebugLog.reportException(e);
            }
        }
    }


    /**
     * list holds the repeated song hashes and i is the fallback remaining count. Outside the hook
     * path a non-null result is always returned. Any exception is reported, and the fields filled
     * so far are kept.
     */
    public static ReportResult fetchRecommendReport(Context context, List<String> list, int i) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy3Arg =
                    SwordProxy.proxy3Arg(context, list, Integer.valueOf(i), null,
                            274371101819417L);
            if (proxy3Arg.isSupported) {
                return (ReportResult) proxy3Arg.result;
            }
        }
        RepeatedReportRequest repeatedReportRequest =
                new RepeatedReportRequest(context, list, i);
        ReportResponseParser reportResponseParser = new ReportResponseParser();
        ReportResult reportResult = new ReportResult();
        try {
            // The request must complete before getResponseData, because the parser reads the
            // response text that this call leaves in the same parser instance.
            NetworkManager.getInstance().request(repeatedReportRequest, (ResponsePackage) reportResponseParser);
            reportResponseParser.getResponseData(reportResult);
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return reportResult;
    }
}
