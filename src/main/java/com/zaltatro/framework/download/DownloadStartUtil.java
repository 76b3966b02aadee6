/*
 * Decides which requested songs still need downloading, then registers those downloads and starts
 * them. startDownloadMusics takes raw music entries, removes duplicate mix ids, runs fee privilege
 * queries in batches and may buy paid items, then turns the survivors into songs with holders and
 * passes them to startDownload. startDownload drops songs already present on disk or covered by a
 * pending task, clears marked or missing local entries held in GlobalVariableAccess slots 10043
 * and 10085, applies fee filtering, and builds KGFile records with their quality, cloud and VIP
 * fields. It then adds the files to the file manager, inserts task rows, prunes existing tasks,
 * and resumes or finishes each file. Broadcasts tell other components about list, download and
 * playback changes.
 */
package com.zaltatro.framework.download;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.text.TextUtils;

import app.download.manager.FileManagerFacade;

import com.zaltatro.android.common.entity.DownloadTask;
import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.download.DownloadManagerProgressListener;
import com.zaltatro.android.priribex.PriribexUtilsCommon;
import com.zaltatro.android.caltabex.CaltaBexManager;
import com.zaltatro.android.caltabex.bean.CaltaBexFile;
import com.zaltatro.android.mymusic.DradeRexHelper;
import com.zaltatro.android.recommend.special.SpecialRecommendUtil;
import com.zaltatro.common.R;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.entity.AudioQuality;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.FileHolder;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.filemanager.entity.SimpleKGDownloadingInfo;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.statistics.easytrace.DownloadedBehaviorUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.DeviceInfoUtils;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.ShareNetworkConfig;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.valrenix.mediastore.protocl.FeeQueryProtocol;
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.valrenix.FeeListUtils;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.scan.FilterUtil;
import com.zaltatro.framework.scan.ScanUtil;
import com.zaltatro.framework.service.ipc.iservice.scan.ScanServiceClient;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.DownBehaviorUitl;
import com.zaltatro.framework.setting.operator.DownExtraInfoBiManager;
import com.zaltatro.framework.setting.operator.LMFileLog;

import app.broadcast.BroadcastUtils;
import app.realtime.ConfigManager2;
import app.context2.AppState;
import app.download6.FileHolderFactory;
import app.download6.FileHolderType;
import app.download6.MusicQuery;
import app.task2.LoadableHolder;
import app.download.db.FileHolderDao;
import app.mediastore.FeeGoods;
import app.mediastore.FeeGoodsItem;
import app.mediastore.MediaStoreResult;
import app.belrivik.LocalBelriVikUtils;
import app.belrivik.VipPopupHelper;
import rallatia.RallaTiaEntrance;
import musicsource.MusicSourceType;
import app.sands2.SandManager;
import app.download3.DownloadTaskHelper;
import app.toast.CustomToast;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Stateless helper class: it has no fields, and every method works through the DAOs, the file
 * manager facade, GlobalVariableAccess and broadcasts.
 */
public class DownloadStartUtil {
    /**
     * Rejects reuse only when both hold: the song carries a download ticket and the path is
     * filtered. For example, a song with no ticket may reuse a filtered path, while a ticketed
     * song may reuse only an unfiltered one.
     */
    private static boolean canReuseFile(KGSong song, String filePath) {
        return (TextUtils.isEmpty(song.getDownloadTicket()) || !FilterUtil.isFiltered(filePath)) ? true : false;
    }

    /**
     * 清除无用的任务
     */
    public static void removeUselessTasks(KGFile[] tasks) {
        // Given the files that were just added, finds stored task rows for the same songs and
        // deletes those whose quality compares below the new file's, stopping any in-flight job
        // for them first. A null or empty array does nothing.
        if (tasks != null && tasks.length > 0) {
            // Files are split by whether they have a positive mix id, because the DAO looks tasks
            // up by mix id and by hash in separate queries; null entries are skipped here.
            ArrayList<KGFile> kgFiles = new ArrayList<>();
            ArrayList<KGFile> tmpFiles = new ArrayList<>();
            for (KGFile f : tasks) {
                if ((f != null)) {
                    if (f.getMixId() > 0) {
                        kgFiles.add(f);
                    } else {
                        tmpFiles.add(f);
                    }
                }
            }

            // Collects tasks from both lookups, and a null DAO result adds nothing.
            List<DownloadTask> result = new ArrayList<DownloadTask>();
            if (kgFiles.size() > 0) {
                ArrayList<DownloadTask> mixIdTasks = DownloadTaskDao.getTasksByFileMixIds(kgFiles);
                if (mixIdTasks != null) {
                    result.addAll(mixIdTasks);
                }
            }

            if (tmpFiles.size() > 0) {
                ArrayList<DownloadTask> hashTasks = DownloadTaskDao.getTasksByFileHashes(tmpFiles);
                if (hashTasks != null) {
                    result.addAll(hashTasks);
                }
            }

            // Keys each input file by its mix id as a decimal string, or by its hash when the mix
            // id is not positive, for example "42" for mix id 42. The lookup below uses the same
            // rule, so each task finds its file. If two files share a key, the later file wins.
            HashMap<String, KGFile> hashMap = new HashMap<>();
            for (KGFile f : tasks) {
                if (f.getMixId() > 0) {
                    hashMap.put(String.valueOf(f.getMixId()), f);
                } else {
                    hashMap.put(f.getHashValue(), f);
                }
            }
            // Returns before querying the file manager when no stored task matched any input file.
            if (result.isEmpty()) {
                return;
            }

            // A single batch query gets the in-flight download info for the file ids of every
            // matched task, in task order.
            final List<SimpleKGDownloadingInfo> kgDownloadingInfos = FileManagerFacade.getSimpleInfos(getFileIds(result));
            ArrayList<String> removeFileKeys = new ArrayList<>();

            for (DownloadTask task : result) {
                if (task == null) {
                    continue;
                }

                KGFile kgFile = (task.getMixId() > 0) ? hashMap.get(String.valueOf(task.getMixId())) : hashMap.get(task.getHashValue());
                // A task is marked for removal when AudioQuality.compare(task quality, new file
                // quality) is negative.
                if (AudioQuality.compare(task.getQuality(), kgFile.getQuality()) < 0) {
                    removeFileKeys.add(task.getFileKey());

                    if (kgDownloadingInfos != null && !kgDownloadingInfos.isEmpty()) {
                        for(SimpleKGDownloadingInfo info : kgDownloadingInfos) {
                            // Stops every in-flight job whose file id matches the removed task, so
                            // no running job is left pointing at a task row that the delete below
                            // removes.
                            if (info.getFileId() == task.getFileId()) {
                                FileManagerFacade.stopDownload(info.getJobId());
                            }
                        }
                    }
                }
            }

            // Deletes all collected file keys in one DAO call; the list may be empty.
            DownloadTaskDao.deleteByDownloadKeys(removeFileKeys);
        }
    }

    /**
     * Returns a new list, never null, of the songs that still need a download task, and may delete
     * stale task rows and holders along the way. A null or empty input gives an empty list. A song
     * is skipped when a usable local file exists. Otherwise a pending task for it decides whether
     * the song is kept, re-qualified or dropped.
     */
    public static Collection<KGSong> filterExistDownloadTask(Collection<KGSong> songs, boolean ignoreQuality, boolean checkFilter) {
        Collection<KGSong> newSongs = new ArrayList<>();
        if (songs != null && songs.size() >= 1) {
            for (KGSong song : songs) {
                if (song == null) {
                    continue;
                }
                boolean canDown = true;
                // The song's own download quality serves both as the lookup filter when
                // ignoreQuality is false and as the value compared with a pending task's quality.
                int quality = song.getDownloadQuality();
                List<FileHolder> holders;
                // With ignoreQuality true, a local holder at any quality counts; with false, only
                // holders at the song's download quality count.
                if (ignoreQuality) {
                    holders = FileHolderDao.getHoldersByMixIdOrHash(song.getMixId(), song.getHashValue());
                } else {
                    holders = FileHolderDao.getHoldersByQuality(song.getMixId(), song.getHashValue(), quality);
                }

                KGFile file = null;
                boolean reuseFile = false;
                if (holders != null) {
                    // only the first local holder is checked
                    Iterator<FileHolder> it = holders.iterator();
                    // Stops at the first holder of the local type and resolves its file id through
                    // the file manager, so later local holders are not looked at.
                    while (it.hasNext()) {
                        FileHolder fileHolder = it.next();
                        if (fileHolder.getType() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                            file = FileManagerFacade.getKGFile(fileHolder.getFileId());
                            break;
                        }
                    }

                    if (file != null) {
                        boolean useNewFileExists = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.useNewFileExists, true);
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("dev_download_start_util", "file.getFilepath() :" + file.getFilePath());
                        }
                        if (useNewFileExists) {
                            // A file can be reused only if it exists at its recorded path.
                            reuseFile = FileUtil.isFileExist(file.getFilePath());
                        } else {
                            reuseFile = FileUtil.isFileExist(file.getFilePath());
                        }
                        if (reuseFile) {
                            // With checkFilter set, a filtered path rules out reuse even when the
                            // file exists.
                            if (checkFilter && FilterUtil.isFiltered(file.getFilePath())) {
                                reuseFile = false;
                            }
                        }

                        if (reuseFile) {
                            // The ticket rule of canReuseFile is applied last, as a final
                            // condition on a file that exists.
                            reuseFile = canReuseFile(song, file.getFilePath());
                        }
                    }
                }

                // A reusable local file means the song is left out of the result; only log lines
                // are written.
                if (reuseFile) {
                    if (DebugLog.anyLogEnabled) {
                        LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 已下载完成，且已下载音质高于目标音质，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + quality + ", ignoreQuality: " + ignoreQuality);
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DownloadStartUtil", "已下载完成，且已下载音质高于目标音质，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + quality + ", ignoreQuality: " + ignoreQuality);
                    }
                } else {
                    // Otherwise the single stored task for this mix id and hash decides the
                    // outcome.
                    DownloadTask task = DownloadTaskDao.getTaskByMixIdHash(song.getMixId(), song.getHashValue());
                    // Tasks in state 3 or 2 are left alone, and the song is kept. Any other state
                    // goes through the three branches below.
                    if (task != null && task.getState() != 3 && task.getState() != 2) {
                        // With a download ticket, the song takes over the task's quality, and the
                        // old task row and its holder are removed; canDown stays true, so the song
                        // is re-added at that quality.
                        if (!TextUtils.isEmpty(song.getDownloadTicket())) {
                            if (DebugLog.anyLogEnabled) {
                                LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 使用下载券时，已存在未下载完成，且不处于下载状态的高音质任务，删除旧的音质任务，并且下载音质替换为同等级音质 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("DownloadStartUtil", "使用下载券时，已存在未下载完成，且不处于下载状态的高音质任务，删除旧的音质任务，并且下载音质替换为同等级音质 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            song.setDownloadQuality(task.getQuality());
                            DownloadTaskDao.deleteByDownloadKey(task.getFileKey());
                            FileManagerFacade.removeHolder(task.getFileId(), FileHolderFactory.audiobookHolder, true);
                        } else if (AudioQuality.compare(quality, task.getQuality()) < 0) {
                            if (DebugLog.anyLogEnabled) {
                                LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 已存在未下载完成，且不处于下载状态的高同音质任务，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("DownloadStartUtil", "已存在未下载完成，且不处于下载状态的高同音质任务，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            canDown = false;
                        } else {
                            // In the remaining case the old task row and its holder are deleted,
                            // and the song is kept so that a fresh task replaces them.
                            if (DebugLog.anyLogEnabled) {
                                LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 已存在未下载完成，且不处于下载状态的低音质任务，删除低音质任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("DownloadStartUtil", "已存在未下载完成，且不处于下载状态的低音质任务，删除低音质任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            DownloadTaskDao.deleteByDownloadKey(task.getFileKey());
                            FileManagerFacade.removeHolder(task.getFileId(), FileHolderFactory.audiobookHolder, true);
                        }
                    }

                    // canDown is declared inside the loop, so it starts true for each song and
                    // only the branch above clears it.
                    if (canDown) {
                        newSongs.add(song);
                    }
                }
            }
        }


        // The input collection is not changed; only the songs' download quality may have been
        // updated in the ticket branch.
        return newSongs;
    }

    /**
     * Makes the same reuse and task decisions as filterExistDownloadTask, but looks up holders,
     * files and tasks in batched queries rather than once per song. It also deletes the local
     * music record of a reusable file whose track number is 1, and then broadcasts a list refresh
     * once at the end. Here a local file counts only if its quality equals the song's download
     * quality.
     */
    public static Collection<KGSong> filterExistDownloadTaskBatch(Collection<KGSong> songs, boolean ignoreQuality, boolean checkFilter) {
        Collection<KGSong> newSongs = new ArrayList<>();
        if (songs != null && !songs.isEmpty()) {
            List<MusicQuery> queryList = new ArrayList<>();
            for (KGSong song : songs) {
                // One query item per song, built from its mix id and hash, serves both the holder
                // lookup and the task lookup.
                MusicQuery musicQuery = new MusicQuery(song.getMixId(), song.getHashValue());
                queryList.add(musicQuery);
            }
            // All holders for every song come back from a single DAO call.
            List<FileHolder> fileHolders = FileHolderDao.getHoldersByItems(queryList, false);

            List<KGFile> kgFiles = null;
            HashMap<String, KGFile> kgFileHashMap = new HashMap<String, KGFile>();

            if (fileHolders != null) {
                List<Long> fileList = new ArrayList<>();
                Iterator<FileHolder> it = fileHolders.iterator();
                while (it.hasNext()) {
                    FileHolder fileHolder = it.next();
                    // Keeps only the file ids of local-type holders.
                    if (fileHolder.getType() == FileHolderType.FILE_HOLDER_TYPE_LOCAL.getType()) {
                        fileList.add(fileHolder.getFileId());
                    }
                }

                // The ids are unboxed into a long array for the batch file lookup.
                long[] fileIds = new long[fileList.size()];
                for (int j = 0; j < fileList.size(); j++) {
                    fileIds[j] = fileList.get(j);
                }

                kgFiles = FileManagerFacade.getKGFilesByIds(fileIds);
                if (kgFiles != null) {
                    for (KGFile kgFile : kgFiles) {
                        for (KGSong song : songs) {
                            // A file matches a song when both share a positive mix id, or when
                            // their hashes are equal.
                            if ((song.getMixId() > 0 && song.getMixId() == kgFile.getMixId()) || song.getHashValue().equals(kgFile.getHashValue())) {
                                int quality = song.getDownloadQuality();
                                // Only an exact quality match is stored. The key is the mix id
                                // concatenated with the hash, for example mix id 42 and hash "ab"
                                // give "42ab"; a later match with the same key overwrites the
                                // earlier one.
                                if (quality == kgFile.getQuality()) {
                                    kgFileHashMap.put(kgFile.getMixId() + kgFile.getHashValue(), kgFile);
                                }
                            }
                        }
                    }
                }
            }

            List<DownloadTask> kgMusicDownloads = DownloadTaskDao.getTasksByItems(queryList);
            HashMap<String, DownloadTask> downloadTaskHashMap = new HashMap<String, DownloadTask>();
            if (kgMusicDownloads != null) {
                for (DownloadTask download : kgMusicDownloads) {
                    // Tasks use the same mix-id-plus-hash key, so a later task with the same key
                    // replaces an earlier one.
                    downloadTaskHashMap.put(download.getMixId() + download.getHashValue(), download);
                }
            }

            // Set when any local music record is deleted below, so that at most one refresh
            // broadcast goes out after the loop.
            boolean refreshDownloadList = false;
            for (KGSong song : songs) {
                if (song == null) {
                    continue;
                }
                int quality = song.getDownloadQuality();
                // Looks up the file with the same concatenated key that was used when the map was
                // filled.
                KGFile file = kgFileHashMap.get(song.getMixId() + song.getHashValue());


                boolean canReuseFile = false;
                if (file != null) {
                    boolean useNewFileExists = ConfigManager2.getInstance().getBoolean(CommonConfigKeys.useNewFileExists, true);
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("dev_download_start_util", "file.getFilepath() :" + file.getFilePath());
                    }
                    if (useNewFileExists) {
                        canReuseFile = FileUtil.isFileExist(file.getFilePath());
                    } else {
                        canReuseFile = FileUtil.isFileExist(file.getFilePath());
                    }
                    if (canReuseFile) {
                        if (checkFilter && FilterUtil.isFiltered(file.getFilePath())) {
                            canReuseFile = false;
                        }
                    }

                    if (canReuseFile) {
                        // Applies the same ticket and filter rule as the per-song method.
                        canReuseFile = canReuseFile(song, file.getFilePath());
                    }
                }

                if (canReuseFile) {
                    // The local music record tied to the reusable file is removed only when its
                    // track number equals 1, and removing it triggers the list refresh.
                    LocalMusic localMusic = LocalMusicDao.getMusicByFileId2(file.getFileId());
                    if (localMusic != null && localMusic.getTrackNumber() == 1) {
                        LocalMusicDao.deleteLocalMusicRecords(new LocalMusic[]{localMusic}, 0);

                        refreshDownloadList = true;
                    }


                    if (DebugLog.anyLogEnabled) {
                        LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 已下载完成，且已下载音质高于目标音质，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + quality + ", ignoreQuality: " + ignoreQuality);
                    }

                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DownloadStartUtil", "已下载完成，且已下载音质高于目标音质，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + quality + ", ignoreQuality: " + ignoreQuality);
                    }
                } else {
                    // From here on the logic matches filterExistDownloadTask: ticketed songs take
                    // over the task's quality, lower-quality requests are dropped, and otherwise
                    // the old task is cleared.
                    DownloadTask task = (DownloadTask) downloadTaskHashMap.get(song.getMixId() + song.getHashValue());
                    boolean canDown = true;
                    if (task != null && task.getState() != 3 && task.getState() != 2) {
                        if (!TextUtils.isEmpty(song.getDownloadTicket())) {
                            if (DebugLog.anyLogEnabled) {
                                LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 使用下载券时，已存在未下载完成，且不处于下载状态的高音质任务，删除旧的音质任务，并且下载音质替换为同等级音质 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("DownloadStartUtil", "使用下载券时，已存在未下载完成，且不处于下载状态的高音质任务，删除旧的音质任务，并且下载音质替换为同等级音质 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }


                            song.setDownloadQuality(task.getQuality());
                            DownloadTaskDao.deleteByDownloadKey(task.getFileKey());
                            FileManagerFacade.removeHolder(task.getFileId(), FileHolderFactory.audiobookHolder, true);
                        } else if (AudioQuality.compare(quality, task.getQuality()) < 0) {
                            if (DebugLog.anyLogEnabled) {
                                LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 已存在未下载完成，且不处于下载状态的高同音质任务，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("DownloadStartUtil", "已存在未下载完成，且不处于下载状态的高同音质任务，不添加下载当前任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }
                            canDown = false;
                        } else {
                            if (DebugLog.anyLogEnabled) {
                                LMFileLog.logMessage("DownloadMusic", "filterExistDownloadTask \n 已存在未下载完成，且不处于下载状态的低音质任务，删除低音质任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }

                            if (DebugLog.anyLogEnabled) {
                                DebugLog.logDebugPair("DownloadStartUtil", "已存在未下载完成，且不处于下载状态的低音质任务，删除低音质任务 song: " + song.getDisplayName() + ", quality: " + task.getQuality() + ", downQuality: " + quality);
                            }
                            DownloadTaskDao.deleteByDownloadKey(task.getFileKey());
                            FileManagerFacade.removeHolder(task.getFileId(), FileHolderFactory.audiobookHolder, true);
                        }
                    }


                    if (canDown) {
                        newSongs.add(song);
                    }
                }
            }

            // Sends a single broadcast no matter how many records were deleted.
            if (refreshDownloadList) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.action.download_list_refresh"));
            }

        }
        return newSongs;
    }

    /**
     * Maps tasks to their file ids in list order, so index i of the result belongs to task i. It
     * returns null rather than an empty array for a null or empty list.
     */
    public static long[] getFileIds(List<DownloadTask> kgDownloadingInfos) {
        if (kgDownloadingInfos != null && kgDownloadingInfos.size() > 0) {
            long[] ids = new long[kgDownloadingInfos.size()];
            for (int i = 0; i < kgDownloadingInfos.size(); i++) {
                ids[i] = kgDownloadingInfos.get(i).getFileId();
            }
            return ids;
        }
        return null;
    }

    private static boolean isSpecialSubType(int i) {
        // Only sub type 9 counts as special.
        return 9 == i;
    }

    public static void deleteMarkedLocalMusic(int i, Collection<KGSong> Collection) {
        // Delegates with fromProgram false.
        deleteMarkedLocalMusic(i, Collection, false);
    }

    public static void deleteMarkedLocalMusic(int i, Collection<KGSong> Collection, boolean fromProgram) {
        // Reads the marked file id from GlobalVariableAccess slot 10043; -1 is the default when
        // nothing is marked.
        long deleteId = GlobalVariableAccess.getInstance().getLong(10043, -1L);
        KGSong[] songArray = (KGSong[]) Collection.toArray(new KGSong[Collection.size()]);
        int length = songArray.length;
        boolean found = false;
        int index = 0;
        // Scans for the first song whose file id is not -1 and equals the marked id. A marked id
        // of -1 therefore never matches.
        while (true) {
            if (index >= length) {
                break;
            }
            KGSong song = songArray[index];
            if (song != null && song.getFileId() != -1 && song.getFileId() == deleteId) {
                found = true;
                break;
            }
            index++;
        }
        // The slot is reset to -1 whether or not a match was found, so each mark is used by at
        // most one call.
        GlobalVariableAccess.getInstance().setLong(10043, -1L);
        if (found) {
            // The record is looked up through LocalMusicRouter with fromProgram, and a missing
            // record ends the call after the slot has been reset.
            LocalMusic localMusic = LocalMusicRouter.getMusicById(deleteId, fromProgram);
            if (localMusic == null) {
                return;
            }
            // Deletes the record, removes its local file id from the playback queue, and
            // broadcasts the deletion.
            LocalMusicRouter.deleteMusic(localMusic, fromProgram);
            PlaybackServiceUtil.removeIds(new long[]{localMusic.getLocalFileId()});
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_audio"));
            // The playback-end broadcast is sent only when the removal left the queue empty.
            if (PlaybackServiceUtil.getQueueSize() == 0) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playbackend"));
            }
        }
    }


    public static void removeFilesWhileNoExist(Collection<KGSong> collection) {
        // Delegates with fromProgram false.
        removeFilesWhileNoExist(collection, false);
    }

    public static void removeFilesWhileNoExist(Collection<KGSong> collection, boolean fromProgram) {
        boolean needNotify = false;
        // Local music entries waiting for removal are read from GlobalVariableAccess slot 10085;
        // each non-null element is cast to LocalMusic below.
        Parcelable[] localMusics = GlobalVariableAccess.getInstance().getParcelableArray(10085);
        KGSong[] songArray = (KGSong[]) collection.toArray(new KGSong[collection.size()]);
        // When the slot is empty the method returns at once, and there is nothing to clear.
        if (localMusics == null) {
            if (DebugLog.anyLogEnabled) {
                LMFileLog.logMessage("DownloadMusic", "removeFilesWhileNoExist  localMusics is null");
            }
            return;
        }
        if (songArray == null) {
            return;
        }
        int length = localMusics.length;
        // For each stored entry, the inner scan looks for a song whose file id is not -1 and
        // equals the entry's local file id.
        for (int i = 0; i < length; i++) {
            Parcelable parcelable = localMusics[i];
            if (parcelable != null) {
                LocalMusic localMusic = (LocalMusic) parcelable;
                boolean needRemove = false;
                int songCount = songArray.length;
                int index = 0;
                while (true) {
                    if (index >= songCount) {
                        break;
                    }
                    KGSong song = songArray[index];
                    // needRemove applies only to the current entry, while needNotify stays true
                    // once any entry matched, so the broadcasts below run at most once.
                    if (song != null && song.getFileId() != -1 && song.getFileId() == localMusic.getLocalFileId()) {
                        needNotify = true;
                        needRemove = true;
                        break;
                    }
                    index++;
                }

                if (DebugLog.anyLogEnabled) {
                    LMFileLog.logMessage("DownloadMusic", "removeFilesWhileNoExist  needRemove :" + needRemove + "  needNotify:" + needNotify);
                }

                if (needRemove) {
                    if (DebugLog.anyLogEnabled) {
                        LMFileLog.logMessage("DownloadMusic", "removeFilesWhileNoExist  do action  deleteLocalNoExistFile  ==>" + localMusic.getTrackName() + "  isProgram:" + fromProgram);
                    }
                    // Each matched entry is deleted through the router and removed from the
                    // playback queue.
                    LocalMusicRouter.deleteMusic(localMusic, fromProgram);
                    PlaybackServiceUtil.removeIds(new long[]{localMusic.getLocalFileId()});
                }
            }
        }
        // The slot is cleared after processing, so the same entries are not handled again.
        GlobalVariableAccess.getInstance().setParcelableArray(10085, null);
        // The notifications match deleteMarkedLocalMusic: deletion, removal, and playback end only
        // when the queue is empty.
        if (needNotify) {
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.delete_audio_over"));
            BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.remove_audio"));
            if (PlaybackServiceUtil.getQueueSize() == 0) {
                BroadcastUtils.sendBroadcast(new KGIntent("com.zaltatro.android.music.playbackend"));
            }
        }
    }

    /**
     * Int constants for the toastType argument of startDownload; with source retention the
     * annotation exists only at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DownToast {
        int INVALID = 0;
        int WIFI_AUTO_DOWNLOAD = 1;
    }

    /**
     * INVALID and any unknown value show nothing. WIFI_AUTO_DOWNLOAD posts the toast to the main
     * looper, because Android shows toasts from the main thread and this method can be called from
     * another thread.
     */
    private static void showDownToast(int toastType) {
        switch (toastType) {
            case DownToast.INVALID:
                break;
            case DownToast.WIFI_AUTO_DOWNLOAD:
                new SafeHandler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CustomToast.makeIconToast(AppState.getContext(), R.drawable.common_toast_succeed, "开始下载歌单歌曲", 0).show();
                    }
                });
                break;
        }
    }

    public static void startDownload(Collection<KGSong> songs,
                         List<LoadableHolder<KGSong>> holderList,
                         HashMap<Long, LoadableHolder<KGSong>> holderMap,
                         boolean feeMix,
                         boolean caltaBex,
                         Initiator initiator,
                         int quality, boolean isWifi,
                         int downBehavior,
                         int toastType) {
        // Does nothing unless all three of songs, holderList and holderMap are non-null and
        // non-empty.
        if (songs == null || songs.size() < 1
                || holderList == null || holderList.size() < 1
                || holderMap == null || holderMap.size() < 1) {
            return;
        }

        // 过滤重复
        Collection<KGSong> newSongs = filterExistDownloadTask(songs, true, false);
        // The filter runs with ignoreQuality true and checkFilter false, so a local file of the
        // song at any quality blocks it. The two cleanup calls then run on the filtered songs and
        // use up the slot 10043 and slot 10085 values.
        if (newSongs.size() < 1) {
            return;
        }

        // 删除对应的下载文件
        deleteMarkedLocalMusic(0, newSongs);
        // 删除本机中未扫描到的音乐
        removeFilesWhileNoExist(newSongs);

        // With feeMix, only songs that have a non-empty cloud path remain, and each is passed
        // through the fee filter on its own at its cloud quality. Songs without a cloud path are
        // dropped. Without feeMix, the whole set is filtered at the requested quality.
        if (feeMix) {
            Collection<KGSong> newSongs1 = new ArrayList<KGSong>();
            for (KGSong song : newSongs) {
                if (song.getCaltaBexInfo() != null && !TextUtils.isEmpty(song.getCaltaBexInfo().getCloudPath())) {
                    int quality1 = song.getCaltaBexInfo().getQuality();
                    ArrayList<KGSong> listDownloadSong = new ArrayList<>();
                    listDownloadSong.add(song);
                    Collection<KGSong> in1 = BelriVikUtils.filterSongsDefault(listDownloadSong, quality1, holderList, caltaBex);
                    if (in1 != null && !in1.isEmpty()) {
                        newSongs1.addAll(in1);
                    }
                }
            }
            songs = newSongs1;
        } else {
            songs = BelriVikUtils.filterSongsDefault(newSongs, quality, holderList, caltaBex);
        }
        // Stops when fee filtering left no song.
        if (songs == null || songs.size() == 0) {
            return;
        }

        // Builds three hash-keyed lookups from the holders' fee observers: fee music, music that
        // needs a fee while fee mode is on, and music whose observer level is a VIP level. Holders
        // without an observer are skipped.
        HashMap<String, Boolean> feeMusicMap = new HashMap<>();
        HashMap<String, Boolean> feeMusicHashMap = new HashMap<>();
        HashSet<String> hashSet = new HashSet<String>();
        for (LoadableHolder<KGSong> holder : holderList) {
            if (holder == null || holder.getObserver() == null) {
                continue;
            }

            if (BelriVikUtils.isFeeMusic(holder.getObserver())) {
                String musicHash = holder.getValue().getHashValue();
                feeMusicMap.put(musicHash, true);
            }
            if (LocalBelriVikUtils.isFeeModeEnabled() && LocalBelriVikUtils.isMusicNeedFee(holder.getObserver())) {
                feeMusicHashMap.put(holder.getValue().getHashValue(), true);
            }
            if (VipPopupHelper.isVipLevel(holder.getObserver().getLevel())) {
                hashSet.add(holder.getValue().getHashValue());
            }
        }

        // From here on kgSongs, musics and kgFiles share indexes, so element i of each describes
        // the same song.
        KGSong[] kgSongs = songs.toArray(new KGSong[songs.size()]);
        Intent intent = new KGIntent("com.zaltatro.android.netsong_read_to_add");
        // The song details go into the intent only when exactly one song is added and either
        // DradeRexHelper is enabled or that song's sub type is 18. Otherwise the intent is
        // broadcast without extras.
        boolean type18Song = kgSongs.length > 0 && kgSongs[0] != null && 18 == kgSongs[0].getSubType();
        if ((DradeRexHelper.isEnabled() || type18Song) && kgSongs.length == 1) {
            if (kgSongs[0] != null) {
                intent.putExtra("songHash", kgSongs[0].getHashValue());
                intent.putExtra("songIsLocal", ScanUtil.isSongLocal(kgSongs[0]));
                intent.putExtra("song", (Parcelable) kgSongs[0]);
            }
        }

        // The entrance, recommendation report and broadcast are all notified before anything is
        // written to the database.
        RallaTiaEntrance.getInstance().onSongsAdded(kgSongs);
        SpecialRecommendUtil.reportSongs(kgSongs);
        BroadcastUtils.sendBroadcast(intent);

        int musicSize = kgSongs.length;
        KGMusic[] musics = new KGMusic[musicSize];
        // Converts each song to KGMusic in array order, keeping the indexes aligned.
        for (int i = 0; i < musicSize; i++) {
            musics[i] = kgSongs[i].toKGMusic();
        }
        long bulkInsertStart = System.currentTimeMillis();
        // 添加到本地库
        int kgMusicBulk = KugouSongsDao.bulkInsert(musics);
        // The bulk insert count and its time are only logged; the result does not change the flow.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devdownload", "KGMusicDao.bulkInsert time:" + (System.currentTimeMillis() - bulkInsertStart) + ", KGMusicDao.bulkInsert value: " + kgMusicBulk);
        }

        long updateMVStart = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("devdownload", "KGMusicDao.updateMusicMv time:" + (System.currentTimeMillis() - updateMVStart));
        }

        KGFile[] kgFiles = new KGFile[kgSongs.length];
        for (int i = 0; i < musicSize; i++) {
            // Example: with feeMix false, caltaBex true and cloud info present, the cloud quality
            // is used even when the song's download quality differs.
            int iDownloadQuality;
            // Cloud quality is used when feeMix or caltaBex is set and cloud info is present.
            // Otherwise the song's own download quality is used.
            if (feeMix && kgSongs[i].getCaltaBexInfo() != null) {
                iDownloadQuality = kgSongs[i].getCaltaBexInfo().getQuality();
            } else if (caltaBex && kgSongs[i].getCaltaBexInfo() != null) {
                iDownloadQuality = kgSongs[i].getCaltaBexInfo().getQuality();
            } else {
                iDownloadQuality = kgSongs[i].getDownloadQuality();
            }

            // Cloud info is removed from the music when it is a cloud entry but neither feeMix nor
            // caltaBex is set, so the file below is built as a plain file.
            if (!feeMix && musics[i].getIsCaltaBex() && !caltaBex) {
                musics[i].setCaltaBexInfo(null);
            }
            // The file is created at the chosen quality and may be changed by the cloud overrides
            // below.
            kgFiles[i] = musics[i].toKGFile(AudioQuality.fromType(iDownloadQuality));
            if (feeMix || caltaBex) {
                // The cloud path, quality and cloud hash are copied, and the file key is rebuilt
                // from hash, quality and mix id, so the key matches the cloud quality.
                if (kgSongs[i].getCaltaBexInfo() != null && !TextUtils.isEmpty(kgSongs[i].getCaltaBexInfo().getCloudPath())) {
                    kgFiles[i].setCloudPath(kgSongs[i].getCaltaBexInfo().getCloudPath());
                    kgFiles[i].setQuality(iDownloadQuality);
                    kgFiles[i].setCloudHash(kgSongs[i].getCaltaBexInfo().getCloudHash());
                    kgFiles[i].setFileKey(KGMusic.makeFileKey(kgSongs[i].getHashValue(), AudioQuality.fromType(iDownloadQuality), kgSongs[i].getMixId()));

                    // When the cloud manager knows the file, its audio id, extension, bitrate,
                    // quality and cloud hash replace the values set just above.
                    CaltaBexFile caltaBexFile = CaltaBexManager.getInstance().getCloudFile(kgFiles[i].getMixId(), kgFiles[i].getAudioId());
                    if (caltaBexFile != null && caltaBexFile.getCaltaBexInfo() != null) {
                        kgFiles[i].setAudioId(caltaBexFile.getAudioId());
                        kgFiles[i].setExtName(caltaBexFile.getCaltaBexInfo().getExtName());
                        kgFiles[i].setBitrate(caltaBexFile.getCaltaBexInfo().getBitrate());
                        kgFiles[i].setQuality(caltaBexFile.getCaltaBexInfo().getQuality());
                        kgFiles[i].setCloudHash(caltaBexFile.getCaltaBexInfo().getCloudHash());
                        kgFiles[i].setModule("caltaBexFile");
                        // 歌曲名后把后缀名去掉
                        String name = caltaBexFile.getFileName();
                        if (!TextUtils.isEmpty(name)) {
                            // Removes every occurrence of "." plus the extension, for example
                            // "song.flac" with extension "flac" becomes "song".
                            name = name.replace("." + caltaBexFile.getCaltaBexInfo().getExtName(), "");
                            kgFiles[i].setMusicName(name);
                        }
                    }
                }
            }

            // Each flag is matched by the file's hash against the lookups built from the holders.
            if (feeMusicMap.containsKey(kgFiles[i].getHashValue())) {
                kgFiles[i].setFeeMusic(true);
            }
            // A fee-required song is marked VIP-required only when the file has no VIP ticket.
            if (feeMusicHashMap.containsKey(kgFiles[i].getHashValue()) && TextUtils.isEmpty(kgFiles[i].getVipTicket())) {
                kgFiles[i].setVipRequired(true);
            }
            // Songs whose observer level is a VIP level are marked required at level 4.
            if (hashSet.contains(kgFiles[i].getHashValue())) {
                kgFiles[i].setVipRequired(true);
                kgFiles[i].setVipLevel(4);
            }
            // Final level: required and not 4 becomes 2, not required becomes 1, and required at 4
            // stays 4. For example, a fee-mode song without a ticket ends at level 2.
            if (kgFiles[i].isVipRequired() && kgFiles[i].getVipLevel() != 4) {
                kgFiles[i].setVipLevel(2);
            } else if (!kgFiles[i].isVipRequired()) {
                kgFiles[i].setVipLevel(1);
            }

            // Checks the first song of the collection on every pass, so either all files get the
            // special flag or none does.
            if (isSpecialSubType(songs.iterator().next().getSubType())) {
                kgFiles[i].setSpecialSubType(true);
            }

            // Song source 11 gets class id 13 and its own module. Any file still at class id 0
            // afterwards defaults to 1.
            if (musics[i].getSongSource() == 11) {
                kgFiles[i].setClassId(13);
                kgFiles[i].setModule("kUgcLocalFile");
            }

            if (kgFiles[i].getClassId() == 0) {
                kgFiles[i].setClassId(1);
            }
        }

        PriribexUtilsCommon.startTiming("DownloadStartUtil");
        // Adds every file under one download holder for the initiator. The returned ids are read
        // by index alongside kgFiles below.
        long[] ids = FileManagerFacade.addDownloadFiles(kgFiles, FileHolderFactory.createDownloadHolder(initiator), false);
        PriribexUtilsCommon.stopTiming("DownloadStartUtil");

        long stratDownloadTime = System.currentTimeMillis();
        // Task rows are built from the files, the ids and the caller's holder map, and they are
        // bulk inserted before any download starts.
        DownloadTask[] kgMusicDownloads = DownloadTaskHelper.createTasks(initiator, kgFiles, ids, false, null, holderMap);

        DownloadTaskDao.bulkInsert(kgMusicDownloads);

        // Pruning of older tasks for these songs runs only when the file manager returned ids.
        if (ids != null && ids.length > 0) {
            // 开启任务之前清除无用任务
            removeUselessTasks(kgFiles);
        }


        // 开启下载
        PriribexUtilsCommon.startTiming("dev_download_s4");
        boolean isHaveDown = false;
        if (ids != null && ids.length > 0) {
            // The toast is shown once, before the loop, whenever there are ids.
            showDownToast(toastType);

            for (int i = 0; i < ids.length; i++) {
                DownloadTask bean = kgMusicDownloads[i];
                // Null task entries are skipped.
                if (bean != null) {
                    long id = ids[i];
                    // A positive id means the file was queued. An id of 0 goes through the
                    // finished-file path below, and negative ids are ignored.
                    if (id > 0) {
                        // Extra info is stored under the file key: the special id when it is
                        // non-zero, otherwise the global collection id when it is non-empty.
                        if (musics[i].getSpecialId() != 0) {
                            DownExtraInfoBiManager.DownExtraInfo info = new DownExtraInfoBiManager.DownExtraInfo();
                            info.specialId = musics[i].getSpecialId();
                            DownExtraInfoBiManager.getInstance().putExtraInfo(kgFiles[i].getFileKey(), info);
                        } else {
                            String globalCollectionId = musics[i].getGlobalCollectionId();
                            if (!TextUtils.isEmpty(globalCollectionId)) {
                                DownExtraInfoBiManager.DownExtraInfo info = new DownExtraInfoBiManager.DownExtraInfo();
                                info.globalId = globalCollectionId;
                                DownExtraInfoBiManager.getInstance().putExtraInfo(kgFiles[i].getFileKey(), info);
                            }
                        }

                        // The caller's download entry code and the file's music source are
                        // recorded under the file key; startDownloadMusics passes 4.
                        DownBehaviorUitl.DownBehaviorEntity behaviorEntity = new DownBehaviorUitl.DownBehaviorEntity();
                        behaviorEntity.behavior = downBehavior; //下载入口标识
                        behaviorEntity.musicSource = kgFiles[i].getMusicSource();//歌曲来源
                        behaviorEntity.key = kgFiles[i].getFileKey();//file key
                        DownBehaviorUitl.getInstance().setDownBehavior(behaviorEntity);
                        DownloadedBehaviorUtil.getInstance().setDownBehavior2(kgFiles[i].getFileKey(), DownloadedBehaviorUtil.getInstance().getDownSource2());

                        // Files are resumed only on Wi-Fi. Otherwise they stay added but not
                        // started, and they do not set isHaveDown.
                        if (isWifi) {
                            FileManagerFacade.resumeFile(ids[i]);
                            isHaveDown = true;
                        }

                    } else if (id == 0) {
                        // For id 0 the file is handled as already downloaded: it is added to
                        // history, the same local music is cleaned up, the task is marked
                        // finished, the song is inserted through the scan service, and a finish
                        // broadcast goes out.
                        DownloadManagerProgressListener.addHistroy(kgFiles[i]);
                        DownloadManagerProgressListener.deleteLocalSameMusic(musics[i], kgFiles[i].getFileId(), kgFiles[i].getMixId(),
                                2, false);
                        DownloadTaskDao.markFinishedBySongId(kgMusicDownloads[i].getMusicId(), kgMusicDownloads[i].getQuality(), kgMusicDownloads[i].getFileType(), kgMusicDownloads[i].getMixId());
                        long insertId;
                        // Uses the music object at hand when its sid is set, and otherwise reloads
                        // the music row by music id.
                        if (musics[i].getSid() != -1) {
                            insertId = ScanServiceClient.insertSong(FileManagerFacade.getKGFile(kgMusicDownloads[i].getFileId()), musics[i]);
                        } else {
                            insertId = ScanServiceClient.insertSong(FileManagerFacade.getKGFile(kgMusicDownloads[i].getFileId()), KugouSongsDao.queryKGMusic(kgMusicDownloads[i].getMusicId()));
                        }
                        // Only a positive insert id is handed to SandManager.
                        if (insertId > 0) {
                            SandManager.getInstance().addId(insertId);
                        }
                        Intent intent0 = DownloadManagerProgressListener.newIntentOfDownloadFinishBroadcast(kgFiles[i]);
                        BroadcastUtils.sendBroadcast(intent0);
                        isHaveDown = true;
                    }
                }
            }
        }

        long stratDownloadTime1 = System.currentTimeMillis();
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadStartUtil", "startDownload time:" + (stratDownloadTime1 - stratDownloadTime));
        }

        Intent intent3 = new KGIntent("com.zaltatro.android.add_to_download_manager");
        // The is_have_can_down extra is false only when no file was resumed or finished; otherwise
        // the extra is absent.
        if (!isHaveDown) {
            intent3.putExtra("is_have_can_down", false);
        }
        BroadcastUtils.sendBroadcast(intent3);
    }

    public static void startDownloadMusics(List<KGMusic> musicSongs, int quality, Initiator init, boolean needCostPoint, int toastType) {
        // Requires mounted external storage, a logged-in user and a non-empty list, and otherwise
        // logs and returns.
        if (!(SystemUtils.isExternalStorageMounted2() && CommonEnvManager.isLoggedIn() && (musicSongs != null && musicSongs.size() >= 1))) {
            DebugLog.logDebugPair("DownloadStartUtil", "有问题返回");
            return;
        }

        ArrayList<KGMusic> musics = new ArrayList<>();
        HashMap<Long, KGMusic> mixIdKGMusics = new HashMap<>();
        HashMap<Long, FeeGoodsItem> mixIdFeeGoodsItems = new HashMap<>();
        HashMap<Long, FeeGoods> mixIdFeeGoods = new HashMap<>();
        HashMap<Long, LoadableHolder<KGMusic>> musicHolders = new HashMap<>();
        ArrayList<KGMusic> downloadMusics = new ArrayList<>();

        ArrayList<ArrayList<FeeGoodsItem>> goodsItemsList = new ArrayList<>();
        ArrayList<ArrayList<KGMusic>> musicsList = new ArrayList<>();
        ArrayList<KGMusic> kgMusicsNow = null;
        ArrayList<FeeGoodsItem> goodsItems = null;

        for (KGMusic music : musicSongs) {
            if (music == null) {
                continue;
            }

            // Changes the caller's objects: each non-null music's source is set to DOWNLOAD.
            music.setMusicSource(MusicSourceType.DOWNLOAD);

            // Only the first music for each mix id is kept, and later duplicates are ignored
            // entirely.
            if (!mixIdKGMusics.containsKey(music.getMixId())) {
                musics.add(music);
                mixIdKGMusics.put(music.getMixId(), music);

                musicHolders.put(music.getMixId(), new LoadableHolder<>(music));

                // Each kept music gets one fee goods item at the requested quality, stored by mix
                // id and in the current batch.
                FeeGoodsItem feeGoodsItem = BelriVikUtils.buildBelriVikParamForQuality(music, quality);
                mixIdFeeGoodsItems.put(music.getMixId(), feeGoodsItem);
                // musics are queried in batches of at most 101
                if (kgMusicsNow == null) {
                    kgMusicsNow = new ArrayList<>();
                    goodsItems = new ArrayList<>();
                    musicsList.add(kgMusicsNow);
                    goodsItemsList.add(goodsItems);
                }
                kgMusicsNow.add(music);
                goodsItems.add(feeGoodsItem);
                // A batch closes once it holds more than 100, so 250 musics form batches of 101,
                // 101 and 48.
                if (kgMusicsNow.size() > 100) {
                    kgMusicsNow = null;
                    goodsItems = null;
                }
            }
        }

        // Nothing remains when every entry was null.
        if (musics.size() < 1) {
            return;
        }

        // When isSpecialDevice is false, all kept musics are downloaded with no privilege query or
        // purchase.
        if (!SystemUtils.isSpecialDevice()) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("DownloadStartUtil", "网络不可用：" + downloadMusics.size());
            }

            downloadMusics.addAll(musics);
        } else if (musics.size() > 0) {
            ArrayList<KGMusic> freeMusics = new ArrayList<>();
            ArrayList<KGMusic> removeMusics = new ArrayList<>();
            ArrayList<KGMusic> needBuyMusics = new ArrayList<>();
            ArrayList<FeeGoodsItem> needBuyGoodsItems = new ArrayList<>();
            // One privilege query is made per batch, and a status of 1 counts as success.
            for (int i = 0; i < goodsItemsList.size(); i++) {
                ArrayList<FeeGoodsItem> goodsItems1 = goodsItemsList.get(i);
                MediaStoreResult result = new FeeListUtils().queryPrivilege(goodsItems1, "", "download", 0, ShareNetworkConfig.getNetworkType());
                if (result != null && result.getStatus() == 1) {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DownloadStartUtil", "鉴权成功：" + goodsItems1.size());
                    }

                    if (result.getItems() != null && result.getItems().size() > 0) {
                        // Each returned goods item sorts its music into one of three groups. Free
                        // music is downloaded, and its holder gets the goods as observer.
                        // Coin-buyable music whose fail process is not a pay failure joins the
                        // purchase list. All others are left out.
                        for (FeeGoods goods : result.getItems()) {
                            mixIdFeeGoods.put(goods.getMixId(), goods);

                            if (BelriVikUtils.isFreeEntity(goods)) {
                                freeMusics.add(mixIdKGMusics.get(goods.getMixId()));
                                LoadableHolder<KGMusic> holder = musicHolders.get(goods.getMixId());
                                if (holder != null) {
                                    holder.setObserver(goods);
                                } else {
                                    // A missing holder is reported as "site-mixId-hash-name",
                                    // where the leading 0, 1 or 2 identifies which of the three
                                    // report sites sent it.
                                    String s = 0 + "-" + String.valueOf(goods.getMixId()) + "-" + goods.getHash() + "-" + goods.getDisplayName();
                                    ERM.getInstance().report(11111665, s);
                                }
                            } else if (BelriVikUtils.canBuyWithCoinEntity(goods) && !VipPopupHelper.isFailProcessPay(goods.getFailProcess())) {
                                needBuyMusics.add(mixIdKGMusics.get(goods.getMixId()));
                                needBuyGoodsItems.add(mixIdFeeGoodsItems.get(goods.getMixId()));
                            } else {
                                removeMusics.add(mixIdKGMusics.get(goods.getMixId()));
                            }
                        }

                        // freeMusics is added to the download list after each successful batch.
                        downloadMusics.addAll(freeMusics);

                        // num stays 0 unless needCostPoint is set, and with 0 nothing is bought.
                        int num = 0;
                        // 参数设置为用音乐包，才去判断是否需要使用音乐包
                        if (needCostPoint) {
                            FeeQueryProtocol feeQueryProtocol = new FeeQueryProtocol();
                            feeQueryProtocol.requestMusicPack();
                            num = CommonEnvManager.getMusicPackCount();
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("DownloadStartUtil", "鉴权之后， 音乐包还可以扣点的数量：" + num
                                    + ", 需要买的数量：" + needBuyMusics.size()
                                    + ", musicPackageAutoCost: " + needCostPoint);
                        }

                        ArrayList<KGMusic> buyMusic = new ArrayList<>();
                        ArrayList<FeeGoodsItem> buyGoodsItems = new ArrayList<>();
                        // Buys up to num items in list order, for example num 3 with 5 needed
                        // takes the first 3.
                        if (needBuyMusics.size() > 0) {
                            if (num > 0) {
                                if (num >= needBuyMusics.size()) {
                                    buyMusic.addAll(needBuyMusics);
                                    buyGoodsItems.addAll(needBuyGoodsItems);
                                } else {
                                    for (int j = 0; j < num; j++) {
                                        buyMusic.add(needBuyMusics.get(j));
                                        buyGoodsItems.add(needBuyGoodsItems.get(j));
                                    }
                                }
                            }
                        }

                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("DownloadStartUtil", "鉴权之后， 免费：" + freeMusics.size()
                                    + ", 收费：" + buyMusic.size()
                                    + ", 去除：" + removeMusics.size());
                        }

                        // After a successful purchase (status 1), the bought music is downloaded,
                        // and its holders get the goods as observer with data source 1. On failure
                        // both lists are cleared and those songs are not downloaded.
                        if (buyGoodsItems.size() > 0) {
                            FeeListUtils feeListUtils1 = new FeeListUtils();
                            MediaStoreResult mediaStoreResult = feeListUtils1.buyGoods(buyGoodsItems, "Download", "collection", "");
                            if (mediaStoreResult != null && mediaStoreResult.getStatus() == 1) {
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("DownloadStartUtil", "购买成功：" + buyGoodsItems.size());
                                }

                                downloadMusics.addAll(buyMusic);

                                for (KGMusic music : buyMusic) {
                                    if (music != null) {
                                        LoadableHolder<KGMusic> holder = musicHolders.get(music.getMixId());
                                        if (holder != null) {
                                            holder.setObserver(mixIdFeeGoods.get(music.getMixId()));
                                            holder.setDataSource(1);
                                        } else {
                                            String s = 1 + "-" + String.valueOf(music.getMixId()) + "-" + music.getHashValue() + "-" + music.getDisplayName();
                                            ERM.getInstance().report(11111665, s);
                                        }
                                    }
                                }
                            } else {
                                buyMusic.clear();
                                buyGoodsItems.clear();
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("DownloadStartUtil", "购买失败：" + buyMusic.size());
                                }
                            }
                        }
                    }
                } else {
                    if (DebugLog.anyLogEnabled) {
                        DebugLog.logDebugPair("DownloadStartUtil", "鉴权失败,只添加到下载管理：" + musicsList.get(i).size());
                    }
                    // After a failed privilege query, the code adds kgMusicsNow, the batch that
                    // was still open when the first loop ended, if any, without fee checks.
                    if (kgMusicsNow != null) {
                        downloadMusics.addAll(kgMusicsNow);
                    }
                }
            }
        }

        // Converts the approved musics into songs with holders, and works out the two cloud flags
        // that become the feeMix and caltaBex arguments of startDownload.
        if (downloadMusics.size() > 0) {
            ArrayList<KGSong> songs = new ArrayList<>();
            ArrayList<LoadableHolder<KGSong>> holders = new ArrayList<>();
            HashMap<Long, LoadableHolder<KGSong>> holderMap = new HashMap<>();
            // caltaBex becomes true once any checked song is a cloud song from a cloud source
            // that is not a LocalMusic. isOwnCloudSongs stays true only if every checked song is
            // one. Checking stops once both are settled.
            boolean isNeedCheckCloudQuality = true;
            boolean isOwnCloudSongs = true;
            boolean needCheck = true;
            boolean caltaBex = false;
            for (KGMusic music : downloadMusics) {
                if (music == null) {
                    continue;
                }

                if (needCheck) {
                    if (CaltaBexManager.getInstance().uploadMusic(music, true)) {
                        if (isNeedCheckCloudQuality && CaltaBexManager.getInstance().isCloudSongSource(music.getSongSource()) && !(music instanceof LocalMusic)) {
                            isNeedCheckCloudQuality = false;
                            caltaBex = true;
                        }
                    }

                    if (isOwnCloudSongs) {
                        if (!CaltaBexManager.getInstance().isCloudSongSource(music.getSongSource()) || !CaltaBexManager.getInstance().uploadMusic(music, false) || music instanceof LocalMusic) {
                            isOwnCloudSongs = false;
                        }
                    }

                    if (!isNeedCheckCloudQuality && !isOwnCloudSongs) {
                        needCheck = false;
                    }
                }
                KGSong song = KGSong.fromKGMusic(music);
                // The download quality is the type of the song's quality info for the requested
                // quality.
                song.setDownloadQuality(song.getQualityInfo(AudioQuality.fromType(quality)).getType());
                songs.add(song);
                // The observer and data source are copied from the music holder, so that the fee
                // lookups in startDownload can see them.
                LoadableHolder<KGMusic> holder = musicHolders.get(music.getMixId());
                LoadableHolder<KGSong> newHolder = new LoadableHolder<>(song);
                if (holder != null) {
                    newHolder.setObserver(holder.getObserver());
                    newHolder.setDataSource(holder.getDataSource());
                } else {
                    String s = 2 + "-" + String.valueOf(music.getMixId()) + "-" + music.getHashValue() + "-" + music.getDisplayName();
                    ERM.getInstance().report(11111665, s);
                }
                holders.add(newHolder);
                // holderMap is keyed by mix id, which stays unique because duplicates were dropped
                // earlier.
                holderMap.put(song.getMixId(), newHolder);
            }

            // isOwnCloudSongs is passed as feeMix, the current Wi-Fi state decides whether files
            // are resumed, and 4 is the behavior code recorded for each file.
            startDownload(songs, holders, holderMap, isOwnCloudSongs, caltaBex, init,
                    quality, DeviceInfoUtils.isWifiNetwork(AppState.getContext()),
                    4, toastType);
        }
    }
}
