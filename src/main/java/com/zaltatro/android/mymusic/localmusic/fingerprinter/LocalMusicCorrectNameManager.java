/*
 * Applies or rejects an intelligent-match name correction for one local track, through a single
 * shared instance. On success it finds the track's KGFile, rewrites and saves the file names, then
 * the song's display names, and re-announces the file. It then stores a correct-name status that
 * depends on match settings. On failure it marks the track with status -2 and removes it. Both
 * paths save the status, refresh the local music lists unless an earlier refresh ran out of
 * memory, and may show a toast.
 */
package com.zaltatro.android.mymusic.localmusic.fingerprinter;

import com.zaltatro.android.common.entity.KGMusic;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.mymusic.MyLocalMusicManager;
import com.zaltatro.common.filemanager.dao.KGFileDao;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.framework.database.LocalMusicDao;
import com.zaltatro.framework.database.KugouSongsDao;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

import app.context2.AppState;
import app.localmusic.match.LocalMusicRemover;
import localmatch.IntelligentMatchEntity;
import localmusic.LocalMusicUtil;

public class LocalMusicCorrectNameManager {


    /**
     * Input and outcome of one correction: the track, whether the correction was accepted, and the
     * match data whose names are applied.
     */
    public static class CorrectRequest {
        public LocalMusic localMusic;
        public boolean success;
        public int mode;
        public boolean showToast;

        /**
         * Toasts are shown unless the caller clears this flag after construction.
         */
        public CorrectRequest() {
            showToast = true;
        }

        //智能匹配的内容
        public IntelligentMatchEntity matchInfo;

    }


    /**
     * Static, so once any refresh throws OutOfMemoryError, every later call skips the list refresh
     * for the rest of the process.
     */
    private static volatile boolean outOfMemory = false;
    private long lastFileId = -1L;

    /**
     * The holder class is loaded on the first getInstance call, so the shared instance is created
     * lazily and only once.
     */
    private static class InstanceHolder {
        public static LocalMusicCorrectNameManager instance = new LocalMusicCorrectNameManager();
    }

    public static LocalMusicCorrectNameManager getInstance() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 269848501189148L);
            if (proxyResult.isSupported) {
                return (LocalMusicCorrectNameManager) proxyResult.result;
            }
        }
        return InstanceHolder.instance;
    }

    private LocalMusicCorrectNameManager() {
    }

    public void applyCorrection(CorrectRequest correctRequest) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(correctRequest, this, 269865681058840L).isSupported) {
            return;
        }
        // Statuses are collected in a list so that a single DAO call saves them; on success with
        // no KGFile found, the list stays empty.
        LocalMusic localMusic = correctRequest.localMusic;
        List<LocalMusic> updateList = new ArrayList<>();
        if (correctRequest.success) {
            KGFile kgFile = localMusic.getKgFile();
            // The KGFile is loaded from the database only when the track carries none and has a
            // real file id (not -1).
            if (kgFile == null && localMusic.getFileId() != -1) {
                kgFile = KGFileDao.findById(localMusic.getFileId());
            }

            if (kgFile != null) {
                IntelligentMatchEntity matchInfo = correctRequest.matchInfo;
                // File names are rewritten and saved before the song names, and this also records
                // lastFileId.
                updateFileName(kgFile, matchInfo);

                KGMusic kgMusic = KugouSongsDao.findById(localMusic.getSid());
                if (kgMusic != null) {
                    LMFileLog.log("LOCAL_MATCH", "更名 synUpdateMatchInfo-> kgMusic:" + kgMusic + "," + matchInfo);
                    updateMusicName(kgMusic, matchInfo);
                }

                PlaybackServiceUtil.playKGFile(kgFile, false);
                LocalMusicUtil.sendRenameBroadcast(kgFile.getFileId());
                // Status 0 only when the match found something, matching is switched on and the
                // track counts as matched for settings; every other case gets 2.
                if (matchInfo.hasMatch && LocalMusicUtil.shouldOpenMatch()) {
                    if (LocalMusicUtil.isMatchedForSetting(localMusic)) {
                        localMusic.setCorrectNameStatus(0);
                    } else {
                        localMusic.setCorrectNameStatus(2);
                    }
                } else {
                    localMusic.setCorrectNameStatus(2);
                }
                updateList.add(localMusic);
            }
        } else {
            // A rejected correction clears lastFileId, saves status -2 and deletes the local music
            // row by id.
            lastFileId = -1;
            localMusic.setCorrectNameStatus(-2);
            updateList.add(localMusic);
            LocalMusicRemover.deleteByLocalMusicId(localMusic.getId());
        }

        LocalMusicDao.updateCorrectNameStatus(updateList);
        // The refresh runs after the status update, so the lists it reloads see the new status.
        try {
            if (outOfMemory) {
                return;
            }
            MyLocalMusicManager.refreshLocalAudiosData(8);
            MyLocalMusicManager.refreshSingerSortType();
        } catch (OutOfMemoryError e) {
            DebugLog.reportException(e);
            DebugLog.logThrowable(e);
            outOfMemory = true;
        }
        // The toast is chosen by the success flag, not by whether a KGFile was found.
        if (correctRequest.showToast) {
            if (correctRequest.success) {
                ToastUtil.show(AppState.getContext(), "已纠正\n可在歌曲信息里还原");
            } else {
                ToastUtil.show(AppState.getContext(), "右上角菜单可关闭智能纠名");
            }
        }
    }



    private void updateFileName(KGFile kgFile, IntelligentMatchEntity matchInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(kgFile, matchInfo, this, 269869976026137L).isSupported) {
            return;
        }
        String artist = matchInfo.getMatchArtistName();
        // Names come from the match's track and artist names; the updated KGFile is saved right
        // away.
        LocalMusicUtil.updateFileNames(matchInfo.getMatchTrackerName(), artist, kgFile);
        KGFileDao.updateFile(kgFile);
        lastFileId = kgFile.getFileId();
    }

    private void updateMusicName(KGMusic kgMusic, IntelligentMatchEntity matchInfo) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(kgMusic, matchInfo, this, 269874270993434L).isSupported) {
            return;
        }
        String artist = matchInfo.getMatchArtistName();
        LocalMusicUtil.updateDisplayName(matchInfo.getMatchTrackerName(), artist, kgMusic);
        // The DAO takes a list, so the single song is wrapped in one.
        List list = new ArrayList();
        list.add(kgMusic);
        KugouSongsDao.updateMusicNames(list);
    }

    public interface GetMatchInfoListener {

    }
}
