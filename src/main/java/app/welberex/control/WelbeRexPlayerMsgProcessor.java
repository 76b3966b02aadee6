/*
 * Keeps the local player and a shared listening room in step, with all network and player work run
 * as numbered instructions on one WorkScheduler that the singleton builds in its constructor.
 * Outbound, player callbacks from registerPlayerListener and the public post methods queue codes
 * that handleInstruction routes to send methods; each send method checks the controller, a
 * positive room id and WelbeRexSendFilter before calling WelbeRexApi. Inbound, room messages queue
 * codes 4 to 7, and their handlers compare the local current song (mixId and hash) with the room's
 * progressInfo, then seek, pause, play, jump or rebuild the queue through startPlayback or
 * playQueueAt. The room state lives in WelbeRexController and WelbeRexDataManager, and pending
 * marks set on WelbeRexSendFilter before local player changes are read again by the send methods
 * when the player callbacks come back. registerPlayerListener must run before outbound sync
 * starts, and cancelAllWork or releaseListener stops it.
 */
package app.welberex.control;

import android.os.RemoteException;
import android.text.TextUtils;

import app.context2.AppState;
import app.dalrebex.BiReporter;
import app.dalrebex.WelbeRexConfig;
import app.dalrebex.SongIdentity;
import app.belrivik.VipPopupHelper;
import app.tallerel.TalleRelFactory;
import app.playback2.AudiobookListenRecorder;
import app.user.CommonEnvManager;
import app.user.GlobalVariableAccess;
import com.zaltatro.android.common.entity.KGSong;
import com.zaltatro.android.welberex.entity.WelbeRexInfo;
import com.zaltatro.android.welberex.entity.playlist.SongInfo;
import com.zaltatro.android.welberex.entity.playlist.SyncPlayerRespEntity;
import com.zaltatro.android.welberex.entity.queue.WelbeRexQueueExtra;
import com.zaltatro.android.welberex.helper.WelbeRexController;
import com.zaltatro.android.welberex.utils.WelbeRexComUtils;
import com.zaltatro.annotation.DontCheck;
import com.zaltatro.common.R;
import com.zaltatro.common.player.manager.Initiator;
import com.zaltatro.common.player.manager.Media;
import com.zaltatro.common.player.manager.PlayQueue;
import com.zaltatro.common.player.manager.PlayStateListenerAdapter;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.common.utils.ToastUtil;
import com.zaltatro.common.worker.WorkInstruction;
import com.zaltatro.common.worker.WorkScheduler;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.util.PlaybackServiceUtil;
import com.zaltatro.framework.setting.operator.LMFileLog;

import java.util.ArrayList;
import java.util.List;

import playlist.WrapperListDiff;
import welberex.api.NextSongRequest;
import welberex.api.QueueListResponse;
import welberex.api.QueueStatusResponse;
import app.welberex.WelbeRexSendFilter;
import welberex.model.RoomInfoResponse;
import welberex.model.RoomMembersResponse;
import welberex.model.SongExtendInfo;
import app.model6.ItemInfo;
import welberex.sync.SyncActionMsgEntity;
import welberex.sync.SyncListMsgEntity;
import welberex.sync.SyncProgressListMsgEntity;
import welberex.sync.SyncProgressMsgEntity;
import userparse.UserEntityParser;

/**
 * 协调播放引擎与跟听业务的消息处理器，负责同步播放状态、切歌与进度，并处理房间成员状态变化。
 */
public class WelbeRexPlayerMsgProcessor {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built processor to
     * other threads.
     */
    private static volatile WelbeRexPlayerMsgProcessor instance;
    /**
     * Built once in the constructor and never replaced; every post method and the delayed
     * clean-ups in scheduleProgressSync and setHashPlayingDelayed queue onto it.
     */
    private WorkScheduler scheduler;
    /**
     * 是否已注册播放器回调监听，用于防止重复注册与释放。
     */
    private boolean listenerRegistered;
    /**
     * 播放器事件监听实现，把播放状态变化同步给跟听房间。
     */
    private PlayStateListenerAdapter playerListener;

    /**
     * Set by postForceStop and cleared only after instruction 19 has finished startAutoPoll, so
     * further postForceStop calls while a poll is queued or running are dropped; volatile because
     * the flag is written by the instruction handler and read by postForceStop callers.
     */
    private volatile boolean forceStopPending;

    /**
     * Private so getInstance is the only way to create the processor; the scheduler therefore
     * exists before any post method can run.
     */
    private WelbeRexPlayerMsgProcessor() {
        initWorkScheduler();
    }


    /**
     * Static and null-checked so it never creates the singleton just to cancel; when no instance
     * exists there is nothing queued or registered.
     */
    public static void cancelAllWork() {
        if (instance != null) {
            instance.clearScheduledWork();
        }
    }

    /**
     * 以跟听队列开始播放，并记录队列附加信息。
     *
     * @param list       需要播放的歌曲列表
     * @param curIndex   当前要播放的歌曲下标
     * @param queueExtra 服务端返回的额外队列信息，可为空
     */
    private void startPlayback(KGTalleRel[] list, int curIndex, boolean seek, boolean play,
                                    boolean auto, boolean saveWhenListen, boolean showEffect,
                                    WelbeRexQueueExtra queueExtra) {
        // Clears global flag 10074 on every queue start before the mode settings below are
        // changed.
        GlobalVariableAccess.getInstance().setBoolean(10074, false);
        // Play mode is toggled when it reads 1, and repeat mode is then fixed at 0, so the queue
        // opens under these settings rather than the previous ones.
        if (PlaybackServiceUtil.getPlayMode() == 1) {
            PlaybackServiceUtil.togglePlayMode();
        }
        PlaybackServiceUtil.setRepeatMode(0);

        // With no queue extra, the controller's isReady answers the flag; with an extra, its
        // source type decides, so startPlaybackWithoutExtra always takes the controller path.
        boolean isVip;
        if (queueExtra == null) {
            isVip = WelbeRexController.getInstance().isReady();
        } else {
            isVip = queueExtra.isSourceTypeOne();
        }

        // The wrappers get their play mode, novel tag and queue tags before they are cached and
        // opened, so the player and the data manager see the same tagged objects.
        WelbeRexComUtils.applyPlayModeToWrappers(list, isVip);
        WelbeRexComUtils.refreshNovelTag(queueExtra);
        // Queue info is read from the first wrapper only and applied to the whole list; an empty
        // or null list skips the tagging.
        if (list != null && list.length > 0) {
            WelbeRexComUtils.applyQueueTags(list, WelbeRexComUtils.getQueueInfo(list[0]));
        }
        if (list != null) {
            WelbeRexDataManager.getInstance().addWrappersBatch(list);
        }

        if (DebugLog.anyLogEnabled) {
            if (list != null) {
                DebugLog.logReleasePair("WelbeRexPlayerMsgProcessor",
                        "准备播放歌曲：" + list[curIndex].getTrackName() + " 进度：" + list[curIndex].getStartPosition());
            }
        }

        // The file log is written only for an index inside the list, so a bad curIndex produces no
        // log entry here.
        if (list != null) {
            if (curIndex >= 0 && curIndex < list.length) {
                LMFileLog.logInfo("WelbeRexMsg", "准备播放歌曲：" + list[curIndex].getTrackName() + " 进度：" + list[curIndex].getStartPosition());
            }
        }

        // Callers set the start position of list[curIndex] in milliseconds before calling, for
        // example progress 42 seconds becomes 42000, and pass seek true so the player can use it.
        PlaybackServiceUtil.openSongListWithIndex(list, curIndex, seek, play, auto, saveWhenListen, showEffect);
        // The extra goes to the data manager only after the queue is opened; the null case, which
        // covers every startPlaybackWithoutExtra call, just logs.
        if (queueExtra != null) {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor", "notifyAddToHistoryList");
            WelbeRexDataManager.getInstance().notifyQueueExtra(queueExtra);
        } else {
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor", "queueExtra is null");
        }
    }

    /**
     * 根据房间的播放进度在发送过滤器记录的队列中定位歌曲，并同步本地播放。
     *
     * @param welbeRexInfo  房间最新状态
     * @param notify            为 true 时只切换队列，不重新开始播放
     * @param bi_syncPlayerResp 队列同步请求的响应，可为空
     */
    private void syncPlayQueueWithProgress(WelbeRexInfo welbeRexInfo, boolean notify, QueueStatusResponse bi_syncPlayerResp) {
        // A missing room info or progressInfo leaves local playback unchanged.
        if (welbeRexInfo == null) {
            return;
        }

        SyncPlayerRespEntity.ProgressInfo progressInfo = welbeRexInfo.progressInfo;
        if (progressInfo == null) {
            return;
        }

        String hashValue = progressInfo.curSong;
        String mixId = progressInfo.albumAudioId;
        int progress = progressInfo.progress;

        // With no current wrapper both local ids stay null, so the same-song test below compares
        // nulls against the room's ids.
        KGTalleRel curKgTalleRel = PlaybackServiceUtil.getCurrentWrapper();
        String currentHashValue = null;
        String currentMixId = null;
        if (curKgTalleRel != null) {
            currentHashValue = curKgTalleRel.getHashValue();
            currentMixId = String.valueOf(curKgTalleRel.getMixId());
        }

        int pos = -1;
        boolean isSameMusic = false;

        // The queue searched here is the one the send filter last recorded, not the player's own
        // queue.
        KGTalleRel[] list = WelbeRexSendFilter.getInstance().getQueue();
        // When the local song already is the room's song, its index in that queue is looked up by
        // the room's mixId and hash.
        if (SongIdentity.isSameSongById(currentMixId, currentHashValue, mixId, hashValue)) {
            //hash查找
            pos = WelbeRexComUtils.findIndexByHash(list, mixId, hashValue);
        } else {
            // Otherwise the loop looks for the local song in the filter queue; when it is there
            // and its song info marks a paid album song, the local song keeps its place and
            // isSameMusic becomes true, else the room's song is chosen.
            boolean matched = false;
            if (list != null) {
                for (KGTalleRel kgTalleRel : list) {
                    if (SongIdentity.isSameSong(curKgTalleRel, kgTalleRel)) {
                        SongInfo info = WelbeRexDataManager.getInstance().fetchSongInfo(currentHashValue, currentMixId);

                        if (info != null && WelbeRexComUtils.isPaidAlbumSong(info)) {
                            //是付费歌曲
                            pos = WelbeRexComUtils.findIndexByHash(list, currentMixId, currentHashValue);
                            isSameMusic = true;
                        } else {
                            pos = WelbeRexComUtils.findIndexByHash(list, mixId, hashValue);
                        }
                        matched = true;

                        break;
                    }
                }
            }
            // When the local song is not in the filter queue at all, the room's song is chosen.
            if (!matched) {
                pos = WelbeRexComUtils.findIndexByHash(list, mixId, hashValue);
            }
        }

        // The tip is shown on every path except the paid-album match, and it is shown before the
        // pos check, so it also appears when the room's song then turns out to be missing.
        if (!isSameMusic) {
            //音源不可播放
            showRoomErrorTip(bi_syncPlayerResp);
        }
        // The room's song is not in the queue, so nothing is started or switched.
        if (pos < 0) {
            //播放列表找不到服务端正在播放歌曲
            return;
        }

        // The filter queue is cached in the data manager before any player change.
        WelbeRexDataManager.getInstance().addPlayQueueWrappers(list);
        if (bi_syncPlayerResp != null
                && bi_syncPlayerResp.total == 20008
                && curKgTalleRel != null && VipPopupHelper.isCopyrightRestricted(curKgTalleRel.getFeeInfo())
        ) {
            notify = false;
        }

        // Switch-only path: the queue and index change without reopening; when the local paid song
        // was kept, a non-automatic switch request is sent so the room is told about the song now
        // playing locally.
        if (notify) {
            playQueueAt(pos, list);
            if (isSameMusic) {
                NextSongRequest nextSongRequest = new NextSongRequest();
                nextSongRequest.isAuto = 0;
                nextSongRequest.actType = 1;
                sendSwitchMusicReq(nextSongRequest);
            }
        } else {
            // Restart path: instruction 8 marks the song as playing, its start position is set
            // from the room progress, for example 95 seconds to 95000 ms, with negative progress
            // clamped to 0, and the queue is reopened.
            postHashPlayingState(mixId, true);
            if (list != null) {
                list[pos].setStartPosition(Math.max(0, progress * 1000));
            }
            startPlaybackWithoutExtra(list, pos, true, true, false, false, true);
        }
    }

    /**
     * Same as startPlayback with a null queue extra, so the vip flag comes from the controller and
     * no extra reaches the data manager.
     */
    private void startPlaybackWithoutExtra(KGTalleRel[] list, int curIndex, boolean seek, boolean play,
                                    boolean auto, boolean saveWhenListen, boolean showEffect) {
        startPlayback
                (list, curIndex, seek, play, auto, saveWhenListen, showEffect, null);
    }

    /**
     * 自动轮询房间状态并同步播放进度。
     */
    private void startAutoPoll(boolean block) {
        // The device-idle state is cleared first, which lets the room message handlers act again,
        // since they all return early while it is set.
        WelbeRexDataManager.setDeviceIdle(false);

        //获取当前跟听房间信息
        WelbeRexController controller = WelbeRexController.getInstance();
        WelbeRexInfo controllerInfo = controller.getRoomInfo();

        // Runs only while listening with cached room info; the list version is kept from before
        // the requests so it can be compared with the fresh one later.
        if (WelbeRexDataManager.getInstance().isListening() && controllerInfo != null) {
            long puid = controllerInfo.roomId;
            String listVersion = controllerInfo.listVersion;
            LMFileLog.logInfo("WelbeRexMsg", "开始自动轮询");
            //获取房间用户
            RoomMembersResponse bi_member = (RoomMembersResponse) WelbeRexApi.sendStatusRequest(puid);
            // Four requests are chained in order, members, room info, full song list, then
            // progress, and each failure logs its reason and stops the chain.
            boolean containPuid = WelbeRexApi.isSuccess(bi_member);
            if (containPuid) {
                //获取房间信息
                RoomInfoResponse bi_room = (RoomInfoResponse) WelbeRexApi.sendPlayRequest(puid, 1);
                // The user counts as in the room only when the room request succeeded and both
                // status and meOnline equal 1.
                boolean isInRoom = WelbeRexApi.isSuccess(bi_room) && bi_room.status == 1 && bi_room.meOnline == 1;

                if (isInRoom) {

                    //获取房间列表
                    QueueListResponse bi_songList = (QueueListResponse) WelbeRexApi.fetchFullList(puid);

                    boolean okSongList = WelbeRexApi.isSuccess(bi_songList);
                    if (okSongList) {
                        //获取播放进度
                        SyncPlayerRespEntity bi_syncPlayResp = (SyncPlayerRespEntity) WelbeRexApi.sendQueueRequest(puid, 2);
                        boolean okSyncPlayResp = WelbeRexApi.isSuccess(bi_syncPlayResp);
                        if (okSyncPlayResp) {
                            // The four responses are merged into a fresh room info that replaces
                            // the cached one below.
                            WelbeRexInfo welbeRexInfo = WelbeRexApi.buildWelbeRexInfo(puid, -1, 4, bi_member.members, bi_room, bi_syncPlayResp, bi_songList);
                            // Listening is checked again after the requests; when it no longer
                            // holds, only a log line is written and nothing is stored.
                            if (WelbeRexDataManager.getInstance().isListening()) {
                                WelbeRexDataManager.getInstance().setWelbeRexInfo(welbeRexInfo);

                                SyncPlayerRespEntity.ProgressInfo progressInfo = welbeRexInfo.progressInfo;
                                String hashValue = progressInfo.curSong;
                                String mixId = progressInfo.albumAudioId;
                                // Negative room progress is clamped to 0 before any seek or start
                                // position uses it.
                                int progress = Math.max(0, progressInfo.progress);

                                int status = welbeRexInfo.pause;
                                List<KGSong> songList = welbeRexInfo.fetchSongInfos;

                                WelbeRexComUtils.applyInfoPlayMode(welbeRexInfo);
                                //映射
                                Media kgPlaybackMedia = PlaybackServiceUtil.getCurrentWrapper();
                                // Mapping needs the current media's initiator; with no current
                                // media or an empty song list the queue is left alone, though the
                                // room info is still stored and notified.
                                if (songList != null && !songList.isEmpty() && kgPlaybackMedia != null) {
                                    Initiator initiator = kgPlaybackMedia.getInitiator();
                                    List<KGTalleRel> kgTalleRelList =
                                            TalleRelFactory.wrapSongList(songList, initiator);
                                    KGTalleRel[] kgMusicWrappers = kgTalleRelList.toArray(new KGTalleRel[0]);
                                    int curIndex = WelbeRexComUtils.findIndexByHash(kgMusicWrappers, mixId, hashValue);

                                    // A room song missing from the mapped list is only logged;
                                    // curIndex stays negative and both branches below then skip
                                    // their queue changes.
                                    if (curIndex >= 0) {
                                        kgMusicWrappers[curIndex].setStartPosition(Math.max(0, progress * 1000));
                                    } else {
                                        LMFileLog.logInfo("WelbeRexMsg", "pos < 0");
                                    }

                                    boolean isPlay = status == 1;
                                    String curHashValue = PlaybackServiceUtil.getCurrentHash();

                                    boolean isSameMusic = SongIdentity.isSameSongById(SongIdentity.getCurrentPlayingId(), curHashValue, mixId, hashValue);

                                    // Same list version and same song: only the position and play
                                    // state are corrected, with marks set on the send filter
                                    // before seekTo, pause or play so the callbacks they trigger
                                    // meet those marks.
                                    if (TextUtils.equals(listVersion, welbeRexInfo.listVersion)
                                            && isSameMusic
                                    ) {
                                        //当前音乐一致, 有listversion
                                        WelbeRexSendFilter.getInstance().markSeekPending(mixId, progress);
                                        if (curIndex >= 0) {
                                            // The current wrapper's state is copied into the
                                            // mapped entry before the queue is swapped, and
                                            // playQueueAt avoids reopening the list.
                                            kgMusicWrappers[curIndex] = WelbeRexComUtils.copyStateToCurrent(kgMusicWrappers[curIndex]);
                                            playQueueAt(curIndex, kgMusicWrappers);
                                        }
                                        PlaybackServiceUtil.seekTo(progress * 1000);
                                        // Pause or play is called only when the local state
                                        // differs from the room state; status 1 means play.
                                        if (PlaybackServiceUtil.isPlaying() && !isPlay) {
                                            WelbeRexSendFilter.getInstance().markStatePending(mixId, status);
                                            PlaybackServiceUtil.pause();
                                        } else if (!PlaybackServiceUtil.isPlaying() && isPlay) {
                                            WelbeRexSendFilter.getInstance().markStatePending(mixId, status);
                                            PlaybackServiceUtil.play();
                                        }
                                    } else {
                                        // Different version or different song: the song is marked
                                        // as playing and the mapped list is reopened with the
                                        // server extra, started only when the room is not paused.
                                        WelbeRexSendFilter.getInstance().markPlaying(mixId, true);
                                        //以播放请求队列为准

                                        WelbeRexQueueExtra queueExtra = bi_songList.extra;
                                        if (curIndex >= 0) {
                                            startPlayback(kgMusicWrappers, curIndex, true, isPlay, false, false, true, queueExtra);
                                        }
                                    }

                                    // The success toast is shown whenever the mapping ran, even
                                    // when the room's song was not found in the mapped list.
                                    showSyncToast(R.string.kg_follow_listen_sync_playlist_progress_success);
                                }

                                //同步更新媒体信息界面
                                WelbeRexDataManager.getInstance().notifyRoomInfo();
                            }  else {
                                LMFileLog.logInfo("WelbeRexMsg", "退出跟听模式");
                            }
                        } else {
                            LMFileLog.logInfo("WelbeRexMsg", "同步播放进度信息失败：" + describeRoomError(bi_syncPlayResp));
                        }
                    } else {
                        LMFileLog.logInfo("WelbeRexMsg", "获取歌曲列表失败：" + describeRoomError(bi_songList));
                    }
                } else {
                    // Failed room check while the flags say the user is present and total is not
                    // 20004: only logged, and listening continues.
                    if (bi_room != null && bi_room.status == 1 && bi_room.meOnline == 1 && bi_room.total != 20004) {
                        LMFileLog.logInfo("WelbeRexMsg", "获取房间信息失败2：" + describeRoomError(bi_room));
                    } else {
                        // Any other failure, including a null response, builds a detailed log line
                        // and, if still listening, reports the member as removed from the room.
                        StringBuilder builder = new StringBuilder();
                        if (bi_room != null) {
                            builder.append(describeRoomError(bi_room));
                            builder.append("roomStatus：" + bi_room.status);
                            builder.append(" ");
                            builder.append("meOnline: " + bi_room.meOnline);
                            builder.append(" ");
                        } else {
                            builder.append("null");
                        }
                        LMFileLog.logInfo("WelbeRexMsg", "获取房间信息失败1：" + builder.toString());

                        boolean isListening = WelbeRexDataManager.getInstance().isListening();
                        if (isListening) {
                            WelbeRexDataManager.getInstance().notifyMemberRemoved(puid, "主动检查，心跳停止");
                            LMFileLog.logInfo("WelbeRexMsg", "获取房间信息失败解散房间");
                        }
                    }
                }
            } else {
                LMFileLog.logInfo("WelbeRexMsg", "获取房间用户列表失败：" + describeRoomError(bi_member));
            }
        }
    }

    /**
     * 拼接响应的状态与错误信息，用于日志。
     *
     * @param bi_resp 服务端返回的数据实体
     * @return 失败原因描述
     */
    private String describeRoomError(ItemInfo bi_resp) {
        // A null response is logged as "null" so every failure log line still gets a reason.
        if (bi_resp == null) {
            return "null";
        }
        // The responses carry status, error and errcode in index, title and total.
        return "status: " + bi_resp.index + " error：" + bi_resp.title + " errorCode: " + bi_resp.total + " ";
    }

    /**
     * 清空工作线程的指令并移除播放器回调。
     */
    private void clearScheduledWork() {
        // Queued instructions are removed first, then the player listener is released, so
        // cancelAllWork stops both queued work and new callbacks.
        if (scheduler != null) {
            scheduler.removeCallbacksAndInstructions(null);
        }
        releaseListener();
    }

    /**
     * 强制重新同步播放队列。
     */
    private void resendQueueChanged() {
        // Forced and repeat: the queue is uploaded even when the filter sees no change, no BI
        // event is sent, and a same-song result keeps the current song going.
        sendQueueChangedAgain(true, true);
    }

    /**
     * 上报本地播放队列，再按服务端返回的队列与进度重置本地播放。
     *
     * @param queueForceUpdate 是否跳过队列未变化的检查
     * @param isRepeat         为 true 时不上报统计，且同一首歌时不打断当前播放
     */
    private void sendQueueChangedAgain(boolean queueForceUpdate, boolean isRepeat) {
        //本地队列
        KGTalleRel[] list = PlaybackServiceUtil.getQueue();

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                    "当前播放队列长: " + (list == null ? -1 : list.length));

        KGTalleRel curKgTalleRel = PlaybackServiceUtil.getCurrentWrapper();
        String curHashValue = PlaybackServiceUtil.getCurrentHash();
        WelbeRexInfo welbeRexInfo = WelbeRexController.getInstance().getRoomInfo();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                    "当前播放歌曲：" + (curKgTalleRel != null ? curKgTalleRel.getTrackName() : "null") + " hash：" + curHashValue);

        // Needs room info and a non-empty local queue; either missing makes the whole resync a
        // no-op.
        if (welbeRexInfo == null || list == null || list.length == 0) {
            return;
        }

        // Only the unforced call checks the filter; when the queue matches what was last sent, it
        // is just cached.
        if (!queueForceUpdate && !WelbeRexSendFilter.getInstance().needSendQueue(list)) {
            //最后正在发送的队列和当前队列一致
            WelbeRexDataManager.getInstance().addPlayQueueWrappers(list);
            return;
        }

        // Two limits apply: the room's maxSongCount sets the window taken around the current hash,
        // and the configured count splits that window for the segmented upload.
        int maxSongCountOneTime = welbeRexInfo.maxSongCount;
        String roomVersion = welbeRexInfo.listVersion;
        long puid = welbeRexInfo.roomId;
        int maxSongCount = WelbeRexConfig.getSongMaxCount();

        // The upload and the later checks use this copy, and its first element is the fallback
        // initiator source when nothing is playing.
        KGTalleRel[] playQueClone = WelbeRexComUtils.copyWrappers(list);
        // 正在构造的队列
        List songList = WelbeRexComUtils.getWrapperWindow(playQueClone, curHashValue, maxSongCountOneTime);
        // 上报当前队列
        QueueStatusResponse bi_responseSyncQueue = (QueueStatusResponse) WelbeRexApi.sendSegmentedRequestsDefault(puid, 3, roomVersion,
                WelbeRexComUtils.partitionList(songList, maxSongCount), list);
        // Kept to compare with the room playlist size later; for example 120 uploaded against 118
        // returned songs leads to the partial-support toast.
        int allConstructedSongCount = songList != null ? songList.size() : 0;
        if (WelbeRexApi.isSuccess(bi_responseSyncQueue) && !isRepeat) {
            if (bi_responseSyncQueue.biData != null) {
                BiReporter.onBIEvent("hm_gt_room_album_flow", String.valueOf(puid), bi_responseSyncQueue.biData);
            }
        }

        SyncPlayerRespEntity bi_syncResp;
        // Cached progress is the default, with an empty hash, empty mixId and 0 when progressInfo
        // is null; a successful progress fetch replaces it.
        String hashValue = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.curSong : "";
        String mixId = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.albumAudioId : "";
        int progress = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.progress : 0;
        //获取播放进度
        bi_syncResp = (SyncPlayerRespEntity) WelbeRexApi.sendQueueRequest(puid, 2);
        boolean result = WelbeRexApi.isSuccess(bi_syncResp);
        if (result) {
            // The cached room info object is updated in place, so other readers of the
            // controller's room info see the new progress, pause state and list version.
            welbeRexInfo.progressInfo = bi_syncResp.progressInfo;
            welbeRexInfo.timeStamp = bi_syncResp.timestamp;
            welbeRexInfo.serverTime = bi_syncResp.serverTime;
            welbeRexInfo.pause = bi_syncResp.pause;
            welbeRexInfo.listVersion = bi_syncResp.listVersion;
            hashValue = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.curSong : "";
            mixId = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.albumAudioId : "";
            progress = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.progress : 0;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                    "服务端当前歌曲：" + hashValue);

        // Everything after this depends on a successful full playlist fetch; if it fails, the
        // local player is left as it was.
        boolean okQueueSync = WelbeRexApi.isSuccess(bi_responseSyncQueue);
        //重置队列
        QueueListResponse bi_playlistResp = (QueueListResponse) WelbeRexApi.fetchFullList(puid);
        boolean okPlaylist = WelbeRexApi.isSuccess(bi_playlistResp);
        if (okPlaylist) {
            // A failed queue upload still lets the reset go on, but the room error tip is shown
            // first.
            if (!okQueueSync) {
                //音源不可播放
                showRoomErrorTip(bi_responseSyncQueue);
            }

            WelbeRexDataManager.getInstance().updateSyncSongInfos(bi_syncResp.songs);

            List<KGSong> kgSongListPlaylist = bi_playlistResp.songs;
            welbeRexInfo.fetchSongInfos = kgSongListPlaylist;

            int curPlaylistSize = kgSongListPlaylist != null ? kgSongListPlaylist.size() : 0;
            // The playlist is stored on the room info before it is saved back on the controller
            // and its play mode is applied.
            WelbeRexController.getInstance().setRoomInfo(welbeRexInfo);
            WelbeRexComUtils.applyInfoPlayMode(welbeRexInfo);
            //映射
            KGTalleRel kgPlaybackMedia = curKgTalleRel == null ? playQueClone[0] : curKgTalleRel;

            List<KGTalleRel> kgTalleRelList = new ArrayList<>(TalleRelFactory.wrapSongList(
                    welbeRexInfo.fetchSongInfos, kgPlaybackMedia.getInitiator()));
            KGTalleRel[] playQue = kgTalleRelList.toArray(new KGTalleRel[0]);

            int curIndex = WelbeRexComUtils.findIndexByHash(playQue, mixId, hashValue);
            int pos = curIndex;

            String curHashValue2 = PlaybackServiceUtil.getCurrentHash();

            String curMixId = SongIdentity.getCurrentPlayingId();
            boolean isSameMusic = SongIdentity.isSameSongById(curMixId, curHashValue2, mixId, hashValue);
            // canPlayWrappers on the cloned queue is only logged here, unlike sendQueueChangedReq,
            // where it picks the branch.
            boolean isSameList = WelbeRexComUtils.canPlayWrappers(playQueClone);

            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                        "是否同一个播放队列：" + isSameList + " 是否同一首歌曲：" + isSameMusic);

            // A room song that is missing from the new list leaves the player untouched.
            if (pos >= 0) {
                WelbeRexDataManager.getInstance().addPlayQueueWrappers(playQue);

                int playableState = WelbeRexDataManager.getInstance()
                        .getSongPlayable(mixId);
                // A song whose playable state is 0 or lower starts at 0 instead of the room
                // progress, and the not-supported tip is shown.
                boolean isCanPlay = playableState > 0;
                if (isCanPlay) {
                    playQue[pos].setStartPosition(Math.max(0, progress * 1000));
                } else {
                    playQue[pos].setStartPosition(0);
                    ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_not_support_play_tips);
                }

                // Repeat call on the same song: the play state is saved as 1 for playing or 2 for
                // paused, the entry takes over the current wrapper's state, and the queue is
                // swapped without reopening.
                if (isRepeat && isSameMusic) {
                    WelbeRexController.getInstance().saveValue(curMixId, PlaybackServiceUtil.isPlaying() ? 1 : 2);
                    playQue[pos] = WelbeRexComUtils.copyStateToCurrent(playQue[pos]);
                    playQueueAt(pos, playQue);
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                                "不打断当前播放");
                } else {
                    // Otherwise the song is marked as playing and the list is reopened, started
                    // only if playable.
                    WelbeRexSendFilter.getInstance().markPlaying(mixId, true);
                    startPlayback(playQue, pos, true, isCanPlay, false, false, true, bi_playlistResp.extra);

                    // checkAllSongsUnsupported shows its own tip when the old song left the list;
                    // the partial toast appears only when the counts differ and that tip did not
                    // fire.
                    boolean isAllSongNotSupport = checkAllSongsUnsupported(playQue, curHashValue2, curMixId);
                    if (allConstructedSongCount != curPlaylistSize && !isAllSongNotSupport) {
                        ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_part_of_song_not_support);
                    }
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                                "打断当前播放");
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedAgainReq",
                            "播放队列重置成功：" + playQue[pos].getTrackName() + " hash：" + playQue[pos].getHashValue());
                }
            }
        }

    }

    /**
     * 当前播放歌曲不在新队列中时，提示歌曲不可播放。
     *
     * @param playQue       新的播放队列
     * @param currentHash   当前播放的歌曲哈希
     * @param currentMixId  当前播放的歌曲 mixId
     * @return true 表示当前歌曲不在队列中并已提示
     */
    private boolean checkAllSongsUnsupported(KGTalleRel[] playQue, String currentHash, String currentMixId) {
        // Matches by the item's play hash and mixId against the old current song; the first match
        // returns false without a toast, and a null queue returns false without one.
        if (playQue != null) {
            for (KGTalleRel item : playQue) {
                if (item != null
                        && SongIdentity.isSameSongById(currentMixId, currentHash, String.valueOf(item.getMixId()), item.getPlayHash())) {
                    return false;
                }
            }
            ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_not_support_play_tips);
            return true;
        }

        return false;
    }

    /**
     * 把本地队列变化同步到服务端，并按服务端结果重置或校准本地播放。
     *
     * @param reason 触发的指令编号，为 9 时不比较队列差异
     */
    private void sendQueueChangedReq(int reason) {
        //当前下标无效时稍等播放器准备队列
        if (PlaybackServiceUtil.getCurrentIndex() <= PlayQueue.invalidIndex) {
            sleepQuietly(300L);
        }

        //本地队列
        KGTalleRel[] list = PlaybackServiceUtil.getQueue();
        if (list == null || list.length == 0) {
            return;
        }

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedReq",
                    "当前播放队列长: " + list.length);

        KGTalleRel curKgTalleRel = PlaybackServiceUtil.getCurrentWrapper();
        String curHashValue = PlaybackServiceUtil.getCurrentHash();
        WelbeRexInfo welbeRexInfo = WelbeRexController.getInstance().getRoomInfo();
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedReq",
                    "当前播放歌曲：" + (curKgTalleRel != null ? curKgTalleRel.getTrackName() : "null") + " hash：" + curHashValue);

        // Without room info there is no room id or version to upload against.
        if (welbeRexInfo == null) {
            return;
        }

        // Unlike sendQueueChangedAgain there is no force flag, so an unchanged queue is always
        // only cached.
        boolean needSend = WelbeRexSendFilter.getInstance().needSendQueue(list);
        if (!needSend) {
            //最后正在发送的队列和当前队列一致
            WelbeRexDataManager.getInstance().addPlayQueueWrappers(list);
            return;
        }

        int maxSongCountOneTime = welbeRexInfo.maxSongCount;
        String roomVersion = welbeRexInfo.listVersion;
        long puid = welbeRexInfo.roomId;
        int maxSongCount = WelbeRexConfig.getSongMaxCount();

        WrapperListDiff.DiffResult udResult;
        // Reason 9 skips the filter's diff and uses a new, empty DiffResult; codes 16 and 20 use
        // the diff the filter works out for this queue.
        if (reason == 9) {
            udResult = new WrapperListDiff.DiffResult();
        } else {
            udResult = WelbeRexSendFilter.getInstance().getQueueSyncState(list);
        }
        List deviceHashList = udResult.items;
        // A positive diff type marks the change as queue-only, and later it limits auto-play and
        // passes as notify to syncPlayQueueWithProgress.
        boolean notProgressChanged = udResult.type > 0;

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedReq",
                    "队列变换方式: " + udResult.type);

        QueueStatusResponse bi_responseSyncQueue;
        int allConstructedSongCount;
        // Types other than 1 and 2 upload the whole window like sendQueueChangedAgain, and the
        // local list is then replaced by the cloned copy.
        if (udResult.type != 1 && udResult.type != 2) {
            KGTalleRel[] playQueClone = WelbeRexComUtils.copyWrappers(list);
            // 正在构造的队列
            List songList = WelbeRexComUtils.getWrapperWindow(playQueClone, curHashValue, maxSongCountOneTime);
            // 上报当前队列
            bi_responseSyncQueue = (QueueStatusResponse) WelbeRexApi.sendSegmentedRequestsDefault(puid, 3, roomVersion,
                    WelbeRexComUtils.partitionList(songList, maxSongCount), list);
            allConstructedSongCount = songList != null ? songList.size() : 0;
            if (WelbeRexApi.isSuccess(bi_responseSyncQueue)) {
                if (bi_responseSyncQueue.biData != null) {
                    BiReporter.onBIEvent("hm_gt_room_album_flow", String.valueOf(puid), bi_responseSyncQueue.biData);
                }
            }
            list = playQueClone;
        } else {
            //增删改
            if (deviceHashList != null && deviceHashList.size() > 0) {
                // Types 1 and 2 upload only the changed items, as request kind 1 for type 2 and
                // kind 4 for type 1; with an empty diff no request is made and the response stays
                // null, which later counts as a failed upload.
                bi_responseSyncQueue = (QueueStatusResponse) WelbeRexApi.sendSegmentedRequests(puid,
                        udResult.type == 2 ? 1 : 4, roomVersion,
                        WelbeRexComUtils.partitionList(deviceHashList, maxSongCount),
                        false, list);
            } else {
                bi_responseSyncQueue = null;
            }
            // No window is built on this branch, so the count compared with the playlist size
            // later is 0.
            allConstructedSongCount = 0;
        }

        SyncPlayerRespEntity bi_syncResp;
        String hashValue = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.curSong : "";
        String mixId = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.albumAudioId : "";
        int progress = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.progress : 0;
        //获取播放进度
        bi_syncResp = (SyncPlayerRespEntity) WelbeRexApi.sendQueueRequest(puid, 2);
        boolean result = WelbeRexApi.isSuccess(bi_syncResp);
        if (result) {
            welbeRexInfo.progressInfo = bi_syncResp.progressInfo;
            welbeRexInfo.timeStamp = bi_syncResp.timestamp;
            welbeRexInfo.serverTime = bi_syncResp.serverTime;
            welbeRexInfo.pause = bi_syncResp.pause;
            welbeRexInfo.listVersion = bi_syncResp.listVersion;
            hashValue = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.curSong : "";
            mixId = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.albumAudioId : "";
            progress = welbeRexInfo.progressInfo != null ? welbeRexInfo.progressInfo.progress : 0;
        }
        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedReq",
                    "服务端当前歌曲：" + hashValue);

        // The version captured before the upload is compared with the one the progress fetch
        // returned; it only differs when that fetch succeeded and the room's list moved.
        boolean isVersionModify = TextUtils.equals(welbeRexInfo.listVersion, roomVersion) == false;
        boolean okQueueSync = WelbeRexApi.isSuccess(bi_responseSyncQueue);
        // An unchanged version, or a failed playlist fetch, falls through to
        // syncPlayQueueWithProgress, which uses the filter queue instead.
        if (isVersionModify) {
            //重置队列
            QueueListResponse bi_playlistResp = (QueueListResponse) WelbeRexApi.fetchFullList(puid);
            boolean okPlaylist = WelbeRexApi.isSuccess(bi_playlistResp);
            if (okPlaylist) {
                if (!okQueueSync) {
                    //音源不可播放
                    showRoomErrorTip(bi_responseSyncQueue);
                }

                WelbeRexDataManager.getInstance().updateSyncSongInfos(bi_syncResp.songs);

                List<KGSong> kgSongListPlaylist = bi_playlistResp.songs;
                welbeRexInfo.fetchSongInfos = kgSongListPlaylist;

                int curPlaylistSize = kgSongListPlaylist != null ? kgSongListPlaylist.size() : 0;
                WelbeRexController.getInstance().setRoomInfo(welbeRexInfo);
                WelbeRexComUtils.applyInfoPlayMode(welbeRexInfo);
                //映射
                KGTalleRel kgPlaybackMedia = curKgTalleRel == null ? list[0] : curKgTalleRel;

                List<KGTalleRel> kgTalleRelList = new ArrayList<>(TalleRelFactory.wrapSongList(
                        welbeRexInfo.fetchSongInfos, kgPlaybackMedia.getInitiator()));
                KGTalleRel[] playQue = kgTalleRelList.toArray(new KGTalleRel[0]);

                int curIndex = WelbeRexComUtils.findIndexByHash(playQue, mixId, hashValue);
                int pos = curIndex;

                String curHashValue2 = PlaybackServiceUtil.getCurrentHash();

                String curMixId = SongIdentity.getCurrentPlayingId();
                boolean isSameMusic = SongIdentity.isSameSongById(curMixId, curHashValue2, mixId, hashValue);
                // The local list, possibly the cloned copy, decides between adjusting here and a
                // full resync.
                boolean isSameList = WelbeRexComUtils.canPlayWrappers(list);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedReq",
                            "是否同一个播放队列：" + isSameList + " 是否同一首歌曲：" + isSameMusic);

                if (isSameList) {

                    if (pos >= 0) {
                        WelbeRexDataManager.getInstance().addPlayQueueWrappers(playQue);

                        int playableState = WelbeRexDataManager.getInstance()
                                .getSongPlayable(mixId);
                        boolean isCanPlay = playableState > 0;
                        // For queue-only changes playback starts only if the song is playable and
                        // the room is not paused (pause 1); for example, type 1 with pause 2 gives
                        // play false. Other changes start whenever the song is playable.
                        boolean play = notProgressChanged ? isCanPlay && welbeRexInfo.pause == 1 : isCanPlay;

                        if (isCanPlay) {
                            playQue[pos].setStartPosition(Math.max(0, progress * 1000));
                        } else {
                            playQue[pos].setStartPosition(0);
                            ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_not_support_play_tips);
                        }

                        // The same song keeps playing through a queue swap; only the
                        // non-queue-only case also caches the wrappers in batch and may show the
                        // partial-support toast.
                        if (notProgressChanged && isSameMusic) {
                            playQue[pos] = WelbeRexComUtils.copyStateToCurrent(playQue[pos]);
                            playQueueAt(pos, playQue);
                        } else if (isSameMusic) {
                            playQue[pos] = WelbeRexComUtils.copyStateToCurrent(playQue[pos]);
                            playQueueAt(pos, playQue);
                            WelbeRexDataManager.getInstance().addWrappersBatch(playQue);
                            if (allConstructedSongCount != curPlaylistSize) {
                                ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_part_of_song_not_support);
                            }
                        } else {
                            // A different song is reopened at the room position; the partial toast
                            // is skipped for queue-only changes.
                            WelbeRexSendFilter.getInstance().markPlaying(mixId, true);
                            startPlayback(playQue, pos, true, play, false, false, true, bi_playlistResp.extra);

                            boolean isAllSongNotSupport = checkAllSongsUnsupported(playQue, curHashValue2, curMixId);
                            if (!notProgressChanged && allConstructedSongCount != curPlaylistSize && !isAllSongNotSupport) {
                                ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_part_of_song_not_support);
                            }
                        }
                        if (DebugLog.anyLogEnabled) {
                            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-sendQueueChangedReq",
                                    "播放队列重置成功：" + playQue[pos].getTrackName() + " hash：" + playQue[pos].getHashValue());
                        }
                    }
                    return;
                }
                // A list that canPlayWrappers rejects triggers a forced, non-repeat resync, which
                // also sends the BI event.
                sendQueueChangedAgain(true, false);
                return;
            }
        }
        // Reached when the version did not change or the playlist fetch failed; notProgressChanged
        // selects switch-only against restart there.
        syncPlayQueueWithProgress(welbeRexInfo, notProgressChanged, bi_responseSyncQueue);
    }

    /**
     * 切换播放队列到指定下标。
     *
     * @param pos  目标歌曲下标
     * @param list 待播放的歌曲列表
     */
    private void playQueueAt(int pos, KGTalleRel[] list) {
        // Tags come from the first entry, then the queue and index are set without
        // openSongListWithIndex; the paths that call this are the ones logged as not interrupting
        // playback.
        if (list != null && list.length > 0) {
            WelbeRexComUtils.applyQueueTags(list, WelbeRexComUtils.getQueueInfo(list[0]));
        }
        PlaybackServiceUtil.setWrapperQueue(list, true);
        PlaybackServiceUtil.setCurrentIndex(pos);
    }

    /**
     * 休眠指定毫秒，异常时打印并上报。
     *
     * @param mills 休眠毫秒数
     */
    private void sleepQuietly(long mills) {
        // Any exception, including an interrupt, is printed and reported, and the caller goes on
        // as if the full time had passed.
        try {
            Thread.sleep(mills);
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.reportException(e);
        }
    }

    /**
     * 向服务端发送切歌请求，成功后同步有声书进度。
     *
     * @param request 服务端切歌请求体
     */
    private void sendSwitchMusicReq(NextSongRequest request) {
        WelbeRexController controller = WelbeRexController.getInstance();

        // Every send method first checks the controller's isPlaying, so nothing is sent unless it
        // holds.
        boolean isPlaying = controller.isPlaying();
        if (!isPlaying) {
            return;
        }

        if (request == null) {
            return;
        }

        KGTalleRel kgTalleRel = PlaybackServiceUtil.getCurrentWrapper();
        WelbeRexInfo controllerInfo = WelbeRexController.getInstance().getRoomInfo();
        if (kgTalleRel == null || controllerInfo == null) {
            return;
        }

        String hashValue = kgTalleRel.getHashValue();
        String mixId = String.valueOf(kgTalleRel.getMixId());

        // The request is filled from the room info and the current wrapper: audio.userId gets the
        // hash and audio.token gets the mixId.
        request.roomId = controllerInfo.roomId;
        request.listVersion = controllerInfo.listVersion;
        request.audio = new SongExtendInfo();
        request.audio.userId = hashValue;
        request.audio.token = mixId;

        // needSendSwitch and isSendBlocked are read before markPlaying(mixId, false) resets the
        // mark, so they still see any mark that incoming switch handling set for this song.
        boolean canSend = WelbeRexSendFilter.getInstance().needSendSwitch(mixId);

        boolean isRoaming = false;
        // The blocked check only runs when isFollowingAllowed(false) is false; otherwise isRoaming
        // stays false.
        if (!WelbeRexComUtils.isFollowingAllowed(false)) {
            isRoaming = WelbeRexSendFilter.getInstance().isSendBlocked(mixId);
        }
        WelbeRexSendFilter.getInstance().markPlaying(mixId, false);

        if (DebugLog.anyLogEnabled)
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                    "切歌发送请求: " + canSend + " hashValue: " + hashValue);

        // Audiobook progress follows a successful switch request, or the blocked case where no
        // request is sent at all.
        if (canSend) {
            if (WelbeRexApi.isSuccess(WelbeRexApi.sendRequest(request))) {
                syncAudioBookProgress(controllerInfo.roomId);
            }
        } else if (isRoaming) {
            syncAudioBookProgress(controllerInfo.roomId);
        }

    }

    /**
     * 将有声书的本地收听进度同步到服务端。
     *
     * @param puid 房间标识
     */
    private void syncAudioBookProgress(long puid) {
        // Reads the current wrapper again, since this runs after a network call and the song may
        // have changed.
        KGTalleRel currentTask = PlaybackServiceUtil.getCurrentWrapper();
        if (currentTask == null) {
            return;
        }

        String curHash = currentTask.getPlayHash();
        String curMixId = String.valueOf(currentTask.getMixId());
        // Without a play hash the listened position cannot be looked up, so nothing is synced.
        if (TextUtils.isEmpty(curHash)) {
            return;
        }

        if (WelbeRexComUtils.isAudiobookSyncEnabled()) {
            //有声书
            if (AudiobookPayUtils.isAudiobookWrapper(currentTask)) {
                //获取有声书听过时长
                long startTimeMs = AudiobookListenRecorder.getProgramStartMs(curHash,
                        StringUtils2.parseLongOrDefault(curMixId, 0L), currentTask.getSourceId());
                // Milliseconds are rounded up to whole seconds, for example 12345 ms gives 13.
                int progress = (int) Math.ceil(startTimeMs / 1000.0f);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                            "播放听书同步进度: startMs" + startTimeMs + " progress: " + progress);

                // A start time of 0 or below sends nothing.
                if (startTimeMs > 0) {
                    String curHashNow = PlaybackServiceUtil.getCurrentHash();
                    // The hash is checked before and after the request, so progress for a song the
                    // player has already left is neither sent nor recorded.
                    if (!TextUtils.equals(curHash, curHashNow)) {
                        //更改歌曲，不处理
                        return;
                    }
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                                "播放听书同步进度请求");

                    if (WelbeRexApi.isSuccess(WelbeRexApi.sendTypeTwoRequest(puid, progress))) {
                        curHashNow = PlaybackServiceUtil.getCurrentHash();
                        if (!TextUtils.equals(curHash, curHashNow)) {
                            //更改歌曲，不处理
                            return;
                        }
                        // On success the seek mark is set and cleared after a second, and the
                        // seconds value is stored through setProgressMs.
                        scheduleProgressSync(curMixId, progress);

                        WelbeRexDataManager.getInstance().setProgressMs(progress);
                    }
                }
            }
        }
    }

    /**
     * 标记进度待同步，一秒后清除该标记。
     *
     * @param curMixId mixId
     * @param progress 进度
     */
    private void scheduleProgressSync(String curMixId, @DontCheck int progress) {
        // The seek mark comes first; queued code 22 is then removed and requeued, so a second call
        // 600 ms after the first moves the clearing to 1.6 s after the start.
        WelbeRexSendFilter.getInstance().markSeekPending(curMixId, progress);
        scheduler.removeInstructions(22);
        WorkInstruction removeProgress = WorkInstruction.obtain();
        removeProgress.what = 22;
        removeProgress.obj = curMixId;
        scheduler.sendInstructionDelayed(removeProgress, 1000L);
    }

    /**
     * 根据服务端返回的错误码展示播放受限提示。
     *
     * @param bi_syncResp 服务端同步响应封装类
     */
    private void showRoomErrorTip(QueueStatusResponse bi_syncResp) {
        // Totals 20008 and 39008 show the server's title when present, each with its own fallback
        // string; any other total, or a null response, shows the default tip.
        if (bi_syncResp != null && bi_syncResp.total == 20008) {
            if (!TextUtils.isEmpty(bi_syncResp.title)) {
                ToastUtil.showToast(AppState.getContext(), bi_syncResp.title);
            } else {
                ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_allsongs_not_support_play);
            }
        } else if (bi_syncResp != null && bi_syncResp.total == 39008) {
            if (!TextUtils.isEmpty(bi_syncResp.title)) {
                ToastUtil.showToast(AppState.getContext(), bi_syncResp.title);
            } else {
                ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_not_support_play_tips);
            }
        } else {
            ToastUtil.showToast(AppState.getContext(), R.string.kg_follow_listen_not_support_play_tips);
        }
    }

    /**
     * 展示同步提示文案。
     *
     * @param messageRes 消息资源 ID
     */
    public void showSyncToast(int messageRes) {
        // Both sync success toasts in this class go through here, for display only when the app is
        // in the foreground.
        WelbeRexComUtils.showToastIfForeground(messageRes);
    }

    /**
     * 从服务端拉取播放队列与播放进度，并同步到本地播放器。
     *
     * @param identityChanged 是否强制重新开始播放
     * @param fromSync        是否由同步进度消息触发
     */
    private void fetchQueueAndSync(boolean identityChanged, boolean fromSync) {
        // Without a network connection nothing is requested and the local player keeps its state.
        if (!NetworkUtils.isNetworkAvailable()) {
            if (DebugLog.anyLogEnabled) {
                BiReporter.logWithTag("syncProgress", "尝试获取播放队列，没有网络");
            }
            LMFileLog.logDebug("WelbeRexMsg", "尝试获取播放队列，没有网络");
            return;
        }

        // The value from getTime() is used as the room id for both requests.
        long puid = WelbeRexController.getInstance().getTime();
        // A failed playlist fetch is retried once straight away; a second failure ends the sync.
        QueueListResponse playlistInfo = (QueueListResponse) WelbeRexApi.fetchFullList(puid);
        if (!WelbeRexApi.isSuccess(playlistInfo)) {
            LMFileLog.logInfo("WelbeRexMsg",
                    "尝试获取播放队列失败，再次获取：" + (playlistInfo == null ? "null" : playlistInfo.title) + ",fromSync : " + fromSync);

            playlistInfo = (QueueListResponse) WelbeRexApi.fetchFullList(puid);
        }
        if (!WelbeRexApi.isSuccess(playlistInfo)) {
            LMFileLog.logInfo("WelbeRexMsg",
                    "尝试获取播放队列再次失败：" + (playlistInfo != null ? playlistInfo.title : "null") + ",fromSync : " + fromSync);
            return;
        }

        // A failed progress fetch is not fatal: playerInfo becomes null and handleQueueResponse
        // then keeps the cached progress and starts at position 0.
        SyncPlayerRespEntity playerInfo = (SyncPlayerRespEntity) WelbeRexApi.sendQueueRequest(puid, 2);
        if (!WelbeRexApi.isSuccess(playerInfo)) {
            LMFileLog.logInfo("WelbeRexMsg",
                    "尝试获取播放队列成功，同步播放器信息失败：" + (playerInfo != null ? playerInfo.title : "null") + ",fromSync : " + fromSync);
            playerInfo = null;
        }

        handleQueueResponse(playlistInfo, playerInfo, identityChanged, fromSync);
    }

    /**
     * 将播放模式同步至服务端。
     *
     * @param status 播放模式
     */
    private void syncPlayModeToServer(int status) {
        WelbeRexController controller = WelbeRexController.getInstance();

        // Sends only when the controller's isPlaying holds and the id is positive; the subtype is
        // stored only after the server accepts the mode.
        boolean isPlaying = controller.isPlaying();
        if (!isPlaying) {
            return;
        }

        long id = WelbeRexController.getInstance().getTime();
        if (id <= 0) {
            return;
        }

        if (WelbeRexApi.isSuccess(WelbeRexApi.sendTypeOneRequest(id, status))) {
            WelbeRexDataManager.getInstance().setRoomSubType(status);
        }
    }

    /**
     * 向服务端发送当前播放进度。
     *
     * @param progress 播放进度（秒）
     * @param mixId    歌曲唯一标识
     */
    private void sendChangeProgressReq(@DontCheck int progress, String mixId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                    "修改播放进度：" + progress + " " + mixId);
        }

        WelbeRexController controller = WelbeRexController.getInstance();

        boolean isPlaying = controller.isPlaying();
        if (!isPlaying) {
            return;
        }

        long id = WelbeRexController.getInstance().getTime();
        if (id <= 0) {
            return;
        }

        // The send filter decides whether this seek needs sending; a position that matches a
        // pending seek mark set by the inbound handlers may be filtered out here.
        boolean sendProgress = WelbeRexSendFilter.getInstance().needSendSeek(mixId, progress);

        if (sendProgress) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                        "修改播放进度发送请求");
            }

            // The progress, in seconds, is stored only after the server accepts it.
            if (WelbeRexApi.isSuccess(WelbeRexApi.sendTypeTwoRequest(id, progress))) {
                WelbeRexDataManager.getInstance().setProgressMs(progress);
            }
        }
    }

    /**
     * 当播放状态变化时，按需把状态同步到房间。
     *
     * @param status 最新播放状态，1 播放，2 暂停
     * @param mixId  歌曲唯一标识
     */
    private void sendPlayStatusChangeReq(@DontCheck int status, String mixId) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                    "改变播放状态：" + status + " " + mixId);
        }

        WelbeRexController controller = WelbeRexController.getInstance();

        boolean isPlaying = controller.isPlaying();
        if (!isPlaying) {
            return;
        }

        long id = WelbeRexController.getInstance().getTime();
        if (id <= 0) {
            return;
        }

        // A pause while the device is idle only updates the filter and is never sent to the room.
        if (status == 2) {
            //暂停
            //非手动暂停
            if (WelbeRexDataManager.getInstance().isDeviceIdleState()) {
                WelbeRexSendFilter.getInstance().updateStatus(mixId, status);

                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor",
                            "改变播放状态：非手动暂停");
                }
                return;
            }
        }
        // A play clears the idle state before the filter check, so later room messages are handled
        // again.
        if (status == 1) {
            //播放
            WelbeRexDataManager.setDeviceIdle(false);
        }

        // Sending also needs isAutoSwitchEnabled; the room extra is updated only after the server
        // accepts the status.
        boolean sendStatus = WelbeRexSendFilter.getInstance().needSendState(mixId, status);

        if (sendStatus && WelbeRexDataManager.getInstance().isAutoSwitchEnabled()) {
            LMFileLog.logInfo("WelbeRexMsg",
                    "改变播放状态发送请求： playStatus" + status + " mixId: " + mixId);

            if (WelbeRexApi.isSuccess(WelbeRexApi.sendTypeThreeRequest(id, status))) {
                WelbeRexDataManager.getInstance().setRoomExtra(status);
            }
        }
    }

    /**
     * Ignored while the device is idle or for other message types; the version and song infos are
     * stored even for the user's own messages, and only others' messages trigger a full fetch
     * without forced restart.
     */
    private void handleQueueUpdateMsg(UserEntityParser msgEntity) {
        boolean isDeviceIdleState = WelbeRexDataManager.getInstance().isDeviceIdleState();
        if (isDeviceIdleState) {
            return;
        }

        if (msgEntity == null || !(msgEntity instanceof SyncListMsgEntity)) {
            return;
        }

        SyncListMsgEntity queueMsgEntity = (SyncListMsgEntity) msgEntity;

        //更新队列版本
        WelbeRexDataManager.getInstance().setRoomTitle(queueMsgEntity.listVersion);

        //更新歌曲列表信息
        if (queueMsgEntity.songInfos != null) {
            WelbeRexDataManager.getInstance().updateSyncSongInfos(queueMsgEntity.songInfos);
        }

        if (queueMsgEntity.userId == CommonEnvManager.getUserId()) {
            return;
        }

        fetchQueueAndSync(false, false);
    }

    /**
     * 根据服务端播放队列与进度刷新本地播放器，使本地与房间保持一致。
     *
     * @param response   服务端播放队列响应
     * @param playerInfo 服务端播放器同步响应，可为空
     * @param notify     为 true 时总是按服务端队列重新开始播放
     * @param autoPlay   是否由同步进度消息触发
     * @return true 代表已处理播放队列
     */
    private boolean handleQueueResponse(QueueListResponse response, SyncPlayerRespEntity playerInfo, boolean notify, boolean autoPlay) {
        boolean okSyncPlayResp = WelbeRexApi.isSuccess(playerInfo);
        boolean okSongList = WelbeRexApi.isSuccess(response);
        // A good playlist still returns false when there is no room info, no progressInfo or no
        // songs.
        if (okSongList) {
            WelbeRexController.getInstance().setName(response.roomName);
            WelbeRexInfo controllerInfo = WelbeRexController.getInstance().getRoomInfo();
            if (controllerInfo == null || controllerInfo.progressInfo == null || response.songs == null) {
                LMFileLog.logInfo("WelbeRexMsg", "处理获取播放队列响应，播放进度信息为空");
                return false;
            }

            // Progress fields are only overwritten with a successful player response; otherwise
            // the cached progressInfo picks the song.
            if (okSyncPlayResp) {
                controllerInfo.progressInfo = playerInfo.progressInfo;
                controllerInfo.timeStamp = playerInfo.timestamp;
                controllerInfo.serverTime = playerInfo.serverTime;
                WelbeRexComUtils.applyInfoPlayMode(controllerInfo);
                controllerInfo.pause = playerInfo.pause;
                controllerInfo.listVersion = playerInfo.listVersion;
            }

            WelbeRexInfo welbeRexInfo = controllerInfo;

            SyncPlayerRespEntity.ProgressInfo progressInfo = welbeRexInfo.progressInfo;
            String hashValue = progressInfo.curSong;
            String mixId = progressInfo.albumAudioId;
            KGTalleRel kgTalleRel = PlaybackServiceUtil.getCurrentWrapper();
            // With no current wrapper there is no initiator, so the method returns true without
            // touching the player.
            if (kgTalleRel != null) {
                Initiator initiator = kgTalleRel.getInitiator();
                List<KGTalleRel> kgTalleRelList =
                        TalleRelFactory.wrapSongList(response.songs, initiator);
                KGTalleRel[] kgMusicWrappers = kgTalleRelList.toArray(new KGTalleRel[0]);

                String curHash = kgTalleRel.getHashValue();
                String curMixId = String.valueOf(kgTalleRel.getMixId());
                boolean isSameMusic = SongIdentity.isSameSongById(curMixId, curHash, mixId, hashValue);

                // Forced or different song: the list is reopened at the room's song, started only
                // if the room is not paused when progress is known, else played from 0.
                if (notify || !isSameMusic) {
                    int pos = WelbeRexComUtils.findIndexByHash(kgMusicWrappers, mixId, hashValue);
                    if (pos >= 0) {
                        WelbeRexSendFilter.getInstance().markPlaying(mixId, true);
                        WelbeRexDataManager.getInstance().addPlayQueueWrappers(kgMusicWrappers);

                        boolean play = true;
                        int progress = 0;
                        if (okSyncPlayResp) {
                            play = welbeRexInfo.pause == 1;
                            progress = WelbeRexDataManager.getInstance().getProgressMs();
                            // The stored progress is in seconds, for example 30 becomes a start
                            // position of 30000 ms.
                            kgMusicWrappers[pos].setStartPosition(Math.max(0, progress * 1000));
                        }
                        startPlayback(kgMusicWrappers, pos, true, play, false,
                                false, true, response.extra);

                        if (!isSameMusic) {
                            //显示进度提示
                            showSyncToast(R.string.kg_follow_listen_sync_playlist_progress_success);
                        }
                    } else {
                        LMFileLog.logInfo("WelbeRexMsg", "处理获取播放队列响应，当前播放歌曲跟服务端歌曲不一致，找不到歌曲");
                    }
                } else {
                    // Same song without force: the local song's index is used, and a seek happens
                    // only when the drift passes getState(); for example local 83400 ms gives 83,
                    // so against 80 the offset is 3.
                    int pos = WelbeRexComUtils.findIndexByHash(kgMusicWrappers, curMixId, curHash);
                    if (pos >= 0) {
                        WelbeRexDataManager.getInstance().addPlayQueueWrappers(kgMusicWrappers);
                        if (okSyncPlayResp) {
                            int cur = WelbeRexDataManager.getInstance().getProgressMs();
                            int offset = Math.abs((int) PlaybackServiceUtil.getCurrentPosition() / 1000 - cur);
                            if (offset > WelbeRexController.getInstance().getState()) {
                                WelbeRexSendFilter.getInstance().markSeekPending(mixId, cur);
                                PlaybackServiceUtil.seekTo(cur * 1000);
                            }
                        }
                        // The entry takes over the current wrapper's state before the queue swap,
                        // so the current song keeps playing.
                        kgMusicWrappers[pos] = WelbeRexComUtils.copyStateToCurrent(kgMusicWrappers[pos]);
                        playQueueAt(pos, kgMusicWrappers);
                    } else {
                        LMFileLog.logInfo("WelbeRexMsg", "处理获取播放队列响应，当前播放歌曲跟服务端歌曲一致，找不到歌曲");
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 处理服务端下发的播放模式、播放状态与进度变更。
     *
     * @param msgEntity 服务端消息实体
     */
    private void handlePlayerModeChangeMsg(UserEntityParser msgEntity) {
        boolean isDeviceIdleState = WelbeRexDataManager.getInstance().isDeviceIdleState();
        if (isDeviceIdleState) {
            return;
        }

        if (!(msgEntity instanceof SyncActionMsgEntity)) {
            return;
        }

        SyncActionMsgEntity actionMsgEntity = (SyncActionMsgEntity) msgEntity;

        //更新队列版本
        WelbeRexDataManager.getInstance().setRoomTitle(actionMsgEntity.listVersion);

        //更新歌曲列表信息
        if (actionMsgEntity.songInfos != null) {
            WelbeRexDataManager.getInstance().updateSyncSongInfos(actionMsgEntity.songInfos);
        }

        // The user's own action messages stop after updating version and song infos.
        if (actionMsgEntity.userId == CommonEnvManager.getUserId()) {
            return;
        }

        //服务端记录的当前歌曲
        String syncMediaMixId = WelbeRexDataManager.getInstance().getProgressSongHash();
        String syncMediaId = WelbeRexDataManager.getInstance().getProgressSongName();
        String hashValue = PlaybackServiceUtil.getCurrentHash();
        String curMixId = SongIdentity.getCurrentPlayingId();
        boolean isSameMusic = SongIdentity.isSameSongById(curMixId, hashValue, syncMediaId, syncMediaMixId);
        // Three action kinds: play sets and stores the play mode, pause applies pause 1 as play
        // and 2 as pause, and seek corrects the position.
        if (actionMsgEntity.isActionPlay()) {
            WelbeRexComUtils.broadcastPlayMode(actionMsgEntity.playMode);
            WelbeRexDataManager.getInstance().setRoomSubType(actionMsgEntity.playMode);
            LMFileLog.logInfo("WelbeRexMsg", "播放模式变更，切换播放模式： " + actionMsgEntity.playMode);
        } else if (actionMsgEntity.isActionPause()) {
            //播放状态
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg",
                        "isSameMusic: " + isSameMusic + " isDataPrepared: "+PlaybackServiceUtil.hasNextSong()
                        + " isPrepared: "+PlaybackServiceUtil.isPrepared());

            if (isSameMusic) {
                // Waits up to two times 500 ms for the player before acting, and acts anyway if it
                // is still not prepared.
                waitUntilPrepared(500L);

                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg",
                            "isDataPrepared: "+ PlaybackServiceUtil.hasNextSong() + " pause: " + actionMsgEntity.pause
                            + " isPrepared: "+ PlaybackServiceUtil.isPrepared());

                if (actionMsgEntity.pause == 1) {
                    //播放
                    boolean isPlaying = PlaybackServiceUtil.isPlaying();
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg1",
                                "isPlaying: " + isPlaying);
                    if (!isPlaying) {
                        WelbeRexSendFilter.getInstance().markStatePending(curMixId,
                                actionMsgEntity.pause);
                        PlaybackServiceUtil.play();
                        LMFileLog.logInfo("WelbeRexMsg", "播放模式变更，切换播放状态：播放");
                    }
                    // The room extra is stored for pause 1 and 2 even when the player already had
                    // that state.
                    WelbeRexDataManager.getInstance().setRoomExtra(actionMsgEntity.pause);
                } else if (actionMsgEntity.pause == 2) {
                    //暂停
                    boolean isPlaying = PlaybackServiceUtil.isPlaying();
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg2",
                                "isPlaying: " + isPlaying);
                    if (isPlaying) {
                        WelbeRexSendFilter.getInstance().markStatePending(curMixId,
                                actionMsgEntity.pause);
                        PlaybackServiceUtil.pause();
                        LMFileLog.logInfo("WelbeRexMsg", "播放模式变更，切换播放状态：暂停");
                    }
                    WelbeRexDataManager.getInstance().setRoomExtra(actionMsgEntity.pause);
                }
            }
        } else if (actionMsgEntity.isActionSeek()) {
            //进度
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg3",
                        "isSameMusic: " + isSameMusic + " changePlayerProgress isDataPrepared0: " + PlaybackServiceUtil.hasNextSong()
                                + " isPrepared0: " + PlaybackServiceUtil.isPrepared()
                );

            if (isSameMusic) {
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg3.1",
                            " changePlayerProgress isDataPrepared0: " + PlaybackServiceUtil.hasNextSong()
                                    + " isPrepared0: " + PlaybackServiceUtil.isPrepared()
                    );

                // Seek waits longer, up to two times 1000 ms.
                waitUntilPrepared(1000L);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg4",
                            "changePlayerProgress isDataPrepared1: " + PlaybackServiceUtil.hasNextSong()
                                    + " isPrepared1: " + PlaybackServiceUtil.isPrepared());

                WelbeRexDataManager.getInstance().setProgressMs(actionMsgEntity.progress);
                //播放进度
                long progressCur = (long) (int) Math.ceil(PlaybackServiceUtil.getCurrentPosition() / 1000.0f);
                long sub = Math.abs(progressCur - actionMsgEntity.progress);

                if (sub > WelbeRexController.getInstance().getState()) {
                    //进度误差超过阈值需要矫正
                    if (DebugLog.anyLogEnabled)
                        DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handlePlayerModeChangeMsg5",
                                "changePlayerProgress progress: " + actionMsgEntity.progress);

                    WelbeRexSendFilter.getInstance().markSeekPending(curMixId,
                            actionMsgEntity.progress);
                    PlaybackServiceUtil.seekTo(actionMsgEntity.progress * 1000);
                    LMFileLog.logInfo("WelbeRexMsg", "播放模式变更，更新进度：" + actionMsgEntity.progress);
                }
            } else {
                // For a different song, only a paid album song that is in the player queue gets
                // its start position set to the room progress, ready for when it is reached.
                KGTalleRel[] list = PlaybackServiceUtil.getQueue();
                int pos = WelbeRexComUtils.findIndexByHashAndUpdate(list, syncMediaId, syncMediaMixId, false);
                SongInfo songInfo = WelbeRexController.getInstance()
                        .findSong(syncMediaMixId, syncMediaId);
                if (pos >= 0 && songInfo != null && WelbeRexComUtils.isPaidAlbumSong(songInfo)) {
                    //付费歌曲
                    list[pos].setStartPosition(actionMsgEntity.progress * 1000);
                    LMFileLog.logInfo("WelbeRexMsg", "播放模式变更，歌曲不一致");
                }
            }
        }
    }

    /**
     * 播放器未准备好时最多等待两次。
     *
     * @param mills 每次等待的毫秒数
     */
    private void waitUntilPrepared(long mills) {
        // At most two sleeps of mills each, with no check after the second; the caller goes on
        // whether or not the player is ready.
        if (!PlaybackServiceUtil.isPrepared()) {
            sleepQuietly(mills);
            if (!PlaybackServiceUtil.isPrepared()) {
                sleepQuietly(mills);
            }
        }
    }

    /**
     * 校验客户端与服务端歌曲是否一致，不一致则切歌，一致则校准进度。
     *
     * @param msgEntity 服务端消息实体
     */
    private void handleSwitchMusicMsg(UserEntityParser msgEntity) {
        boolean isDeviceIdleState = WelbeRexDataManager.getInstance().isDeviceIdleState();
        if (isDeviceIdleState) {
            return;
        }

        if (!(msgEntity instanceof SyncProgressListMsgEntity)) {
            return;
        }

        SyncProgressListMsgEntity actionMsgEntity = (SyncProgressListMsgEntity) msgEntity;

        // The old version is kept only for the not-found log line.
        String oldVersion = WelbeRexDataManager.getInstance().getRoomTitle();
        //更新队列版本
        WelbeRexDataManager.getInstance().setRoomTitle(actionMsgEntity.listVersion);

        //更新歌曲列表信息
        if (actionMsgEntity.songInfos != null) {
            WelbeRexDataManager.getInstance().updateSyncSongInfos(actionMsgEntity.songInfos);
        }

        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        WelbeRexInfo welbeRexInfo = WelbeRexController.getInstance().getRoomInfo();
        if (welbeRexInfo == null || welbeRexInfo.progressInfo == null) {
            return;
        }

        //本地当前播放歌曲
        String curMixId = "";
        String curHashValue = "";
        String curMixName = "";
        if (wrapper != null) {
            curHashValue = wrapper.getHashValue();
            curMixId = String.valueOf(wrapper.getMixId());
            curMixName = wrapper.getTrackName();
        }

        SyncPlayerRespEntity.ProgressInfo progressInfo = welbeRexInfo.progressInfo;
        // curSong and albumAudioId are compared in the hash and mixId positions; an empty value in
        // either ends the handler without switching.
        String remoteMediaMixId = progressInfo.curSong;
        String remoteMediaId = progressInfo.albumAudioId;

        if (TextUtils.isEmpty(remoteMediaMixId) || TextUtils.isEmpty(remoteMediaId)) {
            LMFileLog.logInfo("WelbeRexMsg", "不切换歌曲，服务端hash是空");
            return;
        }

        boolean isSameMusic = SongIdentity.isSameSongById(curMixId, curHashValue, remoteMediaId, remoteMediaMixId);

        // The user's own switch is ignored only when the player already has the room's song; an
        // own message with a different song is still applied.
        if (actionMsgEntity.userId == CommonEnvManager.getUserId() && isSameMusic) {
            //自己发起的切歌
            return;
        }

        if (DebugLog.anyLogEnabled && wrapper != null) {
            DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handleSwitchMusicMsg",
                    "当前歌曲：" + wrapper.getTrackName() + " " + curHashValue);
        }

        // Same song: only the drift is checked against getState(); for example local 125 s against
        // room 120 s with a threshold of 3 leads to a seek to 120000 ms.
        if (isSameMusic) {
            //相同歌曲检查进度
            int cur = actionMsgEntity.progress;
            int offset = Math.abs((int) PlaybackServiceUtil.getCurrentPosition() / 1000 - cur);
            if (offset > WelbeRexController.getInstance().getState()) {
                //进度误差超过阈值需要矫正
                WelbeRexSendFilter.getInstance().markSeekPending(remoteMediaId, cur);
                WelbeRexDataManager.getInstance().setProgressMs(cur);
                PlaybackServiceUtil.seekTo(cur * 1000);
                if (DebugLog.anyLogEnabled)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handleSwitchMusicMsg",
                            "切歌更新播放进度");
                LMFileLog.logInfo("WelbeRexMsg", "切歌更新播放进度 " + cur);
            }
        } else {
            //切换歌曲
            KGTalleRel[] list = PlaybackServiceUtil.getQueue();
            int pos = WelbeRexComUtils.findIndexByHash(list, remoteMediaId,
                    remoteMediaMixId);
            if (DebugLog.anyLogEnabled)
                DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handleSwitchMusicMsg",
                        "切换歌曲下标：" + pos);
            if (pos >= 0) {
                WelbeRexSendFilter.getInstance().markPlaying(remoteMediaId,true);

                PlaybackServiceUtil.jumpToIndex(pos);
                if (DebugLog.anyLogEnabled && list[pos] != null)
                    DebugLog.logDebugPair("WelbeRexPlayerMsgProcessor-handleSwitchMusicMsg",
                            "准备切歌曲：" + list[pos].getTrackName() + " " + list[pos].getHashValue());

                if (list[pos] != null) {

                    LMFileLog.logInfo("WelbeRexMsg",
                            "准备切歌曲,当前歌曲 " + curMixName + " 下一首 " + list[pos].getTrackName());
                }
            } else {
                LMFileLog.logInfo("WelbeRexMsg", "没找到切换的歌曲，" + oldVersion + "，" + actionMsgEntity.listVersion);
            }
        }
    }

    /**
     * 处理服务端同步进度消息，校验本地播放器是否需要同步。
     *
     * @param msgEntity 服务端消息实体
     */
    private void handleSyncProgressMsg(UserEntityParser msgEntity) {

        if (DebugLog.isLoggable()) {
            BiReporter.logWithTag("syncProgress",
                    "---- handleSyncProgressMsg start ----");
        }

        boolean isDeviceIdleState = WelbeRexDataManager.getInstance().isDeviceIdleState();
        if (isDeviceIdleState) {
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        "handleSyncProgressMsg isOutsideForceStop");
            }
            return;
        }

        if (!(msgEntity instanceof SyncProgressMsgEntity)) {
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        "handleSyncProgressMsg msgEntity is null or not SyncProgressMsgEntity");
            }
            return;
        }

        KGTalleRel wrapper = PlaybackServiceUtil.getCurrentWrapper();
        if (wrapper == null) {
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        "handleSyncProgressMsg kgTalleRel is null");
            }
            return;
        }

        SyncProgressMsgEntity actionMsgEntity = (SyncProgressMsgEntity) msgEntity;

        //本地队列版本
        String localListVersion = WelbeRexDataManager.getInstance().getRoomTitle();
        String remoteListVersion = actionMsgEntity.listVersion;
        // Matching list versions keep the work local; a mismatch refetches the room queue.
        boolean isSameListVersion = TextUtils.equals(localListVersion, remoteListVersion);

        //用户身份发生变化
        boolean identityChanged = actionMsgEntity.flush == 1;
        if (identityChanged) {
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        "handleSyncProgressMsg flush 用户身份发生变化");
            }
            LMFileLog.logInfo("WelbeRexMsg", "同步进度，用户身份发生变化");
            //清除队列缓存
            WelbeRexDataManager.getInstance().clearPlayQueueCache();
        }

        //更新歌曲列表信息
        WelbeRexDataManager.getInstance().updateSyncSongInfos(actionMsgEntity.songInfos);

        // The room's pause value is stored before the room info check, so it is kept even if the
        // handler then returns.
        WelbeRexDataManager.getInstance().setRoomExtra(actionMsgEntity.pause);

        WelbeRexInfo welbeRexInfo = WelbeRexDataManager.getInstance().getWelbeRexInfo();
        if (welbeRexInfo == null || welbeRexInfo.progressInfo == null) {
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        "handleSyncProgressMsg welbeRexInfo is null or welbeRexInfo.progressInfo is null");
            }
            return;
        }

        SyncPlayerRespEntity.ProgressInfo progressInfo = welbeRexInfo.progressInfo;
        String remoteHash = progressInfo.curSong;
        String remoteMixId = progressInfo.albumAudioId;


        int curTime = actionMsgEntity.progress;

        //播放队列
        KGTalleRel[] list = PlaybackServiceUtil.getQueue();
        // The index found here is only used for the log line.
        int pos = WelbeRexComUtils.findIndexByHashAndUpdate(list, remoteMixId, remoteHash, false);
        if (pos >= 0) {
            String content = "同步进度，客户端当前播放歌曲：" + wrapper.getTrackName()
                    + " 服务端当前播放歌曲： " + list[pos].getTrackName();
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        content);
            }

            LMFileLog.logDebug("WelbeRexMsg", content);
        }

        String curKgHashValue = wrapper.getHashValue();
        String curKgMixId = String.valueOf(wrapper.getMixId());

        // An empty room hash or local hash ends the handler before any sync and before the member
        // check.
        if (TextUtils.isEmpty(remoteHash) || TextUtils.isEmpty(curKgHashValue)) {
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        "handleSyncProgressMsg remoteHash is null or curHash is null");
            }
            return;
        }
        if (isSameListVersion) {
            //判断歌曲
            String msg = "同步进度，版本号一致：" + localListVersion;
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress", msg);
            }
            LMFileLog.logDebug("WelbeRexMsg", msg);

            boolean sameMusic = SongIdentity.isSameSongById(curKgMixId, curKgHashValue, remoteMixId, remoteHash );
            if (sameMusic) {
                // With flush, the current song is reopened from the room position, for example 40
                // s becomes 40000 ms, played only for pause 1.
                if (identityChanged) {
                    //找到当前音乐
                    int curIndex = WelbeRexComUtils.findIndexByHash(list, remoteMixId, remoteHash);
                    if (curIndex >= 0) {
                        if (DebugLog.anyLogEnabled)
                            BiReporter.logWithTag("syncProgress", "handleSyncProgressMsg flush 同步进度，客户端从头开始播放歌曲");
                        LMFileLog.logDebug("WelbeRexMsg", "同步进度，客户端从头开始播放歌曲");
                        list[curIndex].setStartPosition(curTime * 1000);
                        WelbeRexSendFilter.getInstance().markPlaying(remoteMixId, true);
                        startPlaybackWithoutExtra(list, curIndex, true,
                                actionMsgEntity.pause == 1, false, false, true);
                    }
                } else {
                    //检测播放状态
                    if (PlaybackServiceUtil.isPlaying() && actionMsgEntity.pause == 2) {
                        WelbeRexSendFilter.getInstance().markStatePending(curKgMixId, actionMsgEntity.pause);
                        PlaybackServiceUtil.pause();
                        if (DebugLog.anyLogEnabled)
                            BiReporter.logWithTag("syncProgress", "handleSyncProgressMsg 同步进度，暂停");
                        LMFileLog.logDebug("WelbeRexMsg", "同步进度，暂停");
                    } else if (!PlaybackServiceUtil.isPlaying() && actionMsgEntity.pause == 1) {
                        WelbeRexSendFilter.getInstance().markStatePending(curKgMixId, actionMsgEntity.pause);
                        PlaybackServiceUtil.play();
                        if (DebugLog.anyLogEnabled)
                            BiReporter.logWithTag("syncProgress", "handleSyncProgressMsg 同步进度，播放");
                        LMFileLog.logDebug("WelbeRexMsg", "同步进度，播放");
                    }


                    //播放进度
                    int curLocalTime = (int) PlaybackServiceUtil.getCurrentPosition() / 1000;
                    if (DebugLog.anyLogEnabled) {
                        BiReporter.logWithTag("syncProgress",
                                "handleSyncProgressMsg 同步进度，当前进度：" + curLocalTime + " 服务端进度：" + curTime);
                    }

                    int sub = Math.abs(curLocalTime - curTime);

                    if (sub > WelbeRexController.getInstance().getState()) {
                        //进度误差超过阈值需要矫正
                        WelbeRexSendFilter.getInstance().markSeekPending(curKgMixId, curTime);
                        PlaybackServiceUtil.seekTo(curTime * 1000);
                        if (DebugLog.anyLogEnabled)
                            BiReporter.logWithTag("syncProgress",
                                    "handleSyncProgressMsg 同步进度，刷新进度 " + curTime);
                        LMFileLog.logDebug("WelbeRexMsg", "同步进度，刷新进度 " + curTime);
                    }
                }
            } else {
                if (DebugLog.isLoggable())
                    BiReporter.logWithTag("syncProgress", "handleSyncProgressMsg 同步进度，客户端当前播放歌曲跟服务端不一致");
                LMFileLog.logDebug("WelbeRexMsg", "同步进度，客户端当前播放歌曲跟服务端不一致");
                //查找队列中是否有服务端歌曲
                int curIndex = WelbeRexComUtils.findIndexByHash(list, remoteMixId, remoteHash);
                if (curIndex >= 0) {
                    list[curIndex].setStartPosition(curTime * 1000);
                    WelbeRexSendFilter.getInstance().markPlaying(remoteMixId, true);

                    startPlaybackWithoutExtra(list, curIndex, true,
                            actionMsgEntity.pause == 1, false, false, false);
                    showSyncToast(R.string.kg_follow_listen_sync_playlist_progress_success);
                } else {
                    if (DebugLog.isLoggable()) {
                        BiReporter.logWithTag("syncProgress",
                                "handleSyncProgressMsg 同步进度，播放队列找不到服务端正在播放歌曲");
                    }
                    LMFileLog.logDebug("WelbeRexMsg", "同步进度，播放队列找不到服务端正在播放歌曲");
                }
            }
        } else {
            String content = "同步进度，版本号不一致: " + localListVersion + ", " + remoteListVersion;
            if (DebugLog.isLoggable()) {
                BiReporter.logWithTag("syncProgress",
                        content);
            }
            LMFileLog.logDebug("WelbeRexMsg", content);

            // Different versions refetch the queue; flush becomes the forced restart.
            fetchQueueAndSync(identityChanged, true);
        }

        //在线成员数检测
        int curCount = WelbeRexDataManager.getInstance().getListeningMemberCount();
        long mPuid = WelbeRexDataManager.getInstance().getTrackerRoomIdDefault();
        long ds = WelbeRexComUtils.getListenId();
        LMFileLog.logInfo("WelbeRexMsg", "同步歌单进度消息，客户端在线成员数：" + curCount + " 服务端："
                + actionMsgEntity.audience);
        if (curCount != actionMsgEntity.audience) {
            RoomMembersResponse roomMemberResp = (RoomMembersResponse) WelbeRexApi.sendStatusRequest(mPuid);
            if (WelbeRexApi.isSuccess(roomMemberResp)) {
                RoomInfoResponse roomInfoResponse = (RoomInfoResponse) WelbeRexApi.sendPlayRequest(mPuid, 1);
                if (roomInfoResponse.creator == ds) {
                    welbeRexInfo.members = roomMemberResp.members;
                    WelbeRexApi.applyRoomStatus(welbeRexInfo, roomInfoResponse);
                    WelbeRexDataManager.getInstance().notifyRoomInfo();
                }
            }
        }

        if (DebugLog.isLoggable()) {
            BiReporter.logWithTag("syncProgress",
                    "---- handleSyncProgressMsg end ----");
        }
    }

    /**
     * 初始化内部指令调度器。
     */
    private void initWorkScheduler() {
        // Every queued code ends up here; codes 9, 16 and 20 all reach sendQueueChangedReq with
        // the code as reason, and codes without a case are ignored.
        scheduler = new WorkScheduler(getClass().getSimpleName()) {
            @Override
            public void handleInstruction(WorkInstruction instruction) {
                super.handleInstruction(instruction);

                int what = instruction.what;
                switch (what) {
                    case 0: {
                        //播放模式变化
                        syncPlayModeToServer(instruction.arg1);
                        break;
                    }
                    case 1: {
                        //播放状态变化
                        sendPlayStatusChangeReq(instruction.arg1, (String) instruction.obj);
                        break;
                    }
                    case 2: {
                        //播放进度变化
                        sendChangeProgressReq(instruction.arg1, (String) instruction.obj);
                        break;
                    }
                    case 3: {
                        sendSwitchMusicReq((NextSongRequest) instruction.obj);
                        break;
                    }
                    case 4: {
                        handleSyncProgressMsg((UserEntityParser) instruction.obj);
                        break;
                    }
                    case 5: {
                        handlePlayerModeChangeMsg((UserEntityParser) instruction.obj);
                        break;
                    }
                    case 6: {
                        handleSwitchMusicMsg((UserEntityParser) instruction.obj);
                        break;
                    }
                    case 7: {
                        handleQueueUpdateMsg((UserEntityParser) instruction.obj);
                        break;
                    }
                    case 8: {
                        String hashValue = (String) instruction.obj;
                        // Code 8 marks the song as playing when arg1 is 1 and clears the mark
                        // otherwise.
                        WelbeRexSendFilter.getInstance().markPlaying(hashValue, instruction.arg1 == 1);
                        break;
                    }
                    case 9:
                    case 16:
                    case 20: {
                        //播放队列变化
                        sendQueueChangedReq(what);
                        break;
                    }
                    case 17: {
                        long mPuid = WelbeRexDataManager.getInstance().getTrackerRoomIdDefault();
                        String roomId = WelbeRexDataManager.getInstance().getRoomCode();
                        WelbeRexApi.sendPlaylistQueryWithType(mPuid, roomId, 2);
                        break;
                    }
                    case 18: {
                        WelbeRexSendFilter.getInstance().markPlaying((String) instruction.obj, false);
                        break;
                    }
                    case 19: {
                        startAutoPoll((Boolean) instruction.obj);
                        // The flag is cleared only after the poll returns, so postForceStop stays
                        // blocked while the poll is running.
                        forceStopPending = false;
                        break;
                    }
                    case 21: {
                        //全量同步
                        resendQueueChanged();
                        break;
                    }
                    case 22: {
                        WelbeRexSendFilter.getInstance().clearSeekPending((String) instruction.obj);
                        break;
                    }
                    default:
                }
            }
        };
    }

    /**
     * The listener object is kept after unregistering, so registerPlayerListener can register the
     * same instance again.
     */
    public void releaseListener() {
        if (listenerRegistered) {
            listenerRegistered = false;
            PlaybackServiceUtil.unregisterPlayerCallback(playerListener);
        }
    }

    /**
     * 为播放器注册回调监听，用于同步跟听状态。
     */
    public void registerPlayerListener() {
        // The listener is created once and reused; the flag below keeps it from being registered
        // twice.
        if (playerListener == null) {
            playerListener = new PlayStateListenerAdapter() {

                private void debug(String msg) {
                    if (DebugLog.anyLogEnabled) {
                        KGTalleRel kgTalleRel = PlaybackServiceUtil.getCurrentWrapper();
                        if (kgTalleRel != null) {
                            String content = msg + " uid: " + CommonEnvManager.getUserId() + " curName: " + kgTalleRel.getDisplayName() +
                                    " curHash: " + kgTalleRel.getHashValue() + " curMixId: " + kgTalleRel.getMixId() + " isPlaying: " + PlaybackServiceUtil.isPlaying() + " isPrepared: " + PlaybackServiceUtil
                                    .isPrepared()
                                    + "progress: " + PlaybackServiceUtil.getCurrentPosition();
                            LMFileLog.logInfo("WelbeRexMsg", content);
                        }
                    }
                }

                // Converts milliseconds to seconds by rounding up, for example 1500 gives 2, and
                // posts at once with the current mixId.
                private void delayPlayProgressChange(String msg, @DontCheck int position) {
                    debug(msg);
                    int progress = (int) Math.ceil(position / 1000.0f);
                    String sid = String.valueOf(PlaybackServiceUtil.getCurrentMixId());
                    postProgressChange(progress, sid);
                }

                @Override
                public void onPlay() throws RemoteException {
                    super.onPlay();
                    debug("onPlay");
                    // Play is reported as status 1 and pause as status 2, the same values
                    // sendPlayStatusChangeReq checks.
                    postPlayStatus(1, String.valueOf(PlaybackServiceUtil.getCurrentMixId()));
                }

                @Override
                public void onPause() throws RemoteException {
                    super.onPause();
                    debug("onPause");
                    postPlayStatus(2, String.valueOf(PlaybackServiceUtil.getCurrentMixId()));

                }

                // Completion is only logged; song changes reach the room through other
                // instructions.
                @Override
                public void onCompletion() throws RemoteException {
                    super.onCompletion();
                    debug("onCompletion");

                }

                @Override
                public void onSeekComplete() throws RemoteException {
                    super.onSeekComplete();
                    int position = (int) PlaybackServiceUtil.getCurrentPosition();
                    // A negative position after seeking is not reported.
                    if (position >= 0) {
                        delayPlayProgressChange("onSeekComplete", position);
                    }
                }

                @Override
                public void onPrepared() throws RemoteException {
                    super.onPrepared();
                    int mills = (int) PlaybackServiceUtil.getPosition(false);
                    // A position of one second or less after prepare is not reported, so normal
                    // starts from the beginning send no seek.
                    if (mills > 1000L) {
                        delayPlayProgressChange("onPrepared", mills);
                    }
                }
            };
        }

        if (!listenerRegistered) {
            listenerRegistered = true;
            PlaybackServiceUtil.setPlayerCallback(playerListener);
        }
    }

    /**
     * 异步发送播放状态变化。
     *
     * @param status 最新播放状态
     * @param mixId  歌曲唯一标识
     */
    public void postPlayStatus(@DontCheck int status, String mixId) {
        // Queued code 1 is removed first, so only the newest status waiting in the queue is sent.
        scheduler.removeInstructions(1);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 1;
        instruction.arg1 = status;
        instruction.obj = mixId;
        scheduler.sendInstruction(instruction);
    }

    /**
     * Double-checked locking on the class, relying on the volatile field.
     */
    public static WelbeRexPlayerMsgProcessor getInstance() {
        if (instance == null) {
            synchronized (WelbeRexPlayerMsgProcessor.class) {
                if (instance == null) {
                    instance = new WelbeRexPlayerMsgProcessor();
                }
            }
        }
        return instance;
    }

    /**
     * 仅在前台或主进程中，异步把播放模式同步到服务端。
     *
     * @param status 目标播放模式
     */
    public void postPlayModeChange(int status) {
        // Calls from any process that is neither foreground nor master are dropped.
        if (!AppState.isForeProcess() && !AppState.isMasterProcess()) {
            return;
        }
        scheduler.removeInstructions(0);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 0;
        instruction.arg1 = status;
        scheduler.sendInstruction(instruction);
    }

    /**
     * 异步发送播放进度变化事件。
     *
     * @param position 当前播放进度（秒）
     * @param mixId 歌曲id
     */
    public void postProgressChange(@DontCheck int position, String mixId) {
        // Positions are in seconds, and a queued older position is replaced by the new one.
        scheduler.removeInstructions(2);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 2;
        instruction.arg1 = position;
        instruction.obj = mixId;
        scheduler.sendInstruction(instruction);
    }

    public void postQueueUpdate(UserEntityParser msgEntity) {
        scheduler.removeInstructions(7);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 7;
        instruction.obj = msgEntity;
        scheduler.sendInstruction(instruction);
    }

    /**
     * Mode messages are not de-duplicated, so every play, pause and seek action is handled in
     * order.
     */
    public void postPlayerModeMsg(UserEntityParser msgEntity) {
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 5;
        instruction.obj = msgEntity;
        scheduler.sendInstruction(instruction);
    }

    public void postSwitchMusicMsg(UserEntityParser msgEntity) {
        scheduler.removeInstructions(6);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 6;
        instruction.obj = msgEntity;
        scheduler.sendInstruction(instruction);
    }

    public void postSyncProgressMsg(UserEntityParser msgEntity) {
        scheduler.removeInstructions(4);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 4;
        instruction.obj = msgEntity;
        scheduler.sendInstruction(instruction);
    }

    public void postRefreshRoomInfo() {
        scheduler.removeInstructions(17);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 17;
        scheduler.sendInstruction(instruction);
    }

    /**
     * Only one force-stop poll can be pending; later calls return until instruction 19 finishes.
     */
    public void postForceStop(boolean isForce) {
        if (forceStopPending) {
            return;
        }
        forceStopPending = true;
        scheduler.removeInstructions(19);

        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 19;
        instruction.obj = isForce;
        scheduler.sendInstruction(instruction);
    }

    /**
     * No de-duplication, so codes such as 9, 16, 20 and 21 run once for each call.
     */
    public void postInstruction(int msgWhat) {
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = msgWhat;
        scheduler.sendInstruction(instruction);
    }

    public void postHashPlayingState(String mixId, boolean isPlaying) {
        scheduler.removeInstructions(8);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 8;
        instruction.obj = mixId;
        instruction.arg1 = isPlaying ? 1 : 0;
        scheduler.sendInstruction(instruction);
    }

    /**
     * Builds a switch request with actType 1 and the given isAuto; a queued request is replaced.
     */
    public void postSwitchRequest(int isAuto) {
        scheduler.removeInstructions(3);
        WorkInstruction instruction = WorkInstruction.obtain();
        instruction.what = 3;
        NextSongRequest nextSongRequest = new NextSongRequest();
        nextSongRequest.isAuto = isAuto;
        nextSongRequest.actType = 1;
        instruction.obj = nextSongRequest;
        scheduler.sendInstruction(instruction);
    }

    /**
     * 设置某首歌的播放中状态，置为播放中时 750 毫秒后自动清除。
     */
    public void setHashPlayingDelayed(String mixId, boolean isPlaying) {
        // The mark is set immediately; only a true mark gets a code 18 that clears it after 750
        // ms, and setting false does not remove a clear that is already queued.
        WelbeRexSendFilter.getInstance().markPlaying(mixId, isPlaying);
        if (isPlaying) {
            WorkInstruction instruction = WorkInstruction.obtain();
            instruction.what = 18;
            instruction.obj = mixId;
            scheduler.sendInstructionDelayed(instruction, 750L);
        }
    }
}
