/*
 * Keeps at most one cached audio file marked for deletion, in static fields that every caller
 * shares. checkCleanCacheFile and checkCleanCacheFileAI compare the hash of the file now playing
 * with the newest hash that audio info gives for the same quality. When they differ and the local
 * file exists, the method records that file's mix id and path. tryDeleteInvalidCacheFile deletes
 * the file later, but only when it is called with a wrapper that has the same file mix id. After
 * deleting, it drops the database record and reports a trace on a background task. On the standard
 * path, when pre-download is enabled, nothing is marked; a pre-download task is queued from
 * cacheInfo instead.
 */
package com.zaltatro.framework.service.player;

import app.stats.EasyTraceReporter;

import android.text.TextUtils;

import com.zaltatro.android.predownload.PreDownloadManager;
import com.zaltatro.android.predownload.PreDownloadUtil;
import com.zaltatro.android.predownload.entity.PreDownloadInfo;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.protocol.MusicInfo;
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.TaskExecutor;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;
import app.degrade.PlayConfigUtil;

import java.io.File;

/**
 * 检测当前正在播放的缓存文件与新获取的音频 hash 是否不一致，
 * 不一致时记录该缓存文件，之后再删除
 */
public class CacheCleaner {
    /**
     * File mix id of the marked file. -1 means nothing is marked, and tryDeleteInvalidCacheFile
     * acts only on values above 0. It starts at 0, so a wrapper whose file mix id is 0 hits the
     * already-marked early return in both check methods.
     */
    private static long delFileId;
    /**
     * Reset paths set only delFileId to -1 and never clear this path. A stale path is harmless
     * only because every read of it is gated on delFileId matching.
     */
    private static String delFilePath;
    /**
     * Holds the wrapper's file alias at marking time. Only checkCleanCacheFile sets it; the AI
     * variant leaves the previous value in place.
     */
    private static String delFileHash;
    /**
     * Written by isCacheCleanable as the new hash, or as two new hashes joined by "-". It keeps
     * its old value when isCacheCleanable returns false or when the AI path is used.
     */
    private static String delFileKey;
    /**
     * Scratch result of the latest isCacheCleanable call. The pre-download branch of
     * checkCleanCacheFile reads it right after that call.
     */
    private static CacheInfo cacheInfo = new CacheInfo();

    /**
     * These getters are read inside the background task of tryDeleteInvalidCacheFile. The trace
     * therefore shows the values at the time the task runs, not at the time it was scheduled.
     */
    static String getDelFileHash() {
        return delFileHash;
    }
    static String getDelFilePath() {
        return delFilePath;
    }
    static String getDelFileKey() {
        return delFileKey;
    }

    /**
     * 判断播放缓存的文件是否需要删除：当前hash和新hash不一致
     *
     * @param wrapper       当前播放的音乐
     * @param audioInfoBean 单曲信息
     */
    public static boolean isCacheCleanable(KGTalleRel wrapper, MusicInfo.DataBean.AudioInfo2 audioInfoBean) {
        // Returns true only when a hash for the current quality is valid and differs from the
        // playing hash. As side effects it writes delFileKey and cacheInfo, so callers that need
        // fresh cacheInfo must clear it first.
        if (wrapper == null || audioInfoBean == null) {
            return false;
        }
        // 当前音源的hash
        String curPlayHash = wrapper.getKgFile().getFileHash();
        if(DebugLog.anyLogEnabled){
            DebugLog.logDebugFormat("KGPlayerManager", "checkCleanCacheFile curPlayHash:%s, audioInfoBean:%s", curPlayHash, audioInfoBean.toString());
        }
        // 当前播放hash为空，无需删除
        if (TextUtils.isEmpty(curPlayHash)) {
            return false;
        }
        // The quality decides which single branch below can match, so at most one branch sets the
        // key and cache info.
        int  curPlayQuality = wrapper.getFileQuality();
        // mixId is stored before any branch is tested, so it stays set even when the method
        // returns false.
        cacheInfo.mixId = wrapper.getMixId();
        // 查出普标 hash，与当前 hash 进行比较
        if (AudioQuality.QUALITY_STANDARD.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getHash())
                && isHashChanged(curPlayHash, audioInfoBean.getOgg128Hash())) {
            // Standard and highest quality need both the main hash and the ogg hash to be valid
            // and different. For example, an empty ogg hash makes isHashChanged return false, and
            // nothing is marked.
            delFileKey = audioInfoBean.getHash() + "-" + audioInfoBean.getOgg128Hash();
            // The argument order gives hashA = current hash, hashB = new hash and hashD = new ogg
            // hash. getCacheKey then returns the ogg hash whenever it is non-empty.
            cacheInfo.setCacheInfoFull(curPlayQuality, curPlayHash, audioInfoBean.getHash(), curPlayHash, audioInfoBean.getOgg128Hash());
        }
        // 查出极高 hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_HIGHEST.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getHash320())
                && isHashChanged(curPlayHash, audioInfoBean.getOgg320Hash())) {
            delFileKey = audioInfoBean.getHash320() + "-" + audioInfoBean.getOgg320Hash();
            cacheInfo.setCacheInfoFull(curPlayQuality, curPlayHash, audioInfoBean.getHash320(),  curPlayHash, audioInfoBean.getOgg320Hash());
        }
        // 查出无损 hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_SUPER.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getHashFlac())) {
            delFileKey = audioInfoBean.getHashFlac();
            // Through setCacheInfo's parameter order, the current hash lands in hashB and the new
            // hash in hashA. hashD stays null after clear, so getCacheKey returns the current hash
            // here.
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getHashFlac());
        }
        // 查出hi-res hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_HIFI_HIGH.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getHashHigh())) {
            delFileKey = audioInfoBean.getHashHigh();
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getHashHigh());
        }
        // 查出全景声 hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_VIPER.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getViperAtmosHash())) {
            delFileKey = audioInfoBean.getViperAtmosHash();
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getViperAtmosHash());
        }
        // 查出母带 hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == curPlayQuality
                && !isInvalidHash(audioInfoBean.getHashViperTape())
                && isHashChanged(curPlayHash, audioInfoBean.getHashViperTape())) {
            delFileKey = audioInfoBean.getHashViperTape();
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getHashViperTape());
        }
        // 查出超清版 hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_VIPER_CLEAR.getType() == curPlayQuality
                && PlayConfigUtil.instance.isSafeAllowed("viperclear")
                && isHashChanged(curPlayHash, audioInfoBean.getViperClearHash())) {
            delFileKey = audioInfoBean.getViperClearHash();
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getViperClearHash());
        }
        // 查出杜比hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_DOLBY.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getDolbyHash())) {
            delFileKey = audioInfoBean.getDolbyHash();
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getDolbyHash());
        }
        // 查出多轨hash，与当前 hash 进行比较
        else if (AudioQuality.QUALITY_MULTITRACK.getType() == curPlayQuality
                && isHashChanged(curPlayHash, audioInfoBean.getMultitrackHash())) {
            delFileKey = audioInfoBean.getMultitrackHash();
            cacheInfo.setCacheInfo(curPlayQuality, curPlayHash, audioInfoBean.getMultitrackHash());
        } else {
            // Returned for an unlisted quality, or when the new hash is invalid or equal, ignoring
            // case, to the playing hash.
            return false;
        }
        return true;
    }

    /**
     * 标记与当前播放音质 hash 不一致的缓存文件，等待删除
     */
    public static void checkCleanCacheFile(KGTalleRel wrapper, MusicInfo.DataBean.AudioInfo2 audioInfoBean) {
        if (wrapper == null || audioInfoBean == null) {
            return;
        }
        String filePath = wrapper.getFileLocalPath();
        // Only a valid path to a file that exists on disk can be marked. Otherwise the previous
        // mark, if any, is left untouched.
        if (FileUtil.isValidPath(filePath) && FileUtil.isFileExist(filePath)) {// 缓存存在
            // The same file is already marked, so repeating the check would only redo the work.
            if(delFileId == wrapper.getFileMixId()){
                //已经有等待删除的文件，再次删除应该是重复处理了
                if(DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "has checkCleanCacheFile return: " + filePath);
                }
                return;
            }
            // Clearing first keeps a hashD left by an earlier standard or highest-quality check
            // from leaking into getCacheKey for a single-hash quality. quality is not cleared, but
            // every true branch sets it.
            cacheInfo.clear();
            boolean isCacheCleanable = isCacheCleanable(wrapper, audioInfoBean);
            // With pre-download enabled, a changed cache file is never marked for deletion. It
            // becomes a pre-download task instead, and delFileId is reset so
            // tryDeleteInvalidCacheFile ignores it.
            if (isCacheCleanable && PreDownloadManager.isEnable()) {
                // This re-checks that the file still exists and that the wrapper still points at
                // the path read above, since either can change after the first check.
                boolean isPreDownloadCacheFile = FileUtil.isFileExist(filePath) && StringUtils2.isEqual(filePath, wrapper.getFileLocalPath());
                PreDownloadInfo preDownloadInfo = PreDownloadUtil.createPreDownloadInfo(cacheInfo.mixId, cacheInfo.getCacheKey(), cacheInfo.hashA, cacheInfo.quality);
                if (isPreDownloadCacheFile) {
                    PreDownloadManager.getInstance().addPreDownloadTask(preDownloadInfo);
                } else {
                    // Files that fail the re-check are not queued; their path is only reported in
                    // a trace tagged "not_cache_file".
                    PreDownloadUtil.logPreDown("非试听缓存文件，不入库 sDelFilePath:" + filePath);
                    FunctionTraceTask preTask = new FunctionTraceTask(EasyTraceCodes.PRE_DOWNLOAD).setIvar1("not_cache_file");
                    PreDownloadUtil.fillTraceInfo(preTask, preDownloadInfo);
                    preTask.setSvar2(filePath);
                    EasyTraceReporter.reportDefault(preTask);
                }
                delFileId = -1;
                return;
            }
            if (isCacheCleanable) {
                // This is reached only when pre-download is disabled. It records id, path and
                // alias so that a later tryDeleteInvalidCacheFile for this wrapper can delete the
                // file.
                delFileId = wrapper.getFileMixId();
                delFilePath = filePath;
                delFileHash = wrapper.getFileAlias();
                if(DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("KGPlayerManager", "checkCleanCacheFile need sDelFilePath: " + delFilePath);
                }
            } else {
                // Hashes match, or the quality has no comparable hash, so any earlier mark is
                // dropped.
                delFileId = -1;
            }
        } else {
            if(DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "checkCleanCacheFile return filePath: " + filePath);
            }
        }
    }

    /**
     * 标记与当前播放音质 hash 不一致的缓存文件，等待删除(AI 与魔法音质)
     */
    public static void checkCleanCacheFileAI(KGTalleRel wrapper, MusicInfo.DataBean.AiAudioInfo audioInfoBean) {
        if (wrapper == null || audioInfoBean == null) {
            return;
        }
        String filePath = wrapper.getFileLocalPath();
        if (FileUtil.isValidPath(filePath) && FileUtil.isFileExist(filePath)) {// 缓存存在
            if(delFileId==wrapper.getFileMixId()){
                //已经有等待删除的文件，再次删除应该是重复处理了
                if(DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerManager", "has checkCleanCacheFile return: " + filePath);
                }
                return;
            }
            // Unlike the standard path, this skips isCacheCleanable and cacheInfo and updates
            // neither delFileKey nor delFileHash. Comparisons use StringUtils2.isEqual rather than
            // the lower-casing isHashChanged, and only the new hash is checked for validity.
            boolean isCacheCleanable = false;
            // 当前音源的hash
            String curPlayHash = wrapper.getKgFile().getFileHash();
            if(DebugLog.anyLogEnabled){
                DebugLog.logDebugFormat("KGPlayerManager", "checkCleanCacheFile curPlayHash:%s, audioInfoBean:%s", curPlayHash, audioInfoBean.toString());
            }

            int  curPlayQuality = wrapper.getFileQuality();

            // Each clause pairs one quality type with its own field, so only the clause that
            // matches curPlayQuality can succeed. The whole AI block is skipped unless
            // "aiChangeVoice" is allowed.
            if (PlayConfigUtil.instance.isSafeAllowed("aiChangeVoice")) {
                // 当前音质对应的新 hash 有效且与当前 hash 不同时需要删除
                if ((AudioQuality.QUALITY_AI_JAY.getType() == curPlayQuality
                        && !isInvalidHash(audioInfoBean.getAikJay()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikJay()))
                        || (AudioQuality.QUALITY_AI_JACKY.getType() == curPlayQuality
                        && !isInvalidHash(audioInfoBean.getAikJacky()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikJacky()))
                        || (AudioQuality.QUALITY_AI_ANDY.getType() == curPlayQuality
                        && !isInvalidHash(audioInfoBean.getAikAndy()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikAndy()))
                        || (AudioQuality.QUALITY_AI_FAYE.getType() == curPlayQuality
                        && !isInvalidHash(audioInfoBean.getAikFaye()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikFaye()))
                        || (AudioQuality.QUALITY_AI_GEM.getType() == curPlayQuality
                        && !isInvalidHash(audioInfoBean.getAikGem()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikGem()))
                        || (AudioQuality.QUALITY_AI_LOLI.getType() == curPlayQuality
                        && !isInvalidHash(audioInfoBean.getAikLoli()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikLoli()))
                        || (AudioQuality.QUALITY_AI_SPONEGEBOB.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getAikSpongebob()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikSpongebob()))
                        || (AudioQuality.QUALITY_AI_CRAYON.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getAikCrayon()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getAikCrayon()))
                        || (AudioQuality.QUALITY_AI_JAY_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikJay()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikJay()))
                        || (AudioQuality.QUALITY_AI_JACKY_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikJacky()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikJacky()))
                        || (AudioQuality.QUALITY_AI_ANDY_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikAndy()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikAndy()))
                        || (AudioQuality.QUALITY_AI_FAYE_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikFaye()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikFaye()))
                        || (AudioQuality.QUALITY_AI_GEM_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikGem()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikGem()))
                        || (AudioQuality.QUALITY_AI_LOLI_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikLoli()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikLoli()))
                        || (AudioQuality.QUALITY_AI_SPONEGEBOB_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikSpongebob()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikSpongebob()))
                        || (AudioQuality.QUALITY_AI_CRAYON_CLIP.getType() == curPlayQuality &&
                        !isInvalidHash(audioInfoBean.getClipAikCrayon()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getClipAikCrayon()))
                ) {
                    isCacheCleanable = true;
                }
            }
            // 魔法音质：当前音质对应的新 hash 有效且与当前 hash 不同时需要删除
            if(PlayConfigUtil.instance.isSafeAllowed("magic") &&
                    (
                            (AudioQuality.QUALITY_MAGIC_PIANO.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicPiano()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicPiano()))
                                    || (AudioQuality.QUALITY_MAGIC_ANCIENT.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicAncient()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicAncient()))
                                    || (AudioQuality.QUALITY_MAGIC_DJ.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicDj()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicDj()))
                                    || (AudioQuality.QUALITY_MAGIC_SUBWOOFER.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicSubwoofer()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicSubwoofer()))
                                    || (AudioQuality.QUALITY_MAGIC_ACAPPELLA.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicAcappella()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicAcappella()))
                                    || (AudioQuality.QUALITY_MAGIC_SURNAY.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicSurnay()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicSurnay()))
                                    || (AudioQuality.QUALITY_MAGIC_SAXOPHONE.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicSaxophone()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicSaxophone()))
                                    || (AudioQuality.QUALITY_MAGIC_GUITAR.getType() == curPlayQuality &&
                                    !isInvalidHash(audioInfoBean.getMagicGuitar()) && !StringUtils2.isEqual(curPlayHash, audioInfoBean.getMagicGuitar())))) {
                isCacheCleanable = true;
            }
            // There is no pre-download branch here; a changed file is always marked directly.
            if (isCacheCleanable) {
                delFileId = wrapper.getFileMixId();
                delFilePath = filePath;
                if(DebugLog.anyLogEnabled){
                    DebugLog.logDebugPair("KGPlayerManager", "checkCleanCacheFileAI need sDelFilePath: " + delFilePath);
                }
            } else {
                delFileId = -1;
            }
        } else {
            if(DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "checkCleanCacheFile return filePath: " + filePath);
            }
        }
    }

    /**
     * 判断两个hash是否不同
     */
    public static boolean isHashChanged(String a, String b) {
        // Both hashes must be valid. An invalid one counts as "not changed", so a missing hash
        // never triggers deletion.
        if(isInvalidHash(a) || isInvalidHash(b)) {
            return false;
        }
        // The comparison ignores case: "ABC…" and "abc…" of 32 characters count as unchanged.
        return !TextUtils.equals(a.toLowerCase(), b.toLowerCase());
    }

    /**
     * 判断hash是否无效
     */
    public static boolean isInvalidHash(String hash) {
        // Only length is checked: 31 characters is invalid and 32 is valid, whatever the
        // characters are.
        return TextUtils.isEmpty(hash) || hash.length() < 32;
    }

    /**
     * 判断是否删除当前删除文件
     *
     * @param wrapper 当前音乐对象
     */
    public static  void tryDeleteInvalidCacheFile(final KGTalleRel wrapper) {
        // Deletion happens only for the marked file mix id and only while the wrapper has no play
        // callback.
        if (delFileId > 0 && wrapper != null && delFileId == wrapper.getFileMixId()
                && wrapper.getPlayCallback() == null) {
            // The path check guards against deleting a file once the wrapper has moved to a
            // different local file.
            if (FileUtil.isFileExist(delFilePath) && StringUtils2.isEqual(delFilePath, wrapper.getFileLocalPath())) {
                // The file is deleted on the calling thread. The database record, queue save and
                // trace run afterwards on TaskExecutor.
                boolean suc = FileUtil.deleteFile(new File(delFilePath), 102);
                // The size is reset to -1 whether or not the delete succeeded.
                wrapper.getKgFile().setFileSize(-1);
                // The flag is copied to a final local so the anonymous Runnable can capture it.
                final boolean finalSuc = suc;
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The record is removed by wrapper.getFileMixId(), the same id that
                        // delFileId matched above.
                        KGFileDao.deleteFileById2(wrapper.getFileMixId());
                        KGPlayerManager.getInstance().scheduleSaveQueue();
                        PlayerLogger.logSimple("KGPlayerManager", "tryDeleteInValidCacheFile：-"
                                + getDelFileHash() + "-" + getDelFileKey() + ";" + wrapper.getSongDisplayName() + ";" + getDelFilePath());
                        EasyTraceReporter.reportDefault(new WidgetTraceTask(EasyTraceCodes.DELETE_CACHE)
                                .setSvar1("delCache3")//删除缓存的来源
                                .setIvar1(wrapper.getMixId() + "")//mixId
                                .setIvar2(wrapper.getFileQuality() + "")//音质
                                .setIvar3(wrapper.getFileAlias())//当前播放hash
                                .setIvar4(getDelFileHash())//要删除的hash
                                .setIvar5(getDelFileKey())//要删除的key
                                .setIvar6(getDelFilePath())//要删除的文件路径
                                .setIvar7(finalSuc ? "1" : "0")//是否删除成功
                                .setSvar1(wrapper.getFileKey())//key
                                .setSvar2(wrapper.getSongDisplayName()));//音乐名
                    }
                });
            }
            // The mark is cleared even when the file was missing or the path differed, so each
            // mark gets one attempt.
            delFileId = -1;
        } else {
            // This is logged only when the wrapper is non-null, because the log reads its file mix
            // id.
            if(DebugLog.anyLogEnabled&&wrapper!=null) {
                DebugLog.logDebugFormat("KGPlayerManager", "tryDeleteInValidCacheFile return sDelFileId:%d, curFileId:%d", delFileId, wrapper.getFileMixId());
            }
        }
    }

    /**
     * 缓存的文件信息
     */
    private static class CacheInfo {
        /**
         * The meaning of the hash fields depends on which setter filled them; see setCacheInfo and
         * setCacheInfoFull.
         */
        public String hashA;
        public String hashB;
        public String hashC;
        public String hashD;
        /**
         * Taken from wrapper.getMixId(), not from the file mix id that delFileId uses.
         */
        public long mixId;
        /**
         * clear() does not reset quality, so it holds the previous value until a setter overwrites
         * it.
         */
        public int quality;

        /**
         * Nulls all four hashes and zeroes mixId before each standard check.
         */
        private void clear() {
            hashB = null;
            hashA = null;
            hashD = null;
            hashC = null;
            mixId = 0;
        }

        /**
         * The order is hashD if non-empty, else hashB. After setCacheInfoFull that means the new
         * ogg hash, falling back to the new main hash; after setCacheInfo it means the current
         * hash.
         */
        public String getCacheKey() {
            if (!TextUtils.isEmpty(hashD)) {
                return hashD;
            }
            return hashB;
        }

        /**
         * The second argument goes to hashB and the third to hashA. hashC and hashD keep whatever
         * they held, which is null right after clear().
         */
        public void setCacheInfo(int quality, String hashB, String hashA) {
            this.hashB = hashB;
            this.hashA = hashA;
            this.quality = quality;
        }

        /**
         * Here hashA receives the second argument, unlike in setCacheInfo, so the same caller
         * values end up in different fields.
         */
        public void setCacheInfoFull(int quality, String hashA, String hashB, String hashC, String hashD) {
            this.hashB = hashB;
            this.hashD = hashD;
            this.hashA = hashA;
            this.hashC = hashC;
            this.quality = quality;
        }
    }

}
