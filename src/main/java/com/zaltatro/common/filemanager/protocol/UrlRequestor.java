/*
 * Builds one tracker request for a song's play or download URL and returns the parsed answer, or
 * null on failure. Constructors record the song hash, name, quality and fee option; setters and
 * the longer overloads add flags and keys before a call. getUrl first lets an optional processor
 * answer, then sends one synchronous GET built from the configured tracker URL. A static
 * error-text field and one lazily built HTTP client are shared by all instances.
 */
package com.zaltatro.common.filemanager.protocol;

import albedor.PageKey;
import app.realtime.ConfigManager2;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.filemanager.job.DownloadTask2;
import com.zaltatro.common.filemanager.protocol.processor.ITrackerBeforeProcessor;
import com.zaltatro.framework.service.entity.KGTalleRel;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Tracker URL request of one song: asks the audio tracker for the play/download URL and parses the answer. */
public class UrlRequestor {
    /** Error text of the last tracker answer, shown by the player instead of the stock message when set. */
    public static volatile String zalroVexLibData;

    /** Receives the request URL of a tracker call, for error records. */
    public interface UrlReceiver {
        String getMessage(String defaultValue);
    }

    /**
     * Created on first use by httpClient and shared across all instances, so tracker calls reuse
     * one client and its connections.
     */
    private static OkHttpClient client;

    private final String hash;
    private final String name;
    private final int quality;
    private final PlayInfo2 feeOption;
    private String cdnHost;
    private String extraKey;
    private String extraParams;
    private int initiator;
    private boolean vipFree, audioBook, restricted, rangeRequest, vipAudioBook, freePart, needPcdn;
    private int patchAdType, patchAdFee;
    private String typeId, couponId;
    private DownloadTask2 downloadJob;
    private ITrackerBeforeProcessor trackerProcessor;

    /**
     * Every other constructor ends up here, directly or through another overload, so these four
     * final fields are always assigned.
     */
    public UrlRequestor(String hash, String name, int quality, boolean allowBackup, boolean isNewFile, boolean download,
                        PlayInfo2 feeOption, boolean isVipSong, boolean isCached, boolean isRetry, String requestTag,
                        boolean fixedQuality, ProtocolExtras config, PageKey extraJson) {
        this.hash = hash;
        this.name = name;
        this.quality = quality;
        this.feeOption = feeOption;
    }

    public UrlRequestor(String hash, String name, int quality, boolean allowBackup, boolean isNewFile, boolean download,
                        PlayInfo2 feeOption, boolean isVipSong, boolean isCached, boolean isRetry, String requestTag,
                        boolean fixedQuality, ProtocolExtras config, String extraParams) {
        // The cast is needed because several overloads share the same first thirteen parameters
        // and differ only in the last one, so a bare null would be ambiguous between PageKey and
        // String.
        this(hash, name, quality, allowBackup, isNewFile, download, feeOption, isVipSong, isCached, isRetry, requestTag, fixedQuality, config, (PageKey) null);
        this.extraParams = extraParams;
    }

    public UrlRequestor(String hash, String name, int quality, boolean allowBackup, boolean isNewFile, boolean download,
                        PlayInfo2 feeOption, boolean isVipSong, boolean isCached, boolean isRetry, String requestTag,
                        boolean fixedQuality, ProtocolExtras config, int initiator) {
        this(hash, name, quality, allowBackup, isNewFile, download, feeOption, isVipSong, isCached, isRetry, requestTag, fixedQuality, config, (PageKey) null);
        this.initiator = initiator;
    }

    public UrlRequestor(String hash, String name, int quality, boolean allowBackup, boolean isNewFile, boolean download,
                        PlayInfo2 feeOption, boolean isVipSong, boolean isCached, boolean isRetry, String requestTag,
                        boolean fixedQuality, ProtocolExtras config, String cdnHost, PageKey extraJson, String extraKey) {
        this(hash, name, quality, allowBackup, isNewFile, download, feeOption, isVipSong, isCached, isRetry, requestTag, fixedQuality, config, extraJson);
        this.cdnHost = cdnHost;
        this.extraKey = extraKey;
    }

    public UrlRequestor(String hash, String name, int quality, boolean allowBackup, boolean isNewFile, boolean download,
                        PlayInfo2 feeOption, boolean isVipSong, boolean isCached, boolean isRetry, String requestTag,
                        boolean fixedQuality, ProtocolExtras config, String fileKey, int initiator, String extraKey) {
        this(hash, name, quality, allowBackup, isNewFile, download, feeOption, isVipSong, isCached, isRetry, requestTag, fixedQuality, config, (PageKey) null);
        this.extraKey = fileKey;
        this.initiator = initiator;
    }

    public UrlRequestor(KGTalleRel wrapper, boolean download, boolean isRetry) {
        // Builds the request from the wrapper's hash, display name and quality, with
        // PlayInfo2.EMPTY as the fee option and no config or extra JSON.
        this(wrapper.getHashValue2(), wrapper.getSongDisplayName(), wrapper.getFileQuality(), false, false, download,
                PlayInfo2.EMPTY, false, false, isRetry, null, false, null, (PageKey) null);
    }

    public CommNetSongUrlInfo getChargeUrl(boolean vipFree) {
        // The flag is OR-ed in, so once true it stays true; calling getChargeUrl(false) does not
        // clear it, only setVipFree(false) does.
        this.vipFree = vipFree || this.vipFree;
        return getUrl();
    }

    public CommNetSongUrlInfo request() {
        return getUrl();
    }

    /** Tracker call over OkHttp to the configured audio tracker URL; null when it fails. */
    public CommNetSongUrlInfo getUrl() {
        // A processor can answer locally; a null answer falls through to the network call, and a
        // non-null one skips it entirely.
        if (trackerProcessor != null) {
            CommNetSongUrlInfo local = trackerProcessor.checkDownloadAuthority(this);
            if (local != null) return local;
        }
        try {
            // If the configured value cannot be parsed as a URL, the method returns null before
            // any request is sent.
            HttpUrl base = HttpUrl.parse(ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.audioTrackerUrl));
            if (base == null) return null;
            // Query parameters are added to whatever the configured base URL already has; for
            // example, hash "abc" and quality 128 add hash=abc&quality=128.
            HttpUrl.Builder url = base.newBuilder().addQueryParameter("hash", hash).addQueryParameter("quality", String.valueOf(quality));
            // album_id is sent only when both the fee option and its key are present.
            if (feeOption != null && feeOption.key != null) url.addQueryParameter("album_id", feeOption.key);
            // execute blocks the calling thread until the tracker answers or the call throws.
            Response response = httpClient().newCall(new Request.Builder().url(url.build()).build()).execute();
            try {
                // A non-2xx status or missing body returns null without touching the error text;
                // the finally block still closes the response.
                if (!response.isSuccessful() || response.body() == null) return null;
                SongUrlData data = new SongUrlData();
                SongUrlRequest.parseResponse(data, response.body().string(), hash, quality);
                return data.getUrlInfo();
            } finally {
                response.close();
            }
        } catch (Exception e) {
            // Any exception here, including ones from building the request, reading the body,
            // parsing or closing, clears the error text and yields null. Callers therefore see the
            // same null for every kind of failure.
            zalroVexLibData = null;
            return null;
        }
    }

    /**
     * Synchronized so that concurrent first calls construct only one client.
     */
    private static synchronized OkHttpClient httpClient() {
        if (client == null) client = new OkHttpClient();
        return client;
    }

    public PlayInfo2 getFeeOption() { return feeOption; }
    public String getHash() { return hash; }
    /**
     * The int is boxed on return, so the result is never null.
     */
    public Integer getQuality() { return quality; }
    public DownloadTask2 getDownloadJob() { return downloadJob; }
    public void setDownloadJob(DownloadTask2 downloadJob) { this.downloadJob = downloadJob; }
    public boolean isAudioBook() { return audioBook; }
    public void setAudioBook(boolean audioBook) { this.audioBook = audioBook; }
    public void setVipFree(boolean vipFree) { this.vipFree = vipFree; }
    public void setRestricted(boolean restricted) { this.restricted = restricted; }
    public void setRangeRequest(boolean rangeRequest) { this.rangeRequest = rangeRequest; }
    public void setPatchAdType(int patchAdType) { this.patchAdType = patchAdType; }
    public void setPatchAdFee(int patchAdFee) { this.patchAdFee = patchAdFee; }
    public void setVipAudioBook(boolean vipAudioBook) { this.vipAudioBook = vipAudioBook; }
    public void setFreePart(boolean freePart) { this.freePart = freePart; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public void setNeedPcdn(boolean needPcdn) { this.needPcdn = needPcdn; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    /**
     * Takes effect only on getUrl calls made after it is set.
     */
    public void setTrackerProcessor(ITrackerBeforeProcessor trackerProcessor) { this.trackerProcessor = trackerProcessor; }

    /**
     * Includes only the hash, name and quality, not the flags or keys.
     */
    @Override
    public String toString() { return "UrlRequestor{hash=" + hash + ", name=" + name + ", quality=" + quality + "}"; }
}
