package com.zaltatro.framework.lyric.protocol;

import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.framework.lyric.helper.StudyVocabDataHelper;
import com.zaltatro.framework.lyric.helper.StudyVocabIdHelper;

import app.realtime.ConfigManager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The lyric search of one song (keyword "Artist - Track", duration, file hash, mix id) against the
 * lyric search server (config listen.lyricmodule.url.search): the lyric candidates, best first, that
 * AsyncLyricLoader downloads. Runs on the calling thread. A failed request (no server address, a
 * network error or a bad answer) gives an empty list and hasError() true.
 */
public class LyricProtocolRequest {

    /** Candidate lists kept by mix id (cacheLyrics), read back by requestLyrics(true). */
    private static final Map<Long, ArrayList<LyricInfo2>> CACHE = new HashMap<>();

    private final String keyword;
    private final long duration;
    private final String hash;
    private final long mixId;
    private boolean error;
    private boolean withVocab;

    public LyricProtocolRequest(String keyword, long duration, String hash, long mixId) {
        this.keyword = keyword;
        this.duration = duration;
        this.hash = hash;
        this.mixId = mixId;
    }

    /** Keeps the candidates found for a mix id, so a later requestLyrics(true) of it needs no request. */
    public static void cacheLyrics(long mixId, ArrayList<LyricInfo2> lyrics) {
        if (mixId <= 0 || lyrics == null) {
            return;
        }
        synchronized (CACHE) {
            CACHE.put(mixId, lyrics);
        }
    }

    /**
     * Also asks for the study-mode vocabulary of the lyric (vocabid); the answer's vocabid and vocab
     * are kept for the mix id (StudyVocabIdHelper, StudyVocabDataHelper).
     */
    public void setWithVocab(boolean withVocab) {
        this.withVocab = withVocab;
    }

    /**
     * The candidates of the song; with useCache the list kept for the mix id is returned when there
     * is one. Never null.
     */
    public ArrayList<LyricInfo2> requestLyrics(boolean useCache) {
        error = false;
        if (useCache && mixId > 0) {
            synchronized (CACHE) {
                ArrayList<LyricInfo2> cached = CACHE.get(mixId);
                if (cached != null) {
                    return cached;
                }
            }
        }
        ArrayList<LyricInfo2> result = new ArrayList<>();
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.listenLyricmoduleUrlSearch);
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            error = true;
            return result;
        }
        HttpUrl.Builder urlBuilder = base.newBuilder()
                .addQueryParameter("keyword", keyword == null ? "" : keyword)
                .addQueryParameter("duration", String.valueOf(duration))
                .addQueryParameter("hash", hash == null ? "" : hash)
                .addQueryParameter("mixsongid", String.valueOf(mixId));
        if (withVocab) {
            urlBuilder.addQueryParameter("vocabid", "1");
        }
        HttpUrl requestUrl = urlBuilder.build();
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(requestUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                error = true;
                return result;
            }
            JSONObject json = new JSONObject(response.body().string());
            if (withVocab && mixId > 0) {
                StudyVocabIdHelper.saveVocabId(String.valueOf(mixId), json.optString("vocabid"));
                StudyVocabDataHelper.saveVocab(String.valueOf(mixId), json.optString("vocab"));
            }
            JSONArray candidates = json.optJSONArray("candidates");
            if (candidates == null) {
                return result;
            }
            for (int i = 0; i < candidates.length(); i++) {
                JSONObject item = candidates.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                LyricInfo2 info = new LyricInfo2();
                info.setTitle(item.optString("id"));
                info.setAccessKey(item.optString("accesskey"));
                info.setFileName(item.optString("song"));
                info.setSingerName(item.optString("singer"));
                info.setRemark(item.optString("remark"));
                info.setVersion(item.optString("version"));
                info.setLyricType(item.optInt("krctype"));
                info.setScore(item.optInt("score"));
                result.add(info);
            }
        } catch (Exception e) {
            error = true;
            result.clear();
        }
        return result;
    }

    /** The last request failed (as opposed to a search that found nothing). */
    public boolean hasError() {
        return error;
    }
}
