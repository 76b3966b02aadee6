package com.zaltatro.framework.lyric;

import android.content.Context;
import android.text.TextUtils;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;
import com.zaltatro.framework.lyric.protocol.LyricProtocolRequest;

import app.ranklist.ChartItem;
import app.realtime.ConfigManager2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import track.SongInfo2;

/**
 * The lyric download of a song found by search: asks the lyric search (LyricProtocolRequest:
 * keyword "Artist - Track", duration, hash, mix id) for candidates, downloads the first one by id
 * and access key from the lyric download server (config listen.lyricmodule.url.download), saves it
 * in the lyric folder and records it in the lyric list. Runs on the calling thread.
 */
public class OnlineLyricDownloader implements ILyricDataDownloader {

    /** getResultCode: the lyric was saved (or a saved one was found). */
    public static final int RESULT_OK = 0;
    /** getResultCode: the server has no lyric for the song. */
    public static final int RESULT_NO_LYRIC = 1;
    /** getResultCode: a request failed (no server address, network or file error). */
    public static final int RESULT_FAILED = -1;

    /** APM steps of a failure (getSearchResult count): the search, the download, the save. */
    protected static final int STEP_SEARCH = 1;
    protected static final int STEP_DOWNLOAD = 2;
    protected static final int STEP_SAVE = 3;
    /** APM kinds of failure (getSearchResult link), as the APM reports name them: network, HTTP status, answer, other. */
    protected static final String TE_NETWORK = "E1";
    protected static final String TE_HTTP = "E2";
    protected static final String TE_PROTOCOL = "E3";
    protected static final String TE_FAILURE = "E4";

    protected final Context context;
    protected final String keyword;
    protected final long duration;
    protected final String hash;
    protected final String name;
    protected final String title;
    protected final int bitrate;
    protected final long mixId;
    private final boolean forceDownload;
    private AudioQuality quality;

    private boolean preload;
    private boolean updateRequested;
    private String oldLyricPath;
    private boolean localMatch;
    private boolean loadStudyVocab;

    private boolean cached;
    private boolean serverNoLyric;
    private int resultCode = RESULT_OK;
    private LyricInfo2 protocolInfo;
    private DownloadRequest request;
    private ChartItem searchResult;
    private String remoteUrl;
    private byte[] lyricBytes;
    private int contentType;

    /**
     * @param keyword  "Artist - Track" of the song
     * @param duration the song's duration
     * @param hash     the lookup hash of the song
     * @param name     the song's display name, part of the saved file's name
     * @param title    the song's title (may be null)
     * @param bitrate  the bitrate of the played file
     * @param mixId    the song's mix id (0 when unknown)
     */
    public OnlineLyricDownloader(Context context, String keyword, long duration, String hash, String name,
                                 String title, int bitrate, long mixId) {
        this(context, keyword, duration, hash, name, title, bitrate, mixId, false);
    }

    /**
     * The download of a reload the user asked for: forceDownload skips the saved lyric, replace
     * saves the new one over it. Cover, index and tag name where the song was picked; the search
     * does not take them.
     */
    public OnlineLyricDownloader(Context context, String keyword, long duration, String hash, String name,
                                 String cover, String title, int index, int bitrate, long mixId,
                                 boolean forceDownload, boolean replace, String tag) {
        this(context, keyword, duration, hash, name, title, bitrate, mixId, forceDownload || replace);
    }

    private OnlineLyricDownloader(Context context, String keyword, long duration, String hash, String name,
                                  String title, int bitrate, long mixId, boolean forceDownload) {
        this.context = context;
        this.keyword = keyword;
        this.duration = duration;
        this.hash = hash;
        this.name = name;
        this.title = title;
        this.bitrate = bitrate;
        this.mixId = mixId;
        this.forceDownload = forceDownload;
    }

    /** A quality with a lyric of its own (the special qualities: music magic, AI voice, accompaniment, dialect...). */
    public static boolean isValidQuality(AudioQuality quality) {
        return quality != null && AudioQuality.isSpecialQuality(quality.getType());
    }

    /** Asks for the lyric of that quality (isValidQuality) and records it with it. */
    public void setQuality(AudioQuality quality) {
        this.quality = quality;
    }

    @Override
    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    @Override
    public void setUpdateRequested(boolean updateRequested) {
        this.updateRequested = updateRequested;
    }

    @Override
    public void setOldLyricPath(String oldLyricPath) {
        this.oldLyricPath = oldLyricPath;
    }

    @Override
    public void setLocalMatch(boolean localMatch) {
        this.localMatch = localMatch;
    }

    @Override
    public void setLoadStudyVocab(boolean loadStudyVocab) {
        this.loadStudyVocab = loadStudyVocab;
    }

    @Override
    public String download() {
        if (!forceDownload && !updateRequested) {
            String saved = savedLyricPath();
            if (!TextUtils.isEmpty(saved)) {
                cached = true;
                return saved;
            }
        }
        LyricProtocolRequest search = new LyricProtocolRequest(keyword, duration, hash, mixId);
        search.setWithVocab(loadStudyVocab);
        ArrayList<LyricInfo2> candidates = search.requestLyrics(false);
        if (search.hasError()) {
            return fail(RESULT_FAILED, "search", TE_NETWORK, STEP_SEARCH);
        }
        if (candidates.isEmpty() || candidates.get(0) == null) {
            serverNoLyric = true;
            return fail(RESULT_NO_LYRIC, "empty", TE_PROTOCOL, STEP_SEARCH);
        }
        protocolInfo = candidates.get(0);
        String url = ConfigManager2.getInstance().getString(KGConfigKeys.listenLyricmoduleUrlDownload);
        HttpUrl base = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
        if (base == null) {
            return fail(RESULT_FAILED, "no address", TE_NETWORK, STEP_DOWNLOAD);
        }
        HttpUrl.Builder requestUrl = base.newBuilder()
                .addQueryParameter("id", protocolInfo.getTitle() == null ? "" : protocolInfo.getTitle())
                .addQueryParameter("accesskey", protocolInfo.getAccessKey() == null ? "" : protocolInfo.getAccessKey());
        if (isValidQuality(quality)) {
            requestUrl.addQueryParameter("quality", String.valueOf(quality.getType()));
        }
        return fetch(requestUrl.build(), protocolInfo.getTitle(), protocolInfo.getLyricType());
    }

    /**
     * Records a failed download: the result code, and the APM info LyricDownloaderApm.finishApm
     * reads from getSearchResult (name = code, link = te, count = step). Returns null (no path).
     */
    protected String fail(int result, String code, String te, int step) {
        resultCode = result;
        searchResult = new ChartItem();
        searchResult.setName(code);
        searchResult.setLink(te);
        searchResult.setCount(step);
        return null;
    }

    /** The lyric saved for this song before (by hash and mix id), when its file is there. */
    protected String savedLyricPath() {
        SongInfo2 song = new SongInfo2();
        song.setSinger(hash);
        song.setTimestamp(mixId);
        return LyricPathHelper.getLyricPath(song, true);
    }

    /**
     * Downloads the lyric file at the url (type 1 = lrc, 2 = txt, else krc), saves it in the lyric
     * folder and records it for the song under the lyric id; the saved path, or null.
     */
    protected String fetch(HttpUrl url, String lyricId, int type) {
        remoteUrl = url.toString();
        request = new DownloadRequest(remoteUrl, "lyric");
        contentType = type == 1 || type == 2 ? type : 0;
        String extension = type == 1 ? ".lrc" : type == 2 ? ".txt" : ".krc";
        String fileName = (TextUtils.isEmpty(name) ? "" : name.replace('/', '_')) + "-" + hash + extension;
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (response.code() == 404) {
                serverNoLyric = true;
                return fail(RESULT_NO_LYRIC, "404", TE_HTTP, STEP_DOWNLOAD);
            }
            if (!response.isSuccessful() || response.body() == null) {
                return fail(RESULT_FAILED, String.valueOf(response.code()), TE_HTTP, STEP_DOWNLOAD);
            }
            lyricBytes = response.body().bytes();
        } catch (Exception e) {
            return fail(RESULT_FAILED, e.getClass().getSimpleName(), TE_NETWORK, STEP_DOWNLOAD);
        }
        if (lyricBytes.length == 0) {
            serverNoLyric = true;
            return fail(RESULT_NO_LYRIC, "empty", TE_PROTOCOL, STEP_DOWNLOAD);
        }
        File file = new File(GlobalEnv.LYRIC_DIR, fileName);
        if (!writeBytesToFile(lyricBytes, file)) {
            return fail(RESULT_FAILED, "write", TE_FAILURE, STEP_SAVE);
        }
        LyricListBean bean = new LyricListBean();
        bean.setFileName(file.getAbsolutePath());
        bean.setHash(hash);
        bean.setSongName(name);
        bean.setEvlelioId(mixId);
        bean.setLyricIdText(lyricId);
        // As LyricListDao looks a lyric up by its id (expiry, findByIdOrDownloadId): a numeric id in
        // lyric_id, and special id "" for a plain lyric (a NULL special id is never matched).
        bean.setLyricId(StringUtils2.parseIntOrDefault(lyricId, 0));
        bean.setSpecialId("");
        bean.setLastDownTime(String.valueOf(System.currentTimeMillis()));
        if (isValidQuality(quality)) {
            bean.setQualityType(quality.getType());
        }
        LyricListDao.insertBean(bean);
        resultCode = RESULT_OK;
        return file.getAbsolutePath();
    }

    /** It was an update of a saved lyric, which stays the fallback when nothing new was saved. */
    @Override
    public boolean isNeedUpdate() {
        return updateRequested;
    }

    /** This downloader fetches no special (server-side only) lyric. */
    @Override
    public boolean isSpecialOnly() {
        return false;
    }

    @Override
    public boolean isServerNoLyric() {
        return serverNoLyric;
    }

    @Override
    public boolean isCached() {
        return cached;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public LyricInfo2 getProtocolInfo() {
        return protocolInfo;
    }

    /** The lyric given as old (setOldLyricPath), when its file is still there. */
    @Override
    public String getBackupLyricPath(SongInfo2 attrs) {
        if (!TextUtils.isEmpty(oldLyricPath) && new File(oldLyricPath).exists()) {
            return oldLyricPath;
        }
        return null;
    }

    /** An empty lyric file for the song in the lyric folder, made when missing. */
    @Override
    public String getNoLyricPath(SongInfo2 attrs) {
        String songName = attrs != null && !TextUtils.isEmpty(attrs.getDisplayName()) ? attrs.getDisplayName() : name;
        File file = new File(GlobalEnv.LYRIC_DIR, (songName == null ? "" : songName.replace('/', '_')) + "-" + hash + ".txt");
        if (!file.exists() && !writeBytesToFile(new byte[0], file)) {
            return null;
        }
        return file.getAbsolutePath();
    }

    @Override
    public DownloadRequest getRequest() {
        return request;
    }

    @Override
    public ChartItem getSearchResult() {
        return searchResult;
    }

    @Override
    public String getRemoteUrl() {
        return remoteUrl;
    }

    @Override
    public byte[] getLyricBytes() {
        return lyricBytes;
    }

    @Override
    public String getLyricUrl() {
        return remoteUrl;
    }

    @Override
    public int getContentType() {
        return contentType;
    }

    /** Writes the bytes to the file (the folder is made when missing); false when the write fails. */
    protected static boolean writeBytesToFile(byte[] bytes, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
            return true;
        } catch (Exception e) {
            file.delete();
            return false;
        }
    }
}
