/*
 * Keeps per-chapter audiobook listen records in a local database table and uses them to resume
 * playback and to delete finished local files. Playback events enter through onStartPlay,
 * onPausePlay, onStopPlay, saveWhenExit, prepareAutoDelete and onMetaChanged; each filters out
 * non-audiobook items with isAudioBookPlay and does its database and upload work on an RxJava io
 * thread or a background runnable. Records are keyed by the chapter hash plus the wrapper's mix
 * id, and getStartPosition reads them back to choose a seek position. Auto-deletion takes two
 * calls in order: prepareAutoDelete remembers a finished chapter in pendingWrapper, and the next
 * onMetaChanged consumes it and deletes the file in the background.
 */
package app.playback2;

import android.text.TextUtils;

import app.audiobook.quality.AudioBookQualityManager;
import app.broadcast.BroadcastUtils;
import app.download7.DownloadSlot;
import app.norritia.NorriTiaServiceHelper;
import app.lbook.LBookLogger;
import app.lbook.LocalMusicDeleter;
import app.evbevik.AudiobookShortcutHelper;
import app.evbevik.EvbeVikPreferences;
import app.user.CommonEnvManager;

import com.zaltatro.android.common.entity.BookPlayRecord;
import com.zaltatro.android.common.entity.LocalMusic;
import com.zaltatro.android.common.entity.RecentPlayProgram;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.FileUtil;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.DownloadTaskDao;
import com.zaltatro.framework.database.audiobook.AudioBookSelreTraDao;
import com.zaltatro.framework.database.localprogram.ProgramLocalAudioDao;
import com.zaltatro.framework.database.localprogram.RecentPlayProgramDao;
import com.zaltatro.framework.database.localprogram.RecentPlayUploadManager;
import com.zaltatro.framework.valrenix.BelriVikUtils;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 有声书播放记录数据库操作辅助类。
 */
public class AudiobookListenRecorder {

    /**
     * Finished chapter waiting for deletion; set only by prepareAutoDelete and taken and cleared
     * by onMetaChanged, so at most one chapter is pending and a newer completion replaces an older
     * one.
     */
    private static KGTalleRel pendingWrapper;

    /**
     * Inserts a fresh listen record for the wrapper; startSelreTra calls it when no record for the
     * current user exists yet.
     */
    static void recordPlay(KGTalleRel wrapper,
                            long userId,
                            int position,
                            long duration
    ) {
        addPlayRecord(wrapper, userId, position, duration);
    }


    /**
     * Deletes the local file of a chapter passed on by onMetaChanged, subject to the checks in
     * deleteLocalMusicWithFile.
     */
    static void removeCompletedTrack(KGTalleRel wrapper) {
        deleteLocalMusicWithFile(wrapper);
    }

    /**
     * Broadcasts that a listen position changed; called after a record is inserted or a saved
     * position is updated.
     */
    static void notifyListenPosChanged() {
        sendListenPosChangeBroadcast();
    }

    /**
     * 添加一首播放记录
     */

    private static void addPlayRecord(KGTalleRel wrapper, long userId, int position, long duration) {
        // The track number falls back to the audio id when no positive number can be parsed, and
        // is -1 if reading the wrapper throws.
        int trackNum = getTrackNumber(wrapper);
        long trackId = getTrackId(wrapper);
        String fileKey = getTrackKey(wrapper);
        long albumId = LBookUtils.getAlbumId(wrapper);
        BookPlayRecord record = new BookPlayRecord();
        record.setAudioId(trackId);
        record.setDuration(duration);
        // A position of zero or less is stored as 1 rather than 0.
        if (position > 0) {
            record.setPosition(position);
        } else {
            record.setPosition(1);
        }
        record.setMusicHash(fileKey);
        // The album id is narrowed to int for the record.
        record.setAlbumId((int) albumId);
        record.setMixId(LBookUtils.getWrapperMixId(wrapper));
        record.setTrackNumber(trackNum);
        record.setModifyTime(System.currentTimeMillis());
        record.setUserId(userId);
        record.setAlbumName(LBookUtils.getAlbumName(wrapper)); // 设置专辑名称
        // The returned row id is only logged; a failed insert is not retried here.
        long newRowId = AudioBookSelreTraDao.insertPlayRecord(record);
        if (DebugLog.debugEnabled) {
            LBookLogger.log("AudiobookSelreTraUtils", newRowId + "|addPlayRecord:" + record);
        }

    }

    /**
     * Hands the chapter's song info to AudiobookShortcutHelper on an io thread without blocking
     * the caller; nothing is done for a null wrapper or one with an empty hash.
     */
    private static void syncSongCache(final KGTalleRel wrapper) {
        if (wrapper == null) return;
        if (TextUtils.isEmpty(getTrackKey(wrapper))) return;
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                AudiobookShortcutHelper.syncSong(wrapper.getSongInfo());
                emitter.onNext(null);
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * 播放完成后删除本地音频文件
     */
    private static void deleteLocalMusicWithFile(final KGTalleRel wrapper) {
        // The collected state and the auto-delete preference are read again at deletion time, so a
        // setting turned off after prepareAutoDelete still stops the delete.
        boolean canAutoDel = NorriTiaServiceHelper.isCollected() && EvbeVikPreferences.getInstance().isAutoDeleteLocalPlayEnd();
        if (canAutoDel) {
            KGTalleRel curWrapper = PlaybackServiceUtil.getCurrentWrapper();
            // If the chapter now playing has the same album id as the finished one, the file is
            // kept and nothing is deleted.
            if ((LBookUtils.getAlbumId(curWrapper) == LBookUtils.getAlbumId(wrapper))) {
                if (DebugLog.debugEnabled) {
                    LBookLogger.log("AudiobookSelreTraUtils", "onCompletion:deleteLocalMusicWithFile: cur same return.");
                }
                return;
            }
            // Deletion goes through the local-music entry found by the finished chapter's mix id;
            // with no entry the method does nothing.
            LocalMusic localMusic = ProgramLocalAudioDao.queryLocalMusicByMixId(wrapper.getMixId());
            if (localMusic != null) {
                String path = localMusic.getFilePath();
                // The path falls back to the wrapper's own file path and is used only in the log
                // lines below.
                if (TextUtils.isEmpty(path)) {
                    path = wrapper.getFilePath();
                }
                // The file is deleted only when a download task exists for the entry's mix id and
                // hash; otherwise a Fail event is logged and the file stays.
                if (DownloadTaskDao.getTaskByMixIdHash(localMusic.getMixId(), localMusic.getFileHash()) != null) {
                    DownloadSlot result = LocalMusicDeleter.deleteMusic(localMusic);
                    PlayerLogger.logPlayerEvent("AudiobookSelreTraUtils", "onCompletion:deleteLocalMusicWithFile:[" + LBookUtils.getAudioId(wrapper) + "|" + LBookUtils.getAlbumId(wrapper) + "|" + LBookUtils.getAlbumName(wrapper) + "|result:" + result.count + "]");
                    if (DebugLog.debugEnabled) {
                        LBookLogger.log("AudiobookSelreTraUtils", "onCompletion:deleteLocalMusicWithFile:[" + LBookUtils.getAlbumName(wrapper) + "|result:" + result.count + "|path:" + path + "]");
                    }
                } else {
                    PlayerLogger.logPlayerEvent("AudiobookSelreTraUtils", "onCompletion:deleteLocalMusicWithFile:Fail[" + LBookUtils.getAudioId(wrapper) + "|" + LBookUtils.getAlbumId(wrapper) + "|" + LBookUtils.getAlbumName(wrapper) + "|path:" + path + "]");
                }
            }
        }
    }

    /**
     * Returns the parsed track-number text when it is positive, otherwise the audio id when that
     * is positive, otherwise 0; for example text "12" gives 12, while empty text with audio id 345
     * gives 345.
     */
    private static int getTrackNumber(KGTalleRel wrapper) {
        int trackNumber = 0;
        try {
            if (!TextUtils.isEmpty(wrapper.getTrackNumberText())) {
                trackNumber = StringUtils2.parseInt(wrapper.getTrackNumberText(), 0);
            }
            if (trackNumber <= 0 && wrapper.getAudioId() > 0) {
                trackNumber = (int) wrapper.getAudioId();
            }
        } catch (Exception e) {
            // Any exception, including a null wrapper, gives -1.
            trackNumber = -1;
        }
        return trackNumber;
    }

    /**
     * Returns -1 for a null wrapper or a track id that does not parse as a long, such as an empty
     * or non-numeric string.
     */
    private static long getTrackId(KGTalleRel wrapper) {
        long trackId = -1;
        try {
            if (wrapper != null) {
                trackId = Long.parseLong(wrapper.getTrackId());
            }
        } catch (Exception e) {
            trackId = -1;
        }
        return trackId;
    }

    /**
     * Returns "" for a null wrapper or an exception; otherwise the chapter's hash, the key its
     * listen record is stored and looked up under (with the chapter's mix id).
     */
    public static String getTrackKey(KGTalleRel wrapper) {
        String trackKey = "";
        try {
            if (wrapper == null) return "";
            trackKey = wrapper.getHashValue();
        } catch (Exception e) {
            trackKey = "";
        }
        return trackKey;
    }

    /**
     * Returns 0 for a null wrapper; otherwise looks up the record by the chapter hash and the
     * wrapper's mix id and applies the resume rule in getProgramStartMs.
     */
    public static long getStartPosition(KGTalleRel wrapper) {
        if (wrapper == null) {
            return 0L;
        }
        String fileKey = getTrackKey(wrapper);
        long mixId = LBookUtils.getWrapperMixId(wrapper);
        long duration = wrapper.getDuration();
        return getProgramStartMs(fileKey, mixId, duration);
    }

    /**
     * The albumId parameter is the second key of the record lookup; getStartPosition passes the
     * wrapper's mix id here.
     */
    public static long getProgramStartMs(String fileKey, long albumId, long duration) {
        long pos = 0;
        BookPlayRecord selreTra = AudioBookSelreTraDao.getPlayRecord(fileKey, albumId);
        if (selreTra != null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "getProgramStartMs record.getUserId:["
                        + selreTra.getUserId() + "] 当前歌曲的播放position:::"
                        + " record.getPosition-->>"
                        + selreTra.getPosition());
            }
            // A saved position is used only when the chapter is not marked completed and at least
            // one more second remains: with duration 60000 a stored 30000 resumes at 30000, but a
            // stored 59500 fails 60000 > 60500 and playback starts at 0.
            if (!selreTra.isCompleted() && (duration > (selreTra.getPosition() + 1 * 1000L))) {
                pos = selreTra.getPosition();
            }
        }
        if (DebugLog.debugEnabled) {
            String info = "getProgramStartMs:" + albumId + "|" + fileKey + "->seekpos=" + pos;
            LBookLogger.log("AudiobookSelreTraUtils", info);
        }
        return pos;
    }

    /**
     * True only for a non-null wrapper that AudiobookPayUtils reports as an audiobook and whose
     * fee type is not matched by isSpecialType19; every event handler uses this as its gate.
     */
    public static boolean isAudioBookPlay(KGTalleRel wrapper) {
        if (wrapper != null) {
            if (DebugLog.debugEnabled) {
                DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "isAudioBookPlay:[" + wrapper.getDisplayName() + " :" + AudiobookPayUtils.isAudioBook(wrapper.getBookType()) + "]");
            }
            if (AudiobookPayUtils.isAudioBook(wrapper) && !BelriVikUtils.isSpecialType19(wrapper.getFeeType())) {
                return true;
            }
        }
        return false;
    }


    /**
     * A chapter qualifies for auto-deletion only if it is an audiobook and playback reached a
     * positive position.
     */
    private static boolean isAutoDeletable(KGTalleRel wrapper, int curPos) {
        if (wrapper == null) return false;
        if (curPos <= 0) return false;

        return isAudioBookPlay(wrapper);
    }

    /**
     * 播放结束处理
     */
    public static void prepareAutoDelete(KGTalleRel wrapper, long duration, int curPos) {
        if (isAutoDeletable(wrapper, curPos)) {

            // The same collected-and-preference check as deleteLocalMusicWithFile; failing it here
            // means nothing is remembered for deletion.
            boolean canAutoDel = NorriTiaServiceHelper.isCollected() && EvbeVikPreferences.getInstance().isAutoDeleteLocalPlayEnd();
            if (!canAutoDel) {
                if (DebugLog.debugEnabled) {
                    LBookLogger.log("AudiobookSelreTraUtils", "onCompletion:[" + LBookUtils.getAlbumName(wrapper) + ",canAutoDel false return");
                }
                return;
            }
            // The method returns only when the chapter is neither cached nor present on disk, so
            // either condition is enough to continue.
            if (!wrapper.isCached() && !FileUtil.isExist(wrapper.getFilePath())) {
                if (DebugLog.debugEnabled) {
                    LBookLogger.log("AudiobookSelreTraUtils", "onCompletion:[" + LBookUtils.getAlbumName(wrapper) + ",duartion=" + duration + ",curPos=" + curPos + ",NoMatch_Path:" + wrapper.getFilePath() + "]");
                }
                return;
            }
            if (canAutoDel) {
                // Only remembered here; the actual deletion waits for the next onMetaChanged so it
                // runs after playback has moved on.
                pendingWrapper = wrapper;
            }
            if (DebugLog.debugEnabled) {
                String delPath = canAutoDel ? "Match_Path" : "NoMatch_Path";
                LBookLogger.log("AudiobookSelreTraUtils", "onCompletion:[" + LBookUtils.getAlbumName(wrapper) + ",duartion=" + duration + ",curPos=" + curPos + "," + delPath + ":" + wrapper.getFilePath() + "]");
            }
        }
    }

    /**
     * 元数据刷新的时候删除自动缓存内容
     */
    public static void onMetaChanged(KGTalleRel wrapper) {
        if (DebugLog.debugEnabled) {
            LBookLogger.log("AudiobookSelreTraUtils", "onMetaChangedFinish:[ui=" + SystemUtils.isUIProcess() + ", name=" + LBookUtils.getAlbumName(wrapper));
        }
        // The pending chapter is copied and the field cleared before the background task is
        // queued, so each pending chapter is handed to removeCompletedTrack once.
        if (pendingWrapper != null) {
            final KGTalleRel pending = pendingWrapper;
            pendingWrapper = null;
            ThreadUtils2.runInBackground(new Runnable() {
                public void run() {
                    removeCompletedTrack(pending);
                }
            });
        }
        // The quality manager is notified on every metadata change, whether or not a deletion was
        // pending.
        AudioBookQualityManager.getInstance().onMetaChangedFinish(wrapper);
    }

    /**
     * Saves the position on pause for audiobooks with a positive position; a pause also marks the
     * recent-play entry for upload in saveListenPositionInBackground.
     */
    public static void onPausePlay(KGTalleRel wrapper, long curPos) {
        if (wrapper == null) return;
        if (curPos <= 0) return;
        if (!isAudioBookPlay(wrapper)) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "onPausePlay:[" + wrapper.getDisplayName() + "/position=" + curPos + "]");
        }
        savePosition(wrapper, curPos, 1);


    }

    /**
     * A null wrapper returns here because isAudioBookPlay is false for null.
     */
    public static void onStartPlay(KGTalleRel wrapper, long duration, int curPos) {
        if (!isAudioBookPlay(wrapper)) {
            return; //非有声书不处理
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair("AudiobookSelreTraUtils", "onStartPlay getTrackName:::[" + wrapper.getTrackName() + "/duartion=" + duration + "/curPos=" + curPos + "]");
        }

        // Creates or confirms the listen record and triggers an upload; the song-cache sync below
        // runs independently on its own io task.
        startSelreTra(wrapper, curPos, duration);
        syncSongCache(wrapper);

    }

    /**
     * Saves the stop position like a pause, but without the recent-play upload step.
     */
    public static void onStopPlay(KGTalleRel wrapper, long curPos) {
        if (wrapper == null) return;
        if (curPos <= 0) return;

        if (!isAudioBookPlay(wrapper)) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "onStopPlay:[" + wrapper.getDisplayName() + "/position=" + curPos + "]");
        }
        savePosition(wrapper, curPos, 2);
    }

    // sourceEvent: 1 暂停, 2 停止, 3 退出
    private static void savePosition(KGTalleRel wrapper, long pos, int sourceEvent) {
        boolean isPause = (1 == sourceEvent);
        saveListenPosition(getTrackKey(wrapper), LBookUtils.getWrapperMixId(wrapper), pos, getTrackNumber(wrapper), isPause);

    }

    /**
     * Always asks for the change broadcast to be sent after an update.
     */
    private static void saveListenPosition(String file_key, long albumId, long pos, int audioId, boolean isPause) {
        saveListenPositionInBackground(file_key, albumId, pos, audioId, true, isPause);
    }

    private static void saveListenPositionInBackground(final String file_key, final long albumId, final long pos, final int audioId, final boolean notifyChanged, final boolean isPause) {
        // With an empty hash no lookup is made and nothing is saved.
        if (TextUtils.isEmpty(file_key)) {
            return;
        }

        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> emitter) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "saveListenPosition:  start---->>>");
                }

                // Only an existing record is updated; if none is found no record is created and no
                // broadcast is sent.
                BookPlayRecord bookPlayRecord = AudioBookSelreTraDao.findPlayRecord(file_key, albumId);
                if (bookPlayRecord != null) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "saveListenPosition:[" + bookPlayRecord.getUserId()
                                + "]  getPosition:::" + bookPlayRecord.getPosition() + "==当前进度:::" + pos + "===isPause:::" + isPause);
                    }
                    AudioBookSelreTraDao.updatePlayRecordPosition(file_key, albumId, pos);
                    // On pause with a signed-in user, the recent-play entry found by the track
                    // number has its upload status set to 0 in the database before an upload of
                    // read records is started.
                    if (isPause) {
                        long userId = CommonEnvManager.getUserId();
                        if (userId > 0) {
                            RecentPlayProgram program = RecentPlayProgramDao.queryFirstByUserAndListId(false, userId, audioId);
                            if (program != null) {
                                List<RecentPlayProgram> programList = new ArrayList<>();
                                programList.add(program);
                                RecentPlayProgramDao.updateUploadStatus(userId, 0, programList);
                            }
                            RecentPlayUploadManager.getInstance().uploadReadRecord(userId);
                        }
                    }
                    if (notifyChanged) {
                        notifyListenPosChanged();
                    }
                }
                emitter.onNext(null);
                emitter.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).subscribe();


    }


    /**
     * Saves the position when playback exits, with the same checks as stop.
     */
    public static void saveWhenExit(KGTalleRel wrapper, long position) {
        if (wrapper == null) return;
        if (position <= 0) return;
        if (!isAudioBookPlay(wrapper)) {
            return;
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "saveWhenExit:[" + wrapper.getDisplayName() + "/position=" + position + "]");
        }
        savePosition(wrapper, position, 3);
    }

    private static void sendListenPosChangeBroadcast() {
        KGIntent intent = new KGIntent("com.zaltatro.android.action.evbevik_listen_pos_change"); //通知UI播放记录刷新
        BroadcastUtils.sendBroadcast(intent);
    }

    /**
     * Makes sure a listen record exists for the current user when a chapter starts; an empty hash
     * with an album id of 0 or less skips everything.
     */
    private static void startSelreTra(KGTalleRel wrapper, final int position, final long duration) {
        final String fileKey = getTrackKey(wrapper);
        final long albumId = LBookUtils.getAlbumId(wrapper);
        final int audioId = getTrackNumber(wrapper);
        if (DebugLog.debugEnabled) {
            DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "startSelreTra:[" + LBookUtils.getAlbumName(wrapper) + " / "
                    + position + " /" + duration + "]");
        }
        if (TextUtils.isEmpty(fileKey)) {
            if (albumId <= 0) {
                return;
            }
        }
        // The lookup, status update and insert run on an io thread; the chapter key is the hash
        // plus the wrapper's mix id, as in getProgramStartMs.
        Observable.just(wrapper).map(new Func1<KGTalleRel, Boolean>() {
            @Override
            public Boolean call(KGTalleRel wrapper) {
                BookPlayRecord record = AudioBookSelreTraDao.getPlayRecord(fileKey, LBookUtils.getWrapperMixId(wrapper));
                long CommonEnvManager_getUserID = CommonEnvManager.getUserId();
                if (record != null) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "startSelreTra: start---->>>record.getUserId-->>>[" + record.getUserId() + "]===CommonEnvManager.getUserID:::" + CommonEnvManager_getUserID);
                    }
                }
                // For a signed-in user the matching recent-play entry gets upload status 0 on
                // every start, whether or not a record already exists.
                if (CommonEnvManager_getUserID > 0) {
                    RecentPlayProgram program = RecentPlayProgramDao.queryFirstByUserAndListId(false, CommonEnvManager_getUserID, audioId);
                    if (program != null) {
                        List<RecentPlayProgram> programList = new ArrayList<>();
                        programList.add(program);
                        RecentPlayProgramDao.updateUploadStatus(CommonEnvManager_getUserID, 0, programList);
                    }
                }
                // A record counts as present only if its user id equals the current one, so the
                // same chapter played under another account gets a new record; a user id of 0 on
                // both sides also matches.
                if (record != null && record.getUserId() == CommonEnvManager_getUserID) {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "startSelreTra: 当前播放记录已经存在 不需要插入");
                    }
                    RecentPlayUploadManager.getInstance().uploadReadRecord(CommonEnvManager_getUserID);

                } else {
                    if (DebugLog.debugEnabled) {
                        DebugLog.logInfoWithStack("AudiobookSelreTraUtils", "startSelreTra: 添加当前播放记录 addPlayRecord getUserID-->>" + CommonEnvManager.getUserId() + "====duration:::" + duration);
                    }
                    // A new record takes the start position, or 1 when that is zero or less, and
                    // is followed by an upload and a broadcast so the UI can refresh.
                    recordPlay(wrapper, CommonEnvManager_getUserID, position, duration);
                    RecentPlayUploadManager.getInstance().uploadReadRecord(CommonEnvManager_getUserID);
                    notifyListenPosChanged();
                }
                return true;
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

}
