/*
 * Removes local music records and the data tied to them, and reports the outcome in a
 * DownloadSlot. deleteMusic wraps one track through toMusicArray and delegates to deleteMusics,
 * which gathers file paths, stored records, related records sharing the same file ids, and KGFile
 * rows before calling LocalMusicRouter.deleteMusics, then sends a broadcast and passes file ids to
 * PlaybackServiceUtil. isCacheEnabled reads one config flag once and keeps it in a static field
 * for later calls. Each method first lets SwordProxy answer and returns its result when supported.
 */
package app.lbook;

import android.content.Intent;
import android.text.TextUtils;

import app.artist.CollectionUtils;
import app.broadcast.BroadcastUtils;
import app.download.manager.FileManagerFacade;
import app.download7.DownloadSlot;
import app.realtime.ConfigManager2;
import app.sands2.SandManager;

import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.localprogram.LocalMusicRouter;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalMusicDeleter {

    /**
     * Filled in lazily by isCacheEnabled; null means the config has not been read yet.
     */
    private static Boolean cachedFlag;

    /**
     * A null argument still yields a one-element array holding null; deleteMusics then collects no
     * file path and skips the broadcast, because musics[0] is null.
     */
    public static LocalMusic[] toMusicArray(LocalMusic musics) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musics, null, 391430435680288L);
            if (proxyResult.isSupported) {
                return (LocalMusic[]) proxyResult.result;
            }
        }
        return new LocalMusic[]{musics};
    }

    public static DownloadSlot deleteMusic(LocalMusic music) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(music, null, 391434730647585L);
            if (proxyResult.isSupported) {
                return (DownloadSlot) proxyResult.result;
            }
        }
        return deleteMusics(toMusicArray(music));
    }

    /**
     * The returned slot carries the stored record (or records) in payload, countJobsByIds in
     * limit, the router's delete count in count, and the related records in extra; for a null
     * input only extra is set, to null.
     */
    public static DownloadSlot deleteMusics(LocalMusic[] musics) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musics, null, 391439025614882L);
            if (proxyResult.isSupported) {
                return (DownloadSlot) proxyResult.result;
            }
        }
        DownloadSlot slot = new DownloadSlot();
        slot.extra = musics;

        if (musics == null) {
            return slot;
        }

        ArrayList<LocalMusic> deleteLmList = new ArrayList<LocalMusic>();

        // Paths come from the caller's objects, not from the queried records, with null entries
        // and empty paths skipped.
        List<String> filePathList = getFilePaths(musics);

        List<LocalMusic> result = LocalMusicRouter.queryMusics(musics, true);
        List<LocalMusic> relateMusicList = null;
        if (result != null) {
            // ids stays aligned with result by index, using -1 for null entries, while fileIds
            // holds only the non-null ones. For example, result [a(file 5), null, b(file 9)] gives
            // ids {5, -1, 9} and fileIds [5, 9].
            long[] ids = new long[result.size()];
            ArrayList<Long> fileIds = new ArrayList<Long>();
            for (int i = 0; i < result.size(); i++) {
                LocalMusic lm = result.get(i);
                if (lm != null) {
                    ids[i] = lm.getFileId();
                    fileIds.add(lm.getFileId());
                } else {
                    ids[i] = -1;
                }
            }
            // These are other local records that point at the same file ids; they end up in
            // slot.extra when the method returns.
            relateMusicList = LocalMusicDao.getMusicsByFileIds(fileIds);

            KGFile[] kgFiles = KGFileDao.findByIdsArray(ids);
            // The map lets both the queried records and the related records pick up their KGFile
            // by file id; null entries from findByIdsArray are skipped.
            Map<Long, KGFile> kgFileMap = new HashMap<Long, KGFile>();
            for (KGFile file : kgFiles) {
                if (file != null) {
                    kgFileMap.put(file.getFileId(), file);
                }
            }
            for (int index = 0; index < result.size(); index++) {
                LocalMusic music = result.get(index);
                if (music != null && kgFileMap.containsKey(music.getFileId())) {
                    KGFile kgFile = kgFileMap.get(music.getFileId());
                    if (kgFile != null) {
                        music.setKgFile(kgFile);
                    }
                }
            }

            if (relateMusicList != null) {
                for (LocalMusic item : relateMusicList) {
                    if (kgFileMap.containsKey(item.getFileId())) {
                        KGFile kgFile = kgFileMap.get(item.getFileId());
                        if (kgFile != null) {
                            item.setKgFile(kgFile);
                        }
                    }
                }
            }
            // A single record goes into payload directly, and any other count, zero included, goes
            // in as an array, so readers of payload must check its type.
            if (result.size() == 1) {
                slot.payload = result.get(0);
            } else {
                slot.payload = result.toArray(new LocalMusic[result.size()]);
            }
        }
        if (result != null) {
            int musicSize = result.size();
            long[] ids = new long[musicSize];
            // This second pass over the same result keeps file ids in ids but each record's own
            // getId in tmpLmIds, and only the latter reaches SandManager.removeIds.
            ArrayList<Long> tmpLmIds = new ArrayList<Long>();

            for (int i = 0; i < musicSize; i++) {
                LocalMusic lm = result.get(i);
                if (lm != null) {
                    deleteLmList.add(lm);
                    ids[i] = lm.getFileId();
                    tmpLmIds.add(lm.getId());
                }
            }

            // The boxed ids are unboxed one by one into the primitive array that removeIds takes.
            Long[] f = tmpLmIds.toArray(new Long[tmpLmIds.size()]);
            long[] lmIds = new long[f.length];
            int i = 0;
            for (Long value : f) {
                lmIds[i] = value;
                i++;
            }

            SandManager.getInstance().removeIds(lmIds);

            slot.limit = FileManagerFacade.countJobsByIds(ids, 1);

            DownloadTaskDao.batchDeleteLocalMusic(result, 2);
        }
        // Every KGFile row matching one of the collected paths, not only the rows of the deleted
        // records, is passed to checkJobWithFlag with 7 and true.
        if (filePathList.size() > 0) {
            List<KGFile> files = KGFileDao.listByFilePaths(filePathList);
            if (files != null) {
                for (KGFile kgFile : files) {
                    LMFileLog
                            .log("DeleteLocalMusic",
                                    "while deleting local music with file delete: foud other file records with same path, we will also delte it "
                                            + " "
                                            + kgFile.getFileId()
                                            + ", "
                                            + kgFile.getFilePath()
                                            + ", "
                                            + kgFile.getMusicName());
                    FileManagerFacade.checkJobWithFlag(kgFile.getFileId(), 7, true);
                    LMFileLog.log("DeleteLocalMusic", "deleteFile finish="
                            + kgFile.getMusicName());
                }

            }
        }
        LMFileLog.log("DeleteLocalMusic", "deleteLocalMusic start");
        // All the lookups above run before this call, and its return value is what gates the
        // broadcast below.
        slot.count = LocalMusicRouter.deleteMusics(musics, true);
        LMFileLog.log("DeleteLocalMusic", "deleteLocalMusic end");

        // The broadcast goes out only when at least one record was deleted, and it carries only
        // the first input's file id, even for a multi-track delete.
        if (musics.length > 0 && musics[0] != null && slot.count > 0) {
            Intent delete = new KGIntent("com.zaltatro.android.delete_audio_over")
                    .putExtra("_id", musics[0]
                            .getFileId());

            delete = LocalMusicRouter.putAudioTypeExtra(delete, true);

            BroadcastUtils.sendBroadcast(delete);
        }

        if (deleteLmList.size() > 0) {
            //已删除列表
            long[] result1 = new long[deleteLmList.size()];
            for (int i = 0; i < deleteLmList.size(); i++) {
                if (deleteLmList.get(i) != null) {
                    LocalMusic lm = deleteLmList.get(i);
                    result1[i] = lm.getFileId();
                }
            }
            LMFileLog.log("DeleteLocalMusic", "removeTrackById start");
            PlaybackServiceUtil.removeIds(result1);
            LMFileLog.log("DeleteLocalMusic", "removeTrackById end Ids=" + Arrays.toString(result1));
        }
        // extra is overwritten here, so callers get the related records sharing file ids (an empty
        // array when none were found) instead of the input array.
        LocalMusic[] relateMusics = new LocalMusic[relateMusicList != null ? relateMusicList.size() : 0];
        if (relateMusicList != null && !relateMusicList.isEmpty()) {
            relateMusicList.toArray(relateMusics);
        }
        slot.extra = relateMusics;
        return slot;
    }

    /**
     * Always returns a new list, which is empty for a null or empty input.
     */
    public static List<String> getFilePaths(LocalMusic[] musics) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(musics, null, 391426140712487L);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<String> filePathList = new ArrayList<String>();
        if (CollectionUtils.isNotEmpty(musics)) {
            for (int i = 0; i < musics.length; i++) {
                if (musics[i] != null && !TextUtils.isEmpty(musics[i].getFilePath())) {
                    filePathList.add(musics[i].getFilePath());
                }
            }
        }
        return filePathList;
    }

    public static boolean isCacheEnabled() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 391443320582179L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }
        // The config is read only on the first call, with true passed as the second argument;
        // later calls reuse the cached value and miss any change made afterwards.
        if (cachedFlag == null) {
            cachedFlag = ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.evbevikAutoDeleteEnable, true);
        }
        // Reports false if the config read ever left the field null.
        return cachedFlag == null ? false : cachedFlag;
    }
}
