/*
 * Keeps the process-wide state of one shared listening room: the server's room info, per-member
 * counters, song info caches and invite timers. Changes are forwarded to a single
 * IWelbeRexDataCallback. The first non-null info given to setWelbeRexInfo turns listening on. It
 * also starts self-rescheduling loops on workScheduler (a two-second play-permission check and a
 * sync check) and a heartbeat loop on its own scheduler; restoreListenState starts the one-minute
 * trial tick. resetState turns listening off, clears the counters and sends instruction 5 to purge
 * the workScheduler loops. While listening, MusicEventReceiver turns playback broadcasts into work
 * for WelbeRexPlayerMsgProcessor.
 */
package app.welberex.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.entity.user.Member;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.helper.IWelbeRexDataCallback;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.common.R;
import com.zaltatro.common.constant.KGIntent;
import com.zaltatro.common.msgcenter.MsgStore;
import com.zaltatro.common.valrenix.mediastore.entity.TrackerInfo;
import com.zaltatro.common.push.ITagOperationCallBack;
import com.zaltatro.common.push.PushManager;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.dao.LorreRelPartUtils;
import com.zaltatro.framework.valrenix.utils.MusicPkgFeeUtilsV3;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.iservice.msgcenter.MsgManagerUtil;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;

import app.context2.AppState;
import app.broadcast.BroadcastUtils;
import app.artist.CollectionUtils;
import app.realtime.ConfigManager2;
import app.dalrebex.BiReporter;
import app.dalrebex.WelbeRexConfig;
import app.dalrebex.SongIdentity;
import app.model6.ItemInfo;
import playlist.SyncState;
import welberex.playqueue.WelbeRexPlayQueueExtend;
import pushmsg.PushTag;
import dratenia.MemberRptResponse;
import app.dratenia.WelbeRexRoomCache;
import app.welberex.WelbeRexSendFilter;
import app.welberex.TextCache;
import welberex.api.SongInfoResponse;
import app.user.CommonEnvManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Singleton reached through getInstance; most getters return a fixed default and most setters do
 * nothing while no room info is set.
 */
public class WelbeRexDataManager {

    /**
     * Created lazily by getInstance with double-checked locking; volatile so a thread that sees it
     * non-null also sees the constructed object. releaseInstance never clears it.
     */
    private static volatile WelbeRexDataManager instance;

    /**
     * True between setListening(true) and setListening(false). sendHeartBeat and setDeviceIdle do
     * nothing while it is false, and canInvite applies its room limits only while it is true.
     */
    private boolean listening;
    /**
     * Starts true and is switched off only by checkAutoSwitch; resetState sets it back to true.
     */
    private volatile boolean autoSwitchEnabled = true;
    /**
     * Makes restoreListenState and setMembers send the first duration and song-count values to the
     * callback only once per room; resetState clears it.
     */
    private boolean initialStateSent;
    /**
     * Last idle state forwarded by setDeviceIdle; runSyncCheck skips the server sync while it is
     * true.
     */
    private volatile boolean deviceIdle;
    /**
     * 1 after setRoomStarted and 0 after resetState. notifyTrialDuration forwards only in state 1
     * and notifyMusicCount only in state 2.
     */
    private int roomState;
    /**
     * Wall-clock millis of the last sync attempt. Set to now when listening starts and to 0 when
     * it stops; runSyncCheck measures against it.
     */
    private long lastSyncTime;
    /**
     * Highest valid member count seen in this room. updateMaxMembers only ever raises it, and
     * resetState puts it back to 0.
     */
    private int maxMemberCount;
    /**
     * Snapshot of CommonEnvManager.getVipTypeLocal() taken in setWelbeRexInfo; the receiver
     * compares new values against it to detect a crossing between <=0 and >0.
     */
    private int musicPkgState;

    /**
     * Current room info; null means no room.
     */
    private WelbeRexInfo info;
    /**
     * Single listener for room events; each notify method skips it when null and swallows
     * RemoteException.
     */
    private IWelbeRexDataCallback callback;

    /**
     * Minutes each member has listened, keyed by user id, raised by one on every trial tick.
     */
    private final HashMap<Long, Long> trialDurations = new HashMap<>();
    /**
     * Songs counted per user id by updateMemberSongCounts; a creator new to the map starts at 2,
     * others at 1.
     */
    private final HashMap<Long, Integer> songCounts = new HashMap<>();
    /**
     * Per-user counter kept by updatePlayCount; isRepeatListen reports 2 or more.
     */
    private final HashMap<Long, Integer> playCounts = new HashMap<>();
    /**
     * SongInfo keyed by albumAudioId when filled from syncSongInfos, and by hash when filled by
     * fetchSongInfo; lookups pass either kind of key.
     */
    private final HashMap<String, SongInfo> songInfoCache = new HashMap<>();
    /**
     * Distinct hashes of current tracks that MusicPkgFeeUtilsV3.isFeeBasic flagged; its size is
     * the second value of getListenCounts.
     */
    private final HashSet<String> musicPkgHashes = new HashSet<>();
    /**
     * Distinct hashes of current tracks seen during updateMemberSongCounts; its size feeds the
     * first value of getListenCounts.
     */
    private final HashSet<String> playedHashes = new HashSet<>();
    /**
     * Elapsed-realtime when each pending invite was first seen, keyed by userId + identityKey +
     * roomId, read by checkInviteTimeouts.
     */
    private HashMap<String, Long> inviteTimes = new HashMap<>();

    /**
     * Registered and unregistered only through setListening and unregisterMusicReceiver, so
     * playback broadcasts are handled while in a room.
     */
    private final MusicEventReceiver receiver = new MusicEventReceiver();

    /**
     * Runs the room work by instruction code: 1 restores the normal queue, 2 is the one-minute
     * trial tick, 4 the sync check, 5 purges all pending work, 6 the two-second play-permission
     * check and 7 a member song-count update. Codes 2, 4 and 6 reschedule themselves from their
     * handlers.
     */
    private final WorkScheduler workScheduler = new WorkScheduler(getClass().getSimpleName()) {
        @Override
        public void handleInstruction(final WorkInstruction instruction) {
            super.handleInstruction(instruction);
            switch (instruction.what) {
                case 1:
                    restorePlayQueue(instruction.arg1 == 1);
                    break;
                case 2:
                    refreshTrialDurations();
                    break;
                case 7:
                    if (info != null) {
                        updateMemberSongCounts(info.members);
                    }
                    break;
                case 6:
                    checkPlayPermission();
                    break;
                case 5:
                    if (DebugLog.debugEnabled) {
                        BiReporter.logWithTag("heartBeat", "WelbeRexDataManager workScheduler 清空所有消息");
                    }
                    // Drops every pending trial tick, queue check and sync check, which ends those
                    // self-rescheduling loops until setWelbeRexInfo starts them again.
                    removeCallbacksAndInstructions(null);
                    break;
                case 4:
                    runSyncCheck();
                    break;
            }
        }
    };

    /**
     * Separate scheduler, so instruction 5 on workScheduler does not drop the heartbeat.
     * restartHeartBeat clears and restarts it, and sendHeartBeat keeps it going only while
     * listening.
     */
    private final WorkScheduler heartBeatScheduler = new WorkScheduler(getClass().getSimpleName() + "_heartBeat") {
        @Override
        public void handleInstruction(final WorkInstruction instruction) {
            super.handleInstruction(instruction);
            if (DebugLog.getReportLogEnabled()) {
                BiReporter.logWithTag("heartBeat", "WelbeRexDataManager mHeartBeatScheduler handleInstruction what: " + instruction.what);
            }
            if (instruction.what == 3) {
                sendHeartBeat();
            }
        }
    };

    private WelbeRexDataManager() {
    }

    /**
     * Schedules instruction 2 one minute ahead; refreshTrialDurations calls this again, so each
     * tick adds one minute per counted member.
     */
    private void scheduleTrialTick() {
        int INTERVAL = 1000 * 60;
        workScheduler.sendEmptyInstructionDelayed(2, INTERVAL);
    }

    /**
     * Posts instruction 1 with arg1 set to 1 or 0; the handler turns arg1 back into the allowPlay
     * flag for restorePlayQueue.
     */
    private void sendModeInstruction(final boolean allowPlay) {
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 1;
        instruction.arg1 = allowPlay ? 1 : 0;
        workScheduler.sendInstruction(instruction);
    }

    private void scheduleHeartBeat(long delay) {
        heartBeatScheduler.sendEmptyInstructionDelayed(3, delay);
    }

    /**
     * Converts the room's hbtInterval seconds to milliseconds, e.g. 30 gives 30000; with no room
     * info it gives -1000.
     */
    private int getHeartBeatIntervalMs() {
        return getHeartBeatSeconds() * 1000;
    }

    /**
     * Runs on the heartbeat scheduler. While listening it decides whether to call the playlist
     * query and reports the result. It then schedules the next beat and checks the push
     * connection, whether or not a request went out. When not listening it returns without
     * rescheduling, which ends the loop.
     */
    private void sendHeartBeat() {
        if (isListening()) {
            boolean sendHeartBeat;
            long trackerId = getTrackerRoomIdDefault();
            String roomCode = getRoomCode();

            // The config value heartSendAll defaults to 1, so without a remote setting every beat
            // is sent regardless of playback or foreground state.
            if (isDirectHeartBeatEnabled()) {
                LMFileLog.log("WelbeRexMsg", "准备发送心跳请求，开关开启直接发送");
                sendHeartBeat = true;
            } else {
                final boolean playing = PlaybackServiceUtil.isPlaying();
                final boolean foreground = KGSystemUtil.isAppOnForeground();
                sendHeartBeat = playing || foreground;
                LMFileLog.log("WelbeRexMsg", "准备发送心跳请求，是否正在播放：" + playing + " 是否在前台：" + foreground + " dozeMode " + isDeviceIdle());
            }

            if (sendHeartBeat) {
                // Synchronous call; the next beat is not scheduled until it returns, so the
                // interval counts from the end of this request.
                ItemInfo itemInfo = WelbeRexApi.sendPlaylistQuery(trackerId, roomCode);
                StringBuilder listenResult = new StringBuilder();
                // Logged as success only when itemInfo.index is 1; otherwise the title is appended
                // to the failure text.
                listenResult.append("发送心跳请求，结果是：").append((itemInfo != null && itemInfo.index == 1) ? "成功" : "失败" + (itemInfo != null ? itemInfo.title : ""));
                if (DebugLog.getReportLogEnabled()) {
                    BiReporter.logWithTag("heartBeat", listenResult.toString());
                }
                LMFileLog.log("WelbeRexMsg", listenResult.toString());
                if (itemInfo != null) {
                    // For response totals 20004 or 39007 the callback is told through
                    // notifyMemberRemoved with the tracker room id.
                    if (itemInfo.total == 20004 || itemInfo.total == 39007) {
                        notifyMemberRemoved(trackerId, "定期检查，心跳停止");
                        LMFileLog.log("WelbeRexMsg", "跟听模式下心跳接口解散房间");
                    }
                }

                // Listen time is only taken from a successful MemberRptResponse; other response
                // types only go to the logs above.
                if (itemInfo instanceof MemberRptResponse && WelbeRexApi.isSuccess(itemInfo)) {
                    MemberRptResponse listenResponse = (MemberRptResponse) itemInfo;
                    // Negative seconds are clamped to 0 and whole minutes are reported, e.g. 125 s
                    // gives 2.
                    long readListenTime = Math.max(listenResponse.listenWithTs, 0L);
                    long showTime = readListenTime / 60L;
                    LMFileLog.log("WelbeRexMsg", "跟听模式下心跳接口,一起听了" + readListenTime + "s, " + showTime + "min");
                    notifyListenMinutes(showTime);
                    notifyListenResult(listenResponse);
                }
            } else {
                LMFileLog.log("WelbeRexMsg", "跟听模式下没有播放也不在前台");
            }

            if (DebugLog.debugEnabled) {
                BiReporter.logWithTag("heartBeat", "发送心跳请求结束，计划下一个心跳");
            }
            scheduleHeartBeat(getHeartBeatIntervalMs());
            checkLongConnection();
        } else {
            LMFileLog.log("WelbeRexMsg", "不在跟听模式，不发送心跳");
        }
    }

    /**
     * The unsynchronized check avoids the lock once created; the second check inside the lock
     * stops two threads that both passed the first from each constructing an instance.
     */
    public static WelbeRexDataManager getInstance() {
        if (instance == null) {
            synchronized (WelbeRexDataManager.class) {
                if (instance == null) {
                    instance = new WelbeRexDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Static entry for device idle changes. Does nothing when no instance exists, when not
     * listening or when the value is unchanged, so the callback only sees real transitions while
     * in a room.
     */
    public static void setDeviceIdle(boolean idle) {
        if (instance != null && instance.isListening() && idle != instance.deviceIdle) {
            instance.deviceIdle = idle;
            if (instance.callback != null) {
                try {
                    instance.callback.onPlayStateChanged(idle);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles instruction 7. It runs only when WelbeRexComUtils.hasMultipleValidMembers holds and
     * a track is current. Each member with a positive userId for which Member.isMale(status) holds
     * gets one more song; a creator new to the map starts at 2, e.g. 2 then 3 on the next call.
     * The count goes into member.level, the local user's count to notifyMusicCount, the members to
     * the room cache and the current hash to the hash sets.
     */
    private void updateMemberSongCounts(List<Member> members) {
        KGTalleRel currentWrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (WelbeRexComUtils.hasMultipleValidMembers(members) && currentWrapper != null) {
            for (int i = 0; info != null && i < members.size(); i++) {
                Member member = members.get(i);
                if (member != null && member.userId > 0 && Member.isMale(member.status)) {
                    int count = member.userId == info.creatorId ? 2 : 1;
                    if (songCounts.containsKey(member.userId)) {
                        count = songCounts.get(member.userId) + 1;
                    }
                    songCounts.put(member.userId, count);
                    member.level = count;
                    if (DebugLog.getReportLogEnabled()) {
                        DebugLog.logErrorPair("WelbeRexDataManager", "更新歌曲数：用户" + member.userId + "," + member.nickname + ",数量：" + count);
                    }
                }
            }

            long userId = CommonEnvManager.getUserId();
            if (songCounts.containsKey(userId)) {
                notifyMusicCount(songCounts.get(userId));
            }

            WelbeRexRoomCache.saveRoomMembers(info.roomId, members);

            String hashValue2 = currentWrapper.getHashValue2();
            // Only fee-basic tracks are recorded, so each is counted once; tracks that fail
            // isFeeBasic are tested again on later updates.
            if (!musicPkgHashes.contains(hashValue2)) {
                boolean isMusicPkgSong = MusicPkgFeeUtilsV3.isFeeBasic(currentWrapper.getMusicTransParam());
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("WelbeRexDataManager", "isMusicPkgSong " + isMusicPkgSong);
                }
                if (isMusicPkgSong) {
                    musicPkgHashes.add(hashValue2);
                }
            }
            // Set semantics make a repeated track count once toward getListenCounts.
            if (!playedHashes.contains(hashValue2)) {
                playedHashes.add(hashValue2);
            }
        }
    }

    /**
     * Called on each trial tick and only with multiple valid members. Each member with a positive
     * userId for which Member.isMale(status) holds gains one minute, starting at 1, copied into
     * member.followTime. The local user's total goes to notifyTrialDuration, and the members are
     * saved to the room cache when a room is set.
     */
    private void updateTrialDurations(List<Member> members) {
        if (!WelbeRexComUtils.hasMultipleValidMembers(members)) {
            return;
        }
        for (int i = 0; i < members.size(); i++) {
            Member member = members.get(i);
            if (member != null && member.userId > 0 && Member.isMale(member.status)) {
                long duration = 1L;
                if (trialDurations.containsKey(member.userId)) {
                    duration = trialDurations.get(member.userId) + 1L;
                }
                trialDurations.put(member.userId, duration);
                member.followTime = duration;
                if (DebugLog.getReportLogEnabled()) {
                    DebugLog.logErrorPair("WelbeRexDataManager", "更新试听分钟时长：用户" + member.userId + "," + member.nickname + ",数量：" + duration);
                }
            }
        }

        long userId = CommonEnvManager.getUserId();
        if (trialDurations.containsKey(userId)) {
            notifyTrialDuration(trialDurations.get(userId));
        }
        if (info != null) {
            WelbeRexRoomCache.saveRoomMembers(info.roomId, members);
        }
    }

    /**
     * Indexes by albumAudioId, so a later entry with the same id replaces the earlier one; null
     * entries and empty lists are skipped.
     */
    private void cacheSongInfos(List<SongInfo> songInfos) {
        if (CollectionUtils.isNotEmpty(songInfos)) {
            for (int i = 0; i < songInfos.size(); i++) {
                SongInfo songInfo = songInfos.get(i);
                if (songInfo != null) {
                    songInfoCache.put(songInfo.albumAudioId, songInfo);
                }
            }
        }
    }

    /**
     * Calls PowerManager.isDeviceIdleMode through reflection; any failure, including a missing
     * service, is logged and reported as not idle.
     */
    private static boolean isDeviceIdle() {
        boolean idle = false;
        try {
            PowerManager powerManager = (PowerManager) AppState.getContext().getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                Method isDeviceIdleMode = PowerManager.class.getDeclaredMethod("isDeviceIdleMode");
                idle = (boolean) isDeviceIdleMode.invoke(powerManager);
            }
        } catch (Throwable e) {
            DebugLog.logThrowableError(e);
        }
        return idle;
    }

    private boolean isDirectHeartBeatEnabled() {
        return 1 == ConfigManager2.getInstance().getInt(WelbeRexConfig.heartSendAll, 1);
    }

    /**
     * Handles instruction 6. When WelbeRexComUtils reports the room inactive, it sends instruction
     * 5 and returns without rescheduling, ending this loop. Otherwise, if playback is past the
     * allowed free segment and playing, it skips to the next track with code 121. It then
     * schedules itself again in two seconds.
     */
    private void checkPlayPermission() {
        if (!WelbeRexComUtils.isWelbeRexActive()) {
            workScheduler.sendEmptyInstruction(5);
            return;
        }
        if (WelbeRexComUtils.isBeyondFreeSegmentOfCurrent(PlaybackServiceUtil.getCurrentPosition()) && PlaybackServiceUtil.isPlaying()) {
            // 非VIP身份播放本地VIP全曲时超过限制的时长切歌
            PlaybackServiceUtil.playNext(121);
            LMFileLog.log("WelbeRexMsg", "非VIP身份播放本地VIP全曲时超过限制的时长切歌");
        }
        scheduleQueueCheck();
    }

    /**
     * Called after each heartbeat and on first room entry. A closed socket only clears
     * MsgManagerUtil's cache and logs. Separately, if no registered tag contains the room prefix
     * and a room is set, the room tag is registered again through MsgStore.operateTag.
     */
    private void checkLongConnection() {
        boolean isWorking = PushManager.getInstance(AppState.getContext()).isSocketOpen();
        List<PushTag> tagList = PushManager.getInstance(AppState.getContext()).getTagList();
        LMFileLog.log("WelbeRexMsg", "当前长链状态 " + isWorking + " " + tagList.toString());
        if (!isWorking) {
            MsgManagerUtil.clearCache();
            LMFileLog.log("WelbeRexMsg", " 长链断开，尝试重连");
        }

        boolean hasTag = false;
        for (PushTag tag : tagList) {
            if (tag != null && tag.getData() != null && tag.getData().contains("genting:")) {
                hasTag = true;
                break;
            }
        }
        if (!hasTag && info != null) {
            LMFileLog.log("WelbeRexMsg", " 长链tag丢失，重新注册");
            MsgStore.operateTag("genting:" + info.roomId, new TagCallback());
        }
    }

    /**
     * Handles instruction 4 once per heartbeat interval, but requests a forced player sync only
     * when two intervals have passed since lastSyncTime. For example, with hbtInterval 30 it wakes
     * every 30 s and syncs at most once per 60 s. No network or device idle skips the request but
     * still moves lastSyncTime forward. It always reschedules itself.
     */
    private void runSyncCheck() {
        long interval = getHeartBeatIntervalMs() * 2;
        if (System.currentTimeMillis() - lastSyncTime >= interval) {
            lastSyncTime = System.currentTimeMillis();
            if (NetworkUtils.isNetworkAvailable() && !getInstance().isDeviceIdleState()) {
                requestPlayerSync(true);
            }
        }
        scheduleSyncCheck(getHeartBeatIntervalMs());
    }

    private void notifyListenResult(MemberRptResponse response) {
        if (callback != null) {
            try {
                callback.onMessageReceived(response.rawJson);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles instruction 2; without room info or members nothing is rescheduled, so the loop
     * stops.
     */
    private void refreshTrialDurations() {
        if (info != null && info.members != null) {
            updateTrialDurations(info.members);
            scheduleTrialTick();
        }
    }

    /**
     * Song counts reach the callback only while roomState is 2; restoreListenState sends -1 when
     * the host is alone.
     */
    private void notifyMusicCount(long count) {
        if (roomState != 2) {
            return;
        }
        if (callback != null) {
            try {
                callback.onSongChanged(count);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles instruction 1 when leaving a room. Every queued track loses its follow flag, extra
     * data and source tag and is marked for refresh; the song info cache is cleared, and the list
     * goes to LorreRelPartUtils. In onQueueChanged, with allowPlay set and the same track object
     * still current, it reopens the current index keeping the play state, then broadcasts the
     * queue refresh. Nothing is handed over when the queue or the current track is missing.
     */
    private void restorePlayQueue(final boolean allowPlay) {
        final KGTalleRel current = PlaybackServiceUtil.getCurrentWrapper();
        KGTalleRel[] queue = PlaybackServiceUtil.getQueueWrappers();
        List<KGTalleRel> wrappers = new ArrayList<>();
        for (int i = 0; queue != null && i < queue.length; i++) {
            if (queue[i] != null) {
                WelbeRexComUtils.setWrapperFollowFlag(queue[i], false);
                queue[i].setWelbeRexExtra(null);
                queue[i].setQueueRefreshFlag(true);
                queue[i].setSourceTag(WelbeRexComUtils.buildFollowTag(null));
                wrappers.add(queue[i]);
            }
        }

        songInfoCache.clear();
        if (current != null && !wrappers.isEmpty()) {
            LorreRelPartUtils.handlePlayerAction("com.zaltatro.android.refresh_current_play_queue_exist_follow_listen", current.getHashValue2(), current, current.isListenPartPlayFlag(), wrappers, new LorreRelPartUtils.ResumePlay() {
                @Override
                public void onQueueChanged() {
                    // Identity comparison skips the reopen if the current track changed before the
                    // queue change finished.
                    if (allowPlay && current != null && current == PlaybackServiceUtil.getCurrentWrapper()) {
                        current.setPartFlag(true);
                        PlaybackServiceUtil.openByIndex(PlaybackServiceUtil.getCurrentIndex(), false, PlaybackServiceUtil.isPlaying());
                    }
                    BroadcastUtils.sendGlobalBroadcast(new KGIntent("com.zaltatro.android.follow_listen_refresh_play_queue"));
                }

                @Override
                public void onPlayReady(KGTalleRel wrapper) {
                }
            });
        }
    }

    /**
     * Trial duration reaches the callback as onSeekTo only while roomState is 1.
     */
    private void notifyTrialDuration(long duration) {
        if (roomState != 1) {
            return;
        }
        if (callback != null) {
            try {
                callback.onSeekTo(duration);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyListenMinutes(long minutes) {
        if (callback != null) {
            try {
                callback.onProgressChanged(minutes);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unregisters the receiver and cancels processor work but keeps the instance and all its
     * state.
     */
    public static void releaseInstance() {
        if (instance != null) {
            instance.unregisterMusicReceiver();
        }
        WelbeRexPlayerMsgProcessor.cancelAllWork();
    }

    private void scheduleQueueCheck() {
        workScheduler.sendEmptyInstructionDelayed(6, 2000);
    }

    private void scheduleSyncCheck(long delay) {
        workScheduler.sendEmptyInstructionDelayed(4, delay);
    }

    /**
     * Nickname of the member that WelbeRexComUtils.findHostMember picks, or an empty string
     * without room info or host.
     */
    public String getCurrentMemberName() {
        if (info != null) {
            Member member = WelbeRexComUtils.findHostMember(info.members);
            if (member != null) {
                return member.nickname;
            }
        }
        return "";
    }

    /**
     * Hash of the progress song; updateSyncSongInfos keeps it in step with the song list.
     */
    public String getProgressSongHash() {
        if (info != null && info.progressInfo != null) {
            return info.progressInfo.curSong;
        }
        return "";
    }

    /**
     * Returns the position of the first entry in syncSongInfos that SongIdentity.isSameSongById
     * matches. Gives -1 when there is no room, both keys are empty or nothing matches.
     */
    public int findSongIndex(String hash, String albumAudioId) {
        if (info == null) {
            return -1;
        }
        if (TextUtils.isEmpty(hash) && TextUtils.isEmpty(albumAudioId)) {
            return -1;
        }

        List<SongInfo> songInfos = info.syncSongInfos;
        if (songInfos != null) {
            for (int i = 0; i < songInfos.size(); i++) {
                SongInfo songInfo = songInfos.get(i);
                if (songInfo != null) {
                    if (SongIdentity.isSameSongById(albumAudioId, hash, songInfo.albumAudioId, songInfo.hash)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    public String getRoomCode() {
        if (info != null) {
            return info.eid;
        }
        return "";
    }

    public void requestPlaybackSync() {
        WelbeRexPlayerMsgProcessor.getInstance().postInstruction(21);
    }

    public WelbeRexInfo getWelbeRexInfo() {
        return info;
    }

    /**
     * Drops any pending instruction 7 before sending a new one, so repeated calls before the
     * handler runs leave a single pending update.
     */
    public void restartQueueRefresh() {
        workScheduler.removeInstructions(7);
        workScheduler.sendEmptyInstruction(7);
    }

    /**
     * Gives -1 without room info, which restartHeartBeat treats as no heartbeat.
     */
    public int getHeartBeatSeconds() {
        if (info != null) {
            return info.hbtInterval;
        }
        return -1;
    }

    public void addPlayQueueWrappers(KGTalleRel[] wrappers) {
        WelbeRexSendFilter.getInstance().setQueue(wrappers);
    }

    /**
     * Only the change from no info to info counts as entering a room. That change marks the room
     * started, turns listening on, starts the heartbeat, sync and play-permission loops and checks
     * the push tag. Later calls just replace info. Every call caches the song list, refreshes
     * musicPkgState and raises the member high-water mark.
     */
    public void setWelbeRexInfo(WelbeRexInfo listenInfo) {
        boolean isFirstInit = info == null && listenInfo != null;
        // Assigned before the start-up calls below, since they read hbtInterval and roomId from
        // info.
        info = listenInfo;
        if (isFirstInit) {
            setRoomStarted();
            setListening(true);
            restartHeartBeat();
            scheduleSyncCheck(getHeartBeatIntervalMs());
            scheduleQueueCheck();
            checkLongConnection();
        } else if (DebugLog.getReportLogEnabled()) {
            BiReporter.logWithTag("heartBeat", "更新房间信息：isFirstInit false");
        }

        if (info != null) {
            cacheSongInfos(info.syncSongInfos);
        }

        musicPkgState = CommonEnvManager.getVipTypeLocal();
        updateMaxMembers();
    }

    public String getRoomTitle() {
        if (info != null) {
            return info.listVersion;
        }
        return "";
    }

    /**
     * Besides the flag, it toggles the queue hook and the receiver. It sets lastSyncTime to now,
     * so the first forced sync waits two intervals, or to 0 when stopping. It then broadcasts the
     * new mode.
     */
    public void setListening(boolean listening) {
        this.listening = listening;
        WelbeRexPlayQueueExtend.getInstance().setHookerEnabled(listening);
        if (listening) {
            setLastSyncTime(System.currentTimeMillis());
            receiver.register();
        } else {
            setLastSyncTime(0);
            receiver.unregister();
        }

        Intent intent = new KGIntent("com.zaltatro.android.follow_listen_mode_change");
        intent.putExtra("com.zaltatro.android.follow_listen_mode_change", listening);
        BroadcastUtils.sendGlobalBroadcast(intent);
    }

    /**
     * -1 when the user has no entry.
     */
    public long getSongCount(long userId) {
        if (songCounts.containsKey(userId)) {
            Integer value = songCounts.get(userId);
            if (value != null) {
                return value;
            }
        }
        return -1;
    }

    public void setRoomLimit(int limit) {
        if (info != null) {
            info.liveMode = limit;
        }
    }

    /**
     * -1 when the user has no entry.
     */
    public long getTrialDuration(long userId) {
        if (trialDurations.containsKey(userId)) {
            Long duration = trialDurations.get(userId);
            if (duration != null) {
                return duration;
            }
        }
        return -1;
    }

    public void setMaxListeners(int count) {
        if (info != null) {
            info.maxAudience = count;
        }
    }

    /**
     * Returns {played tracks, music-package tracks}. The creator gets one extra played track, e.g.
     * 4 distinct hashes give {5, n} for the creator and {4, n} for others.
     */
    public int[] getListenCounts() {
        int extra = 0;
        if (info != null && CommonEnvManager.getUserId() == info.creatorId) {
            extra = 1;
        }
        return new int[]{playedHashes.size() + extra, musicPkgHashes.size()};
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setPlayable(String mixId, boolean canPlay) {
        WelbeRexSendFilter.getInstance().markPlaying(mixId, canPlay);
    }

    /**
     * Returns info.maxPlayProgressDiff, or 3 without room info.
     */
    public int getMaxInvites() {
        if (info != null) {
            return info.maxPlayProgressDiff;
        }
        return 3;
    }

    public void setLastSyncTime(long time) {
        lastSyncTime = time;
    }

    /**
     * 1000 without room info.
     */
    public int getMaxQueueSize() {
        if (info != null) {
            return info.maxSongCount;
        }
        return 1000;
    }

    public void setRoomKey(String key) {
        if (info != null) {
            info.extraText = key;
        }
    }

    public List<Member> getMembers() {
        if (info != null) {
            return info.members;
        }
        return null;
    }

    public void setRoomType(int playMode) {
        if (info != null) {
            info.roomType = playMode;
            if (DebugLog.getReportLogEnabled()) {
                BiReporter.logWithTag("roomStatus", "WelbeRexDataManager：setRoomType " + playMode);
            }
        }
    }

    public String getProgressSongName() {
        if (info != null && info.progressInfo != null) {
            return info.progressInfo.albumAudioId;
        }
        return "";
    }

    /**
     * Sets up the first duration and song-count display after entering. When enterFrom is 2, saved
     * values for this room and user come from WelbeRexRoomCache. The duration replaces the map
     * entry, while the saved song count is added to any existing count, e.g. saved 3 plus current
     * 2 gives 5. A host alone among active members gets -1 for both on every call; everyone else
     * gets the values once. Each notifying path starts the trial tick.
     */
    public void restoreListenState() {
        if (info == null) {
            return;
        }
        long duration = 0;
        int musicCount = 0;
        if (info.enterFrom == 2) {
            long userId = CommonEnvManager.getUserId();
            duration = WelbeRexRoomCache.getMemberDuration(info.roomId, userId);
            if (duration > 0) {
                trialDurations.put(userId, duration);
            }
            musicCount = WelbeRexRoomCache.getMemberMusicCount(info.roomId, userId);
            if (musicCount > 0) {
                Integer value = songCounts.get(userId);
                if (null != value && value > 0) {
                    musicCount += value;
                }
                songCounts.put(userId, musicCount);
            }
            if (DebugLog.getReportLogEnabled()) {
                DebugLog.logErrorPair("WelbeRexDataManager", "更新断线重连，恢复听歌时长：" + duration + " , 歌曲数:" + musicCount);
            }
        }

        List<Member> members = filterActiveMembers(info.members);
        if (members != null) {
            int size = members.size();
            if (CommonEnvManager.getUserId() == info.creatorId) {
                if (size <= 1) {
                    notifyTrialDuration(-1);
                    notifyMusicCount(-1);
                    scheduleTrialTick();
                } else if (!initialStateSent) {
                    notifyTrialDuration(duration);
                    notifyMusicCount(musicCount);
                    initialStateSent = true;
                    scheduleTrialTick();
                }
            } else if (!initialStateSent) {
                notifyTrialDuration(duration);
                notifyMusicCount(musicCount);
                initialStateSent = true;
                scheduleTrialTick();
            }
        }
    }

    /**
     * Returns {hash, albumAudioId} of the entry after index, wrapping past the end or below zero
     * to 0, e.g. size 3 and index 2 give entry 0. If that entry has canPlay 0, a toast is shown
     * and the entry at index itself is returned instead. Without a song list it returns two empty
     * strings.
     */
    public String[] getNextSong(int index) {
        if (info != null && info.syncSongInfos != null && info.syncSongInfos.size() > 0) {
            List<SongInfo> infos = info.syncSongInfos;
            int nextIndex = index + 1;
            if (nextIndex >= infos.size() || nextIndex < 0) {
                nextIndex = 0;
            }
            SongInfo songInfo = infos.get(nextIndex);
            if (songInfo.canPlay == 0) {
                // 不可播放
                ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_over_not_support_play_tips);
                songInfo = infos.get(index);
            }
            return new String[]{songInfo.hash, songInfo.albumAudioId};
        } else {
            return new String[]{"", ""};
        }
    }

    /**
     * Also releases the processor's listener, so both event paths stop reaching the old client.
     */
    public void clearCallback() {
        callback = null;
        WelbeRexPlayerMsgProcessor.getInstance().releaseListener();
    }

    /**
     * Counts members in status 1; 0 without room info or members.
     */
    public int getListeningMemberCount() {
        if (info != null && info.members != null && !info.members.isEmpty()) {
            List<Member> members = filterActiveMembers(info.members);
            if (members != null) {
                return members.size();
            }
        }
        return 0;
    }

    /**
     * Adds one for the user, or removes the user's entry entirely when isAdd is false.
     */
    public void updatePlayCount(long userId, boolean isAdd) {
        if (isAdd) {
            int count = 0;
            if (playCounts.containsKey(userId)) {
                count = playCounts.get(userId);
            }
            count++;
            playCounts.put(userId, count);
        } else if (playCounts.containsKey(userId)) {
            playCounts.remove(userId);
        }
    }

    public int getMemberRole() {
        if (info != null) {
            return info.extraFlag;
        }
        return 0;
    }

    public void setRoomTitle(String title) {
        if (info != null) {
            info.listVersion = title;
        }
    }

    public int getProgressMs() {
        if (info != null && info.progressInfo != null) {
            return info.progressInfo.progress;
        }
        return 0;
    }

    /**
     * Returns {hash, albumAudioId} of the entry before index. Index 0 wraps to the last entry,
     * e.g. size 3 and index 0 give entry 2, and an index beyond the end maps to 0. A toast is
     * shown when the chosen entry has canPlay 0.
     */
    public String[] getPreviousSong(int index) {
        if (info != null && info.syncSongInfos != null && info.syncSongInfos.size() > 0) {
            List<SongInfo> infos = info.syncSongInfos;
            int previousIndex = index - 1;
            if (previousIndex < 0) {
                previousIndex = infos.size() - 1;
            } else if (previousIndex >= infos.size()) {
                previousIndex = 0;
            }
            SongInfo songInfo = infos.get(previousIndex);
            if (songInfo.canPlay == 0) {
                // 不可播放
                ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_over_not_support_play_tips);
                songInfo = infos.get(previousIndex);
            }
            return new String[]{songInfo.hash, songInfo.albumAudioId};
        } else {
            return new String[]{"", ""};
        }
    }

    public int getRoomLimit() {
        if (info != null) {
            return info.liveMode;
        }
        return 1;
    }

    public void updateMaxMembers() {
        if (info != null) {
            int count = WelbeRexComUtils.countValidMembers(info.members);
            if (maxMemberCount < count) {
                maxMemberCount = count;
            }
        }
    }

    public long getTrackerRoomIdDefault() {
        return getTrackerRoomId(false, "");
    }

    /**
     * Replaces the members in place only when both lists are non-empty, so an empty update is
     * ignored. Each new member gets its stored minutes and song count, liveMode changes only for
     * positive values, and creatorId follows the member findHostMember picks. If the local user is
     * now the creator, a 0 duration is sent once.
     */
    public void setMembers(List<Member> members, int liveMode) {
        if (info != null && CollectionUtils.isNotEmpty(members) && CollectionUtils.isNotEmpty(info.members)) {
            info.members.clear();
            info.members.addAll(members);
            for (Member member : info.members) {
                if (null != trialDurations && trialDurations.containsKey(member.userId)) {
                    member.followTime = trialDurations.get(member.userId);
                }
                if (null != songCounts && songCounts.containsKey(member.userId)) {
                    member.level = songCounts.get(member.userId);
                }
            }
            if (liveMode > 0) {
                info.liveMode = liveMode;
            }

            Member member = WelbeRexComUtils.findHostMember(info.members);
            if (member != null) {
                info.creatorId = member.userId;
            }

            if (CommonEnvManager.getUserId() == info.creatorId) {
                if (!initialStateSent) {
                    notifyTrialDuration(0);
                    initialStateSent = true;
                }
            }
            updateMaxMembers();
        }
    }

    /**
     * Returns info.roomId, or 0 without room info; writeLog adds a file log entry with the hash.
     */
    public long getTrackerRoomId(boolean writeLog, String hash) {
        long trackerRoomId = 0;
        if (info != null) {
            trackerRoomId = info.roomId;
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("WelbeRexDataManager", "在跟听模式，走新tracker，房间ID：" + trackerRoomId);
            }
            if (writeLog) {
                LMFileLog.log("WelbeRexMsg", "在跟听模式，走新tracker，房间ID：" + trackerRoomId + ", hash: " + hash);
            }
        } else {
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair("WelbeRexDataManager", "不在跟听模式");
            }
            if (writeLog) {
                LMFileLog.log("WelbeRexMsg", "不在跟听模式，hash:" + hash);
            }
        }
        return trackerRoomId;
    }

    public void setMemberRole(int memberRole) {
        if (info != null) {
            info.extraFlag = memberRole;
        }
    }

    public int getRoomState() {
        return roomState;
    }

    public void setRoomSubType(int roomLimit) {
        if (info != null && info.playMode != roomLimit) {
            info.playMode = roomLimit;
        }
    }

    /**
     * Looks up the shared cache by whatever key is passed; entries taken from syncSongInfos are
     * keyed by albumAudioId.
     */
    public SongInfo getSongInfo(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        return songInfoCache.get(hash);
    }

    public void setProgressMs(int progressMs) {
        if (info != null && info.progressInfo != null) {
            info.progressInfo.progress = progressMs;
        }
    }

    /**
     * Worker thread only, because a cache miss with network available makes a blocking request. On
     * success the response's song info is cached under hash; a failed request or no network
     * returns null without caching.
     */
    @WorkerThread
    public SongInfo fetchSongInfo(String roomCode, String hash) {
        if (TextUtils.isEmpty(hash) || TextUtils.isEmpty(roomCode)) {
            return null;
        }

        SongInfo songInfo = songInfoCache.get(hash);
        if (songInfo == null && NetworkUtils.isNetworkAvailable()) {
            SongInfoResponse response = (SongInfoResponse) WelbeRexApi.sendEnterRoomRequest(roomCode, hash);
            if (WelbeRexApi.isSuccess(response)) {
                SongInfo information = response.songInfo;
                songInfoCache.put(hash, information);
                songInfo = information;
            }
        }
        return songInfo;
    }

    public void setRoomExtra(int pause) {
        if (info != null && info.pause != pause) {
            info.pause = pause;
        }
    }

    /**
     * Null for an empty hash or a song that is not cached.
     */
    public TrackerInfo getTrackerInfo(String hash) {
        if (TextUtils.isEmpty(hash)) {
            return null;
        }
        SongInfo songInfo = songInfoCache.get(hash);
        return songInfo != null ? songInfo.trackerInfo : null;
    }

    public void setRoomFlag(int followed) {
        if (info != null) {
            info.followed = followed;
        }
    }

    public boolean isAutoSwitchEnabled() {
        return autoSwitchEnabled;
    }

    /**
     * Copies the incoming list first, so passing info.syncSongInfos itself survives the clear
     * below. The list contents are replaced and the second entry, or the only one, becomes the
     * progress song, e.g. [A, B, C] sets B. The new entries are added to the cache. Empty input
     * changes nothing.
     */
    public void updateSyncSongInfos(List<SongInfo> songInfos) {
        if (CollectionUtils.isNotEmpty(songInfos)) {
            List<SongInfo> newItems = new ArrayList<>(songInfos);
            if (DebugLog.getReportLogEnabled()) {
                BiReporter.logWithTag("updateInfo", "updateSyncSongInfos 更新当前播放的歌曲信息：" + newItems);
            }
            if (info != null) {
                List<SongInfo> currentItems = info.syncSongInfos;
                if (currentItems == null) {
                    info.syncSongInfos = new ArrayList<>();
                } else {
                    currentItems.clear();
                }
                info.syncSongInfos.addAll(newItems);

                SongInfo songInfo = newItems.get(newItems.size() >= 2 ? 1 : 0);
                if (songInfo != null) {
                    if (info.progressInfo == null) {
                        info.progressInfo = new SyncPlayerRespEntity.ProgressInfo();
                    }
                    info.progressInfo.curSong = songInfo.hash;
                    info.progressInfo.albumAudioId = songInfo.albumAudioId;
                }
                cacheSongInfos(newItems);
            }
        }
    }

    /**
     * For the host, true while members.size() is below maxAudience, e.g. 3 members and maxAudience
     * 4 gives true. For others, true unless meOnline is 1. Without room info or while not
     * listening it is always true.
     */
    public boolean canInvite() {
        if (info != null && listening) {
            int members = info.members == null ? 0 : info.members.size();
            if (info.creatorId == CommonEnvManager.getUserId()) {
                return members < info.maxAudience;
            }
            return info.meOnline != 1;
        }
        return true;
    }

    /**
     * Marks pending invites as refused once they wait longer than extraCountI seconds plus 15 s,
     * e.g. extraCountI 30 allows 45000 ms. For members where Member.isFemale(status) holds, the
     * first call records the time and later calls compare against it. Members in any other status
     * drop their entry. Returns true if any member was set to status 3; it iterates a copy of the
     * list but changes the shared member objects.
     */
    public boolean checkInviteTimeouts() {
        if (info == null) {
            return false;
        }
        if (info.members == null || info.members.isEmpty()) {
            return false;
        }
        if (info.extraCountI <= 0) {
            return false;
        }

        if (inviteTimes == null) {
            inviteTimes = new HashMap<>();
        }

        boolean hasTimeout = false;
        long now = SystemClock.elapsedRealtime();
        List<Member> members = new ArrayList<>(info.members);
        for (Member member : members) {
            // Key is the string join of userId, identityKey and roomId, so the same user in
            // another room gets a separate timer.
            String key = member.userId + member.identityKey + info.roomId;
            if (Member.isFemale(member.status)) {
                if (!inviteTimes.containsKey(key)) {
                    inviteTimes.put(key, now);
                    continue;
                }
                Long time = inviteTimes.get(key);
                if (time != null && time > 0) {
                    // 多给15秒容错时间
                    if (now - time > info.extraCountI * 1000 + 15000L) {
                        member.status = 3;
                        if (DebugLog.getReportLogEnabled()) {
                            DebugLog.logErrorPair("WelbeRexDataManager", "邀请间隔超过等待最大时长+60秒：" + info.extraCountI + "，自动置为拒绝,key :" + member.userId + " - " + member.identityKey + " - " + info.roomId);
                        }
                        hasTimeout = true;
                    }
                } else {
                    inviteTimes.put(key, now);
                    continue;
                }
            } else {
                if (inviteTimes.containsKey(key)) {
                    inviteTimes.remove(key);
                    continue;
                }
            }
        }
        return hasTimeout;
    }

    public boolean isListening() {
        return listening;
    }

    /**
     * True only with two or more members in status 1.
     */
    public boolean hasMultipleListeners() {
        List<Member> members = getMembers();
        int count = 0;
        if (members != null && members.size() >= 2) {
            for (int i = 0; i < members.size(); i++) {
                Member member = members.get(i);
                if (member != null && member.status == 1) {
                    count++;
                }
            }
        }

        return count >= 2;
    }

    /**
     * Role 1 counts as host; this reads info.extraFlag, not creatorId.
     */
    public boolean isHost() {
        return getMemberRole() == 1;
    }

    /**
     * -1 when nothing is cached under the key; the receiver treats only 0 as unplayable.
     */
    public int getSongPlayable(String hash) {
        SongInfo songInfo = songInfoCache.get(hash);
        if (songInfo != null) {
            return songInfo.canPlay;
        }
        return -1;
    }

    public boolean isDeviceIdleState() {
        return deviceIdle;
    }

    /**
     * Turns auto switching off for a non-host listener when the room limit is 1 and the sync mode
     * setting is 1. Nothing here turns it back on; only resetState does.
     */
    public void checkAutoSwitch() {
        if (isListening() && getHostId() != CommonEnvManager.getUserId() && getRoomLimit() == 1 && CommonSettingPrefs.getInstance().getWelbeRexSyncMode() == 1) {
            autoSwitchEnabled = false;
        }
    }

    public void notifyQueueExtra(WelbeRexQueueExtra queueExtra) {
        if (callback != null) {
            try {
                callback.onQueueChanged(queueExtra);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example with 250 wrappers: the loop sends 0-99 and 100-199 as non-final while 250/100 and
     * 150/100 exceed 1. The remaining 50 then go out as the final batch. With 200, one loop batch
     * goes out, then a final batch of 100. Arrays up to 100 go out as one final batch.
     */
    public void addWrappersBatch(KGTalleRel[] wrappers) {
        // 按每批100首分批回调，只有最后一批标记为结束
        if (wrappers.length <= 100) {
            notifyWrappers(wrappers, true);
        } else {
            KGTalleRel[] batch = new KGTalleRel[100];
            float restLength = wrappers.length;
            while (restLength / batch.length > 1) {
                System.arraycopy(wrappers, wrappers.length - (int) restLength, batch, 0, batch.length);
                restLength = restLength - batch.length;
                notifyWrappers(batch, false);
            }
            // restLength is between 1 and 100 here, since the loop stops once at most 100 remain,
            // so the final batch is never empty.
            if (restLength >= 0) {
                KGTalleRel[] rest = new KGTalleRel[(int) restLength];
                System.arraycopy(wrappers, wrappers.length - (int) restLength, rest, 0, rest.length);
                notifyWrappers(rest, true);
            }
        }
    }

    public void notifyWrappers(KGTalleRel[] wrappers, boolean isLast) {
        if (callback != null) {
            try {
                callback.onSongsLoaded(wrappers, isLast);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public void notifyRoomInfo() {
        if (callback != null) {
            try {
                callback.onRoomInfoChanged(info);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True once updatePlayCount has added two or more for the user.
     */
    public boolean isRepeatListen(long userId) {
        return playCounts.containsKey(userId) && playCounts.get(userId) >= 2;
    }

    /**
     * Forwards roomId and key to the callback's onUserJoined; sendHeartBeat uses it for response
     * totals 20004 and 39007.
     */
    public void notifyMemberRemoved(long roomId, String key) {
        if (callback != null) {
            try {
                callback.onUserJoined(roomId, key);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears minutes and song counts but leaves play counts, hash sets and initialStateSent,
     * unlike resetState.
     */
    public void clearCounts() {
        DebugLog.logErrorPair("WelbeRexDataManager", "清除clearDurationMusicCount");
        if (trialDurations != null) {
            trialDurations.clear();
        }
        if (songCounts != null) {
            songCounts.clear();
        }
    }

    public void unregisterMusicReceiver() {
        if (receiver != null) {
            receiver.unregister();
        }
    }

    /**
     * Strips the follow flag and extra data from queued tracks and empties the song info cache,
     * without the refresh and source-tag changes that restorePlayQueue makes.
     */
    public void clearPlayQueueCache() {
        KGTalleRel[] queue = PlaybackServiceUtil.getQueueWrappers();
        for (int i = 0; queue != null && i < queue.length; i++) {
            if (queue[i] != null) {
                WelbeRexComUtils.setWrapperFollowFlag(queue[i], false);
                queue[i].setWelbeRexExtra(null);
            }
        }
        songInfoCache.clear();
    }

    /**
     * Clears every pending beat first, so restarts never stack two loops. A negative interval (no
     * room info) schedules nothing, and 0 schedules a beat with no delay.
     */
    public void restartHeartBeat() {
        heartBeatScheduler.removeCallbacksAndInstructions(null);
        if (getHeartBeatSeconds() >= 0) {
            if (DebugLog.debugEnabled) {
                BiReporter.logWithTag("heartBeat", getHeartBeatSeconds() + "秒后开始发送心跳请求");
            }
            scheduleHeartBeat(getHeartBeatIntervalMs());
        } else {
            if (DebugLog.debugEnabled) {
                BiReporter.logWithTag("heartBeat", "心跳间隔时间小于0，不发送心跳请求");
            }
        }
    }

    public void setCallback(IWelbeRexDataCallback callback) {
        this.callback = callback;
    }

    public void requestPlayerSyncNoForce() {
        requestPlayerSync(false);
    }

    /**
     * Removes the first member matching roomId plus userId when the member has a positive userId,
     * or roomId plus identityKey otherwise. Returns true whenever the member list was non-empty,
     * even if nothing matched, and false without room info or members.
     */
    public boolean removeMember(long roomId, long userId, String key) {
        if (info == null) {
            return false;
        }
        List<Member> members = info.members;
        if (members != null && members.size() > 0) {
            Iterator<Member> iterator = info.members.iterator();
            while (iterator.hasNext()) {
                Member member = iterator.next();
                if (member == null) {
                    continue;
                }

                boolean moved = false;
                if (member.userId > 0) {
                    if (member.userId == userId && info.roomId == roomId) {
                        iterator.remove();
                        moved = true;
                    }
                } else if (!TextUtils.isEmpty(member.identityKey)) {
                    if (TextUtils.equals(member.identityKey, key) && info.roomId == roomId) {
                        iterator.remove();
                        moved = true;
                    }
                }

                if (moved) {
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * runSyncCheck passes true and requestPlayerSyncNoForce passes false.
     */
    public void requestPlayerSync(boolean forceCheck) {
        WelbeRexPlayerMsgProcessor.getInstance().postForceStop(forceCheck);
    }

    /**
     * Leaves the room: stops listening, clears all per-room counters and caches, archives the room
     * cache and restores the normal play queue. setWelbeRexInfo with a non-null info starts
     * everything again.
     */
    public void resetState() {
        // Evaluated first, while the room state is still in place; true if the current song passes
        // any of these checks, and sent as allowPlay so restorePlayQueue may reopen it.
        String hash = PlaybackServiceUtil.getCurrentHash();
        String albumAudioId = String.valueOf(PlaybackServiceUtil.getCurrentMixId());
        boolean sendModeOff = WelbeRexComUtils.isPayThroughSong(hash, albumAudioId)
                || WelbeRexComUtils.canSkipSong(hash, albumAudioId)
                || WelbeRexComUtils.isFreeTrialSong(hash, albumAudioId)
                || WelbeRexComUtils.isPlaybackLocked();

        // Stopping listening also unregisters the receiver, and the heartbeat loop ends at its
        // next beat.
        setListening(false);
        info = null;

        roomState = 0;
        trialDurations.clear();
        songCounts.clear();
        playCounts.clear();
        musicPkgHashes.clear();
        playedHashes.clear();
        inviteTimes.clear();
        maxMemberCount = 0;
        initialStateSent = false;
        autoSwitchEnabled = true;

        WelbeRexRoomCache.archiveCurrentRoom();
        WelbeRexSendFilter.getInstance().reset();
        TextCache.clearCache();
        // Instruction 1 is posted before instruction 5, which then purges the trial, permission
        // and sync loops.
        sendModeInstruction(sendModeOff);
        if (DebugLog.getReportLogEnabled()) {
            BiReporter.logWithTag("heartBeat", "WelbeRexDataManager reset send WORK_MSG_REMOVE_CALLBACKS_AND_INSTR");
        }
        workScheduler.sendEmptyInstruction(5);
    }

    public void sendModeOn() {
        sendModeInstruction(true);
    }

    public void setRoomStarted() {
        roomState = 1;
    }

    /**
     * Returns a new list of members in status 1, never null, built from an array snapshot of the
     * input.
     */
    public List<Member> filterActiveMembers(List<Member> members) {
        if (members == null || members.isEmpty()) {
            return new ArrayList<>();
        }
        Member[] filtered = members.toArray(new Member[0]);
        if (filtered.length == 0) {
            return new ArrayList<>();
        }
        List<Member> active = new ArrayList<>();
        for (int i = 0; i < filtered.length; i++) {
            Member member = filtered[i];
            if (member != null && member.status == 1) {
                active.add(member);
            }
        }
        return active;
    }

    /**
     * 0 without room info.
     */
    public long getHostId() {
        if (info != null) {
            return info.creatorId;
        }
        return 0;
    }

    /**
     * Receives the outcome of MsgStore.operateTag from checkLongConnection and only logs it.
     */
    public static class TagCallback extends ITagOperationCallBack.Stub {

        @Override
        public void onCancelled() throws RemoteException {
            LMFileLog.log("WelbeRexMsg", "TagOperationCallBack onCancelled ");
        }

        @Override
        public void onTagResponsed(boolean isSuccess, String extInfo) throws RemoteException {
            LMFileLog.log("WelbeRexMsg", "TagOperationCallBack onTagResponsed " + isSuccess + " " + extInfo);
        }
    }

    /**
     * Track changes reset the saved progress for the new mix id and post progress or playing-state
     * work to WelbeRexPlayerMsgProcessor. Queue changes and queue replacements post instructions
     * 16 and 9. Music package changes can refresh the room info.
     */
    private class MusicEventReceiver extends BroadcastReceiver {
        private MusicEventReceiver() {
        }

        public void register() {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.zaltatro.android.music.metachanged");
            filter.addAction("com.zaltatro.android.music.queuechanged");
            filter.addAction("com.zaltatro.android.music.queuereplaced");
            filter.addAction("com.zaltatro.android.action.music_package_state_change");
            BroadcastUtils.registerAllReceivers(this, filter);
        }

        public void unregister() {
            try {
                BroadcastUtils.unregisterAllReceivers(this);
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.reportException(e);
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.zaltatro.android.music.metachanged".equals(action)) {
                KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
                if (wrapper != null) {
                    String hash = wrapper.getHashValue2();
                    String mixId = String.valueOf(wrapper.getMixId());
                    // Auto play enabled is read as not by user; isByUser only goes to the logs,
                    // while isPlaying also picks the branch below.
                    boolean isPlaying = PlaybackServiceUtil.isAutoPlayEnabled();
                    boolean isByUser = !isPlaying;

                    int canPlay = getSongPlayable(mixId);
                    String message = "META_CHANGED 播放歌曲：" + wrapper.getTrackName() + " hash " + hash + " progress " + PlaybackServiceUtil.getCurrentPosition() + " isByUser " + isByUser + " canPlay " + canPlay;
                    if (DebugLog.getReportLogEnabled()) {
                        BiReporter.logWithTag("syncProgress", message);
                    }
                    LMFileLog.logDirect("WelbeRexMsg", message);

                    // Songs marked unplayable (0) are not synced, while songs not in the cache
                    // (-1) are.
                    if (canPlay != 0) {
                        SyncState state = WelbeRexSendFilter.getInstance().getState(mixId);
                        if (state != null) {
                            state.position = 0;
                        }

                        // When auto play is off or WelbeRexController.getPosition() equals the
                        // local user id, progress 0 is posted for the mix id. Otherwise only a
                        // song without saved sync state is marked playing after a delay.
                        if (!isPlaying || WelbeRexController.getInstance().getPosition() == CommonEnvManager.getUserId()) {
                            WelbeRexPlayerMsgProcessor.getInstance().postProgressChange(0, mixId);
                        } else if (state == null) {
                            WelbeRexPlayerMsgProcessor.getInstance().setHashPlayingDelayed(mixId, true);
                        }
                    }
                    if (DebugLog.debugEnabled) {
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor", "META_CHANGED " + CommonEnvManager.getUserNickname()
                                + " name: " + wrapper.getSongDisplayName() + " hash: " + hash + " canPlay: " + canPlay + " isByUser: " + isByUser
                                + " progress: " + PlaybackServiceUtil.getCurrentPosition());
                    }
                }
            } else if ("com.zaltatro.android.music.queuechanged".equals(action)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor", "队列变化");
                }
                LMFileLog.log("WelbeRexMsg", "队列变化");
                WelbeRexPlayerMsgProcessor.getInstance().postInstruction(16);
            } else if ("com.zaltatro.android.music.queuereplaced".equals(action)) {
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor", "队列替换");
                }
                LMFileLog.log("WelbeRexMsg", "队列替换");
                WelbeRexPlayerMsgProcessor.getInstance().postInstruction(9);
            } else if ("com.zaltatro.android.action.music_package_state_change".equals(action)) {
                int vipTypeLocal = CommonEnvManager.getVipTypeLocal();
                // Refreshes only on a crossing between no package (<=0) and package (>0), e.g. 0
                // to 2 refreshes but 1 to 2 does not.
                if ((musicPkgState <= 0 && vipTypeLocal > 0) || (musicPkgState > 0 && vipTypeLocal <= 0)) {
                    musicPkgState = CommonEnvManager.getVipTypeLocal();
                    WelbeRexPlayerMsgProcessor.getInstance().postRefreshRoomInfo();
                }
            }
        }
    }
}
