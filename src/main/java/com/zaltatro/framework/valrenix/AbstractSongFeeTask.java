/*
 * Holds shared song state for a fee task whose goods are KGSong holders, plus helpers that look up
 * and remove download and local-music records. Most methods first offer the call to SwordProxy:
 * when SwordSwitches.switches4 is non-null and the proxy result reports isSupported, that result
 * is returned (or the method simply returns) and the body is skipped. checkDownloadQuality
 * compares a file's quality with any stored download task for it and, on a lower stored quality,
 * deletes the task and then looks up its in-progress entry through getDownloadingInfo.
 * getSongHashMap lazily indexes the inherited goods by song hash, and deleteLocalMusic removes a
 * remembered local track and then notifies playback and listeners by broadcast.
 */
package com.zaltatro.framework.valrenix;

import android.os.Bundle;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.filemanager.entity.KGDownloadingInfo;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import app.download.manager.FileManagerFacade;
import app.download6.FileHolderFactory;
import app.user.GlobalVariableAccess;
import app.task2.LoadableHolder;
import app.sands2.SandManager;
import app.broadcast.BroadcastUtils;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractSongFeeTask extends FeeTask<KGSong> {

    protected int type;

    protected ArrayList<KGSong> songList;

    /**
     * Built lazily by getSongHashMap from goods and keyed by KGSong hash; package-private, so
     * other classes in this package can read it directly.
     */
    HashMap<String, LoadableHolder<KGSong>> songHashMap;
    protected Bundle extras;
    /**
     * Starts at standard quality until a subclass or caller changes it.
     */
    protected AudioQuality quality = AudioQuality.QUALITY_STANDARD;
    protected String songHash;
    protected boolean autoDownload = false;
    protected int priority2;
    protected int status2;

    public AbstractSongFeeTask() {
    }

    /**
     * A null file is ignored. Otherwise the stored task is found by the file's mix id together
     * with its lower-case music hash.
     */
    public void checkDownloadQuality(KGFile file) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(file, this, 376698697635362L);
            if (swordProxyResult.isSupported) {
                return;
            }
        }
        if (file == null) {
            return;
        }
        DownloadTask downloadTask = DownloadTaskDao.getTaskByMixIdHash(file.getMixId(), file.getMusicHashLowerCase());
        if (downloadTask != null) {
            int compare = AudioQuality.compare(downloadTask.getQuality(), file.getQualityType());
            // Only a negative result from AudioQuality.compare, stored quality first and file
            // quality second, leads to removal. The record is deleted by its download key before
            // its downloading entry is searched by file id.
            if (compare < 0) {
                DownloadTaskDao.deleteByDownloadKey(downloadTask.getDownloadKey());
                KGDownloadingInfo downloadingInfo = getDownloadingInfo(downloadTask.getFileId());
                if (downloadingInfo != null) {
                    FileManagerFacade.isFileAvailable(downloadingInfo.getStartTime());
                }
            }
        }
    }

    /**
     * Lists the downloading entries held by FileHolderFactory.audiobookHolder and returns the
     * first whose file id equals j. It returns null when the list is null or nothing matches.
     */
    public KGDownloadingInfo getDownloadingInfo(long j) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy1Arg(Long.valueOf(j), this, 376694402668065L);
            if (swordProxyResult.isSupported) {
                return (KGDownloadingInfo) swordProxyResult.result;
            }
        }
        List<KGDownloadingInfo> downloadingInfosByHolder = FileManagerFacade.getDownloadingInfosByHolder(FileHolderFactory.audiobookHolder);
        if (downloadingInfosByHolder == null) {
            return null;
        }
        for (KGDownloadingInfo downloadingInfo : downloadingInfosByHolder) {
            if (downloadingInfo.getFileId() == j) {
                return downloadingInfo;
            }
        }
        return null;
    }

    public boolean isSingleSong() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 376685812732967L);
            if (swordProxyResult.isSupported) {
                return ((Boolean) swordProxyResult.result).booleanValue();
            }
        }
        // A null list, an empty list and a one-song list all count as single. For example, size 0
        // gives true, 1 gives true and 2 gives false.
        return this.songList == null || this.songList.size() <= 1;
    }

    public HashMap<String, LoadableHolder<KGSong>> getSongHashMap() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult swordProxyResult = SwordProxy.proxy0Arg(this, 376690107700768L);
            if (swordProxyResult.isSupported) {
                return (HashMap) swordProxyResult.result;
            }
        }
        // The map is built under the LoadableHolder class lock. The inner check tests only null,
        // so a map that already exists but is empty is returned without being rebuilt.
        if (this.songHashMap == null || this.songHashMap.size() == 0) {
            synchronized (LoadableHolder.class) {
                if (this.songHashMap == null) {
                    this.songHashMap = new HashMap<>();
                    for (LoadableHolder<KGSong> loadableHolder : this.goods) {
                        // Holders whose value or hash is null are skipped. When two songs share a
                        // hash, put keeps the later holder.
                        if (loadableHolder != null && loadableHolder.getValue() != null && loadableHolder.getValue().getHash() != null) {
                            this.songHashMap.put(loadableHolder.getValue().getHash(), loadableHolder);
                        }
                    }
                }
            }
        }
        return this.songHashMap;
    }

    public void deleteLocalMusic(int i) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(Integer.valueOf(i), this, 376681517765670L).isSupported) {
            // Reads the file id stored under global key 10043, where -1 means no pending track.
            long j = GlobalVariableAccess.getInstance().getLong(10043, -1L);
            if (j != -1) {
                // The key is reset to -1 before any deletion. A later call then finds nothing to
                // do, even when the lookup below returns null and this call stops early.
                GlobalVariableAccess.getInstance().setLong(10043, -1L);
                LocalMusic musicByFileId2 = LocalMusicDao.getMusicByFileId2(j);
                if (musicByFileId2 == null) {
                    return;
                }
                // Removes the track from file jobs, download tasks, SandManager, the local music
                // table and the play queue, in that order, before announcing it.
                FileManagerFacade.checkJobWithPath(musicByFileId2.getFileId(), 7, true, musicByFileId2.getFilePath());
                DownloadTaskDao.deleteBySongFileId(musicByFileId2.getSid(), musicByFileId2.getFileId(), 0);
                SandManager.getInstance().removeId(musicByFileId2.getId());
                LocalMusicDao.deleteLocalMusic(new LocalMusic[]{musicByFileId2});
                PlaybackServiceUtil.removeIds(new long[]{musicByFileId2.getFileId()});
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_audio"));
                // A playback-end broadcast follows only when getQueueIndex2 reports 0.
                if (PlaybackServiceUtil.getQueueIndex2() == 0) {
                    BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playbackend"));
                }
            }
        }
    }

    public void setSongHash(String str) {
        if (SwordSwitches.switches4 == null || !SwordProxy.proxy1Arg(str, this, 376677222798373L).isSupported) {
            this.songHash = str;
        }
    }
}
