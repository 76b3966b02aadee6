package app.download3;

import android.os.Bundle;
import android.text.TextUtils;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.protocol.AuthThrough;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.utils.QualityFeeUtils;

import java.util.HashMap;

import app.download.manager.FileManagerFacade;
import app.download6.FileHolderFactory;
import app.json.util.ValreNixLauncher;
import app.mediastore.FeeGoods;
import app.task2.LoadableHolder;
import app.download6.MediaTypeChecks;

/**
 * Builds the download-task rows for files handed to the file manager, starts song downloads
 * (through the fee flow, or silently when the caller has already checked the fee), and turns the
 * server's auth result of a track into a biz error code (0 = may download, positive = blocked).
 */
public class DownloadTaskHelper {

    /** Task states as DownloadTaskDao stores them: 2 downloading, 3 succeeded. */
    private static final int STATE_DOWNLOADING = 2;
    private static final int STATE_SUCCEEDED = 3;

    /** Biz code of a denied track (MediaTypeChecks.ErrorCodes.isDeniedCode). */
    private static final int CODE_DENIED = 180012;

    /**
     * Failure codes of the auth/fee denials (18/120 and 19/121 as DownloadTaskDao maps them, 38 an
     * unavailable track): such a task waits for a purchase, not a retry, so it is kept as stopped.
     */
    public static boolean isSpecialErrorCode(int code) {
        return code == 18 || code == 19 || code == 38 || code == 120 || code == 121;
    }

    /**
     * The status code stored for a download that failed on these goods: 6 when the goods must be
     * paid for, else 4 (the two codes DownloadTaskDao stores for the fee failures).
     */
    public static int getDownloadFailCode(FeeGoods goods) {
        return goods != null && BelriVikUtils.isPaidRequired(goods) ? 6 : 4;
    }

    /** Auth code of a track by its mix id; see {@link #toAuthCode}. */
    public static int convertTrackAuth(long mixId, AuthThrough authThrough, int quality,
                                       boolean isAssetModule, boolean hasRemain) {
        return toAuthCode(authThrough, quality, hasRemain);
    }

    /** Auth code of a track by its privilege flags; see {@link #toAuthCode}. */
    public static int convertTrackAuth(int privilege, AuthThrough authThrough, int quality,
                                       boolean isAssetModule, boolean hasRemain) {
        return toAuthCode(authThrough, quality, hasRemain);
    }

    /** Auth code of a file job by its hash; see {@link #toAuthCode}. */
    public static int getAuthErrorCode(String hash, AuthThrough authThrough, int quality,
                                       boolean isAssetModule, boolean hasRemain) {
        return toAuthCode(authThrough, quality, hasRemain);
    }

    /**
     * 0 when the track may be downloaded: the auth result grants free access at this quality
     * (QualityFeeUtils.hasFreeAccess, which also counts the user's own package/VIP privileges).
     * Otherwise blocked: the expired-quota code when no quota remains, else the denied code. A
     * missing auth result counts as not granted.
     */
    private static int toAuthCode(AuthThrough authThrough, int quality, boolean hasRemain) {
        if (authThrough != null) {
            Integer status = authThrough.getStatus();
            Integer allQualityFree = authThrough.getAllQualityFree();
            if (QualityFeeUtils.hasFreeAccess(status == null ? 0 : status,
                    allQualityFree == null ? 0 : allQualityFree, quality)) {
                return 0;
            }
        }
        return hasRemain ? CODE_DENIED : MediaTypeChecks.ErrorCodes.getTimeoutCode();
    }

    /**
     * One task per file, in the files' order: null where the file manager gave no id (negative
     * or missing), else a task in state downloading (positive id) or succeeded (id 0). cover
     * marks the task as replacing the same local song; sourceTag, when set, is stored as the
     * task's source tag. Song names come from the file, else from the holder of its mix id.
     */
    public static DownloadTask[] createTasks(Initiator initiator, KGFile[] files, long[] ids, boolean cover,
                                             String sourceTag, HashMap<Long, LoadableHolder<KGSong>> holderMap) {
        if (files == null) {
            return new DownloadTask[0];
        }
        DownloadTask[] tasks = new DownloadTask[files.length];
        for (int i = 0; i < files.length; i++) {
            KGFile file = files[i];
            if (file == null || ids == null || i >= ids.length || ids[i] < 0) {
                continue;
            }
            LoadableHolder<KGSong> holder = holderMap != null ? holderMap.get(file.getMixId()) : null;
            tasks[i] = buildTask(initiator, file, ids[i], cover, sourceTag, holder != null ? holder.getValue() : null);
        }
        return tasks;
    }

    /**
     * As {@link #createTasks}, with the song holders keyed by hash, for a fee download: a task of
     * a download that went through payment gets fee status 1, else 0.
     */
    public static DownloadTask[] createDownloadTasksWithPayResult(Initiator initiator, KGFile[] files, long[] ids,
                                                                  boolean payDownload,
                                                                  HashMap<String, LoadableHolder<KGSong>> itemMap,
                                                                  String sourceTag) {
        if (files == null) {
            return new DownloadTask[0];
        }
        DownloadTask[] tasks = new DownloadTask[files.length];
        for (int i = 0; i < files.length; i++) {
            KGFile file = files[i];
            if (file == null || ids == null || i >= ids.length || ids[i] < 0) {
                continue;
            }
            LoadableHolder<KGSong> holder = null;
            if (itemMap != null && file.getHashValue() != null) {
                holder = itemMap.get(file.getHashValue());
                if (holder == null) {
                    holder = itemMap.get(file.getHashValue().toLowerCase());
                }
            }
            DownloadTask task = buildTask(initiator, file, ids[i], false, sourceTag, holder != null ? holder.getValue() : null);
            task.setFeeStatus(payDownload ? 1 : 0);
            tasks[i] = task;
        }
        return tasks;
    }

    private static DownloadTask buildTask(Initiator initiator, KGFile file, long id, boolean cover,
                                          String sourceTag, KGSong song) {
        DownloadTask task = new DownloadTask();
        task.setInitiator(initiator);
        task.setFileId(file.getFileId());
        task.setMixId(file.getMixId());
        task.setSongId(file.getSongId());
        task.setFileHash(file.getHashValue());
        task.setMusicHash(file.getMusicHash());
        task.setSourceHash(file.getSourceHash());
        task.setFileName(file.getFileName());
        task.setFilePath(file.getFilePath());
        task.setFileSize(file.getFileSize());
        task.setFileType(file.getFileType());
        task.setQuality(file.getQuality());
        task.setQualityType(file.getQualityType());
        task.setDownloadType(file.getDownloadType());
        task.setDownloadMode(file.getDownloadMode());
        task.setFileKey(file.getFileKey());
        task.setDownloadKey(file.getFileKey());
        task.setFileUserKey(file.getFileUserKey());
        task.setModule(file.getModule());
        task.setPayType(file.getPayType());
        task.setFailProcess(file.getFailProcess());
        task.setBelriVikType(file.getBelriVikType());
        task.setMusicTransParamEnenty(file.getMusicTransParamEnenty());
        task.setTrackName(!TextUtils.isEmpty(file.getTrackName()) || song == null ? file.getTrackName() : song.getSongName());
        task.setArtistName(!TextUtils.isEmpty(file.getSinger()) || song == null ? file.getSinger() : song.getSingerName());
        task.setAlbumName(!TextUtils.isEmpty(file.getAlbumName()) || song == null ? file.getAlbumName() : song.getAlbumName());
        task.setDisplayName(!TextUtils.isEmpty(file.getDisplayName()) || song == null ? file.getDisplayName() : song.getDisplayName());
        if (song != null) {
            task.setSongHash(song.getHashValue());
        }
        if (sourceTag != null) {
            task.setSourceTag(sourceTag);
        }
        task.setCover(cover);
        task.setAddTime(System.currentTimeMillis());
        task.setDownloadState(id > 0 ? STATE_DOWNLOADING : STATE_SUCCEEDED);
        return task;
    }

    /**
     * Downloads one song at the chosen quality through the fee flow (the fee task checks the
     * song's goods and the user's rights before anything is downloaded).
     */
    public static void prepareSongDownload(KGSong song, AudioQuality quality, boolean isDownloadAll) {
        if (song == null) {
            return;
        }
        startFeeDownload(new KGSong[]{song}, quality, isDownloadAll);
    }

    /**
     * Downloads several songs at the chosen quality through the fee flow, which checks each
     * song's goods; null entries are left out.
     */
    public static void checkBatchDownloadable(KGSong[] songs, AudioQuality quality, boolean isDownloadAll) {
        if (songs == null) {
            return;
        }
        java.util.ArrayList<KGSong> list = new java.util.ArrayList<>();
        for (KGSong song : songs) {
            if (song != null) {
                list.add(song);
            }
        }
        if (!list.isEmpty()) {
            startFeeDownload(list.toArray(new KGSong[0]), quality, isDownloadAll);
        }
    }

    private static void startFeeDownload(KGSong[] songs, AudioQuality quality, boolean isDownloadAll) {
        // The fee task picks each song's quality from its goods; quality and isDownloadAll are the
        // dialog's choice, which the fee task does not take.
        ValreNixLauncher.startFeesForSongs(null, songs, new Bundle(), false, null);
    }

    /**
     * Auto-downloads one song at this quality without any UI: the caller has already checked
     * the fee and the local copies. The file is queued with the download holder, and its task row
     * stored (cover = delete the same song's other local files when done; copyrightState is kept
     * as the task's status code).
     */
    public static void startSilentDownload(Initiator initiator, String hash, long mixId, AudioQuality quality,
                                           String feeAlbumMixId, int source, boolean needDeleteSame,
                                           String normalizedHash, String fileKey, int copyrightState) {
        if (TextUtils.isEmpty(hash) || quality == null) {
            return;
        }
        KGFile file = new KGFile();
        file.setMusicHash(hash);
        file.setFileHash(TextUtils.isEmpty(normalizedHash) ? hash : normalizedHash);
        file.setMixId(mixId);
        file.setQualityType(quality.getType());
        file.setFileKey(fileKey);
        file.setFeeAlbumId(feeAlbumMixId);
        file.setMusicSource(source);
        KGFile[] files = new KGFile[]{file};
        long[] ids = FileManagerFacade.addDownloadFiles(files, FileHolderFactory.createDownloadHolder(initiator), false);
        DownloadTask[] tasks = createTasks(initiator, files, ids, needDeleteSame, null, null);
        if (tasks.length > 0 && tasks[0] != null) {
            tasks[0].setFeeAlbumId(feeAlbumMixId);
            tasks[0].setStatusCode(copyrightState);
            DownloadTaskDao.bulkInsert(tasks);
        }
    }
}
