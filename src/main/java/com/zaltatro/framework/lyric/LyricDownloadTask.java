/*
 * Decides whether a song's lyric must be fetched and, if so, runs one download through an
 * ILyricDataDownloader and keeps its results for later reads. The constructor resolves a local
 * lyric path from the song attributes. needsDownload then checks that path and the song's flags,
 * and through needUpdateLyric2 the stored lyric list records, which may also set updateRequested.
 * start6, or startPreload for a preload, picks and configures a downloader, calls download, and
 * copies its path, flags, result code and protocol data into fields. When no path comes back it
 * falls back to a backup or no-lyric path, and the result getters return defaults until start6 has
 * run.
 */
package com.zaltatro.framework.lyric;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.constant.GlobalEnv;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.network.DownloadRequest;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.database.LyricListDao;
import com.zaltatro.framework.database.MediaProviderDao;
import com.zaltatro.framework.database.utils.LocalFileHashUtil;
import com.zaltatro.framework.lyric.entiy.LyricListBean;
import com.zaltatro.framework.lyric.helper.StudyVocabDataHelper;
import com.zaltatro.framework.lyric.helper.StudyVocabIdHelper;
import com.zaltatro.framework.lyric.protocol.LyricInfo2;

import app.ranklist.ChartItem;
import app.context2.AppState;
import app.logging.Logger2;
import logging.TagLog;
import track.SongInfo2;
import track.TrackExtra;

public class LyricDownloadTask {

    /**
     * Set by start6 when isFallbackAllowed holds and the lyric path had to be replaced by a backup
     * or no-lyric path; once true it is never reset.
     */
    private boolean fallbackUsed;
    /**
     * Holds downloader.isServerNoLyric() from the last start6 run, and isServerHit returns it.
     */
    private boolean hasServerLyric;
    private final SongInfo2 attrs;// 歌曲属性
    private ILyricDataDownloader downloader;
    private DownloadRequest responseInfo;
    /**
     * Starts as the locally resolved path and is overwritten by each download call; an empty value
     * makes needsDownload true.
     */
    private String lyricPath = null;
    private int resultCode;
    private String logTag = "LyricDownloadTask";
    private ChartItem protocolResult;
    /**
     * serverFlag and extraFlag copy the downloader's isNeedUpdate and isSpecialOnly results;
     * either one, together with an empty path, sends start6 to the backup path.
     */
    private boolean serverFlag;
    private boolean extraFlag;
    private boolean lyricCached;
    private LyricInfo2 protocolInfo;
    /**
     * When true, needUpdateLyric2 answers false and start6 builds the downloader with the extended
     * OnlineLyricDownloader constructor.
     */
    private boolean forceReload = false;
    /**
     * Written only by needUpdateLyric2; start6 reads it to tell the downloader this is an update
     * of the lyric at the old path.
     */
    private boolean updateRequested = false;

    public LyricDownloadTask(SongInfo2 attrs, boolean forceReload) {
        // Delegates first so lyricPath is resolved before the flag is set; the flag plays no part
        // in that lookup.
        this(attrs);
        this.forceReload = forceReload;
    }

    public LyricDownloadTask(SongInfo2 attrs) {
        this.attrs = attrs;
        lyricPath = LyricPathHelper.getLyricPath(attrs, true);
    }

    private void setUpdateRequested(boolean update){
        this.updateRequested = update;
    }

    /**
     * Prefers the URL the downloader reported, then the protocol info version; protocolInfo is set
     * only by start6, so before any start method runs it returns null.
     */
    private String resolveUrl() {
        if (downloader != null && !TextUtils.isEmpty(downloader.getLyricUrl())) {
            return downloader.getLyricUrl();
        } else if (protocolInfo != null && !TextUtils.isEmpty(protocolInfo.getVersion())) {
            return protocolInfo.getVersion();
        } else {
            return null;
        }
    }

    public static boolean isLyricFile(String lyricPath) {
        if (lyricPath == null) {
            return false;
        }
        // Expects a path containing a dot, since lastIndexOf returns -1 otherwise and
        // substring(-1, ...) throws. The suffix always starts with a dot and each literal has its
        // only dot first, so endsWith passes only on an exact, case-sensitive .lrc or .txt; e.g.
        // song.LRC gives false.
        String fix = lyricPath.substring(lyricPath.lastIndexOf("."), lyricPath.length());
        return ".lrc".endsWith(fix) || ".txt".endsWith(fix);
    }

    public static boolean isTxtFile(String lyricPath) {
        if (lyricPath == null) {
            return false;
        }
        // Same suffix extraction as isLyricFile, so only an exact, case-sensitive .txt suffix
        // matches.
        String fix = lyricPath.substring(lyricPath.lastIndexOf("."), lyricPath.length());
        return ".txt".endsWith(fix);
    }

    public boolean isEnabled() {
        return true;
    }

    /**
     * @return true 需要更新歌词
     */
    public boolean needUpdateLyric2() {
        // A forced reload never counts as an update here, so needsDownload then depends on its
        // other conditions and updateRequested is left unchanged.
        if (forceReload || TextUtils.isEmpty(lyricPath)) {
            return false;
        }
        // With no record, id and downloadId become empty strings and checked is false, so only the
        // .txt test below can still return true.
        LyricListBean bean = LyricListDao.getByFileName(lyricPath);
        String id = bean == null ? "" : bean.getLyricIdText();
        String downloadId = bean == null ? "" : bean.getSpecialId();
        boolean expired = false;
        TrackExtra trackExtra = MediaProviderDao.getByPath(lyricPath);
        boolean checked = bean != null ? bean.isUserSet() : false;
        // A record that is set and marked by the user is kept regardless of expiry.
        if (bean != null && !bean.isUnset() && checked) {
            return false;
        } else {
            // .txt lyrics are refreshed unless the stored id is -999, and this path also marks the
            // task as an update.
            if (isTxtFile(lyricPath) && !String.valueOf(id).equals("-999")) {
                setUpdateRequested(true);
                return true;
            }
             // An unset record for a file outside GlobalEnv.LYRIC_FOLDER also returns true, but
             // without setting updateRequested, so start6 will not pass the old path to the
             // downloader.
             if (bean != null && bean.isUnset() && !String.valueOf(id).equals("-999") && !TextUtils.isEmpty(lyricPath) && !lyricPath.contains(GlobalEnv.LYRIC_FOLDER)){
                return true;
            }
            if (bean != null) {
                // expired is computed only when a record exists and is reused by the bucket
                // branches below; without a record it stays false.
                expired = LyricListDao.isExpiredByIdOrDownloadId(bean.getLyricIdText(), downloadId);
                // An unexpired lyric is still refetched in study mode when the mix id (the song
                // timestamp) is positive, the stored vocab id is neither empty marker, and no
                // vocab data is cached for it.
                if(!expired&& "1".equals(attrs.getExtra("canLoadPlayerStudyModeVocabData"))
                        && getMixId()>0L){
                    String mixId=String.valueOf(getMixId());
                    String vocabId=StudyVocabIdHelper.loadVocabId(mixId);
                    boolean bNoVocab=StudyVocabIdHelper.NULL_TEXT.equals(vocabId)
                            ||StudyVocabIdHelper.NO_WORDS_MARK.equals(vocabId);
                    DebugLog.logDebugPair("播放页学习模式","LyricDownloadTask::needUpdateLyric() 本地已有歌词,且在缓存有效期内,但是有canLoadPlayerStudyModeVocabData标记 mixId="+mixId+" vocabId="+vocabId );
                    if (!DebugLog.anyLogEnabled) {
                        Logger2.writeLog("播放页学习模式","LyricDownloadTask::needUpdateLyric() 本地已有歌词,且在缓存有效期内,但是有canLoadPlayerStudyModeVocabData标记 mixId="+mixId+" vocabId="+vocabId );
                    }
                    if(!bNoVocab&&TextUtils.isEmpty(StudyVocabDataHelper.getVocab(mixId))){
                        DebugLog.logInfoWithStack("播放页学习模式","LyricDownloadTask::needUpdateLyric() 强制调用search获取词汇表数据 mixId="+mixId);
                        if (!DebugLog.anyLogEnabled) {
                            Logger2.writeLog("播放页学习模式","LyricDownloadTask::needUpdateLyric() 强制调用search获取词汇表数据 mixId="+mixId);
                        }
                        setUpdateRequested(true);
                        return true;
                    }

                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("LYRIC TIME", "LYRIC TIME333 : " + expired);
            }
            // Remaining checks apply only to a set record whose track extra is absent or has zero
            // size; every other case falls through to false.
            if (bean != null && !bean.isUnset() && (trackExtra == null || trackExtra.getSize() == 0)) {
                // Outside bucket flag three the decision is simply the expiry computed above.
                if (!LyricHelper2.isBucketFlagThree()) {
                    DebugLog.logDebugFormat("LoadLyric", "go default upate task path %s", lyricPath);
                    setUpdateRequested(expired);
                    return expired;
                } else {
                    if(attrs.isTypeTen()){
                        boolean needUpdate = false;
                        // A note that differs from the stored id forces an update unless the song
                        // is checked, e.g. id 100, note 200, unchecked gives true, checked gives
                        // false; an empty or matching note falls back to expiry.
                        if (!TextUtils.isEmpty(attrs.getNote()) && !id.equals(attrs.getNote())) {
                            if (!attrs.isChecked()) {
                                needUpdate = true;
                            }
                        } else {
                            needUpdate = expired;
                        }
                        setUpdateRequested(needUpdate);
                        if (needUpdate) {
                            TagLog.log("LoadLyric", "union upate task currentid %s newid %s hash changed %b updateLyric %s hash %s", id, attrs.getNote(),
                                    attrs.isChecked(), lyricPath, getHash());
                        } else {
                            DebugLog.logDebugFormat("LoadLyric", "union upate task currentid %s newid %s hash changed %b updateLyric %s ", id, attrs.getNote(),
                                    attrs.isChecked(), lyricPath);
                        }
                        return needUpdate;
                    }else{
                        // Other songs under bucket flag three are not updated by this method.
                        DebugLog.logDebugFormat("LoadLyric", "not union upate task don't update %s", lyricPath);
                    }
                }
            }
        }
        return false;

    }

    /**
     * 预加载歌词
     */
    public void startPreload() {
        // needsDownload may run needUpdateLyric2, which sets the updateRequested value logged
        // below.
        if (!needsDownload()) {
            return;
        }
        if (attrs == null || attrs.getRawName() == null) {
            return;
        }
        TagLog.log("LoadLyric", "pushLyric-preloadstart:%s,%s,%s", getTaskId(), attrs.getRawName(), isUpdateRequested() ? "1" : "0");
        Context context = AppState.getContext();
        String key = attrs.getRawName();
        if (StringUtils2.isBlank(key)) {
            return;
        }
        long duration = attrs.getFileSize();
        String singer = attrs.getSinger();
        // Unlike start6, preload gives up when the singer is empty instead of deriving a hash.
        if (TextUtils.isEmpty(singer)) {
            return;
        }
        String name = attrs.getDisplayName();
        // Downloader choice matches start6 except for the forceReload constructor; a non-empty
        // remark takes precedence over quality.
        if (!TextUtils.isEmpty(attrs.getRemark())) {
            downloader = new LyricDownloadTask2(context, duration, singer, name, attrs.getBitrate(), attrs.getRemark());
        } else if (OnlineLyricDownloader.isValidQuality(attrs.getQuality())) {
            OnlineLyricDownloader onlineDownloader = new OnlineLyricDownloader(context, key, duration, singer, name, attrs.getTitle(),
                    attrs.getBitrate(), attrs.getTimestamp());
            onlineDownloader.setQuality(attrs.getQuality());
            downloader = onlineDownloader;
        } else {
            downloader = new OnlineLyricDownloader(context, key, duration, singer, name, attrs.getTitle(), attrs.getBitrate(), attrs.getTimestamp());
        }
        // Only lyricPath is kept from a preload; the flags, result code and protocol fields keep
        // their values, while the assigned downloader backs getters such as getRemoteUrl.
        downloader.setPreload(true);
        lyricPath = downloader.download();
    }

    public void start6() {
        if (!needsDownload()) {
            // Nothing to fetch, so the APM entry for this task id is cancelled.
            LyricDownloaderApm.getInstance().cancelApm(getTaskId());
            TagLog.log("LoadLyric", "pushLyric-localExist:%s,%s", lyricPath != null ? lyricPath : "/", getTaskId());
            return;
        }
        if (attrs == null || attrs.getRawName() == null) {
            return;
        }
        TagLog.log("LoadLyric", "pushLyric-start:%s,%s,%s", getTaskId(), attrs.getRawName(), isUpdateRequested() ? "1" : "0");
        Context context = AppState.getContext();
        String key;
        // Type-nine songs are keyed by hash and file name, e.g. hash abc and file a.mp3 give "abc
        // - a.mp3", and skip the blank-name check applied to other songs.
        if (attrs.isTypeNine()) {
            key = attrs.getHash() + " - " + attrs.getFileName();
        } else {
            key = attrs.getRawName();
            if (StringUtils2.isBlank(key)) {
                return;
            }
        }
        long duration = attrs.getFileSize();
        String singer = attrs.getSinger();
        // For MPEG audio without a singer, a file hash computed from the media id is used as the
        // singer and stored as the album name, which getHash later returns.
        if (TextUtils.isEmpty(singer) && "audio/mpeg".equalsIgnoreCase(attrs.getAlbum())) {
            long audioId = attrs.getId();
            LocalFileHashUtil.setEnabled(true);
            singer = LocalFileHashUtil.getFileHash(AppState.getContext(), audioId);
            attrs.setAlbumName(singer);
        }
        String name = attrs.getDisplayName();
        AudioQuality quality = attrs.getQuality();
        if (!TextUtils.isEmpty(attrs.getRemark())) {
            downloader = new LyricDownloadTask2(context, duration, singer, name, attrs.getBitrate(), attrs.getRemark());
        } else if (OnlineLyricDownloader.isValidQuality(quality)) {
            OnlineLyricDownloader onlineDownloader = new OnlineLyricDownloader(context, key, duration, singer, name, attrs.getTitle(),
                    attrs.getBitrate(), attrs.getTimestamp());
            onlineDownloader.setQuality(quality);
            downloader = onlineDownloader;
        } else {
            // The extended constructor is used only for a forced reload, adding cover, index, tag
            // and two true flags.
            if (!forceReload) {
                downloader = new OnlineLyricDownloader(context, key, duration, singer, name, attrs.getTitle(), attrs.getBitrate(), attrs.getTimestamp());
            } else {
                downloader = new OnlineLyricDownloader(context, key, duration, singer, name, attrs.getCover(), attrs.getTitle(), attrs.getIndex(), attrs.getBitrate(), attrs.getTimestamp(), true, true, attrs.getTag());
            }
        }
        // updateRequested comes from the needsDownload call above, so the old path handed over is
        // the one resolved before this download.
        if (isUpdateRequested()) {
            downloader.setUpdateRequested(isUpdateRequested());
            downloader.setOldLyricPath(lyricPath);
        }
        downloader.setLocalMatch(attrs.isLocalMatch());
        if ("1".equals(attrs.getExtra("canLoadPlayerStudyModeVocabData"))) {
            DebugLog.logDebugPair("播放页学习模式","LyricDownloadTask::start() \"1\".equals(mAttrs.getExtendParam(\"canLoadPlayerStudyModeVocabData\"))");
            if (!DebugLog.anyLogEnabled) {
                Logger2.writeLog("播放页学习模式","LyricDownloadTask::start() \"1\".equals(mAttrs.getExtendParam(\"canLoadPlayerStudyModeVocabData\"))");
            }
            downloader.setLoadStudyVocab(true);
        }
        LyricDownloaderApm.getInstance().updateDownloadTime(getTaskId());
        // download replaces lyricPath, and the result fields below are read only after it returns,
        // so they describe this call.
        lyricPath = downloader.download();
        serverFlag = downloader.isNeedUpdate();
        extraFlag = downloader.isSpecialOnly();
        hasServerLyric = downloader.isServerNoLyric();
        lyricCached = downloader.isCached();
        resultCode = downloader.getResultCode();
        protocolInfo = downloader.getProtocolInfo();
        // No server no-lyric answer, but an update or special-only request left no path: use the
        // downloader's backup path, or the locally resolved default if that is empty.
        if (!hasServerLyric && (serverFlag || extraFlag) && TextUtils.isEmpty(lyricPath)) {
            // 不是服务器返回的无歌词，返回备用的歌词路径
            lyricPath = downloader.getBackupLyricPath(attrs);
            if (TextUtils.isEmpty(lyricPath)) {
                lyricPath = LyricPathHelper.getLyricPath(attrs, true);
            }
            TagLog.log("LoadLyric", "pushLyric-不是服务器返回的无歌词，返回备用的歌词路径:%s,%s", lyricPath == null ? "-" : lyricPath, getTaskId());
            // fallbackUsed turns on only for songs that allow fallback, and once on it stays on.
            if (isFallbackAllowed() && !fallbackUsed) {
                fallbackUsed = true;
            }
        }
        // Server reported no lyric with neither flag and no path: keep the backup path when it is
        // non-empty and isInvalidId is true for its stored id, otherwise use the downloader's
        // no-lyric path.
        if (hasServerLyric && !serverFlag && !extraFlag && TextUtils.isEmpty(lyricPath)) {
            String preLyricPath = downloader.getBackupLyricPath(attrs);
            //如果原来的歌词存在，使用旧歌词
            if (!TextUtils.isEmpty(preLyricPath) && LyricListBean.isInvalidId(LyricListDao.getAudioHashOrId(preLyricPath))) {
                lyricPath = preLyricPath;
            } else {
                //没有旧的歌词存在时，用无歌词占位
                lyricPath = downloader.getNoLyricPath(attrs);
            }
            if (isFallbackAllowed() && !fallbackUsed) {
                fallbackUsed = true;
            }
            TagLog.log("LoadLyric", "pushLyric-务器返回无歌词，优先看本地是否有旧歌词，若有，则使用旧歌词:%s,%s", lyricPath == null ? "/" : lyricPath, getTaskId());
        }
        // Request and search result are read last and stay null if start6 returned early.
        responseInfo = downloader.getRequest();
        protocolResult = downloader.getSearchResult();
    }

    public String getCachedLyric() {
        // Returns the remote URL when isInvalidId holds for lyricPath's stored id and getRemoteUrl
        // is non-empty; a non-empty value implies a downloader exists, since getRemoteUrl returns
        // an empty string without one.
        String audioId = LyricListDao.getAudioHashOrId(lyricPath);
        if (LyricListBean.isInvalidId(audioId) && !TextUtils.isEmpty(getRemoteUrl())) {
            return downloader.getRemoteUrl();
        } else {
            return String.valueOf(audioId);
        }
    }

    public DownloadRequest getResponse() {
        return responseInfo;
    }

    public byte[] getLyricBytes() {
        return downloader == null ? null : downloader.getLyricBytes();
    }

    public String getRemoteUrl() {
        if (downloader != null) {
            return downloader.getRemoteUrl();
        } else {
            return "";
        }
    }

    public LyricInfo2 getProtocolInfo() {
        return protocolInfo;
    }

    public String getLyricPath() {
        return lyricPath;
    }

    public String getHash() {
        if (attrs == null) {
            return "";
        }
        return attrs.getAlbumName();
    }

    public boolean isFallbackUsed() {
        return fallbackUsed;
    }

    /**
     * Falls back to the lyric source stored for the current path, and returns null when neither
     * source has a value.
     */
    public String getLyricTitle() {
        String url = resolveUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        } else {
            LyricListBean bean;
            if (!TextUtils.isEmpty(getLyricPath())) {
                bean = LyricListDao.getByFileName(getLyricPath());
            } else {
                bean = null;
            }
            if (bean != null && !TextUtils.isEmpty(bean.getLyricSource())) {
                return bean.getLyricSource();
            } else {
                return null;
            }
        }
    }

    public SongInfo2 getAttrs() {
        return attrs;
    }

    public int getLyricType() {
        if (downloader == null) {
            return 0;
        }
        // Shifts content types 0, 1, 2 to 1, 2, 3 and passes others through, so a raw 3 also
        // yields 3; 0 is returned only when no downloader exists.
        switch (downloader.getContentType()) {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
            default:
                return downloader.getContentType();
        }
    }

    public ChartItem getProtocolResult() {
        return protocolResult;
    }

    public String getTaskKey() {
        // Title and singer joined with no separator, e.g. Song and Artist give SongArtist.
        return attrs.getDisplayName() + attrs.getSinger();
    }

    public long getMixId() {
        if (attrs == null) {
            return 0;
        }
        return attrs.getTimestamp();
    }

    @Nullable
    public AudioQuality getSourceEntity() {
        if (attrs == null) {
            return null;
        } else {
            return attrs.getQuality();
        }
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getTaskId() {
        // Under bucket flag three the hash code is appended, so separate tasks for one song
        // normally get separate ids, e.g. SongArtist_12345; otherwise they share the key.
        if (LyricHelper2.isBucketFlagThree()) {
            return getTaskKey() + "_" + hashCode();
        } else {
            return getTaskKey();
        }
    }

    public boolean isFallbackAllowed() {
        if (attrs != null) {
            return attrs.isFlagged();
        } else {
            return false;
        }
    }

    public boolean isLyricCached() {
        return lyricCached;
    }

    public boolean isServerHit(){
        return hasServerLyric;
    }

    public boolean isUpdateRequested(){
        return updateRequested;
    }

    public boolean isServerFlag() {
        return serverFlag;
    }

    /**
     * 是否需要进行在线下载
     */
    public boolean needsDownload() {
        // Order matters: needUpdateLyric2, which queries the database and may set updateRequested,
        // runs only when the path is non-empty and the song is neither type nine nor flagged.
        return TextUtils.isEmpty(lyricPath) || attrs.isTypeNine() || attrs.isFlagged() || needUpdateLyric2();
    }
}
