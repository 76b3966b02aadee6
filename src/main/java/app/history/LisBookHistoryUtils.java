/*
 * Records audiobook chapters in the recent-play history and announces each addition by broadcast.
 * A feature API is loaded by reflection in a static initializer and retried on demand, because
 * loading can fail and leave it null. addHistoryRecord either writes the chapter and its info
 * through the local DAOs or, when the enabled check is off and the wrapper lacks an audio index or
 * a stored list record, hands the wrapper to the feature API on a scheduler. Both paths end in
 * sendProgramAddToHistoryBroadcast once the record is confirmed, and getAlbumAudios falls back to
 * an empty result when the API is absent.
 */
package app.history;

import android.content.Intent;

import androidx.annotation.IntRange;

import audiobook.AlbumAudio;

import app.broadcast.BroadcastUtils;
import app.norritia.NorriTiaServiceHelper;
import app.lbook.LBookLogger;
import app.requestparams.BookAudiosRequestParams;

import classloader.ClassUtils;

import com.zaltatro.common.audiobook.recentplay.LisBookFunctionApi;
import com.zaltatro.common.audiobook.utils.LBookUtils;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.ThreadUtils2;
import com.zaltatro.framework.database.localprogram.ProgramChapterInfoDao;
import com.zaltatro.framework.database.localprogram.RecentPlayProgramDao;
import com.zaltatro.framework.service.entity.KGTalleRel;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;

/**
 * 有声书历史工具类
 */
public class LisBookHistoryUtils {
    /**
     * This stays null until reflection succeeds, so every caller either checks it or calls
     * initFunctionApi first.
     */
    private static LisBookFunctionApi functionApi;

    static {
        initFunctionApi();
    }

    static LisBookFunctionApi getFunctionApi() {
        return functionApi;
    }

    /**
     * Package-level entry to the private broadcast sender, used from the scheduler callback below.
     */
    static void sendHistoryBroadcast(String albumId, int musicId) {
        sendProgramAddToHistoryBroadcast(albumId, musicId);
    }

    /**
     * 添加进入“最近”，交由功能接口补全记录，成功后发送广播
     */
    public static void addHistoryFromNoIndex(@IntRange(from = -1) int musicId, final KGTalleRel wrapper, final String album_id) {

        if (DebugLog.anyLogEnabled) {
            LBookLogger.logHistory("LisBookHistoryUtils", "addHistoryFromNoIndex补全记录:" + LBookUtils.getWrapperLabel(wrapper) + ""
                    + ",getSongSource=" + wrapper.getSongSource() + "" + ",fo=" + LBookUtils.getWrapperHash(wrapper)
                    + ",pagePath=" + wrapper.getPagePath());
        }

        // The permission check is handed to the scheduler rather than run inline in the caller.
        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {

                if (getFunctionApi() != null) {
                    boolean result = getFunctionApi().checkListenPermission(musicId, wrapper, album_id);
                    // Only a true result from the API is announced; a false result or a missing
                    // API sends no broadcast.
                    if (result) {
                        sendHistoryBroadcast(album_id, musicId);
                    }
                }
            }
        });
    }

    /**
     * 添加有声书进入最近
     */
    public static void addHistoryRecord(@IntRange(from = -1) int musicId, KGTalleRel wrapper, String album_id) {
        // A null wrapper adds nothing and sends no broadcast.
        if (wrapper == null)
            return;

        KGFile kgFile = wrapper.getKgFile();

        // The id counts only when positive; a non-positive id skips the database existence check.
        long wrapperId = LBookUtils.getWrapperId(wrapper);

        // With the enabled check off, audio index 0 takes the API path whatever the id is, while
        // audio index 3 with id 42 and a stored record takes the local path; with the check on,
        // the local path is always taken.
        if (!NorriTiaServiceHelper.isNorriTiaEnabled()
                && (wrapper.getAudioIndex() <= 0
                || (wrapperId > 0 && !RecentPlayProgramDao.existsForListId(String.valueOf(wrapperId))))) {
            // 未开启热拨，同时（wrapper没有audioIndex或者数据库中未存在该记录）
            initFunctionApi();
            // 通用接口，都会从其他方式补全记录
            addHistoryFromNoIndex(musicId, wrapper, album_id);

        } else {
            // A positive return marks a successful write and gates the progress save and the
            // broadcast below, while the info write's result is only logged.
            long historyResult = RecentPlayProgramDao.insertOrUpdateChapter(wrapper.getTrackName(), (int) wrapper.getMixId(),
                    wrapper.getHashValueOrSq(), musicId, kgFile.getFileId(), album_id, wrapper.getAudioIndex());

            long infoResut = ProgramChapterInfoDao.insertOrUpdateInfo(musicId,
                    wrapper.getAudioIndex(), wrapper.getSort());

            // 正常消息都这里了
            if (historyResult > 0) {
                onNormalHistoryAdded(musicId, wrapper, album_id);
                sendProgramAddToHistoryBroadcast(album_id, musicId);
            }

            if (DebugLog.anyLogEnabled) {
                LBookLogger.logHistory("LisBookHistoryUtils", "正常添加记录:" + LBookUtils.getWrapperLabel(wrapper) + ""
                        + ",historyResult=" + historyResult + ",infoResut=" + infoResut + ",audioIndex=" + wrapper.getAudioIndex() + ",getSongSource=" + wrapper.getSongSource() + ""
                        + ",fo=" + LBookUtils.getWrapperHash(wrapper));
            }

        }

    }

    /**
     * 添加有声书进入最近（仅记录日志）
     */
    public static void addHistoryRecordAll(@IntRange(from = -1) int musicId, KGTalleRel wrapper, String album_id) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logHistory("LisBookHistoryUtils", "addHistoryRecordAll:" + LBookUtils.getWrapperLabel(wrapper) + ""
                    + ",getSongSource=" + wrapper.getSongSource() + "" + ",fo=" + LBookUtils.getWrapperHash(wrapper));
        }

    }

    /**
     * If the class cannot be loaded or instantiated, the exception is reported and functionApi
     * stays null, so later calls can retry.
     */
    private static void initFunctionApi() {
        if (functionApi == null) {
            try {
                functionApi = (LisBookFunctionApi) ClassUtils
                        .loadClassByName("com.zaltatro.android.audiobook.recentplay.LisBookFunctionAction").newInstance();
            } catch (Exception e) {
                DebugLog.reportException(e);
            }
        }

    }

    public static Observable<Response<AlbumAudio>> getAlbumAudios(
            BookAudiosRequestParams reqParams) {
        initFunctionApi();

        if (DebugLog.anyLogEnabled) {
            LBookLogger.logHistory("LisBookHistoryUtils", "getAlbumAudios.reqParams:" + reqParams);
        }

        // When the API loaded, the request is delegated to it.
        if (functionApi != null) {
            return functionApi.fetchBookInfo(reqParams);
        }

        // 功能接口不可用时返回空结果
        return Observable
                .create(new Observable.OnSubscribe<Response<AlbumAudio>>() {

                    @Override
                    public void call(Subscriber<? super Response<AlbumAudio>> subscriber) {

                        // The fallback emits one successful response wrapping an empty AlbumAudio
                        // and then completes, so subscribers see no error when the API is missing.
                        subscriber.onNext(Response.success(new AlbumAudio()));
                        subscriber.onCompleted();
                    }
                });
    }

    public static void onNormalHistoryAdded(@IntRange(from = -1) final int musicId, final KGTalleRel wrapper,
                                            final String album_id) {
        if (DebugLog.anyLogEnabled) {
            LBookLogger.logHistory("LisBookHistoryUtils", "onNormalHistoryAdded:" + LBookUtils.getWrapperLabel(wrapper) + ""
                    + ",getSongSource=" + wrapper.getSongSource() + "" + ",fo=" + LBookUtils.getWrapperHash(wrapper)
                    + "pagePath=" + wrapper.getPagePath());
        }

        ThreadUtils2.executeOnScheduler(new Runnable() {
            @Override
            public void run() {

                // Progress is saved through the scheduler, and only when the API has loaded.
                if (getFunctionApi() != null) {
                    getFunctionApi().saveListenProgress(musicId, wrapper, album_id);
                }
            }
        });

    }

    /**
     * 发送有声书增加记录到最近历史的广播
     */
    private static void sendProgramAddToHistoryBroadcast(String albumId, @IntRange(from = -1) int musicId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("LisBookHistoryUtils", "==sendProgramAddToHistoryBroadcast 切歌广播===PROGRAM_CHAPTER_ADD_TO_HISTORY======");
        }

        // Receivers read the album id under albumId and the chapter id under musicId.
        Intent intent = new KGIntent("com.zaltatro.android.program.add_to_history");

        intent.putExtra("albumId", albumId);
        intent.putExtra("musicId", musicId);
        BroadcastUtils.sendBroadcast(intent);
    }

}
