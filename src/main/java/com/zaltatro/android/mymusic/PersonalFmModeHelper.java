package com.zaltatro.android.mymusic;

import android.content.Context;

import com.zaltatro.android.common.entity.KGSong;

import org.json.JSONArray;

import java.util.List;

import app.playback.queue.PlaybackQueue;
import netapm.NetApmData;

/**
 * Asks the personal FM ("guess you like") service for the next songs of a source page, with the
 * request parameters DradeRexHelper fills (fm type or mode, filtered hashes, play statuses, black
 * singers) and, for the voice assistant, the client's own play list. The service's address is not
 * known in this tree, so every request answers a failure: status/code 0, no queue, nothing to
 * clear, and an empty APM record.
 */
public class PersonalFmModeHelper {

    /** Parameters of a queue request (channel playback, elder or driving mode). */
    public static class RequestParams {
        public int fmType;
        /** Hashes the answer must not bring again (those in the queue). */
        public java.util.ArrayList<String> filterHashes;
        /** Play statuses reported with the request, null for none. */
        public List<DradeRexHelper.MusicStatusOnNext> statuses;
        /** The statuses are the local model's filtered songs. */
        public boolean localModel;
    }

    /** Parameters of a radio (guess-you-like insert) request. */
    public static class RadioParams {
        public int fmMode;
        /** Singers of a singer radio. */
        public java.util.ArrayList<Integer> singerIds;
        /** Source module of a singer radio. */
        public int moduleId;
        /** Songs (mix ids) of a song radio. */
        public java.util.ArrayList<Long> mixIds;
    }

    /** Parameters of a voice-assistant fetch. */
    public static class FmRequestParams {
        public int fmType;
        public java.util.ArrayList<String> filterHashes;
    }

    public static class RequestResult {
        /** 1 = success. */
        public int status;
        public PlaybackQueue queue;
        public boolean clearQueue;
        public int state;
        /** The fm type the answer is for (the request's). */
        public int fmType;
        public NetApmData apmData = new NetApmData();
    }

    public static class FmResult {
        /** 1 = success. */
        public int status;
        public PlaybackQueue queue;
    }

    public static class GuessResult {
        /** 1 = success. */
        public int code;
        public PlaybackQueue queue;
        public int sourceType;
        public boolean insertAfterCurrent;
    }

    private final Context context;
    private final String source;
    private boolean reportMode;
    private boolean elderMode;
    private boolean clientDataEnabled;
    private JSONArray clientPlayList;
    private JSONArray recommendSource;
    private JSONArray blackSingerIds;

    public PersonalFmModeHelper(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    /** The request only reports the given play statuses (the local model's filtered songs). */
    public void setReportMode(boolean reportMode) {
        this.reportMode = reportMode;
    }

    public void setElderMode(boolean elderMode) {
        this.elderMode = elderMode;
    }

    public void enableClientData(boolean enabled) {
        this.clientDataEnabled = enabled;
    }

    public void setClientPlayList(JSONArray clientPlayList) {
        this.clientPlayList = clientPlayList;
    }

    public void setRecommendSource(JSONArray recommendSource) {
        this.recommendSource = recommendSource;
    }

    public void setBlackSingerIds(JSONArray blackSingerIds) {
        this.blackSingerIds = blackSingerIds;
    }

    public RequestResult request(RequestParams params, boolean drivingMode) {
        return failedResult(params);
    }

    public RequestResult requestWithStatuses(RequestParams params, boolean fromUser, boolean appendSongs) {
        return failedResult(params);
    }

    private static RequestResult failedResult(RequestParams params) {
        RequestResult result = new RequestResult();
        result.fmType = params != null ? params.fmType : 0;
        return result;
    }

    public FmResult fetch(FmRequestParams params) {
        return new FmResult();
    }

    public GuessResult getGuessUserLikeResult(RadioParams params, boolean fromUser, boolean insert, boolean discoveryMode) {
        return new GuessResult();
    }

    /** The mode sent as "mode": the personal FM mode number as text. */
    public static String getModeName(int mode) {
        return String.valueOf(mode);
    }

    /** A log line of songs: their count and display names. */
    public static String summarize(List<KGSong> songs) {
        if (songs == null) {
            return "0";
        }
        StringBuilder sb = new StringBuilder().append(songs.size());
        for (KGSong song : songs) {
            sb.append(", ").append(song == null ? "null" : song.getDisplayName());
        }
        return sb.toString();
    }
}
