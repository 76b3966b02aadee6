/*
 * Queues fee and privilege tasks on the FeeTaskManager singleton for playback, downloads,
 * ringtones and quality settings. Song and wrapper arrays travel through the AppInfo2 cache under
 * random UUID keys. cacheSongs, cacheWrappers and cacheWrappersById store them, and the start
 * methods later take them back with removeSongs or removeWrappers, so caching must happen before
 * starting with the same key. The play entry points converge on openSongList. It validates the
 * entries and the start position, asks PlaybackGate whether a local path applies, and then picks a
 * task type. It may also defer queuing behind a login check or a limited check that receives a
 * Runnable. Each method begins with the same SwordProxy check, which can return the proxy's result
 * in place of running the body.
 */
package app.json.util;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.context2.AppState;
import app.eventstats.PlayTraceHelper;
import app.lbook.util.MixPrivilegeUtils;
import app.calredex.info.SongKeyEntity;
import app.belrivik.LorreRelPartChecker;
import app.belrivik.PlaybackGate;
import app.realtime.ConfigManager2;
import kotlin.Pair;

import com.zaltatro.android.app.player.utils.PlayerUtils;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.common.entity.QueueInfo;
import com.zaltatro.common.audiobook.norritia.CmmNorriTiaChannel;
import com.zaltatro.common.audiobook.valrovel.ValroVelAlbumCurrentInfo;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.exceptionreport.ERM;
import com.zaltatro.common.filemanager.entity.KGFile;
import com.zaltatro.common.valrenix.ListenTraceModel;
import com.zaltatro.common.valrenix.ValreNixInterface;
import com.zaltatro.common.valrenix.framework.FeeTask;
import com.zaltatro.common.valrenix.framework.FeeTaskManager;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.framework.valrenix.DownloadFeeTask;
import com.zaltatro.framework.valrenix.FeeDownloadTask;
import com.zaltatro.framework.valrenix.FeeDownloadTaskBase;
import com.zaltatro.framework.valrenix.FileRingtoneFeeTask;
import com.zaltatro.framework.valrenix.IListenSettingInterface;
import com.zaltatro.framework.valrenix.ListenLocalEncryptFeeTask;
import com.zaltatro.framework.valrenix.ListenLocalFeeTask;
import com.zaltatro.framework.valrenix.ListenLocalProgramEncryptFeeTask;
import com.zaltatro.framework.valrenix.ListenPartFeeTask;
import com.zaltatro.framework.valrenix.ListenPlayFeeTask;
import com.zaltatro.framework.valrenix.ListenPlaySubFeeTask;
import com.zaltatro.framework.valrenix.BundleSongFeeTask;
import com.zaltatro.framework.valrenix.LocalBelriVikManager;
import com.zaltatro.framework.valrenix.MultiSongFeeTask;
import com.zaltatro.framework.valrenix.QualityFeeTask;
import com.zaltatro.framework.valrenix.RingtoneFeeTask;
import com.zaltatro.framework.valrenix.RingtoneFeeTaskV3;
import com.zaltatro.framework.valrenix.AppInfo2;
import com.zaltatro.framework.valrenix.ThirdPlayerListenFeeTask;
import com.zaltatro.framework.valrenix.ThirdPlayerListenFeeTask2;
import com.zaltatro.framework.valrenix.freelistenall.tasks.UserTaskHelper;
import com.zaltatro.framework.valrenix.limited.LanleLixUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlayBatchSongsParam;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import ixvezo.Logger2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.UUID;

import belrivik.listen.ListenFeeTask;

/**
 * Holds only static state and static methods; no instance of this class is used by the shown code.
 */
public class ValreNixLauncher {

    /**
     * Read once when the class is initialized, so later config changes do not reach this constant;
     * true is the second argument passed with the key.
     */
    public static final boolean disableListenPart = ConfigManager2.getInstance().
            getBoolean(new ConfigKey("cylevel.common.switch.disable_listen_part"), true);

    /**
     * Also read once at class initialization, with false passed as the second argument.
     */
    public static final boolean disableUpdateTicketInfo = ConfigManager2.getInstance().
            getBoolean(new ConfigKey("cylevel.common.switch.disable_update_ticket_info"), false);


    /**
     * Returns true whenever songlist is non-null, even if it is empty and pushFeeTask therefore
     * queues nothing.
     */
    public static boolean startFeesForSongs(Initiator iniator, KGSong[] songlist, Bundle remark,
                                            boolean uiResume, ValreNixInterface valreNix) {
        // When SwordSwitches.switches6 is non-null and the proxy result reports isSupported, the
        // method returns the proxy's result and skips its own body; every other method here
        // repeats this guard with its own arguments and constant.
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy5Arg(iniator, songlist, remark, uiResume, valreNix, null, 535161515310641L);
            if (_swordProxyResult.isSupported) {
                return (boolean) _swordProxyResult.result;
            }
        }
        if (songlist != null) {
            // A fresh UUID keys the cache entry, so concurrent calls never share a slot;
            // pushFeeTask must receive this same id to find the songs.
            String songListId = UUID.randomUUID().toString();
            // The songs must be cached before pushFeeTask runs, because pushFeeTask reads them
            // back by id rather than taking the array.
            cacheSongs(songListId, songlist);
            pushFeeTask(iniator, songListId, remark, uiResume, valreNix);
            return true;
        }
        return false;
    }

    /**
     * A null song queues nothing; otherwise a RingtoneFeeTask carries the listener and the
     * direct-download flag.
     */
    public static void startRingtoneFees(KGSong song, ValreNixInterface fees, boolean needDirectDownLoad) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy3Arg(song, fees, needDirectDownLoad, null, 535071320995892L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev-privilage","startValreNixRingtone");
        }
        if (song != null) {
            RingtoneFeeTask task = new RingtoneFeeTask(song);
            task.setValreNix(fees);
            task.setDirectDownload(needDirectDownLoad);
            FeeTaskManager.getInstance().addTask(task);
        }
    }

    /**
     * Only organSong is null-checked; newFile is handed to FileRingtoneFeeTask as given.
     */
    public static void startRingtoneFeesV2(KGSong organSong, KGFile newFile, ValreNixInterface fees, boolean needDirectDownLoad) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy4Arg(organSong, newFile, fees, needDirectDownLoad, null, 535084205897783L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev-privilage","startMusicFeesRingtoneV2");
        }
        if (organSong != null) {
            FileRingtoneFeeTask task = new FileRingtoneFeeTask(organSong, newFile);
            task.setValreNix(fees);
            task.setDirectDownload(needDirectDownLoad);
            FeeTaskManager.getInstance().addTask(task);
        }
    }

    /**
     * Same path as the V2 method, plus lyric replacement, a success listener and the nullable
     * pairedFeSong, which is passed to setCallback.
     */
    public static void startRingtoneFeesV3(KGSong organSong, KGFile newFile, ValreNixInterface fees, boolean needDirectDownLoad, boolean isNeedReplaceLrcForOld, @Nullable SongKeyEntity pairedFeSong, RingtoneFeeTaskV3.OnSuccessListener successListener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy7Arg(organSong, newFile, fees, needDirectDownLoad, isNeedReplaceLrcForOld, pairedFeSong, successListener, null, 535092795832881L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev-privilage","startMusicFeesRingtoneV3");
        }
        if (organSong != null) {
            RingtoneFeeTaskV3 task = new RingtoneFeeTaskV3(organSong, newFile);
            task.setValreNix(fees);
            task.setCallback(pairedFeSong);
            task.setDirectDownload(needDirectDownLoad);
            task.setReplaceLrcForOld(isNeedReplaceLrcForOld);
            task.setSuccessListener(successListener);
            FeeTaskManager.getInstance().addTask(task);
        }
    }

    /**
     * Shorthand for startFeesByIdWithFlag with isRequestPlay false.
     */
    public static void startFeesById(String pathkey) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(pathkey, null, 535045551191606L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        startFeesByIdWithFlag(pathkey, false);
    }


    /**
     * Empty keys and keys with no cached wrappers end the call without queuing anything.
     */
    public static void startFeesByIdWithFlag(String pathkey, boolean isRequestPlay) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(pathkey, isRequestPlay, null, 535049846158903L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        if (StringUtils2.isEmpty(pathkey)) {
            return;
        }
        // Wrappers are fetched with removeWrappers under the key that cacheWrappers returned or
        // that cacheWrappersById was given.
        ArrayList<KGTalleRel> tempWrappers = AppInfo2.getInstance().removeWrappers(pathkey);
        if (tempWrappers == null) {
            return;
        }
        // Passing a zero-length array lets toArray allocate one of the right size; an empty list
        // yields an empty array and still queues a task.
        KGTalleRel[] wrappers = tempWrappers.toArray(new KGTalleRel[0]);
        ListenPartFeeTask task = new ListenPartFeeTask(wrappers);
        // The flag is forwarded so the ListenPartFeeTask knows whether to notify the player.
        task.setNotifyPlayer(isRequestPlay);
        FeeTaskManager.getInstance().addTask(task);
    }

    /**
     * Like startFeesByIdWithFlag, but builds a MultiSongFeeTask marked for list use with open type
     * 2.
     */
    public static void startFeesByIdForList(String pathkey, boolean isInsertShow, ValreNixInterface valreNix) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy3Arg(pathkey, isInsertShow, valreNix, null, 535041256224309L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        if (StringUtils2.isEmpty(pathkey)) {
            return;
        }
        ArrayList<KGTalleRel> tempWrappers = AppInfo2.getInstance().removeWrappers(pathkey);
        if (tempWrappers == null) {
            return;
        }
        KGTalleRel[] wrappers = tempWrappers.toArray(new KGTalleRel[0]);
        MultiSongFeeTask task = new MultiSongFeeTask(wrappers);
        task.setInsertShowForList(isInsertShow);
        task.setOpenType(2);
        task.setValreNix(valreNix);
        task.setForList(true);
        FeeTaskManager.getInstance().addTask(task);
    }

    /**
     * Stores the songs in AppInfo2 under pathkey; pushFeeTask is the shown reader, via
     * removeSongs.
     */
    public static void cacheSongs(String pathkey, KGSong[] songList) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(pathkey, songList, null, 535140040473652L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        AppInfo2.getInstance().addSongs(pathkey, songList);
    }

    /**
     * Returns the random key under which the wrappers were cached, or null for a null array;
     * callers pass that key to startFeesById, startFeesByIdForList, startFeesByType or
     * startListenFees.
     */
    public static String cacheWrappers(KGTalleRel[] wrappers) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(wrappers, null, 535152925375543L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }
        if (wrappers != null) {
            String uuid = UUID.randomUUID().toString();
            cacheWrappersById(uuid, wrappers);
            return uuid;
        }
        return null;
    }

    /**
     * Use this in place of cacheWrappers when the caller already owns an id.
     */
    public static void cacheWrappersById(String id, KGTalleRel[] wrappers) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(id, wrappers, null, 535144335440949L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        AppInfo2.getInstance().addWrappers(id, wrappers);
    }

    /**
     * Picks how many decimals to show by looking at the cents; for example, 3.0 gives part 0 and
     * "3", 12.5 gives 1250 % 100 = 50 and "12.5", and 2.25 gives 25 and "2.25".
     */
    public static String formatPrice(double price) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(price, null, 535191580082224L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }

        // The int cast drops any fraction beyond the cents; a negative price gives a negative
        // remainder, which still compares correctly against 0 and % 10.
        int part = (int) (price * 100 % 100);
        if (part == 0) {
            return formatWithDecimals(price, 0);
        } else if (part % 10 == 0) {
            return formatWithDecimals(price, 1);
        } else {
            return formatWithDecimals(price, 2);
        }
    }

    /**
     * Builds a DecimalFormat pattern of "0" followed by a dot and one zero per decimal: 0 gives
     * "0", 1 gives "0.0" and 2 gives "0.00".
     */
    private static String formatWithDecimals(double price, int decimals) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(price, decimals, null, 535195875049521L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }
        String intPattern = "0";
        if (decimals > 0) {
            intPattern += ".";
        }
        for (int i = 0; i < decimals; i++) {
            intPattern = intPattern + "0";
        }
        // DecimalFormat rounds to the pattern's digits using its default half-even mode and the
        // default locale's decimal separator.
        DecimalFormat decimalFormat = new DecimalFormat(intPattern);
        return decimalFormat.format(price);
    }

    /**
     * Maps a source type code to a fixed label; 1001, 14 and 15 share one label, and any code not
     * listed returns an empty string.
     */
    public static String sourceTypeName(int sourceTypeName) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy1Arg(sourceTypeName, null, 534972536746549L);
            if (_swordProxyResult.isSupported) {
                return (String) _swordProxyResult.result;
            }
        }
        if (sourceTypeName == 1001) {
            return "kLocalSong";
        } else if (sourceTypeName == 14) {
            return "kLocalSong";
        } else if (sourceTypeName == 15) {
            return "kLocalSong";
        } else if (sourceTypeName == 1002) {
            return "kLocalSinger";
        } else if (sourceTypeName == 1003) {
            return "kLocalAlbum";
        } else if (sourceTypeName == 1004) {
            return "kLocalIpod";
        } else if (sourceTypeName == 1005) {
            return "kRecentPlay";
        } else if (sourceTypeName == 1006) {
            return "kDownload";
        } else if (sourceTypeName == 1007) {
            return "kILike";
        } else if (sourceTypeName == 1008) {
            return "kListILike";
        } else if (sourceTypeName == 1009) {
            return "kListFavorite";
        } else if (sourceTypeName == 1010) {
            return "kListFavoriteOl";
        } else if (sourceTypeName == 1011) {
            return "kListOwn";
        } else if (sourceTypeName == 8) {
            return "kPriribexSong";
        } else if (sourceTypeName == 9) {
            return "kUgcUpload";
        } else if (sourceTypeName == 10) {
            return "kUgcMusicLib";
        } else if (sourceTypeName == 19) {
            return "my_asset";
        } else {
            return "";
        }
    }

    /**
     * Like startFeesByIdForList, but uses open type 3, records the caller's type as the source
     * type and does not set the for-list flag.
     */
    public static void startFeesByType(int type, String id, boolean isInsertShow, ValreNixInterface valreNix) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy4Arg(type, id, isInsertShow, valreNix, null, 535054141126704L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        if (StringUtils2.isEmpty(id)) {
            return;
        }
        ArrayList<KGTalleRel> tempWrappers = AppInfo2.getInstance().removeWrappers(id);
        if (tempWrappers == null) {
            return;
        }
        KGTalleRel[] wrappers = tempWrappers.toArray(new KGTalleRel[0]);
        MultiSongFeeTask task = new MultiSongFeeTask(wrappers);
        task.setInsertShowForList(isInsertShow);
        task.setOpenType(3);
        task.setSourceType(type);
        task.setValreNix(valreNix);
        FeeTaskManager.getInstance().addTask(task);
    }

    /**
     * Handles a single listen request: it consumes the cached wrappers under key and always judges
     * the first one, index 0. The recheckTicket argument is not used on any shown path.
     */
    public static void startListenFees(String key, boolean insertShow, boolean recheckTicket, ValreNixInterface valreNix, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy5Arg(key, insertShow, recheckTicket, valreNix, listenTraceModel, null, 535058436094001L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        if (StringUtils2.isEmpty(key)) {
            return;
        }
        ArrayList<KGTalleRel> list = AppInfo2.getInstance().removeWrappers(key);
        // An empty list or a null first element stops here, since PlaybackGate and the privilege
        // checks below look at index 0.
        if ((list == null) || (list.size() == 0) || (list.get(0) == null)) {
            return;
        }

        KGTalleRel[] wrappers = new KGTalleRel[list.size()];
        list.toArray(wrappers);
        // A null pair means the gate refused the request, so nothing is queued; otherwise the
        // first value selects the local encrypted task and the second is a status passed to
        // whichever task needs it.
        Pair<Boolean, Integer> pair = PlaybackGate.checkPlayable(wrappers, 0, false, 1);
        if (pair == null) {
            return;
        }
        int status = pair.getSecond();
        if (pair.getFirst()) {
            ListenLocalEncryptFeeTask task = new ListenLocalEncryptFeeTask(wrappers);
            task.setOpenType(1);
            task.setInsertShow(insertShow);
            task.setValreNix(valreNix);
            task.setStatus(status);
            FeeTaskManager.getInstance().addTask(task);
        } else {
            // The non-local path builds a MultiSongFeeTask first, because the privilege wrapper
            // below takes that task as its argument.
            MultiSongFeeTask task = new MultiSongFeeTask(wrappers);
            task.setOpenType(1);
            task.setInsertShow(insertShow);
            task.setValreNix(valreNix);
            if (listenTraceModel != null) {
                task.setListenTraceModel(listenTraceModel);
            }
            // Without VIP, and when the first wrapper is filtered, the list task is wrapped in
            // ListenLocalProgramEncryptFeeTask, and only the wrapper is queued.
            if (!MixPrivilegeUtils.isVipAvailable() && MixPrivilegeUtils.isFilteredAt(wrappers, 0)) {
                ListenLocalProgramEncryptFeeTask subTask = new ListenLocalProgramEncryptFeeTask(task);
                subTask.setValreNix(valreNix);
                subTask.setStatus(status);
                FeeTaskManager.getInstance().addTask(subTask);
            } else {
                // 此处添加智能限免检测
                if (LorreRelPartChecker.checkOfflinePlay(wrappers, 0, false, 1)) {
                    return;
                }
                // The list task is queued only inside this Runnable, so whether and when it
                // reaches FeeTaskManager is left to LanleLixUtils.
                LanleLixUtils.playWithLimitedCheck(wrappers, 0, 1, valreNix, new Runnable() {
                    @Override
                    public void run() {
                        FeeTaskManager.getInstance().addTask(task);
                    }
                });
            }
        }
    }

    /**
     * Deferred callback for the local branch of openSongList. It records the milliseconds elapsed
     * since the trace start as "realtime3", resets the start time so later stages measure from
     * now, and then queues the task.
     */
    private static void dispatchMultiTask(ListenTraceModel listenTraceModel, ListenLocalEncryptFeeTask multi){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(listenTraceModel, multi, null, 535208759951412L);
            if(_swordProxyResult.isSupported){
                return;
            }
        }
        if (listenTraceModel != null) {
            listenTraceModel.putExtra("realtime3", String.valueOf(SystemClock.elapsedRealtime() - listenTraceModel.getStartTime()));
            listenTraceModel.setStartTime(SystemClock.elapsedRealtime());
        }
        FeeTaskManager.getInstance().addTask(multi);
    }

    /**
     * Same timing step as dispatchMultiTask, used when openSongList defers the privilege-wrapped
     * task behind the login check.
     */
    private static void dispatchSingleTask(ListenTraceModel listenTraceModel, ListenLocalProgramEncryptFeeTask single){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(listenTraceModel, single, null, 535204464984115L);
            if(_swordProxyResult.isSupported){
                return;
            }
        }
        if (listenTraceModel != null) {
            listenTraceModel.putExtra("realtime3", String.valueOf(SystemClock.elapsedRealtime() - listenTraceModel.getStartTime()));
            listenTraceModel.setStartTime(SystemClock.elapsedRealtime());
        }
        FeeTaskManager.getInstance().addTask(single);
    }
    /**
     * Same timing step, used when openSongList defers the plain list task behind the login check.
     */
    private static void dispatchListTask(ListenTraceModel listenTraceModel, MultiSongFeeTask listTask){
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy2Arg(listenTraceModel, listTask, null, 535200170016818L);
            if(_swordProxyResult.isSupported){
                return;
            }
        }
        if (listenTraceModel != null) {
            listenTraceModel.putExtra("realtime3", String.valueOf(SystemClock.elapsedRealtime() - listenTraceModel.getStartTime()));
            listenTraceModel.setStartTime(SystemClock.elapsedRealtime());
        }
        FeeTaskManager.getInstance().addTask(listTask);
    }

    /**
     * The task is declared as ListenPlayFeeTask but built as ListenPlaySubFeeTask. kgTalleRel
     * is passed on without a null check.
     */
    public static void startSingleSongFee(KGTalleRel kgTalleRel, ValreNixInterface valreNix, int _startPosition, long pcmSize, boolean isPlayVideo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy5Arg(kgTalleRel, valreNix, _startPosition, pcmSize, isPlayVideo, null, 534989716616241L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        // Queued at once, with no PlaybackGate, privilege or login checks, unlike the list paths
        // below.
        ListenPlayFeeTask mFeeTask = new ListenPlaySubFeeTask(kgTalleRel, _startPosition, pcmSize, isPlayVideo);
        mFeeTask.setValreNix(valreNix);
        FeeTaskManager.getInstance().addTask(mFeeTask);
    }

    /**
     * Forwards to openSongList with no queue info and no batch parameters.
     */
    public static void startPlayListFee(KGTalleRel[] musicList, int startIdx, boolean request,
                                        ValreNixInterface feeListener, boolean insertShow, boolean showControl,
                                        int fee_type, ListenTraceModel listenTraceModel,
                                        boolean needRecheckTicket, CmmNorriTiaChannel channel,
                                        ValroVelAlbumCurrentInfo rcmNovelInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyALotArgs(new Object[]{musicList,startIdx,request,feeListener,insertShow,
                    showControl,fee_type,listenTraceModel,needRecheckTicket,channel,rcmNovelInfo},null ,535028371322418L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

    openSongList(musicList,
                 startIdx,
                 request,
                 feeListener,
                 insertShow,
                 showControl,
                 fee_type,
                 listenTraceModel,
                 needRecheckTicket,
                 channel,
                 rcmNovelInfo,
                 null,
                 null);
    }

    /**
     * Main play entry: it validates the list, settles the start index and chooses among the local
     * encrypted task, the privilege-wrapped task and the list task. Each choice may be deferred
     * behind a login check or the limited check. A startIdx of -1 or a true showControl means
     * play-all mode.
     */
    public static void openSongList(KGTalleRel[] musicList, int startIdx, boolean request,
                                    ValreNixInterface feeListener, boolean insertShow, boolean showControl,
                                    int fee_type, ListenTraceModel listenTraceModel,
                                    boolean needRecheckTicket, CmmNorriTiaChannel channel,
                                    ValroVelAlbumCurrentInfo rcmNovelInfo,
                                    QueueInfo queueInfo,
                                    @Nullable PlayBatchSongsParam param) {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyALotArgs(new Object[]{musicList,startIdx,request,
                    feeListener,insertShow,showControl,fee_type,listenTraceModel,needRecheckTicket,
                    channel,rcmNovelInfo,queueInfo, param},null ,535032666289715L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

        // A null or empty list falls through to the final else, which reports and records trace
        // error 100031.
        if (musicList != null && musicList.length > 0) {
            // A single null entry rejects the whole list before any task state is touched, so
            // later code can index any position without null checks.
            for (KGTalleRel wrapper : musicList) {
                if (wrapper == null) {
                    ERM.getInstance().reportWithValue(11723107, 1);
                    PlayerLogger.logWarn("ValreNixUtil", "openSongList return 111");
                    if (listenTraceModel != null) {
                        listenTraceModel.sendFeeFrontInterceptApmError("100029", null);
                    }
                    if (DebugLog.anyLogEnabled) {
                        ToastUtil.showToast(AppState.getContext(), "clickPlay Fail return1 !!!");
                    }
                    return;
                }
            }

            // A negative start asks PlaybackServiceUtil for a random index over the list length,
            // and a negative result from that falls back to 0.
            int true_position = startIdx;
            if (true_position < 0) {
                true_position = PlaybackServiceUtil.getRandomIndex(musicList.length);
                if (true_position < 0) {
                    true_position = 0;
                }
            }
            // Only indexes from 0 to length minus 1 are legal. For example, 7 in a five-item list
            // is reported with value 7 but not clamped, and the steps below that read
            // musicList[true_position] are then skipped.
            boolean isPositionLegal = !(true_position < 0 || true_position >= musicList.length);
            if (!isPositionLegal) {
                ERM.getInstance().reportWithValue(11991653, true_position);
            }

            if(DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayerJumpHelper","openSongList isPlayAll="+showControl+",position:"+true_position+",pos:"+startIdx);
            }
            // For a single-song start (showControl false), the chosen wrapper is marked as
            // looping; the trace call below checks isLoop, so this mark lets the trace run.
            if (!showControl && isPositionLegal) {
                KGTalleRel tempWrapper = musicList[true_position];
                if (tempWrapper != null) {
                    tempWrapper.setLoopValue(true);
                }
            }
            if (isPositionLegal && !showControl) {
                KGTalleRel tempWrapper = musicList[true_position];
                if(tempWrapper != null && tempWrapper.isLoop()) {
                    PlayTraceHelper.traceUserPlaySong(tempWrapper, tempWrapper.getMixId(), tempWrapper.getTrackName(),
                            tempWrapper.isHaveCharge()||(listenTraceModel!=null&&listenTraceModel.isFromCurPlayQueue()),
                            tempWrapper.getSource(), tempWrapper.getInitiator(), tempWrapper.getExtraInfo(), true_position);
                }
            }


            // A non-empty source string on the chosen wrapper triggers UserTaskHelper's source
            // task before the playable check.
            if (isPositionLegal && (musicList[true_position] != null)) {
                String source = musicList[true_position].getSource();
                if (!TextUtils.isEmpty(source)) {
                    UserTaskHelper.runSourceTask(source);
                }
            }
            // The third argument reports play-all mode, using the same expression later passed to
            // setPlayAll; the final 0 differs from the 1 used by startListenFees.
            Pair<Boolean, Integer> pair = PlaybackGate.checkPlayable(musicList, true_position,
                    (startIdx == -1 || showControl), 0);
            // A null pair rejects playback: trace error 100030 is recorded and nothing is queued.
            if (pair == null) {
                if (listenTraceModel != null) {
                    listenTraceModel.sendFeeFrontInterceptApmError("100030", null);
                }
                PlayerLogger.logDebug("devPxy","openSongList return 222");
                ERM.getInstance().reportWithValue(11723107, 2);
                if (DebugLog.anyLogEnabled) {
                    ToastUtil.showToast(AppState.getContext(), "clickPlay Fail return2 !!!");
                }
                return;
            }
            // A channel or trace that marks a play source, a current-queue origin or skip-login
            // lets the login check below be bypassed; otherwise each branch first asks
            // checkNeedLoginForPlay.
            boolean openNorriTia = channel != null || (listenTraceModel != null && (listenTraceModel.getPlaySource() != null || listenTraceModel.isFromCurPlayQueue() || listenTraceModel.isSkipLoginCheck()));
            if (listenTraceModel != null) {
                // "realtime2" records the milliseconds spent so far, and resetting the start time
                // makes the later "realtime3" measure only the remaining stage.
                listenTraceModel.putExtra("realtime2", String.valueOf(SystemClock.elapsedRealtime() - listenTraceModel.getStartTime()));
                listenTraceModel.setStartTime(SystemClock.elapsedRealtime());
                if (isPositionLegal) {
                    // Indexing is safe here only because isPositionLegal guards it and null
                    // entries were rejected above.
                    listenTraceModel.putExtra("offline4", String.valueOf(musicList[true_position].getInitiatorInfo()));
                }
            }

            boolean local_path = pair.getFirst();
            // Local path: a ListenLocalEncryptFeeTask is built with status 0 and the full trace,
            // then queued and the method returns.
            if (local_path) {
                ListenLocalEncryptFeeTask task = new ListenLocalEncryptFeeTask(musicList);
                task.setOpenType(0);
                task.setPosition(true_position);
                task.setInsertShow(insertShow);
                task.setPlayAll(startIdx == -1 || showControl);
                task.setRequestPlay(request);
                task.setStatus(0);
                task.setValreNix(feeListener);
                task.setQueueInfo(queueInfo);
                task.setListenTraceModel(listenTraceModel);
                // When checkNeedLoginForPlay returns true, the task is not queued now;
                // dispatchMultiTask queues it later through the lambda.
                if (!openNorriTia && PlayerUtils.checkNeedLoginForPlay(musicList, () -> dispatchMultiTask(listenTraceModel, task))) {
                    return;
                }
                FeeTaskManager.getInstance().addTask(task);
                return;
            }

            // These extras are written only when a trace model exists and local fees are enabled
            // for the chosen song; "realtime6" is forced to "0" when the song is free locally.
            if (isPositionLegal && LocalBelriVikManager.isLocalFeeEnabled(musicList[true_position]) && listenTraceModel != null) {
                if (LocalBelriVikManager.isMusicFree(musicList[true_position])) { // 使用本地权益
                    listenTraceModel.putExtra("realtime6", "0");
                    listenTraceModel.putExtra("offline5", String.valueOf(true_position));
                }
            }
            MultiSongFeeTask multiTask;
            // ListenLocalFeeTask is used in place of the plain list task when LocalBelriVikManager
            // asks for a local fee delegate for the chosen song; an illegal position always uses
            // MultiSongFeeTask.
            if (isPositionLegal && LocalBelriVikManager.shouldCreateLocalFeeDelegate(musicList[true_position])) {
                multiTask = new ListenLocalFeeTask(musicList);
            } else {
                multiTask = new MultiSongFeeTask(musicList);
            }
            multiTask.setOpenType(0);
            multiTask.setPosition(true_position);
            multiTask.setPlayAll(startIdx == -1 || showControl);
            multiTask.setInsertShow(insertShow);
            multiTask.setRequestPlay(request);
            multiTask.setValreNix(feeListener);
            multiTask.setFeeType(fee_type);
            multiTask.setRecheckTicket(needRecheckTicket);
            multiTask.setListenTraceModel(listenTraceModel);
            multiTask.setNorriTiaChannel(channel);
            multiTask.setNovelInfo(rcmNovelInfo);
            multiTask.setQueueInfo(queueInfo);
            multiTask.setBatchParam(param);
            // Same rule as in startListenFees, but applied at true_position rather than index 0.
            boolean multiPrivilege = !MixPrivilegeUtils.isVipAvailable() && MixPrivilegeUtils.isFilteredAt(musicList, true_position);
            if (multiPrivilege) {
                ListenLocalProgramEncryptFeeTask singlePricilege = new ListenLocalProgramEncryptFeeTask(multiTask);
                singlePricilege.setValreNix(feeListener);
                singlePricilege.setStatus(0);
                // The login gate deferral mirrors the local branch, with dispatchSingleTask
                // queuing the wrapper afterwards.
                if (!openNorriTia &&
                        PlayerUtils.checkNeedLoginForPlay(musicList,
                                () -> dispatchSingleTask(listenTraceModel, singlePricilege))) {
                    return;
                }
                FeeTaskManager.getInstance().addTask(singlePricilege);
            } else {
                //此处添加智能限免检测
                if (!openNorriTia &&
                        PlayerUtils.checkNeedLoginForPlay(musicList,
                                () -> dispatchListTask(listenTraceModel, multiTask))) {
                    return;
                }
                // The offline check and the limited check receive the raw startIdx, not
                // true_position, so a -1 start reaches them unchanged.
                if (LorreRelPartChecker.checkOfflinePlay(musicList, startIdx, (startIdx == -1 || showControl), 0)) {
                    return;
                }
                // The list task is queued only through this Runnable, which also records
                // "realtime3" just before queuing.
                LanleLixUtils.playWithLimitedCheck(musicList, startIdx, 0, feeListener, new Runnable() {
                    @Override
                    public void run() {
                        if (listenTraceModel != null) {
                            listenTraceModel.putExtra("realtime3", String.valueOf(SystemClock.elapsedRealtime() - listenTraceModel.getStartTime()));
                            listenTraceModel.setStartTime(SystemClock.elapsedRealtime());
                        }
                        FeeTaskManager.getInstance().addTask(multiTask);
                    }
                });
            }
        } else {
            ERM.getInstance().report(11942582);
            if (listenTraceModel != null) {
                listenTraceModel.sendFeeFrontInterceptApmError("100031", null);
            }
        }

    }

    /**
     * Convenience overload: no channel, queue info or batch parameters, all routed through
     * startPlayListFee into openSongList.
     */
    public static void openSongListWithInfo(KGTalleRel[] musicList, int startIdx, boolean request,
                                            ValreNixInterface feeListener, boolean insertShow, boolean showControl,
                                            int fee_type, ListenTraceModel listenTraceModel,
                                            boolean needRecheckTicket, ValroVelAlbumCurrentInfo rcmNovelInfo) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyALotArgs(new Object[]{musicList,startIdx,request,
                    feeListener,insertShow,showControl,fee_type,listenTraceModel,needRecheckTicket,rcmNovelInfo},null ,535024076355121L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

        startPlayListFee(musicList,
                startIdx,
                request,
                feeListener,
                insertShow,
                showControl,
                fee_type,
                listenTraceModel,
                needRecheckTicket,
                null,
                rcmNovelInfo);
    }

    /**
     * Variant for third-party players. A null entry still rejects the list, but it has no trace
     * errors, login check or limited check, and it clamps the index instead of randomizing it.
     */
    public static void openSongListForThirdPlayer(KGTalleRel[] musicList, int startIdx, boolean request,
                                                  ValreNixInterface feeListener, boolean insertShow,
                                                  boolean showControl, int fee_type, ListenTraceModel listenTraceModel) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxyALotArgs(new Object[]{musicList,startIdx,request,feeListener,insertShow,
                    showControl,fee_type,listenTraceModel},null ,535036961257012L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("ThirdPlay", "openSongListForThirdPlayer...");
        }
        if (musicList != null && musicList.length > 0) {
            for (KGTalleRel wrapper : musicList) {
                if (wrapper == null) {
                    ERM.getInstance().report(11723107);
                    return;
                }
            }
            // Clamps the start index into range; for example, in a three-item list, -1 becomes 0
            // and 5 becomes 2.
            int true_position = 0;
            if (startIdx < 0) {
                true_position = 0;
            } else if (startIdx >= musicList.length) {
                true_position = musicList.length - 1;
            } else {
                true_position = startIdx;
            }

            // Play-all mode here depends only on showControl; a negative startIdx does not switch
            // it on.
            Pair<Boolean, Integer> pair = PlaybackGate.checkPlayable(musicList, true_position, showControl,
                    0);
            if (pair == null) {
                return;
            }
            boolean local_path = pair.getFirst();
            if (local_path) {
                ThirdPlayerListenFeeTask task = new ThirdPlayerListenFeeTask(musicList);
                task.setOpenType(0);
                task.setPosition(true_position);
                task.setInsertShow(insertShow);
                task.setPlayAll(showControl);
                task.setRequestPlay(request);
                task.setStatus(0);
                task.setValreNix(feeListener);
                FeeTaskManager.getInstance().addTask(task);
            } else {
                // The non-local task always gets play-all false and ticket recheck false, whatever
                // the caller passed.
                ThirdPlayerListenFeeTask2 task = new ThirdPlayerListenFeeTask2(musicList);
                task.setOpenType(0);
                task.setPosition(true_position);
                task.setPlayAll(false);
                task.setInsertShow(insertShow);
                task.setRequestPlay(request);
                task.setValreNix(feeListener);
                task.setFeeType(fee_type);
                task.setRecheckTicket(false);
                task.setListenTraceModel(listenTraceModel);
                // Without VIP, and when the clamped position is filtered, the third-party task is
                // wrapped and only the wrapper is queued.
                if (!MixPrivilegeUtils.isVipAvailable() && MixPrivilegeUtils.isFilteredAt(musicList, true_position)) {
                    ListenLocalProgramEncryptFeeTask singlePricilege = new ListenLocalProgramEncryptFeeTask(task);
                    singlePricilege.setValreNix(feeListener);
                    singlePricilege.setStatus(0);
                    FeeTaskManager.getInstance().addTask(singlePricilege);
                } else {
                    // 此处添加智能限免检测
                    if (LorreRelPartChecker.checkOfflinePlay(musicList, startIdx, showControl, 0)) {
                        return;
                    }
                    FeeTaskManager.getInstance().addTask(task);
                }
            }
        } else {
            ERM.getInstance().report(11942582);
        }
    }


    /**
     * Shorthand for startListenSettingFeeWithListener with no settings callback.
     */
    public static void startListenSettingFee(int fee_type, int level, ValreNixInterface listener) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy3Arg(fee_type, level, listener, null, 535170105245235L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        startListenSettingFeeWithListener(fee_type, level, listener, null);
    }


    public static void startListenSettingFeeWithListener(int fee_type, int level, ValreNixInterface listener, IListenSettingInterface listener_callback) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy4Arg(fee_type, level, listener, listener_callback, null, 535174400212532L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        // The constructor takes level before fee_type, the reverse of this method's parameter
        // order.
        QualityFeeTask task = new QualityFeeTask(level, fee_type);
        task.setValreNix(listener);
        task.setSettingListener(listener_callback);
        FeeTaskManager.getInstance().addTask(task);
    }

    /**
     * A null wrapper queues nothing; otherwise a ListenFeeTask carries the ringtone encryption
     * type.
     */
    public static void startRingtoneFeesForWrapper(KGTalleRel song, ValreNixInterface fees, int ringtoneEncryptType) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy3Arg(song, fees, ringtoneEncryptType, null, 535182990147126L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("dev-privilage","startValreNixRingtone");
        }
        if (song != null) {
            ListenFeeTask task = new ListenFeeTask(song);
            task.setRingtoneEncryptType(ringtoneEncryptType);
            task.setValreNix(fees);
            FeeTaskManager.getInstance().addTask(task);
        }
    }


    /**
     * Reads back the songs cached by startFeesForSongs and picks one task type from flags in
     * remark. The order matters: the upgrade flag wins over the single-buy flag, which wins over
     * the plain download path.
     */
    private static void pushFeeTask(Initiator iniator, String songListId, Bundle remark,
                                    boolean uiResume, ValreNixInterface valreNix) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult _swordProxyResult = SwordProxy.proxy5Arg(iniator, songListId, remark, uiResume, valreNix, null, 535067026028595L);
            if (_swordProxyResult.isSupported) {
                return;
            }
        }
        // removeSongs takes the list cached under songListId; the first two branches pass whatever
        // it returns to their task without a null or size check.
        ArrayList<KGSong> songlist = AppInfo2.getInstance().removeSongs(songListId);
        boolean isUpgrade2Mp3 = remark.getBoolean("local_entrypt_file_upgrade_mp3", false);
        if(isUpgrade2Mp3){
            FeeDownloadTask task = new FeeDownloadTask(songlist, remark);
            task.setInitiator(iniator).setValreNix(valreNix);
            FeeTaskManager.getInstance().addTask(task);
            return;
        }
        boolean singleBuy = remark.getBoolean("download_is_single_buy", false);
        if (singleBuy) {
            BundleSongFeeTask task = new BundleSongFeeTask(songlist, remark);
            task.setInitiator(iniator).setValreNix(valreNix);
            FeeTaskManager.getInstance().addTask(task);
        } else {
            // Only this download path skips queuing when the list is null or empty.
            if (songlist != null && songlist.size() > 0) {
                FeeTask task;
                // The "is_cylevel_cache" flag picks the download task type. Both types receive
                // uiResume, and the other two paths do not.
                boolean isCylevel = remark.getBoolean("is_cylevel_cache", false);
                if (isCylevel) {
                    task = new DownloadFeeTask(songlist, remark, uiResume);
                } else {
                    task = new FeeDownloadTaskBase(songlist, remark, uiResume);
                }
                task.setInitiator(iniator).setValreNix(valreNix);
                FeeTaskManager.getInstance().addTask(task);
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("dev_listen_insert","push download");
                }
            }
        }

    }

}
