/*
 * Handles a finished song URL request by recording the returned hash, file size and quality for
 * the requested song, then spreading them to where the song is stored. processUrlResult copies
 * values from the request and the result into instance fields. updateHashForPlay then writes them
 * to the song table through the content resolver, and to every queued entry with the same mixId
 * through applyHashToWrapper. For the current song, or a song with cached bytes, it either marks
 * the URL result for replay or asks the player to refresh lyrics. The fields are shared state
 * filled by processUrlResult, so the other public methods act on whatever the last accepted result
 * left there.
 */
package app.download.auth;

import android.content.ContentValues;
import android.text.TextUtils;

import app.context2.AppState;
import app.degrade.PlayConfigUtil;

import com.zaltatro.android.lyric.utils.LyricHelper2;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.FileManager2;
import com.zaltatro.common.filemanager.entity.KGFileDownloadInfo;
import com.zaltatro.common.filemanager.protocol.CommNetSongUrlInfo;
import com.zaltatro.common.filemanager.protocol.PlayInfo2;
import com.zaltatro.common.filemanager.protocol.UrlRequestor;
import com.zaltatro.common.filemanager.protocol.processor.ITrackerResultProcessor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.SongTableMigrations;
import com.zaltatro.framework.service.KGPlayerManager;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.statistics.easytrace.task.PlayTraceReporter;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

/**
 * 通用 processor
 * processUrlResult 中回调
 * 当前队列更新歌曲信息，缓存数据库更新歌曲信息
 */

public class HashUpdateTracker implements ITrackerResultProcessor {
    /**
     * Song identity used to match queue entries and as the mix_id in the database update; a value
     * at or below zero stops both update paths.
     */
    private long mixId;
    /**
     * Audio quality type that decides which hash and size slots get written; for an encrypted
     * result it is replaced by the quality parsed from the path.
     */
    private int qualityType = 0;
    private String hash;
    /**
     * Download-info key taken from the fee option, used by hasCachedFile to check for bytes
     * already downloaded.
     */
    private long fileId;
    private long size;


    @Override
    public boolean processUrlResult(UrlRequestor currentReq, CommNetSongUrlInfo urlBean, int cdn) {
        // When the switch holder is set and the proxy reports the call as supported, the proxy's
        // result is returned and the body below is skipped; every method here opens with the same
        // guard.
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult13 = SwordProxy.proxy3Arg(currentReq, urlBean, cdn, this, 501630706667050L);
            if (swordResult13.isSupported) {
                return (boolean)swordResult13.result;
            }
        }
        PlayInfo2 feeOption = currentReq.getFeeOption();
        boolean playInfo = false;
        // A result is accepted only if its sample rate is positive; otherwise, including a null
        // bean or fee option, this returns false and leaves the fields as they were.
        if (urlBean != null && feeOption != null && urlBean.getSampleRate() > 0) {
            this.mixId = feeOption.offset;
            this.qualityType = currentReq.getQuality();
            this.hash = urlBean.getHash();
            this.size = urlBean.getFileSize();
            this.fileId = feeOption.size;
            // For encrypted results the quality comes from the file path rather than from the
            // quality that was requested.
            if (urlBean.isEncrypted()) {
                this.qualityType = AudioQuality.fromPath(urlBean.getPath()).getType();
            }
            // Current-song handling in updateHashForPlay applies only when the fee option's action
            // is exactly "play".
            playInfo = updateHashForPlay("play".equals(feeOption.action), urlBean);
        }
        return playInfo;
    }

    @Override
    public boolean isAllowed(String path) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult12 = SwordProxy.proxy1Arg(path, this, 501656476471336L);
            if (swordResult12.isSupported) {
                return (boolean)swordResult12.result;
            }
        }
        return true;
    }

    @Override
    public int[] getErrorCodes() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult11 = SwordProxy.proxy0Arg(this, 501635001634347L);
            if (swordResult11.isSupported) {
                return (int[])swordResult11.result;
            }
        }
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new int[] { 3, 4 };
    }

    public boolean applyHashToWrapper(final KGTalleRel wrapper, final boolean allowDegrade_encrypt) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult10 = SwordProxy.proxy2Arg(wrapper, allowDegrade_encrypt, this, 501647886536238L);
            if (swordResult10.isSupported) {
                return (boolean)swordResult10.result;
            }
        }
        boolean result = true;
        // None, low and standard qualities share the base hash and size slots, which also update
        // the file's music hash; each higher quality has its own slot. An unrecognised type writes
        // nothing and makes the result false.
        if (AudioQuality.QUALITY_NONE.getType() != this.qualityType && AudioQuality.QUALITY_LOW.getType() != this.qualityType && AudioQuality.QUALITY_STANDARD.getType() != this.qualityType) {
            if (AudioQuality.QUALITY_HIGHEST.getType() == this.qualityType) {
                wrapper.getMusic().setHash320(this.hash);
                wrapper.getMusic().setSize320(this.size);
            }
            else if (AudioQuality.QUALITY_SUPER.getType() == this.qualityType) {
                wrapper.getMusic().setSqHash(this.hash);
                wrapper.getMusic().setSqSize(this.size);
            }
            else if (AudioQuality.QUALITY_HIFI_HIGH.getType() == this.qualityType) {
                wrapper.getMusic().setHashHigh(this.hash);
                wrapper.getMusic().setSizeHigh(this.size);
            }
            else if (AudioQuality.QUALITY_HIFI_SUPER.getType() == this.qualityType) {
                wrapper.getMusic().setHashSuper(this.hash);
                wrapper.getMusic().setSizeSuper(this.size);
            }
            else if (AudioQuality.QUALITY_DOLBY.getType() == this.qualityType) {
                wrapper.getMusic().setHashDolby(this.hash);
                wrapper.getMusic().setSizeDolby(this.size);
            }
            else if (AudioQuality.QUALITY_VIPER.getType() == this.qualityType) {
                wrapper.getMusic().setHashViper(this.hash);
            }
            else if (AudioQuality.QUALITY_VIPER_MASTERTAPE.getType() == this.qualityType) {
                wrapper.getMusic().setHashViperMastertape(this.hash);
            }
            else if (AudioQuality.QUALITY_VIPER_CLEAR.getType() == this.qualityType) {
                wrapper.getMusic().setHashViperClear(this.hash);
            }
            else if (AudioQuality.QUALITY_VIPER_HIFI.getType() == this.qualityType) {
                wrapper.getMusic().setHashViperHiFi(this.hash);
            }
            else {
                result = false;
            }
        }
        else {
            wrapper.getMusic().setHashValue(this.hash);
            wrapper.getMusic().setSize(this.size);
            if (wrapper.getKgFile() != null) {
                wrapper.getKgFile().setMusicHash(this.hash);
            }
        }
        // The file hash changes only for a recognised quality, so an unrecognised type leaves the
        // wrapper's file untouched.
        if (result && wrapper.getKgFile() != null) {
            wrapper.getKgFile().setFileHash(hash);
            // A backup hash is added only when the caller allows it, the PlayServerDegrade config
            // permits it, and the quality is positive and neither Dolby nor any viper variant.
            // Example: an encrypted super-quality result adds the hash as a super backup and sets
            // the file's quality type to super.
            if (allowDegrade_encrypt && PlayConfigUtil.instance.isSafeAllowed("PlayServerDegrade") && !AudioQuality.isDolby(this.qualityType) && !AudioQuality.isViper(this.qualityType) && !AudioQuality.isViperMastertape(this.qualityType) && !AudioQuality.isViperClear(this.qualityType) && !AudioQuality.isViperHiFi(this.qualityType) && this.qualityType > 0) {
                wrapper.addBackupHash(this.hash, AudioQuality.fromType(this.qualityType));
                wrapper.getKgFile().setQualityType(this.qualityType);
                if (DebugLog.getNetworkLogEnabled()) {
                    PlayTraceReporter.INSTANCE.tracePlayInfo("ServerDegrade", wrapper.getDisplayName(), wrapper.getOriginalQuality() + ";" + this.qualityType, hash);
                }
            }
        }
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logPlayerEvent("UrlRequestor1", result + "-updateCurrentQueueMusicHash KGFile setFileHash: " + this.hash + ", quality: " + this.qualityType);
        }

        return result;
    }

    public boolean updateHashForPlay(boolean isNeedUpdateCurrent, final CommNetSongUrlInfo urlInfo) {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult9 = SwordProxy.proxy2Arg(isNeedUpdateCurrent, urlInfo, this, 501639296601644L);
            if (swordResult9.isSupported) {
                return (boolean)swordResult9.result;
            }
        }
        // A missing mixId or an empty hash ends the update before anything is written.
        if (this.mixId <= 0L || TextUtils.isEmpty(this.hash)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("UrlRequestor1", this.mixId + " updateMusicHashForPlay return " + this.hash);
            }
            return false;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UrlRequestor1", "updateMusicHashForPlay mixId=" + this.mixId + ",quality=" + this.qualityType + ",isNeedUpdateCurrent=" + (KGPlayerManager.getInstance().getCurrentMixId() == this.mixId) + ",newHash=" + this.hash + ",fileId=" + this.fileId + ",isPlay=" + isNeedUpdateCurrent);
        }
        // The hash is lowercased here so the database row, the queue entries and the logs all
        // receive the same form.
        this.hash = this.hash.toLowerCase();
        // The database result is ignored, so queue entries are still updated when no row matched.
        this.updateHashInDatabase();
        // 更新队列歌曲
        final List<KGTalleRel> queue = KGPlayerManager.getInstance().getQueue();
        if (queue != null && queue.size() > 0) {
            for (final KGTalleRel song : queue) {
                // 更新对列歌曲的 hash
                if (song != null && song.getMixId() == this.mixId) {
                    // The URL result's encrypted flag is what allows backup-hash degradation
                    // inside applyHashToWrapper.
                    this.applyHashToWrapper(song, urlInfo.isEncrypted());
                    // Entries that support backup hashes get the new hash added as a backup here
                    // as well. The same Dolby and viper exclusions apply, but the config and
                    // encryption checks do not.
                    if (song.supportsBackupHash() &&
                            !AudioQuality.isDolby(qualityType) && !AudioQuality.isViper(qualityType) &&
                            !AudioQuality.isViperMastertape(qualityType) && !AudioQuality.isViperClear(qualityType) && !AudioQuality.isViperHiFi(qualityType)) {
                        song.addBackupHash(hash, AudioQuality.fromType(qualityType));
                    }
                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("UrlRequestor", "更新队列数据:" + song.getDisplayName() + "-" + this.mixId + "-" + this.qualityType + "-hash:" + this.hash + "-" + song.getMixId());
                    }
                }
            }
        }
        // This branch runs only when the caller asked for current-song handling and the matched
        // mixId is the one now playing.
        if (isNeedUpdateCurrent && KGPlayerManager.getInstance().getCurrentMixId() == this.mixId) { // 当前播放歌曲
            // Sample rate 2 is set on the URL result to mark a replay when replay is not being
            // skipped and the song is either still loading or already partly downloaded. Otherwise
            // the player is asked to reload lyrics for the new hash, and the lyric feature flag
            // picks which action is sent.
            if (!KGPlayerManager.getInstance().skipReplay && (KGPlayerManager.getInstance().getLoadingMixId() == mixId || hasCachedFile())) {
                urlInfo.setSampleRate(2);
                if (DebugLog.anyLogEnabled) {
                    PlayerLogger.logSimple("UrlRequestor1", "当前歌曲tracker之前有缓存的需要重播,2-标识需要重播: " + hasCachedFile());
                }
            } else {
                PlayerLogger.logSimple("UrlRequestor1", "sendBroadcast LoadLyric refreshLyric:" + this.hash);
                if (LyricHelper2.isFeatureEnabled()) {
                    KGPlayerManager.getInstance().onPlayerAction("com.zaltatro.android.music.musicservicecommand.hash_change_lyr");
                } else {
                    KGPlayerManager.getInstance().onPlayerAction("com.zaltatro.android.music.musicservicecommand.change_lyr");
                }
            }
            // This one result consumes the skip flag, whichever branch ran.
            KGPlayerManager.getInstance().skipReplay = false;
        } else if (hasCachedFile()) {
            urlInfo.setSampleRate(2);
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("UrlRequestor1", "tracker之前有缓存的需要重置路径,标识需要重置路径-2");
            }
        }
        return true;
    }

    public boolean updateHashInDatabase() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult8 = SwordProxy.proxy0Arg(this, 501643591568941L);
            if (swordResult8.isSupported) {
                return (boolean)swordResult8.result;
            }
        }
        if (this.mixId <= 0L || TextUtils.isEmpty(this.hash)) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logErrorPair("UrlRequestor1", "updateMusicHashInDatabase return1 " + this.mixId);
            }
            return false;
        }
        this.hash = this.hash.toLowerCase();
        final String[] _field = new String[2];
        // Column pairs mirror the wrapper slots for the base quality and four high qualities only.
        // Dolby and viper types reach the null branch and return false without touching the
        // database. Example: QUALITY_HIGHEST writes hash_320 and size_320 into the row whose
        // mix_id matches.
        if (AudioQuality.QUALITY_NONE.getType() != this.qualityType && AudioQuality.QUALITY_LOW.getType() != this.qualityType && AudioQuality.QUALITY_STANDARD.getType() != this.qualityType) {
            if (AudioQuality.QUALITY_HIGHEST.getType() == this.qualityType) {
                _field[0] = "hash_320";
                _field[1] = "size_320";
            }
            else if (AudioQuality.QUALITY_SUPER.getType() == this.qualityType) {
                _field[0] = "sq_hash";
                _field[1] = "sq_size";
            }
            else if (AudioQuality.QUALITY_HIFI_HIGH.getType() == this.qualityType) {
                _field[0] = "hash_high";
                _field[1] = "filesize_high";
            }
            else if (AudioQuality.QUALITY_HIFI_SUPER.getType() == this.qualityType) {
                _field[0] = "hash_super";
                _field[1] = "filesize_super";
            }
            else {
                _field[0] = null;
            }
        }
        else {
            _field[0] = "hash_std";
            _field[1] = "size";
        }
        if (_field[0] == null) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("UrlRequestor1", "updateMusicHashInDatabase return2 " + this.qualityType);
            }
            return false;
        }
        final ContentValues values = new ContentValues();
        // The condition inlines the numeric mixId, for example "mix_id = 123", so no selection
        // arguments are passed.
        final String where = "mix_id = " + this.mixId;
        values.put(_field[0], this.hash);
        values.put(_field[1], this.size);
        int lines = 0;
        try {
            // A failing update is reported and counted as zero rows, so the method returns false.
            lines = AppState.getContext().getContentResolver().update(SongTableMigrations.songsClassUri, values, where, null);
        }
        catch (Exception e) {
            DebugLog.reportException(e);
        }
        PlayerLogger.logSimple("UrlRequestor1", "updateHashInDB:" + lines + " lines updated ,values: " + values);
        if (lines > 0) {
            return true;
        }
        return false;
    }

    private boolean hasCachedFile() {
        if (SwordSwitches.switches5 != null) {
            final SwordProxyResult swordResult14 = SwordProxy.proxy0Arg(this, 501652181503535L);
            if (swordResult14.isSupported) {
                return (boolean)swordResult14.result;
            }
        }
        // Any positive downloaded size counts as cached; a missing download record counts as not
        // cached.
        final KGFileDownloadInfo kgFileInfo = FileManager2.getDownloadInfo(this.fileId);
        if (DebugLog.anyLogEnabled && kgFileInfo != null) {
            PlayerLogger.logSimple("UrlRequestor1", "hasCacheBeforeTracker:" + kgFileInfo.getDownloadSize());
        }
        return kgFileInfo != null && kgFileInfo.getDownloadSize() > 0L;
    }
}
